/*
 * Typed holder for a navigation destination's two arguments, categoryId and categoryName,
 * converting them to and from a Bundle or a SavedStateHandle under those same keys. Writers always
 * put both keys, even when the values are null, and readers reject a source that lacks either key,
 * so both sides must agree on the key strings. Because java.util.UUID is Serializable but not
 * Parcelable, every UUID check resolves to the Serializable path, and the
 * UnsupportedOperationException branches are not reached for this type.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class FilesFragmentArgs(
  val categoryId: UUID?,
  val categoryName: String?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check runs on the class, not on the value, so a null categoryId is still stored under
    // the key as a null Serializable.
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putParcelable("categoryId", this.categoryId as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putSerializable("categoryId", this.categoryId as Serializable?)
    } else {
      throw UnsupportedOperationException(UUID::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("categoryName", this.categoryName)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("categoryId", this.categoryId as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("categoryId", this.categoryId as Serializable?)
    } else {
      throw UnsupportedOperationException(UUID::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("categoryName", this.categoryName)
    return result
  }
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FilesFragmentArgs {
      // Sets the class loader before reading so the serialized UUID can be rebuilt from the
      // Bundle.
      bundle.classLoader = FilesFragmentArgs::class.java.classLoader
      val __categoryId : UUID?
      if (bundle.containsKey("categoryId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          // A key present with a null value yields null, while a stored value of another type
          // fails the cast with ClassCastException.
          __categoryId = bundle.get("categoryId") as UUID?
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key throws even though both properties are nullable; null is accepted only
        // when it was stored explicitly.
        throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
      }
      val __categoryName : String?
      if (bundle.containsKey("categoryName")) {
        __categoryName = bundle.getString("categoryName")
      } else {
        throw IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue")
      }
      return FilesFragmentArgs(__categoryId, __categoryName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilesFragmentArgs {
      // Applies the same key rules as fromBundle, without the class loader step.
      val __categoryId : UUID?
      if (savedStateHandle.contains("categoryId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          __categoryId = savedStateHandle.get<UUID?>("categoryId")
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
      }
      val __categoryName : String?
      if (savedStateHandle.contains("categoryName")) {
        __categoryName = savedStateHandle["categoryName"]
      } else {
        throw IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue")
      }
      return FilesFragmentArgs(__categoryId, __categoryName)
    }
  }
}
