/*
 * Renders an album notice component: it shows the optional album name and fills a horizontal
 * two-row staggered grid with the album's latest media through AlbumComponentAdapter. Both the
 * adapter's item callback and a tap anywhere on this view open the album screen for the same
 * componentId through the navigation controller. Only the whole-view tap also logs an analytics
 * select-content event first. Navigation needs the view's context to be the Activity that hosts
 * nav_host_drawer_fragment.
 */
package za.co.d6.relay.presentation.views.components

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.domain.models.components.AlbumComponent
import za.co.d6.relay.presentation.adapters.AlbumComponentAdapter
import za.co.d6.relay.presentation.fragments.ViewNoticeFragmentDirections

class AlbumComponentView(context: Context) : ComponentView(context) {
    var onViewListener: OnClickListener? = null
    var onRecordActionListener: OnClickListener? = null

    init {
        inflate(context, R.layout.component_album, this)
    }

    override fun setNotice(noticeId: UUID, componentId: UUID, component: Any) {
        // Throws ClassCastException for any other component type; after the cast Kotlin
        // smart-casts component to AlbumComponent for the rest of the method.
        component as AlbumComponent

        // Visibility is set in both branches, so the result does not depend on what an earlier
        // call left on this view.
        if (component.albumName != null) {
            findViewById<TextView>(R.id.text_album_name).text = component.albumName
            findViewById<TextView>(R.id.text_album_name).visibility = View.VISIBLE
        }
        else {
            findViewById<TextView>(R.id.text_album_name).visibility = View.GONE
        }

        /** MEDIA GRID ITEMS **/
        findViewById<RecyclerView>(R.id.grid_album).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)

        // The trailing lambda is the adapter's callback, and it receives the latest media list and
        // the extra count. It navigates exactly like the whole-view tap below but logs no
        // analytics event.
        findViewById<RecyclerView>(R.id.grid_album).adapter = AlbumComponentAdapter(context, component.latestMedias, component.moreCount) {
            val directions =
                ViewNoticeFragmentDirections.actionViewNoticeFragmentViewAlbumFragment(
                    componentId
                )
            // Throws ClassCastException if the context is not an Activity. The nav host id comes
            // from the com.d6.schools R class, not this module's R.
            Navigation.findNavController(context as Activity, com.d6.schools.R.id.nav_host_drawer_fragment)
                .navigate(directions, RelayApplication.navOptions)
        }

        // Replaces any click listener set earlier on this view, so repeated setNotice calls leave
        // only the latest componentId bound.
        this.setOnClickListener {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "album")
                putString(FirebaseAnalytics.Param.ITEM_ID, componentId.toString())
            })
            val directions =
                ViewNoticeFragmentDirections.actionViewNoticeFragmentViewAlbumFragment(
                    componentId
                )
            Navigation.findNavController(context as Activity, com.d6.schools.R.id.nav_host_drawer_fragment)
                .navigate(directions, RelayApplication.navOptions)
        }
    }
}
