/*
 * Registers the feedback and notice services and the rate-app and message-builder ViewModels with
 * Koin, the services built from the ApiClient single each time they are resolved.
 */
package za.co.d6.relay.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.data.network.FeedbackService
import za.co.d6.relay.data.network.NoticeService
import za.co.d6.relay.viewModels.MessageBuilderViewModel
import za.co.d6.relay.viewModels.RateAppViewModel

/** The standalone screens: rating the app, composing and publishing a notice. */
val screensModule = module {
    // A factory, not a single, so every resolution calls ApiClient.create again with the client's
    // current settings.
    factory { get<ApiClient>().create(FeedbackService::class.java) }
    factory { get<ApiClient>().create(NoticeService::class.java) }
    viewModel { RateAppViewModel(androidApplication(), get()) }
    viewModel { MessageBuilderViewModel(androidApplication(), get()) }
}
