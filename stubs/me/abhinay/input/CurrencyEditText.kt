// Stand-in for the currency input field of the library me.abhinay.input (not served by Maven
// Central): a plain EditText for an amount; cleanIntValue is the number its digits make, e.g.
// "12.50" gives 1250 (the amount in the currency's smallest unit).
package me.abhinay.input

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CurrencyEditText(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    val cleanIntValue: Int
        get() = text.toString().filter { it.isDigit() }.ifEmpty { "0" }.toInt()
}
