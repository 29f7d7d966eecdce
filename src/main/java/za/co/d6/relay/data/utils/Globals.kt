/*
 * Holds the shared string keys and small integer levels that the rest of the app compares against,
 * grouped by name prefix into families such as notice types, payment types, app modes and search
 * filters. All are properties of a singleton object, created on first access and read through it.
 * None is declared const, so none can serve as an annotation argument. The two list properties
 * gather values from their own family for membership checks.
 */
package za.co.d6.relay.data.utils

object Globals {

    // Notice types -------->
    val NOTICE_TYPE_TEXT = "text"
    val NOTICE_TYPE_FILE = "file"
    val NOTICE_TYPE_EVENT = "event"
    val NOTICE_TYPE_RESPONSE_TEXT = "response_text"
    val NOTICE_TYPE_RESPONSE_BOOLEAN = "response_boolean"
    val NOTICE_TYPE_RESPONSE_CHOICE = "response_choice"
    val NOTICE_TYPE_RESPONSE_IMAGE = "response_image"
    val NOTICE_TYPE_RESPONSE_FILE = "response_file"
    val NOTICE_TYPE_IMAGE = "image"
    /**
     * The name says web view but the stored value is web_frame; code that matches on strings must
     * use the value.
     */
    val NOTICE_TYPE_WEB_VIEW = "web_frame"
    val NOTICE_TYPE_YOUTUBE = "youtube_video"
    val NOTICE_TYPE_PROGRESS_BAR = "progress_bar"
    val NOTICE_TYPE_LOCATION = "location"
    val NOTICE_TYPE_CONTACT = "contact"
    val NOTICE_TYPE_NOTICE_ATTACHMENT = "notice_attachment"
    val NOTICE_TYPE_PAYMENT = "payment"
    val NOTICE_TYPE_ALBUM = "album"
    val NOTICE_TYPE_URL = "url"
    val NOTICE_TYPE_RESOURCE_GROUPING = "resource_grouping"
    val NOTICE_TYPE_RESPONSE = "response"
    /**
     * Holds only the five specific response types, not the generic response value above, so a
     * contains check on response itself returns false. It must stay below the values it lists,
     * since object properties initialize top to bottom.
     */
    val NOTICE_TYPE_ALL_RESPONSE = listOf(NOTICE_TYPE_RESPONSE_TEXT, NOTICE_TYPE_RESPONSE_BOOLEAN, NOTICE_TYPE_RESPONSE_CHOICE, NOTICE_TYPE_RESPONSE_IMAGE, NOTICE_TYPE_RESPONSE_FILE)
    val NOTICE_TYPE_MEDIA = "media"
    /**
     * Likewise, media is not a member: only image and album count, so an album passes this check
     * while a file or media value does not.
     */
    val NOTICE_TYPE_ALL_MEDIA = listOf(NOTICE_TYPE_IMAGE, NOTICE_TYPE_ALBUM)

    val PAYMENT_TYPE_EVBERIA = "evberia"
    /**
     * Only the evberia provider is listed. Fixed, itemised and open share the PAYMENT_TYPE_ prefix
     * but are not in this list.
     */
    val PAYMENT_TYPES = listOf(PAYMENT_TYPE_EVBERIA)
    val PAYMENT_STATUS_PAID = "paid"
    val PAYMENT_TYPE_FIXED = "fixed"
    val PAYMENT_TYPE_ITEMISED = "itemised"
    val PAYMENT_TYPE_OPEN = "open"

    // Notice interaction events

    val NOTICE_FILE_OPENED = "NOTICE_FILE_OPENED"
    /**
     * Interaction event values repeat their constant names in upper case, unlike the lowercase
     * notice types.
     */
    val NOTICE_IMAGE_VIEWED = "NOTICE_IMAGE_VIEWED"
    val NOTICE_WEB_FRAME_INTERACTED = "NOTICE_WEB_FRAME_INTERACTED"
    val NOTICE_ALBUM_OPENED = "NOTICE_ALBUM_OPENED"

    // Deadline threshold ratings

    val NOTICE_DEADLINE_THRESHOLD_DISABLED = "disabled"
    val NOTICE_DEADLINE_THRESHOLD_DANGER = "danger"
    val NOTICE_DEADLINE_THRESHOLD_WARNING = "warning"
    val NOTICE_DEADLINE_THRESHOLD_INFO = "info"

