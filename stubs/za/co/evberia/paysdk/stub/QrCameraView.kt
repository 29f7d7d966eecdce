// Stand-in for the QR camera (a device): a plain view that hands the scanner the text it reads. In place of a
// camera preview it holds a field for the text a QR code would carry and a button that "reads" it; read()
// does the same from code.
package za.co.evberia.paysdk.stub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class QrCameraView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Receives the text of every code read. */
    var onCodeRead: ((String) -> Unit)? = null

    private val codeText = EditText(context).apply { hint = "QR code text"; setTextColor(Color.WHITE); setHintTextColor(Color.LTGRAY) }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.DKGRAY)
        addView(codeText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(Button(context).apply {
            text = "Scan"
            setOnClickListener { read(codeText.text.toString()) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun read(text: String) {
        onCodeRead?.invoke(text)
    }
}
