/*
 * Turns a JSON section into a ResourceSection through Gson, choosing each item's class by the
 * section type: every item of a category section becomes a ResourceCategory, and any other becomes
 * a Resource whose attributes are a FileResource, a UrlResource or null by the item's own type.
 * Absent and JSON-null strings both read as null through the string helper.
 */
package za.co.d6.relay.domain.models.resources

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import java.util.UUID
import za.co.d6.relay.data.utils.Globals

/**
 * A titled group of items: ResourceCategory items in a category section, Resource items in a
 * resource section.
 */
@JsonAdapter(ResourceSection.Deserializer::class)
class ResourceSection(
    val titleFormatted: String?,
    val showSectionTitle: Boolean?,
    val type: String?,
    val identifier: String,
    var items: List<Any>
) {
    class Deserializer : JsonDeserializer<ResourceSection> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ResourceSection {
            val o = json.asJsonObject
            val type = o.string("type")
            // A missing items array gives an empty list, not null; each element must be a JSON
            // object, or asJsonObject throws.
            val items = o.getAsJsonArray("items")?.map { e ->
                val item = e.asJsonObject
                // A null or unknown section type falls through to the Resource branch.
                if (type == Globals.SECTION_TYPE_CATEGORY) {
                    context.deserialize<ResourceCategory>(item, ResourceCategory::class.java)
                } else {
                    // An item with no type gets an empty string, which matches neither file nor
                    // url and so gets null attributes.
                    val resourceType = item.string("type") ?: ""
                    // Attributes that are not a JSON object become null, and deserializing null
                    // yields null.
                    val attributes = item.get("attributes")?.takeIf { it.isJsonObject }
                    // A noticeId that is not a valid UUID makes UUID.fromString throw
                    // IllegalArgumentException, failing the whole section.
                    Resource<Any?>(
                        resourceType,
                        when (resourceType) {
                            Globals.NOTICE_TYPE_FILE -> context.deserialize<FileResource>(attributes, FileResource::class.java)
                            Globals.NOTICE_TYPE_URL -> context.deserialize<UrlResource>(attributes, UrlResource::class.java)
                            else -> null
                        },
                        item.string("noticeId")?.let { UUID.fromString(it) },
                        item.string("noticeTitle")
                    )
                }
            } ?: listOf()
            // showSectionTitle stays null when absent or null; a missing identifier becomes an
            // empty string.
            return ResourceSection(
                o.string("titleFormatted"),
                o.get("showSectionTitle")?.takeUnless { it.isJsonNull }?.asBoolean,
                type,
                o.string("identifier") ?: "",
                items
            )
        }

        /**
         * Returns null for both a missing member and JSON null; a value that is an object or array
         * throws from asString.
         */
        private fun JsonObject.string(name: String): String? =
            get(name)?.takeUnless { it.isJsonNull }?.asString
    }
}
