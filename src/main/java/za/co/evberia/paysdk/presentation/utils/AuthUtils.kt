/*
 * Treats a stored access token as the sign of authorization. It restarts login by clearing that
 * token and launching the OTP screen for a result, which the calling activity receives under the
 * EVBERIA_OTP_ACTIVITY request code.
 */
package za.co.evberia.paysdk.presentation.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import za.co.evberia.paysdk.presentation.activities.OTPActivity
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager
import za.co.evberia.paysdk.setup.EvberiaPay

internal object AuthUtils {
    fun isAuthorized(context: Context): Boolean {
        return SharedPreferenceManager.getInstance(context).accessToken != null
    }

    fun authorize(activity: Activity, cellphoneNumber: String? = null) {
        // The token is cleared before launch, so isAuthorized reports false until a new token is
        // stored.
        SharedPreferenceManager.getInstance(activity).accessToken = null
        val intent = Intent(activity, OTPActivity::class.java)
        intent.putExtra("CELLPHONE_NUMBER" , cellphoneNumber)
        activity.startActivityForResult(intent, EvberiaPay.EVBERIA_OTP_ACTIVITY)
    }
}
