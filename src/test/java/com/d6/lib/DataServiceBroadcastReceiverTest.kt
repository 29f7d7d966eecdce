/*
 * Checks how DataServiceBroadcastReceiver routes local DATA_INTENT broadcasts. Results of request
 * kind 34 reach onSuccess or onFailed. A failure of kind 35, and an intent with no extras, produce
 * no listener call.
 */
package com.d6.lib

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.d6.lib.receivers.DataServiceBroadcastReceiver
import com.d6.lib.receivers.PaySubscriptionBroadcastListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataServiceBroadcastReceiverTest {

    @Test
    fun aResultReachesTheListenerForItsKind() {
        val results = mutableListOf<String?>()
        val receiver = DataServiceBroadcastReceiver()
        receiver.setPaySubscriptionBroadcastListener(object : PaySubscriptionBroadcastListener {
            override fun onSuccess(paymentId: String?) { results += "paid $paymentId" }
            override fun onFailed(error: String?) { results += "failed $error" }
        })
        val broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        broadcasts.registerReceiver(receiver, IntentFilter("DATA_INTENT"))

        // No PROCESSOR_STATUS extra is sent here, yet this counts as a success.
        broadcasts.sendBroadcast(Intent("DATA_INTENT").putExtra("DATA_REQUEST", 34).putExtra("paymentId", "pay-7"))
        broadcasts.sendBroadcast(Intent("DATA_INTENT").putExtra("DATA_REQUEST", 34)
            .putExtra("PROCESSOR_STATUS", false).putExtra("error", "card declined"))
        // A failed result of a different request kind must not reach the pay listener.
        broadcasts.sendBroadcast(Intent("DATA_INTENT").putExtra("DATA_REQUEST", 35).putExtra("PROCESSOR_STATUS", false))
        // One with no extras at all is ignored
        broadcasts.sendBroadcast(Intent("DATA_INTENT"))
        // LocalBroadcastManager delivers through a main-thread handler, so nothing arrives until
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly two calls, in sending order.
        assertEquals(listOf("paid pay-7", "failed card declined"), results)
    }
}
