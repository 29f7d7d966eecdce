/*
 * Takes the confirmation code for a new phone number and submits it through the same
 * UpdatePhoneViewModel the phone step used, so the prompt can show that view model's phone. The
 * submit and error flow matches the phone step. When updated becomes true, it pops back to
 * profileFragment, calls register on the ProfileViewModel shared through the parent, and resets
 * updated.
 */
package za.co.d6.relay.presentation.fragments.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.viewModels.ProfileViewModel
import za.co.d6.relay.viewModels.UpdatePhoneViewModel

class UpdatePhoneOTPFragment : BaseFragment("Update Phone Number OTP") {

    private val viewModel: UpdatePhoneViewModel by lazy {
        requireParentFragment().getSharedViewModel<UpdatePhoneViewModel>()
    }

    /**
     * Scoping to the parent fragment means register() acts on the parent's shared instance rather
     * than a new one owned by this fragment.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        requireParentFragment().getSharedViewModel<ProfileViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_update_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The phone stored in the shared view model is put into the confirmation prompt string.
        requireView().findViewById<TextView>(R.id.text_prompt).text = getString(R.string.confirmation_code_sent_to_s, viewModel.phone)

        requireView().findViewById<EditText>(R.id.edit_otp)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<Button>(R.id.button_next).setEnabled(s.toString().length > 0)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })



        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            (activity as AppActivity).onLoadingStart()
            // The code is sent exactly as typed; the only check is the non-empty rule that enables
            // the button.
            viewModel.submitOTP(requireView().findViewById<EditText>(R.id.edit_otp).text.toString())
        }

        viewModel.errorMessage.observe(viewLifecycleOwner){
            it?.let {
                (activity as AppActivity).onLoadingStop()
                (activity as AppActivity).showGeneralMessage(it)
                // Clearing the value after display keeps the same error from being shown again
                // when the view is re-created.
                viewModel.errorMessage.value = null
            }
        }

        viewModel.updated.observe(viewLifecycleOwner){
            (activity as AppActivity).onLoadingStop()
            it?.let {
                if(it){
                    // With inclusive false, every destination above profileFragment is removed and
                    // profileFragment stays on top.
                    NavHostFragment.findNavController(requireParentFragment()).popBackStack(R.id.profileFragment, false)
                    // register runs after the pop, on the ProfileViewModel instance shared through
                    // the parent fragment.
                    profileViewModel.register()
                    // The observer is removed first, then updated is reset so that a stale true
                    // cannot trigger another pop later.
                    viewModel.updated.removeObservers(viewLifecycleOwner)
                    viewModel.updated.postValue(null)
                }
            }
        }
        (requireActivity() as AppActivity).showSoftKeyboard(requireView().findViewById(R.id.edit_otp))
    }
}
