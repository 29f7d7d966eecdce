package za.co.evberia.paysdk

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import za.co.evberia.paysdk.example.HostActivity
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.stub.PaySdkStubServer

/** Starts the stand-in server on the SDK's fixed ports, which another build on the machine may hold for a while. */
fun startPayServer(): PaySdkStubServer = generateSequence(0) { it + 1 }.firstNotNullOf {
    runCatching { PaySdkStubServer.start() }.onFailure { e -> if (e !is java.net.BindException || it > 120) throw e; Thread.sleep(500) }.getOrNull()
}.also { useMainThreadCallbacks(); it.addClient(HostActivity.CLIENT_ID, HostActivity.CLIENT_SECRET) }

fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10000
    while (!done()) {
        if (System.currentTimeMillis() > until) throw AssertionError("Timed out; dialog: ${dialogText()}")
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Starts the screen the activity asked for (with this request code, or the next one), as Android would. */
@Suppress("UNCHECKED_CAST")
fun next(from: Activity, requestCode: Int? = null): Activity {
    var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    waitFor { started = generateSequence { shadowOf(from).nextStartedActivityForResult }.firstOrNull { requestCode == null || it.requestCode == requestCode }; started != null }
    return Robolectric.buildActivity(Class.forName(started!!.intent.component!!.className) as Class<Activity>, started!!.intent).setup()
        .also { controllers[it.get()] = it }.get()
}

private val controllers = java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<Activity>>()

/** Hands the finished screen's result back to the screen that started it; [end] also ends the finished one, as Android would. */
fun back(to: Activity, from: Activity, end: Boolean = false) {
    waitFor { from.isFinishing }
    if (end) controllers.remove(from)?.pause()?.stop()?.destroy()
    shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The example host, signed out unless told otherwise, with the user's cellphone number set; the SDK's call starts the flow's first screen. */
fun openFromHost(cellphone: String, signOut: Boolean = true, call: (Activity) -> Unit): Activity {
    // Android installs the manifest's Picasso provider in the app; Robolectric leaves that to the test.
    Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "za.co.d6.relay.com.squareup.picasso")
    val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    if (signOut) EvberiaPay.logout(host)
    EvberiaPay.setCellphoneNumber(cellphone)
    call(host)
    return next(host, EvberiaPay.EVBERIA_REQUEST_CODE)
}

/** Completes the OTP screen the given screen opened, with the code the server sent by SMS. */
fun signIn(server: PaySdkStubServer, screen: Activity, number: String) {
    val cellphone = "+27" + number.takeLast(9)
    val before = server.lastOtp(cellphone)
    val otp = next(screen, EvberiaPay.EVBERIA_OTP_ACTIVITY)
    waitFor { server.lastOtp(cellphone) != before }
    otp.findViewById<EditText>(R.id.evberia_edit_otp).setText(server.lastOtp(cellphone))
    otp.click(R.id.evberia_button_otp_submit)
    back(screen, otp)
}

/** Taps the view once it takes taps, as a user would: a screen that is still loading keeps its buttons disabled. */
fun Activity.click(id: Int) {
    waitFor { findViewById<View>(id).isEnabled }
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it).joinToString(" | ") }

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** Tops up the signed-in user's wallet by instant EFT, as the user's bank and the gateway would. */
fun PaySdkStubServer.topUp(screen: Activity, cents: Long) {
    val http = OkHttpClient()
    val bearer = SharedPreferenceManager.getInstance(screen).accessToken
    val eft = http.newCall(Request.Builder().url("http://127.0.0.1:$sdkPort/v1/app/topup/instant").header("Authorization", "Bearer $bearer")
        .post("{\"TopupAmountCode\":0,\"Amount\":$cents}".toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
    val reference = Gson().fromJson(eft, JsonObject::class.java)["transactionReference"].asString
    http.newCall(Request.Builder().url("http://127.0.0.1:$sdkPort/v1/eft/notify")
        .post(FormBody.Builder().add("TransactionReference", reference).add("Status", "Complete").build()).build()).execute().close()
}

/** The texts of a list's rows, laid out on a phone-sized screen. */
fun Activity.rows(id: Int): List<String> = findViewById<View>(id).let {
    it.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
    it.layout(0, 0, 480, 1600)
    texts(it)
}
