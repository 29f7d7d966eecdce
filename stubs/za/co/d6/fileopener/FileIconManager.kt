// Stand-in for the maker's file-opener library (za.co.d6.fileopener), which is not served: only the
// members the app calls, written from its callers.
package za.co.d6.fileopener

import za.co.d6.relay.R

object FileIconManager {

    /** A placeholder icon per kind of file: PDF, image, or any other. */
    fun getFileIcon(mimeType: String): Int = when {
        mimeType == "application/pdf" -> R.drawable.ic_file_pdf
        mimeType.startsWith("image/") -> R.drawable.ic_file_image
        else -> R.drawable.ic_file_generic
    }
}
