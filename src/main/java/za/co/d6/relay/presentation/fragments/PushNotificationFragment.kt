/*
 * Asks the user to allow push notifications from a bottom sheet that opens fully expanded and
 * counts how often it has been shown. On Android 13 and later, the next button starts the system
 * POST_NOTIFICATIONS permission request. On older versions it shows a message through the host
 * activity instead. Either button closes the sheet, and every dismissal is passed to the listener
 * set through setOnSheetDismissListener.
 */
package za.co.d6.relay.presentation.fragments

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.koin.android.ext.android.get

import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.databinding.FragmentPushNotificationBinding
import za.co.d6.relay.presentation.activities.AppActivity

class PushNotificationFragment : ResponsiveBottomSheetDialogFragment() {

    interface OnSheetDismissListener {
        fun oSheetDismiss()
    }

    private val spm: SharedPreferencesManager = get()
    private lateinit var binding: FragmentPushNotificationBinding
    /**
     * This is a plain field and is not saved with the fragment's state, so a fragment recreated by
     * the system starts with no listener until one is set again.
     */
    private var onSheetDismissListener: OnSheetDismissListener? = null

    /**
     * Registered as a property initializer so it exists at construction; the Activity Result API
     * requires registration before the fragment reaches STARTED.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        }

    fun getOnSheetDismissListener(): OnSheetDismissListener? {
        return onSheetDismissListener
    }

    fun setOnSheetDismissListener(onSheetDismissListener: OnSheetDismissListener?) {
        this.onSheetDismissListener = onSheetDismissListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPushNotificationBinding.inflate(inflater)
        // The counter goes up each time the view is created, so a view recreated after a
        // configuration change counts again; for example, a stored 2 becomes 3.
        spm.save(
            SharedPreferencesManager.PUSH_POPUP_SHOWN_TIMES,
            spm.getValueInt(SharedPreferencesManager.PUSH_POPUP_SHOWN_TIMES) + 1
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {

            buttonNext.setOnClickListener {
                // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, the
                // fallback message is built with the app name inserted, and the cast requires the
                // host activity to be an AppActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    (requireActivity() as AppActivity).showGeneralMessage(
                        String.format(
                            getString(R.string.push_notification_fallback_message),
                            getString(R.string.icon_app_name)
                        )
                    )
                }
                // The sheet closes straight away in both branches, without waiting for the
                // permission result.
                dismiss()
            }

            buttonNotNow.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This relies on the content view's direct parent carrying the BottomSheetBehavior, since
        // BottomSheetBehavior.from throws otherwise. Setting STATE_EXPANDED on every start shows
        // the whole sheet rather than a collapsed peek.
        val parent: View = requireView().parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onSheetDismissListener?.oSheetDismiss()
    }
}
