/*
 * Inflates fragment_drawer. Once the view exists, it ties the activity's toolbar to the child
 * NavHostFragment's controller and fills the drawer menu from MainViewModel's communities. A menu
 * tap either opens the profile or changes currentFilter. The view model is shared with the
 * activity, so MainFragment observes the same communities and currentFilter.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.viewModels.MainViewModel

/**
 * The signed-in part of the app: hosts nav_host_drawer_fragment and its graph, in a drawer that
 * narrows the main screen to one community (or all) and opens the profile.
 */
class DrawerFragment : Fragment() {

    private val mainViewModel: MainViewModel by lazy { getSharedViewModel<MainViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_drawer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawerLayout = view.findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = view.findViewById<NavigationView>(R.id.nav_view)
        // The nav host is a child fragment of this layout, so it is found through
        // childFragmentManager, and only after the view is inflated.
        val navController =
            (childFragmentManager.findFragmentById(R.id.nav_host_drawer_fragment) as NavHostFragment).navController

        // The toolbar's drawer button on the main screen, Up on the screens below it
        NavigationUI.setupWithNavController(
            requireActivity().findViewById<Toolbar>(R.id.toolbar), navController,
            AppBarConfiguration(setOf(R.id.mainFragment), drawerLayout)
        )

        // All communities (id 0), each community (its index + 1), then the profile
        mainViewModel.communities.observe(viewLifecycleOwner) { communities ->
            val menu = navigationView.menu
            // The menu is rebuilt from scratch on every emission so it never keeps communities
            // that are gone.
            menu.clear()
            menu.add(Menu.NONE, 0, 0, R.string.all_communities)
            communities.forEachIndexed { index, community -> menu.add(Menu.NONE, index + 1, index + 1, community.name) }
            menu.add(Menu.NONE, R.id.profileFragment, communities.size + 1, R.string.profile)
        }
        navigationView.setNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.profileFragment) {
                navController.navigate(R.id.profileFragment, null, RelayApplication.navOptions)
            } else {
                // Example: item id 3 selects communities[2]. Id 0 gives index -1, so getOrNull
                // yields null, which sets no filter (all communities).
                mainViewModel.currentFilter.value = mainViewModel.communities.value?.getOrNull(item.itemId - 1)
                // Returns to the main screen from anywhere deeper in the graph and keeps it on the
                // stack, so it can react to the new filter.
                navController.popBackStack(R.id.mainFragment, false)
            }
            drawerLayout.closeDrawers()
            true
        }
    }
}
