// Stand-in for SimpleCropView's CropImageView (the library is not served): a small working replacement with
// only the members the SDK calls. It shows the loaded image with its crop frame (the largest centred area of
// the set ratio), rotates it, crops that area scaled to the output size and saves it compressed.
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import kotlin.math.min

/**
 * Unlike SimpleCropView, whose frame the user drags and resizes, this frame is fixed to the
 * largest centred area of the ratio from setCustomRatio, and cropMode is stored but never read.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    enum class CropMode { SQUARE }

    enum class RotateDegrees(val value: Int) { ROTATE_90D(90), ROTATE_M90D(-90), ROTATE_180D(180) }

    var cropMode: CropMode = CropMode.SQUARE

    private var ratioX = 1
    private var ratioY = 1
    private var outputMaxWidth = 0
    private var outputMaxHeight = 0
    private var compressFormat = Bitmap.CompressFormat.PNG
    private var compressQuality = 100
    private var source: Bitmap? = null
    private val framePaint = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 4f }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setCustomRatio(x: Int, y: Int) {
        ratioX = x
        ratioY = y
        invalidate()
    }

    fun setOutputMaxSize(width: Int, height: Int) {
        outputMaxWidth = width
        outputMaxHeight = height
    }

    fun setCompressFormat(format: Bitmap.CompressFormat) {
        compressFormat = format
    }

    fun setCompressQuality(quality: Int) {
        compressQuality = quality
    }

    fun load(uri: Uri?) = LoadRequest(uri)

    /**
     * The uri is ignored, and the crop is taken from the bitmap on screen, while SimpleCropView
     * can use it to crop from the full source image.
     */
    fun crop(uri: Uri?) = CropRequest()

    fun save(bitmap: Bitmap) = SaveRequest(bitmap)

    fun rotateImage(degrees: RotateDegrees) {
        val bitmap = source ?: return
        val matrix = Matrix().apply { postRotate(degrees.value.toFloat()) }
        show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
    }

    private fun show(bitmap: Bitmap) {
        source = bitmap
        setImageBitmap(bitmap)
    }

    /** The largest centred area of the set ratio, in the source bitmap's pixels. */
    private fun frame(bitmap: Bitmap): IntArray {
        val scale = min(bitmap.width.toFloat() / ratioX, bitmap.height.toFloat() / ratioY)
        val w = (ratioX * scale).toInt().coerceAtLeast(1)
        val h = (ratioY * scale).toInt().coerceAtLeast(1)
        return intArrayOf((bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = source ?: return
        val (x, y, w, h) = frame(bitmap).toList()
        val points = floatArrayOf(x.toFloat(), y.toFloat(), (x + w).toFloat(), (y + h).toFloat())
        imageMatrix.mapPoints(points)
        canvas.drawRect(points[0] + paddingLeft, points[1] + paddingTop, points[2] + paddingLeft, points[3] + paddingTop, framePaint)
    }

    inner class LoadRequest(private val uri: Uri?) {
        /**
         * This runs at once on the calling thread and calls back before returning, whereas
         * SimpleCropView loads, crops and saves in the background; crop and save here do the same.
         */
        fun execute(callback: LoadCallback) {
            try {
                val bitmap = context.contentResolver.openInputStream(uri ?: throw IllegalArgumentException("No image"))
                    .use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("Not an image: $uri")
                show(bitmap)
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    inner class CropRequest {
        fun execute(callback: CropCallback) {
            val bitmap = source ?: return callback.onError(IllegalStateException("No image loaded"))
            val (x, y, w, h) = frame(bitmap).toList()
            var cropped = Bitmap.createBitmap(bitmap, x, y, w, h)
            if (outputMaxWidth > 0 && outputMaxHeight > 0 && (w > outputMaxWidth || h > outputMaxHeight)) {
                val scale = min(outputMaxWidth.toFloat() / w, outputMaxHeight.toFloat() / h)
                cropped = Bitmap.createScaledBitmap(cropped, (w * scale).toInt().coerceAtLeast(1), (h * scale).toInt().coerceAtLeast(1), true)
            }
            callback.onSuccess(cropped)
        }
    }

    inner class SaveRequest(private val bitmap: Bitmap) {
        fun execute(uri: Uri, callback: SaveCallback) {
            try {
                val stream = if (uri.scheme == "file") java.io.FileOutputStream(uri.path!!) else context.contentResolver.openOutputStream(uri)
                stream.use { out ->
                    if (out == null || !bitmap.compress(compressFormat, compressQuality, out)) throw IllegalStateException("Could not save to $uri")
                }
                callback.onSuccess(uri)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }
}
