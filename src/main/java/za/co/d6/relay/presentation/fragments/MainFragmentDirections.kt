/*
 * Turns each navigation from the main screen into a NavDirections object: an action ID plus the
 * arguments the destination reads. The companion functions are the only entry points. Destinations
 * with no arguments get an ActionOnlyNavDirections that carries just the action ID. The others get
 * a private data class that keeps the values and builds a fresh Bundle each time `arguments` is
 * read, so the Bundle keys used there must match the argument names the destination expects.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.Article
import za.co.d6.relay.domain.models.Event
import za.co.d6.relay.domain.models.Notice
import za.co.d6.relay.domain.models.WebsiteTab
import za.co.d6.relay.presentation.fragments.websites.WebsiteFragmentArgs

/**
 * The private constructor means this class is never created; callers use only the companion
 * functions.
 */
class MainFragmentDirections private constructor() {
    companion object {
        /**
         * All three values are nullable and go unchanged into the action object; they are
         * converted only when the navigation component reads `arguments`.
         */
        fun actionMainFragmentToViewNoticeFragment(
            noticeId: UUID?,
            notice: Notice?,
            recipients: Array<String>?
        ): NavDirections = ActionMainFragmentToViewNoticeFragment(noticeId, notice, recipients)

        /**
         * noticeId defaults to null, so a caller may leave it out; the Bundle then holds null
         * under "noticeId" rather than lacking the key.
         */
        fun actionMainFragmentToResourceFragment(
            categoryId: UUID?,
            categoryName: String?,
            noticeId: UUID? = null
        ): NavDirections = ActionMainFragmentToResourceFragment(categoryId, categoryName, noticeId)

        fun actionMainFragmentToContactCommunityFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainFragment_to_contactCommunityFragment)

        fun actionMainFragmentToChannelCustomisationFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainFragment_to_channelCustomisationFragment)

        fun actionMainFragmentToComposeContentFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainFragment_to_composeContentFragment)

        fun actionMainFragmentToViewEventFragment(
            eventId: UUID?,
            event: Event?
        ): NavDirections = ActionMainFragmentToViewEventFragment(eventId, event)

        fun actionMainFragmentToViewArticleFragment(article: Article?): NavDirections =
                ActionMainFragmentToViewArticleFragment(article)

        fun actionMainFragmentToSearchFragment(filter: String?): NavDirections =
                ActionMainFragmentToSearchFragment(filter)

        /**
         * This is the only UUID argument declared non-null, so the album screen always gets an id.
         */
        fun actionMainFragmentToViewAlbumFragment(albumId: UUID): NavDirections =
                ActionMainFragmentToViewAlbumFragment(albumId)

        fun actionMainFragmentToViewVideoFragment(videoId: String?): NavDirections =
                ActionMainFragmentToViewVideoFragment(videoId)

        fun actionMainFragmentToManageCommunityFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainFragment_to_manageCommunityFragment)

        fun actionMainFragmentToWebsiteFragment(website: WebsiteTab?): NavDirections =
                ActionMainFragmentToWebsiteFragment(website)

        fun actionMainFragmentToParentPortalFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainFragment_to_parentPortalFragment)
    }

    /**
     * The generated equals and hashCode compare the recipients array by identity, not by content,
     * so two actions with equal-looking arrays are not equal.
     */
    private data class ActionMainFragmentToViewNoticeFragment(
        val noticeId: UUID?,
        val notice: Notice?,
        val recipients: Array<String>?
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_viewNoticeFragment

        /**
         * The compiler sees that UUID can never be cast to Parcelable and warns; the annotation
         * silences that warning because the runtime isAssignableFrom check below picks the branch
         * that is actually used.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test is on the declared class, not the value, so a null noticeId takes the
                // same branch and null is stored under the key; java.util.UUID implements
                // Serializable, so the second branch runs.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("noticeId", this.noticeId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("noticeId", this.noticeId as Serializable?)
                } else {
                    // This is reached only when the type is neither Parcelable nor Serializable,
                    // and it fails when the Bundle is built rather than when the action is
                    // created.
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Notice is tested the same way; whichever interface it implements decides whether
                // it is parcelled or serialized.
                if (Parcelable::class.java.isAssignableFrom(Notice::class.java)) {
                    result.putParcelable("notice", this.notice as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Notice::class.java)) {
                    result.putSerializable("notice", this.notice as Serializable?)
                } else {
                    throw UnsupportedOperationException(Notice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null array is stored as null under "recipients".
                result.putStringArray("recipients", this.recipients)
                return result
            }
    }

    private data class ActionMainFragmentToResourceFragment(
        val categoryId: UUID?,
        val categoryName: String?,
        val noticeId: UUID?
    ) : NavDirections {
        /**
         * The action ID is fixed per class, so equal arguments always lead to the same
         * destination.
         */
        override val actionId: Int = R.id.action_mainFragment_to_resourceFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    // categoryId goes through the runtime type check, while noticeId below is
                    // written directly; because UUID is Serializable, both end up stored the same
                    // way.
                    result.putParcelable("categoryId", this.categoryId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("categoryId", this.categoryId as Serializable?)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("categoryName", this.categoryName)
                // Null, including the default from the factory, is stored as a null value under
                // this key.
                result.putSerializable("noticeId", this.noticeId)
                return result
            }
    }

    private data class ActionMainFragmentToViewEventFragment(
        val eventId: UUID?,
        val event: Event?
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_viewEventFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Both ids follow the same pattern: pick Parcelable or Serializable from the
                // declared class, then store a possibly null value.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("eventId", this.eventId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("eventId", this.eventId as Serializable?)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // How the event is stored depends only on which interface Event implements; if it
                // implements neither, reading `arguments` throws.
                if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
                    result.putParcelable("event", this.event as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
                    result.putSerializable("event", this.event as Serializable?)
                } else {
                    throw UnsupportedOperationException(Event::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionMainFragmentToViewArticleFragment(
        val article: Article?
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_viewArticleFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null article passes through the cast as null and is stored under "article".
                if (Parcelable::class.java.isAssignableFrom(Article::class.java)) {
                    result.putParcelable("article", this.article as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Article::class.java)) {
                    result.putSerializable("article", this.article as Serializable?)
                } else {
                    throw UnsupportedOperationException(Article::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionMainFragmentToSearchFragment(
        val filter: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_searchFragment

        /**
         * No type check is needed here because a String goes straight in with putString; a null
         * filter is stored as null.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("filter", this.filter)
                return result
            }
    }

    /**
     * albumId is non-null, so this class cannot hold a missing id.
     */
    private data class ActionMainFragmentToViewAlbumFragment(val albumId: UUID) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_viewAlbumFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    // The casts are non-nullable because albumId can never be null, unlike the
                    // nullable casts in the other actions.
                    result.putParcelable("albumId", this.albumId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("albumId", this.albumId as Serializable)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionMainFragmentToViewVideoFragment(
        val videoId: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_viewVideoFragment

        /**
         * The video id is a plain String, not a UUID, so it is stored with putString and can be
         * null.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("videoId", this.videoId)
                return result
            }
    }

    private data class ActionMainFragmentToWebsiteFragment(
        val website: WebsiteTab?
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_websiteFragment

        /**
         * The Bundle comes from WebsiteFragmentArgs.toBundle, so the keys and the way the website
         * is stored are set by that class and match what the website screen reads; each read
         * builds a new args object and a new Bundle.
         */
        override val arguments: Bundle
            get() = WebsiteFragmentArgs(website).toBundle()
    }
}
