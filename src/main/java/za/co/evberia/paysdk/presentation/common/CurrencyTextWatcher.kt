package za.co.evberia.paysdk.presentation.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * A custom TextWatcher for formatting currency input in an EditText.
 *
 * @param et The EditText to which the watcher is attached.
 * @param pattern The pattern for formatting the currency (default is "#,##0.00").
 */
internal open class CurrencyTextWatcher(private val et: EditText, pattern: String = "#,##0.00") :
    TextWatcher {

    private val locale: Locale = Locale("en", "UK")
    private val df: DecimalFormat = NumberFormat.getNumberInstance(locale) as DecimalFormat

    init {
        // With the default pattern, 1234.5 formats as "1,234.50", using the locale's separator
        // symbols.
        df.applyPattern(pattern)
    }

    /**
     * Called after the text has changed to format the input as currency.
     *
     * @param s The Editable string after changes.
     */
    override fun afterTextChanged(s: Editable) {
        // Remove listener

        et.removeTextChangedListener(this)

        // Every non-digit is stripped, so separators and the point are dropped and the digits are
        // read as cents. For example, "1,234.5" becomes "12345", which becomes 123.45.
        var cleanString = s.toString().replace("[^0-9]".toRegex(), "")
        if (cleanString.isEmpty()) {
            cleanString = "0"
        }

        // Padding to three digits keeps an integer part, so "5" becomes "005", which becomes
        // "0.05".
        while (cleanString.length < 3)
            cleanString = "0$cleanString"

        val formatted = StringBuilder()
            .append(cleanString.substring(0, cleanString.length - 2))
            .append(".")
            .append(cleanString.substring(cleanString.length - 2, cleanString.length))
            .toString()

        // setText would fire this watcher again. The watcher is detached above and re-added only
        // after this call, which prevents an endless loop.
        et.setText(df.format(formatted.toDouble()))
        // setText moves the cursor to the start; the next digit goes after the last one.
        et.setSelection(et.text.length)

        et.addTextChangedListener(this)

        // Call function once the formating has been done
        afterUpdate(s)
    }

    /**
     * Override this method if you need to do something required after text change.
     *
     * @param s The Editable string after changes.
     */
    open fun afterUpdate(s: Editable) {

    }

    /**
     * Override this method if you need to do something required before text change.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Do noting so far required

    }

    /**
     * Override this method if you need to do something required when text is actually changing.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Do noting so far required
    }
}
