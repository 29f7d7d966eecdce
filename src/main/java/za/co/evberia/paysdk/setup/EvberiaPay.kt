/*
 * Process-wide entry point of the payment SDK. The host calls init once with its client
 * information. Every later static call checks that init has run, records the requested environment
 * on the single instance, and launches one SDK activity for result under EVBERIA_REQUEST_CODE.
 * Client credentials, cellphone number and custom image travel to that activity as extras where
 * the flow needs them. A welcome activity may then be stacked on top once, guarded by a stored
 * flag. The instance also holds a Kodein container that builds repositories and Retrofit clients
 * per context and environment pair.
 */
package za.co.evberia.paysdk.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.multiton
import retrofit2.Retrofit
import za.co.evberia.paysdk.data.services.IdentityClient
import za.co.evberia.paysdk.data.services.PaySDKClient
import za.co.evberia.paysdk.presentation.activities.ManageTokensActivity
import za.co.evberia.paysdk.presentation.activities.PayActivity
import za.co.evberia.paysdk.presentation.activities.QrScannerActivity
import za.co.evberia.paysdk.presentation.activities.TopupActivity
import za.co.evberia.paysdk.presentation.activities.TransactionHistoryActivity
import za.co.evberia.paysdk.presentation.activities.WelcomeActivity
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager
import za.co.evberia.paysdk.presentation.repositories.IdentityRepository
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository
import za.co.evberia.paysdk.presentation.repositories.TokenRepository
import za.co.evberia.paysdk.presentation.repositories.WalletRepository

/**
 * The constructor is private, so init is the only way to create one. hostInformation supplies the
 * clientID and clientSecret that are copied into the pay, history and statement intents.
 */
class EvberiaPay private constructor(val hostInformation: ClientInformation) {

