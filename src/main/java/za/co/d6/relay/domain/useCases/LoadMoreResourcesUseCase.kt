package za.co.d6.relay.domain.useCases

import retrofit2.HttpException
import za.co.d6.relay.data.network.ResourcesService
import za.co.d6.relay.domain.models.resources.ResourceResult

/**
 * The page after (or before) the one a token was handed out with.
 */
class LoadMoreResourcesUseCase(private val service: ResourcesService) {

    suspend fun loadMoreResources(token: String, direction: String): Result<ResourceResult> {
        val response = service.loadMoreResources(token, direction)
        val body = response.body()
        return if (response.isSuccessful && body != null) Result.success(body) else Result.failure(HttpException(response))
    }
}
