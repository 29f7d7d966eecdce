/*
 * Lets a recipient attach a file as the answer to a file-response component and shows either the
 * previously submitted file or a "no file selected" prompt. Picking a file happens elsewhere: a
 * click with nothing attached goes to the listener registered through setOnClickListener, and the
 * host then calls setFile. setFile uploads through the injected view model, whose upload LiveData
 * drives the success and error states and gates getAnswer. setNotice must run first, because
 * reset, setFile and getAnswer dereference componentId and the other ids with !!.
 */
package za.co.d6.relay.presentation.views.components.responses

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.progressindicator.CircularProgressIndicator

import java.io.File
import java.util.UUID

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import za.co.d6.fileopener.FileDownloader
import za.co.d6.fileopener.FileOpener
import za.co.d6.relay.R
import za.co.d6.relay.data.network.ProgressRequestBody
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.responses.FileResponse
import za.co.d6.relay.domain.models.components.responses.FileResponseComponent
import za.co.d6.relay.domain.models.components.responses.ResponseComponent
import za.co.d6.relay.presentation.views.components.ResponseComponentView
import za.co.d6.relay.utils.FileHelper
import za.co.d6.relay.viewModels.FileUploadViewModel

class FileResponseComponentView(context: Context) : ResponseComponentView(context), KoinComponent {

    /**
     * Told when an upload starts, succeeds, fails or is cancelled, each time with this component's
     * id.
     */
    var uploadListener: FileHelper.FileUploaderListener? = null

    /**
     * Set only by setFile, and reset does not clear it; getAnswer and the refresh button use it
     * with !!, so both assume setFile has already run.
     */
    private var uri: Uri? = null

    /**
     * Non-null only after setFile; while set, tapping the file row opens the local uri instead of
     * the server URL.
     */
    private var file: File? = null

    private val viewModel: FileUploadViewModel by inject()

    /**
     * Receives clicks on the add button, and on the file row when there is neither a local file
     * nor a stored answer.
     */
    private var listener: OnClickListener? = null

    /**
     * Each of these getters calls findViewById again every time it is read.
     */
    private val button_add: ImageView get() = findViewById(R.id.button_add)
    private val button_refresh: ImageView get() = findViewById(R.id.button_refresh)
    private val container_file: LinearLayout get() = findViewById(R.id.container_file)
    private val container_in_progress: RelativeLayout get() = findViewById(R.id.container_in_progress)
    private val ic_error: ImageView get() = findViewById(R.id.ic_error)
    private val progress_bar: CircularProgressIndicator get() = findViewById(R.id.progress_bar)
    private val text_file_name: TextView get() = findViewById(R.id.text_file_name)

    init {
        inflate(context, R.layout.component_file_response, this)
    }

    /**
     * Returns null until the upload has a server id, for example {component_id, type, file_id,
     * file_name}.
     */
    override fun getAnswer(): HashMap<String, Any>? {
        if (viewModel.upload.value?.id != null) {
            return hashMapOf<String, Any>().apply {
                put("component_id", componentId!!)
                put("type", Globals.NOTICE_TYPE_RESPONSE_FILE)
                put("file_id", viewModel.upload.value?.id!!)
                // The file_name key is left out when no name can be resolved from the uri.
                getFileName(uri!!)?.let { put("file_name", it) }
            }
        }

        return null
    }

    /**
     * Clears the local file and upload state, hides all controls and marks the component clean,
     * then rebuilds the view from the stored answer by calling setNotice again.
     */
    override fun reset() {
        file = null
        viewModel.upload.value = null
        button_refresh.visibility = View.GONE
        ic_error.visibility = View.GONE
        button_add.visibility = View.GONE
        container_in_progress.visibility = View.GONE

        dirtyListener?.onDirtyChanged(componentId!!, false)

        setNotice(noticeId!!, componentId!!, recipientId!!, component!!)
    }

    override fun setEnabled(enabled: Boolean) {
        container_file.isEnabled = enabled
        // The add button is shown only while the view is enabled.
        if (enabled) button_add.visibility = View.VISIBLE else button_add.visibility = View.GONE
        super.setEnabled(enabled)
    }

