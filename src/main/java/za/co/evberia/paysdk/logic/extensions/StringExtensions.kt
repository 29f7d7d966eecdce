package za.co.evberia.paysdk.logic.extensions

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.roundToLong

fun String.formatDate(from: String = "yyyy-MM-dd'T'HH:mm:ss.SSS", to: String = "yyyy-MM-dd HH:mm") : String {
    // Parses the input as UTC, then formats it in fixed GMT+2, so "T22:30:00.000" shows as 00:30
    // the next day.
    val sdf = SimpleDateFormat(from, Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    val date = sdf.parse(this)
    // The same instance is reused, so the zone and pattern change only after parse.
    sdf.timeZone = TimeZone.getTimeZone("GMT+2")
    sdf.applyPattern(to)
    return sdf.format(date)
}

/**
 * Converts the current string into a Long in cents.
 * [currency]: The string used for the currency. This string is removed before the conversion.
 */
fun String.toAmountLong(currency: String = "R"): Long {
    // replace any commas with nothing and remove the currency string.
    var substring = this.replace(",", "")
    substring = substring.replace(currency, "")
    substring = substring.trim()

    // Throw InvalidAmountString if the string is not a valid integer or decimal.
    if (substring.matches(decimalRegex) || substring.matches(integerRegex)) {
        // Rounding avoids truncation when the double is slightly low: "R1,234.50" becomes 123450.
        return (substring.toDouble() * 100).roundToLong()
    } else {
        throw InvalidAmountString()
    }
}

/**
 * Calculates the transaction fees based on the given amount and returns the fees in cents.
 */
fun String.calculateFee(fee: Double): Long {
    // The amount is converted to cents first, and the fee is rounded up to a whole cent.
    return ceil(this.toAmountLong() * fee).toLong()
}

/**
 * matches() needs a full match, so decimals need exactly two digits; "12.5" and "-5" throw.
 */
val decimalRegex = Regex("^\\d+(\\.\\d{2})")
val integerRegex = Regex("^\\d+")
