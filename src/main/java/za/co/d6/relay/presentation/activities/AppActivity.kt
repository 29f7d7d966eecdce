package za.co.d6.relay.presentation.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.domain.models.input.InstallationIn
import za.co.d6.relay.utils.EnvModeHelper
import java.util.UUID

/** The launcher: hosts the app graph in nav_host_app_fragment and the app-wide overlays. */
class AppActivity : AppCompatActivity() {

    private val spm: SharedPreferencesManager by lazy { get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The sign-in screens have no action bar; the signed-in part has one
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_app_fragment) as NavHostFragment
        // A signed-in user opens on the main screen; anyone else on sign-in, which also takes a
        // user whose names are still required on to them
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.nav_graph_app).apply {
            if (spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN).isNotEmpty() &&
                !spm.getValueBoolean(SharedPreferencesManager.USER_DETAILS_REQUIRED, false)
            ) setStartDestination(R.id.drawerFragment)
        }
        host.navController.addOnDestinationChangedListener { _, destination, _ ->
            toolbar.visibility = if (destination.id == R.id.drawerFragment) View.VISIBLE else View.GONE
        }
    }

    fun onLoadingStart() {
        findViewById<View>(R.id.loader).visibility = View.VISIBLE
    }

    fun onLoadingStop() {
        findViewById<View>(R.id.loader).visibility = View.GONE
    }

    /** Loading while the signed-in data (user, communities) is fetched again. */
    fun onSponsorLoadingStart() {
        onLoadingStart()
    }

    /** Ignores touches until unblockDisplay(), e.g. while a form is sent. */
    fun blockDisplay() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun unblockDisplay() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun showGeneralMessage(message: String) {
        MaterialAlertDialogBuilder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    fun showGeneralMessage(title: String, message: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    fun showSnackBar(message: String, actionText: String, duration: Int, action: View.OnClickListener) {
        Snackbar.make(findViewById(R.id.nav_host_app_fragment), message, duration)
            .setAction(actionText, action)
            .show()
    }

    fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** Starts the app afresh, e.g. after the environment or mode changed. */
    fun relaunchApp() {
        val intent = Intent(this, AppActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /** Registers this installation of the app with the back end, for the signed-in user. */
    fun installation() {
        val installationId = spm.getValueString(SharedPreferencesManager.INSTALLATION_ID)
            .ifEmpty { UUID.randomUUID().toString() }
        spm.save(SharedPreferencesManager.INSTALLATION_ID, installationId)
        val api = get<ApiClient>().relayApi
        val appId = EnvModeHelper(this).getAppID()
        lifecycleScope.launch {
            try {
                api.installation(InstallationIn(installationId, appId, "Android"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
