/*
 * Bottom sheet that lets the user pick how a file is opened (external, online or download) and
 * then hands that choice to OpenFileFragment. File details arrive in the arguments Bundle and fill
 * the header. The saved preference decides which card is hidden, and a programmatic click on the
 * first visible card sets selectedMethod before either button can be used. "Once" opens the file
 * with the selection, while "Always" first saves it as the preference; both pass the same Bundle
 * on and dismiss this sheet.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import org.koin.android.ext.android.getDefaultScope
import za.co.d6.fileopener.FileIconManager
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.local.SharedPreferencesManager.Companion.FILE_OPEN_METHOD
import za.co.d6.relay.data.utils.Globals.FILE_OPEN_METHOD_DOWNLOAD
import za.co.d6.relay.data.utils.Globals.FILE_OPEN_METHOD_EXTERNAL
import za.co.d6.relay.data.utils.Globals.FILE_OPEN_METHOD_ONLINE
import za.co.d6.relay.databinding.DialogDownloadFileMethodBinding
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.views.CheckableCardView
import za.co.d6.relay.utils.FileHelper
import java.util.UUID

class FileMethodFragment : ResponsiveBottomSheetDialogFragment(), View.OnClickListener {

    lateinit var binding: DialogDownloadFileMethodBinding
    /**
     * Resolved from the Koin default scope when the fragment object is constructed, not in
     * onCreate.
     */
    val spm: SharedPreferencesManager = getDefaultScope().get()
    /**
     * Set only by onClick; the "Always" button dereferences it with !!, so the preselecting click
     * at the end of onViewCreated must run before that button is reachable.
     */
    var selectedMethod: String? = null

    /**
     * Not used by this sheet itself; openFile forwards it to OpenFileFragment.
     */
    private var onFilterSheetDismissListener: OpenFileFragment.OnFilterSheetDismissListener? = null

    fun setOnFilterSheetDismissListener(listener: OpenFileFragment.OnFilterSheetDismissListener?) {
        onFilterSheetDismissListener = listener
    }

    var id: UUID? = null
    var url: String? = null
    var fileName: String? = null
    var mimeType: String? = null
    var bytes: Long? = null
    var method: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires an "id" argument holding a UUID string, since UUID.fromString throws on a null
        // or malformed value. A missing "bytes" key yields 0 from getLong on a non-null Bundle.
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
    ): View? {

        binding = DialogDownloadFileMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textFileName.text = fileName
        // bytes and mimeType must be non-null here, so a null arguments Bundle fails at these !!
        // checks.
        binding.textFileSize.text = FileHelper.humanReadableByteCountSI(bytes!!)
        binding.imageFileType.setImageResource(FileIconManager.getFileIcon(mimeType!!))

        // The currently saved method is hidden so only the alternatives are offered
        val fileOpenMethod = spm.getValueString(FILE_OPEN_METHOD, FILE_OPEN_METHOD_EXTERNAL)
        // FILE_OPEN_METHOD_EXTERNAL is the fallback passed to the lookup. The when has no else
        // branch, so a saved value other than the three constants hides no card.
        when (fileOpenMethod) {
            FILE_OPEN_METHOD_EXTERNAL -> {
                requireView().findViewById<CheckableCardView>(R.id.button_method_external).visibility = View.GONE
            }

            FILE_OPEN_METHOD_ONLINE -> {
                requireView().findViewById<CheckableCardView>(R.id.button_method_online).visibility = View.GONE
            }

            FILE_OPEN_METHOD_DOWNLOAD -> {
                requireView().findViewById<CheckableCardView>(R.id.button_method_download).visibility = View.GONE
            }
        }

        binding.buttonMethodExternal.setOnClickListener(this)
        binding.buttonMethodOnline.setOnClickListener(this)
        binding.buttonMethodDownload.setOnClickListener(this)

        requireView().findViewById<Button>(R.id.button_once).setOnClickListener {
            openFile()
        }

        requireView().findViewById<Button>(R.id.button_always).setOnClickListener {
            spm.save(FILE_OPEN_METHOD, selectedMethod!!)
            openFile()
        }

        // Preselects the first visible card in the order external, online, download. Example: if
        // the saved method is online, the online card is hidden, so external is clicked and
        // selectedMethod becomes FILE_OPEN_METHOD_EXTERNAL.
        if (binding.buttonMethodExternal.isVisible){
            binding.buttonMethodExternal.performClick()
        } else if (binding.buttonMethodOnline.isVisible) {
            binding.buttonMethodOnline.performClick()
        } else {
            binding.buttonMethodDownload.performClick()
        }

    }

    private fun openFile() {
        val fragment = OpenFileFragment()
        // The same Bundle is passed on with the chosen method, and the dismiss listener with it.
        // This sheet is dismissed only after that one is shown.
        arguments?.putString("method", selectedMethod)
        fragment.arguments = arguments
        fragment.setOnFilterSheetDismissListener(onFilterSheetDismissListener)
        // The context cast fails with ClassCastException if the host activity is not an
        // AppActivity.
        fragment.show((context as AppActivity).supportFragmentManager, "OPEN_FILE_FRAGMENT")
        dismiss()
    }

    override fun onClick(v: View?) {
        // Each branch records the method and clears isSelected on the other two cards; the clicked
        // card's own selected state is not set here. A null view or any other id changes nothing.
        when (v?.id) {
            com.d6.schools.R.id.button_method_external -> {
                selectedMethod = FILE_OPEN_METHOD_EXTERNAL
                binding.buttonMethodOnline.isSelected = false
                binding.buttonMethodDownload.isSelected = false
            }
            com.d6.schools.R.id.button_method_online -> {
                selectedMethod = FILE_OPEN_METHOD_ONLINE
                binding.buttonMethodExternal.isSelected = false
                binding.buttonMethodDownload.isSelected = false
            }
            com.d6.schools.R.id.button_method_download -> {
                selectedMethod = FILE_OPEN_METHOD_DOWNLOAD
                binding.buttonMethodOnline.isSelected = false
                binding.buttonMethodExternal.isSelected = false

            }
        }
    }
}
