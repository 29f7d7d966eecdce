// Stand-in for SimpleCropView's CropCallback (the library is not served): receives the cropped bitmap.
package com.isseiaoki.simplecropview.callback

import android.graphics.Bitmap

interface CropCallback {
    fun onSuccess(cropped: Bitmap)
    fun onError(e: Throwable)
}
