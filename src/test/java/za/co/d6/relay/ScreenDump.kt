/*
 * Walks the view tree depth first from the window's decor view. It collects each visible
 * TextView's text, or its hint when the text is blank, and skips hidden branches entirely. It then
 * draws the root into a bitmap, writes it as a PNG and prints the collected texts in tree order.
 */
package za.co.d6.relay

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** Prints the texts a screen shows and saves a picture of it under target/, for the README's start commands. */
fun dumpScreen(activity: Activity, name: String): List<String> {
    val root = activity.window.decorView
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotBlank() || !view.hint.isNullOrBlank())) texts += view.text.ifBlank { view.hint }.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    // coerceAtLeast(1) keeps createBitmap from throwing when the root has not been laid out and
    // has zero width or height.
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // The target directory must already exist under the working directory, or opening the stream
    // throws.
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("$name shows: " + texts.joinToString(" | "))
    return texts
}
