package za.co.d6.relay.utils

import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.User

object CommunityHelper : KoinComponent {

    private val spm: SharedPreferencesManager by inject()

    /**
     * The communities of the user stored under USER, empty when nobody is stored.
     */
    fun getCommunities(): List<Community> =
        Gson().fromJson(spm.getValueString(SharedPreferencesManager.USER), User::class.java)?.communities ?: listOf()
}
