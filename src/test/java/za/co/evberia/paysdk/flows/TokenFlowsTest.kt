/*
 * Robolectric tests of the SDK's card and band screens, against one server for the class that has
 * merchant m1. bandNumber builds a hex band number with its check byte, which is registered as
 * stock with addStock before it is added. The add flow is a pager: page 0 checks the number, page
 * 1 names the band, page 2 sets the daily limit, and page 3 is the confirm page for a priced band.
 * Later steps use the manage list's pop-up menu to block, unblock, set a limit, change the picture
 * and open the history. Each effect is checked on the server or in the list.
 */
package za.co.evberia.paysdk.flows

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.back
import za.co.evberia.paysdk.click
import za.co.evberia.paysdk.latestDialog
import za.co.evberia.paysdk.logic.crc.Crc8
import za.co.evberia.paysdk.logic.crc.CrcCalculator
import za.co.evberia.paysdk.next
import za.co.evberia.paysdk.presentation.adapters.TokenListAdapter
import za.co.evberia.paysdk.openFromHost
import za.co.evberia.paysdk.rows
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.signIn
import za.co.evberia.paysdk.startPayServer
import za.co.evberia.paysdk.stub.PaySdkStubServer
import za.co.evberia.paysdk.topUp
import za.co.evberia.paysdk.waitFor
import java.io.File
import java.util.concurrent.TimeUnit

