/*
 * Walks the main resource list: its order of categories and month sections, a link that opens in
 * the browser, the files of one notice grouped into one row, and a category opened as its own
 * screen. Resources are seeded on the server before openDrawer. Each step waits for the texts it
 * needs before asserting, and the back step checks that the bar title follows the screen.
 */
package za.co.d6.relay.presentation

import android.content.Intent
import androidx.navigation.Navigation
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.closeApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.R
import za.co.d6.relay.server.addCategory
import za.co.d6.relay.server.addResource

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class ResourcesTest {

    @After
    fun closeActivities() = closeApp()

    @Test
    fun listOpensLinksGroupingsAndCategories() {
        signIn()
        val school = state.addCommunity("Example Primary School")
        state.users[0].communityIds += UUID.fromString(school.get("id").asString)
        val homework = state.addCategory(school, "Homework")
        state.addResource(school, "Reading list.pdf", date("2024-03-10"), "%PDF-1.4".toByteArray(), "application/pdf", categoryId = homework)
        state.addResource(school, "Term dates", date("2024-02-05"), link = "https://example.org/terms")
        val notice = UUID.randomUUID()
        state.addResource(school, "Photo 1.jpg", date("2024-01-20"), byteArrayOf(1), "image/jpeg", noticeId = notice, noticeTitle = "Sports day")
        state.addResource(school, "Photo 2.jpg", date("2024-01-20"), byteArrayOf(2), "image/jpeg", noticeId = notice, noticeTitle = "Sports day")

        val activity = openDrawer()
        idleUntil { activity.texts().contains("Sports day") }
        // The PDF's size shows as 8 B, the length of "%PDF-1.4"; the link shows only its host; the
        // two photos of one notice collapse into a single Sports day row under January.
        assertEquals(listOf("Categories", "Homework", "March 2024", "Reading list.pdf", "8 B", "February 2024", "Term dates",
            "example.org", "January 2024", "Sports day"), activity.texts().dropWhile { it != "Categories" }.take(10))

        // A link resource starts an ACTION_VIEW intent for its URL instead of the open-file
        // screen.
        activity.tapRow("Term dates")
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/terms", link.action to link.dataString)

        // A notice's files open as their own list
        activity.tapRow("Sports day")
        // The notice's files open on resourceFragment, holding only its two photos.
        idleUntil { activity.drawerDestination() == R.id.resourceFragment && activity.texts().contains("Photo 2.jpg") }
        assertTrue(activity.texts().containsAll(listOf("Photo 1.jpg", "Photo 2.jpg")))
        assertFalse(activity.texts().contains("Reading list.pdf"))

        // Back to the main list through the drawer's nav controller, where the bar title returns
        // to Relay.
        Navigation.findNavController(activity, R.id.nav_host_drawer_fragment).popBackStack()
        idleUntil { activity.texts().contains("Homework") }
        assertEquals("Relay", activity.supportActionBar?.title)
        activity.tapRow("Homework")
        // The category screen shows only the files in Homework and takes the category's name as
        // its title.
        idleUntil { activity.drawerDestination() == R.id.resourceFragment && activity.texts().contains("Reading list.pdf") }
        assertFalse(activity.texts().contains("Term dates"))
        assertEquals("Homework", activity.supportActionBar?.title)
    }
}
