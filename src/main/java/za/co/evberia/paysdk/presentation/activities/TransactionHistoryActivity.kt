/*
 * Loads the statement through a TransactionHistoryViewModel that exposes two streams. The
 * transactions stream carries loading and error states and drives the header spinner, the list,
 * the retry dialog and re-authorisation. The wallet stream only supplies the balance. Both
 * observers are attached before the first fetch. fetchTransactionTransHistory is the only fetch
 * this screen calls, and it is used on first start, on retry and after a successful OTP.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.adapters.TransactionListAdapter
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.viewmodels.TransactionHistoryViewModel
import za.co.evberia.paysdk.presentation.views.WalletHeader
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * The wallet statement: the balance and every transaction, newest as the server orders them.
 */
internal class TransactionHistoryActivity : AppCompatActivity() {

    private val viewModel: TransactionHistoryViewModel by lazy {
        // Created lazily on first use in onCreate. The factory is given the application context.
        ViewModelProviders.of(this, TransactionHistoryViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(TransactionHistoryViewModel::class.java)
    }

    /**
     * Created on first access, which is when it is attached to the RecyclerView below.
     */
    private val adapter by lazy { TransactionListAdapter(this) }
    private var cellphoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_transaction_history)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.evberia_title_statement)
        // May be null; it is only passed to AuthUtils.authorize.
        cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER")
        // A value of 0 means no custom image was passed, so the header keeps its layout
        // background.
        intent.getIntExtra("CUSTOM_IMAGE", 0).takeIf { it != 0 }?.let { findViewById<WalletHeader>(R.id.evberia_wallet_header).setBackgroundResource(it) }

        findViewById<RecyclerView>(R.id.evberia_transactions).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.evberia_transactions).adapter = adapter

        // The transactions resource alone decides whether the header shows its spinner.
        viewModel.transactions.observe(this) {
            findViewById<WalletHeader>(R.id.evberia_wallet_header).setLoading(it?.status == Resource.Status.LOADING)
            // Data is applied whatever the status, so any list a LOADING or ERROR resource carries
            // is still shown.
            it?.data?.let { transactions -> adapter.updatePendingPayments(transactions) }
            when (it?.status) {
                // Assumes ERROR always carries an error. Retry refetches; cancel leaves the
                // statement.
                Resource.Status.ERROR -> AlertUtils.showRetryCancelAlert(this, it.error!!) { isRetry, _, _ ->
                    if (isRetry) viewModel.fetchTransactionTransHistory() else finish()
                }
                // The outcome comes back through onActivityResult.
                Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                else -> {}
            }
        }
        viewModel.wallet.observe(this) {
            // Resources without data, such as loading or error states, leave the last balance on
            // screen.
            val wallet = it?.data ?: return@observe
            findViewById<WalletHeader>(R.id.evberia_wallet_header).setBalance(wallet.availableBalance.toCurrencyString())
        }

        // After a configuration change the ViewModel keeps its data, so no new fetch is made.
        if (savedInstanceState != null) return
        if (AuthUtils.isAuthorized(this)) viewModel.fetchTransactionTransHistory() else AuthUtils.authorize(this, cellphoneNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != EvberiaPay.EVBERIA_OTP_ACTIVITY) return
        // Anything but OK from the OTP step closes the statement, because there is nothing it can
        // show unauthorised.
        if (resultCode == Activity.RESULT_OK) viewModel.fetchTransactionTransHistory() else finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
