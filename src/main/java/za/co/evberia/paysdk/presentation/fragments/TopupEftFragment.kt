/*
 * Shows the wallet's account reference for an EFT payment. It reads the reference from the
 * TopupViewModel owned by the hosting activity, so the wallet that activity fetches fills this tab
 * without a fetch of its own.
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
import za.co.evberia.paysdk.presentation.viewmodels.TopupViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * Top up by bank EFT: tells the user to pay in with the wallet's account reference.
 */
class TopupEftFragment : Fragment() {

    private val viewModel by lazy {
        // requireActivity as the owner returns the activity's own instance. Lazy creation keeps
        // requireContext from running before the fragment is attached.
        ViewModelProviders.of(
            requireActivity(),
            TopupViewModel.KodeinFactory(EvberiaPay.instance.kodein, requireContext().applicationContext, EvberiaPay.environment)
        )[TopupViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.evberia_fragment_topup_eft, container, false)
        // viewLifecycleOwner removes the observer when the view is destroyed, so a recreated view
        // does not add a second one.
        viewModel.getWallet().observe(viewLifecycleOwner) {
            // Until the wallet has data, the reference text keeps its layout default.
            val reference = it?.data?.accountReference ?: return@observe
            view.findViewById<TextView>(R.id.evberia_text_reference).text = getString(R.string.evberia_text_account_reference, reference)
        }
        return view
    }
}
