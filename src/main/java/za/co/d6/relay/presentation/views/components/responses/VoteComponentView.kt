/*
 * Shows one vote question and lets the recipient pick options within per-person limits. setNotice
 * loads the recipient's saved selections into both selectedItems and the ogItems snapshot, picks
 * the header (vote limits and sharing note, or a closed or in-progress status) and builds a
 * VoteAdapter. The adapter's listener edits selectedItems, compares it with ogItems to set dirty
 * and pushes the new selection back. canSubmit and getAnswer read selectedItems, and reset clears
 * both lists before rerunning setNotice. deadlinePassed is read only when the adapter is built, so
 * setEnabled changes the list only if called before setNotice or reset.
 */
package za.co.d6.relay.presentation.views.components.responses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.ComponentVoteBinding
import za.co.d6.relay.domain.models.components.votes.VoteComponent
import za.co.d6.relay.domain.models.components.votes.VoteOption
import za.co.d6.relay.presentation.adapters.VoteAdapter
import za.co.d6.relay.presentation.fragments.VoteInfoFragment

class VoteComponentView(context: Context) : ResponseComponentView(context) {
    /**
     * Ids of the options currently chosen; single-vote taps and reset replace the list rather than
     * mutate it, so the adapter gets it again through updateSelection.
     */
    var selectedItems = arrayListOf<UUID>()
    /**
     * Ids that were selected when the notice loaded; dirty means selectedItems differs from this
     * snapshot.
     */
    private var ogItems = arrayListOf<UUID>()
    private var isAnswered = false
    private var deadlinePassed = false
    var numVotesAllowed = 0
    private lateinit var adapter: VoteAdapter
    private lateinit var _component: VoteComponent
    private lateinit var binding: ComponentVoteBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = ComponentVoteBinding.inflate(inflater, this, true)
    }

    /**
     * Returns the component's confirmationMarkdown, which may be null; the cast throws if no
     * VoteComponent has been set yet.
     */
    fun hasConfirmation() : String? {
        return (component as VoteComponent).confirmationMarkdown
    }

    /**
     * An unchanged view always passes; a changed one needs at least one choice and the minimum
     * count, e.g. min 2 with one option chosen gives false.
     */
    override fun canSubmit(): Boolean {
        return if (dirty) {
            getAnswer() != null && selectedItems.size >= _component.minRequiredVotesPerPerson
        } else true
    }

    override fun setEnabled(enabled: Boolean) {
        // A disabled view is treated as past its deadline, which locks the options and changes
        // when results are shown.
        deadlinePassed = !enabled
        super.setEnabled(enabled)
    }

    override fun setNotice(
        noticeId: UUID?,
        componentId: UUID,
        recipientId: UUID?,
        component: Any
    ) {
        _component = (component as VoteComponent)
        this.component = _component
        this.componentId = componentId
        this.recipientId = recipientId
        this.noticeId = noticeId
        // The map records each saved selection in both lists while producing its flag, and any
        // true flag marks the question answered; a recipient with no options counts as unanswered.
        isAnswered = _component.optionsByRecipientId[recipientId]?.map { option ->
            if (option.isSelected) {
                selectedItems.add(option.id)
                ogItems.add(option.id)
            }
            option.isSelected
        }?.any { it } ?: false

        numVotesAllowed = _component.numAssignedVotesPerson
        binding.listOptions.layoutManager = LinearLayoutManager(context)

        // Closed votes show only the closed status; open votes that can still be answered show
        // limits and sharing details, otherwise the in-progress status.
        if (_component.status == Globals.VOTE_STATUS_CLOSED) {
            setStatusClosed()
        } else {
            if (_component.canChangeAnswer || !isAnswered) {
                setVoteLimits()
                setSharedDetails()
            } else {
                setUpAdapter()
                setStatusInProgress()
            }
        }

        // Runs on every path, so in the answered branch the adapter built above is replaced by
        // this one.
        setUpAdapter()
    }

    private fun setVoteLimits() {
        // Exactly one required and one allowed needs no hint, so the text is hidden.
        if (_component.minRequiredVotesPerPerson == 1 && _component.numAssignedVotesPerson == 1) {
            binding.textNumVotes.visibility = GONE
        } else {
            binding.textNumVotes.visibility = VISIBLE
            val text = when {
                // Checked first, so min 0 with max 0 also lands here; num_option is used for a
                // count of one or less, num_options above that.
                _component.minRequiredVotesPerPerson == 0 -> {
                    context.getString(R.string.num_votes_no_min).format(
                        if (_component.numAssignedVotesPerson > 1)
                            context.getString(R.string.num_options).format(_component.numAssignedVotesPerson)
                        else context.getString(R.string.num_option).format(_component.numAssignedVotesPerson)
                    )
                }
                _component.numAssignedVotesPerson == 0 -> {
                    context.getString(R.string.num_votes_no_max).format(
                        if (_component.minRequiredVotesPerPerson > 1)
                            context.getString(R.string.num_options).format(_component.minRequiredVotesPerPerson)
                        else context.getString(R.string.num_option).format(_component.minRequiredVotesPerPerson)
                    )
                }
                else -> {
                    // Both limits, e.g. min 2 and max 3 give num_votes filled with num_options(2)
                    // and 3.
                    context.getString(R.string.num_votes).format(
                        if (_component.minRequiredVotesPerPerson > 1)
                            context.getString(R.string.num_options).format(_component.minRequiredVotesPerPerson)
                        else context.getString(R.string.num_option).format(_component.minRequiredVotesPerPerson),
                        _component.numAssignedVotesPerson
                    )
                }
            }

            binding.textNumVotes.text = text
        }
    }

    private fun setSharedDetails() {
        binding.textShareDetails.visibility = VISIBLE
        // Tells the voter whether their identity is hidden from the results.
        if (_component.isVoterAnonymous) {
            binding.textShareDetails.text =
                context.getString(R.string.personal_details_not_shared)
            binding.imageShareDetails.setImageResource(R.drawable.ic_lock_person)
        } else {
            binding.textShareDetails.text = context.getString(R.string.personal_details_shared)
            binding.imageShareDetails.setImageResource(R.drawable.ic_person_outlined)
        }
    }

    private fun setStatusClosed() {
        binding.containerShareDetails.visibility = GONE
        binding.textNumVotes.visibility = GONE

        binding.containerStatus.visibility = VISIBLE
        binding.textStatusHeading.text = context.getString(
            R.string.voting_closed
        )
    }

    private fun setStatusInProgress() {
        binding.containerShareDetails.visibility = GONE
        binding.textNumVotes.visibility = GONE
        binding.containerStatus.visibility = VISIBLE
        binding.textStatusHeading.text = context.getString(
            R.string.voting_in_progress
        )
    }

    private fun setUpAdapter() {
        // Options are editable only before the deadline, while the vote is open, and if the answer
        // may still be given or changed.
        val enabled = !deadlinePassed
                && _component.status != Globals.VOTE_STATUS_CLOSED
                && (_component.canChangeAnswer || !isAnswered)

        // Passed as showResults: after closing or the deadline results appear if viewable at all,
        // while open only once the recipient has answered.
        val readOnly = if (deadlinePassed || _component.status == Globals.VOTE_STATUS_CLOSED) {
            _component.canViewResults
        } else {
            _component.canViewResults && isAnswered
        }
        val options = (_component.optionsByRecipientId[recipientId]) ?: arrayListOf()
        val selectedOptions = selectedItems
        // Flags the limit as reached; with numAssignedVotesPerson of 0 and nothing selected this
        // is also true.
        val allSelected = selectedOptions.size == _component.numAssignedVotesPerson

        adapter = VoteAdapter(
            context,
            showResults = readOnly,
            canEdit = enabled,
            options = options,
            selectedItems = selectedOptions,
            maxReached = allSelected,
            listener = object : VoteAdapter.OnCheckedChangedListener {
                override fun onCheckedChanged(optionId: UUID) {
                    var changed = false
                    when {
                        // Tapping a chosen option always deselects it.
                        selectedItems.contains(optionId) -> {
                            selectedItems.remove(optionId)
                            adapter.removeItem(optionId)
                            changed = true
                        }

                        // if the number of votes allowed per person is only 1
                        _component.numAssignedVotesPerson == 1 -> {
                            // remove the previously selected item
                            adapter.removeAll()
                            // Single-vote mode swaps the choice instead of refusing the tap.
                            selectedItems = arrayListOf(optionId)
                            adapter.addItem(optionId)
                            changed = true
                        }

                        // Below the limit the tap adds the option; at the limit it is ignored and
                        // nothing changes.
                        selectedItems.size < _component.numAssignedVotesPerson -> {
                            selectedItems.add(optionId)
                            adapter.addItem(optionId)
                            changed = true
                        }

                        else -> {
                            // do nothing
                        }
                    }

                    if (changed) {
                        // sort both lists so that they can be compared
                        selectedItems.sort()
                        ogItems.sort()

                        dirty = selectedItems != ogItems
                                && selectedItems.size >= _component.minRequiredVotesPerPerson
                        // Reports the same dirty value to the listener, then refreshes the adapter
                        // with the new selection and limit flag; componentId must be set or this
                        // throws.
                        dirtyListener?.onDirtyChanged(
                            componentId!!,
                            selectedItems != ogItems
                                    && selectedItems.size >=  _component.minRequiredVotesPerPerson
                        )
                        (binding.listOptions.adapter as VoteAdapter).updateSelection(
                            selectedItems,
                            selectedItems.size == _component.numAssignedVotesPerson
                        )
                    }
                }
            },
            infoListener = View.OnClickListener { view ->
                val option = view.tag as VoteOption
                // Each info view's tag must hold its VoteOption, and the context must be a
                // FragmentActivity for the fragment manager.
                showInfoFragment(context, option)
            }
        )

        binding.listOptions.adapter = adapter
    }

    private fun showInfoFragment(context: Context, option: VoteOption) {
        (VoteInfoFragment(option)).show(
            (context as FragmentActivity).supportFragmentManager,
            "VOTE_INFO_FRAGMENT"
        )
    }


    /**
     * Returns the live selectedItems list under option_ids; with no choice it returns null, which
     * makes canSubmit fail while dirty.
     */
    override fun getAnswer(): HashMap<String, Any>? {
        if (selectedItems.isNotEmpty()) {
            return hashMapOf(
                "component_id" to componentId!!,
                "type" to Globals.NOTICE_TYPE_VOTE,
                "option_ids" to selectedItems
            )
        } else return null
    }

    override fun reset() {
        selectedItems = arrayListOf()
        ogItems = arrayListOf()
        // Both lists are emptied first because setNotice appends saved selections instead of
        // replacing them; every id and the component must already be set.
        setNotice(noticeId!!, componentId!!, recipientId!!, component!!)
    }

    override fun setQuestion() {
        // Uses the title of the component given to setNotice.
        findViewById<TextView>(R.id.text_question).text = component!!.title
    }

    override fun transformForCompose(componentId: UUID, component: Any) {
    }
}
