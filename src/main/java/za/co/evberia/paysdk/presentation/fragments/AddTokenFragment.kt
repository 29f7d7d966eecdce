/*
 * Token-number entry screen that keeps its text field and tokenNumberLiveData of the
 * activity-scoped TokenFlowViewModel in step in both directions, so other screens in the flow see
 * the same number. Typed text reaches the LiveData through TokenFlowTextWatcher, a second watcher
 * regroups digits into blocks of four, and the observer writes back only on real changes.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.presentation.utils.TokenFlowTextWatcher
import za.co.evberia.paysdk.presentation.viewmodels.TokenFlowViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

class AddTokenFragment : Fragment() {

    /**
     * Forces activity and context non-null, so first access must happen while the fragment is
     * attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            activity!!,
            TokenFlowViewModel.KodeinFactory(
                EvberiaPay.instance.kodein,
                context!!.applicationContext,
                EvberiaPay.environment
            )
        ).get(TokenFlowViewModel::class.java)
    }

    private lateinit var tokenEdit: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel.tokenNumberLiveData.observe(viewLifecycleOwner, Observer {
            // Whitespace is stripped from both sides first, so "1234 5678" in the field and
            // "12345678" in the LiveData count as equal and no setText round trip through the
            // watchers follows.
            val tokenEditClean = tokenEdit.text.toString().replace(Regex("\\s"), "")
            val currentValueClean = viewModel.tokenNumberLiveData.value?.replace(Regex("\\s"), "")
            if (tokenEditClean != currentValueClean) tokenEdit.setText(viewModel.tokenNumberLiveData.value)
        })


        val view = inflater.inflate(R.layout.evberia_fragment_add_token, container, false)
        tokenEdit = view.findViewById(R.id.evberia_edit_token_number)


        // Check for available NFC Adapter
        val nfcEnabledTextView = view.findViewById<TextView>(R.id.evberia_nfc_enabled)
        val mAdapter = NfcAdapter.getDefaultAdapter(activity)
        // The NFC hint is hidden when the device has no adapter or NFC is switched off.
        if (mAdapter == null || !mAdapter.isEnabled) {
            nfcEnabledTextView.visibility = View.GONE
        }
        tokenEdit.setText(viewModel.tokenNumberLiveData.value)
        tokenEdit.addTextChangedListener(TokenFlowTextWatcher.create(viewModel.tokenNumberLiveData))
        // Groups the token number in blocks of four separated by spaces
        val addSpaces = object: TextWatcher{
            val space: Char = ' '

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                var index = 0
                while (index < s.length) {
                    // First pass deletes each space not at index 4, 9, 14 and so on, plus a
                    // trailing one; for "12 345678" the space at index 2 goes, giving "12345678".
                    if (space == s[index] && ((index + 1) % 5 != 0 || index + 1 == s.length)) {
                        s.delete(index, index + 1)
                    } else {
                        index++
                    }
                }

                // Second pass puts a space at every fifth position: "12345678" gets one at index
                // 4, giving "1234 5678", then index 9 reaches the length and the loop stops.
                index = 4
                while (index < s.length) {
                    if (s[index] != space) {
                        s.insert(index, space + "")
                    }
                    index += 5
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }

        tokenEdit.addTextChangedListener(addSpaces)



        return view
    }
}
