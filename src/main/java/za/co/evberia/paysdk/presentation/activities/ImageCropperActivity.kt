/*
 * Lets the user crop an image, given by URI, to a square, rotate it, and save it as a small JPEG
 * that is returned to the caller. The crop view loads the image asynchronously. The ready flag
 * blocks the rotate and save buttons until loading succeeds, and again while a save is running.
 * Saving chains a crop callback into a save callback; on success it finishes with RESULT_OK and
 * the output file's URI under IMAGE_URI. Cancelling, or a failed load, finishes with
 * RESULT_CANCELED.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import java.io.File
import za.co.evberia.paysdk.R

/**
 * Key for the source URI in the launching intent and for the saved file's URI in the result.
 */
const val IMAGE_URI = "IMAGE_URI"

class ImageCropperActivity : AppCompatActivity() {

    /**
     * True once the image has loaded and no save is running; toggleLoader changes it.
     */
    private var ready : Boolean = false
    /**
     * Set by the cancel button so a save that finishes afterwards does not overwrite the cancelled
     * result.
     */
    private var cancelled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_image_cropper)

        if (supportActionBar !== null)
            supportActionBar!!.elevation = 0.0f

        this.title = resources.getString(R.string.evberia_title_crop_image)
        
        val imageUri = intent.getParcelableExtra<Uri>(IMAGE_URI)

        // The output is a 1:1 crop no larger than 200 by 200, compressed as JPEG at quality 40.
        findViewById<CropImageView>(R.id.evberia_crop_view).cropMode = CropImageView.CropMode.SQUARE
        findViewById<CropImageView>(R.id.evberia_crop_view).setOutputMaxSize(200, 200)
        findViewById<CropImageView>(R.id.evberia_crop_view).setCustomRatio(1,1)
        findViewById<CropImageView>(R.id.evberia_crop_view).setCompressFormat(Bitmap.CompressFormat.JPEG)
        findViewById<CropImageView>(R.id.evberia_crop_view).setCompressQuality(40)

        findViewById<CropImageView>(R.id.evberia_crop_view).load(imageUri)
            .execute(object : LoadCallback {
                override fun onSuccess() {
                    ready = true
                }

                override fun onError(e: Throwable?) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            })

        // Every save writes to this same file in app-private storage, replacing the previous one.
        val outputFile = Uri.fromFile(File(filesDir, "temp.jpg"))
        findViewById<ImageView>(R.id.evberia_rotate).setOnClickListener {
            if (!ready) return@setOnClickListener
            findViewById<CropImageView>(R.id.evberia_crop_view).rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
        }

        findViewById<ImageView>(R.id.evberia_cancel).setOnClickListener {
            cancelled = true
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<ImageView>(R.id.evberia_save).setOnClickListener {

            if (!ready) return@setOnClickListener

            toggleLoader(true)

            findViewById<CropImageView>(R.id.evberia_crop_view).crop(imageUri)
                .execute(object : CropCallback {
                    override fun onSuccess (croppedImage : Bitmap) {
                        findViewById<CropImageView>(R.id.evberia_crop_view).save(croppedImage)
                            .execute(outputFile, object : SaveCallback {
                                override fun onSuccess(outUri: Uri?) {
                                    toggleLoader(false)
                                    // The loader is cleared first; if the user cancelled in the
                                    // meantime, nothing else happens.
                                    if (cancelled) return
                                    val data = Intent()
                                    // The fixed output URI is returned, not the outUri passed to
                                    // the callback.
                                    data.putExtra(IMAGE_URI, outputFile)
                                    setResult(Activity.RESULT_OK, data)
                                    finish()
                                }

                                override fun onError(e: Throwable?) {
                                    // When a crop or save fails, the loader hides and ready
                                    // becomes true again, so the user can retry.
                                    toggleLoader(false)
                                }

                            })
                    }

                    override fun onError(e: Throwable) {
                        toggleLoader(false)
                    }
                })
        }
    }

    /**
     * Showing the loader also clears ready, so extra taps on save or rotate are ignored until it
     * is hidden.
     */
    fun toggleLoader (value : Boolean) {
        if (value) findViewById<ProgressBar>(R.id.evberia_loader).visibility = View.VISIBLE
        else findViewById<ProgressBar>(R.id.evberia_loader).visibility = View.INVISIBLE

        ready = !value
    }
}
