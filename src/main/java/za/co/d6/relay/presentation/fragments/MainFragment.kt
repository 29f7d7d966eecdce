package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.WebsiteTab
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.websites.WebsiteTabFragment
import za.co.d6.relay.utils.DynamicIconHelper
import za.co.d6.relay.utils.DynamicTabsHelper
import za.co.d6.relay.viewModels.MainViewModel

/**
 * The start of the drawer: the current community's tabs (Resources, its websites, More), or the
 * empty state when the user has no community.
 */
class MainFragment : BaseFragment("Main") {

    private val mainViewModel: MainViewModel by lazy { getSharedViewModel<MainViewModel>() }
    private lateinit var bottomNavigation: BottomNavigationView
    private var websiteTabs: List<WebsiteTab>? = null
    private var shownTab = R.id.tab_resources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) mainViewModel.getUser()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back from a category or a website, whose names the action bar showed
        (activity as AppActivity).supportActionBar?.title = getString(R.string.app_name)
        bottomNavigation = view.findViewById(R.id.bottom_navigation)
        bottomNavigation.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        mainViewModel.communities.observe(viewLifecycleOwner) { setUpTabs() }
        mainViewModel.currentFilter.observe(viewLifecycleOwner) { setUpTabs() }
    }

    private fun setUpTabs() {
        val communities = mainViewModel.communities.value ?: return
        // The communities are in: a reload started from the empty state is over
        (activity as? AppActivity)?.onLoadingStop()
        if (communities.isEmpty()) {
            websiteTabs = null
            bottomNavigation.visibility = View.GONE
            show(EmptyFragment())
            return
        }
        bottomNavigation.visibility = View.VISIBLE
        val tabs = DynamicTabsHelper.setUpWebsiteTabs(mainViewModel.currentFilter.value, communities)
        // A new view (Back from a category or a website) starts with an empty bar
        if (tabs == websiteTabs && bottomNavigation.menu.size() > 0) return
        val sameTabs = tabs == websiteTabs
        websiteTabs = tabs

        // Website tabs take their index as item id
        val menu = bottomNavigation.menu
        menu.clear()
        menu.add(Menu.NONE, R.id.tab_resources, 0, R.string.resources).setIcon(R.drawable.ic_resources)
        tabs.forEachIndexed { index, tab ->
            menu.add(Menu.NONE, index, index + 1, tab.title).icon =
                DynamicIconHelper.getMaterialIconDrawable(requireContext(), "gmd_${tab.icon ?: "language"}")
        }
        menu.add(Menu.NONE, R.id.tab_more, tabs.size + 1, R.string.more).setIcon(R.drawable.ic_more)
        // The same tabs keep the one container_main still shows; new tabs start on Resources
        if (sameTabs) menu.findItem(shownTab)?.isChecked = true
        else bottomNavigation.selectedItemId = R.id.tab_resources
    }

    private fun showTab(itemId: Int) {
        shownTab = itemId
        show(
            when (itemId) {
                R.id.tab_resources -> ResourcesFragment()
                R.id.tab_more -> MoreFragment()
                else -> {
                    // WebsiteTabFragment opens the tab it finds here
                    DynamicTabsHelper.currentWebsiteTab = websiteTabs?.get(itemId)
                    WebsiteTabFragment()
                }
            }
        )
    }

    private fun show(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.container_main, fragment).commit()
    }
}
