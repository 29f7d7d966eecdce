/*
 * One page of resource sections; hasNext and token are what a following page is loaded with.
 */
package za.co.d6.relay.domain.models.resources

data class ResourceResult(
    val sections: List<ResourceSection>?,
    val hasNext: Boolean?,
    val token: String?
)
