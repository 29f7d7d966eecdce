/*
 * Shows one of three welcome pages, chosen by a screen index passed in the arguments bundle, and
 * colours key words in its title. newInstance stores the index, onCreate reads it back, and
 * onCreateView inflates the matching layout. Each title view is looked up by its own id, and its
 * block runs only when that view exists in the inflated layout. The span range comes from where
 * the word sits in the view's current text. The spanned string resource then replaces that text.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import za.co.evberia.paysdk.R

private const val ARG_SCREEN_NUM = "ARG_SCREEN_NUM"

class WelcomeFragment : Fragment() {

    /**
     * Stays 0 when no arguments were set, which gives the first page.
     */
    private var screenNum = 0

    companion object {
        /**
         * Passing the index through arguments rather than a constructor lets it be read again in
         * onCreate when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(screenIndex: Int) =
            WelcomeFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SCREEN_NUM, screenIndex)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is missing, so a bundle without it also gives the
            // first page.
            screenNum = it.getInt(ARG_SCREEN_NUM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val resource = when (screenNum) {
            // Indexes 0 to 2 pick their own page; anything else, including negative values, falls
            // back to the first layout.
            0 -> R.layout.evberia_fragment_welcome_first
            1 -> R.layout.evberia_fragment_welcome_second
            2 -> R.layout.evberia_fragment_welcome_third
            else -> R.layout.evberia_fragment_welcome_first
        }
        val rootView = inflater.inflate(resource, container, false)
        val title1 = rootView.findViewById<TextView>(R.id.evberia_welcome_1_title)
        // The ?.let skips this block when the layout has no first-page title view.
        title1?.let {
            val wordToSpan: Spannable = SpannableString(getString(R.string.evberia_you_have_a))
            // The start index comes from the view's existing text, and the end is that start plus
            // the word's length, so the span covers exactly the word.
            wordToSpan.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.evberia_primary_color
                    )
                ),
                it.text.indexOf("CASHLESS"),
                it.text.indexOf("CASHLESS") + "CASHLESS".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // SPANNABLE keeps the colour span when the text is set.
            it.setText(wordToSpan, TextView.BufferType.SPANNABLE)
        }
        val title2 = rootView.findViewById<TextView>(R.id.evberia_welcome_2_title)
        // Same steps as the first title, colouring CREDITS in its own string resource.
        title2?.let {
            val wordToSpan2: Spannable = SpannableString(getString(R.string.evberia_you_can_add_money))
            wordToSpan2.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.evberia_primary_color
                    )
                ),
                it.text.indexOf("CREDITS"),
                it.text.indexOf("CREDITS") + "CREDITS".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setText(wordToSpan2, TextView.BufferType.SPANNABLE)
        }
        val title3 = rootView.findViewById<TextView>(R.id.evberia_welcome_3_title)
        title3?.let {
            // One string takes two spans here, for CARDS and BANDS, each placed from its word's
            // position in the current text.
            val wordToSpan2: Spannable = SpannableString(getString(R.string.evberia_also_link_wallet))
            wordToSpan2.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.evberia_primary_color
                    )
                ),
                it.text.indexOf("CARDS"),
                it.text.indexOf("CARDS") + "CARDS".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The second span is added to the same string, so both words are coloured when it is
            // set once below.
            wordToSpan2.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.evberia_primary_color
                    )
                ),
                it.text.indexOf("BANDS"),
                it.text.indexOf("BANDS") + "BANDS".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Set only after both spans are applied, so the view gets both colours in one update.
            it.setText(wordToSpan2, TextView.BufferType.SPANNABLE)
        }
        return rootView
    }
}
