/*
 * Loads a payment by ID once the user is authorised and shows it under the wallet header. While
 * the payment is pending the user may pay from the wallet, pay with the saved card, or top up,
 * after which the payment reloads. The status field is shared state: showPayment sets it, and the
 * wallet observer, resultData and the final result code read it. Authorisation failures from any
 * stream or child screen go through AuthUtils, and onActivityResult decides whether to reload or
 * end unauthorised.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.formatDate
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.utils.ErrorUtils
import za.co.evberia.paysdk.presentation.viewmodels.PayCardViewModel
import za.co.evberia.paysdk.presentation.viewmodels.PayViewModel
import za.co.evberia.paysdk.presentation.views.WalletHeader
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * Shows a payment and pays it from the wallet or the saved card. A pending payment waits for the
 * user; any other state goes to its result screen, whose closing ends this screen with
 * EVBERIA_PAYMENT_ID and EVBERIA_STATUS.
 */
class PayActivity : AppCompatActivity() {

    private val payViewModel: PayViewModel by lazy {
        ViewModelProviders.of(this, PayViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(PayViewModel::class.java)
    }

    /**
     * Card payments use their own view model, whose call returns a new stream on each click.
     */
    private val payCardViewModel: PayCardViewModel by lazy {
        ViewModelProviders.of(this, PayCardViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(PayCardViewModel::class.java)
    }

    /**
     * Comes from the required PAYMENT_ID extra; a missing extra throws at the !! in onCreate.
     */
    private lateinit var paymentID: String
    private var cellphoneNumber: String? = null
    /**
     * The saved card from the latest wallet answer. Null hides the card button and makes its click
     * do nothing.
     */
    private var cardID: String? = null
    /**
     * The last known payment status, pending until a payment is shown. It decides the card
     * button's visibility and the status and code returned to the caller.
     */
    private var status = EvberiaPay.EVBERIA_PAYMENT_PENDING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_pay)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.evberia_title_pay)

        paymentID = intent.getStringExtra("PAYMENT_ID")!!
        cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER")
        // 0 means no custom image was passed, so the header keeps its default background.
        intent.getIntExtra("CUSTOM_IMAGE", 0).takeIf { it != 0 }?.let { findViewById<WalletHeader>(R.id.evberia_wallet_header).setBackgroundResource(it) }

        payViewModel.payment.observe(this) {
            toggleLoader(it?.status == Resource.Status.LOADING)
            when (it?.status) {
                Resource.Status.SUCCESS -> showPayment(it.data!!)
                // A missing payment ends the flow through onPaymentNotFound. Other errors offer
                // retry, which reloads, or cancel, which finishes without setting a result here.
                Resource.Status.ERROR -> if (it.error is ErrorUtils.InvalidPaymentError) onPaymentNotFound() else {
                    AlertUtils.showRetryCancelAlert(this, it.error!!) { isRetry, _, _ -> if (isRetry) load() else finish() }
                }
                // onActivityResult reloads when EVBERIA_OTP_ACTIVITY returns RESULT_OK and
                // otherwise ends with EVBERIA_RESULT_UN_AUTH.
                Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                else -> {}
            }
        }
        payViewModel.wallet.observe(this) {
            // Wallet states without data, such as loading or error, are skipped; wallet errors are
            // not shown to the user.
            val wallet = it?.data ?: return@observe
            findViewById<WalletHeader>(R.id.evberia_wallet_header).setBalance(wallet.availableBalance.toCurrencyString())
            cardID = wallet.cardID
            findViewById<AppCompatButton>(R.id.evberia_button_pay_card).text = getString(R.string.evberia_action_pay_card, wallet.last4CardDigits)
            // The wallet and the payment may arrive in either order. This rule, a saved card and a
            // pending status, is therefore also applied in showPayment.
            findViewById<AppCompatButton>(R.id.evberia_button_pay_card).visibility =
                if (cardID != null && status == EvberiaPay.EVBERIA_PAYMENT_PENDING) View.VISIBLE else View.GONE
        }

        // Nothing is observed on this click; any outcome must come through the payment and wallet
        // streams observed above.
        findViewById<AppCompatButton>(R.id.evberia_button_pay).setOnClickListener { payViewModel.executePayment(paymentID) }
        // Card payment errors come only on the card stream; its successes also reach the payment stream.
        findViewById<AppCompatButton>(R.id.evberia_button_pay_card).setOnClickListener {
            // Each click observes a new stream with this activity as owner. With no saved card the
            // click returns before calling the view model.
            payCardViewModel.postExecutePaymentWithCard(paymentID, cardID ?: return@setOnClickListener).observe(this) {
                toggleLoader(it?.status == Resource.Status.LOADING)
                when (it?.status) {
                    Resource.Status.ERROR -> AlertUtils.showOkAlert(this, it.error!!)
                    Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                    else -> {}
                }
            }
        }
        findViewById<AppCompatButton>(R.id.evberia_button_top_up).setOnClickListener {
            // Whatever the top-up screen returns, other than EVBERIA_RESULT_UN_AUTH, the payment
            // reloads under REQ_TOP_UP.
            startActivityForResult(Intent(this, TopupActivity::class.java).putExtra("CELLPHONE_NUMBER", cellphoneNumber), REQ_TOP_UP)
        }

