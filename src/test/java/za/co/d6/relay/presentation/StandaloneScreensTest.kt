/*
 * Shows each sheet that no menu opens directly on top of the activity, and checks what it renders,
 * what it sends to the server and what it leaves behind. The show extension attaches a
 * DialogFragment under one tag and waits for its view, and text and click work on that view by id.
 * Sheets that publish or build a notice share MessageBuilderViewModel with the activity through
 * getViewModel. Results are read from state.screens, preferences, started intents, requested
 * permissions and listener callbacks.
 */
package za.co.d6.relay.presentation

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import za.co.d6.relay.R
import za.co.d6.relay.closeApp
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.domain.models.components.compose.ComposeComponent
import za.co.d6.relay.domain.models.components.compose.PaymentComposeComponent
import za.co.d6.relay.domain.models.components.votes.VoteOption
import za.co.d6.relay.idleUntil
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.domain.models.resources.Resource
import za.co.d6.relay.presentation.fragments.FilesFragment
import za.co.d6.relay.presentation.fragments.HelpSelectionFragment
import za.co.d6.relay.presentation.fragments.OpenFileFragment
import za.co.d6.relay.presentation.fragments.PushNotificationFragment
import za.co.d6.relay.presentation.fragments.RateAppFragment
import za.co.d6.relay.presentation.fragments.VoteInfoFragment
import za.co.d6.relay.presentation.fragments.compose.NoticeDistributionCostsFragment
import za.co.d6.relay.presentation.fragments.compose.PaymentComposeFragment
import za.co.d6.relay.startApp
import za.co.d6.relay.server.addResource
import za.co.d6.relay.viewModels.MainViewModel
import za.co.d6.relay.viewModels.MessageBuilderViewModel

