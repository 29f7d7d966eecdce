package za.co.d6.relay.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import za.co.d6.relay.R

object DynamicIconHelper {

    /**
     * Placeholder for the material icon set: every "gmd_" name gets the one website icon.
     */
    fun getMaterialIconDrawable(context: Context, name: String): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_website)
}
