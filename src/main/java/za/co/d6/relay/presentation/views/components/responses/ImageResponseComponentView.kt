/*
 * Lets a recipient pick an image, uploads it through an injected view model, and reports the
 * uploaded image id as this component's answer. setNotice binds the component and recipient, shows
 * any saved answer image, and observes the view model's upload LiveData to switch between
 * progress, error and done states. setImage records the uri, decodes it, starts the upload and
 * shows the local preview. reset clears that state and calls setNotice again, so setNotice must
 * have run first: reset reads the ids back with non-null assertions.
 */
package za.co.d6.relay.presentation.views.components.responses

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator

import java.util.HashMap
import java.util.UUID

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import za.co.d6.relay.R
import za.co.d6.relay.data.network.ProgressRequestBody
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.responses.ImageResponseComponent
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.views.FullScreenImageView
import za.co.d6.relay.presentation.views.components.ResponseComponentView
import za.co.d6.relay.utils.FileHelper.FileUploaderListener
import za.co.d6.relay.viewModels.FileUploadViewModel

class ImageResponseComponentView(context: Context) : ResponseComponentView(context), KoinComponent {

    /**
     * Injected through Koin; its upload LiveData holds the latest upload, read both by the
     * observer in setNotice and by getAnswer.
     */
    private val viewModel: FileUploadViewModel by inject()
    private var imageBitmap: Bitmap? = null
    private var uploadListener: FileUploaderListener? = null
    /**
     * Set only by setImage and cleared by reset; getAnswer checks it to decide whether an answer
     * exists, and the refresh button reuses it to retry.
     */
    private var uri: Uri? = null

    init {
        inflate(context, R.layout.component_image_response, this)
    }

    fun getUploadListener(): FileUploaderListener? {
        return uploadListener
    }

    fun setUploadListener(uploadListener: FileUploaderListener?) {
        this.uploadListener = uploadListener
    }

    /**
     * Returns null while no image has been chosen. Once a uri is set, the asserted upload id means
     * a call made before a successful upload, or after a failed one, throws instead of returning
     * null.
     */
    override fun getAnswer(): HashMap<String, Any>? {

        uri?.apply {
            return hashMapOf<String, Any>().apply {
                put("component_id", getComponentId()!!)
                put("type", Globals.NOTICE_TYPE_RESPONSE_IMAGE)
                put("image_id", (viewModel.getUpload().value?.id)!!)
                put("file_name", getFileName(uri!!)!!)
            }
        }

        return null
    }

