/*
 * Shows and edits a token's daily spending limit, kept in a TokenFlowViewModel that is shared at
 * activity scope. onCreateView binds the views and fills them from the view model. It then
 * attaches a currency watcher that posts each edit back into tokenDailyLimitCents. updateContent
 * runs again whenever the fragment becomes visible.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.logic.extensions.toAmountLong
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.activities.DEFAULT_DAILY_LIMIT_AMOUNT
import za.co.evberia.paysdk.presentation.common.CurrencyTextWatcher
import za.co.evberia.paysdk.presentation.viewmodels.TokenFlowViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

class TokenDailyLimitFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so fragments that obtain it the same way share its LiveData.
     * The first access throws if the fragment is not attached, since activity and context are
     * forced non-null.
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
     * setMenuVisibility can run before onCreateView, while the lateinit views are still unset.
     * updateContent checks this flag so it never touches them too early.
     */
    private var contentIsReady: Boolean = false

    private lateinit var tokenDailyLimitEdit: EditText
    private lateinit var tokenDailyLimitHintText: TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.evberia_fragment_token_daily_limit, container, false)
        tokenDailyLimitEdit = v.findViewById(R.id.evberia_token_daily_limit)
        tokenDailyLimitHintText = v.findViewById(R.id.evberia_daily_limit_hint)

        contentIsReady = true
        // Fills the field before the watcher is added below, so this first setText does not post a
        // value back.
        updateContent()


        tokenDailyLimitEdit.addTextChangedListener(object : CurrencyTextWatcher(tokenDailyLimitEdit){

            override fun afterUpdate(s: Editable) {
                // postValue delivers later on the main thread, so reading
                // tokenDailyLimitCents.value right after this may still return the previous
                // amount.
                viewModel.tokenDailyLimitCents.postValue(tokenDailyLimitEdit.text.toString().toAmountLong())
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
        if (contentIsReady) {

            val limit = viewModel.tokenDailyLimitCents.value ?: DEFAULT_DAILY_LIMIT_AMOUNT

            // On the first call no watcher is attached, so a missing limit only displays the
            // default. Later calls pass setText through the watcher, which posts the shown amount
            // back to the view model.
            tokenDailyLimitEdit.setText(limit.toCurrencyString(""))

            viewModel.tokenCheckLiveData.value?.let {

                // The hint is set only once a token check result exists. Its "card/band" text is
                // replaced by the lowercase token type, so a type "BAND" gives "band".
                tokenDailyLimitHintText.text = getString(R.string.evberia_text_daily_spend_hint).replace("card/band",it.tokenType.lowercase())
            }
        }
    }
}
