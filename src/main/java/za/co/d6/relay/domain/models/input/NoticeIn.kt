package za.co.d6.relay.domain.models.input

import za.co.d6.relay.domain.models.components.compose.ComposeComponent

/** A composed notice to publish, also by SMS when sms is set. */
data class NoticeIn(val components: List<ComposeComponent<*>>, val sms: Boolean)
