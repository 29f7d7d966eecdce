/*
 * Bottom sheet that either sends the user to the app's store listing or collects written feedback,
 * chosen by the isNegative flag kept in its arguments. The rating view model is scoped to the
 * activity, and its ratingSubmitted and errorMessage values decide the outcome: each observer
 * reacts only to a non-null value and then sets it back to null. On the feedback path, the
 * activity display is blocked while the submission runs, and whichever of those two values arrives
 * first unblocks it.
 */
package za.co.d6.relay.presentation.fragments

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.databinding.DataBindingUtil

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import za.co.d6.relay.R
import za.co.d6.relay.databinding.FragmentRateAppBinding
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.viewModels.RateAppViewModel

class RateAppFragment() : ResponsiveBottomSheetDialogFragment() {

    // Kept in the arguments, so a sheet the system recreates stays the same kind.
    constructor(isNegative: Boolean) : this() {
        arguments = Bundle().apply { putBoolean(IS_NEGATIVE, isNegative) }
    }

    /**
     * requireArguments throws if the fragment was built with the no-argument constructor and no
     * arguments were set, so create the sheet through the Boolean constructor.
     */
    val isNegative: Boolean get() = requireArguments().getBoolean(IS_NEGATIVE)

    private lateinit var binding: FragmentRateAppBinding
    /**
     * sharedViewModel takes the activity's instance, so ratingSubmitted and errorMessage outlive
     * this sheet and are seen by any later sheet in the same activity.
     */
    private val viewModel: RateAppViewModel by sharedViewModel()

    interface OnFilterSheetDismissListener {
        fun onFilterSheetDismiss()
    }

    var onFilterSheetDismissListener: OnFilterSheetDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_rate_app,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.isNegative = isNegative

        // The positive sheet records a rating with no message as soon as its view is built, so
        // this runs again each time the view is recreated; the observer below clears its result
        // without showing anything.
        if (!isNegative) {
            viewModel.submitAppRating(false, null)
        }

        requireView().findViewById<Button>(R.id.button_dismiss).setOnClickListener {
            dismiss()
            onFilterSheetDismissListener?.onFilterSheetDismiss()
        }

        requireView().findViewById<Button>(R.id.button_rate_app).setOnClickListener {
            if (isNegative) {
                val message =
                    requireView().findViewById<EditText>(R.id.edit_feedback).text.toString()
                // The loader and display block stay up until ratingSubmitted or errorMessage arrives.
                requireView().findViewById<View>(R.id.loader_rating).visibility = View.VISIBLE
                (requireActivity() as AppActivity).blockDisplay()
                viewModel.submitAppRating(true, message)
            } else {
                val uri: Uri = Uri.parse("market://details?id=" + context!!.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it,
                // and the other two flags open it as its own task and document.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
                try {
                    context!!.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    // No store app installed, fall back to the web listing
                    context!!.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context!!.packageName)
                        )
                    )
                }
                // The positive path closes right away and does not wait for any view model result.
                dismiss()
            }
        }

        viewModel.ratingSubmitted.observe(viewLifecycleOwner) {
            if (it != null) {
                // Only the feedback sheet reacts with a thank-you dialog; on the positive sheet,
                // the automatic submission's result is simply consumed.
                if (isNegative) {
                    requireView().findViewById<View>(R.id.loader_rating).visibility = View.GONE
                    (requireActivity() as AppActivity).unblockDisplay()
                    dismiss()
                    MaterialAlertDialogBuilder(requireContext())
                        .setView(R.layout.dialog_thank_you_feedback)
                        .setPositiveButton(getString(R.string.ok), null)
                        .show()
                }
                // The value is cleared for either kind of sheet, so it does not replay to the next
                // observer of the shared view model.
                viewModel.ratingSubmitted.postValue(null)
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (it != null) {
                // Errors from either kind of sheet land here; the loader is hidden and the display
                // unblocked before the activity shows the message.
                requireView().findViewById<View>(R.id.loader_rating).visibility = View.GONE
                (requireActivity() as AppActivity).unblockDisplay()
                (requireActivity() as AppActivity).showGeneralMessage(it)
                viewModel.errorMessage.postValue(null)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onFilterSheetDismissListener?.onFilterSheetDismiss()
    }

    companion object {
        private const val IS_NEGATIVE = "isNegative"
    }
}
