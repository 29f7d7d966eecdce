package za.co.evberia.paysdk.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedReader
import java.io.InputStream
import kotlin.text.Charsets
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.setup.EvberiaPay

class AddCardActivity : AppCompatActivity() {

    /**
     * Intent extra keys: the first three are read from the launching intent, and the last two are
     * written into the result intent.
     */
    companion object {
        const val CHARGE_FEE = "ADD_CARD_FEE"
        const val CHARGE_AMOUNT = "ADD_CARD_AMOUNT"
        const val WALLET_ID = "WALLET_ID"

        const val CARD_ID = "CARD_ID"
        const val CARD_LAST_FOUR_DIGITS = "CARD_LAST_FOUR_DIGITS"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_addcard)

        /* Enable Dev Tools */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the host app is a debuggable build.
            if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        var chargeAmount = intent.getLongExtra(CHARGE_AMOUNT, 0)
        val feeAmount = intent.getLongExtra(CHARGE_FEE, 0)
        // The wallet id must be supplied; without it this line throws before anything loads.
        var walletId = intent.getStringExtra(WALLET_ID)!!

        val wv = findViewById<WebView>(R.id.evberia_web_view)

        val webSettings = wv.settings
        webSettings.javaScriptEnabled = true
        wv.webViewClient = object : WebViewClient() {

            @Suppress("OverridingDeprecatedMember", "DEPRECATION")
            override fun onReceivedError(
                view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(this@AddCardActivity, description, Toast.LENGTH_SHORT).show()
            }

            override fun onReceivedError(
                view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // Newer API levels call this overload, which forwards to the older one so both
                // paths show the same toast.
                this.onReceivedError(
                    view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return if (handleWebCommand(request.url)) true
                else super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (handleWebCommand(Uri.parse(url))) true
                else super.shouldOverrideUrlLoading(view, url)
            }
        }

        val inputStream = resources.openRawResource(R.raw.evberia_chdloader)
        val htmlTemplate = readTextFile(inputStream)
        val chdHost = getString(R.string.evberia_chd_url)
        // Each $data- placeholder is replaced as plain text, and the amount sent is the charge
        // plus the fee: a charge of 1000 with a fee of 50 fills $data-amount with 1050 and
        // $data-fee-amount with 50.
        val htmlOutput = htmlTemplate
            .replace("\$data-chd-host", chdHost)
            .replace("\$data-wallet-id", walletId)
            .replace("\$data-amount", (chargeAmount + feeAmount).toString())
            .replace("\$data-fee-amount", feeAmount.toString())
            .replace("\$data-card-payment-live", if(EvberiaPay.environment == EvberiaPay.EVBERIA_ENVIRONMENT_LIVE) "true" else "false")

        wv.loadDataWithBaseURL("evberia://app", htmlOutput, "text/html", "UTF-8", null)
    }

    private fun readTextFile(inputStream: InputStream): String {
        val reader = BufferedReader(
            inputStream.reader(Charsets.UTF_8)
        )

        // use closes the reader, and with it the raw resource stream, even if reading throws.
        return reader.use { it.readText() }
    }

    // Handles evberia:// commands sent by the loaded card page
    private fun handleWebCommand(url: Uri): Boolean {
        // Query parameters are copied unchanged; a missing CardID or LastFourDigits puts a null
        // extra in the result.
        if (url.scheme == "evberia") {
            if (url.host == "close") {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
            else if (url.host == "card") {
                val data = Intent()
                data.putExtra(CARD_ID, url.getQueryParameter("CardID"))
                data.putExtra(CARD_LAST_FOUR_DIGITS, url.getQueryParameter("LastFourDigits"))
                setResult(Activity.RESULT_OK, data)
                finish()
                return true
            }
        }

        return false
    }
}
