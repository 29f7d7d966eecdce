package za.co.d6.relay.utils

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

object SafeNavHelper {

    /**
     * Navigates only when the current destination (or its graph) holds the action, so a second tap
     * during a transition, or an action whose destination is not in the graph, is ignored.
     */
    fun safeNavigate(navController: NavController, direction: NavDirections, navOptions: NavOptions?) {
        if (navController.currentDestination?.getAction(direction.actionId) != null) {
            navController.navigate(direction, navOptions)
        }
    }
}