    // SSO grant types ------------->
    val SSO_GRANT_TYPE_PHONE = "phone_number_token"
    val SSO_GRANT_TYPE_EMAIL = "email_token"

    // Migration types: each is also the name of the older app's settings file
    val MIGRATION_TYPE_COMMS = "D6Communicator"
    val MIGRATION_TYPE_CONNECT = "d6Connect"

    // Push notification types
    val PUSH_TYPE_NOTICE = "NOTICE"
    val PUSH_COMMUNITY_UNSUBSCRIPTION = "COMMUNITY_UNSUBSCRIPTION"
    val PUSH_COMMUNITY_SUBSCRIPTION = "COMMUNITY_SUBSCRIPTION"

    // Block message actions
    val BLOCK_MESSAGE_ACTION_CONTINUE = "continue"
    val BLOCK_MESSAGE_ACTION_UPDATE = "update"

    // App Modes
    val MODE_DEFAULT = "default"
    val MODE_THE_LAB = "lab"
    val MODE_SALES = "sales"
    val MODE_CUSTOM = "custom"
    val MODE_PLAY_STORE = "play_store"
    val MODE_TRANSLATOR = "translator"

    // Environment constants

    val ENV_PROD = "prod"
    val ENV_STAGING = "staging"

    // Media typeset
    val MEDIA_TYPE_PLAIN = "plain"
    val MEDIA_TYPE_HTML = "html"
    val MEDIA_TYPE_MARKDOWN = "markdown"

    // Chip Priority
    val PREVIEW_CHIP_PRIORITY_LOW = 0
    /**
     * These are the only integer constants here, ordered so a numeric comparison ranks LOW (0)
     * below FORCE (3).
     */
    val PREVIEW_CHIP_PRIORITY_MEDIUM = 1
    val PREVIEW_CHIP_PRIORITY_HIGH = 2
    val PREVIEW_CHIP_PRIORITY_FORCE = 3

    // Chip Layout
    val PREVIEW_CHIP_LAYOUT_NORMAL = "normal"
    val PREVIEW_CHIP_LAYOUT_EXPANDED = "expanded"
    val PREVIEW_CHIP_LAYOUT_COMPACT = "compact"

    // Notice Channel Settings

    val GROUP_PER_RECIPIENT = "group-per-recipient"
    val GROUP_PER_NOTICE = "group-per-notice"

    // Notice Attachement
    val NOTICE_ATTACHMENT_TYPE_PHOTO = "photo"
    /**
     * The values image and file also appear as notice type values, so a bare string match can't
     * tell an attachment type from a notice type; compare within one family.
     */
    val NOTICE_ATTACHMENT_TYPE_IMAGE = "image"
    val NOTICE_ATTACHMENT_TYPE_FILE = "file"

    val BASE_URL_CHANGED = "BASE_URL_CHANGED"

    // Search Filterings

    val SEARCH_FILTER_NOTICES = "notices"
    val SEARCH_FILTER_EVENTS = "events"
    val SEARCH_FILTER_FILES = "files"
    val SEARCH_FILTER_IMAGES = "images"
    val SEARCH_FILTER_PAYMENTS = "payments"
    val SEARCH_FILTER_QUESTIONNAIRES = "questionnaires"

    // Event Style

    val EVENT_STYLE_HIGHLIGHTED = "HIGHLIGHTED"
    /**
     * Event styles are upper case, so a lowercase highlighted won't equal EVENT_STYLE_HIGHLIGHTED
     * under plain equality.
     */
    val EVENT_STYLE_NORMAL = "NORMAL"
    val EVENT_STYLE_NONE = "NONE"

    // File Open Methods

    val FILE_OPEN_METHOD_EXTERNAL = "FILE_OPEN_METHOD_EXTERNAL"
    val FILE_OPEN_METHOD_ONLINE = "FILE_OPEN_METHOD_ONLINE"
    val FILE_OPEN_METHOD_DOWNLOAD = "FILE_OPEN_METHOD_DOWNLOAD"

    // Section Types

    val SECTION_TYPE_RESOURCE = "resource"
    val SECTION_TYPE_CATEGORY = "category"
}
