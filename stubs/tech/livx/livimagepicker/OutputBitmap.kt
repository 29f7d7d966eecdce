// Stand-in for the image picker library's result listener (the library is not served).
package tech.livx.livimagepicker

import android.graphics.Bitmap
import android.net.Uri

abstract class OutputBitmap {
    abstract fun onImageLoaded(uri: Uri?, image: Bitmap?)
    abstract fun onImageLoadFailed()
    abstract fun onPermissionsDenied()
}