        // After recreation the view model still holds the payment, so no reload or authorisation
        // is started.
        if (savedInstanceState != null) return
        if (AuthUtils.isAuthorized(this)) load() else AuthUtils.authorize(this, cellphoneNumber)
    }

    private fun load() {
        payViewModel.getPayment(paymentID)
    }

    /**
     * A payment that does not exist ends the flow with EVBERIA_PAYMENT_PAYMENT_NOT_FOUND once the
     * user has read why.
     */
    private fun onPaymentNotFound() {
        AlertUtils.showOkAlert(this, ErrorUtils.InvalidPaymentError(this)) { _, _ ->
            setResult(EvberiaPay.EVBERIA_PAYMENT_PAYMENT_NOT_FOUND, resultData())
            finish()
        }
    }

    private fun showPayment(payment: Payment) {
        // Stored first, so the wallet observer and the final result see the newest status.
        status = payment.status
        findViewById<TextView>(R.id.evberia_text_merchant_name).text = payment.merchantName
        findViewById<TextView>(R.id.evberia_text_reference).text = payment.reference
        findViewById<TextView>(R.id.evberia_text_transaction_amount).text = payment.amount.toCurrencyString()
        val pending = payment.status == EvberiaPay.EVBERIA_PAYMENT_PENDING
        findViewById<AppCompatButton>(R.id.evberia_button_pay).visibility = if (pending) View.VISIBLE else View.GONE
        findViewById<AppCompatButton>(R.id.evberia_button_top_up).visibility = if (pending) View.VISIBLE else View.GONE
        // cardID may still be null if the wallet has not arrived yet; the wallet observer then
        // shows the button.
        findViewById<AppCompatButton>(R.id.evberia_button_pay_card).visibility = if (pending && cardID != null) View.VISIBLE else View.GONE
        if (pending) return

        // For example, EVBERIA_PAYMENT_AUTHORIZED opens the pending screen and
        // EVBERIA_PAYMENT_CANCELED the reversed screen. Any status not listed opens the failed
        // screen.
        val screen = when (payment.status) {
            EvberiaPay.EVBERIA_PAYMENT_PAID -> PaymentSuccessfulActivity::class.java
            EvberiaPay.EVBERIA_PAYMENT_AUTHORIZED -> PaymentPendingActivity::class.java
            EvberiaPay.EVBERIA_PAYMENT_CANCELED -> PaymentReversedActivity::class.java
            else -> PaymentFailedActivity::class.java
        }
        // Every result screen gets its extras under PaymentSuccessfulActivity's keys. The date is
        // paidAt formatted, and null while the payment is unpaid.
        val intent = Intent(this, screen).apply {
            putExtra(PaymentSuccessfulActivity.PAYMENT_ID, payment.paymentID)
            putExtra(PaymentSuccessfulActivity.PAYMENT_AMOUNT, payment.amount.toCurrencyString())
            putExtra(PaymentSuccessfulActivity.MERCHANT_NAME, payment.merchantName)
            putExtra(PaymentSuccessfulActivity.PAYMENT_DATE, payment.paidAt?.formatDate())
        }
        // When the result screen closes, onActivityResult ends this screen under
        // REQ_RESULT_SCREEN.
        startActivityForResult(intent, REQ_RESULT_SCREEN)
    }

    /**
     * Every result of this screen carries the ID it was opened with and the last known status.
     */
    private fun resultData() = Intent().apply {
        putExtra(EvberiaPay.EVBERIA_PAYMENT_ID, paymentID)
        putExtra(EvberiaPay.EVBERIA_STATUS, status)
    }

    private fun toggleLoader(value: Boolean) {
        findViewById<ProgressBar>(R.id.evberia_progress).visibility = if (value) View.VISIBLE else View.INVISIBLE
        // Both pay buttons are disabled while loading, but top-up stays enabled.
        findViewById<AppCompatButton>(R.id.evberia_button_pay).isEnabled = !value
        findViewById<AppCompatButton>(R.id.evberia_button_pay_card).isEnabled = !value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An unauthorised answer from any child screen restarts authorisation before the request
        // code is looked at.
        if (resultCode == EvberiaPay.EVBERIA_RESULT_UN_AUTH) return AuthUtils.authorize(this, cellphoneNumber)
        when (requestCode) {
            // A failed authorisation ends the whole flow with EVBERIA_RESULT_UN_AUTH and the
            // current status.
            EvberiaPay.EVBERIA_OTP_ACTIVITY -> if (resultCode == Activity.RESULT_OK) load() else {
                setResult(EvberiaPay.EVBERIA_RESULT_UN_AUTH, resultData())
                finish()
            }
            REQ_TOP_UP -> load()
            REQ_RESULT_SCREEN -> {
                // Example: status EVBERIA_PAYMENT_PAID gives EVBERIA_RESULT_OK; any other status,
                // such as a cancelled payment, gives EVBERIA_RESULT_CLOSED.
                setResult(if (status == EvberiaPay.EVBERIA_PAYMENT_PAID) EvberiaPay.EVBERIA_RESULT_OK else EvberiaPay.EVBERIA_RESULT_CLOSED, resultData())
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up reports the flow as closed, along with whatever status was last shown.
            setResult(EvberiaPay.EVBERIA_RESULT_CLOSED, resultData())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * These codes share the when in onActivityResult with EvberiaPay.EVBERIA_OTP_ACTIVITY, so
         * they must differ from it and from each other.
         */
        private const val REQ_TOP_UP = 1
        private const val REQ_RESULT_SCREEN = 2
    }
}
