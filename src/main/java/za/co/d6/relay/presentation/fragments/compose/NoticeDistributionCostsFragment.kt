/*
 * A bottom sheet that shows the SMS cost from the shared MessageBuilderViewModel and offers three
 * choices: publish with SMS, publish without SMS, or cancel. Both publish buttons call
 * publishNotice with true or false, set the publishing flag and close the sheet. onDismiss then
 * reports that flag to the optional listener, so the host learns whether the sheet closed because
 * of a publish. onStart forces the sheet fully open.
 */
package za.co.d6.relay.presentation.fragments.compose

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import za.co.d6.relay.databinding.FragmentNoticeDistributionCostsBinding
import za.co.d6.relay.presentation.fragments.ResponsiveBottomSheetDialogFragment
import za.co.d6.relay.viewModels.MessageBuilderViewModel

class NoticeDistributionCostsFragment : ResponsiveBottomSheetDialogFragment() {

    private lateinit var binding: FragmentNoticeDistributionCostsBinding

    /**
     * sharedViewModel gives the activity-scoped instance, so the cost and the publish call use the
     * same view model as the other compose screens.
     */
    private val viewModel: MessageBuilderViewModel by sharedViewModel()

    interface OnSheetDismissListener {
        fun oSheetDismiss(publishing: Boolean)
    }

    /**
     * Stays false for Cancel, a back press or an outside tap, so the listener receives false in
     * those cases.
     */
    private var publishing: Boolean = false

    var onSheetDismissListener: OnSheetDismissListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNoticeDistributionCostsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once rather than observed; shows an empty string if no cost has been set yet.
        binding.textSmsCost.text = viewModel.smsCost.value ?: ""

        binding.buttonConfirm.setOnClickListener {
            viewModel.publishNotice(true)
            publishing = true
            dismiss()
        }

        binding.buttonNoSms.setOnClickListener {
            viewModel.publishNotice(false)
            publishing = true
            dismiss()
        }

        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // The fragment's root sits inside the dialog's sheet container, which is the view
        // BottomSheetBehavior.from needs.
        val view = requireView().parent as View
        val behavior = BottomSheetBehavior.from(view)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every kind of dismissal; with no listener set, nothing is reported.
        onSheetDismissListener?.oSheetDismiss(publishing)
    }

}
