/*
 * Formats a byte count as an SI size for display.
 */
package za.co.d6.relay.utils

import java.util.Locale

object FileHelper {

    /**
     * Size in SI units, e.g. 999 B, 1.5 kB, 2.0 MB.
     */
    fun humanReadableByteCountSI(bytes: Long): String {
        if (bytes < 1000) return "$bytes B"
        var value = bytes.toDouble()
        var unit = 0
        // Example: 1,500,000 bytes divides once to 1500 with unit M and prints 1.5 MB; the 999,950
        // bound makes 999,999 print 1.0 MB instead of 1000.0 kB.
        while (value >= 999_950 && unit < 4) {
            value /= 1000
            unit++
        }
        return String.format(Locale.getDefault(), "%.1f %cB", value / 1000, "kMGTP"[unit])
    }
}
