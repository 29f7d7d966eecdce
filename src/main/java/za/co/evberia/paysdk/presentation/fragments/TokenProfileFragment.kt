/*
 * Lets the user edit a token's name, notes and picture, kept in a TokenFlowViewModel shared at
 * activity scope. onCreateView binds the views and fills them once from the view model. It then
 * attaches watchers that write name and notes back, and an observer that loads a chosen picture.
 * Tapping the picture posts null to imagePickerLiveData as a request, and only non-null values
 * posted there are drawn. updateContent repeats the fill each time the fragment becomes visible,
 * and prefers a local image URI over a remote URL.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.presentation.utils.PicassoUtils
import za.co.evberia.paysdk.presentation.utils.TokenFlowTextWatcher
import za.co.evberia.paysdk.presentation.viewmodels.TokenFlowViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

class TokenProfileFragment : Fragment() {


    /**
     * Activity-scoped like the other token flow screens. The first access throws if the fragment
     * is not attached, because activity and context are forced non-null.
     */
    private val viewModel: TokenFlowViewModel by lazy {
        ViewModelProviders.of(
            activity!!, TokenFlowViewModel.KodeinFactory(
                EvberiaPay.instance.kodein,
                context!!.applicationContext,
                EvberiaPay.environment
            )
        )[TokenFlowViewModel::class.java]
    }

    /**
     * Guards updateContent against calls from setMenuVisibility that arrive before onCreateView
     * has assigned the lateinit views.
     */
    private var contentReady: Boolean = false
    /**
     * Holds the last local image URI that updateContent read from the view model.
     */
    private var imageUri: Uri? = null

    private lateinit var tokenNameEdit: EditText
    private lateinit var tokenNotesEdit: EditText
    private lateinit var tokenImage: ImageView
    private lateinit var tokenProfileText: TextView

    /**
     * Picasso.get() returns the library's shared instance, and lazy defers fetching it until the
     * first image load.
     */
    private val picasso: Picasso by lazy {
        Picasso.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.evberia_fragment_token_profile, container, false)

        tokenNameEdit = v.findViewById(R.id.evberia_token_name)
        tokenNotesEdit = v.findViewById(R.id.evberia_token_notes)
        tokenImage = v.findViewById(R.id.evberia_token_image)
        tokenProfileText = v.findViewById(R.id.evberia_profile_title)

        tokenNotesEdit.imeOptions = EditorInfo.IME_ACTION_DONE
        // Plain text input without the multi-line flag keeps the keyboard's action key as the Done
        // set above, instead of a newline.
        tokenNotesEdit.setRawInputType(InputType.TYPE_CLASS_TEXT)

        //Force sync
        contentReady = true
        // Runs before the text watchers are attached, so filling the fields here does not echo
        // their values back into the LiveData.
        updateContent()

        //Simple text view binding
        tokenNameEdit.addTextChangedListener(TokenFlowTextWatcher.create(viewModel.tokenNameLiveData))
        tokenNotesEdit.addTextChangedListener(TokenFlowTextWatcher.create(viewModel.tokenNotesLiveData))

        //Token image
        tokenImage.setOnClickListener {

            // Null acts as a pick request. The observer below skips null, so this tap by itself
            // changes no image.
            viewModel.imagePickerLiveData.postValue(null)
        }
        // Using viewLifecycleOwner ends delivery once this view is destroyed, so loads stop
        // targeting a discarded tokenImage.
        viewModel.imagePickerLiveData.observe(viewLifecycleOwner, Observer {

            if (it != null) {

                picasso.load(it).placeholder(R.drawable.evberia_default_token_profile).into(
                    tokenImage, PicassoUtils.newCircleImageTransformCallback(
                        tokenImage,
                        resources
                    )
                )
            }
        })

        return v
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        //Refresh content whenever the fragment becomes visible
        if (menuVisible) {
            updateContent()
        }
    }

    private fun updateContent() {
        if (!contentReady) {
            return
        }

        // On later calls these setText values go through the watchers attached in onCreateView,
        // which write the same text back to the LiveData.
        tokenNameEdit.setText(viewModel.tokenNameLiveData.value)
        tokenNotesEdit.setText(viewModel.tokenNotesLiveData.value)

        viewModel.tokenCheckLiveData.value?.let {

            tokenProfileText.text =
                getString(R.string.evberia_text_profile_header).replace(
                    "card/band",
                    it.tokenType.lowercase()
                )
        }

        imageUri = viewModel.tokenImageUriLiveData.value
        val imageUrl = viewModel.tokenImageUrlLiveData.value

        // A local URI wins over the URL, and the URL is used only when it is non-empty. With
        // neither, the image view keeps whatever it already showed.
        if (imageUri != null) {

            picasso.load(imageUri).into(
                tokenImage,
                PicassoUtils.newCircleImageTransformCallback(tokenImage, resources)
            )

        } else if (imageUrl != null && imageUrl.isNotEmpty()) {

            // Only the remote load sets a placeholder, which shows while the download is pending.
            picasso.load(imageUrl).placeholder(R.drawable.evberia_default_token_profile).into(
                tokenImage,
                PicassoUtils.newCircleImageTransformCallback(tokenImage, resources)
            )
    } }

}
