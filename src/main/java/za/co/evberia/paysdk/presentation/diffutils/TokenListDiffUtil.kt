/*
 * Compares an old and a new token list for DiffUtil, pairing rows by tokenID and redrawing a
 * paired row only when a checked field differs.
 */
package za.co.evberia.paysdk.presentation.diffutils

import androidx.recyclerview.widget.DiffUtil

import za.co.evberia.paysdk.data.models.Token

class TokenListDiffUtil(
    private val oldTokens: List<Token>,
    private val newTokens: List<Token>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldTokens.size

    override fun getNewListSize(): Int = newTokens.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldTokens[oldItemPosition].tokenID == newTokens[newItemPosition].tokenID
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Enabled flag, name, daily limit in cents and image URL are the only fields checked; any
        // other Token change keeps the old row content on screen.
        return oldTokens[oldItemPosition].enabled == newTokens[newItemPosition].enabled &&
                oldTokens[oldItemPosition].name == newTokens[newItemPosition].name &&
                oldTokens[oldItemPosition].dailyLimitCents == newTokens[newItemPosition].dailyLimitCents &&
                oldTokens[oldItemPosition].tokenImageURL == newTokens[newItemPosition].tokenImageURL
    }
}
