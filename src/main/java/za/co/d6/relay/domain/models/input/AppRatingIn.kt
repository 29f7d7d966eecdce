package za.co.d6.relay.domain.models.input

/** A rating of the app: negative ones carry the user's message. */
data class AppRatingIn(val negative: Boolean, val message: String?)
