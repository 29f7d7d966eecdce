/*
 * Holds a client ID and a client secret as two read-only strings.
 */
package za.co.evberia.paysdk.setup

class ClientInformation(val clientID: String,
                         val clientSecret: String)
