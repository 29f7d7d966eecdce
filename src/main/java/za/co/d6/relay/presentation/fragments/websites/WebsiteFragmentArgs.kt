/*
 * Converts the nullable WebsiteTab navigation argument, stored under the key "website", between a
 * typed object and either a Bundle or a SavedStateHandle. The writing methods check at runtime
 * which interface WebsiteTab's class implements and prefer Parcelable when both apply. The reading
 * methods take the same key back and cast it. Every method throws UnsupportedOperationException if
 * WebsiteTab implements neither interface. Both readers throw IllegalArgumentException when the
 * key is absent.
 */
package za.co.d6.relay.presentation.fragments.websites

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import za.co.d6.relay.domain.models.WebsiteTab

data class WebsiteFragmentArgs(
  val website: WebsiteTab?,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on WebsiteTab's class, not on the value, so a null website takes the same
    // branch and is stored as a null entry.
    if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
      result.putParcelable("website", this.website as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
      result.putSerializable("website", this.website as Serializable?)
    } else {
      // Reached only when WebsiteTab implements neither interface, so every call fails whatever
      // the value.
      throw UnsupportedOperationException(WebsiteTab::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same choice of interface as toBundle, so both forms hold the value under one key.
    if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
      result.set("website", this.website as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
      result.set("website", this.website as Serializable?)
    } else {
      throw UnsupportedOperationException(WebsiteTab::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): WebsiteFragmentArgs {
      // Using this class's loader lets the Bundle find WebsiteTab's class when it unmarshals the
      // stored value.
      bundle.classLoader = WebsiteFragmentArgs::class.java.classLoader
      val __website : WebsiteTab?
      if (bundle.containsKey("website")) {
        if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java) ||
            Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
          // A key that is present but holds null gives args with a null website, whereas a missing
          // key throws below.
          __website = bundle.get("website") as WebsiteTab?
        } else {
          throw UnsupportedOperationException(WebsiteTab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key has no fallback, so callers must always supply it, even if only as null.
        throw IllegalArgumentException("Required argument \"website\" is missing and does not have an android:defaultValue")
      }
      return WebsiteFragmentArgs(__website)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebsiteFragmentArgs {
      val __website : WebsiteTab?
      if (savedStateHandle.contains("website")) {
        if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java) ||
            Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
          // A key that was set to null reads back as a null website rather than throwing.
          __website = savedStateHandle.get<WebsiteTab?>("website")
        } else {
          throw UnsupportedOperationException(WebsiteTab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"website\" is missing and does not have an android:defaultValue")
      }
      return WebsiteFragmentArgs(__website)
    }
  }
}
