/*
 * A bottom sheet that lists quick texts from the shared messages view model: a horizontal row of
 * smart reply suggestions first, when there are any, then the exploreSynced texts sorted by device
 * IMEI and then by message id. While resumed, a subscription turns each state into a list of
 * items, drops repeats and hands the list to the adapter. Tapping a text writes it into the draft
 * and dismisses the sheet. The view model is owned by the target fragment, so the sheet has to be
 * shown with a target fragment set.
 */
package ui.messages.presets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceListItemButtonBinding
import com.garmin.android.apps.explore.databinding.GenericRecyclerviewFragmentBinding
import com.garmin.android.apps.explore.databinding.QuickTextSmartReplyListBinding
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import injection.FragmentInjector
import app.device.imeiToLong
import ui.devices.DeviceListItemButtonViewHolder
import ui.messages.models.MessagesSharedViewModel
import ui.messages.models.MessagesSharedViewModelFactory
import smartreply.SmartReply.SuggestionsResult.Suggestion
import ui.viewBindingDelegate

class QuickTextsBottomSheetFragment : BottomSheetDialogFragment() {

    val views by viewBindingDelegate(GenericRecyclerviewFragmentBinding::bind)

    lateinit var viewModelFactory: MessagesSharedViewModelFactory
    /**
     * Resolved lazily on first read in onResume. The `!!` throws if no target fragment was set.
     * viewModelFactory is lateinit, so it must already be assigned by then.
     */
    private val sharedViewModel: MessagesSharedViewModel by viewModels(
        ownerProducer = { targetFragment!! },
        factoryProducer = { viewModelFactory })
    /**
     * Cleared, not disposed, in onPause, so the same container accepts a new subscription on the
     * next onResume.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    lateinit var messageDao: PresetMessagesDao
    /**
     * Created once per fragment instance, so it can outlive the view hierarchy. onDestroyView
     * detaches it for that reason.
     */
    private val listAdapter = QuickTextsListAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.generic_recyclerview_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooks the long-lived adapter so it no longer holds the destroyed RecyclerView.
        views.list.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Stops state updates while paused. The no-op callback means taps on rows created from now
        // on neither change the draft nor dismiss.
        disposables.clear()
        listAdapter.onTextClicked = {
            // nothing
        }
    }

    override fun onResume() {
        super.onResume()
        // Each state maps to a fresh list of data-class items, so distinctUntilChanged compares by
        // equality and skips resubmitting an unchanged list.
        disposables.add(sharedViewModel.state
            .map { state -> buildItems(state.quickText) }
            .distinctUntilChanged()
            .subscribe({
                listAdapter.submitList(it)
            }) {
                // An error is only logged; the stream has ended and stays silent until the next
                // onResume subscribes again.
                Logger2.d(it)
            })
        // Holders created after this point capture this callback, including the suggestions row at
        // creation time.
        listAdapter.onTextClicked = {
            sharedViewModel.updateDraft(it)
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.list.adapter = listAdapter
        views.list.layoutManager = LinearLayoutManager(requireContext())
        views.list.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        views.titleToolbar.title =
            requireContext().getString(R.string.navigation_title_quick_texts)
        views.titleToolbar.navigationIcon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_drop_down_white_24dp)
        views.titleToolbar.setNavigationOnClickListener {
            dismiss()
        }
    }

    // Smart reply suggestions (if any) come first, followed by the sorted synced quick texts.
    private fun buildItems(quickTextsUiModel: QuickTextsUiModel): List<QuickTextItem> {
        // Orders by IMEI and breaks ties by messageId. For example, (imei 2, id 5), (imei 1, id
        // 9), (imei 1, id 3) sorts to (1, 3), (1, 9), (2, 5).
        val comparator = TextOrderComparator()
            .then(RankComparator())

        // An empty suggestion list becomes null, so no suggestions row is added.
        val topItem =
            quickTextsUiModel.smartReplySuggestions.takeIf {
                it.isNotEmpty()
            }?.let { QuickTextItem.SmartReplySuggestions(it) }

        // A null exploreSynced list counts as empty. With no suggestions as well, the result is an
        // empty list.
        val items = listOfNotNull(topItem)
            .plus((quickTextsUiModel.exploreSynced ?: emptyList())
                .sortedWith(comparator)
                .map { QuickTextItem.ExploreSynced(it.message) })

        return items
    }

    companion object

    class TextOrderComparator : Comparator<QuickTextsUiModel.ExploreSynced> {
        override fun compare(o1: QuickTextsUiModel.ExploreSynced, o2: QuickTextsUiModel.ExploreSynced): Int {
            // compareValues places null before any non-null value.
            return compareValues(
                o1.deviceImei.imeiToLong(),
                o2.deviceImei.imeiToLong()
            )
        }
    }

    class RankComparator : Comparator<QuickTextsUiModel.ExploreSynced> {
        override fun compare(o1: QuickTextsUiModel.ExploreSynced, o2: QuickTextsUiModel.ExploreSynced): Int {
            return compareValues(
                o1.messageId,
                o2.messageId
            )
        }
    }

    /**
     * The two row kinds; getItemViewType maps each to its own view type.
     */
    sealed class QuickTextItem {

        data class ExploreSynced(val text: String) : QuickTextItem()
        data class SmartReplySuggestions(val suggestions: List<Suggestion>) : QuickTextItem()
    }

    class QuickTextsListAdapter :
        ListAdapter<QuickTextItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

        companion object {
            private const val TYPE_TEXT = 0
            private const val TYPE_SUGGESTIONS = 1
        }

        /**
         * Default no-op. It is read when a row is clicked and when a suggestions holder is
         * created.
         */
        var onTextClicked: (String) -> Unit = { }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return when (item) {
                is QuickTextItem.ExploreSynced -> TYPE_TEXT
                is QuickTextItem.SmartReplySuggestions -> TYPE_SUGGESTIONS
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_SUGGESTIONS) {
                val suggestionsBinding = QuickTextSmartReplyListBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                // The horizontal orientation applies only if the inflated layout manager is a
                // LinearLayoutManager.
                SmartReplyViewHolder(suggestionsBinding.recyclerView).apply {
                    (recyclerView.layoutManager as? LinearLayoutManager)?.orientation =
                        LinearLayoutManager.HORIZONTAL
                    recyclerView.adapter = suggestionsAdapter
                    suggestionsAdapter.onSmartReplyClicked = onTextClicked
                }
            } else {
                val binding = DeviceListItemButtonBinding.inflate(layoutInflater, parent, false)
                DeviceListItemButtonViewHolder(binding).apply {
                    button.setOnClickListener {
                        // Read at click time. NO_POSITION, seen while the row is being removed or
                        // layout is pending, makes the click do nothing.
                        val pos = adapterPosition
                        if (pos != RecyclerView.NO_POSITION) {
                            (getItem(pos) as? QuickTextItem.ExploreSynced)?.text?.let(onTextClicked)
                        }
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Delegates to the payload overload. Payloads are ignored there, so every bind is a
            // full bind.
            onBindViewHolder(holder, position, emptyList())
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            val item = getItem(position)
            // An item paired with a holder of the other kind falls through without binding.
            when {
                item is QuickTextItem.ExploreSynced && holder is DeviceListItemButtonViewHolder -> {
                    bindTextItem(holder, item)
                }
                item is QuickTextItem.SmartReplySuggestions && holder is SmartReplyViewHolder -> {
                    bindSuggestions(holder, item)
                }
            }
        }

        private fun bindSuggestions(holder: SmartReplyViewHolder, model: QuickTextItem.SmartReplySuggestions) {
            // Reattaches the inner adapter, because onViewRecycled sets it to null.
            if (holder.recyclerView.adapter == null) {
                holder.recyclerView.adapter = holder.suggestionsAdapter
            }
            holder.suggestionsAdapter.submitList(model.suggestions)
        }

        fun bindTextItem(holder: DeviceListItemButtonViewHolder, model: QuickTextItem.ExploreSynced) {
            holder.title.text = model.text
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is SmartReplyViewHolder) {
                // Detaching the inner adapter lets the recycled row drop its suggestion views.
                // bindSuggestions restores it on reuse.
                holder.recyclerView.adapter = null
            }
        }

        class ItemDiffCallback : DiffUtil.ItemCallback<QuickTextItem>() {
            override fun areItemsTheSame(oldItem: QuickTextItem, newItem: QuickTextItem): Boolean {
                // Only the suggestions row matches across lists, so it is updated in place. Two
                // ExploreSynced items never match, so any change to the texts is applied as
                // removals and insertions.
                return oldItem is QuickTextItem.SmartReplySuggestions && newItem is QuickTextItem.SmartReplySuggestions
            }

            override fun areContentsTheSame(oldItem: QuickTextItem, newItem: QuickTextItem): Boolean {
                return when {
                    // Data-class equality compares the text, or the whole suggestion list.
                    oldItem is QuickTextItem.ExploreSynced && newItem is QuickTextItem.ExploreSynced -> oldItem == newItem
                    oldItem is QuickTextItem.SmartReplySuggestions && newItem is QuickTextItem.SmartReplySuggestions -> oldItem == newItem
                    else -> false
                }
            }

            override fun getChangePayload(oldItem: QuickTextItem, newItem: QuickTextItem): Any {
                // Any non-null payload lets RecyclerView rebind the existing holder for a change
                // instead of swapping views. The bind ignores its value.
                return 1
            }
        }
    }

    class SmartReplyViewHolder(val recyclerView: RecyclerView) :
        RecyclerView.ViewHolder(recyclerView) {
        /**
         * Each suggestions holder owns its own inner adapter, and bindSuggestions submits that
         * row's suggestions to it.
         */
        internal val suggestionsAdapter = SmartReplySuggestionListAdapter()
    }
}
