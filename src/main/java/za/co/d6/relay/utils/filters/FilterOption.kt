/*
 * One choice in a filter: an id of any type and its shown name.
 */
package za.co.d6.relay.utils.filters

data class FilterOption(val id: Any, val name: String)
