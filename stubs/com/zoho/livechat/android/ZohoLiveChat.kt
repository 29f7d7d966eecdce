// Stand-in for the support-chat SDK's ZohoLiveChat (com.zoho.salesiq:mobilisten), which cannot be
// had here. The app hides its support button while R.string.zoho_app_key is empty, as it is in
// this build; a call to show() only writes to the log.
package com.zoho.livechat.android

import android.util.Log

object ZohoLiveChat {
    object Chat {
        @JvmStatic
        fun show() {
            Log.i("ZohoLiveChat", "support chat is not available in this build")
        }
    }
}