    override fun reset() {
        imageBitmap = null
        uri = null
        findViewById<LinearLayout>(R.id.button_init).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.button_add).visibility = View.GONE
        findViewById<LinearLayout>(R.id.container_error).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.button_refresh).visibility = View.GONE
        findViewById<CardView>(R.id.container_in_progress).visibility = View.GONE
        // The observer skips null values, so clearing the upload here changes no views.
        viewModel.getUpload().value = null

        getDirtyListener()?.onDirtyChanged(getComponentId()!!, false)

        // Binding again brings back the start button, or the previously saved answer image if the
        // recipient has one.
        setNotice(getNoticeId()!!, getComponentId()!!, getRecipientId()!!, getComponent()!!)
    }

    override fun setEnabled(enabled: Boolean) {
        findViewById<FloatingActionButton>(R.id.button_add).isEnabled = enabled
        findViewById<LinearLayout>(R.id.button_init).isEnabled = enabled
        super.setEnabled(enabled)
    }

    override fun setNotice(noticeId: UUID, componentId: UUID, recipientId: UUID, component: Any) {
        setRecipientId(recipientId)
        (component as ImageResponseComponent).apply {
            setComponentId(componentId)
            setNoticeId(noticeId)
            setComponent(component)
            setQuestion()
            // An answer saved for this recipient with a url replaces the start button with the add
            // button and shows that image.
            getAnswersByRecipientId()[recipientId]?.apply {
                getUrl()?.apply {
                    findViewById<LinearLayout>(R.id.button_init).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.button_add).visibility = View.VISIBLE
                    findViewById<FullScreenImageView>(R.id.container_image).loadUrl(this)
                }
            }
        }

        // Retry clears the old upload and runs setImage again with the last uri, so it relies on
        // setImage having been called before.
        findViewById<FloatingActionButton>(R.id.button_refresh).setOnClickListener {
            viewModel.getUpload().value = null
            setImage(uri!!)
        }

        (viewModel.getUpload()).observe(context as LifecycleOwner) { upload ->
            upload?.apply {
                // Only a finished upload changes views here: a non-null id means success and a
                // null id means failure. Percentages below 100 are drawn by the upload callbacks
                // in setImage instead.
                if (progress == 100) {
                    findViewById<CardView>(R.id.container_in_progress).visibility = View.GONE
                    if (id != null) {
                        uploadListener?.onFileUploadSuccessful(componentId)
                        findViewById<FloatingActionButton>(R.id.button_refresh).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.container_error).visibility = View.GONE
                        findViewById<FloatingActionButton>(R.id.button_add).visibility = View.VISIBLE
                    } else {
                        findViewById<FloatingActionButton>(R.id.button_refresh).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.container_error).visibility = View.VISIBLE
                        findViewById<FloatingActionButton>(R.id.button_add).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Both buttons carry this view as their tag, so a listener shared by several components can
     * tell which component was clicked.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<FloatingActionButton>(R.id.button_add).tag = this
        findViewById<LinearLayout>(R.id.button_init).tag = this
        findViewById<FloatingActionButton>(R.id.button_add).setOnClickListener(l)
        findViewById<LinearLayout>(R.id.button_init).setOnClickListener(l)
    }

    /**
     * Decoding runs on the calling thread; ImageDecoder is only available from Android P, so older
     * versions use MediaStore.
     */
    fun setImage(uri: Uri) {
        findViewById<LinearLayout>(R.id.button_init).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.button_add).visibility = View.GONE
        this.uri = uri
        imageBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri))
        } else {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        }

        // Marks this view as holding an image attachment.
        tag = Globals.NOTICE_ATTACHMENT_TYPE_IMAGE

        // Upload callbacks may arrive on a background thread, so the ones that touch views hop to
        // the UI thread; onCancel calls reset directly.
        viewModel.uploadFile(uri, this, object : ProgressRequestBody.UploadCallbacks {
            override fun onProgressUpdate(percentage: Int) {
                (context as Activity).runOnUiThread {
                    // The percentage goes straight to the indicator, for example 45 fills it to
                    // 45.
                    findViewById<CircularProgressIndicator>(R.id.progress_bar).progress = percentage
                }
            }

            override fun onError() {
                (context as Activity).runOnUiThread {
                    uploadListener?.onFileUploadFailed(getComponentId()!!)
                    findViewById<CardView>(R.id.container_in_progress).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.button_refresh).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.container_error).visibility = View.VISIBLE
                }
            }

            override fun onFinish() {

            }

            override fun uploadStart() {
                (context as Activity).runOnUiThread {
                    uploadListener?.onStartFileUpload(getComponentId()!!)
                    findViewById<CardView>(R.id.container_in_progress).visibility = View.VISIBLE
                    findViewById<FloatingActionButton>(R.id.button_refresh).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.container_error).visibility = View.GONE
                }
            }

            // A cancelled upload returns the component to its bound state and reports the cancel
            // afterwards.
            override fun onCancel() {
                reset()
                uploadListener?.onFileUploadCanceled(getComponentId()!!)
            }


        })

        // The thread only posts back to the UI thread, which shows the local preview, hides the
        // loading spinner and marks the component dirty.
        Thread(Runnable {
            (context as AppActivity).runOnUiThread {
                findViewById<FullScreenImageView>(R.id.container_image).loadUrl(uri.toString())
                findViewById<ProgressBar>(R.id.progress_bar_load).visibility = View.GONE
                getDirtyListener()?.onDirtyChanged(getComponentId()!!, true)
            }
        }).start()

    }

    /**
     * For content uris, the name comes from the first row's DISPLAY_NAME column. Other schemes, or
     * a query that yields no name, fall back to the last path segment.
     */
    private fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                result = if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else null
            }
        }
        // For a path such as "/storage/pics/cat.jpg", cut is the index of the last slash and the
        // result is "cat.jpg". A path with no slash is returned whole.
        return result?:uri.path!!.run {
            val cut = lastIndexOf('/')
            if (cut != -1) {
                substring(cut + 1)
            } else this
        }
    }
}
