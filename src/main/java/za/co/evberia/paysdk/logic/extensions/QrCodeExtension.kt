package za.co.evberia.paysdk.logic.extensions

import android.net.Uri

/**
 * Splits the string into a list of strings and then returns a new QrResult.
 */
fun String.parseQrPayment(): QrResult {
    // Any string containing "http" is read as a URL, and only its paymentid query parameter is
    // used.
    if (this.contains("http")) {
        // A missing parameter becomes "", so a missing id and an empty id both throw.
        val queryParameterId = Uri.parse(this).getQueryParameter("paymentid") ?: ""

        return if (queryParameterId.isEmpty())
            throw InvalidQrCode()
        else
            QrResult(type = QrResult.QrType.PAYMENT, id = queryParameterId)
    } else {
        // The plain form is "type;id[;ref[;amount]]", for example "M;123;Shop;5000". Extra parts
        // are ignored.
        val parts = this.split(";")

        /*
         * Check for valid parts.
         * QrPayments with no reference are valid.
         */
        if (parts.count() < 2)
            throw InvalidQrCode()

        /*
         * Validate the QrPayment type.
         * The first split can only be "M" or "P".
         */
        val qrType = parts[0]
        // Multi-character types such as "MM" fail here, before the type match.
        if (qrType.count() != 1)
            throw InvalidQrCode()

        /*
         * Validate the payment id.
         * The second split must be filled in.
         */
        if (parts[1].isEmpty())
            throw InvalidQrCode()

        // Type matching ignores case, so "m" and "M" are both merchant.
        return when (qrType.lowercase()) {
            "m" -> {
                val reference = if (parts.count() > 2)
                    parts[2]
                else
                    DEFAULT_QR_REFERENCE

                val amount = if (parts.count() > 3)
                    // A non-numeric amount throws NumberFormatException rather than InvalidQrCode.
                    parts[3].toLong()
                else
                    null

                QrResult(
                    type = QrResult.QrType.MERCHANT,
                    id = parts[1],
                    ref = reference,
                    amount = amount
                )
            }
            "p" -> QrResult(
                type = QrResult.QrType.PAYMENT,
                id = parts[1]
            )
            else -> throw InvalidQrCode()
        }
    }
}

const val DEFAULT_QR_REFERENCE: String = "QR Payment"
