/*
 * Groups ready-made GenericMessage subclasses, one per error case. Each fills its title and body
 * from string resources read through the given Context when it is constructed. They can be passed
 * wherever a GenericMessage is accepted, such as the AlertUtils dialog helpers. The text is
 * resolved at construction, so it follows the Context's locale at that moment rather than when the
 * dialog is shown.
 */
package za.co.evberia.paysdk.presentation.utils

import android.content.Context

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage

internal object ErrorUtils {
    /**
     * This class, like every other one here except BadRequestError, takes only a Context and
     * yields fixed text, so its instances read the same for a given locale.
     */
    class ConnectionError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_connection_problem),
        context.getString(R.string.evberia_message_check_connection)
    )

    class OtpTimeoutError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_otp_timeout),
        context.getString(R.string.evberia_message_otp_timeout)
    )

    class ServerError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_server_error),
        context.getString(R.string.evberia_message_something_went_wrong)
    )

    class InvalidResponseError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_unexpected_error),
        context.getString(R.string.evberia_message_invalid_response)
    )

    /**
     * This is the only case that takes caller text. Any non-null message, such as a reason string
     * from a response, replaces the default body, and only null falls back to the stock resource
     * text.
     */
    class BadRequestError(context: Context, message: String?) : GenericMessage(
        context.getString(R.string.evberia_title_bad_request_error),
        message ?: context.getString(R.string.evberia_message_bad_request_error)
    )

    class InvalidOtpError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_invalid_otp),
        context.getString(R.string.evberia_message_invalid_otp)
    )

    class OtpServerError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_otp_request_error),
        context.getString(R.string.evberia_message_request_otp_error)
    )

    class UnauthorisedError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_unauthorised_error),
        context.getString(R.string.evberia_message_unauthorised_error)
    )

    class TokenUsedError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_used_card_band),
        context.getString(R.string.evberia_message_used_card_band)
    )

    /**
     * Shares its title resource with InvalidCardBandNumberError and differs only in its body, so
     * the two dialogs have identical headers.
     */
    class UnregisteredTokenError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_invalid_card_band_number),
        context.getString(R.string.evberia_message_unregistered_card_band_number)
    )

    class InvalidMerchantError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_invalid_merchant),
        context.getString(R.string.evberia_message_invalid_merchant_id)
    )

    class InvalidQrCodeError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_invalid_qr_code),
        context.getString(R.string.evberia_message_invalid_qr_code)
    )

    class InvalidCardBandNumberError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_invalid_card_band_number),
        context.getString(R.string.evberia_message_invalid_card_band_number)
    )

    class InvalidPaymentError(context: Context) : GenericMessage(
        context.getString(R.string.evberia_title_invalid_payment),
        context.getString(R.string.evberia_message_payment_does_not_exist)
    )
}
