package za.co.d6.relay.utils.migration

import android.content.SharedPreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Carries a user over from an older app whose settings file is still on the device. */
abstract class Migrator {
    abstract fun getSettings(): SharedPreferences
    abstract fun doesExist(): Boolean
    abstract fun shouldMigrate(): Boolean
    abstract fun prepare(): BottomSheetDialogFragment
    abstract fun cleanUp()
    abstract fun getType(): String
    abstract fun getMigrationPayload(): Any?
}
