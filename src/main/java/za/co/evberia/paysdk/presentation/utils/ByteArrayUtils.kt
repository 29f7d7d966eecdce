/*
 * Formats each byte as two lowercase hex digits, so [10, -1] gives "0aff".
 */
package za.co.evberia.paysdk.presentation.utils

internal fun  ByteArray.toHexString(): String {
    return joinToString("") { "%02x".format(it) }
}