/** The screens no menu reaches, each shown on its own over the app's activity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StandaloneScreensTest {

    @After
    fun tearDown() = closeApp()

    /**
     * Returns the same sheet once its view exists, so callers can read from it and click in it
     * right away.
     */
    private fun <T : DialogFragment> AppActivity.show(sheet: T): T {
        sheet.show(supportFragmentManager, "SHEET")
        idleUntil("sheet") { sheet.view != null }
        return sheet
    }

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun DialogFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
    }

    @Test
    fun voteInfoRendersTheDescriptionAndHidesAMissingImage() {
        val activity = startApp()
        // Built with a title, a markdown description and no image.
        val sheet = activity.show(VoteInfoFragment(VoteOption(UUID.randomUUID(), "Blue", "The **school** colour", null, false, 0)))
        assertEquals("Blue", sheet.text(R.id.text_title))
        // The markdown is rendered, so the asterisks do not appear in the text.
        assertEquals("The school colour", sheet.text(R.id.text_description))
        assertEquals(View.GONE, sheet.requireView().findViewById<ImageView>(R.id.image).visibility)
    }

    @Test
    fun negativeRatingSendsTheFeedbackAndThanks() {
        val user = signIn()
        val activity = startApp()
        // With true the sheet opens in the form with a feedback box and a send button.
        val sheet = activity.show(RateAppFragment(true))
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.container_feedback).visibility)
        assertEquals("Send feedback", sheet.text(R.id.button_rate_app))
        sheet.requireView().findViewById<EditText>(R.id.edit_feedback).setText("The notices load slowly")
        sheet.click(R.id.button_rate_app)
        // Waits for both the sheet to be removed and a dialog to show.
        idleUntil("thank-you dialog") { !sheet.isAdded && ShadowDialog.getLatestDialog()?.isShowing == true }
        // Exactly one rating reaches the server, paired with the id of the user who sent it.
        val rating = state.screens.ratings.single()
        assertEquals(user.id, rating.first)
        assertEquals("The notices load slowly", rating.second.get("message").asString)
        assertTrue(rating.second.get("negative").asBoolean)
    }

    @Test
    fun negativeRatingThatFailsEndsTheLoader() {
        // Not signed in: the server refuses the rating
        val activity = startApp()
        val sheet = activity.show(RateAppFragment(true))
        sheet.click(R.id.button_rate_app)
        // The refusal arrives as an AlertDialog; the loader must then be hidden and
        // FLAG_NOT_TOUCHABLE cleared, or the window would stay blocked to touches after the
        // failure.
        idleUntil("error shown") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.loader_rating).visibility)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun sheetsKeepWhatTheyShowWhenTheActivityIsRecreated() {
        // Built with its own controller so it can be recreated, and the test finishes it by hand
        // at the end.
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        controller.get().show(VoteInfoFragment(VoteOption(UUID.randomUUID(), "Blue", null, null, false, 0)))
        // Both sheets are open when the activity is recreated, so each must restore the content it
        // was built with.
        controller.get().show(RateAppFragment(true))
        controller.recreate()
        // Read after recreation, so the list holds the restored sheets rather than the first
        // instances.
        val sheets = controller.get().supportFragmentManager.fragments
        idleUntil("sheets restored") { sheets.all { it.view != null } }
        assertEquals("Blue", sheets.filterIsInstance<VoteInfoFragment>().single().text(R.id.text_title))
        assertEquals(View.VISIBLE, sheets.filterIsInstance<RateAppFragment>().single().requireView()
            .findViewById<View>(R.id.container_feedback).visibility)
        controller.pause().stop().destroy()
    }

    @Test
    fun pushSheetAsksForTheNotificationPermission() {
        val activity = startApp()
        val spm = GlobalContext.get().get<SharedPreferencesManager>()
        val sheet = activity.show(PushNotificationFragment())
        // Showing the sheet counts one showing in PUSH_POPUP_SHOWN_TIMES.
        assertEquals(1, spm.getValueInt(SharedPreferencesManager.PUSH_POPUP_SHOWN_TIMES))
        var dismissed = false
        // The dismiss listener is set after the sheet is shown and still has to fire when the
        // sheet closes.
        sheet.setOnSheetDismissListener(object : PushNotificationFragment.OnSheetDismissListener {
            override fun oSheetDismiss() { dismissed = true }
        })
        sheet.click(R.id.button_next)
        idleUntil("sheet closed") { !sheet.isAdded }
        // Next closes the sheet and requests the notification permission, and nothing else.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertTrue(dismissed)
    }

    @Test
    fun helpSheetOpensThePrivacyPolicy() {
        val activity = startApp()
        val sheet = activity.show(HelpSelectionFragment())
        sheet.click(R.id.button_privacy)
        // The privacy button starts an ACTION_VIEW intent for the policy link from the string
        // resources, and then the sheet closes.
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.sms_policy_link), intent.dataString)
        idleUntil("sheet closed") { !sheet.isAdded }
    }

    @Test
    fun distributionCostsPublishesTheNoticeWithSms() {
        signIn()
        val activity = startApp()
        // The activity's view model is the one the sheet reads, so values set here show in the
        // sheet.
        val builder = activity.getViewModel<MessageBuilderViewModel>()
        builder.addComponent(ComposeComponent(UUID.randomUUID(), "text", mapOf("text" to "School closes at noon")), false)
        // One text component and a cost string are set before the sheet opens, so the sheet
        // displays that cost.
        builder.smsCost.value = "R 12.40"
        val sheet = activity.show(NoticeDistributionCostsFragment())
        assertEquals("R 12.40", sheet.text(R.id.text_sms_cost))
        var published: Boolean? = null
        // Records whether the sheet reports that it closed by publishing.
        sheet.onSheetDismissListener = object : NoticeDistributionCostsFragment.OnSheetDismissListener {
            override fun oSheetDismiss(publishing: Boolean) { published = publishing }
        }
        sheet.click(R.id.button_confirm)
        // Publishing is done once noticePublished has a value.
        idleUntil("notice published") { builder.noticePublished.value != null }
        assertEquals(true, published)
        val notice = state.screens.notices.single()
        // The notice is sent with SMS on and with the text component first, its text kept under
        // attributes.
        assertTrue(notice.get("sms").asBoolean)
        assertEquals("School closes at noon", notice.getAsJsonArray("components")[0].asJsonObject
            .getAsJsonObject("attributes").get("text").asString)
    }

    @Test
    fun paymentComposeBuildsAFixedPaymentComponent() {
        val activity = startApp()
        val builder = activity.getViewModel<MessageBuilderViewModel>()
        val sheet = activity.show(PaymentComposeFragment())
        sheet.click(R.id.button_add)
        // Adding with an empty title is refused, with an error on the title field.
        assertEquals("Please enter a title", sheet.requireView().findViewById<TextInputLayout>(R.id.container_edit_title).error)

        // A type that equals a constant but is another String instance, as one read from stored data
        sheet.binding.type = String("itemised".toCharArray())
        idleUntil("quantity shown") { sheet.requireView().findViewById<View>(R.id.container_quantity).visibility == View.VISIBLE }
        // The quantity field shows and the itemised option is checked, so the type is compared by
        // value, not by identity.
        assertTrue(sheet.requireView().findViewById<android.widget.RadioButton>(R.id.radio_itemised).isChecked)

        sheet.requireView().findViewById<EditText>(R.id.edit_title).setText("School trip")
        // Tapping the fixed container selects fixed and shows the amount field.
        sheet.click(R.id.container_fixed)
        idleUntil("amount shown") { sheet.requireView().findViewById<View>(R.id.container_amount).visibility == View.VISIBLE }
        assertFalse(sheet.requireView().findViewById<android.widget.RadioButton>(R.id.radio_open).isChecked)
        sheet.click(R.id.button_add)
        // A fixed payment cannot be added without an amount.
        assertEquals("Please specify an amount", sheet.requireView().findViewById<TextInputLayout>(R.id.container_edit_amount).error)

        sheet.requireView().findViewById<EditText>(R.id.edit_amount).setText("150.00")
        sheet.click(R.id.button_add)
        idleUntil("sheet closed") { !sheet.isAdded }
        val component = builder.components.value!!.single()
        assertEquals("payment", component.kind)
        val payment = component.attributes as PaymentComposeComponent
        assertEquals("fixed", payment.paymentType)
        // 150.00 is stored in the smallest unit: 150.00 × 100 = 15000.
        assertEquals(15000, payment.amountSmallestUnit)
        // A fixed payment carries no item quantity limit.
        assertEquals(null, payment.itemQuantityLimit)
    }

    @Test
    fun filesListsTheCommunityFilesAndOpensOne() {
        val user = signIn()
        val school = state.addCommunity("Example Primary School")
        user.communityIds += UUID.fromString(school.get("id").asString)
        state.addResource(school, "Reading list.pdf", java.util.Date(), "%PDF-1.4".toByteArray(), "application/pdf")
        val activity = openDrawer()
        // The main screen narrowed to the school
        val main = activity.getViewModel<MainViewModel>()
        idleUntil { main.communities.value?.isNotEmpty() == true }
        // Narrows the main screen to the one community once the communities have loaded.
        main.currentFilter.value = main.communities.value!!.single()
        // In the place of the Resources tab, as the older version of the main screen had it
        activity.drawerFragment().childFragmentManager.beginTransaction().replace(R.id.container_main, FilesFragment()).commit()
        idleUntil { activity.texts().contains("Reading list.pdf") }
        // Confirms the replacement took the container_main slot.
        assertTrue(activity.drawerFragment().childFragmentManager.findFragmentById(R.id.container_main) is FilesFragment)

        // Finds the first view showing the name, then climbs its parents to the row whose tag is
        // the Resource, and clicks that row.
        var row = activity.window.decorView.findViewWithText("Reading list.pdf")
        while (row.tag !is Resource<*>) row = row.parent as View
        row.performClick()
        // The file opens in OpenFileFragment on the activity's own fragment manager, not the
        // drawer's.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("OPEN_FILE_FRAGMENT") is OpenFileFragment }
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and
     * first() throws if nothing matches.
     */
    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
}
