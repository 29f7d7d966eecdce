/*
 * Shows a paged list of resource sections (files and categories) with pull-to-refresh,
 * scroll-to-bottom paging, a channel filter row and empty or error states. Data flows one way:
 * user actions and filter changes call `listResources` or `loadNextPage` on the shared
 * `FileViewModel`, and the LiveData observers set up in `onViewCreated` redraw the list, spinner
 * and empty view. Tapping a file opens an `OpenFileFragment` sheet, and tapping a category
 * navigates to a category-scoped instance of this screen. When the sheet is dismissed, a snackbar
 * offers a `FileMethodFragment` for choosing how to open the file. The click listener must set
 * `selectedResource` before any dismissal, because the snackbar action reads it back.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.domain.models.resources.FileResource
import za.co.d6.relay.domain.models.resources.Resource
import za.co.d6.relay.domain.models.resources.ResourceCategory
import za.co.d6.relay.domain.models.resources.ResourceSection
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.adapters.FilterAdapter
import za.co.d6.relay.presentation.adapters.ResourceSectionAdapter
import za.co.d6.relay.presentation.views.EmptyStateView
import za.co.d6.relay.utils.filters.Filter
import za.co.d6.relay.utils.filters.FilterOption
import za.co.d6.relay.viewModels.FileViewModel
import za.co.d6.relay.viewModels.MainViewModel

class FilesFragment : BaseFilterFragment("Resources List"), OpenFileFragment.OnFilterSheetDismissListener {
    /**
     * Both view models are scoped to the grandparent fragment, so sibling screens under it share
     * the same state; `requireParentFragment` throws if this fragment is not nested two levels
     * deep.
     */
    private val viewModel: FileViewModel by lazy { requireParentFragment().requireParentFragment().getSharedViewModel<FileViewModel>() }
    private val mainViewModel: MainViewModel by lazy { requireParentFragment().requireParentFragment().getSharedViewModel<MainViewModel>() }
    /**
     * Set in `onViewCreated`; the scroll listener and observers use it, so they must not run
     * before the view is created.
     */
    private lateinit var adapter: ResourceSectionAdapter

    /**
     * Kept as a field so the `reachedEnd` observer can detach and reattach the same instance.
     */
    private lateinit var paginationListener: RecyclerView.OnScrollListener

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        // Gives this view model the main screen's filter before any observer is registered.
        viewModel.currentFilter = mainViewModel.currentFilter
        // Clears any list left over from an earlier view; the resources observer skips null, so
        // nothing stale is drawn.
        viewModel.resources.value = null

        return inflater.inflate(R.layout.fragment_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the screen is opened without a category, which also decides whether the search
        // menu is shown.
        viewModel.selectedCategoryFilter = arguments?.getSerializable("categoryId") as UUID?
        val categoryName = arguments?.getString("categoryName")

        // Set only when reached through the category branch of the click listener below, which
        // passes the id and name.
        if (categoryName != null) {
            val supportActionBar = (activity as AppActivity).supportActionBar
            supportActionBar?.title = categoryName
        }

        viewModel.refresh.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Resets the flag before loading, so each true request causes exactly one reload.
                viewModel.refresh.postValue(false)
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
                viewModel.listResources()
            }

        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            viewModel.listResources()
        }

        val resultsList: RecyclerView = requireView().findViewById(R.id.list_resources)
        resultsList.layoutManager = LinearLayoutManager(requireContext())

        val sections: MutableList<ResourceSection> = mutableListOf()

        // The row's view tag decides the action: a `Resource` opens the file sheet and a
        // `ResourceCategory` navigates to that category.
        val onClickListener = View.OnClickListener(fun(v: View) {
            val item = v.tag
            if (item is Resource<*>) {
                // The cast assumes every `Resource` tag here carries `FileResource` attributes;
                // any other type throws `ClassCastException`.
                val file = item.attributes as FileResource
                viewModel.selectedResource.value = item
                val bundleEvent = Bundle()
                bundleEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "resource")
                bundleEvent.putString(FirebaseAnalytics.Param.ITEM_ID, file.id.toString())
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleEvent)

                val fragment = OpenFileFragment()
                val args = Bundle()
                args.putString("id", file.id.toString())
                args.putString("url", file.url)
                args.putString("mimeType", file.mimeType)
                args.putString("fileName", file.fileName)
                args.putLong("bytes", file.bytes)
                args.putString("method", null)
                fragment.arguments = args
                fragment.show((this.context as AppActivity).supportFragmentManager, "OPEN_FILE_FRAGMENT")

                // Registers this fragment, so closing the sheet triggers `onFilterSheetDismiss`
                // and its snackbar.
                fragment.setOnFilterSheetDismissListener(this)
            } else if (item is ResourceCategory) {

                // Passes the category id and name that `onViewCreated` later reads as `categoryId`
                // and `categoryName`.
                val direction = MainFragmentDirections.actionMainFragmentToResourceFragment(item.id, item.name)

                Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_drawer_fragment).navigate(direction, RelayApplication.navOptions)
            }
        })
        adapter = ResourceSectionAdapter(requireContext(), sections, onClickListener)

        requireView().findViewById<RecyclerView>(R.id.list_resources).adapter = adapter
        adapter.hasStableIds()

        //add pagination
        paginationListener = object : RecyclerView.OnScrollListener() {
            // Fires on every scroll step, so the checks below stop repeated page requests.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // `canScrollVertically(1)` is false only once the list cannot move further down,
                // that is, at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // Requires more than one row, so an empty or one-row list never asks for more.
                    if (adapter.itemCount > 1) {
                        // The loader row marks a page request in flight and is removed by the
                        // resources observer, so one request is made per bottom reach. Example:
                        // with 20 rows, reaching the bottom adds the loader (21 rows), scrolls to
                        // index 20 and requests the next page.
                        if (!adapter.isLoaderVisible) {
                            adapter.addLoading()
                            requireView().findViewById<RecyclerView>(R.id.list_resources).scrollToPosition(adapter.itemCount - 1)
                            viewModel.loadNextPage()
                        }
                    }
                }
            }
        }

        // Each emission replaces the whole section list, so `loadNextPage` is expected to emit the
        // accumulated list, not only the new page.
        viewModel.resources.observe(viewLifecycleOwner, Observer {
            // Runs before the null check, so even a cleared value takes the loader row away.
            adapter.removeLoading()

            if (it != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                adapter.setSections(it)
                // An empty result hides the list and shows an empty state chosen by connection and
                // filter status.
                if (it.isEmpty()) {
                    getEmptyState()
                    requireView().findViewById<EmptyStateView>(R.id.empty_data).show()
                    requireView().findViewById<RecyclerView>(R.id.list_resources).visibility =
                            View.GONE
                } else {
                    requireView().findViewById<EmptyStateView>(R.id.empty_data).hide()
                    requireView().findViewById<RecyclerView>(R.id.list_resources).visibility =
                            View.VISIBLE
                }
            }
        })

        // true means no further pages exist, so paging is switched off.
        viewModel.reachedEnd.observe(viewLifecycleOwner, Observer {
            if (isDetached) return@Observer
            if (it == true) {
                // remove pagination
                requireView().findViewById<RecyclerView>(R.id.list_resources).removeOnScrollListener(paginationListener)
            } else if (it == false) {
                // add pagination
                requireView().findViewById<RecyclerView>(R.id.list_resources).removeOnScrollListener(paginationListener)
                // Removing first keeps the listener registered at most once, because
                // `addOnScrollListener` would otherwise add a duplicate each time false is
                // emitted.
                requireView().findViewById<RecyclerView>(R.id.list_resources).addOnScrollListener(paginationListener)
            }
        })

        // Any filter change restarts the list from a fresh load with the spinner shown.
        viewModel.currentFilter.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
            viewModel.listResources()
        })

        // Rebuilds the filter row for each main filter value, then forwards the value only when it
        // differs, which avoids a redundant reload through the observer above.
        mainViewModel.currentFilter.observe(viewLifecycleOwner, Observer {
            setupFilters()

            if (viewModel.currentFilter.value != it) {
                viewModel.currentFilter.value = it
            }
        })

        // An error hides the list and shows the empty or connection state instead.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                requireView().findViewById<RecyclerView>(R.id.list_resources).visibility =
                        View.GONE
                getEmptyState()
                requireView().findViewById<EmptyStateView>(R.id.empty_data).show()
                // Clearing marks the error as handled; the null check above ignores that cleared
                // emission.
                viewModel.errorMessage.postValue(null)
            }
        })
    }

    /**
     * Called again on each main filter change, so every observer it adds is first removed or
     * removes itself.
     */
    override fun setupFilters() {
        viewModel.setUpFilters()

        val filterAdapterListener = object : FilterAdapter.OnFilterSelectedListener {
            override fun onFilterSelected(v: View, filter: Filter) {
                // Acts only on the channels filter and only when its selection differs from the
                // stored one, so an unchanged selection causes no events or reload.
                if (filter.key == "channels" && viewModel.selectedChannelFilters.value != filter.selectedIDs) {
                    // `map` is used only to log one analytics event per selected channel; its
                    // result is discarded.
                    filter.selectedIDs.map {
                        val bundleEvent = Bundle()
                        bundleEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "filter_groups")
                        bundleEvent.putString(FirebaseAnalytics.Param.ITEM_ID, it.id.toString())
                        bundleEvent.putString(FirebaseAnalytics.Param.ITEM_NAME, it.name)
                        firebaseAnalytics.logEvent(
                                FirebaseAnalytics.Event.SELECT_ITEM,
                                bundleEvent
                        )
                    }
                    // Posting the selection reaches the base class observer from
                    // `getFilterObserver`.
                    viewModel.selectedChannelFilters.postValue(filter.selectedIDs)
                }
            }
        }

        val resetFilterListener = View.OnClickListener {
            resetFilters()
        }

        // Starts with no filters; the channel filter is added once channel data arrives.
        requireView().findViewById<RecyclerView>(R.id.list_filters).adapter =
                FilterAdapter(requireActivity(), emptyList(), filterAdapterListener,
                        resetFilterListener
                )

        // One-shot: after adding the channels filter it removes all of this view's observers on
        // `channelFilters`, so later emissions do not add duplicate filters.
        viewModel.channelFilters.observe(viewLifecycleOwner, Observer {
            val adapter =
                    requireView().findViewById<RecyclerView>(R.id.list_filters).adapter as FilterAdapter
            adapter.addFilters(
                    listOf(
                            Filter(
                                    "channels", getString(R.string.channels), it,
                                    selectedIDs = viewModel.selectedChannelFilters.value ?: emptyList()
                            )
                    )
            )
            viewModel.channelFilters.removeObservers(viewLifecycleOwner)
        })

        // This runs again on each main filter change: the view's earlier observers go first.
        viewModel.filtered.removeObservers(viewLifecycleOwner)
        viewModel.selectedChannelFilters.removeObservers(viewLifecycleOwner)
        // true shows the reset button and false hides it; either change reloads the list with the
        // new selection.
        viewModel.filtered.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val adapter =
                        requireView().findViewById<RecyclerView>(R.id.list_filters).adapter as FilterAdapter
                if (it) {
                    adapter.addResetButton()
                } else {
                    adapter.removeResetButton()
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
                viewModel.listResources()
            }
        })

        viewModel.selectedChannelFilters.observe(viewLifecycleOwner, getFilterObserver())
    }

    /**
     * Clears the channel selection with its observer detached, then reattaches the observer from
     * the base class.
     */
    override fun resetFilters() {
        viewModel.selectedChannelFilters.removeObservers(viewLifecycleOwner)
        viewModel.selectedChannelFilters.value = null
        // Setting false drives the `filtered` observer, which removes the reset button and reloads
        // the list.
        viewModel.filtered.value = false
        viewModel.selectedChannelFilters.observe(viewLifecycleOwner, getFilterObserver())
    }

    /**
     * Derives the filtered flag from the stored channel selection; the argument is not read.
     */
    override fun checkIfFiltered(it: List<Any>) {
        val selected = viewModel.selectedChannelFilters.value
        // Null and empty selections both count as unfiltered.
        val filtered = !(selected == null || selected.isEmpty())
        // Skips posting when nothing is selected and the flag is not already true, which avoids a
        // needless reload. Example: an empty selection with the flag null returns here, while an
        // empty selection with the flag true posts false.
        if (!filtered && viewModel.filtered.value != true) {
            return
        }
        viewModel.filtered.postValue(filtered)
    }

    /**
     * The search menu appears only on the top-level list, not inside a category.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (viewModel.selectedCategoryFilter == null) {
            inflater.inflate(R.menu.menu_search, menu)
        }
    }

    /**
     * Fills the empty view; a missing connection takes priority over the filtered and general
     * messages.
     */
    private fun getEmptyState() {
        // The connection-error view has a retry action that shows the spinner and reloads.
        if (!EmptyStateView.isInternetAvailable(requireActivity())) {
            requireView().findViewById<EmptyStateView>(R.id.empty_data).showConnectionError {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
                viewModel.listResources()
            }
        } else {
            // A filtered empty result gets a no-results message, while an unfiltered one gets the
            // general no-content message.
            if (viewModel.filtered.value == true) {
                requireView().findViewById<EmptyStateView>(R.id.empty_data).setUp(
                        R.raw.no_result_search,
                        getString(R.string.no_results),
                        getString(R.string.no_content_filtered_message),
                        null, null
                )
            } else {
                requireView().findViewById<EmptyStateView>(R.id.empty_data).setUp(
                        R.raw.no_resources_content,
                        getString(R.string.no_content),
                        getString(R.string.message_no_content_general),
                        null, null
                )
            }
        }
    }

    /**
     * Runs when the open-file sheet (or the method sheet below) closes and shows a five-second
     * snackbar with an open-with action.
     */
    override fun onFilterSheetDismiss() {
        val snackbarOnClickListener = View.OnClickListener {
            val resource = viewModel.selectedResource.value
            // Depends on `selectedResource` set by the click listener; if it is null, the cast
            // throws.
            val file = resource?.attributes as FileResource
            val fragment = FileMethodFragment()
            val args = Bundle()
            args.putString("id", file.id.toString())
            args.putString("url", file.url)
            args.putString("mimeType", file.mimeType)
            args.putString("fileName", file.fileName)
            args.putLong("bytes", file.bytes)
            args.putString("method", null)
            fragment.arguments = args
            fragment.show(
                    (context as AppActivity).supportFragmentManager,
                    "OPEN_FILE_METHOD_FRAGMENT"
            )

            // Registering this fragment again means closing the method sheet also brings the
            // snackbar back.
            fragment.setOnFilterSheetDismissListener(this)
        }

        (context as AppActivity).showSnackBar(
                getString(R.string.having_trouble_opening_this_file),
                getString(R.string.open_with_action), 5000, snackbarOnClickListener
        )
    }
}
