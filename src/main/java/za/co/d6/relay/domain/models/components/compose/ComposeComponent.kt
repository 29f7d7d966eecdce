package za.co.d6.relay.domain.models.components.compose

import com.google.gson.annotations.SerializedName
import java.util.UUID

/** One component of a notice being composed; kind is the notice component type. */
data class ComposeComponent<T>(
    val id: UUID,
    @SerializedName("type") val kind: String,
    val attributes: T
)
