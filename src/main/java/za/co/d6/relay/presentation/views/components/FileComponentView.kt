/*
 * Shows a file notice component as a card with the file name, size and type icon. A tap logs
 * analytics, reports NOTICE_FILE_OPENED to the action listener and opens OpenFileFragment, passing
 * the file's id, url, mime type, name and size as arguments. This view registers itself as that
 * fragment's dismiss listener. When onFilterSheetDismiss is called, it offers a snackbar whose
 * action opens FileMethodFragment with the same arguments. setNotice must run first, because the
 * dismiss path reads the stored component and id.
 */
package za.co.d6.relay.presentation.views.components

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID
import za.co.d6.fileopener.FileIconManager
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.FileComponent
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.FileMethodFragment
import za.co.d6.relay.presentation.fragments.OpenFileFragment
import za.co.d6.relay.utils.FileHelper

class FileComponentView(context: Context) : ComponentView(context), OpenFileFragment.OnFilterSheetDismissListener {

    /**
     * These are stored by setNotice so that onFilterSheetDismiss, which receives no arguments, can
     * rebuild the fragment arguments.
     */
    var component: FileComponent? = null
    var componentId: UUID? = null

    init {
        inflate(context, R.layout.component_file, this)
    }

    override fun setNotice(noticeId: UUID, componentId: UUID, component: Any) {
        component as FileComponent
        this.component = component
        this.componentId = componentId

        /** TOP ROW */
        findViewById<TextView>(R.id.text_file_name).text = component.fileName
        findViewById<TextView>(R.id.text_file_size).text = FileHelper.humanReadableByteCountSI(component.bytes)
        findViewById<ImageView>(R.id.image_file_type).setImageResource(
            FileIconManager
                .getFileIcon(component.mimeType)
        )


        // actionListener is optional; when it is null, only the analytics event and the sheet
        // happen.
        findViewById<CardView>(R.id.container_file).setOnClickListener {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "resource")
                putString(FirebaseAnalytics.Param.ITEM_ID, componentId.toString())
            })
            actionListener?.onComponentActioned(
                Globals.NOTICE_FILE_OPENED,
                componentId
            )
            val openFileFragment = OpenFileFragment()

            val args = Bundle()
            args.putString("id", componentId.toString())
            args.putString("url", component.url)
            args.putString("mimeType", component.mimeType)
            args.putString("fileName", component.fileName)
            args.putLong("bytes", component.bytes)
            // The method argument is always null here, and FileMethodFragment receives null for it
            // too.
            args.putString("method", null)

            openFileFragment.arguments = args
            openFileFragment.show((context as AppActivity).supportFragmentManager, "OPEN_FILE_FRAGMENT")

            // The listener is attached right after show, so this view's onFilterSheetDismiss below
            // is the handler for this sheet.
            openFileFragment.setOnFilterSheetDismissListener(this)
        }

    }

    /**
     * Casts the context to AppActivity, which throws if the view was inflated under any other
     * context. The snackbar uses a 5000 ms duration, and its action lambda opens the method
     * chooser.
     */
    override fun onFilterSheetDismiss() {
        val activity = context as AppActivity
        activity.showSnackBar(
            context.getString(R.string.having_trouble_opening_this_file),
            context.getString(R.string.open_with_action),
            5000
        ) {
            val openFileFragment = FileMethodFragment()

            val args = Bundle()
            args.putString("id", componentId.toString())
            // Throws if setNotice never ran, because component is still null in that case.
            args.putString("url", component!!.url)
            args.putString("mimeType", component!!.mimeType)
            args.putString("fileName", component!!.fileName)
            args.putLong("bytes", component!!.bytes)
            args.putString("method", null)

            openFileFragment.arguments = args
            openFileFragment.show((context as AppActivity).supportFragmentManager, "OPEN_FILE_METHOD_FRAGMENT")

            // This view is registered again, so the same onFilterSheetDismiss handler also
            // receives FileMethodFragment's dismiss callback.
            openFileFragment.setOnFilterSheetDismissListener(this)
        }
    }

}
