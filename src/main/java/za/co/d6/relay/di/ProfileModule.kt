package za.co.d6.relay.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.data.network.ProfileService
import za.co.d6.relay.viewModels.ProfileViewModel
import za.co.d6.relay.viewModels.UpdatePhoneViewModel

/** The profile: the user, changing the phone number. */
val profileModule = module {
    // A factory, so a change of environment (a new base URL) reaches the next call
    factory { get<ApiClient>().create(ProfileService::class.java) }
    viewModel { ProfileViewModel(androidApplication(), get(), get()) }
    viewModel { UpdatePhoneViewModel(androidApplication(), get()) }
}
