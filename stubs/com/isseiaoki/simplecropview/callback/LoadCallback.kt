// Stand-in for SimpleCropView's LoadCallback (the library is not served): told when CropImageView.load finishes.
package com.isseiaoki.simplecropview.callback

interface LoadCallback {
    fun onSuccess()
    fun onError(e: Throwable?)
}
