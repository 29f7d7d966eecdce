/*
 * Shows the details of one vote option in a bottom sheet. The option travels in the fragment
 * arguments and is read back each time it is used. The sheet shows the title, the description
 * rendered from markdown, and a circle-cropped image that is hidden when the option has none.
 */
package za.co.d6.relay.presentation.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import org.commonmark.node.Node
import za.co.d6.relay.R
import za.co.d6.relay.databinding.FragmentVoteInfoBinding
import za.co.d6.relay.domain.models.components.votes.VoteOption
import za.co.d6.relay.utils.MarkdownHelper

class VoteInfoFragment() : ResponsiveBottomSheetDialogFragment() {

    // Kept in the arguments, so a sheet the system recreates shows the same option.
    constructor(voteOption: VoteOption) : this() {
        arguments = Bundle().apply { putSerializable(VOTE_OPTION, voteOption) }
    }

    /**
     * Reads the arguments again on every access; requireArguments throws if the no-argument
     * constructor ran and no arguments were set.
     */
    private val voteOption: VoteOption get() = requireArguments().getSerializable(VOTE_OPTION) as VoteOption

    private lateinit var binding: FragmentVoteInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vote_info, container, false)
        binding = FragmentVoteInfoBinding.bind(view)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textTitle.text = voteOption.title

        val markdown = MarkdownHelper(requireContext()).markwon
        // A null description is parsed as an empty string, so the text view is left blank rather
        // than failing.
        val markdownNode: Node = markdown.parse(voteOption.description ?: "")
        val markdownSpanned: Spanned = markdown.render(markdownNode)
        markdown.setParsedMarkdown(binding.textDescription, markdownSpanned)

        // Without an image the view is set to GONE, so it takes up no space in the layout.
        if (voteOption.image == null) {
            binding.image.visibility = View.GONE
        } else {
            binding.image.visibility = View.VISIBLE

            Glide
                .with(requireContext())
                .load(voteOption.image)
                .circleCrop()
                .into(binding.image)
        }
    }

    companion object {
        /**
         * Bundle key used both to store and to read the option.
         */
        private const val VOTE_OPTION = "voteOption"
    }
}
