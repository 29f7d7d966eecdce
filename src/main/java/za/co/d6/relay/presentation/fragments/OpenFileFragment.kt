/*
 * Shows a bottom sheet for one file and hands the file off right away, by one of three methods: an
 * external app, an online viewer or a download. onCreate reads the arguments, and onViewCreated
 * then picks the method, starts the hand-off and logs an analytics event. The online path finishes
 * asynchronously, when the view model's viewerURL or errorMessage observer fires. The view model's
 * fileOpened flag is cleared when the view is built and set once a hand-off starts, which lets
 * onResume close the sheet when the user comes back.
 */
package za.co.d6.relay.presentation.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.UUID

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import za.co.d6.fileopener.FileIconManager
import za.co.d6.fileopener.FileOpener
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.DialogDownloadFileBinding
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.utils.FileHelper
import za.co.d6.relay.viewModels.FileOpenerViewModel

class OpenFileFragment : ResponsiveBottomSheetDialogFragment() {

    val spm: SharedPreferencesManager = get()
    val firebaseAnalytics: FirebaseAnalytics = get()
    lateinit var binding: DialogDownloadFileBinding
    /**
     * These fields are filled from the fragment arguments in onCreate, and onViewCreated
     * force-unwraps bytes and mimeType, so both must be present by then.
     */
    var id: UUID? = null
    var url: String? = null
    var fileName: String? = null
    var mimeType: String? = null
    var bytes: Long? = null
    var method: String? = null
    private val viewModel: FileOpenerViewModel by viewModel()

    interface OnFilterSheetDismissListener {
        fun onFilterSheetDismiss()
    }

    /**
     * This is called from onDismiss, so it fires on every close, including the dismiss done by the
     * method button.
     */
    private var onFilterSheetDismissListener: OnFilterSheetDismissListener? = null

    fun setOnFilterSheetDismissListener(listener: OnFilterSheetDismissListener?) {
        onFilterSheetDismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // UUID.fromString throws if the id argument is missing or is not a UUID string. getLong
        // returns 0 for a missing key, so bytes is null only when there are no arguments at all.
        id = UUID.fromString(arguments?.getString("id"))
        url = arguments?.getString("url")
        fileName = arguments?.getString("fileName")
        mimeType = arguments?.getString("mimeType")
        bytes = arguments?.getLong("bytes")
        method = arguments?.getString("method")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDownloadFileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is reset first, so a true value left in the view model from an earlier view cannot
        // make onResume close this sheet too early.
        viewModel.fileOpened.value = false
        binding.textFileName.text = fileName
        binding.textFileSize.text = FileHelper.humanReadableByteCountSI(bytes!!)
        binding.imageFileType.setImageResource(FileIconManager.getFileIcon(mimeType!!))
        binding.textError.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE

        // An explicit method argument wins; without one, the stored preference is used, and it
        // defaults to the external app.
        if (method == null) {
            method = spm.getValueString(
                SharedPreferencesManager.FILE_OPEN_METHOD,
                Globals.FILE_OPEN_METHOD_EXTERNAL
            )
        }

        // A method that matches none of the three branches starts no hand-off, so the progress bar
        // keeps showing and fileOpened stays false.
        if (method == Globals.FILE_OPEN_METHOD_EXTERNAL) {
            binding.textMethod.text = getString(R.string.external_app)
            binding.imageMethod.setImageResource(R.drawable.ic_smartphone)
            FileOpener.openFile(context, url, mimeType, fileName){}
            // postValue applies the flag on a later main-thread pass, which is enough because it
            // only has to be true when onResume runs after the user returns from the other app.
            viewModel.fileOpened.postValue(true)
        } else if (method == Globals.FILE_OPEN_METHOD_ONLINE) {
            binding.textMethod.text = getString(R.string.view_online)
            binding.imageMethod.setImageResource(R.drawable.ic_view_online)
            // Nothing is opened here; the viewerURL observer below opens the returned URL, or the
            // errorMessage observer reports a failure.
            viewModel.getFileComponentViewerURL(this.id!!)
        } else if (method == Globals.FILE_OPEN_METHOD_DOWNLOAD) {
            binding.textMethod.text = getString(R.string.download)
            binding.imageMethod.setImageResource(R.drawable.ic_download)
            FileOpener.defaultOpeningMethod(requireContext(), url)
            viewModel.fileOpened.postValue(true)
        }

        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, method)
            putString(FirebaseAnalytics.Param.ITEM_ID, id.toString())
        }

        firebaseAnalytics.logEvent("open_file", bundle)

        // The chooser sheet gets the same arguments, so it describes the same file, and this sheet
        // is dismissed after the chooser is shown.
        requireView().findViewById<TextView>(R.id.button_method).setOnClickListener {
            val fileMethodFragment = FileMethodFragment()
            fileMethodFragment.arguments = arguments
            fileMethodFragment.show((context as AppActivity).supportFragmentManager, "OPEN_FILE_METHOD_FRAGMENT")
            dismiss()
        }

        viewModel.viewerURL.observe(viewLifecycleOwner) {
            if (it != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(it)
                startActivity(intent)
                viewModel.fileOpened.postValue(true)
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.textError.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                // The error is cleared after handling, so LiveData does not replay it when the
                // observer is attached again.
                viewModel.errorMessage.postValue(null)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onFilterSheetDismissListener?.onFilterSheetDismiss()
    }

    override fun onResume() {
        super.onResume()
        // Close the sheet when returning after the file has been handed off
        if (isAdded && isVisible && viewModel.fileOpened.value == true) {
            dismiss()
        }
    }
}
