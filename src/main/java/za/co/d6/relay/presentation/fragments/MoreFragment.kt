/*
 * Builds the More screen's list from website tabs whose ids are not in
 * DynamicTabsHelper.getAddedWebsiteIds. With no community filter, the tabs are grouped per
 * community in a WebsitePerCommunityAdapter. With a filter, the chosen community's tabs fill a
 * flat WebsiteAdapter list, which may start with a null entry for the parent portal. Both adapters
 * share one click listener that reads the tapped view's tag, and it navigates through the drawer's
 * nav controller. The filter is read once in onViewCreated and is not observed afterwards.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.databinding.FragmentMoreBinding
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.WebsiteTab
import za.co.d6.relay.presentation.adapters.WebsiteAdapter
import za.co.d6.relay.presentation.adapters.WebsitePerCommunityAdapter
import za.co.d6.relay.utils.CommunityHelper
import za.co.d6.relay.utils.DynamicTabsHelper
import za.co.d6.relay.utils.SafeNavHelper
import za.co.d6.relay.viewModels.MainViewModel

class MoreFragment : BaseFragment("More") {

    private lateinit var binding: FragmentMoreBinding
    /**
     * Resolved lazily from the grandparent fragment, so this fragment shares the view model of the
     * screen that hosts its parent. requireParentFragment throws if this fragment is not nested
     * two levels deep.
     */
    private val mainViewModel by lazy {  requireParentFragment().requireParentFragment().getSharedViewModel<MainViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMoreBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        val onclickListener = View.OnClickListener {
            // A view with a WebsiteTab tag opens that website screen. A view whose tag is null
            // goes to the parent portal in the else branch.
            val tag = it?.tag as WebsiteTab?
            if (tag != null) {
                val action =
                    MainFragmentDirections.actionMainFragmentToWebsiteFragment(tag)
                SafeNavHelper.safeNavigate(
                    Navigation.findNavController(requireActivity(), R.id.nav_host_drawer_fragment),
                    action, RelayApplication.navOptions
                )
            } else {
                val action =
                    MainFragmentDirections.actionMainFragmentToParentPortalFragment()
                SafeNavHelper.safeNavigate(
                    Navigation.findNavController(requireActivity(), R.id.nav_host_drawer_fragment),
                    action, RelayApplication.navOptions
                )
            }
        }
        mainViewModel.currentFilter.value.let {
            if(it==null){
                val communities = mutableMapOf<Community, List<WebsiteTab>>()
                // A community is added to the map only if it still has tabs after the added ones
                // are removed. For example, a community whose only tab id is already in
                // getAddedWebsiteIds gets no key and shows no empty group.
                CommunityHelper.getCommunities().map { c ->
                    c.websideTabs?.let { tabs ->
                        if(tabs.isNotEmpty()){
                            val filteredTabs = tabs.filter { tab -> tab.id !in DynamicTabsHelper.getAddedWebsiteIds() }
                            if(filteredTabs.isNotEmpty())
                                communities[c]=filteredTabs
                        }
                    }
                }
                // mustAddPortalToMore is called with null here because no single community is
                // selected.
                binding.list.adapter = WebsitePerCommunityAdapter(requireContext(), communities, DynamicTabsHelper.mustAddPortalToMore(null), onclickListener)
            }else{
                val tabs = mutableListOf<WebsiteTab?>()
                // If websideTabs is null, an empty list is added instead. The flat list can then
                // hold only the portal entry, or nothing at all.
                tabs.addAll(mainViewModel.currentFilter.value?.websideTabs?.filter { w-> w.id !in DynamicTabsHelper.getAddedWebsiteIds() }?: emptyList())

                if(DynamicTabsHelper.mustAddPortalToMore(mainViewModel.currentFilter.value))
                    // Index 0 puts the portal entry first. Its null value is the marker that the
                    // click listener sends to the parent portal route.
                    tabs.add(0, null)

                binding.list.adapter = WebsiteAdapter(requireContext(), tabs, onclickListener)
            }
        }
    }
}
