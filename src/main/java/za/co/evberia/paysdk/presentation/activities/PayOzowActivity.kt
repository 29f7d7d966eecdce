/*
 * Shows the Ozow payment page in a WebView and reports back how it ended. onCreate reads the
 * payment fields from Intent extras keyed by the constants below, URL-encodes them into a form
 * body and POSTs it. A WebViewClient checks each page load against the success, error and cancel
 * URLs captured in onCreate, then sets the activity result and finishes.
 */
@file:JvmName("PayOzowActivityKt")

package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import java.net.URLEncoder

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.logic.extensions.toCurrencyString

/**
 * Intent extra keys that callers use when launching PayOzowActivity. Callers must use these
 * constants, because some key strings differ from the constant names.
 */
const val OZOW_AMOUNT = "AMOUNT"
const val OZOW_COUNTRY_CODE = "OZOW_COUNTRY_CODE"
const val OZOW_CURRENCY_CODE = "OZOW_CURRENCY_CODE"
const val OZOW_SITE_CODE = "OZOW_SITE_CODE"
const val OZOW_IS_TEST = "OZOW_IS_TEST"
const val OZOW_SUCCESS_URL = "OZOW_SUCCESS_URL"
const val OZOW_CANCEL_URL = "OZOW_CANCEL_URL"
const val OZOW_ERROR_URL = "OZOW_ERROR_URL"
const val OZOW_NOTIFY_URL = "OZOW_NOTIFY_URL"
const val OZOW_TRANSACTION_REFERENCE = "ACCOUNT_REFERENCE"
const val OZOW_BANK_REFERENCE = "BANK_REFERENCE"
const val OZOW_OPTIONAL_1 = "OZOW_OPTIONAL_1"
const val OZOW_HASH_CHECK = "OZOW_HASH_CHECK"

class PayOzowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_pay_ozow)

        val successUrl = intent.getStringExtra(OZOW_SUCCESS_URL)
        val cancelUrl = intent.getStringExtra(OZOW_CANCEL_URL)
        val errorUrl = intent.getStringExtra(OZOW_ERROR_URL)

        // Builds a form-encoded POST body. The amount defaults to 0 when absent, is formatted by
        // toCurrencyString with an empty argument, and has any commas stripped. IsTest defaults to
        // false. Every string extra is passed straight to URLEncoder.encode, so each one must be
        // supplied.
        val urlParams = "Amount=${URLEncoder.encode(intent.getLongExtra(OZOW_AMOUNT, 0).toCurrencyString("").replace(",", ""), "UTF-8")}" +
                "&CountryCode=${URLEncoder.encode(intent.getStringExtra(OZOW_COUNTRY_CODE), "UTF-8")}" +
                "&CurrencyCode=${URLEncoder.encode(intent.getStringExtra(OZOW_CURRENCY_CODE), "UTF-8")}" +
                "&SiteCode=${URLEncoder.encode(intent.getStringExtra(OZOW_SITE_CODE), "UTF-8")}" +
                "&IsTest=${URLEncoder.encode(intent.getBooleanExtra(OZOW_IS_TEST, false).toString(), "UTF-8")}" +
                "&SuccessUrl=${URLEncoder.encode(successUrl, "UTF-8")}" +
                "&CancelUrl=${URLEncoder.encode(cancelUrl, "UTF-8")}" +
                "&ErrorUrl=${URLEncoder.encode(errorUrl, "UTF-8")}" +
                "&NotifyUrl=${URLEncoder.encode(intent.getStringExtra(OZOW_NOTIFY_URL), "UTF-8")}" +
                "&TransactionReference=${URLEncoder.encode(intent.getStringExtra(OZOW_TRANSACTION_REFERENCE), "UTF-8")}" +
                "&BankReference=${URLEncoder.encode(intent.getStringExtra(OZOW_BANK_REFERENCE), "UTF-8")}" +
                "&Optional1=${URLEncoder.encode(intent.getStringExtra(OZOW_OPTIONAL_1), "UTF-8")}" +
                "&HashCheck=${URLEncoder.encode(intent.getStringExtra(OZOW_HASH_CHECK), "UTF-8")}"
        Log.d("LASER", urlParams)

        findViewById<WebView>(R.id.evberia_ozow_web_view).settings.javaScriptEnabled = true
        // The client is attached before postUrl so that every navigation, including the first
        // redirect, is checked.
        findViewById<WebView>(R.id.evberia_ozow_web_view).webViewClient = object : WebViewClient() {
            // onPageStarted fires as a load begins, so the activity closes before the redirect
            // target page renders.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Close once the payment page redirects to the configured success, error or cancel URL
                when {
                    // Checks run in order, so when one configured URL is a prefix of another,
                    // success wins over error and error wins over cancel. Error and cancel both
                    // return RESULT_CANCELED, so the caller cannot tell them apart.
                    isRedirectTo(url, successUrl) -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    isRedirectTo(url, errorUrl) -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    isRedirectTo(url, cancelUrl) -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }
        }
        // The body is sent as raw bytes of urlParams.
        findViewById<WebView>(R.id.evberia_ozow_web_view).postUrl("https://pay.ozow.com/ ", urlParams.toByteArray())
    }

    /**
     * Matches when url begins with target, ignoring case, so a redirect that appends a query
     * string to the success URL still counts. A null url, or a null or empty target, never
     * matches, so that outcome can never close the screen.
     */
    private fun isRedirectTo(url: String?, target: String?): Boolean {
        if (url == null || target.isNullOrEmpty()) return false
        return url.startsWith(target, ignoreCase = true)
    }
}
