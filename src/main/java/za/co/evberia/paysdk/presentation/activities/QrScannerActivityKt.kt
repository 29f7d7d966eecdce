@file:JvmName("QrScannerActivityKt")

package za.co.evberia.paysdk.presentation.activities

const val SCAN_TITLE = "SCAN_TITLE"

/**
 * Private to this file. REQ_PICK_IMAGE in TokenFlowActivityKt also uses 0.
 */
private const val REQ_PAYMENT_CREATION = 0

private const val TAG = "EVBERIA_QR_SCANNER"
