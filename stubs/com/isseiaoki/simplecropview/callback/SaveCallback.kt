// Stand-in for SimpleCropView's SaveCallback (the library is not served): told where the bitmap was saved.
package com.isseiaoki.simplecropview.callback

import android.net.Uri

interface SaveCallback {
    fun onSuccess(uri: Uri?)
    fun onError(e: Throwable?)
}
