package za.co.d6.relay.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.data.network.ResourcesService
import za.co.d6.relay.domain.useCases.GetResourcesUseCase
import za.co.d6.relay.domain.useCases.LoadMoreResourcesUseCase
import za.co.d6.relay.viewModels.FileOpenerViewModel
import za.co.d6.relay.viewModels.FileViewModel
import za.co.d6.relay.viewModels.MainViewModel

/** The main screen, resources, files and websites. */
val resourcesModule = module {
    // A factory, so a change of environment (a new base URL) reaches the next call
    factory { get<ApiClient>().create(ResourcesService::class.java) }
    factory { GetResourcesUseCase(get()) }
    factory { LoadMoreResourcesUseCase(get()) }
    viewModel { MainViewModel(androidApplication(), get(), get()) }
    viewModel { FileViewModel(androidApplication(), get(), get(), get()) }
    viewModel { FileOpenerViewModel(androidApplication(), get()) }
}
