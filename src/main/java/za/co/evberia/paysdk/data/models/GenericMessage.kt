package za.co.evberia.paysdk.data.models

/**
 * A title and message shown to the user; ErrorUtils holds the subclasses for each error.
 */
open class GenericMessage(
    val title: String,
    val message: String
)
