package za.co.d6.relay.utils

import android.content.Context
import android.os.Build
import za.co.d6.relay.R

object VersionHelper {

    val androidVersionShort: String
        get() = "Android ${Build.VERSION.RELEASE}"

    fun getAppVersion(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from Android P onward; older versions read the int code and widen
        // it to a Long.
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
        else @Suppress("DEPRECATION") info.versionCode.toLong()
        // A missing version name becomes an empty string instead of null.
        return context.getString(R.string.version_s_d, info.versionName ?: "", code)
    }

    fun getModeEnv(context: Context, mode: String, env: String): String =
        context.getString(R.string.mode_env_s_s, env.uppercase(), mode.uppercase())
}
