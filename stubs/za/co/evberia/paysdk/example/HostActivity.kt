// Example host app for the payment SDK (stands in for the app that embeds it): it sets the SDK up with its
// client details and opens the wallet from a button, the host's part and no more.
package za.co.evberia.paysdk.example

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import za.co.evberia.paysdk.setup.ClientInformation
import za.co.evberia.paysdk.setup.EvberiaPay

class HostActivity : AppCompatActivity() {

    companion object {
        const val CLIENT_ID = "example-host"
        const val CLIENT_SECRET = "example-host-secret"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EvberiaPay.init(ClientInformation(CLIENT_ID, CLIENT_SECRET))
        setContentView(Button(this).apply {
            text = "Wallet"
            setOnClickListener { EvberiaPay.history(this@HostActivity) }
        })
    }
}
