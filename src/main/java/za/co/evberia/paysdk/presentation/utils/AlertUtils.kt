/*
 * Builds and immediately shows AppCompat alert dialogs whose title and body come from a
 * GenericMessage. The OK, retry/cancel and retry/close helpers only choose localized button
 * labels. They then hand off to the one-button or two-button builder, which wires clicks to the
 * caller's handler. The visible dialog is returned, so callers can dismiss it later.
 */
package za.co.evberia.paysdk.presentation.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage

internal object AlertUtils {

    /**
     * The default handler does nothing, so the OK button just dismisses the dialog.
     */
    fun showOkAlert(
        context: Context,
        message: GenericMessage,
        handler: (DialogInterface, Int) -> Unit = { _, _ -> }
    ): AlertDialog {
        return showCustomUnaryAlert(
            context,
            message,
            context.getString(R.string.evberia_action_ok),
            handler
        )
    }

    /**
     * The handler's Boolean is true for Retry and false for Cancel.
     */
    fun showRetryCancelAlert(
        context: Context,
        message: GenericMessage,
        handler: (Boolean, DialogInterface, Int) -> Unit
    ): AlertDialog {
        return showCustomBinaryAlert(
            context,
            message,
            context.getString(R.string.evberia_action_cancel),
            context.getString(R.string.evberia_action_retry), handler
        )
    }

    fun showRetryCloseAlert(
        context: Context,
        message: GenericMessage,
        handler: (Boolean, DialogInterface, Int) -> Unit
    ): AlertDialog {
        return showCustomBinaryAlert(
            context,
            message,
            context.getString(R.string.evberia_action_close),
            context.getString(R.string.evberia_action_retry), handler
        )
    }

    /**
     * Uses the neutral button slot. A back press or an outside touch closes the dialog without
     * calling the handler, because only the button click is wired.
     */
    fun showCustomUnaryAlert(
        context: Context,
        message: GenericMessage,
        actionTitle: String,
        handler: (DialogInterface, Int) -> Unit = { _, _ -> }
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(message.title)
        builder.setMessage(message.message)
        builder.setNeutralButton(actionTitle) { dialogInterface, i ->
            handler(dialogInterface, i)
        }
        return builder.show()
    }

    fun showCustomBinaryAlert(
        context: Context,
        message: GenericMessage,
        negativeAction: String,
        positiveAction: String,
        handler: (Boolean, DialogInterface, Int) -> Unit
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(message.title)
        builder.setMessage(message.message)
        // The retry-style action goes in the positive slot and reports true, and the negative slot
        // reports false, so one handler can branch on the choice.
        builder.setPositiveButton(positiveAction) { dialogInterface, i ->
            handler(true, dialogInterface, i)
        }
        builder.setNegativeButton(negativeAction) { dialogInterface, i ->
            handler(false, dialogInterface, i)
        }
        return builder.show()
    }
}
