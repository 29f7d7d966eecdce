/*
 * Shows the charge amount and token type of the token in tokenCheckLiveData of the shared,
 * activity-scoped TokenFlowViewModel. It does not observe that LiveData; the texts are filled when
 * the view is created and again each time menu visibility is set to true.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.viewmodels.TokenFlowViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

class TokenConfirmationFragment : Fragment() {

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

    private lateinit var tokenChargeInfoText: TextView
    private lateinit var tokenChargeAmountText: TextView

    /**
     * Guards updateContent against setMenuVisibility calls that arrive before onCreateView has
     * bound the TextViews.
     */
    private var contentIsReady: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.evberia_fragment_token_confirmation, container, false)
        tokenChargeAmountText = view.findViewById(R.id.evberia_text_token_charge_amount)

        tokenChargeInfoText = view.findViewById(R.id.evberia_text_token_charge_info)
        contentIsReady = true
        updateContent()
        return view
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            updateContent()
        }
    }

    private fun updateContent() {
        if (!contentIsReady) return
        // With no token check result yet, the texts stay as they are.
        val token = viewModel.tokenCheckLiveData.value ?: return
        tokenChargeAmountText.text = (token.price.toCurrencyString())
        // The token type is lowercased before it is placed into the info string.
        tokenChargeInfoText.text = getString(
            R.string.evberia_text_token_charge_info,
            token.tokenType.lowercase()
        )
    }
}
