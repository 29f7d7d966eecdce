/*
 * Binds each Resource in the list to one list_item_resource_notice_grouping row and picks the
 * icon, title and subtitle by the kind of its attributes. A file shows its size, a link shows its
 * host, and anything else shows the notice title with the size line hidden. getItemId turns the
 * resource's UUID into a non-negative Long.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.fileopener.FileIconManager
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.ListItemResourceNoticeGroupingBinding
import za.co.d6.relay.domain.models.resources.FileResource
import za.co.d6.relay.domain.models.resources.Resource
import za.co.d6.relay.domain.models.resources.UrlResource
import za.co.d6.relay.utils.FileHelper

/**
 * Rows of a resource section: files, links and a notice's grouped files. The row's tag is its
 * resource, for the shared listener.
 */
class FileResourceAdapter(
    private val context: Context,
    private val items: ArrayList<Resource<FileResource>>,
    private val listener: View.OnClickListener
) : RecyclerView.Adapter<FileResourceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemResourceNoticeGroupingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A section may hold links and groupings beside files
        val resource: Resource<*> = items[position]
        val binding = holder.binding
        // These are reset on each bind because rows are recycled, and an earlier grouping row may
        // have hidden the count line.
        binding.imageCommunityLogo.visibility = View.GONE
        binding.textCount.visibility = View.VISIBLE
        when (val attributes = resource.attributes) {
            is FileResource -> {
                binding.imageFileType.setImageResource(FileIconManager.getFileIcon(attributes.mimeType))
                binding.textTitle.text = attributes.fileName
                binding.textCount.text = FileHelper.humanReadableByteCountSI(attributes.bytes)
            }
            is UrlResource -> {
                binding.imageFileType.setImageResource(R.drawable.ic_link)
                // A link with no title falls back to its raw URL.
                binding.textTitle.text = attributes.title ?: attributes.url
                // For a URL without a scheme, the host is null and the subtitle is left empty.
                binding.textCount.text = Uri.parse(attributes.url).host
            }
            else -> {
                binding.imageFileType.setImageResource(R.drawable.ic_folder)
                binding.textTitle.text = resource.noticeTitle
                binding.textCount.visibility = View.GONE
            }
        }
        // The open arrow depends only on the resource's type, not on which kind of attributes it
        // holds.
        binding.iconOpen.visibility = if (resource.type == Globals.NOTICE_TYPE_RESOURCE_GROUPING) View.VISIBLE else View.GONE
        holder.itemView.tag = resource
        holder.itemView.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        val resource: Resource<*> = items[position]
        // Prefers the file's id, then the link's id, then the notice's id; each is a UUID.
        val id = (resource.attributes as? FileResource)?.id ?: (resource.attributes as? UrlResource)?.id ?: resource.noticeId
        // Masking with Long.MAX_VALUE drops the sign bit. Example: high bits 0x8000000000000001
        // give 1. With no id at all, the position is used.
        return id?.mostSignificantBits?.and(Long.MAX_VALUE) ?: position.toLong()
    }

    class ViewHolder(val binding: ListItemResourceNoticeGroupingBinding) : RecyclerView.ViewHolder(binding.root)
}