    companion object {

        /**
         * Both accessors throw before init and read or write the instance's private field. Every
         * launch method overwrites that field, so the value read is the one from the latest launch
         * or explicit set.
         */
        @JvmStatic
        var environment: Int
            get() {
                checkInit()
                return instance.environment
            }
            set(env) {
                checkInit()
                instance.environment = env
            }

        const val EVBERIA_ENVIRONMENT_LIVE = 0
        const val EVBERIA_ENVIRONMENT_DEV = 1
        const val EVBERIA_ENVIRONMENT_TEST = 2
        /**
         * Each flow started here uses EVBERIA_REQUEST_CODE (1234), and the welcome screen uses
         * EVBERIA_WELCOME_ACTIVITY (1238). The host's onActivityResult has to tell the two apart
         * by these codes.
         */
        const val EVBERIA_OTP_ACTIVITY = 1235
        const val EVBERIA_PAY_ACTIVITY = 1236
        const val EVBERIA_CELLPHONE_INTENT = 1237
        const val EVBERIA_WELCOME_ACTIVITY = 1238
        const val EVBERIA_PAYMENT_ID = "EVBERIA_PAYMENT_ID"
        const val EVBERIA_REQUEST_CODE = 1234
        const val EVBERIA_STATUS = "STATUS"
        const val EVBERIA_IS_ROOT = "EVBERIA_IS_ROOT"

        const val EVBERIA_PAYMENT_PENDING = 0
        const val EVBERIA_PAYMENT_AUTHORIZED = 1
        const val EVBERIA_PAYMENT_PAID = 2
        const val EVBERIA_PAYMENT_EXPIRED = 3
        const val EVBERIA_PAYMENT_CANCELED = 4

        /**
         * OK and CLOSED alias Android's RESULT_OK (-1) and RESULT_CANCELED (0), so an activity
         * that finishes without setting a result arrives as CLOSED. 400, 401 and 404 reuse HTTP
         * status numbers.
         */
        const val EVBERIA_RESULT_OK = Activity.RESULT_OK
        const val EVBERIA_RESULT_CLOSED = Activity.RESULT_CANCELED
        const val EVBERIA_RESULT_UN_AUTH = 401
        const val EVBERIA_PAYMENT_PAYMENT_UNAVAILABLE = 400
        const val EVBERIA_PAYMENT_PAYMENT_NOT_FOUND = 404
        const val EVBERIA_PAY_HISTORY = 9987


        /**
         * Only init assigns this. Reading it earlier throws UninitializedPropertyAccessException,
         * which is why the companion calls run checkInit first.
         */
        @JvmStatic
        lateinit var instance: EvberiaPay
            private set

        private fun checkInit() {
            if (!::instance.isInitialized) {
                throw RuntimeException("EvberiaPay was not yet initialized.")
            }
        }

        /**
         * Initialize the EvberiaPay instance.
         * Only one instance is created and kept for the
         * rest of the application life cycle.
         *
         * @param info the client information which is specific
         * to each application
         *
         * @return the [EvberiaPay] instance
         *
         * @throws RuntimeException if no client ID is supplied
         */
        @JvmStatic
        fun init(info: ClientInformation?): EvberiaPay {
            // The safe call makes a null info fail the same way as a null clientID. clientSecret
            // is not checked and is passed on as is.
            if (info?.clientID == null) {
                throw RuntimeException("Client ID or secret is invalid.")
            }
            // This is double-checked locking. The outer test skips the lock once set, and the
            // inner test stops two racing threads from both constructing. A later init with
            // different info leaves the first instance in place and returns it.
            if (!::instance.isInitialized) {
                synchronized(EvberiaPay::class.java) {
                    if (!::instance.isInitialized) {
                        instance = EvberiaPay(info)
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun pay(context: Activity, paymentID: String) {
            // This overload always uses EVBERIA_ENVIRONMENT_LIVE.
            pay(context, paymentID, EVBERIA_ENVIRONMENT_LIVE)
        }

        @JvmStatic
        fun pay(context: Activity, paymentID: String, environment: Int) {
            checkInit()
            instance.startPaymentOnInstance(context, paymentID, environment)
        }

        @JvmStatic
        fun history(activity: Activity, environment: Int = EVBERIA_ENVIRONMENT_LIVE) {
            checkInit()
            instance.startPaymentHistory(activity, environment)
        }

        @JvmStatic
        fun statement(activity: Activity, environment: Int = EVBERIA_ENVIRONMENT_LIVE) {
            checkInit()
            instance.startWalletStatement(activity, environment)
        }

        @JvmStatic
        fun scanToPay(activity: Activity, environment: Int = EVBERIA_ENVIRONMENT_LIVE) {
            checkInit()
            instance.startScanToPay(activity, environment)
        }

        @JvmStatic
        fun manageTokens(activity: Activity, environment: Int = EVBERIA_ENVIRONMENT_LIVE) {
            checkInit()
            instance.startManageTokens(activity, environment)
        }

        /**
         * This always launches the welcome screen, whatever the shown flag says, and leaves the
         * flag unchanged. The environment argument isn't stored.
         */
        @JvmStatic
        fun showWelcomeScreens(activity: Activity, environment: Int = EVBERIA_ENVIRONMENT_LIVE) {
            checkInit()
            instance.showWelcomeScreenExternalCaller(activity)
        }

        /**
         * This empties the SharedPreferenceManager store only. The in-memory cellphone number,
         * image and logo settings on the instance stay as they were.
         */
        @JvmStatic
        fun logout(context: Context) {
            checkInit()
            instance.clearData(context)
        }

        @JvmStatic
        fun setCellphoneNumber(cellphoneNumber: String) {
            checkInit()
            instance.useCellphoneNumber(cellphoneNumber)
        }

        /**
         * These take effect for launches made after this call. customImage travels as CUSTOM_IMAGE
         * to the pay, history and statement flows only.
         */
        @JvmStatic
        fun setCustomColorsAndLogo(whiteLogo: Boolean, image: Int) {
            checkInit()
            instance.customImage = image
            instance.whiteLogo = whiteLogo
        }

    }

    /**
     * This stays null until setCellphoneNumber gets at least nine characters. A null value is
     * still put as the CELLPHONE_NUMBER extra.
     */
    private var cellphoneNumber: String? = null

    /**
     * Starts at 0, which equals EVBERIA_ENVIRONMENT_LIVE.
     */
    private var environment: Int = 0

    /**
     * A null or empty paymentID throws before any state changes or activity starts.
     */
    private fun startPaymentOnInstance(
        activity: Activity,
        paymentID: String?,
        environment: Int
    ) {
        if (paymentID == null || paymentID == "") {
            throw java.lang.RuntimeException("Payment ID was not provided")
        }

        // The environment is recorded before the launch, so it is already in place when
        // PayActivity starts.
        Companion.environment = environment

        val intent = Intent(activity, PayActivity::class.java).apply {
            putExtra("PAYMENT_ID", paymentID)
            putExtra("CLIENT_KEY", hostInformation.clientID)
            putExtra("CLIENT_SECRET", hostInformation.clientSecret)
            putExtra("CELLPHONE_NUMBER", cellphoneNumber)
            putExtra("CUSTOM_IMAGE", customImage)
        }

        activity.startActivityForResult(intent, EVBERIA_REQUEST_CODE)
        // Started after the flow's activity so the welcome screen sits on top of it. Its result
        // comes back under EVBERIA_WELCOME_ACTIVITY, not EVBERIA_REQUEST_CODE.
        showWelcomeScreens(activity)
    }

    /**
     * Despite its name, this opens TopupActivity. It also sets EVBERIA_IS_ROOT to true, which the
     * pay flow does not send.
     */
    private fun startPaymentHistory(activity: Activity, environment: Int) {
        Companion.environment = environment

        val intent = Intent(activity, TopupActivity::class.java).apply {
            putExtra("CLIENT_KEY", hostInformation.clientID)
            putExtra("CLIENT_SECRET", hostInformation.clientSecret)
            putExtra("CUSTOM_IMAGE", customImage)
            putExtra("CELLPHONE_NUMBER", cellphoneNumber)
            putExtra(EVBERIA_IS_ROOT, true)
        }

        activity.startActivityForResult(intent, EVBERIA_REQUEST_CODE)
        showWelcomeScreens(activity)
    }

    private fun startWalletStatement(activity: Activity, environment: Int) {
        Companion.environment = environment

        val intent = Intent(activity, TransactionHistoryActivity::class.java).apply {
            putExtra("CLIENT_KEY", hostInformation.clientID)
            putExtra("CLIENT_SECRET", hostInformation.clientSecret)
            putExtra("CUSTOM_IMAGE", customImage)
            putExtra("CELLPHONE_NUMBER", cellphoneNumber)
            putExtra(EVBERIA_IS_ROOT, true)
        }

        activity.startActivityForResult(intent, EVBERIA_REQUEST_CODE)
        showWelcomeScreens(activity)
    }

    /**
     * Only the cellphone number is passed here: no client credentials or custom image.
     */
    private fun startScanToPay(activity: Activity, environment: Int) {
        Companion.environment = environment

        val intent = Intent(activity, QrScannerActivity::class.java).apply {
            putExtra("CELLPHONE_NUMBER", cellphoneNumber)
        }
        activity.startActivityForResult(intent, EVBERIA_REQUEST_CODE)
        showWelcomeScreens(activity)
    }

    private fun startManageTokens(activity: Activity, environment: Int) {
        Companion.environment = environment

        val intent = Intent(activity, ManageTokensActivity::class.java).apply {
            putExtra("CELLPHONE_NUMBER", cellphoneNumber)
        }
        activity.startActivityForResult(intent, EVBERIA_REQUEST_CODE)
        showWelcomeScreens(activity)
    }

    private fun clearData(context: Context) {
        SharedPreferenceManager.getInstance(context).clear()

    }

    fun showWelcomeScreenExternalCaller(activity: Activity) {
        val intent = Intent(activity, WelcomeActivity::class.java)
        activity.startActivityForResult(intent, EVBERIA_WELCOME_ACTIVITY)
    }

    /**
     * The flag is set right after the launch, before the welcome activity reports back. Closing it
     * at once still counts as shown. For example, the first flow call starts two activities, and
     * every later call starts one.
     */
    private fun showWelcomeScreens(activity: Activity) {
        val preferences = SharedPreferenceManager.getInstance(activity)
        if (!preferences.shownWelcome) {
            val intent = Intent(activity, WelcomeActivity::class.java)
            activity.startActivityForResult(intent, EVBERIA_WELCOME_ACTIVITY)
            preferences.shownWelcome = true
        }
    }

    /**
     * The default is 0, and it is sent unchanged as CUSTOM_IMAGE when never customised.
     */
    var customImage: Int = 0
    var whiteLogo = false

    // Keeps the last nine digits and prefixes them with +27
    private fun useCellphoneNumber(cellphoneNumberInput: String) {
        // For example, "0821234567" has 10 characters, so substring(1, 10) gives "821234567" and
        // the stored result is "+27821234567". No characters are stripped, so spaces or dashes
        // count toward the nine. An 8-character input sets the number back to null, replacing any
        // earlier one.
        if (cellphoneNumberInput.length < 9) {
            cellphoneNumber = null
        } else {
            cellphoneNumber =
                "+27" + cellphoneNumberInput.substring(
                    cellphoneNumberInput.length - 9,
                    cellphoneNumberInput.length
                )
        }
    }

    /**
     * multiton keeps one object per distinct (Context, environment) pair and reuses it on later
     * lookups with equal arguments. A different Context object therefore gets a fresh set.
     * IdentityRepository is wired to the "Identity" client, and the other repositories to the
     * "PaySDK" client.
     */
    val kodein = Kodein {
        bind<IdentityRepository>() with multiton { applicationContext: Context, environment: Int ->
            val retrofit: Retrofit = instance(tag = "Identity", arg = M(applicationContext, environment))

            IdentityRepository(applicationContext, retrofit)
        }
        bind<TokenRepository>() with multiton { applicationContext: Context, environment: Int ->
            val retrofit: Retrofit = instance(tag = "PaySDK", arg = M(applicationContext, environment))

            TokenRepository(applicationContext, retrofit)
        }
        // The wallet is fetched with the same pair, so a PaymentRepository shares the cached
        // WalletRepository and Retrofit for that context and environment.
        bind<PaymentRepository>() with multiton { applicationContext: Context, environment: Int ->
            val wallet: WalletRepository = instance(arg = M(applicationContext, environment))
            val retrofit: Retrofit = instance(tag = "PaySDK", arg = M(applicationContext, environment))

            PaymentRepository(applicationContext, wallet, retrofit)
        }
        bind<WalletRepository>() with multiton { applicationContext: Context, environment: Int ->
            val retrofit: Retrofit = instance(tag = "PaySDK", arg = M(applicationContext, environment))

            WalletRepository(applicationContext, retrofit)
        }
        // Each tag names a separate Retrofit factory. Both receive the same context and
        // environment, so Identity and PaySDK clients are built and cached independently per pair.
        bind<Retrofit>(tag = "PaySDK") with multiton { applicationContext: Context, environment: Int ->
            PaySDKClient.create(
                applicationContext,
                environment
            )
        }
        bind<Retrofit>(tag = "Identity") with multiton { applicationContext: Context, environment: Int ->
            IdentityClient.create(
                applicationContext,
                environment
            )
        }
    }

}
