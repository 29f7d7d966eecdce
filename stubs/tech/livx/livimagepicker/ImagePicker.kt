// Stand-in for the image picker library (not served): a small working replacement with only the members the
// SDK calls. It picks an image through the system picker intent and hands it back, scaled down to fit the
// given size, to the OutputBitmap listener.
package tech.livx.livimagepicker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.math.min

class ImagePicker(
    private val activity: Activity,
    private val title: String,
    private val output: OutputBitmap,
    private val maxWidth: Float,
    private val maxHeight: Float,
    private val useCamera: Boolean
) {
    private var requestCode = -1

    /** Opens the system picker; its result must be passed on to onActivityResult. */
    fun pickImage(requestCode: Int) {
        this.requestCode = requestCode
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == this.requestCode && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) output.onPermissionsDenied()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return output.onImageLoadFailed()
        val bitmap = try {
            activity.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return output.onImageLoadFailed()
        val scale = min(1f, min(maxWidth / bitmap.width, maxHeight / bitmap.height))
        output.onImageLoaded(uri, if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true) else bitmap)
    }
}
