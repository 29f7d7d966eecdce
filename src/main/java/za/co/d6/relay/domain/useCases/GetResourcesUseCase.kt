/*
 * Fetches the first page of a community's resources from ResourcesService and wraps the outcome in
 * a Result.
 */
package za.co.d6.relay.domain.useCases

import java.util.UUID
import retrofit2.HttpException
import za.co.d6.relay.data.network.ResourcesService
import za.co.d6.relay.domain.models.resources.ResourceResult

/**
 * First page of a community's resources; a refused request is a failure, a network fault throws.
 */
class GetResourcesUseCase(private val service: ResourcesService) {

    suspend fun getResources(
        appId: String,
        communityId: UUID?,
        resourceTypes: List<String>,
        channelIds: List<UUID>?,
        categoryId: UUID?,
        noticeId: UUID? = null
    ): Result<ResourceResult> {
        val response = service.getResources(appId, communityId, resourceTypes, channelIds, categoryId, noticeId)
        val body = response.body()
        // A successful response with no body also counts as failure, and HttpException carries the
        // response's code; exceptions thrown by the call itself are not caught and reach the
        // caller.
        return if (response.isSuccessful && body != null) Result.success(body) else Result.failure(HttpException(response))
    }
}
