/*
 * Shows the user's tokens as rows with an image, name, daily limit and short hex number, with
 * enabled tokens first and disabled ones grayed. Tapping a row opens a popup menu. From it the
 * user can open the token flow activity to edit the token or its limit, open the payment history
 * activity, or pass a block toggle to SwitchDelegate. Data enters only through updateTokens, which
 * diffs the new list against the held copy and notifies the RecyclerView.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.TOKEN_DAILY_LIMIT
import za.co.evberia.paysdk.data.models.TOKEN_ENABLED
import za.co.evberia.paysdk.data.models.TOKEN_ID
import za.co.evberia.paysdk.data.models.TOKEN_IMAGE_ID
import za.co.evberia.paysdk.data.models.TOKEN_IMAGE_URL
import za.co.evberia.paysdk.data.models.TOKEN_NAME
import za.co.evberia.paysdk.data.models.TOKEN_NOTES
import za.co.evberia.paysdk.data.models.TOKEN_NUMBER
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.activities.PaymentHistoryActivity
import za.co.evberia.paysdk.presentation.activities.REQ_TOKEN_HISTORY
import za.co.evberia.paysdk.presentation.activities.REQ_UPDATE_TOKEN
import za.co.evberia.paysdk.presentation.activities.SELECT_DAILY_LIMIT
import za.co.evberia.paysdk.presentation.activities.SELECT_EDIT_TOKEN
import za.co.evberia.paysdk.presentation.activities.TOKEN_FLOW_FRAG
import za.co.evberia.paysdk.presentation.activities.TokenFlowActivity
import za.co.evberia.paysdk.presentation.diffutils.TokenListDiffUtil
import za.co.evberia.paysdk.presentation.utils.PicassoUtils

/**
 * List view adapter class for tokens.
 */
