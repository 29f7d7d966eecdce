/*
 * Lists the payments made with one token and shows the token's name as the toolbar subtitle. The
 * loader and the empty-state text follow the fetch stream. Errors offer a retry, and an
 * unauthorised answer finishes with EVBERIA_RESULT_UN_AUTH so the caller handles authorisation.
 */
package za.co.evberia.paysdk.presentation.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.adapters.TokenPaymentListAdapter
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.viewmodels.PaymentHistoryViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * The payments made with one card/band (extra "TOKEN_ID_EXTRA"). A 401 goes back to the caller,
 * which authorises again.
 */
class PaymentHistoryActivity : AppCompatActivity() {

    private val viewModel: PaymentHistoryViewModel by lazy {
        ViewModelProviders.of(this, PaymentHistoryViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(PaymentHistoryViewModel::class.java)
    }

    /**
     * Created with the activity; it is attached to the list in onCreate before any data arrives.
     */
    private val adapter = TokenPaymentListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_payment_history)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.evberia_title_payment_history)

        findViewById<RecyclerView>(R.id.evberia_payments).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.evberia_payments).adapter = adapter

        // A missing extra throws here.
        val tokenID = intent.getStringExtra("TOKEN_ID_EXTRA")!!
        // Runs on every create, including after rotation, so each recreation starts a new fetch
        // and observes it with this activity as owner.
        viewModel.fetchHistory(tokenID).observe(this) {
            // GONE removes the loader from the layout whenever the stream is not loading,
            // including before the first state.
            findViewById<ProgressBar>(R.id.evberia_loader).visibility = if (it?.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    supportActionBar?.subtitle = it.data?.token?.name
                    // Null payments count as an empty list.
                    adapter.updatePendingPayments(it.data?.payments ?: emptyList())
                    // itemCount is read after the update, so the empty text shows exactly when the
                    // new list has no rows.
                    findViewById<TextView>(R.id.evberia_text_empty).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }
                Resource.Status.ERROR -> AlertUtils.showRetryCancelAlert(this, it.error!!) { isRetry, _, _ ->
                    if (isRetry) viewModel.fetchHistory(tokenID) else finish()
                }
                Resource.Status.UNAUTHORIZED -> {
                    // No retry here: the caller is expected to authorise and reopen.
                    setResult(EvberiaPay.EVBERIA_RESULT_UN_AUTH)
                    finish()
                }
                else -> {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
