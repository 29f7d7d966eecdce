/*
 * Checks the two legacy migrators directly against their preference files: CommsMigrator reads
 * "D6Communicator" and ConnectMigrator reads "d6Connect". For each, shouldMigrate reports whether
 * a legacy sign-in is stored, and cleanUp removes it so shouldMigrate turns false. The Connect
 * test also checks the payload built from the file before cleaning up.
 */
package za.co.d6.relay

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import za.co.d6.relay.domain.models.input.ConnectMigrationIn
import za.co.d6.relay.utils.migration.CommsMigrator
import za.co.d6.relay.utils.migration.ConnectMigrator

/** The migrators read the legacy apps' own settings files and clear only the carried-over keys. */
@RunWith(RobolectricTestRunner::class)
class MigratorTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun commsMigratorReadsAndClearsTheLegacySignIn() {
        val legacy = context.getSharedPreferences("D6Communicator", Context.MODE_PRIVATE)
        val migrator = CommsMigrator(context)
        // The legacy file holds nothing yet, so there is nothing to migrate.
        assertFalse(migrator.shouldMigrate())

        legacy.edit().putString("RELAY_SSO_ACCESS_TOKEN", "token").putString("RELAY_SSO_REFRESH_TOKEN", "refresh")
            .putString("INSTALLATION_ID", "install-1").commit()
        assertTrue(migrator.shouldMigrate())
        migrator.cleanUp()
        assertFalse(migrator.shouldMigrate())
        assertFalse(legacy.contains("RELAY_SSO_REFRESH_TOKEN"))
        // cleanUp removes the token keys but leaves INSTALLATION_ID in place.
        assertEquals("install-1", legacy.getString("INSTALLATION_ID", null))
    }

    @Test
    fun connectMigratorSendsTheLegacyTokens() {
        context.getSharedPreferences("d6Connect", Context.MODE_PRIVATE).edit()
            .putString("ACCESS_TOKEN", "connect-token").putString("APP_UUID", "uuid-1").commit()
        val migrator = ConnectMigrator(context)
        assertTrue(migrator.shouldMigrate())
        val payload = migrator.getMigrationPayload() as ConnectMigrationIn
        assertEquals("connect-token", payload.authenticationToken)
        // Only ACCESS_TOKEN and APP_UUID were written, and the payload carries an empty refreshing
        // token, -1 for appId and "relay" for appID.
        assertEquals("", payload.refreshingToken)
        assertEquals(-1, payload.appId)
        assertEquals("relay", payload.appID)

        migrator.cleanUp()
        assertFalse(migrator.shouldMigrate())
    }
}