class TokenListAdapter(
    private val context: Context,
) : RecyclerView.Adapter<TokenListAdapter.TokenViewHolder>() {

    /**
     * This is null by default, and while it is null the block/unblock menu item does nothing.
     */
    var switchDelegate: SwitchDelegate? = null

    /**
     * This is the adapter's own copy, filled element by element in updateTokens.
     */
    private val tokens: MutableList<Token> = ArrayList()

    /**
     * Sorts the caller's list in place. The reversed Boolean comparison puts true above false, and
     * the stable sort keeps order within each group. The diff must run before clear because the
     * held list is one of its inputs. dispatchUpdatesTo runs last so the notifications match the
     * new contents.
     */
    fun updateTokens(tokens: MutableList<Token>) {
        // Enabled tokens first
        tokens.sortWith { o1, o2 -> o2.enabled.compareTo(o1.enabled) }
        val result = TokenListDiffUtil(this.tokens, tokens).run { DiffUtil.calculateDiff(this) }
        this.tokens.clear()
        this.tokens.addAll(tokens)
        result.dispatchUpdatesTo(this)
    }

    inner class TokenViewHolder(
        view: ViewGroup
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Set on each bind; while it is still null, clicks are ignored.
         */
        var token: Token? = null

        val imageView: ImageView = view.findViewById(R.id.evberia_token_image)
        val nameTextView: TextView = view.findViewById(R.id.evberia_token_name)
        val dailyLimitTextView: TextView = view.findViewById(R.id.evberia_token_daily_limit)
        val tokenNumberTextView: TextView = view.findViewById(R.id.evberia_token_hex)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val token = this.token ?: return
            val context = view.context
            // Carries every token field as an extra. The edit and daily-limit actions reuse this
            // one intent and differ only in the TOKEN_FLOW_FRAG value they add.
            val intent = Intent(view.context, TokenFlowActivity::class.java).apply {
                putExtra(TOKEN_ID, token.tokenID)
                putExtra(TOKEN_NUMBER, token.tokenNumber)
                putExtra(TOKEN_DAILY_LIMIT, token.dailyLimitCents)
                putExtra(TOKEN_NOTES, token.notes)
                putExtra(TOKEN_ENABLED, token.enabled)
                putExtra(TOKEN_NAME, token.name)
                putExtra(TOKEN_IMAGE_URL, token.tokenImageURL)
                putExtra(TOKEN_IMAGE_ID, token.tokenImageID)
            }
            // The menu is anchored to the row's image. The casts of context to Activity below
            // throw unless the row sits in an Activity, which is where the results come back.
            val menu = PopupMenu(context, view.findViewById(R.id.evberia_token_image))
            menu.inflate(R.menu.evberia_token_menu)
            menu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.evberia_action_edit_token -> {
                        intent.putExtra(TOKEN_FLOW_FRAG, SELECT_EDIT_TOKEN)
                        (context as Activity).startActivityForResult(intent, REQ_UPDATE_TOKEN)
                    }
                    R.id.evberia_action_set_daily_limit -> {
                        intent.putExtra(TOKEN_FLOW_FRAG, SELECT_DAILY_LIMIT)
                        (context as Activity).startActivityForResult(intent, REQ_UPDATE_TOKEN)
                    }
                    R.id.evberia_action_toggle_block_token -> {
                        // The adapter does not change the token. The row only re-sorts or turns
                        // gray once updateTokens receives new data.
                        switchDelegate?.toggleTokenEnabled(token)
                    }
                    R.id.evberia_action_token_history -> {
                        val historyIntent = Intent(view.context, PaymentHistoryActivity::class.java)
                        // History gets only the token id, under a plain string key rather than the
                        // TOKEN_ID constant.
                        historyIntent.putExtra("TOKEN_ID_EXTRA",
                            token.tokenID)
                        (context as Activity).startActivityForResult(historyIntent, REQ_TOKEN_HISTORY)
                    }
                }
                return@setOnMenuItemClickListener false
            }

            menu.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TokenViewHolder {
        return TokenViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.evberia_token_list_item, parent, false) as ViewGroup)
    }

    override fun onBindViewHolder(holder: TokenViewHolder, position: Int) {
        val token = this.tokens[position]
        // Strings and colors come from the adapter's constructor context, not from the row's.
        val dailyLimitStr =
            (context.getString(R.string.evberia_action_daily_limit)) + " " +
                    token.dailyLimitCents.toCurrencyString()

        // An empty URL loads the bundled default drawable directly; otherwise the URL loads with
        // that drawable as a placeholder.
        val requestCreator = when {
            token.tokenImageURL.isEmpty() ->
                Picasso.get().load(R.drawable.evberia_default_token_profile)
            else -> Picasso.get().load(token.tokenImageURL)
                .placeholder(R.drawable.evberia_default_token_profile)
        }
        // Both cases finish through the same PicassoUtils callback, which is given the target view
        // and resources.
        requestCreator.into(
            holder.imageView,
            PicassoUtils.newCircleImageTransformCallback(holder.imageView, context.resources))

        // Stored so that onClick acts on the token now shown, since holders are reused across
        // positions.
        holder.token = token
        holder.nameTextView.text = token.name
        holder.dailyLimitTextView.text = dailyLimitStr

        // Last six hex digits of the zero-padded token number
        val tokenNumberHex = token.tokenNumber.toString(16).padStart(16, '0').run {
            // For example, tokenNumber 255 becomes "ff", is padded to fourteen zeros plus "ff",
            // and keeps "0000ff".
            substring(length - 6, length)
        }
        holder.tokenNumberTextView.text = context
            .getString(R.string.evberia_text_token_number_short, tokenNumberHex)

        // Both branches set colors because a recycled holder may still carry gray from a disabled
        // token.
        if (!token.enabled) {
            holder.nameTextView.setTextColor(ContextCompat
                .getColor(context, R.color.evberia_gray))
            holder.dailyLimitTextView.setTextColor(ContextCompat
                .getColor(context, R.color.evberia_gray))
        } else {
            holder.nameTextView.setTextColor(ContextCompat
                .getColor(context, android.R.color.black))
            holder.dailyLimitTextView.setTextColor(ContextCompat
                .getColor(context, android.R.color.black))
        }
    }

    override fun getItemCount(): Int {
        return tokens.size
    }

    /**
     * Receives the block/unblock choice from the row menu.
     */
    interface SwitchDelegate {
        fun toggleTokenEnabled(token: Token)
    }
}
