package za.co.evberia.paysdk.data.models

/**
 * The form fields PayOzowActivity posts to the instant EFT gateway; amount is in cents.
 */
data class InstantEftTransaction(
    val siteCode: String,
    val countryCode: String,
    val currencyCode: String,
    val amount: Long,
    val transactionReference: String,
    val bankReference: String,
    val optional1: String?,
    val cancelUrl: String,
    val errorUrl: String,
    val successUrl: String,
    val notifyUrl: String,
    val isTest: Boolean,
    val hashCheck: String
)
