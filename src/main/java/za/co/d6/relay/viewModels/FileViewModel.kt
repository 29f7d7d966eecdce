/*
 * Holds the state of a paged, filterable resource list and loads it through the two resource use
 * cases. setUpFilters builds channel and category filter options for each community from the user
 * stored in shared preferences. The selections are kept in selectedChannelFilters and the two id
 * fields, and listResources reads them to fetch the first page. That page's ResourceResult goes
 * into pagination, whose hasNext and token drive loadNextPage, and mergeLists folds each later
 * page into resources. Failures from either load become text in errorMessage rather than being
 * thrown.
 */
package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.launch
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.User
import za.co.d6.relay.domain.models.resources.Resource
import za.co.d6.relay.domain.models.resources.ResourceResult
import za.co.d6.relay.domain.models.resources.ResourceSection
import za.co.d6.relay.domain.useCases.GetResourcesUseCase
import za.co.d6.relay.domain.useCases.LoadMoreResourcesUseCase
import za.co.d6.relay.utils.EnvModeHelper
import za.co.d6.relay.utils.ExceptionHelper
import za.co.d6.relay.utils.filters.FilterOption

class FileViewModel(
    application: Application, private val spm: SharedPreferencesManager,
    private val getResourcesUseCase: GetResourcesUseCase,
    private val loadMoreResourcesUseCase: LoadMoreResourcesUseCase
) :
    AndroidViewModel(application) {

    /**
     * When set, both setUpFilters and listResources are narrowed to this community's id; null
     * means all of the user's communities.
     */
    var currentFilter: MutableLiveData<Community> = MutableLiveData()
    var refresh = MutableLiveData(false)

    var errorMessage = MutableLiveData<String?>()

    var resources = MutableLiveData<List<ResourceSection>?>()

    /**
     * Holds the last page returned. loadNextPage reads its hasNext flag and token, so
     * listResources must have filled it before paging can start.
     */
    var pagination = MutableLiveData<ResourceResult?>()

    var selectedResource = MutableLiveData<Resource<*>>()
    /**
     * Null until the first load finishes; afterwards true when the last response had no next page,
     * with a missing hasNext counting as none.
     */
    var reachedEnd: MutableLiveData<Boolean?> = MutableLiveData(null)

    var selectedChannelFilters: MutableLiveData<List<FilterOption>?> = MutableLiveData(null)
    var selectedCategoryFilter: UUID? = null
    var selectedNoticeFilter: UUID? = null

    var channelFilters: MutableLiveData<LinkedHashMap<Community, List<FilterOption?>>> =
        MutableLiveData(LinkedHashMap())

    var categoryFilters: MutableLiveData<LinkedHashMap<Community, List<FilterOption?>>> =
        MutableLiveData(LinkedHashMap())

    var filtered: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Swaps in new LiveData instances rather than setting values, so observers of the old
     * instances see no change and must observe the new ones. pagination, reachedEnd, refresh,
     * selectedResource, errorMessage and the category and notice ids keep their values.
     */
    fun clear() {
        resources = MutableLiveData()
        filtered = MutableLiveData()
        channelFilters = MutableLiveData(LinkedHashMap())
        categoryFilters = MutableLiveData(LinkedHashMap())
        selectedChannelFilters = MutableLiveData(null)
        currentFilter = MutableLiveData()
    }

    fun setUpFilters() {
        val user: User? =
            Gson().fromJson(spm.getValueString(SharedPreferencesManager.USER), User::class.java)
        if (user == null) return
        // These assignments use setValue, so the call must be on the main thread. The maps are
        // reset only after a user is found, so a missing user leaves the previous filters in
        // place.
        channelFilters.value = LinkedHashMap()
        categoryFilters.value = LinkedHashMap()
        val channelFiltersMap = channelFilters.value
        val categoryFiltersMap = categoryFilters.value

        user.communities.forEach {
            // Example: with communities A (two channels, no categories) and B (one of each) and no
            // currentFilter, channels map to A and B and categories to B only; with currentFilter
            // B, only B is added.
            if (currentFilter.value != null && currentFilter.value?.id != it.id) {
                return@forEach
            }
            val categories = it.resourceCategories ?: listOf()
            if (categories.isNotEmpty()) {
                categoryFiltersMap?.set(it, categories.map { cat ->
                    FilterOption(cat.id, cat.name)
                })
            }
            val channels = it.channels ?: listOf()

            if (channels.isNotEmpty()) {
                channelFiltersMap?.set(it, channels.map { ch -> FilterOption(ch.id, ch.name) })
            }

        }
        categoryFilters.postValue(categoryFiltersMap)
        channelFilters.postValue(channelFiltersMap)
    }

    fun listResources() {
        viewModelScope.launch {
            val appContext = getApplication<Application>().baseContext
            try {
                val environmentHelper = EnvModeHelper(appContext)
                val appId = environmentHelper.getAppID()
                val filterCommunity = currentFilter.value?.id
                val resourceTypes = listOf(Globals.NOTICE_TYPE_FILE, Globals.NOTICE_TYPE_URL)
                // Each option id is cast to UUID; a failed cast throws inside the try and ends up
                // in errorMessage.
                val channels = selectedChannelFilters.value?.map { it.id as UUID }

                val response = getResourcesUseCase.getResources(
                    appId,
                    filterCommunity,
                    resourceTypes,
                    channels,
                    selectedCategoryFilter,
                    selectedNoticeFilter
                ).getOrThrow()
                // Set directly rather than posted, because loadNextPage may read it right away;
                // viewModelScope runs this on the main thread.
                pagination.value = response
                // Replaces the list instead of merging, so a new query starts from its first page.
                resources.postValue(response.sections ?: listOf())
                reachedEnd.postValue(!(response.hasNext ?: false))
            } catch (e: Exception) {
                errorMessage.postValue(ExceptionHelper.handle(appContext, e))
            }
        }
    }

    /** True while a next page is on its way, so that a second call does not fetch the same page. */
    private var loadingNextPage = false

    fun loadNextPage() {
        // Does nothing unless the last page reported hasNext and no page is on its way.
        if (pagination.value?.hasNext == true && !loadingNextPage) {
            loadingNextPage = true
            viewModelScope.launch {
                val appContext = getApplication<Application>().baseContext
                try {
                    // A null token throws here and is reported through errorMessage like any other
                    // failure.
                    val token = pagination.value?.token!!
                    val response = loadMoreResourcesUseCase.loadMoreResources(token, "next").getOrThrow()
                    pagination.value = response
                    resources.postValue(
                        mergeLists(
                            resources.value ?: listOf(),
                            response.sections ?: listOf()
                        )
                    )
                    reachedEnd.postValue(!(response.hasNext ?: false))
                } catch (e: Exception) {
                    errorMessage.postValue(ExceptionHelper.handle(appContext, e))
                } finally {
                    // Cleared on success and on failure alike, so a failed page can be requested
                    // again.
                    loadingNextPage = false
                }
            }
        }
    }

    // Sections sharing an identifier are combined, later items appended after earlier ones.
    fun mergeLists(
        list1: List<ResourceSection>,
        list2: List<ResourceSection>,
    ): List<ResourceSection> {
        // mutableMapOf keeps insertion order, so sections come out in the order their identifiers
        // first appear.
        val mergedMap = mutableMapOf<String, ResourceSection>()

        for (item in list1) {
            val existingItem = mergedMap[item.identifier]
            if (existingItem != null) {
                val mergedMoreItems = mutableListOf<Any>()
                mergedMoreItems.addAll(existingItem.items)
                mergedMoreItems.addAll(item.items)

                existingItem.items = mergedMoreItems
            } else {
                // A copy is stored so that a later merge reassigns items on the copy and leaves
                // the caller's sections unchanged.
                mergedMap[item.identifier] = ResourceSection(
                    item.titleFormatted,
                    item.showSectionTitle,
                    item.type,
                    item.identifier,
                    item.items
                )
            }
        }

        for (item in list2) {
            val existingItem = mergedMap[item.identifier]
            if (existingItem != null) {
                val mergedMoreItems = mutableListOf<Any>()
                mergedMoreItems.addAll(existingItem.items)
                mergedMoreItems.addAll(item.items)

                existingItem.items = mergedMoreItems
            } else {
                mergedMap[item.identifier] = ResourceSection(
                    item.titleFormatted,
                    item.showSectionTitle,
                    item.type,
                    item.identifier,
                    item.items
                )
            }
        }

        // Example: list1 [A{a1}, B{b1}] and list2 [B{b2}, C{c1}] give [A{a1}, B{b1, b2}, C{c1}];
        // two empty inputs give an empty list.
        return mergedMap.values.toList()
    }
}
