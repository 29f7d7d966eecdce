/*
 * Shows the summary page of a token flow and keeps its fields in step with a TokenFlowViewModel
 * shared with the host activity. Edits to the name and notes go into the view model through
 * TokenFlowTextWatcher. The daily limit is turned into cents on each change. A tap on the image
 * area posts null to imagePickerLiveData, and any non-null URI that arrives there is drawn in the
 * image view. When the page becomes menu-visible, updateContent copies the view model's current
 * values back into the fields, but only after onCreateView has bound them.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.common.CurrencyTextWatcher
import za.co.evberia.paysdk.presentation.utils.TokenFlowTextWatcher
import za.co.evberia.paysdk.presentation.viewmodels.TokenFlowViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

class TokenSummaryFragment : Fragment() {

    /**
     * Created on first use from the host activity's ViewModelProviders, so every page of the flow
     * asking the same way shares one TokenFlowViewModel. Both activity and context must be
     * attached by then, or the !! throws.
     */
    private val viewModel: TokenFlowViewModel by lazy {
        ViewModelProviders.of(
            activity!!,
            TokenFlowViewModel.KodeinFactory(
                EvberiaPay.instance.kodein,
                context!!.applicationContext,
                EvberiaPay.environment
            )
        ).get(TokenFlowViewModel::class.java)
    }

    private lateinit var tokenDailyLimitEdit: EditText
    private lateinit var tokenNameEdit: EditText
    private lateinit var tokenNotesEdit: EditText
    private lateinit var tokenImage: ImageView
    private lateinit var tokenImageContainer: View

    /**
     * Holds the URI read in updateContent; it is written only there.
     */
    private var imageUri: Uri? = null

    /** setMenuVisibility can run before onCreateView; updateContent waits for the views. */
    private var contentReady: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.evberia_fragment_token_summary, container, false)
        tokenDailyLimitEdit = view.findViewById(R.id.evberia_token_daily_limit)
        tokenNameEdit = view.findViewById(R.id.evberia_token_name)
        tokenNotesEdit = view.findViewById(R.id.evberia_token_notes)
        tokenImage = view.findViewById(R.id.evberia_token_image)
        tokenImageContainer = view.findViewById(R.id.evberia_token_image_container)

        // Each keystroke goes straight to the view model, so typed values survive page switches
        // and updateContent can restore them.
        tokenNameEdit.addTextChangedListener(TokenFlowTextWatcher.create(viewModel.tokenNameLiveData))
        tokenNotesEdit.addTextChangedListener(TokenFlowTextWatcher.create(viewModel.tokenNotesLiveData))

        tokenImageContainer.setOnClickListener {
            // Null is posted only as a signal; the observer below skips null, so the image changes
            // only when a real URI is posted later.
            viewModel.imagePickerLiveData.postValue(null)
        }

        tokenDailyLimitEdit.addTextChangedListener(CurrencyTextWatcher(tokenDailyLimitEdit))

        tokenDailyLimitEdit.addTextChangedListener(object : CurrencyTextWatcher(tokenDailyLimitEdit) {

            // Commas are stripped as grouping separators and the rand value is rounded to whole
            // cents, e.g. "1,250.50" gives 125050.
            override fun afterUpdate(s: Editable) {
                viewModel.tokenDailyLimitCents.postValue(
                    Math.round(
                        tokenDailyLimitEdit.text.toString().replace(",", "")
                            .toDouble() * 100
                    )
                )
            }
        })

        viewModel.imagePickerLiveData.observe(viewLifecycleOwner, Observer<Uri> {
            if (it != null) {
                // The old drawable is cleared before the new URI is loaded into the same view.
                tokenImage.setImageResource(android.R.color.transparent)
                tokenImage.setImageURI(it)
            }
        })

        // Set last, so updateContent never reaches the lateinit views before they are assigned.
        contentReady = true
        return view
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Only becoming visible refreshes the fields; hiding leaves them as they are.
        if (menuVisible) {
            updateContent()
        }
    }

    private fun updateContent() {
        if (!contentReady) return
        // A missing limit falls back to 0 cents.
        val cents = viewModel.tokenDailyLimitCents.value ?: 0
        val amount = cents.toCurrencyString("")

        // setText fires the watchers added in onCreateView, so these values are written back into
        // the view model as well.
        tokenDailyLimitEdit.setText(amount)
        tokenNameEdit.setText(viewModel.tokenNameLiveData.value)
        tokenNotesEdit.setText(viewModel.tokenNotesLiveData.value)
        imageUri = viewModel.tokenImageUriLiveData.value
        // A null URI keeps whatever image is already shown.
        if (imageUri != null) {
            tokenImage.setImageURI(imageUri)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page starts with its user-visible hint off.
        setUserVisibleHint(false)
    }
}
