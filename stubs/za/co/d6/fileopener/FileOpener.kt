// Stand-in for the maker's file-opener library (za.co.d6.fileopener), which is not served: only the
// members the app calls, written from its callers.
package za.co.d6.fileopener

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast

object FileOpener {

    fun getMimeType(uri: Uri?): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri?.toString() ?: return null)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }

    /** Downloads the file, then hands it to an external app; callback gets the local Uri (null on failure). */
    fun openFile(context: Context?, url: String?, mimeType: String?, fileName: String?, callback: (Uri?) -> Unit) {
        if (context == null || url == null) return callback(null)
        val appContext = context.applicationContext
        val downloader = FileDownloader(appContext)
        downloader.download(url, fileName) { uri ->
            downloader.openDownloadedAttachment(appContext, uri, mimeType)
            callback(uri)
        }
    }

    /** Hands the link itself to the system, whose default app for it downloads or shows it. */
    fun defaultOpeningMethod(context: Context, url: String?) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show()
        }
    }
}
