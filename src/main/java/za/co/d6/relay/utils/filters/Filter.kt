package za.co.d6.relay.utils.filters

import za.co.d6.relay.domain.models.Community

/**
 * A filter chip: options grouped per community, and the options chosen so far.
 */
class Filter(
    val key: String,
    val label: String,
    val options: LinkedHashMap<Community, List<FilterOption?>>,
    val modalHint: String? = null,
    val isMultiSelect: Boolean = true,
    var selectedIDs: List<FilterOption> = listOf()
)
