/*
 * Request body for connecting a migration; appID as a string and appId as an integer are separate
 * fields.
 */
package za.co.d6.relay.domain.models.input

data class ConnectMigrationIn(
    val appID: String,
    val appVersion: String,
    val refreshingToken: String,
    val appId: Int,
    val appUUID: String,
    val active: Boolean,
    val authenticationToken: String,
    val appPlatform: String
)
