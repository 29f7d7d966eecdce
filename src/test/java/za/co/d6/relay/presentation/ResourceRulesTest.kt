/*
 * Covers the rules behind the resource list rather than one screen: paging by token, joining a
 * month's section across pages, the server's refusal message, image reuse in a recycled category
 * row and the channel filter. The paging and error tests drive FileViewModel from Koin directly
 * and read its resources, reachedEnd and errorMessage values. The adapter test binds
 * ResourceCategoryAdapter with no activity, and the filter test goes through the main screen.
 * sizes reduces each section to its title and item count so whole lists can be compared.
 */
package za.co.d6.relay.presentation

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import za.co.d6.relay.closeApp
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.resources.ResourceCategory
import za.co.d6.relay.domain.models.resources.ResourceSection
import za.co.d6.relay.presentation.adapters.ResourceCategoryAdapter
import za.co.d6.relay.server.addChannel
import za.co.d6.relay.server.addResource
import za.co.d6.relay.viewModels.FileViewModel

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class ResourceRulesTest {

    @After
    fun closeActivities() = closeApp()

    /**
     * Pairs each section's formatted month title with its item count, and gives null while there
     * is no list yet.
     */
    private fun sizes(sections: List<ResourceSection>?) = sections?.map { it.titleFormatted to it.items.size }

    @Test
    fun pagesFollowTheirTokenAndJoinSectionsOfTheSameMonth() {
        signIn()
        val school = state.addCommunity("Example Primary School")
        // Subscribes the user, then adds 12 March and 11 February files, 23 in all.
        state.users[0].communityIds += UUID.fromString(school.get("id").asString)
        (1..12).forEach { state.addResource(school, "March $it.pdf", date("2024-03-%02d".format(it)), byteArrayOf(1), "application/pdf") }
        (1..11).forEach { state.addResource(school, "February $it.pdf", date("2024-02-%02d".format(it)), byteArrayOf(1), "application/pdf") }
        val viewModel = GlobalContext.get().get<FileViewModel>()

        // The first page holds 10 files, all from March, and reachedEnd turns false once that page
        // is in, as more remain.
        viewModel.listResources()
        idleUntil { viewModel.reachedEnd.value == false }
        assertEquals(listOf("March 2024" to 10), sizes(viewModel.resources.value))
        viewModel.loadNextPage()
        // A second call while that page is on its way asks for nothing more
        viewModel.loadNextPage()
        // The second page brings 10 more: the last 2 of March join the existing March section,
        // making 12, and 8 of February follow.
        idleUntil { sizes(viewModel.resources.value) == listOf("March 2024" to 12, "February 2024" to 8) }
        // The pause and one more pass of idleUntil give a duplicate request, had one gone out,
        // time to change the values asserted below.
        Thread.sleep(200)
        idleUntil { true }
        assertEquals(null, viewModel.errorMessage.value)
        assertEquals(false, viewModel.reachedEnd.value)
        viewModel.loadNextPage()
        // The third page brings the last 3 of February, making 11, and this time reachedEnd
        // becomes true.
        idleUntil { viewModel.reachedEnd.value == true }
        assertEquals(listOf("March 2024" to 12, "February 2024" to 11), sizes(viewModel.resources.value))
        // Past the end nothing more is asked for
        viewModel.loadNextPage()
        Thread.sleep(200)
        idleUntil { true }
        assertEquals(listOf("March 2024" to 12, "February 2024" to 11), sizes(viewModel.resources.value))
        // No page token is left in the server's state once the list has been read to its end.
        assertEquals(0, state.resources.pageTokens.size)
    }

    @Test
    fun aListTheServerRefusesShowsItsMessage() {
        signIn()
        val viewModel = GlobalContext.get().get<FileViewModel>()
        // A community with a random id, so the user is not subscribed to it.
        viewModel.currentFilter.value = Community(UUID.randomUUID(), "Another school")
        viewModel.listResources()
        idleUntil { viewModel.errorMessage.value != null }
        // The server's own message is passed through unchanged as the error.
        assertEquals("You are not subscribed to this community.", viewModel.errorMessage.value)
    }

    @Test
    fun aRecycledCategoryRowWithoutAnImageShowsTheFolder() {
        // Gives the adapter the app theme without any activity.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = ResourceCategoryAdapter(context, listOf(
            ResourceCategory(UUID.randomUUID(), "Sport", "http://127.0.0.1:8093/sport.png"),
            ResourceCategory(UUID.randomUUID(), "Homework")), View.OnClickListener {})
        // One holder is bound first to the row with an image URL, then to the row without one, as
        // when a row is recycled, so the second bind has to replace what the first set.
        val row = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        // Compares constant states, since two loads of the same drawable are separate instances
        // that share one.
        assertEquals(ContextCompat.getDrawable(context, R.drawable.ic_folder)!!.constantState, row.communityImage.drawable?.constantState)
    }

    @Test
    fun channelFilterNarrowsTheListAndResetRestoresIt() {
        signIn()
        val school = state.addCommunity("Example Primary School")
        state.users[0].communityIds += UUID.fromString(school.get("id").asString)
        val grade1 = state.addChannel(school, "Grade 1")
        val grade2 = state.addChannel(school, "Grade 2")
        // Each file is posted to one channel of the school.
        state.addResource(school, "Grade 1 letter.pdf", date("2024-03-02"), byteArrayOf(1), "application/pdf", channelIds = listOf(grade1))
        state.addResource(school, "Grade 2 letter.pdf", date("2024-03-01"), byteArrayOf(1), "application/pdf", channelIds = listOf(grade2))
        val activity = openDrawer()
        idleUntil { activity.texts().containsAll(listOf("Groups", "Grade 1 letter.pdf", "Grade 2 letter.pdf")) }

        // Tapping Groups opens a list dialog, and item 1 is Grade 2.
        activity.tapRow("Groups")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView.getChildAt(1), 1, 1)
        // Waits until the filter applies, shown by Reset appearing and the Grade 1 file leaving.
        idleUntil { activity.texts().contains("Reset") && !activity.texts().contains("Grade 1 letter.pdf") }
        // drop(1) skips the first text on screen; the header then names the chosen group, followed
        // by Reset and only the Grade 2 file under its month.
        assertEquals(listOf("Groups: Grade 2", "Reset", "March 2024", "Grade 2 letter.pdf"), activity.texts().drop(1).take(4))

        activity.tapRow("Reset")
        idleUntil { activity.texts().contains("Grade 1 letter.pdf") }
        // After reset the header reads plain Groups again, Reset is gone and the Grade 1 file
        // leads the list.
        assertEquals(listOf("Groups", "March 2024", "Grade 1 letter.pdf"), activity.texts().drop(1).take(3))
        assertFalse(activity.texts().contains("Reset"))
    }
}
