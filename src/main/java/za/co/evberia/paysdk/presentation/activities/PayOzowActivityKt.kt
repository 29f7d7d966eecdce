@file:JvmName("PayOzowActivityKt")

package za.co.evberia.paysdk.presentation.activities

/**
 * Intent extra keys read by PayOzowActivity. Some strings differ from their names (for example
 * "AMOUNT" and "ACCOUNT_REFERENCE"), so callers must use these constants.
 */
const val OZOW_AMOUNT = "AMOUNT"
const val OZOW_COUNTRY_CODE = "OZOW_COUNTRY_CODE"
const val OZOW_CURRENCY_CODE = "OZOW_CURRENCY_CODE"
const val OZOW_SITE_CODE = "OZOW_SITE_CODE"
const val OZOW_IS_TEST = "OZOW_IS_TEST"
const val OZOW_SUCCESS_URL = "OZOW_SUCCESS_URL"
const val OZOW_CANCEL_URL = "OZOW_CANCEL_URL"
const val OZOW_ERROR_URL = "OZOW_ERROR_URL"
const val OZOW_NOTIFY_URL = "OZOW_NOTIFY_URL"
const val OZOW_TRANSACTION_REFERENCE = "ACCOUNT_REFERENCE"
const val OZOW_BANK_REFERENCE = "BANK_REFERENCE"
const val OZOW_OPTIONAL_1 = "OZOW_OPTIONAL_1"
const val OZOW_HASH_CHECK = "OZOW_HASH_CHECK"
