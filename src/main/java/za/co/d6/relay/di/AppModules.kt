/*
 * Declares the Koin modules for shared data objects and for onboarding, and collects them with the
 * resources, profile and screens modules into appModules for startup. A single is created on first
 * request and reused by every later get().
 */
package za.co.d6.relay.di

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.viewModels.OnboardingViewModel

val dataModule = module {
    single { SharedPreferencesManager(androidContext()) }
    single { ApiClient(androidContext(), get()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
}

val onboardingModule = module {
    // A viewModel definition gives each ViewModel owner its own instance, kept across
    // configuration changes.
    viewModel { OnboardingViewModel(androidApplication(), get(), get()) }
}

/** Every module the app starts with. */
val appModules = listOf(dataModule, onboardingModule, resourcesModule, profileModule, screensModule)
