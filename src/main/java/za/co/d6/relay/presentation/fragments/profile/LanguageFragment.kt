/*
 * Shows a bottom sheet of radio buttons: a system-default entry followed by one entry per tag in
 * supported_languages. The current choice is tracked in selectedLanguage. Done applies the choice
 * as the app locale through AppCompatDelegate, stores or removes it in SharedPreferencesManager,
 * notifies the optional listener and dismisses. onCreateView must load languages before
 * onViewCreated reads it.
 */
package za.co.d6.relay.presentation.fragments.profile

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.component.KoinComponent
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.presentation.fragments.ResponsiveBottomSheetDialogFragment

class LanguageFragment : ResponsiveBottomSheetDialogFragment(), KoinComponent {
    /**
     * Null stands for "follow the system locale".
     */
    private var selectedLanguage: String? = null
    val spm: SharedPreferencesManager = getDefaultScope().get()

    private lateinit var languages: Array<String>

    interface OnLanguageChangedListener {
        fun onLanguageChanged()
    }

    /**
     * Invoked after the new locale has been applied and stored.
     */
    var onLanguageChangedListener: OnLanguageChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        languages = resources.getStringArray(R.array.supported_languages)
        return inflater.inflate(R.layout.fragment_languages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the first app-specific locale if one is set, otherwise the device default.
        val languageTag = if (!AppCompatDelegate.getApplicationLocales().isEmpty) {
            AppCompatDelegate.getApplicationLocales().get(0)
        } else {
            Locale.getDefault()
        }

        // Preselects only on an exact tag match. For example, an app locale of "en-ZA" with only
        // "en" in the array gives null, so the default entry is checked.
        selectedLanguage = if (languageTag != null) {
            if (languages.contains(languageTag.toLanguageTag())) {
                languageTag.toLanguageTag()
            } else {
                null
            }
        } else {
            null
        }

        // Added before the loop so the default entry is always first in the group.
        val defaultButton = LayoutInflater.from(requireContext())
            .inflate(R.layout.list_item_radio, null, false) as RadioButton
        defaultButton.text = getString(R.string.system_default)
        requireView().findViewById<RadioGroup>(R.id.radio_group_lang)
            .addView(defaultButton)

        if (selectedLanguage == null) defaultButton.isChecked = true

        // The RadioGroup unchecks the other buttons, so only the checked branch needs to update
        // the selection.
        defaultButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedLanguage = null
            }
        }


        for (language in languages) {
            val locale = Locale.forLanguageTag(language)
            val button = LayoutInflater.from(requireContext())
                .inflate(R.layout.list_item_radio, null, false) as RadioButton
            // Names each language in itself with its first letter capitalized, for example
            // "français" becomes "Français".
            val displayName = locale.getDisplayName(locale).let { input ->
                if (input.isNotEmpty()) {
                    input[0].uppercase() + input.substring(1)
                } else {
                    input
                }
            }
            button.text = displayName

            requireView().findViewById<RadioGroup>(R.id.radio_group_lang)
                .addView(button)

            // The raw tag is read back from the button in the listener below.
            button.tag = language

            if (selectedLanguage == language) button.isChecked = true

            button.setOnCheckedChangeListener { button, isChecked ->
                if (isChecked) {
                    selectedLanguage = button.tag as String
                }
            }
        }

        requireView().findViewById<TextView>(R.id.button_done).setOnClickListener {

            // Below API 33 the current system locale is read from the locale list on API 24 and
            // up, or from the deprecated single locale before that. It is then applied and saved
            // explicitly. From API 33 on, only the stored preference is removed.
            if (selectedLanguage == null) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    val systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Resources.getSystem().configuration.locales.get(0)
                    } else {
                        @Suppress("DEPRECATION")
                        Resources.getSystem().configuration.locale
                    }
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(
                            systemLocale.toLanguageTag()
                        )
                    )

                    spm.save(
                        SharedPreferencesManager.APP_LANGUAGE,
                        systemLocale.toLanguageTag()
                    )
                } else {
                    spm.removeValue(SharedPreferencesManager.APP_LANGUAGE)
                }

                onLanguageChangedListener?.onLanguageChanged()
            } else {
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.forLanguageTags(
                        selectedLanguage
                    )
                )

                // The assertion is needed because selectedLanguage is a mutable property, so the
                // null check above gives no smart cast.
                spm.save(SharedPreferencesManager.APP_LANGUAGE, selectedLanguage!!)

                onLanguageChangedListener?.onLanguageChanged()
            }


            // Dismisses in both branches once the locale has been applied.
            dismiss()
        }
    }
}
