/*
 * Shows a wallet balance, a logo and a spinning loader image in one header view. setup inflates
 * the layout, switches to a white logo when the shared singleton's whiteLogo flag is set, and
 * configures the loader rotation once. After setup, the attribute-reading constructors apply the
 * balance text and loading flag from XML through the public setters. setLoading starts or stops
 * the rotation, and scrollContentUpdate fades and shrinks the content as a scroll fraction grows.
 */
package za.co.evberia.paysdk.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.setup.EvberiaPay

class WalletHeader: RelativeLayout {

    private var loading = false

    /**
     * Turns a full 360 degrees around the view's own center, since both pivots are 0.5 relative to
     * itself.
     */
    private val loaderAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)

    constructor(context: Context): super(context) {
        // setup has to run first because the setters look up views inside the inflated layout.
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        setup(context)

        val theme = context.theme
        val attributes = theme.obtainStyledAttributes(attrs, R.styleable.EvberiaWalletHeader, 0, 0)

        try {
            // getString gives null when the attribute is absent, which setBalance accepts.
            setBalance(attributes.getString(R.styleable.EvberiaWalletHeader_evberia_balance))
            setLoading(attributes.getBoolean(R.styleable.EvberiaWalletHeader_evberia_loading, false))
        } finally {
            attributes.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setup(context)

        val theme = context.theme
        val attributes = theme.obtainStyledAttributes(attrs, R.styleable.EvberiaWalletHeader, defStyleAttr, 0)

        try {
            setBalance(attributes.getString(R.styleable.EvberiaWalletHeader_evberia_balance))
            setLoading(attributes.getBoolean(R.styleable.EvberiaWalletHeader_evberia_loading, false))
        } finally {
            attributes.recycle()
        }
    }

    fun getLoading(): Boolean {
        return loading
    }

    fun setLoading(value: Boolean) {
        // The flag is stored before the view check, so getLoading reports the last requested state
        // even when the loader view is missing.
        loading = value

        if (findViewById<ImageView>(R.id.evberia_loader) == null) {
            // Ignore, if view no longer exists
            return
        }

        if (value) {
            findViewById<ImageView>(R.id.evberia_loader)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.evberia_loader)!!.animation = loaderAnimation
        } else {
            // INVISIBLE keeps the loader's space in the layout, so the surrounding views do not
            // shift.
            findViewById<ImageView>(R.id.evberia_loader)!!.visibility = INVISIBLE
            findViewById<ImageView>(R.id.evberia_loader)!!.clearAnimation()
        }
    }

    fun getBalance(): String {
        // After setBalance(null) the TextView is empty, so this returns an empty string.
        return findViewById<TextView>(R.id.evberia_balance)!!.text.toString()
    }

    fun setBalance(amount: String?) {
        if (findViewById<TextView>(R.id.evberia_balance) == null) {
            // Ignore, if view no longer exists
            return
        }

        findViewById<TextView>(R.id.evberia_balance)!!.text = amount
    }

    private fun setup(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.evberia_wallet_header, this, true)

        // The white drawable replaces the default only when the logo view exists.
        if (
            EvberiaPay.instance.whiteLogo &&
            findViewById<ImageView>(R.id.evberia_logo) != null
        ) {
            // Show white logo, instead of default image
            findViewById<ImageView>(R.id.evberia_logo)!!
                .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.evberia_pay_logo_slogan_white))
        }

        if (findViewById<ImageView>(R.id.evberia_loader) != null) {
            // Apply default settings

            loaderAnimation.duration = 5000
            loaderAnimation.repeatCount = Animation.INFINITE
            loaderAnimation.repeatMode = Animation.RESTART
            loaderAnimation.fillAfter = true
            loaderAnimation.interpolator = LinearInterpolator()
        }
    }

    fun scrollContentUpdate(percentage: Float) {
        // Opacity drops from 1 at percentage 0 to 0 at 0.5; for example, 0.25 gives 0.5.
        val alpha: Float = 1 - (percentage * 2)

        findViewById<TextView>(R.id.evberia_balance)!!.alpha = alpha

        // Only when the balance header exists does the same factor fade the header and the logo
        // and scale the logo, so at 0.25 the logo is half size and half opaque.
        if (findViewById<TextView>(R.id.evberia_balance_header) != null) {
            findViewById<TextView>(R.id.evberia_balance_header)!!.alpha = alpha

            findViewById<ImageView>(R.id.evberia_logo)!!.alpha = alpha
            findViewById<ImageView>(R.id.evberia_logo)!!.scaleX = alpha
            findViewById<ImageView>(R.id.evberia_logo)!!.scaleY = alpha
        }
    }
}
