/*
 * Checks card or band input before it is saved: the name is present, the name is unique among
 * existing tokens, the number is well formed with a matching CRC-8, and the daily limit is in
 * range. Each check returns null when the input passes and a GenericMessage with a title and text
 * when it fails, so a caller can stop at the first non-null result.
 */
package za.co.evberia.paysdk.presentation.validators

import android.content.Context

import java.nio.ByteBuffer

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.logic.crc.Crc8
import za.co.evberia.paysdk.logic.crc.CrcCalculator
import za.co.evberia.paysdk.presentation.activities.DEFAULT_MAX_DAILY_LIMIT
import za.co.evberia.paysdk.presentation.activities.DEFAULT_MIN_DAILY_LIMIT
import za.co.evberia.paysdk.presentation.utils.ErrorUtils

class TokenFlowValidator(private val context: Context) {
    /**
     * One CRC-8 calculator is shared by every number check.
     */
    private val cc: CrcCalculator = CrcCalculator(Crc8.Crc8)

    fun validateTokenName(name: String) : GenericMessage? {
        if (name.isEmpty()){
            val title = context.getString(R.string.evberia_title_invalid_card_band_name)
            val message = context.getString(R.string.evberia_message_invalid_card_band_name)
            return GenericMessage(title, message)
        }
        return null
    }

    fun validateDuplicateTokenName(id: String?, name: String, tokens: List<Token>?) : GenericMessage? {
        if (tokens == null){
            return null
        }
        // Names match regardless of case. The token whose tokenID equals id is skipped, so an
        // edited token may keep its own name. The first clash returns at once.
        tokens.forEach { token ->
            if(token.name.lowercase() == name.lowercase() && token.tokenID != id){
                val title = context.getString(R.string.evberia_title_duplicate_card_band_name)
                val message = context.getString(R.string.evberia_message_duplicate_card_band_name)
                return GenericMessage(title, message)
            }
        }
        return null
    }

    fun validateTokenNumberParity(number: String) : GenericMessage? {
        // A number that is not hex, or too long for the Long the check request is sent as, is
        // invalid too.
        if (number.length < 16 || number.toLongOrNull(16) == null){
            return ErrorUtils.InvalidCardBandNumberError(context)
        }
        // Only numbers whose first hex digit is 0 to 7 go on to the CRC check; any other leading
        // digit is rejected.
        if (number.substring(0, 1).toLong(16) < "8".toLong(16)){
            // The last two hex digits are a CRC-8 over the preceding digits
            val data = number.substring(0, number.length-2).toLong(16)
            // ByteBuffer is big-endian, so the digits fill the low bytes: "0123456789ABCD" becomes
            // 00 01 23 45 67 89 AB CD. The CRC then runs over all eight bytes, leading zero
            // included.
            val b = ByteBuffer.allocate(8)
            b.putLong(data)
            val bytes = b.array()
            val result = cc.Calc(bytes, 0, bytes.size)
            val checksumNumber = number.substring(number.length-2, number.length).toLong(16)
            if (result != checksumNumber){
                return ErrorUtils.InvalidCardBandNumberError(context)
            }
            return null
        }
        return ErrorUtils.InvalidCardBandNumberError(context)
    }

    fun validateTokenDailyLimit(dailyLimit: Long) : GenericMessage? {
        // Both bounds are inclusive, so a limit equal to either one passes.
        if (dailyLimit > DEFAULT_MAX_DAILY_LIMIT || dailyLimit < DEFAULT_MIN_DAILY_LIMIT){
            val title = context.getString(R.string.evberia_title_invalid_card_band_daily_limit)
            val message = context.getString(R.string.evberia_message_invalid_card_band_daily_limit)
            return GenericMessage(title, message)
        }
        return null
    }
}
