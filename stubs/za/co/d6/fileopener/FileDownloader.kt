// Stand-in for the maker's file-opener library (za.co.d6.fileopener), which is not served: only the
// members the app calls, written from its callers.
package za.co.d6.fileopener

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads a file over HTTP into the app's cache and hands it to another app.
 */
class FileDownloader(private val context: Context) {

    /** Fetches url on a worker thread; callback gets the shareable content Uri, or null on failure. */
    fun download(url: String, fileName: String?, callback: (Uri?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        executor.execute {
            val uri = try {
                val dir = File(context.cacheDir, DIRECTORY).apply { mkdirs() }
                val file = File(dir, fileName?.takeIf { it.isNotBlank() } ?: Uri.parse(url).lastPathSegment ?: "download")
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP " + connection.responseCode)
                    connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)
            } catch (e: Exception) {
                null
            }
            main.post { callback(uri) }
        }
    }

    /** Opens a downloaded (or picked) file in the app the user chooses for its type. */
    fun openDownloadedAttachment(context: Context, uri: Uri?, mimeType: String?) {
        if (uri == null) {
            Toast.makeText(context, "File could not be downloaded", Toast.LENGTH_LONG).show()
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType ?: FileOpener.getMimeType(uri) ?: "*/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app can open this file", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        const val DIRECTORY = "fileopener"
        const val AUTHORITY_SUFFIX = ".fileopener"
        private val executor = Executors.newSingleThreadExecutor()
    }
}
