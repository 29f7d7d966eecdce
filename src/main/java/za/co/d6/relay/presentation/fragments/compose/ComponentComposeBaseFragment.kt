package za.co.d6.relay.presentation.fragments.compose

import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import za.co.d6.relay.domain.models.components.compose.ComposeComponent
import za.co.d6.relay.presentation.fragments.ResponsiveBottomSheetDialogFragment
import za.co.d6.relay.viewModels.MessageBuilderViewModel

/**
 * A sheet that composes one component of a notice and hands it to the message builder (the
 * activity's MessageBuilderViewModel).
 */
open class ComponentComposeBaseFragment : ResponsiveBottomSheetDialogFragment() {

    protected val messageBuilderViewModel: MessageBuilderViewModel by sharedViewModel()

    /** The toolbar's navigation button closes the sheet without adding anything. */
    fun setToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    /** Adds the component to the notice (with update, in place of the one with its id), then closes. */
    fun addComponent(component: ComposeComponent<*>, update: Boolean) {
        messageBuilderViewModel.addComponent(component, update)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        BottomSheetBehavior.from(requireView().parent as android.view.View).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
