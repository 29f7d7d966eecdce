/*
 * Maps an environment code to a base URL held in string resources. One method gives the SDK host
 * and one gives the account host, and both use the same environment constants.
 */
package za.co.evberia.paysdk.presentation.utils

import android.content.Context
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.setup.EvberiaPay

object StringUtils {

    // environment: 0 = live, 1 = dev, 2 = test
    fun getSdkUrl(applicationContext: Context, environment: Int): String {
        // Any code outside the three constants, such as a negative one, gets the live URL rather
        // than an error.
        return when (environment) {
            EvberiaPay.EVBERIA_ENVIRONMENT_LIVE -> applicationContext.getString(R.string.evberia_sdk_live)
            EvberiaPay.EVBERIA_ENVIRONMENT_DEV -> applicationContext.getString(R.string.evberia_sdk_dev)
            EvberiaPay.EVBERIA_ENVIRONMENT_TEST -> applicationContext.getString(R.string.evberia_sdk_test)
            else -> applicationContext.getString(R.string.evberia_sdk_live)
        }
    }

    fun getAccountUrl(applicationContext: Context, environment: Int): String {
        // The cases here must stay in step with getSdkUrl so that both hosts resolve to the same
        // environment for a given code.
        return when (environment) {
            EvberiaPay.EVBERIA_ENVIRONMENT_LIVE -> applicationContext.getString(R.string.evberia_account_live)
            EvberiaPay.EVBERIA_ENVIRONMENT_DEV -> applicationContext.getString(R.string.evberia_account_dev)
            EvberiaPay.EVBERIA_ENVIRONMENT_TEST -> applicationContext.getString(R.string.evberia_account_test)
            else -> applicationContext.getString(R.string.evberia_account_live)
        }
    }
}
