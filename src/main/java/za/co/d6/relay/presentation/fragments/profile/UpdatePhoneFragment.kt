/*
 * Collects a phone number through a country code picker, checks it, and asks the
 * UpdatePhoneViewModel shared through the parent fragment to request an OTP. The Next button is
 * enabled only while the field has text. A click checks the number with the picker: an invalid
 * number shows a message, and a valid one starts the loading indicator and calls updatePhone. Two
 * observers end that loading state. errorMessage shows the error and then clears it, while
 * otpRequested set to true moves to the OTP step and then resets.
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
import androidx.navigation.Navigation
import com.hbb20.CountryCodePicker
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.viewModels.UpdatePhoneViewModel

class UpdatePhoneFragment : BaseFragment("Update Phone Number") {

    // Shared with the parent fragment so the OTP step sees the same instance
    private val viewModel: UpdatePhoneViewModel by lazy {
        requireParentFragment().getSharedViewModel<UpdatePhoneViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_update_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.edit_phone_number)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<Button>(R.id.button_next).setEnabled(s.toString().length > 0)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)
            .setCcpDialogShowTitle(false)
        // Linking the field to the picker is what lets getFullNumberWithPlus and isValidFullNumber
        // combine the chosen country code with the typed digits, which the click handler below
        // relies on.
        requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)
            .registerCarrierNumberEditText(requireView().findViewById(R.id.edit_phone_number))

        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            // The number is read before validation but is only sent in the valid branch.
            val phone = requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)
                .getFullNumberWithPlus()
            // An invalid number never starts loading, so this branch has nothing to stop.
            if (!requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)
                    .isValidFullNumber
            ) {
                (requireActivity() as AppActivity).showGeneralMessage(
                    getString(R.string.invalid_number),
                    getString(R.string.invalid_number_message)
                )
            } else {
                (activity as AppActivity).onLoadingStart()
                // Loading started here is stopped by whichever of the errorMessage or otpRequested
                // observers fires next.
                viewModel.updatePhone(phone)
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            it?.let {
                (activity as AppActivity).onLoadingStop()
                (activity as AppActivity).showGeneralMessage(it)
                // Resetting to null after display stops a re-created view from showing the same
                // error again, because the null check above skips it.
                viewModel.errorMessage.value = null
            }
        }

        // Loading stops on every emission, including null and false, but only true moves on to the
        // OTP screen.
        viewModel.otpRequested.observe(viewLifecycleOwner){
            (activity as AppActivity).onLoadingStop()
            it?.let {
                if(it){
                    val direction = UpdatePhoneFragmentDirections.actionUpdatePhoneNumberFragmentToUpdatePhoneOTPFragment()
                    Navigation.findNavController(requireActivity(),
                            com.d6.schools.R.id.nav_host_drawer_fragment
                    )
                            .navigate(
                                    direction,
                                    RelayApplication.navOptions
                            )

                    // The observer is removed before the value is reset, so this fragment never
                    // sees the null. Clearing the stale true keeps a later return to this screen
                    // from navigating again straight away.
                    viewModel.otpRequested.removeObservers(viewLifecycleOwner)
                    viewModel.otpRequested.postValue(null)
                }
            }
        }
        (requireActivity() as AppActivity).showSoftKeyboard(requireView().findViewById(R.id.edit_phone_number))
    }
}
