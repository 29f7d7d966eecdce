/*
 * Inflates its layout into this frame at construction; callers fill it with setUp, or the
 * ready-made connection error, and then toggle it with show and hide. A companion function reports
 * whether the device currently has a connected network.
 */
package za.co.d6.relay.presentation.views

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RawRes
import za.co.d6.relay.R
import za.co.d6.relay.databinding.ViewEmptyStateBinding

/**
 * Animation, title, body and an optional action, shown where a list has nothing to show.
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this view
     * straight away.
     */
    private val binding = ViewEmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
        visibility = View.GONE
    }

    /**
     * Fills the panel with the no-connection animation and texts, and a retry button that runs the
     * given retry.
     */
    fun showConnectionError(retry: () -> Unit) {
        setUp(
            R.raw.no_connection,
            context.getString(R.string.no_connection),
            context.getString(R.string.message_no_connection),
            context.getString(R.string.retry),
            retry
        )
    }

    fun setUp(@RawRes animation: Int, title: String, body: String, actionText: String?, action: (() -> Unit)?) {
        binding.animationView.setAnimation(animation)
        binding.animationView.playAnimation()
        binding.textTitle.text = title
        binding.textBody.text = body
        // The video button is hidden on every call to setUp.
        binding.buttonVideo.visibility = View.GONE
        // The action button shows only when both the text and the action are given; if either one
        // is null it is hidden.
        binding.buttonAction.visibility = if (actionText != null && action != null) View.VISIBLE else View.GONE
        binding.buttonAction.text = actionText
        // The listener is set even while the button is hidden; with a null action a tap does
        // nothing.
        binding.buttonAction.setOnClickListener { action?.invoke() }
    }

    companion object {
        @Suppress("DEPRECATION")
        fun isInternetAvailable(activity: Activity): Boolean {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is deprecated on newer SDKs, hence the suppression; with no active
            // network the null does not equal true, so the result is false.
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }
}
