/*
 * Shows an empty-state panel driven by the shared communities LiveData. An empty list fills the
 * panel with either a connection error when offline or a prompt to manage communities, then shows
 * it; a non-empty list hides it. The view model comes from the parent fragment's scope, so this
 * fragment works only when nested inside another fragment.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.views.EmptyStateView
import za.co.d6.relay.viewModels.MainViewModel

class EmptyFragment : Fragment() {

    private val mainViewModel: MainViewModel by lazy {
        requireParentFragment().getSharedViewModel(
            null,
            MainViewModel::class,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner so the callback stops once the view is destroyed.
        mainViewModel.communities.observe(viewLifecycleOwner) { list: List<Community> ->
            if (list.isEmpty() ) {
                getEmptyState()
                requireView().findViewById<EmptyStateView>(R.id.container_empty).show()
            } else {
                requireView().findViewById<EmptyStateView>(R.id.container_empty).hide()
            }
        }
    }

    private fun getEmptyState(){
        // Being offline takes precedence over the no-communities prompt; the retry action calls
        // getUser and notifies the host activity, which must be an AppActivity.
        if (!EmptyStateView.isInternetAvailable(requireActivity())){
            requireView().findViewById<EmptyStateView>(R.id.container_empty).showConnectionError {
                mainViewModel.getUser()
                (activity as AppActivity).onSponsorLoadingStart()
            }
            return
        }

        val communityList = mainViewModel.communities.value
        // Reads the current LiveData value again and treats null as empty; the button navigates to
        // community management using the navOptions held on RelayApplication.
        if (communityList == null || communityList.isEmpty()){
            requireView().findViewById<EmptyStateView>(R.id.container_empty).setUp(
                R.raw.no_communities,
                getString(R.string.no_communities_selected),
                getString(R.string.message_no_communites_subscribed),
                getString(R.string.manage_communities)
            ) {
                val directions = MainFragmentDirections.actionMainFragmentToManageCommunityFragment()
                Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_drawer_fragment).navigate(directions,RelayApplication.navOptions)
            }
        }
    }
}
