/*
 * Runs the sign-in and onboarding calls against the relay API in the view model's scope and
 * reports each outcome through its own LiveData for the screens sharing it through the activity.
 * Tokens and the fetched user are written to shared preferences as they arrive, so later screens
 * and restarts can read them there. The identifier stored by getOTP is reused by resendOTP and
 * verifyOTP, so getOTP must run first. Failures turn into messages for the user through
 * ExceptionHelper, except in the calls that only log or post false.
 */
package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.launch
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.Token
import za.co.d6.relay.domain.models.User
import za.co.d6.relay.domain.models.input.MigrationIn
import za.co.d6.relay.domain.models.input.OTPRequestIn
import za.co.d6.relay.domain.models.input.PushTokenMigrationIn
import za.co.d6.relay.domain.models.input.RegisterIn
import za.co.d6.relay.domain.models.input.TokenIn
import za.co.d6.relay.domain.models.input.UserDetailsIn
import za.co.d6.relay.utils.EnvModeHelper
import za.co.d6.relay.utils.ExceptionHelper
import za.co.d6.relay.utils.VersionHelper
import za.co.d6.relay.utils.migration.CommsMigrator
import java.util.UUID

/**
 * Sign-in and onboarding: OTP by phone or e-mail, user details, registration, the legacy app's
 * user and the first community. Shared by the onboarding screens through the activity.
 */
