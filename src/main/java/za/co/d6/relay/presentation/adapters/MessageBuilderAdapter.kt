/*
 * Shows the parts of a message being composed as a list. Each part sits in a swipeable row with
 * edit and delete buttons. getItemViewType maps each ComposeComponent's type, and for responses
 * and payments its sub-type, to an int. onCreateViewHolder turns that int into a matching inner
 * view inside the row's container, and onBindViewHolder fills that view from the component's
 * attributes. Image and file parts are also read through the ContentResolver for a preview, name,
 * size or icon, then handed to UploadFileListener unless an upload for that component id already
 * exists. Moves, edits, deletions and uploads go out through three listener interfaces, while the
 * adapter keeps its own copy of the list.
 */
package za.co.d6.relay.presentation.adapters

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.PorterDuff
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Collections
import java.util.UUID

import za.co.d6.fileopener.FileIconManager
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals.NOTICE_ATTACHMENT_TYPE_FILE
import za.co.d6.relay.data.utils.Globals.NOTICE_ATTACHMENT_TYPE_IMAGE
import za.co.d6.relay.data.utils.Globals.NOTICE_ATTACHMENT_TYPE_PHOTO
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_PAYMENT
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_RESPONSE
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_RESPONSE_BOOLEAN
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_RESPONSE_CHOICE
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_RESPONSE_FILE
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_RESPONSE_IMAGE
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_TEXT
import za.co.d6.relay.data.utils.Globals.PAYMENT_TYPE_FIXED
import za.co.d6.relay.data.utils.Globals.PAYMENT_TYPE_ITEMISED
import za.co.d6.relay.domain.models.components.compose.ComposeComponent
import za.co.d6.relay.domain.models.components.compose.FileComposeComponent
import za.co.d6.relay.domain.models.components.compose.ImageComposeComponent
import za.co.d6.relay.domain.models.components.compose.PaymentComposeComponent
import za.co.d6.relay.domain.models.components.compose.ResponseComposeComponent
import za.co.d6.relay.domain.models.components.compose.TextComposeComponent
import za.co.d6.relay.presentation.views.components.ComponentView
import za.co.d6.relay.presentation.views.components.TextComponentView
import za.co.d6.relay.presentation.views.components.payments.FixedPaymentComponentView
import za.co.d6.relay.presentation.views.components.payments.ItemisedPaymentComponentView
import za.co.d6.relay.presentation.views.components.payments.OpenPaymentComponentView
import za.co.d6.relay.presentation.views.components.payments.PaymentComponentView
import za.co.d6.relay.presentation.views.components.responses.BooleanResponseComponentView
import za.co.d6.relay.presentation.views.components.responses.ChoiceResponseComponentView
import za.co.d6.relay.presentation.views.components.responses.FileResponseComponentView
import za.co.d6.relay.presentation.views.components.responses.ImageResponseComponentView
import za.co.d6.relay.presentation.views.components.responses.ResponseComponentView
import za.co.d6.relay.presentation.views.components.responses.TextResponseComponentView
import za.co.d6.relay.utils.FileHelper

/**
 * The list passed in is used directly until setItems replaces it with a copy; onItemMove and
 * deleteItem change it in place.
 */
