/*
 * Builds the navigation action that opens the resource screen again, one level down. It passes a
 * category id, a category name and a notice id, any of which may be null.
 */
package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import java.util.UUID
import za.co.d6.relay.R

class ResourcesFragmentDirections private constructor() {
    companion object {
        fun actionResourceFragmentToResourceFragment(
            categoryId: UUID?,
            categoryName: String?,
            noticeId: UUID?
        ): NavDirections = ActionResourceFragmentToResourceFragment(categoryId, categoryName, noticeId)
    }

    private data class ActionResourceFragmentToResourceFragment(
        val categoryId: UUID?,
        val categoryName: String?,
        val noticeId: UUID?
    ) : NavDirections {
        override val actionId: Int = R.id.action_resourceFragment_to_resourceFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys must match the destination's argument names. UUIDs are stored as
                // Serializable, and nulls are stored as null.
                result.putSerializable("categoryId", this.categoryId)
                result.putString("categoryName", this.categoryName)
                result.putSerializable("noticeId", this.noticeId)
                return result
            }
    }
}
