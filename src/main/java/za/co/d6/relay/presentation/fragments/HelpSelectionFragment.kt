/*
 * Shows a bottom sheet with three help choices and closes it once one of them is used. The support
 * choice records a "contact_support" analytics event and opens the live chat window. The privacy
 * and terms choices pass a link taken from string resources to openUrl. Every dismissal, whether
 * from a button or from the user, ends in onDismiss, which forwards it to the optional listener
 * set by the host.
 */
package za.co.d6.relay.presentation.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.firebase.analytics.FirebaseAnalytics
import com.zoho.livechat.android.ZohoLiveChat

import org.koin.android.ext.android.get

import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.databinding.DialogHelpSelectionBinding

class HelpSelectionFragment : ResponsiveBottomSheetDialogFragment() {

    interface OnFilterSheetDismissListener {
        fun onFilterSheetDismiss()
    }

    /**
     * The host sets this before showing the sheet; if it is left null, dismissals are not reported
     * to anyone.
     */
    var onFilterSheetDismissListener: OnFilterSheetDismissListener? = null

    val spm: SharedPreferencesManager = get()
    lateinit var binding: DialogHelpSelectionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogHelpSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonSupport.setOnClickListener {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            firebaseAnalytics.logEvent("contact_support", null)

            ZohoLiveChat.Chat.show()
            dismiss()
        }

        binding.buttonPrivacy.setOnClickListener {
            val url = getString(R.string.sms_policy_link)
            openUrl(url)
        }

        binding.buttonTerms.setOnClickListener {
            val url = getString(R.string.t_c_s_link)
            openUrl(url)
        }
    }

    /**
     * The privacy and terms buttons both use this. It opens the link in whichever app handles
     * ACTION_VIEW for that URI, then closes the sheet.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        requireContext().startActivity(intent)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs after the framework's own dismissal handling, so the listener is told only
        // once the sheet has gone.
        onFilterSheetDismissListener?.onFilterSheetDismiss()
    }
}
