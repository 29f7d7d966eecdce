/*
 * Shows a bottom sheet where the user enters the confirmation code for a new phone number and
 * waits for the change to go through. It shares UpdatePhoneViewModel and ProfileViewModel with its
 * parent fragment, and MainViewModel with the parent's own parent. Tapping Next sends the code
 * through submitOTP. An error hides the loader, shows the message and clears it. A true `updated`
 * value calls `register()`, waits for the first `user` value, copies it into MainViewModel and
 * closes the sheet.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.databinding.FragmentUpdateOtpSheetBinding
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.viewModels.MainViewModel
import za.co.d6.relay.viewModels.ProfileViewModel
import za.co.d6.relay.viewModels.UpdatePhoneViewModel

class UpdatePhoneOTPSheetFragment: ResponsiveBottomSheetDialogFragment() {

    /**
     * Lazy, so the parent fragment is looked up only after attachment; requireParentFragment
     * throws if this sheet is not shown from inside a fragment.
     */
    private val viewModel: UpdatePhoneViewModel by lazy { requireParentFragment().getSharedViewModel<UpdatePhoneViewModel>() }
    private val profileViewModel: ProfileViewModel by lazy { requireParentFragment().getSharedViewModel() }
    /**
     * Needs two levels of nesting, or the second requireParentFragment throws.
     */
    private val mainViewModel: MainViewModel by lazy { requireParentFragment().requireParentFragment().getSharedViewModel() }

    private lateinit var binding: FragmentUpdateOtpSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUpdateOtpSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loader.visibility = View.GONE
        binding.buttonNext.isEnabled = false
        binding.textPrompt.text = getString(R.string.confirmation_code_sent_to_s, viewModel.phone)

        binding.editOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text, even one character, enables Next; the code's length and
                // format are not checked here.
                binding.buttonNext.isEnabled = s.toString().isNotEmpty()
            }
        })

        binding.buttonNext.setOnClickListener {
            // The loader stays visible until the error observer or the user observer hides it.
            binding.loader.visibility = View.VISIBLE
            viewModel.submitOTP(binding.editOtp.text.toString())
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.loader.visibility = View.GONE
                (activity as AppActivity).showGeneralMessage(it)
                // Clearing to null stops LiveData from showing the same message again when an
                // observer is re-attached, since it redelivers the last value.
                viewModel.errorMessage.value = null
            }
        }



        viewModel.updated.observe(viewLifecycleOwner) {
            if (it != null && it) {
                profileViewModel.register()
                // Detaching first and posting null stops a stale true from running this branch a
                // second time.
                viewModel.updated.removeObservers(viewLifecycleOwner)
                viewModel.updated.postValue(null)

                profileViewModel.user.observe(viewLifecycleOwner) {
                    // Removing itself right away means only the first `user` value delivered is
                    // handled.
                    profileViewModel.user.removeObservers(viewLifecycleOwner)
                    mainViewModel.user.postValue(it)
                    binding.loader.visibility = View.GONE
                    dismiss()
                }
            }
        }

        (requireActivity() as AppActivity).showSoftKeyboard(binding.editOtp)
    }
}