class OnboardingViewModel(
    application: Application,
    private val spm: SharedPreferencesManager,
    private val apiClient: ApiClient
) : AndroidViewModel(application) {

    /**
     * Sent with every OTP request; in verifyOTP only "email" picks the e-mail grant type, and any
     * other value picks the phone one.
     */
    val method = MutableLiveData("phone")
    /**
     * Stored by getOTP before the request is sent, so it is set even when that request fails.
     */
    var identifier: String? = null

    val getOTPSuccess = MutableLiveData<Boolean?>()
    val resendOTPSuccess = MutableLiveData<Boolean?>()
    val accessTokenReceived = MutableLiveData<Boolean?>()
    /**
     * Messages for errors on the OTP screen itself, from resending or verifying.
     */
    val otpErrorMessage = MutableLiveData<String?>()
    /**
     * Messages for errors that end the current step: the first OTP request, the community search
     * and connecting a user.
     */
    val abortErrorMessage = MutableLiveData<String?>()

    /**
     * Names of the user most recently fetched in verifyOTP or updated in updateMe.
     */
    var firstName: String? = null
    var lastName: String? = null
    val userDetailsRequired = MutableLiveData<Boolean?>()
    val userDetailsUpdated = MutableLiveData<User?>()
    val userDetailsUpdateError = MutableLiveData<String?>()

    val registrationRequired = MutableLiveData<Boolean?>()
    val registered = MutableLiveData<Boolean?>()
    val skipAll = MutableLiveData<Boolean>()
    val user = MutableLiveData<User>()

    val communities = MutableLiveData<List<Community>>()
    val doPreSubscription = MutableLiveData<Boolean?>()
    val preSubscriptionSucceeded = MutableLiveData<Boolean?>()

    val isMigration = MutableLiveData<Boolean>()
    val isUserConnected = MutableLiveData<Boolean?>()
    val tokenRefreshed = MutableLiveData<Boolean>()
    val migratedSuccessfully = MutableLiveData<Boolean?>()
    val migrationVideo = MutableLiveData<String?>()

    /**
     * A getter, so each call reads the client's current relayApi rather than one captured at
     * construction.
     */
    private val api get() = apiClient.relayApi

    private fun message(e: Exception) = ExceptionHelper.handle(getApplication(), e)

    fun getOTP(identifier: String) {
        this.identifier = identifier
        viewModelScope.launch {
            try {
                // A response that is not 2xx is thrown as an HttpException, so it takes the same
                // path as a network failure and the server's message can be shown.
                api.requestOTP(OTPRequestIn(identifier, method.value ?: "phone")).let {
                    if (!it.isSuccessful) throw retrofit2.HttpException(it)
                }
                getOTPSuccess.postValue(true)
            } catch (e: Exception) {
                abortErrorMessage.postValue(message(e))
            }
        }
    }

    fun resendOTP() {
        // Does nothing until getOTP has stored an identifier.
        val identifier = identifier ?: return
        viewModelScope.launch {
            try {
                api.requestOTP(OTPRequestIn(identifier, method.value ?: "phone")).let {
                    if (!it.isSuccessful) throw retrofit2.HttpException(it)
                }
                resendOTPSuccess.postValue(true)
            } catch (e: Exception) {
                otpErrorMessage.postValue(message(e))
            }
        }
    }

    /**
     * Trades the OTP for tokens, then routes: a user without a name enters it first (the flag is
     * kept, so a restart still asks for it), anyone else is registered.
     */
    fun verifyOTP(otp: String) {
        viewModelScope.launch {
            try {
                val grantType = if (method.value == "email") Globals.SSO_GRANT_TYPE_EMAIL
                else Globals.SSO_GRANT_TYPE_PHONE
                // Tokens are saved before the user is fetched; if fetching fails they stay saved
                // and the error is still posted.
                saveToken(api.token(TokenIn(grantType, username = identifier, token = otp)))
                val me = fetchMe()
                firstName = me.firstName
                lastName = me.lastName
                // This branch changes no LiveData apart from accessTokenReceived below; only the
                // stored flag marks it.
                if (me.firstName.isNullOrBlank() || me.lastName.isNullOrBlank()) {
                    spm.save(SharedPreferencesManager.USER_DETAILS_REQUIRED, true)
                } else {
                    registrationRequired.postValue(true)
                }
                // Posted in both branches, after the registration value or the stored flag.
                accessTokenReceived.postValue(true)
            } catch (e: Exception) {
                otpErrorMessage.postValue(message(e))
            }
        }
    }

    private fun saveToken(token: Token) {
        spm.save(SharedPreferencesManager.ACCESS_TOKEN, token.accessToken)
        spm.save(SharedPreferencesManager.REFRESH_TOKEN, token.refreshToken)
        // expiresIn is taken as seconds: 3600 gives an expiry one hour after now, stored in epoch
        // milliseconds.
        spm.save(SharedPreferencesManager.EXPIRES_AT, System.currentTimeMillis() + token.expiresIn * 1000)
    }

    /**
     * Stores the user as JSON under USER and posts it; any exception goes to the caller.
     */
    private suspend fun fetchMe(): User {
        val me = api.getMe()
        spm.save(SharedPreferencesManager.USER, Gson().toJson(me))
        user.postValue(me)
        return me
    }

    fun getMe() {
        viewModelScope.launch {
            try {
                fetchMe()
            } catch (e: Exception) {
                // Failures are only logged, and user keeps its last value.
                e.printStackTrace()
            }
        }
    }

    fun updateMe(firstName: String, lastName: String) {
        viewModelScope.launch {
            try {
                val me = api.updateMe(UserDetailsIn(firstName, lastName))
                spm.save(SharedPreferencesManager.USER, Gson().toJson(me))
                // Clearing the flag means the name step is not asked for again after a restart.
                spm.removeValue(SharedPreferencesManager.USER_DETAILS_REQUIRED)
                // The qualifier is needed because the parameters have the same names as these
                // properties.
                this@OnboardingViewModel.firstName = me.firstName
                this@OnboardingViewModel.lastName = me.lastName
                userDetailsUpdated.postValue(me)
            } catch (e: Exception) {
                userDetailsUpdateError.postValue(message(e))
            }
        }
    }

    fun register() {
        viewModelScope.launch {
            try {
                val context = getApplication<Application>()
                // Registers this install with the app id for the current mode, the platform name
                // and the version text; the returned user replaces the stored one.
                val me = api.register(
                    RegisterIn(
                        EnvModeHelper(context).getAppID(), "Android",
                        VersionHelper.getAppVersion(context)
                    )
                )
                spm.save(SharedPreferencesManager.USER, Gson().toJson(me))
                registered.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure posts false with no message.
                registered.postValue(false)
            }
        }
    }

    fun searchCommunities(search: String?, latitude: Double?, longitude: Double?) {
        viewModelScope.launch {
            try {
                val found = api.searchCommunities(search, latitude, longitude)
                communities.postValue(found)
                // True when at least one community was found and false for an empty result.
                doPreSubscription.postValue(found.isNotEmpty())
            } catch (e: Exception) {
                abortErrorMessage.postValue(message(e))
            }
        }
    }

    fun preSubscribeCommunity(communityId: UUID) {
        viewModelScope.launch {
            try {
                val response = api.preSubscribeCommunity(communityId)
                // The user is fetched again before success is posted; if that fetch throws, the
                // catch posts false.
                if (response.isSuccessful) fetchMe()
                preSubscriptionSucceeded.postValue(response.isSuccessful)
            } catch (e: Exception) {
                e.printStackTrace()
                preSubscriptionSucceeded.postValue(false)
            }
        }
    }

    /** The legacy app's token is the same sign-in's token: it is valid if the server accepts it. */
    fun connectUser(accessToken: String) {
        viewModelScope.launch {
            try {
                // Posts whether the server accepted the token sent as a bearer token; a rejected
                // token posts false, and only an exception posts a message.
                isUserConnected.postValue(api.connect("Bearer $accessToken").isSuccessful)
            } catch (e: Exception) {
                abortErrorMessage.postValue(message(e))
            }
        }
    }

    fun refreshToken(refreshToken: String) {
        viewModelScope.launch {
            try {
                // The new tokens are saved the same way as after verifyOTP; any failure posts
                // false.
                saveToken(api.token(TokenIn("refresh_token", refreshToken = refreshToken)))
                tokenRefreshed.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                tokenRefreshed.postValue(false)
            }
        }
    }

    fun migratePushToken(installationId: String) {
        viewModelScope.launch {
            try {
                // The response is not checked, and failures are only logged.
                api.migratePushToken(PushTokenMigrationIn(installationId))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun migrate() {
        viewModelScope.launch {
            try {
                val migrator = CommsMigrator(getApplication())
                // The migration type and payload come from a CommsMigrator built on the
                // application.
                val response = api.migrate(MigrationIn(migrator.getType(), migrator.getMigrationPayload()))
                // Posts the HTTP success flag; an exception posts false instead.
                migratedSuccessfully.postValue(response.isSuccessful)
            } catch (e: Exception) {
                e.printStackTrace()
                migratedSuccessfully.postValue(false)
            }
        }
    }

    fun getMigrationVideo() {
        viewModelScope.launch {
            try {
                // The posted url may be null or empty, and then the migration video screen shows
                // only its button; on failure nothing is posted.
                migrationVideo.postValue(api.getMigrationVideo().url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
