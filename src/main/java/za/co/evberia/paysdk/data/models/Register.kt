/*
 * Registration request: client credentials plus the user's cellphone number.
 */
package za.co.evberia.paysdk.data.models

data class Register(
    val clientID: String,
    val clientSecret: String,
    val cellphone: String
)
