package za.co.evberia.paysdk.logic.extensions

import java.text.NumberFormat
import java.util.Locale
import kotlin.math.ceil

/// [currency]: The string used for the currency. This will replace the USD/dollar symbol with this string.
/// [showCents]: Whether or not cents (and the decimal point) should be returned as part of the string.
fun Double.toCurrencyString(currency: String = "R", showCents: Boolean = true): String {
    // The en-US format gives "$1,234.50", and "$" is then swapped for currency, giving
    // "R1,234.50".
    val amount = NumberFormat.getCurrencyInstance(Locale("en", "US"))
        .format(this)
        .replace("$", currency)

    // Without cents, the last three characters are dropped: "R1,234.50" becomes "R1,234".
    return if (showCents)
        amount
    else
        amount.substring(0, amount.length - 3)
}

/// [currency]: The string used for the currency. This will replace the USD/dollar symbol with this string.
/// [showCents]: Whether or not cents (and the decimal point) should be returned as part of the string.
fun Long.toCurrencyString(currency: String = "R", showCents: Boolean = true): String {
    // The Long is in cents: 123450 / 100 = 1234.5, formatted as "R1,234.50".
    val amount = NumberFormat.getCurrencyInstance(Locale("en", "US"))
        .format(this.toDouble() / 100)
        .replace("$", currency)

    return if (showCents)
        amount
    else
        amount.substring(0, amount.length - 3)
}

/**
 * Calculates the transaction fees based on the long (amount) and returns the fees in cents.
 */
fun Long.calculateFee(fee: Double): Long {
    // Rounds up to a whole cent: 1001 * 0.015 = 15.015, which becomes 16.
    return ceil(this * fee).toLong()
}
