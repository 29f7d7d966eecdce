/*
 * Converts the nullable WebsiteTab navigation argument, kept under the key "website", between a
 * typed object and either a Bundle or a SavedStateHandle. On write it checks at runtime whether
 * WebsiteTab's class is Parcelable or Serializable, choosing Parcelable first. On read it casts
 * the stored entry back. Each method throws UnsupportedOperationException if the class is neither.
 * Both readers throw IllegalArgumentException if the key is missing.
 */
package za.co.d6.relay.presentation.fragments.websites

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import za.co.d6.relay.domain.models.WebsiteTab

data class WebsiteTabFragmentArgs(
  val website: WebsiteTab?,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, so a null website still goes through putParcelable as a
    // null entry.
    if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
      result.putParcelable("website", this.website as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
      result.putSerializable("website", this.website as Serializable?)
    } else {
      // Only hit when WebsiteTab implements neither interface, so it throws on every call whatever
      // the value.
      throw UnsupportedOperationException(WebsiteTab::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Mirrors toBundle's choice so both forms store the same key.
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
    fun fromBundle(bundle: Bundle): WebsiteTabFragmentArgs {
      // This class's loader is set on the Bundle so it can find WebsiteTab's class while
      // unmarshalling the value.
      bundle.classLoader = WebsiteTabFragmentArgs::class.java.classLoader
      val __website : WebsiteTab?
      if (bundle.containsKey("website")) {
        if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java) ||
            Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
          // A present key holding null yields a null website, while an absent key is rejected
          // below.
          __website = bundle.get("website") as WebsiteTab?
        } else {
          throw UnsupportedOperationException(WebsiteTab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The argument has no fallback, so the key must be present even when its value is null.
        throw IllegalArgumentException("Required argument \"website\" is missing and does not have an android:defaultValue")
      }
      return WebsiteTabFragmentArgs(__website)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebsiteTabFragmentArgs {
      val __website : WebsiteTab?
      if (savedStateHandle.contains("website")) {
        if (Parcelable::class.java.isAssignableFrom(WebsiteTab::class.java) ||
            Serializable::class.java.isAssignableFrom(WebsiteTab::class.java)) {
          // A key set to null reads back as a null website instead of failing.
          __website = savedStateHandle.get<WebsiteTab?>("website")
        } else {
          throw UnsupportedOperationException(WebsiteTab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"website\" is missing and does not have an android:defaultValue")
      }
      return WebsiteTabFragmentArgs(__website)
    }
  }
}
