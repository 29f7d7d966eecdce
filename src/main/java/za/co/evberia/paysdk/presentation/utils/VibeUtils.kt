/*
 * Vibrates the device once for a given number of milliseconds, 500 by default, using the call the
 * running Android version supports.
 */
package za.co.evberia.paysdk.presentation.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibeUtils {
    fun vibrate(context: Context, duration : Long = 500) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // From API 26 this uses a one-shot VibrationEffect at default amplitude; earlier versions
        // take the duration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(duration)
        }
    }
}
