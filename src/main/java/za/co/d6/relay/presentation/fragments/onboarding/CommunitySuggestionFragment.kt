package za.co.d6.relay.presentation.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.adapters.CommunityAdapter
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.presentation.views.EmptyStateView
import za.co.d6.relay.viewModels.MainViewModel
import za.co.d6.relay.viewModels.OnboardingViewModel

/**
 * The communities a search found, a field that searches them by name, and joining one with a tap.
 * Sign-in comes here when it finds no community to join (communitySuggestionFragment), the main
 * screen's empty state when the user has none (manageCommunityFragment).
 */
class CommunitySuggestionFragment : BaseFragment("Community Suggestion") {

    private val viewModel: OnboardingViewModel by lazy {
        requireActivity().getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_community_suggestion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sign-in has searched already; from the main screen nothing may have been searched yet.
        if (viewModel.communities.value == null) viewModel.searchCommunities(null, null, null)

        val list = requireView().findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel.communities.observe(viewLifecycleOwner) { communities ->
            list.adapter = CommunityAdapter(communities) {
                (activity as AppActivity).onLoadingStart()
                viewModel.preSubscribeCommunity(it.id)
            }
            val emptyState = requireView().findViewById<EmptyStateView>(R.id.container_empty)
            if (communities.isEmpty()) {
                emptyState.setUp(
                    R.raw.no_communities,
                    getString(R.string.no_communities_selected),
                    getString(R.string.message_no_communites_subscribed),
                    null, null
                )
                emptyState.show()
            } else {
                emptyState.hide()
            }
        }

        requireView().findViewById<EditText>(R.id.edit_search).setOnEditorActionListener { field, _, _ ->
            viewModel.searchCommunities(field.text.toString(), null, null)
            true
        }

        viewModel.preSubscriptionSucceeded.observe(viewLifecycleOwner) {
            if (it != null) {
                (activity as AppActivity).onLoadingStop()
                // Cleared so the result is handled once.
                viewModel.preSubscriptionSucceeded.value = null
                if (it) {
                    val navController = findNavController()
                    if (navController.currentDestination?.id == R.id.manageCommunityFragment) {
                        // The main screen shows the community once the user is loaded again.
                        getSharedViewModel<MainViewModel>().getUser()
                        navController.popBackStack()
                    } else {
                        navController.navigate(R.id.drawerFragment, null, RelayApplication.navOptions)
                    }
                }
            }
        }
    }
}