/** Managing cards/bands and adding or editing one through the SDK's screens, as the host starts them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TokenFlowsTest {

    companion object {
        lateinit var server: PaySdkStubServer
        @BeforeClass @JvmStatic fun start() { server = startPayServer().apply { addMerchant("m1", "Tuck Shop") } }
        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    /** A band number with its CRC-8 check byte, registered as stock. */
    private fun bandNumber(id: Int): String {
        val bytes = byteArrayOf(0x04, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E, id.toByte())
        // Writes the seven bytes as two-digit upper-case hex and appends the CRC-8 of those seven,
        // giving 16 hex digits that the tests later parse with toLong(16).
        return bytes.joinToString("") { "%02X".format(it) } + "%02X".format(CrcCalculator(Crc8.Crc8).Calc(bytes, 0, 7))
    }

    private fun Activity.nextPage() {
        // Lets 1300 ms of main-looper time pass before tapping next, so any delayed work posted by
        // the page has run.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS)
        click(R.id.evberia_next)
    }

    private fun Activity.page() = findViewById<ViewPager>(R.id.evberia_add_token_pager).currentItem

    /** Checks the band number, names the band and goes on from the daily limit page. */
    private fun Activity.checkNameAndLimit(number: String) {
        findViewById<EditText>(R.id.evberia_edit_token_number).setText(number)
        nextPage()
        waitFor { page() == 1 }
        // Sets every name field found in the fragments' views, because the pager can hold more
        // than one page's view at a time.
        nameFields().forEach { it.setText("Sam's band") }
        nextPage()
        waitFor { page() == 2 }
        // Leaves the daily limit as it is and moves on from that page.
        nextPage()
    }

    /** Opens manage tokens for a new user, who is sent straight to adding a band: number, profile, daily limit. */
    private fun addBand(cellphone: String, number: String): Activity {
        val manage = openFromHost(cellphone) { EvberiaPay.manageTokens(it) }
        signIn(server, manage, cellphone)
        val flow = next(manage)
        // Types the number with its last digit changed (a final 0 becomes 1, any other digit
        // becomes 0), so the check fails, a dialog shows and the pager stays on page 0.
        flow.findViewById<EditText>(R.id.evberia_edit_token_number).setText(number.dropLast(1) + if (number.endsWith("0")) "1" else "0")
        flow.nextPage()
        assertTrue(latestDialog().isShowing)
        latestDialog().dismiss()
        assertEquals(0, flow.page())
        flow.checkNameAndLimit(number)
        // end = true also destroys the flow screen, and handing its result back makes the manage
        // screen show a dialog, which is dismissed.
        back(manage, flow, end = true)
        assertTrue(latestDialog().isShowing)
        latestDialog().dismiss()
        return manage
    }

    private fun Activity.nameFields() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<EditText>(R.id.evberia_token_name) }

    /**
     * Reopens manage tokens on the existing session and returns once the list holds at least one
     * token.
     */
    private fun list(cellphone: String): Activity = openFromHost(cellphone, signOut = false) { EvberiaPay.manageTokens(it) }.also { manage ->
        waitFor { manage.findViewById<RecyclerView>(R.id.evberia_tokens).adapter!!.itemCount > 0 }
    }

    /** Taps the band's row and the item of the pop-up menu it opens. */
    private fun menu(manage: Activity, item: Int) {
        // Lays the list out first, so that position 0 has a view holder to tap.
        manage.rows(R.id.evberia_tokens)
        manage.findViewById<RecyclerView>(R.id.evberia_tokens).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The pop-up menu sits in its own window outside the activity's view tree, so
        // WindowManagerGlobal's mViews list is read by reflection and the last ListView found is
        // used.
        val windows = Class.forName("android.view.WindowManagerGlobal").let { it.getDeclaredField("mViews").apply { isAccessible = true }.get(it.getMethod("getInstance").invoke(null)) }
        val list = (windows as List<*>).filterIsInstance<ViewGroup>().flatMap { listViews(it) }.last()
        // single fails the test if no menu item, or more than one, has the requested id.
        val position = (0 until list.adapter.count).single { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    private fun listViews(view: View): List<ListView> = when (view) {
        is ListView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { listViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Needs the list to be laid out already, as rows does; otherwise there is no holder at
     * position 0.
     */
    private fun tokenShown(manage: Activity) =
        (manage.findViewById<RecyclerView>(R.id.evberia_tokens).findViewHolderForAdapterPosition(0) as TokenListAdapter.TokenViewHolder).token!!

    @Test
    fun addsABandAndManagesIt() {
        val number = bandNumber(1)
        // The server takes the number as hex; a price of 0 makes this a free band.
        server.addStock(number.toLong(16), "Band", 0)
        addBand("0820000021", number)

        val manage = list("0820000021")
        assertTrue(manage.rows(R.id.evberia_tokens).toString(), "Sam's band" in manage.rows(R.id.evberia_tokens))
        menu(manage, R.id.evberia_action_toggle_block_token)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The block reaches the server asynchronously, so a 100-cent charge is retried until it
        // fails with the blocked message.
        waitFor { runCatching { server.chargeToken(number.toLong(16), "m1", 100) }.exceptionOrNull()?.message == "Card/band is blocked" }
        waitFor { manage.rows(R.id.evberia_tokens).isNotEmpty() && !tokenShown(manage).enabled }
        menu(manage, R.id.evberia_action_toggle_block_token)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The 1000 cents cover the 250-cent charge that must succeed once the band is unblocked;
        // history later shows that charge as 2.50.
        server.topUp(manage, 1000)
        waitFor { runCatching { server.chargeToken(number.toLong(16), "m1", 250) }.isSuccess }

        menu(manage, R.id.evberia_action_set_daily_limit)
        val limit = next(manage)
        limit.findViewById<EditText>(R.id.evberia_token_daily_limit).setText("25000")
        limit.nextPage()
        back(manage, limit, end = true)
        // The limit typed as 25000 shows in the list as 250.00.
        waitFor { manage.rows(R.id.evberia_tokens).any { it.contains("250.00") } }

        menu(manage, R.id.evberia_action_edit_token)
        val edit = next(manage)
        // Tapping the image starts a request for a picture, which is answered with the file URI of
        // a 400x300 PNG written to the app's files; the screen that opens next is then saved.
        edit.click(R.id.evberia_token_image)
        val picture = File(edit.filesDir, "band.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        back(edit, next(edit).also { it.click(R.id.evberia_save) }, end = true)
        // Waits for the loader to hide before going on, since the flow's buttons are not ready
        // while it shows.
        waitFor { edit.findViewById<View>(R.id.evberia_loader).visibility != View.VISIBLE }
        edit.nextPage()
        back(manage, edit, end = true)
        waitFor { manage.rows(R.id.evberia_tokens).isNotEmpty() && tokenShown(manage).tokenImageID != null }

        menu(manage, R.id.evberia_action_token_history)
        val history = next(manage)
        waitFor { history.rows(R.id.evberia_payments).any { "2.50" in it } }
    }

    @Test
    fun aPricedBandCheckedAfterAFreeOneEndsOnTheConfirmPage() {
        val free = bandNumber(2)
        val priced = bandNumber(3)
        server.addStock(free.toLong(16), "Band", 0)
        server.addStock(priced.toLong(16), "Band", 2000)
        val manage = openFromHost("0820000022") { EvberiaPay.manageTokens(it) }
        signIn(server, manage, "0820000022")
        val flow = next(manage)
        flow.findViewById<EditText>(R.id.evberia_edit_token_number).setText(free)
        flow.nextPage()
        waitFor { flow.page() == 1 }
        flow.onBackPressed()
        waitFor { flow.page() == 0 }
        flow.checkNameAndLimit(priced)
        waitFor { flow.page() == 3 }
    }
}
