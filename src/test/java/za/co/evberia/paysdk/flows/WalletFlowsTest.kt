/*
 * Robolectric tests of the wallet screens started by history and statement. They cover welcome
 * screens, OTP sign-in after a refused token, a host logo in the header, the EFT and Card tabs,
 * top-up by card and by instant EFT, and the statement. All tests share one server for the class,
 * and each uses its own cellphone number, so their balances stay apart. cardTopUpReady signs in a
 * new user and waits for the balance, then calls chooseAmount. chooseAmount opens the card tab,
 * picks the payment method, presses the first amount (R50.00), accepts the fee and proceeds,
 * leaving the next screen for next to start.
 */
package za.co.evberia.paysdk.flows

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.back
import za.co.evberia.paysdk.click
import za.co.evberia.paysdk.dialogText
import za.co.evberia.paysdk.example.HostActivity
import za.co.evberia.paysdk.latestDialog
import za.co.evberia.paysdk.next
import za.co.evberia.paysdk.openFromHost
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager
import za.co.evberia.paysdk.rows
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.signIn
import za.co.evberia.paysdk.startPayServer
import za.co.evberia.paysdk.stub.PaySdkStubServer
import za.co.evberia.paysdk.text
import za.co.evberia.paysdk.topUp
import za.co.evberia.paysdk.waitFor

