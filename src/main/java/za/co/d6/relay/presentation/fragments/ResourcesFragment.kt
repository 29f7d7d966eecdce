/*
 * Shows a paged list of resources (files, links, groupings and categories) with pull-to-refresh, a
 * channel filter bar and empty or error states. Both view models are shared from the grandparent
 * fragment, and the main view model's filter holder is handed to the file view model. Filter,
 * refresh and pagination events all end in listResources or loadNextPage, and the results come
 * back through the resources LiveData. Row clicks dispatch on the row view's tag: files open a
 * bottom sheet, links start an external viewer, and groupings and categories navigate to this
 * screen again with arguments. When the file sheet is dismissed, a snackbar offers a second sheet
 * for choosing how to open the same file.
 */
package za.co.d6.relay.presentation.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.Navigation
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.FragmentFilesBinding
import za.co.d6.relay.domain.models.resources.FileResource
import za.co.d6.relay.domain.models.resources.Resource
import za.co.d6.relay.domain.models.resources.ResourceCategory
import za.co.d6.relay.domain.models.resources.UrlResource
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.adapters.FilterAdapter
import za.co.d6.relay.presentation.adapters.ResourceSectionAdapter
import za.co.d6.relay.presentation.views.EmptyStateView
import za.co.d6.relay.utils.SafeNavHelper
import za.co.d6.relay.utils.filters.Filter
import za.co.d6.relay.viewModels.FileViewModel
import za.co.d6.relay.viewModels.MainViewModel

/**
 * Passes its screen name to BaseFilterFragment and acts as the dismiss listener for both file
 * sheets it shows.
 */
class ResourcesFragment : BaseFilterFragment("Resources List"), OpenFileFragment.OnFilterSheetDismissListener {

    /**
     * Resolved lazily from the grandparent fragment, so sibling screens under it share one
     * instance; requireParentFragment throws if accessed before the fragment sits in that
     * hierarchy.
     */
    private val viewModel: FileViewModel by lazy {
        requireParentFragment().requireParentFragment().getSharedViewModel(clazz = FileViewModel::class)
    }

    /**
     * Same grandparent scope as viewModel; it owns the filter chosen on the main screen.
     */
    private val mainViewModel: MainViewModel by lazy {
        requireParentFragment().requireParentFragment().getSharedViewModel(clazz = MainViewModel::class)
    }

    private lateinit var binding: FragmentFilesBinding
    private lateinit var adapter: ResourceSectionAdapter
    /**
     * Kept in a field so the same listener object can be removed and re-added as reachedEnd
     * changes.
     */
    private lateinit var paginationListener: RecyclerView.OnScrollListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        // Points the file view model at the main view model's filter holder before any observer is
        // registered below.
        viewModel.currentFilter = mainViewModel.currentFilter
        // Clears the previous list so a stale one is not rendered; the resources observer ignores
        // null, so the spinner and empty state stay untouched.
        viewModel.resources.value = null
        binding = FragmentFilesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These arguments come from the navigation actions below; at the top level both are null
        // and the list is not narrowed.
        viewModel.selectedCategoryFilter = arguments?.getSerializable("categoryId") as UUID?
        viewModel.selectedNoticeFilter = arguments?.getSerializable("noticeId") as UUID?

        (arguments?.getString("categoryName"))?.let {
            (activity as AppActivity).supportActionBar?.title = it
        }

        // The flag is reset before listing so that a later true triggers again; postValue delivers
        // the reset asynchronously.
        viewModel.refresh.observe(viewLifecycleOwner,  { shouldRefresh ->
            if (shouldRefresh) {
                viewModel.refresh.postValue(false)
                binding.refresh.isRefreshing = true
                viewModel.listResources()
            }
        })

        // The swipe gesture shows its own spinner, so only the reload is needed here.
        binding.refresh.setOnRefreshListener {
            viewModel.listResources()
        }

        binding.listResources.layoutManager = LinearLayoutManager(requireContext())

