/*
 * Reads the server environment and app mode from shared preferences and derives the base URL and
 * app id from them. It also hands out a click listener that opens a dialog for changing them. The
 * dialog preselects the stored values; Save writes environment, mode, debug OTP flag and custom id
 * in that order and only then tells the listener, while Cancel changes nothing.
 */
package za.co.d6.relay.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.DialogModeBinding

/**
 * The environment (which server) and mode (which app id) the app runs in, and the hidden dialog
 * that switches them.
 */
class EnvModeHelper(private val context: Context) : KoinComponent {

    /**
     * Called once the new values are saved, with the environment and mode that were chosen.
     */
    interface OnModeChangeListener {
        fun onEnvModeChanged(env: String, mode: String)
    }

    private val spm: SharedPreferencesManager = get()

    /**
     * Production is passed as the default for when no environment is stored.
     */
    fun getEnv(): String = spm.getValueString(SharedPreferencesManager.ENV, Globals.ENV_PROD)

    fun getMode(): String = spm.getValueString(SharedPreferencesManager.MODE, Globals.MODE_DEFAULT)

    /**
     * Any environment other than staging, including an unknown value, gives the production URL.
     */
    fun getBaseURL(): String = if (getEnv() == Globals.ENV_STAGING) {
        context.getString(R.string.base_url_staging)
    } else {
        context.getString(R.string.base_url_prod)
    }

    /**
     * In custom mode the stored custom id is used, and a blank one falls back to the default id;
     * any mode without its own branch gets the default id.
     */
    fun getAppID(): String = when (getMode()) {
        Globals.MODE_THE_LAB -> context.getString(R.string.app_id_lab)
        Globals.MODE_SALES -> context.getString(R.string.app_id_sales)
        Globals.MODE_CUSTOM -> spm.getValueString(SharedPreferencesManager.CUSTOM_APP_ID)
            .ifBlank { context.getString(R.string.app_id_default) }
        else -> context.getString(R.string.app_id_default)
    }

    /**
     * Each click builds and opens a fresh dialog that reports to the given listener.
     */
    fun getOnClickListener(listener: OnModeChangeListener): View.OnClickListener =
        View.OnClickListener { showDialog(listener) }

    private fun showDialog(listener: OnModeChangeListener) {
        val binding = DialogModeBinding.inflate(LayoutInflater.from(context))
        // Pairs each mode with its radio button; used to preselect the stored mode and, on Save,
        // to find the key of the checked one.
        val modes = mapOf(
            Globals.MODE_DEFAULT to binding.radioDefault,
            Globals.MODE_THE_LAB to binding.radioLab,
            Globals.MODE_SALES to binding.radioSales,
            Globals.MODE_CUSTOM to binding.radioCustom,
            Globals.MODE_PLAY_STORE to binding.radioPlayStore,
            Globals.MODE_TRANSLATOR to binding.radioTranslator
        )
        (if (getEnv() == Globals.ENV_STAGING) binding.radioStaging else binding.radioProd).isChecked = true
        (modes[getMode()] ?: binding.radioDefault).isChecked = true
        // The checkbox starts from the stored flag, which is false when nothing is stored.
        binding.checkboxOtp.isChecked = spm.getValueBoolean(SharedPreferencesManager.DEBUG_OTPS, false)
        binding.editCustomAppId.setText(spm.getValueString(SharedPreferencesManager.CUSTOM_APP_ID))
        // The custom id field can be edited only while Custom is selected; the mode group's
        // listener below keeps this in step as the choice changes.
        binding.editCustomAppId.isEnabled = binding.radioCustom.isChecked
        // The debug group shows only while staging is selected, here and in the environment
        // group's listener below.
        binding.groupDebug.visibility = if (binding.radioStaging.isChecked) View.VISIBLE else View.GONE
        binding.groupMode.setOnCheckedChangeListener { _, _ ->
            binding.editCustomAppId.isEnabled = binding.radioCustom.isChecked
        }
        binding.groupEnv.setOnCheckedChangeListener { _, _ ->
            binding.groupDebug.visibility = if (binding.radioStaging.isChecked) View.VISIBLE else View.GONE
        }

        // The negative button has no handler, so Cancel only closes the dialog.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.env_mode_title)
            .setView(binding.root)
            .setNegativeButton(R.string.env_mode_cancel, null)
            .setPositiveButton(R.string.env_mode_save) { _, _ ->
                val env = if (binding.radioStaging.isChecked) Globals.ENV_STAGING else Globals.ENV_PROD
                // Takes the key of the mode whose radio is checked; preselection has already
                // checked one, the stored mode or Default.
                val mode = modes.entries.first { it.value.isChecked }.key
                spm.save(SharedPreferencesManager.ENV, env)
                spm.save(SharedPreferencesManager.MODE, mode)
                // Debug OTPs belong to staging only
                spm.save(
                    SharedPreferencesManager.DEBUG_OTPS,
                    env == Globals.ENV_STAGING && binding.checkboxOtp.isChecked
                )
                // The custom id is saved trimmed even when another mode is chosen, so it is still
                // there after a later switch back to Custom.
                spm.save(
                    SharedPreferencesManager.CUSTOM_APP_ID,
                    binding.editCustomAppId.text.toString().trim()
                )
                // Runs after every value has been saved, so the listener already reads the new
                // settings.
                listener.onEnvModeChanged(env, mode)
            }
            .show()
    }
}
