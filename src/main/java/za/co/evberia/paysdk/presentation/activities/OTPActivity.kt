/*
 * Gets the user an access token by cellphone OTP. On a fresh start it asks for the number through
 * CellphoneActivity when neither the intent nor preferences hold one, then requests an OTP.
 * OtpDataObserver handles the OTP stream, and the token stream is handled here. A successful token
 * is stored with its number before the activity ends. Cancelling the number screen, the retry
 * dialog or the Up button finishes with no result set, which Android delivers as RESULT_CANCELED.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.ErrorUtils
import za.co.evberia.paysdk.presentation.viewmodels.OTPViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * Verifies the cellphone number with an OTP and stores the access token it earns. Returns
 * RESULT_OK once authorised; any other result means the user is not.
 */
class OTPActivity : AppCompatActivity() {

    /**
     * Lazy, so the factory is built on first use in onCreate, once applicationContext is
     * available.
     */
    private val viewModel: OTPViewModel by lazy {
        ViewModelProviders.of(this, OTPViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(OTPViewModel::class.java)
    }

    /**
     * Null until the intent, preferences or CellphoneActivity supplies a number; requestOTP and
     * submit do nothing while it is null.
     */
    private var cellphoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_otp)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.evberia_title_verify_cellphone)

        // Both streams are observed on every create, including after rotation, so answers to
        // requests made before a configuration change still reach the new screen.
        viewModel.getOtpLiveData().observe(this, OtpDataObserver<Boolean>(this))
        viewModel.getOauthTokenLiveData().observe(this) {
            when (it?.status) {
                Resource.Status.LOADING -> setLoading(true)
                Resource.Status.SUCCESS -> {
                    setLoading(false)
                    // SUCCESS is assumed to carry data. The number saved is the one the token was
                    // requested for, so a later launch without the extra skips the number screen.
                    SharedPreferenceManager.getInstance(this).accessToken = it.data!!.accessToken
                    SharedPreferenceManager.getInstance(this).cellphoneNumber = cellphoneNumber
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                Resource.Status.ERROR -> {
                    setLoading(false)
                    AlertUtils.showOkAlert(this, it.error!!)
                }
                Resource.Status.UNAUTHORIZED -> {
                    setLoading(false)
                    // An unauthorised answer leaves the user on this screen, able to re-enter the
                    // OTP or resend it.
                    AlertUtils.showOkAlert(this, ErrorUtils.UnauthorisedError(this))
                }
                null -> {}
            }
        }

        findViewById<AppCompatButton>(R.id.evberia_button_otp_submit).setOnClickListener { submit() }
        // Any editor action submits, and the event is always consumed.
        findViewById<EditText>(R.id.evberia_edit_otp).setOnEditorActionListener { _, _, _ -> submit(); true }
        findViewById<ImageView>(R.id.evberia_button_resend_otp).setOnClickListener { requestOTP() }

        // The intent extra wins over the stored number. This runs before the saved-state check, so
        // after recreation the number is read again from these two sources only.
        cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER") ?: SharedPreferenceManager.getInstance(this).cellphoneNumber
        // After recreation the OTP was already requested, so neither the number screen nor a new
        // request is started again.
        if (savedInstanceState != null) return
        // Without a number the user enters one first; its result comes back under 1237.
        if (cellphoneNumber == null) {
            startActivityForResult(Intent(this, CellphoneActivity::class.java), EvberiaPay.EVBERIA_CELLPHONE_INTENT)
        } else {
            requestOTP()
        }
    }

    private fun requestOTP() {
        val number = cellphoneNumber ?: return
        // The info text names the number the OTP goes to, and is refreshed on every resend.
        findViewById<TextView>(R.id.evberia_text_otp_info).text = getString(R.string.evberia_message_enter_otp, number)
        viewModel.requestOTP(number)
    }

    private fun submit() {
        val otp = findViewById<EditText>(R.id.evberia_edit_otp).text.toString().trim()
        val number = cellphoneNumber
        // An empty OTP, including one of only spaces removed by trim, is ignored without a
        // message.
        if (otp.isEmpty() || number == null) return
        viewModel.requestToken(number, otp)
    }

    fun setLoading(value: Boolean) {
        // INVISIBLE keeps the layout from shifting. Disabling submit blocks a second token request
        // while one runs; the resend button stays as it is.
        findViewById<ProgressBar>(R.id.evberia_loader).visibility = if (value) View.VISIBLE else View.INVISIBLE
        findViewById<AppCompatButton>(R.id.evberia_button_otp_submit).isEnabled = !value
    }

    /**
     * The OTP could not be sent: retry, or give up unauthorised.
     */
    fun onErrorOTP(error: GenericMessage) {
        // Retry asks for a new OTP; cancel finishes with no result set, which callers treat as not
        // authorised.
        AlertUtils.showRetryCancelAlert(this, error) { isRetry, _, _ ->
            if (isRetry) requestOTP() else finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the number screen's result is handled here.
        if (requestCode != EvberiaPay.EVBERIA_CELLPHONE_INTENT) return
        cellphoneNumber = data?.getStringExtra("CELLPHONE_NUMBER")
        // A non-OK result or a missing number ends the flow; otherwise the OTP goes to the
        // returned number.
        if (resultCode == Activity.RESULT_OK && cellphoneNumber != null) requestOTP() else finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