class MessageBuilderAdapter(
    val context: Context,
    private var data: ArrayList<ComposeComponent<*>>,
    private val dataChangedListener: DataChangedListener,
    private val uploadFileListener: UploadFileListener,
    private val editDeleteListener: EditDeleteListener
) :
    RecyclerView.Adapter<MessageBuilderAdapter.ComponentViewHolder>(), ItemTouchHelperListener {

    /**
     * Keeps each row's swipe state keyed by component id, so a recycled row shows the open or
     * closed state of the component it now holds.
     */
    private val viewBinderHelper = ViewBinderHelper()

    /**
     * These ints link getItemViewType to onCreateViewHolder; both must use the same values, and
     * RecyclerView reuses a holder only for rows with an equal value.
     */
    val TYPE_TEXT = 0
    val TYPE_IMAGE = 1
    val TYPE_FILE = 2
    val TYPE_PAYMENT_OPEN = 3
    val TYPE_PAYMENT_FIXED = 4
    val TYPE_PAYMENT_ITEMISED = 5
    val TYPE_RESPONSE_TEXT = 6
    val TYPE_RESPONSE_BOOLEAN = 7
    val TYPE_RESPONSE_CHOICE = 8
    val TYPE_RESPONSE_IMAGE = 9
    val TYPE_RESPONSE_FILE = 10

    init {
        // Opening one row's swipe buttons closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder {
        // Inflated with a null parent, so the root gets no layout params from XML; they are set by
        // hand below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_builder_component, null, false) as ViewGroup

        // Any value without its own branch, including the -1 from getItemViewType for an unknown
        // component type, builds a TextComponentView. For example, a response whose responseType
        // is boolean maps to 7 and builds a BooleanResponseComponentView.
        val componentView = when (viewType) {
            TYPE_TEXT -> {
                TextComponentView(context)
            }
            TYPE_IMAGE -> {
                LayoutInflater.from(context).inflate(R.layout.component_compose_image, null)
            }
            TYPE_FILE -> {
                LayoutInflater.from(context).inflate(R.layout.component_compose_file, null)
            }
            TYPE_PAYMENT_OPEN -> {
                OpenPaymentComponentView(context)
            }
            TYPE_PAYMENT_FIXED -> {
                FixedPaymentComponentView(context)
            }
            TYPE_PAYMENT_ITEMISED -> {
                ItemisedPaymentComponentView(context)
            }
            TYPE_RESPONSE_TEXT -> {
                TextResponseComponentView(context)
            }
            TYPE_RESPONSE_BOOLEAN -> {
                BooleanResponseComponentView(context)
            }
            TYPE_RESPONSE_CHOICE -> {
                ChoiceResponseComponentView(context)
            }
            TYPE_RESPONSE_IMAGE -> {
                ImageResponseComponentView(context)
            }
            TYPE_RESPONSE_FILE -> {
                FileResponseComponentView(context)
            }
            else -> {
                TextComponentView(context)
            }
        }

        // The same MATCH_PARENT by WRAP_CONTENT params object is given to both the row and the
        // inner view, so each fills the width and wraps its height.
        val params =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        componentView.layoutParams = params

        view.layoutParams = params

        //disable clicks
        componentView.isEnabled = false
        // The inner view has no id of its own inside the row.
        componentView.id = View.NO_ID
        // The inner view is placed in the row's container, and the holder keeps a direct reference
        // to it for binding.
        view.findViewById<ViewGroup>(R.id.container_item).addView(componentView)

        return ComponentViewHolder(view, componentView)
    }

    override fun getItemViewType(position: Int): Int {
        val component = data[position]
        return when (component.type) {
            NOTICE_TYPE_TEXT -> TYPE_TEXT

            NOTICE_ATTACHMENT_TYPE_IMAGE,
            NOTICE_ATTACHMENT_TYPE_PHOTO -> TYPE_IMAGE

            NOTICE_ATTACHMENT_TYPE_FILE -> TYPE_FILE

            // Responses and payments both use one component type, so the sub-type in the
            // attributes picks the view. The cast assumes the attributes match the outer type.
            NOTICE_TYPE_RESPONSE -> {
                when ((component.attributes as ResponseComposeComponent).responseType) {
                    NOTICE_TYPE_RESPONSE_BOOLEAN -> TYPE_RESPONSE_BOOLEAN
                    NOTICE_TYPE_RESPONSE_CHOICE -> TYPE_RESPONSE_CHOICE
                    NOTICE_TYPE_RESPONSE_IMAGE -> TYPE_RESPONSE_IMAGE
                    NOTICE_TYPE_RESPONSE_FILE -> TYPE_RESPONSE_FILE
                    else -> TYPE_RESPONSE_TEXT
                }
            }

            NOTICE_TYPE_PAYMENT ->
                when ((component.attributes as PaymentComposeComponent).paymentType) {
                    PAYMENT_TYPE_FIXED -> TYPE_PAYMENT_FIXED
                    PAYMENT_TYPE_ITEMISED -> TYPE_PAYMENT_ITEMISED
                    else -> TYPE_PAYMENT_OPEN
                }
            else -> -1
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        val component = data[position]
        // The row root must be a SwipeRevealLayout for this cast to work. The id string is the key
        // that ties swipe state to the component.
        viewBinderHelper.bind(holder.view as SwipeRevealLayout, component.id.toString())

        holder.deleteButton.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it stays
            // correct after the rows are reordered.
            editDeleteListener.onDeleteItem(holder.adapterPosition)
        }

        holder.editButton.setOnClickListener {
            (holder.view as SwipeRevealLayout).close(true)
            editDeleteListener.onEditItem(
                component,
                holder.adapterPosition,
                holder.componentView
            )
        }

        // display transformed representation of component in the view
        when (val componentView = holder.componentView) {
            is ComponentView -> {
                componentView.transformForCompose(
                    component.id,
                    when (component.type) {

                        NOTICE_TYPE_TEXT -> component.attributes as TextComposeComponent

                        NOTICE_TYPE_RESPONSE -> component.attributes as ResponseComposeComponent

                        else -> component.attributes!!
                    }
                )
            }

            is PaymentComponentView -> {
                componentView.transformForCompose(
                    component.id, component.attributes as PaymentComposeComponent
                )
            }

            is ResponseComponentView -> {
                componentView.transformForCompose(
                    component.id, component.attributes as ResponseComposeComponent
                )
            }

            else -> {
                //this is a file/image
                val fileUri: Uri =
                    when (component.type == NOTICE_ATTACHMENT_TYPE_IMAGE || component.type == NOTICE_ATTACHMENT_TYPE_PHOTO) {
                        // Images also report their own content URI, which is later used for
                        // refresh and upload.
                        true -> {
                            val uri = Uri.parse(
                                (component.attributes as ImageComposeComponent).uri.toString()
                            )

                            val path: String?
                            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                                val cursor = context.contentResolver.query(
                                    uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
                                )
                                path = if (cursor?.moveToFirst() == true) cursor.getString(0) else null
                                cursor?.close()
                            } else {
                                path = uri.path
                            }

                            Glide.with(context).load(path).into(
                                holder.componentView.findViewById<ImageView>(
                                    R.id.image
                                )
                            )

                            uri
                        }

                        // Any other type reaching this branch is treated as a file, so its
                        // attributes must be a FileComposeComponent.
                        false -> {
                            val uri = Uri.parse(
                                (component.attributes as FileComposeComponent).uri.toString()
                            )

                            val contentResolver: ContentResolver = context.contentResolver
                            val type = contentResolver.getType(uri)

                            val fileIcon =
                                holder.componentView.findViewById<ImageView>(R.id.image_file_type)
                            fileIcon.setImageResource(
                                FileIconManager.getFileIcon(
                                    type ?: "*/*"
                                )
                            )
                            // SRC_IN replaces the icon's colour with the secondary text colour and
                            // keeps its shape.
                            fileIcon.setColorFilter(
                                ContextCompat.getColor(
                                    context, R.color.colorTextSecondary
                                ), PorterDuff.Mode.SRC_IN
                            )

                            //add file size and name
                            addGeneralInfo(uri, holder.componentView)
                            uri
                        }
                    }

                // Refresh always starts a new upload for this URI, even if one is already running.
                addRefreshFunctionality(
                    fileUri,
                    component.id, holder.componentView
                )

                holder.view.tag = component.type

                // Tags the inner view with the component type and id, so code that gets only the
                // view can tell which component it belongs to.
                holder.componentView.setTag(R.string.tag_object, component.type)
                holder.componentView.setTag(R.string.tag_key, component.id)

                //if it is already uploading, don't upload again
                val fileUploader = uploadFileListener.checkStatus(component.id)
                // Rows are bound again on every scroll and data change. Checking by component id
                // first means a row that comes back into view only refreshes its progress and does
                // not upload again.
                if (fileUploader == null) {
                    uploadFileListener.uploadFile(
                        fileUri,
                        component.id,
                        holder.componentView
                    )
                } else {
                    uploadFileListener.updateStatus(fileUploader)
                }
            }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps the two neighbouring items, notifies the move, and then reports the whole
        // reordered list to the listener.
        Collections.swap(data, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        dataChangedListener.onItemsChanged(data)
        return true
    }

    fun setItems(data: List<ComposeComponent<*>>) {
        // Copies the list, so the swaps and removals done here never change the caller's list.
        this.data = ArrayList(data)
        notifyDataSetChanged()
    }

    fun deleteItem(position: Int) {
        // Unlike onItemMove, this does not report to dataChangedListener.
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun addGeneralInfo(uri: Uri, view: View) {
        //display the file name
        view.findViewById<TextView>(R.id.text_file_name).text = getFileName(
            context,
            uri
        )

        //display file size
        val descriptor = context.contentResolver.openAssetFileDescriptor(
            uri,
            "r"
        )
        // A null descriptor shows a size of 0 bytes. The descriptor is closed as soon as its
        // length has been read.
        val size = descriptor?.length ?: 0L
        descriptor?.close()
        view.findViewById<TextView>(R.id.text_file_size).text =
            FileHelper.humanReadableByteCountSI(size)
    }

    private fun addRefreshFunctionality(uri: Uri, componentId: UUID, view: View) {
        // The button is found in the inner attachment view, so both the image and file layouts
        // need a button_refresh.
        view.findViewById<View>(R.id.button_refresh).setOnClickListener {
            uploadFileListener.uploadFile(uri, componentId, view)
        }
    }

    private fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null

        // For content URIs, the name comes from the provider's DISPLAY_NAME column. If that column
        // is missing, the first column is used instead.
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)

            // use closes the cursor even if reading it throws.
            cursor.use {
                if (cursor!!.moveToFirst()) {
                    var columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex < 0) {
                        columnIndex = 0
                    }

                    result = cursor.getString(columnIndex)!!
                }
            }
        }

        // This is the fallback for non-content URIs, or when the cursor has no rows: the text
        // after the last '/'. For example, "/storage/docs/report.pdf" has its last '/' at 13, so
        // substring(14) gives "report.pdf". A path with no '/' gives -1 + 1 = 0, which is the
        // whole path.
        if (result == null) {
            result =
                uri.path?.substring(
                    uri.path?.lastIndexOf('/')!! + 1
                )
        }

        return result!!
    }

    /**
     * Keeps the swipeable row and the inner component view apart, so binding can reach the
     * component view without searching the layout.
     */
    inner class ComponentViewHolder(
        val view: View,
        val componentView: View
    ) : RecyclerView.ViewHolder(view) {
        val itemContainer = view.findViewById<ViewGroup>(R.id.container_item)
        /**
         * The layout must contain this view, because the non-null type turns a missing id into an
         * exception when the holder is built.
         */
        val swipeButtonsContainer: ViewGroup = view.findViewById(R.id.container_swipe_buttons)
        val editButton = view.findViewById<FloatingActionButton>(R.id.button_edit)
        val deleteButton = view.findViewById<FloatingActionButton>(R.id.button_delete)
    }

    /**
     * Receives the full list after each reorder.
     */
    interface DataChangedListener {
        fun onItemsChanged(data: List<ComposeComponent<*>>)
    }

    /**
     * Runs and tracks attachment uploads per component id. checkStatus returns null when no
     * uploader exists for that id.
     */
    interface UploadFileListener {
        fun uploadFile(uri: Uri, componentId: UUID, view: View)
        fun checkStatus(componentId: UUID): FileHelper.FileUploader?
        fun updateStatus(fileUploader: FileHelper.FileUploader)
    }

    /**
     * Receives the row position from adapterPosition at click time. onEditItem also gets the
     * component and the inner view it is shown in.
     */
    interface EditDeleteListener {
        fun onEditItem(component: ComposeComponent<*>, position: Int, view: View)
        fun onDeleteItem(position: Int)
    }
}
