/*
 * Lets an authorized user pay a merchant: it shows the wallet balance, takes an amount, asks the
 * view model to create the payment and then opens PayActivity for it. Two LiveData streams
 * observed in onCreate drive the screen. wallet fills the header. payment toggles the progress bar
 * and, depending on its status, starts PayActivity, shows an alert or restarts authorization.
 * Authorization and payment outcomes come back through onActivityResult, and the payment's result
 * code and data are passed straight on to this activity's caller.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.toAmountLong
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.common.CurrencyTextWatcher
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.viewmodels.CreatePaymentViewModel
import za.co.evberia.paysdk.presentation.views.WalletHeader
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * Extra keys the caller uses to pass the merchant and the payment reference; MERCHANT_ID is
 * required.
 */
const val MERCHANT_ID = "MERCHANT_ID"
const val MERCHANT_NAME = "MERCHANT_NAME"
const val PAYMENT_REFERENCE = "REFERENCE"

/**
 * Asks for the amount to pay a merchant, creates the payment and opens it; the payment's result is
 * handed on to the caller.
 */
class CreatePaymentActivity : AppCompatActivity() {

    /**
     * Obtained through the provider, so the same view model and its LiveData outlive configuration
     * changes.
     */
    private val viewModel: CreatePaymentViewModel by lazy {
        ViewModelProviders.of(this, CreatePaymentViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(CreatePaymentViewModel::class.java)
    }

    private var cellphoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_create_payment)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.evberia_title_pay)
        // Kept so it can be passed on to authorization and to PayActivity.
        cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER")

        val merchantID = intent.getStringExtra(MERCHANT_ID)!!
        // A missing reference becomes an empty string, which is both shown and sent.
        val reference = intent.getStringExtra(PAYMENT_REFERENCE) ?: ""
        findViewById<TextView>(R.id.evberia_text_merchant_name).text = intent.getStringExtra(MERCHANT_NAME)
        findViewById<TextView>(R.id.evberia_text_reference).text = reference
        val amountEdit = findViewById<EditText>(R.id.evberia_edit_amount)
        amountEdit.addTextChangedListener(CurrencyTextWatcher(amountEdit))

        findViewById<AppCompatButton>(R.id.evberia_button_pay).setOnClickListener {
            val amount = amountEdit.text.toString().toAmountLong()
            // A parsed amount below 1 is rejected before any request is made.
            if (amount < 1) {
                AlertUtils.showOkAlert(this, GenericMessage(getString(R.string.evberia_title_invalid_amount), getString(R.string.evberia_message_top_up_amount_cannot_be_zero)))
                return@setOnClickListener
            }
            viewModel.requestCreatePayment(merchantID, reference, amount)
        }

        viewModel.wallet.observe(this) {
            // Updates without wallet data, such as loading or error states, leave the header
            // unchanged.
            val wallet = it?.data ?: return@observe
            findViewById<WalletHeader>(R.id.evberia_wallet_header).setBalance(wallet.availableBalance.toCurrencyString())
        }
        viewModel.payment.observe(this) {
            // The progress bar is shown only while the payment request is loading.
            findViewById<ProgressBar>(R.id.evberia_progress).visibility = if (it?.status == Resource.Status.LOADING) View.VISIBLE else View.INVISIBLE
            when (it?.status) {
                Resource.Status.SUCCESS -> startActivityForResult(Intent(this, PayActivity::class.java).apply {
                    putExtra("PAYMENT_ID", it.data!!.paymentID)
                    putExtra("CELLPHONE_NUMBER", cellphoneNumber)
                }, EvberiaPay.EVBERIA_PAY_ACTIVITY)
                Resource.Status.ERROR -> AlertUtils.showOkAlert(this, it.error!!)
                Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                else -> {}
            }
        }

        // On recreation the view model already holds its state, so the wallet is not requested
        // again and authorization is not restarted.
        if (savedInstanceState != null) return
        if (AuthUtils.isAuthorized(this)) viewModel.requestWallet() else AuthUtils.authorize(this, cellphoneNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A non-OK authorization result closes this screen, because the payment cannot go on
            // without it.
            EvberiaPay.EVBERIA_OTP_ACTIVITY -> if (resultCode == Activity.RESULT_OK) viewModel.requestWallet() else finish()
            EvberiaPay.EVBERIA_PAY_ACTIVITY -> {
                // Whatever PayActivity returned, including its data, becomes this activity's
                // result.
                setResult(resultCode, data)
                finish()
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