/** The wallet's jobs through the SDK's screens, as the host starts them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletFlowsTest {

    companion object {
        lateinit var server: PaySdkStubServer
        @BeforeClass @JvmStatic fun start() { server = startPayServer() }
        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    /** The wallet of a newly signed-in user, on the card tab with the first amount chosen and its fee accepted. */
    private fun cardTopUpReady(cellphone: String, method: Int): Activity {
        val wallet = openFromHost(cellphone) { EvberiaPay.history(it) }
        signIn(server, wallet, cellphone)
        waitFor { wallet.text(R.id.evberia_balance).isNotEmpty() }
        chooseAmount(wallet, method)
        return wallet
    }

    private fun chooseAmount(wallet: Activity, method: Int) {
        wallet.findViewById<ViewPager>(R.id.evberia_topup_pager).currentItem = 1
        waitFor { wallet.text(R.id.evberia_gb_1) == "R50.00" }
        wallet.click(method)
        // Picks the first amount, R50.00, by sending a touch-down event to its button.
        wallet.findViewById<View>(R.id.evberia_gb_1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        wallet.click(R.id.evberia_accept_fee)
        wallet.click(R.id.evberia_proceed)
    }

    @Test
    fun welcomeScreensOnFirstUseAndOnRequest() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        EvberiaPay.logout(host)
        EvberiaPay.history(host)
        // After logout, the first history call opens the welcome screens instead of the wallet.
        val welcome = next(host, EvberiaPay.EVBERIA_WELCOME_ACTIVITY)
        // Two taps reach the last page, whose button shows evberia_lets_go; a third tap finishes
        // the screens with RESULT_OK.
        repeat(2) { welcome.click(R.id.evberia_next) }
        assertEquals(welcome.getString(R.string.evberia_lets_go), welcome.text(R.id.evberia_next))
        welcome.click(R.id.evberia_next)
        assertTrue(welcome.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).resultCode)

        // count pulls every queued start out of the shadow, so the next assertion sees only the
        // starts that follow.
        generateSequence { shadowOf(host).nextStartedActivityForResult }.count()
        EvberiaPay.history(host)
        // Once the welcome screens have been finished, history starts only the wallet's request.
        assertEquals(listOf(EvberiaPay.EVBERIA_REQUEST_CODE), generateSequence { shadowOf(host).nextStartedActivityForResult }.map { it.requestCode }.toList())
        EvberiaPay.showWelcomeScreens(host)
        next(host, EvberiaPay.EVBERIA_WELCOME_ACTIVITY)
    }

    @Test
    fun signsInByOtpWhenTheServerRefusesTheToken() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        EvberiaPay.logout(host)
        EvberiaPay.setCellphoneNumber("0820000003")
        // A token the server refuses, so the wallet has to fall back to signing in by OTP.
        SharedPreferenceManager.getInstance(host).accessToken = "expired"
        EvberiaPay.history(host)
        val wallet = next(host, EvberiaPay.EVBERIA_REQUEST_CODE)
        val otp = next(wallet, EvberiaPay.EVBERIA_OTP_ACTIVITY)
        waitFor { server.lastOtp("+27820000003") != null }
        // Enters a code that differs from the real one: 000000, or 000001 if the real code is
        // 000000.
        otp.findViewById<EditText>(R.id.evberia_edit_otp).setText("000000".takeIf { it != server.lastOtp("+27820000003") } ?: "000001")
        otp.click(R.id.evberia_button_otp_submit)
        waitFor { dialogText() != null }
        // A wrong code shows a dialog and leaves the OTP screen open for another try.
        assertTrue(dialogText(), !otp.isFinishing)
        latestDialog().dismiss()
        otp.findViewById<EditText>(R.id.evberia_edit_otp).setText(server.lastOtp("+27820000003"))
        otp.click(R.id.evberia_button_otp_submit)
        back(wallet, otp)
        waitFor { wallet.text(R.id.evberia_balance) == "R0.00" }
    }

    @Test
    fun walletHeaderShowsTheHostsCustomImage() {
        val wallet = openFromHost("0820000009") { EvberiaPay.setCustomColorsAndLogo(true, R.drawable.relay_logo); EvberiaPay.history(it) }
        // Resets the logo once the wallet has been opened, so later tests get the default header.
        EvberiaPay.setCustomColorsAndLogo(false, 0)
        val header = wallet.findViewById<View>(R.id.evberia_wallet_header).background.constantState
        // Compares constant states, because drawables loaded from the same resource share one.
        assertEquals(ContextCompat.getDrawable(wallet, R.drawable.relay_logo)!!.constantState, header)
    }

    @Test
    fun walletShowsItsEftAndCardTabs() {
        val first = openFromHost("0820000005") { EvberiaPay.history(it) }
        signIn(server, first, "0820000005")
        // 1234 cents shows on the second wallet below as R12.34.
        server.topUp(first, 1234)
        // signOut = false keeps the session, so this wallet loads the new balance without another
        // OTP.
        val wallet = openFromHost("0820000005", signOut = false) { EvberiaPay.history(it) }
        waitFor { wallet.text(R.id.evberia_balance) == "R12.34" }
        val pager = wallet.findViewById<ViewPager>(R.id.evberia_topup_pager)
        assertEquals(listOf("EFT", "Card").map { it.lowercase() }, (0..1).map { pager.adapter!!.getPageTitle(it).toString().lowercase() })
        waitFor { wallet.text(R.id.evberia_text_reference).contains("EVB") }
        pager.currentItem = 1
        waitFor { wallet.text(R.id.evberia_gb_1) == "R50.00" }
        // The card tab's three amounts are R50.00, R100.00 and R200.00.
        assertEquals(listOf("R100.00", "R200.00"), listOf(wallet.text(R.id.evberia_gb_2), wallet.text(R.id.evberia_gb_3)))
    }

    @Test
    fun topsUpByCardAddingOneAndRemovesIt() {
        val wallet = cardTopUpReady("0820000006", R.id.evberia_card_option)
        val addCard = next(wallet)
        // The card page posts the card to the card host, which sends the page on to the SDK's evberia://card link.
        val form = FormBody.Builder().add("walletId", addCard.intent.getStringExtra("WALLET_ID")!!).add("cardNumber", "4111111111111111").build()
        // Redirects are turned off so that the Location header, which the card page itself would
        // be sent to, can be handed to the WebView's client.
        val answer = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url("http://127.0.0.1:${server.sdkPort}/v1/card/capture").post(form).build()).execute()
        val page = addCard.findViewById<WebView>(R.id.evberia_web_view)
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, answer.header("Location")!!)
        // back waits until the add-card screen finishes after that link.
        back(wallet, addCard)
        // The card is charged the R50.00 picked by chooseAmount.
        waitFor { wallet.text(R.id.evberia_balance) == "R50.00" }
        assertTrue(dialogText(), latestDialog().isShowing)
        latestDialog().cancel()

        // After the card is removed and the removal confirmed, the next card top-up has to open
        // AddCardActivity again.
        wallet.click(R.id.evberia_remove_card)
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        chooseAmount(wallet, R.id.evberia_card_option)
        next(wallet).let { assertEquals("AddCardActivity", it.javaClass.simpleName) }
    }

    @Test
    fun topsUpByInstantEft() {
        val wallet = cardTopUpReady("0820000007", R.id.evberia_ozow_option)
        val ozow = next(wallet)
        assertEquals("PayOzowActivity", ozow.javaClass.simpleName)
        // The reference is the one extra whose text starts with EFT; the extras must also include
        // the value 5125.
        val reference = ozow.intent.extras!!.keySet().map { ozow.intent.extras!!.get(it).toString() }.single { it.startsWith("EFT") }
        assertTrue(ozow.intent.extras!!.keySet().map { ozow.intent.extras!!.get(it).toString() }.contains("5125"))
        // Tells the server the EFT is complete, as the gateway would.
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.sdkPort}/v1/eft/notify")
            .post(FormBody.Builder().add("TransactionReference", reference).add("Status", "Complete").build()).build()).execute().close()
        val page = ozow.findViewById<WebView>(R.id.evberia_ozow_web_view)
        // Starting a page on the success url ends the EFT screen, which back below waits for.
        shadowOf(page).webViewClient.onPageStarted(page, "http://127.0.0.1:${server.sdkPort}/v1/eft/success?ok=1", null)
        back(wallet, ozow)
        waitFor { wallet.text(R.id.evberia_balance) == "R50.00" }
    }

    @Test
    fun statementListsTheWalletsTransactions() {
        val first = openFromHost("0820000008") { EvberiaPay.statement(it) }
        signIn(server, first, "0820000008")
        // 2000 cents shows as R20.00, and the statement lists the top-up as an instant EFT row.
        server.topUp(first, 2000)
        val statement = openFromHost("0820000008", signOut = false) { EvberiaPay.statement(it) }
        waitFor { statement.text(R.id.evberia_balance) == "R20.00" }
        waitFor { statement.rows(R.id.evberia_transactions).any { it.contains("Instant EFT top-up") } }
    }
}