    override fun setNotice(
        noticeId: UUID,
        componentId: UUID,
        recipientId: UUID,
        component: Any
    ) {
        this.recipientId = recipientId
        // Throws ClassCastException if any other component type is passed.
        val fileResponseComponent = component as FileResponseComponent

        this.componentId = componentId
        this.recipientId = recipientId
        this.noticeId = noticeId
        this.component = component

        val response = fileResponseComponent.answersByRecipientId[recipientId] as FileResponse?
        val url = response?.fileUrl
        if (url != null) {
            // Shows the last path segment of the stored URL, e.g. ".../files/report.pdf" becomes
            // "report.pdf".
            text_file_name.text = url.substringAfterLast("/")
            text_file_name.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            button_add.visibility = View.VISIBLE
        } else {
            text_file_name.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary))
            text_file_name.text = context.getString(R.string.no_file_selected)
            button_add.visibility = View.GONE
        }

        button_refresh.setOnClickListener {
            viewModel.upload.value = null
            // Retry: clears the previous result and uploads the same uri again.
            setFile(uri!!)
        }

        // Three cases: a locally picked file opens from its uri, a stored answer opens from its
        // URL, and otherwise the click goes to the listener so a file can be picked.
        container_file.setOnClickListener {
            if (file != null) {
                val mimeType: String? = FileOpener.getMimeType(uri)
                FileDownloader(context).openDownloadedAttachment(context, uri, mimeType)
            } else {
                if (response?.fileUrl != null) {
                    FileOpener.openFile(
                        context,
                        response.fileUrl,
                        response.fileMimeType,
                        null
                    ) { _ ->

                    }
                } else {
                    // The tag lets the shared listener tell which component view was clicked.
                    container_file.tag = this
                    listener?.onClick(container_file)
                }
            }
        }
        setQuestion()

        // Requires the context to be a LifecycleOwner. The observer acts only at progress 100: a
        // body with an id means success, and one without an id shows the retry and error icons.
        viewModel.upload.observe(context as LifecycleOwner) { body ->
            if (body?.progress == 100) {
                container_in_progress.visibility = View.GONE
                if (body.id != null) {
                    uploadListener?.onFileUploadSuccessful(componentId)
                    button_refresh.visibility = View.GONE
                    ic_error.visibility = View.GONE
                    button_add.visibility = View.VISIBLE
                } else {
                    button_refresh.visibility = View.VISIBLE
                    ic_error.visibility = View.VISIBLE
                    button_add.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The listener is attached to the add button, not to this view; the tag carries this view so
     * the handler can find it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        listener = l
        button_add.tag = this
        button_add.setOnClickListener(l)

    }

    fun setFile(uri: Uri) {
        // Throws if the uri has no path.
        this.file = File(uri.path!!)
        this.uri = uri
        text_file_name.text = getFileName(uri)
        text_file_name.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        this.tag = Globals.NOTICE_ATTACHMENT_TYPE_FILE

        // Upload callbacks can arrive off the main thread, so each UI change is posted with
        // runOnUiThread, which requires the context to be an Activity.
        viewModel.uploadFile(uri, this, object : ProgressRequestBody.UploadCallbacks {
            override fun onProgressUpdate(percentage: Int) {
                (context as Activity).runOnUiThread {
                    progress_bar.progress = percentage
                }
            }

            override fun onError() {
                (context as Activity).runOnUiThread {
                    uploadListener?.onFileUploadFailed(componentId!!)
                    container_in_progress.visibility = View.GONE
                    button_refresh.visibility = View.VISIBLE
                    ic_error.visibility = View.VISIBLE

                }
            }

            override fun onFinish() {

            }

            override fun uploadStart() {
                (context as Activity).runOnUiThread {
                    uploadListener?.onStartFileUpload(componentId!!)
                    container_in_progress.visibility = View.VISIBLE
                    button_refresh.visibility = View.GONE
                    button_add.visibility = View.GONE
                    ic_error.visibility = View.GONE
                }
            }

            override fun onCancel() {
                (context as Activity).runOnUiThread {
                    // A cancelled upload returns the view to the stored answer through reset.
                    reset()
                    uploadListener?.onFileUploadCanceled(componentId!!)
                }
            }

        })

        try {
            // Marks the component dirty once the upload has started; any exception here, such as a
            // null componentId, is swallowed.
            dirtyListener?.onDirtyChanged(componentId!!, true)
        }catch (e: Exception){

        }
    }


    private fun getFileName(uri: Uri): String? {
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                getContentFileName(context, uri)
            }
            else -> {
                uri.path?.let { File(it).name }
            }
        }
    }

    private fun getContentFileName(context: Context, uri: Uri): String? {
        // runCatching turns any query failure, such as an empty cursor or a missing DISPLAY_NAME
        // column, into null, and use closes the cursor.
        return runCatching {
            context.contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    cursor.getString(index)
                }
        }.getOrNull()
    }

}
