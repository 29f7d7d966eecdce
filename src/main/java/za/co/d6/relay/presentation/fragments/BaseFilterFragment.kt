package za.co.d6.relay.presentation.fragments

import androidx.lifecycle.Observer

/**
 * A list screen with filter chips: the subclass builds them, resets them and decides from a new
 * selection whether the list is filtered.
 */
abstract class BaseFilterFragment(screenName: String) : BaseFragment(screenName) {

    abstract fun setupFilters()

    abstract fun resetFilters()

    abstract fun checkIfFiltered(it: List<Any>)

    fun getFilterObserver(): Observer<List<Any>?> = Observer { checkIfFiltered(it ?: listOf()) }
}
