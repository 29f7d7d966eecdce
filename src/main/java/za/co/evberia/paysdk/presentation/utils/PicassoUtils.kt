/*
 * Builds a Picasso load callback that, once an image has loaded into the given view, swaps its
 * bitmap for a circular drawable, or shows a default profile picture if the load fails.
 */
package za.co.evberia.paysdk.presentation.utils

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.squareup.picasso.Callback
import za.co.evberia.paysdk.R

object PicassoUtils {
    fun newCircleImageTransformCallback(imageView: ImageView, resources: Resources): Callback {
        return object : Callback {
            override fun onSuccess() {
                // Assumes Picasso has just set a BitmapDrawable on the view; the cast throws if it
                // has not.
                val imageBitmap = (imageView.drawable as BitmapDrawable).bitmap
                val imageDrawable = RoundedBitmapDrawableFactory.create(resources, imageBitmap)
                imageDrawable.isCircular = true
                // The radius is half the width, so a 200 px wide bitmap gets a radius of 100.
                imageDrawable.cornerRadius = imageBitmap.width / 2.0f
                imageView.setImageDrawable(imageDrawable)
            }

            override fun onError(e: Exception) {
                imageView.setImageResource(R.drawable.evberia_default_token_profile)
            }
        }
    }
}
