/*
 * Holds the address of a migration video; url may be null.
 */
package za.co.d6.relay.domain.models

data class MigrationVideo(val url: String?)
