/*
 * Reads QR codes from the camera view and turns each into a payment to pay. A payment code goes
 * straight to PayActivity. A merchant code is first looked up; then either a payment is created
 * with the code's amount and paid, or CreatePaymentActivity is opened for the amount. scanned
 * carries the code from the scan to the merchant answer. Results from PayActivity and
 * CreatePaymentActivity pass back unchanged and end this screen. JvmName fixes the Java class that
 * holds SCAN_TITLE.
 */
@file:JvmName("QrScannerActivityKt")

package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.InvalidQrCode
import za.co.evberia.paysdk.logic.extensions.QrResult
import za.co.evberia.paysdk.logic.extensions.parseQrPayment
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.utils.ErrorUtils
import za.co.evberia.paysdk.presentation.utils.VibeUtils
import za.co.evberia.paysdk.presentation.viewmodels.QrScanViewModel
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.stub.QrCameraView

/**
 * Extra key for a custom toolbar title; without it the default scan-to-pay title is used.
 */
const val SCAN_TITLE = "SCAN_TITLE"

/**
 * Private to this file. LOAD_IMAGE_FROM_GALLERY in TokenFlowActivity also uses 0.
 */
private const val REQ_PAYMENT_CREATION = 0

/**
 * Debug log tag for codes that fail to parse.
 */
private const val TAG = "EVBERIA_QR_SCANNER"

/**
 * Scan to pay: a payment code opens that payment; a merchant code with an amount creates the
 * payment and opens it; one without an amount asks for the amount first. The payment's result is
 * handed on to the caller.
 */
class QrScannerActivity : AppCompatActivity() {

    private val viewModel: QrScanViewModel by lazy {
        ViewModelProviders.of(this, QrScanViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(QrScanViewModel::class.java)
    }

    private var cellphoneNumber: String? = null
    /**
     * The last successfully parsed code. The merchant observer reads it to choose between creating
     * a payment and asking for an amount.
     */
    private var scanned: QrResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_qr_scanner)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra(SCAN_TITLE) ?: getString(R.string.evberia_title_scan_to_pay)
        cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER")

        findViewById<QrCameraView>(R.id.evberia_qr_camera).onCodeRead = { onCodeRead(it) }

        viewModel.getMerchant().observe(this) {
            toggleLoader(it?.status == Resource.Status.LOADING)
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    // scanned is not saved, so a merchant answer redelivered after recreation
                    // finds null and is ignored.
                    val code = scanned ?: return@observe
                    val amount = code.amount
                    // With an amount, the payment is created at once; the getPayment observer
                    // below opens PayActivity when that stream succeeds.
                    if (amount != null) viewModel.requestCreatePayment(code.id, code.ref, amount)
                    else startActivityForResult(Intent(this, CreatePaymentActivity::class.java).apply {
                        putExtra(MERCHANT_ID, code.id)
                        putExtra(MERCHANT_NAME, it.data?.name)
                        putExtra(PAYMENT_REFERENCE, code.ref)
                        putExtra("CELLPHONE_NUMBER", cellphoneNumber)
                    }, REQ_PAYMENT_CREATION)
                }
                Resource.Status.ERROR -> AlertUtils.showOkAlert(this, it.error!!)
                Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                else -> {}
            }
        }
        viewModel.getPayment().observe(this) {
            toggleLoader(it?.status == Resource.Status.LOADING)
            when (it?.status) {
                // SUCCESS is assumed to carry a payment.
                Resource.Status.SUCCESS -> pay(it.data!!.paymentID)
                Resource.Status.ERROR -> AlertUtils.showOkAlert(this, it.error!!)
                Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                else -> {}
            }
        }

        // Only a fresh start checks authorisation. Observers are registered first, so a recreated
        // screen still receives answers to earlier requests.
        if (savedInstanceState == null && !AuthUtils.isAuthorized(this)) AuthUtils.authorize(this, cellphoneNumber)
    }

    private fun onCodeRead(text: String) {
        // Only InvalidQrCode is caught; any other exception from parsing propagates.
        val code = try {
            text.parseQrPayment()
        } catch (e: InvalidQrCode) {
            // The raw scanned text is logged at debug level.
            Log.d(TAG, "Not a payment code: $text")
            AlertUtils.showOkAlert(this, ErrorUtils.InvalidQrCodeError(this))
            return
        }
        // Feedback is given only for a valid code.
        VibeUtils.vibrate(this, 100)
        // Stored before the merchant request, so the merchant observer finds it when the answer
        // arrives.
        scanned = code
        when (code.type) {
            QrResult.QrType.PAYMENT -> pay(code.id)
            QrResult.QrType.MERCHANT -> viewModel.requestMerchant(code.id)
        }
    }

    private fun pay(paymentID: String) {
        val intent = Intent(this, PayActivity::class.java).apply {
            putExtra("PAYMENT_ID", paymentID)
            putExtra("CELLPHONE_NUMBER", cellphoneNumber)
        }
        // Its result comes back under EVBERIA_PAY_ACTIVITY and is passed on to the caller.
        startActivityForResult(intent, EvberiaPay.EVBERIA_PAY_ACTIVITY)
    }

    private fun toggleLoader(value: Boolean) {
        findViewById<ProgressBar>(R.id.evberia_loader).visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A failed authorisation closes the scanner; a success leaves it scanning.
            EvberiaPay.EVBERIA_OTP_ACTIVITY -> if (resultCode != Activity.RESULT_OK) finish()
            EvberiaPay.EVBERIA_PAY_ACTIVITY, REQ_PAYMENT_CREATION -> {
                // The child's code and data pass through unchanged, for example PayActivity's
                // EVBERIA_RESULT_OK with payment ID and status.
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