        // Starts empty; each row carries its model in the clicked view's tag, which decides the
        // action below.
        adapter = ResourceSectionAdapter(requireContext(), mutableListOf(), clickListener = {
            when (it.tag) {
                is Resource<*> -> {
                    val resource = it.tag as Resource<*>
                    // Only the file, URL and grouping types are handled; a Resource of any other
                    // type does nothing on click.
                    if (resource.type == Globals.NOTICE_TYPE_FILE) {
                        val attributes = resource.attributes as FileResource
                        // Remembered so onFilterSheetDismiss can reopen the same file with the
                        // method sheet.
                        viewModel.selectedResource.value = resource
                        val bundle = Bundle().apply {
                            putString(FirebaseAnalytics.Param.ITEM_ID, attributes.id.toString())
                            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "resource")
                        }
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                        OpenFileFragment().apply {
                            arguments = bundleOf(
                                "id" to attributes.id.toString(),
                                "url" to attributes.url,
                                "mimeType" to attributes.mimeType,
                                "fileName" to attributes.fileName,
                                "bytes" to attributes.bytes,
                                "method" to null
                            )
                            // Shown on the activity's fragment manager; the cast throws if the
                            // context is not an AppActivity.
                            show((this@ResourcesFragment.context as AppActivity).supportFragmentManager, "OPEN_FILE_FRAGMENT")
                            // Registered after show, so dismissing this sheet calls
                            // onFilterSheetDismiss on this fragment.
                            setOnFilterSheetDismissListener(this@ResourcesFragment)
                        }
                    } else if (resource.type == Globals.NOTICE_TYPE_URL) {
                        val attributes = resource.attributes as UrlResource
                        // Stored for links too, although only the file branch reads it back later.
                        viewModel.selectedResource.value = resource
                        val bundle = Bundle().apply {
                            putString(FirebaseAnalytics.Param.ITEM_ID, attributes.id.toString())
                            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "resource")
                        }
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(attributes.url)
                        startActivity(intent)
                    } else if (resource.type == Globals.NOTICE_TYPE_RESOURCE_GROUPING) {
                        // Inside a category the grouping opens via this screen's own action and
                        // keeps the category id; at the top level it goes through the main action
                        // with a null category.
                        if (viewModel.selectedCategoryFilter != null) {
                            Navigation.findNavController(requireActivity(), R.id.nav_host_drawer_fragment).navigate(
                                ResourcesFragmentDirections.actionResourceFragmentToResourceFragment(
                                    viewModel.selectedCategoryFilter,
                                    resource.noticeTitle,
                                    resource.noticeId
                                )
                            )
                        } else {
                            SafeNavHelper.safeNavigate(
                                Navigation.findNavController(requireActivity(), R.id.nav_host_drawer_fragment),
                                MainFragmentDirections.actionMainFragmentToResourceFragment(null, resource.noticeTitle, resource.noticeId),
                                RelayApplication.navOptions
                            )
                        }
                    }
                }
                is ResourceCategory -> {
                    // A category row opens this screen with the category's id and name as title
                    // and no notice id.
                    val resourceCategory = it.tag as ResourceCategory
                    SafeNavHelper.safeNavigate(
                        Navigation.findNavController(requireActivity(), R.id.nav_host_drawer_fragment),
                        MainFragmentDirections.actionMainFragmentToResourceFragment(resourceCategory.id, resourceCategory.name, null),
                        RelayApplication.navOptions
                    )
                }
            }
        })
        binding.listResources.adapter = adapter
        adapter.hasStableIds()

        paginationListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(1) returning false means no content is left below the
                // visible rows.
                if (!recyclerView.canScrollVertically(1)) {
                    // Reached the bottom of the list
                    if (adapter.itemCount > 1) {
                        // onScrolled fires repeatedly at the bottom; this guard keeps it to one
                        // loader row and one page request until results arrive.
                        if (!adapter.isLoaderVisible) {
                            adapter.addLoading()
                            // Moves to the new last row so the loader is visible while the page
                            // loads.
                            binding.listResources.scrollToPosition(adapter.itemCount - 1)
                            viewModel.loadNextPage()
                        }
                    }
                }
            }
        }

        // Every emission replaces all sections; the pagination loader row is removed first so it
        // never stays behind real data.
        viewModel.resources.observe(viewLifecycleOwner, { newResources ->
            adapter.removeLoading()

            // Null means no result yet (see onCreateView), so the spinner keeps running.
            if (newResources != null) {
                binding.refresh.isRefreshing = false
                adapter.setSections(newResources)
                if (newResources.isEmpty()) {
                    getEmptyState()
                    binding.emptyData.show()
                    binding.listResources.visibility = View.GONE
                } else {
                    binding.emptyData.hide()
                    binding.listResources.visibility = View.VISIBLE
                }
            }
        })

        // Guards against touching the binding after the fragment is detached.
        viewModel.reachedEnd.observe(viewLifecycleOwner, { latest ->
            if (isDetached) return@observe
            when (latest) {
                true -> {
                    // At the end no more loader rows or page requests are made.
                    binding.listResources.removeOnScrollListener(paginationListener)
                }
                false -> {
                    binding.listResources.run {
                        // Removing before adding keeps exactly one registration even when false is
                        // emitted several times.
                        removeOnScrollListener(paginationListener)
                        addOnScrollListener(paginationListener)
                    }
                }
                null -> {}
            }
        })

        // The emitted value is not used here; any change simply shows the spinner and reloads.
        viewModel.currentFilter.observe(viewLifecycleOwner, { filteredCommunity ->
            binding.refresh.isRefreshing = true
            viewModel.listResources()
        })

        // Rebuilds the filter bar first, then copies the new filter across only if it differs, so
        // an equal value does not trigger a second reload.
        mainViewModel.currentFilter.observe(viewLifecycleOwner, { filteredCommunity ->
            setupFilters()

            if (viewModel.currentFilter.value != filteredCommunity) {
                viewModel.currentFilter.value = filteredCommunity
            }
        })

        // Null emissions are skipped; the error is consumed by posting null back, so it is handled
        // once.
        viewModel.errorMessage.observe(viewLifecycleOwner, {
            if (it == null) return@observe

            binding.refresh.isRefreshing = false
            binding.listResources.visibility = View.GONE
            getEmptyState()
            binding.emptyData.show()
            viewModel.errorMessage.postValue(null)
        })
    }

    /**
     * Runs on every main filter change and builds a fresh FilterAdapter each time, starting with
     * no filters.
     */
    override fun setupFilters() {
        viewModel.setUpFilters()

        binding.listFilters.adapter = FilterAdapter(
            requireActivity(),
            emptyList(),
            listener = object : FilterAdapter.OnFilterSelectedListener {
                override fun onFilterSelected(view: View, filter: Filter) {
                    // Only the "channels" key is handled; other keys are ignored.
                    when (filter.key) {
                        "channels" -> {
                            // An unchanged selection returns early: no analytics events and no
                            // reload.
                            if (viewModel.selectedChannelFilters.value == filter.selectedIDs) return
                            // One analytics event per selected option, e.g. two chosen channels
                            // log two SELECT_ITEM events.
                            filter.selectedIDs.forEach {
                                val bundle = Bundle().apply {
                                    putString(FirebaseAnalytics.Param.ITEM_ID, it.id.toString())
                                    putString(FirebaseAnalytics.Param.ITEM_NAME, it.name)
                                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "filter_groups")
                                }
                                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
                            }

                            // Posting triggers the observer registered at the end of this method.
                            viewModel.selectedChannelFilters.postValue(filter.selectedIDs)
                        }
                    }
                }
            },
            onResetAction = View.OnClickListener { resetFilters() }
        )

        // The observer removes itself after the first emission, so the bar receives the channel
        // filter once per setupFilters call, with the current selection preselected.
        viewModel.channelFilters.observe(viewLifecycleOwner, {
            (binding.listFilters.adapter as FilterAdapter).addFilters(
                listOf(Filter(
                    key = "channels",
                    label = getString(R.string.channels),
                    modalHint = getString(R.string.filter_groups),
                    options = it,
                    isMultiSelect = false,
                    selectedIDs = viewModel.selectedChannelFilters.value ?: emptyList()
                ))
            )
            viewModel.channelFilters.removeObservers(viewLifecycleOwner)
        })

        // This runs again on each main filter change: the view's earlier observers go first.
        viewModel.filtered.removeObservers(viewLifecycleOwner)
        viewModel.selectedChannelFilters.removeObservers(viewLifecycleOwner)
        // True shows the reset button and false hides it; either value reloads the list, null does
        // neither.
        viewModel.filtered.observe(viewLifecycleOwner, {
            if (it == null) return@observe

            if (it) {
                (binding.listFilters.adapter as FilterAdapter).addResetButton()
            } else {
                (binding.listFilters.adapter as FilterAdapter).removeResetButton()
            }

            binding.refresh.isRefreshing = true
            viewModel.listResources()
        })

        // The observer comes from BaseFilterFragment and is registered last, after the stale ones
        // are gone.
        viewModel.selectedChannelFilters.observe(viewLifecycleOwner, getFilterObserver())
    }

    override fun resetFilters() {
        // Detached while clearing so setting null does not run the filter observer; filtered =
        // false then hides the reset button and reloads once.
        viewModel.selectedChannelFilters.removeObservers(viewLifecycleOwner)
        viewModel.selectedChannelFilters.value = null
        viewModel.filtered.value = false
        viewModel.selectedChannelFilters.observe(viewLifecycleOwner, getFilterObserver())
    }

    override fun checkIfFiltered(it: List<Any>) {
        // Filtered means at least one channel is selected; null and empty both count as not
        // filtered.
        val filtered = !viewModel.selectedChannelFilters.value.isNullOrEmpty()
        when {
            // Posts only when filtered now or before: e.g. going from true to no selection posts
            // false and reloads, while staying unfiltered posts nothing and avoids a reload.
            filtered || viewModel.filtered.value == true -> viewModel.filtered.postValue(filtered)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Search is offered only on the top-level list, not inside a category or grouping.
        if(viewModel.selectedCategoryFilter == null && viewModel.selectedNoticeFilter == null)
            inflater.inflate(R.menu.menu_search, menu)
    }

    /**
     * Picks among three states: connection error with retry, no results for an active filter, or
     * no content at all.
     */
    private fun getEmptyState() {
        val isInternetAvailable = EmptyStateView.isInternetAvailable(requireActivity())
        if (!isInternetAvailable) {
            // Retry shows the spinner and reloads through the same path as a refresh.
            binding.emptyData.showConnectionError {
                binding.refresh.isRefreshing = true
                viewModel.listResources()
            }
        } else {
            // Only an explicit true counts as filtered; null falls to the general no-content
            // message.
            if (viewModel.filtered.value == true) {
                binding.emptyData.setUp(
                    R.raw.no_result_search,
                    getString(R.string.no_results),
                    getString(R.string.no_content_filtered_message),
                    null, null
                )
            } else {
                binding.emptyData.setUp(
                    R.raw.no_resources_content,
                    getString(R.string.no_content),
                    getString(R.string.message_no_content_general),
                    null, null
                )
            }
        }
    }

    /**
     * Called when a file sheet closes; the snackbar stays for 5000 ms and its action opens the
     * method sheet.
     */
    override fun onFilterSheetDismiss() {
        (context as AppActivity).showSnackBar(
            getString(R.string.having_trouble_opening_this_file),
            getString(R.string.open_with_action),
            5000,
        ) {
            // Reads the resource remembered when the row was clicked and casts its attributes as a
            // file.
            val attributes = viewModel.selectedResource.value?.attributes as FileResource

            // Receives the same arguments as the first sheet; registering this fragment again
            // means dismissing it shows the snackbar once more.
            FileMethodFragment().apply {
                arguments = bundleOf(
                    "id" to attributes.id.toString(),
                    "url" to attributes.url,
                    "mimeType" to attributes.mimeType,
                    "fileName" to attributes.fileName,
                    "bytes" to attributes.bytes,
                    "method" to null
                )
                show((this@ResourcesFragment.context as AppActivity).supportFragmentManager, "OPEN_FILE_METHOD_FRAGMENT")
                setOnFilterSheetDismissListener(this@ResourcesFragment)
            }
        }
    }
}
