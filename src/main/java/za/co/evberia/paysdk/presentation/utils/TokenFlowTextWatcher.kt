package za.co.evberia.paysdk.presentation.utils

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData

/**
 * Copies the text of the field it watches into a live data after every change.
 */
class TokenFlowTextWatcher private constructor(private val liveData: MutableLiveData<String>) : TextWatcher {

    companion object {
        fun create(liveData: MutableLiveData<String>): TextWatcher = TokenFlowTextWatcher(liveData)
    }

    override fun afterTextChanged(s: Editable) {
        liveData.value = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
