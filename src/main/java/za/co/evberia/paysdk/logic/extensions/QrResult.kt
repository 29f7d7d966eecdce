package za.co.evberia.paysdk.logic.extensions

/**
 * The object returned when a QrCode is scanned.
 */
data class QrResult(

    /**
     * The type of QRCode scanned.
     */
    var type: QrType = QrType.PAYMENT,

    /**
     * The payment ID.
     */
    var id: String,

    var ref: String = "",

    var amount: Long? = null
) {
    /**
     * The type of the QrCode.
     */
    enum class QrType {

        /**
         * Payment results carry only the id; ref stays "" and amount stays null.
         */
        PAYMENT,

        /**
         * Merchant results default ref to DEFAULT_QR_REFERENCE; amount may be null.
         */
        MERCHANT
    }
}
