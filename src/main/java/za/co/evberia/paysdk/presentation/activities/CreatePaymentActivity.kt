package za.co.evberia.paysdk.presentation.activities

/**
 * Intent extra keys for merchant and payment reference.
 */
const val MERCHANT_ID = "MERCHANT_ID"
const val MERCHANT_NAME = "MERCHANT_NAME"
const val PAYMENT_REFERENCE = "REFERENCE"
