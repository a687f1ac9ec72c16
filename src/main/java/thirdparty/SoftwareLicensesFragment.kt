/*
 * Shows a screen listing the bundled open-source libraries, sorted case-insensitively by name,
 * each as a card whose license text can be expanded or collapsed. The fragment keeps a set of
 * expanded positions, combines it with the sorted list into ItemModel rows and submits them to a
 * ListAdapter. Its DiffCallback tags each change with a bit payload so only the affected views
 * rebind. Clicks flow back through the adapter's subjects, to which the fragment subscribes only
 * between onResume and onPause. The adapter field must be set before the view is created, and the
 * column count is computed once from the list's measured width.
 */
package thirdparty

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SoftwareLicenseItemBinding
import com.garmin.android.apps.explore.databinding.SoftwareLicensesBinding

import base.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kotlin.math.floor

import logging.Logger

import ui.logUnresolvedUri
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class SoftwareLicensesFragment : BaseFragment(R.layout.software_licenses) {

    private val views by viewBindingDelegate(SoftwareLicensesBinding::bind)

    /**
     * Positions in items whose license text is shown; the Set is read-only, so every change
     * reassigns it, and it is saved across recreation as an integer list.
     */
    private lateinit var expandedIndexes: Set<Int>

    /**
     * Must be assigned from outside before onViewCreated and onResume run, or lateinit throws; as
     * a fragment field it outlives each view.
     */
    lateinit var adapter: Adapter
    private lateinit var layoutManager: StaggeredGridLayoutManager

    private val disposables = CompositeDisposable()
    /**
     * Sorted once per fragment instance; every index in expandedIndexes and every position
     * computed in onToolClick refers to this order.
     */
    private val items = OpenSourceLibraries.getLibraries()
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

    /**
     * One row: the tool plus whether its license is shown; this data class's equality drives
     * areContentsTheSame.
     */
    data class ItemModel(
            val thirdPartyTool: ThirdPartyTool,
            val expanded: Boolean
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter stays in the fragment field, so detaching it keeps the adapter from holding
        // an observer registered by the destroyed list.
        views.list.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Drops both click subscriptions; PublishSubject does not replay, so clicks made while
        // paused are lost rather than queued.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Looks the tool up by equality in the sorted list and toggles that position, then
        // rebuilds all rows so the diff sends payload 2 for that one row.
        fun onToolClick(tool: ThirdPartyTool) {
            val position = items.indexOf(tool)
            if (expandedIndexes.contains(position)) {
                expandedIndexes -= position
            } else {
                expandedIndexes += position
            }
            submitItems()
        }

        fun onLinkClicked(url: Uri) {
            val activity = requireActivity()
            val packageManager = activity.packageManager
            val intent = Intent(Intent.ACTION_VIEW, url)
            // Opens the link only when some activity can handle it; otherwise it is logged and
            // nothing opens.
            if (intent.resolveActivity(packageManager) != null) {
                activity.startActivity(intent)
            } else {
                logUnresolvedUri(url)
            }
        }

        // Observed on the main thread because the handlers rebuild the list and start activities.
        disposables.add(adapter.toolClicks.observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onToolClick) { Logger.d(it) })

        disposables.add(adapter.linkClicks.observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onLinkClicked) { Logger.d(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores expanded positions early; onViewCreated reads the same bundle again, so both
        // start from the saved set or an empty one.
        expandedIndexes = savedInstanceState?.getIntegerArrayList("expandedIndexes")?.toSet()
                ?: emptySet()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because the bundle stores integer lists, not sets; order is
        // lost and does not matter.
        outState.putIntegerArrayList("expandedIndexes", ArrayList(expandedIndexes))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        expandedIndexes = savedInstanceState?.getIntegerArrayList("expandedIndexes")?.toSet()
                ?: emptySet()

        views.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // Starts with one column; updateSpanCount adjusts it after the first layout, once the
        // width is known.
        layoutManager = StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)

        views.list.adapter = adapter
        views.list.layoutManager = layoutManager
        updateSpanCount()

        // Needed for each new view, since rows only reach the adapter through submitItems.
        submitItems()
    }

    private fun updateSpanCount() {
        val onGlobalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first so it runs once, not on every later layout pass.
                views.list.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val parentWidth = views.list.measuredWidth
                val itemWidth = resources.getDimension(R.dimen.software_license_card_width)

                // Counts whole cards that fit, at least one: width 1080 with card width 400 gives
                // floor(2.7) = 2 columns; width 300 gives 0, raised to 1.
                val spanCount = floor(parentWidth / itemWidth).toInt().coerceAtLeast(1)

                layoutManager.spanCount = spanCount
                // Asks for a new layout so the changed column count takes effect.
                layoutManager.requestLayout()
            }
        }
        views.list.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
    }

    private fun submitItems() {
        // Rebuilds every row from the sorted list; the adapter's diff leaves unchanged rows as
        // they are.
        val data = items.mapIndexed { index, tool ->
            ItemModel(tool, expandedIndexes.contains(index))
        }
        adapter.submitList(data)
    }

    class DiffCallback : DiffUtil.ItemCallback<ItemModel>() {
        override fun areItemsTheSame(
                oldItem: ItemModel,
                newItem: ItemModel
        ): Boolean {
            // Identity is the tool alone, so toggling expanded is reported as a change to the same
            // row, not a removal plus an insertion.
            return oldItem.thirdPartyTool == newItem.thirdPartyTool
        }

        override fun areContentsTheSame(
                oldItem: ItemModel,
                newItem: ItemModel
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Bit 2 marks a changed expanded flag and bit 1 a changed tool; a pure toggle yields 2, so
         * onBindViewHolder updates only the icon and license visibility.
         */
        override fun getChangePayload(oldItem: ItemModel, newItem: ItemModel): Any? {
            var payload = 0
            if (oldItem.expanded != newItem.expanded) {
                payload = payload or 2
            }
            if (oldItem.thirdPartyTool != newItem.thirdPartyTool) {
                payload = payload or 1
            }
            return payload
        }
    }

    class Adapter(
        private val context: Context,
        private val licenseResources: LicenseResources
    ) : ListAdapter<ItemModel, ViewHolder>(
            DiffCallback()
    ) {

        private val toolClickSubject = PublishSubject.create<ThirdPartyTool>()
        /**
         * Exposed through hide(), so subscribers cannot emit; only the adapter pushes clicks.
         */
        val toolClicks = toolClickSubject.hide()

        private val linkClickSubject = PublishSubject.create<Uri>()
        val linkClicks = linkClickSubject.hide()

        /**
         * Created on first use without locking; only the binding code reads these icons, and the
         * !! throws if the drawable cannot be loaded.
         */
        private val expandLessIcon: Drawable by lazy(LazyThreadSafetyMode.NONE) {
            AppCompatResources.getDrawable(context, R.drawable.ic_expand_less_black_24dp)!!
        }
        private val expandMoreIcon: Drawable by lazy(LazyThreadSafetyMode.NONE) {
            AppCompatResources.getDrawable(context, R.drawable.ic_expand_more_black_24dp)!!
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A bind without payloads falls through to the payload path, where an empty list means
            // a full bind.
            onBindViewHolder(holder, position, emptyList())
        }

        override fun onBindViewHolder(
                holder: ViewHolder,
                position: Int,
                rawPayloads: List<Any>
        ) {
            val item = getItem(position)
            // Bit 1: tool content changed, bit 2: expanded state changed; a full bind updates both.
            val payload = rawPayloads.ifEmpty { null }
                    ?.filterIsInstance<Int>()
                    ?.reduce { acc, i -> acc or i }
                    ?: 3
            // Payloads are merged by or: [2, 1] fold to 3 and rebind everything, while [2] alone
            // skips this block.
            if ((payload and 1) != 0) {
                item.thirdPartyTool.let { tool ->
                    holder.licenseView.text = licenseResources.run { tool.getLicenseText() }
                    holder.licenseNameView.text = licenseResources.run {
                        tool.getLicenseName()
                    }
                    // An absent company or author leaves the text empty and sets the view's
                    // visibility through setVisibleOrElse.
                    holder.companyView.text = tool.company ?: ""
                    holder.companyView.setVisibleOrElse(visible = tool.company != null)

                    holder.authorView.text = tool.author ?: ""
                    holder.authorView.setVisibleOrElse(visible = tool.author != null)

                    holder.title.text = tool.name

                    // Buttons show only when a link exists; their click handlers read the link
                    // again from the current item.
                    holder.githubButton.setVisibleOrElse(visible = tool.github != null)
                    holder.websiteButton.setVisibleOrElse(visible = tool.website != null)
                }
            }
            if ((payload and 2) != 0) {
                if (item.expanded) {
                    holder.expandToggle.setImageDrawable(expandLessIcon)
                    // Expanded rows show the license text; collapsed rows remove it from the
                    // layout with GONE.
                    holder.licenseView.visibility = View.VISIBLE
                } else {
                    holder.expandToggle.setImageDrawable(expandMoreIcon)
                    holder.licenseView.visibility = View.GONE
                }
            }
        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ViewHolder {
            return ViewHolder(
                    SoftwareLicenseItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                    )
            ).apply {
                // Listeners are set once per holder and look up the item at click time, so a
                // recycled holder always acts on its current row.
                expandToggle.setOnClickListener { onExpandToggleClick(this) }
                githubButton.setOnClickListener { onGithubClick(this) }
                websiteButton.setOnClickListener { onWebsiteClick(this) }
            }
        }

        private fun onExpandToggleClick(holder: ViewHolder) {
            val position = holder.bindingAdapterPosition
            // NO_POSITION occurs when the holder has no current position in the adapter; such
            // clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                getItem(position)?.let { toolClickSubject.onNext(it.thirdPartyTool) }
            }
        }

        private fun onGithubClick(holder: ViewHolder) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // An absent or unparsable link emits nothing.
                getItem(position).thirdPartyTool.github
                        ?.let(::parseUri)
                        ?.let(linkClickSubject::onNext)
            }
        }

        private fun onWebsiteClick(holder: ViewHolder) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                getItem(position).thirdPartyTool.website
                        ?.let(::parseUri)
                        ?.let(linkClickSubject::onNext)
            }
        }

        /**
         * Any parse exception is logged and turned into null, so the click just does nothing.
         */
        fun parseUri(uri: String): Uri? {
            return try {
                Uri.parse(uri)
            } catch (e: Exception) {
                Logger.d(e)
                null
            }
        }
    }

    /**
     * Keeps the item's views from the binding so each bind does not look them up again.
     */
    class ViewHolder(view: SoftwareLicenseItemBinding) : RecyclerView.ViewHolder(view.root) {
        val title = view.title
        val companyView = view.company
        val authorView = view.author
        val licenseNameView = view.licenseName
        val licenseView = view.license
        val expandToggle = view.expandToggle
        val githubButton = view.github
        val websiteButton = view.website
    }

    class LicenseResources(private val resources: Resources) {

        /**
         * Picks a short license name by the license's type; any other type falls back to a generic
         * label.
         */
        fun ThirdPartyTool.getLicenseName(): String {
            return when (softwareLicense) {
                is ThirdPartyTool.SoftwareLicense.DatedCopyright -> {
                    resources.getString(R.string.license_mit_name)
                }
                is ThirdPartyTool.SoftwareLicense.YearCopyright -> {
                    resources.getString(R.string.license_isc_name)
                }
                is ThirdPartyTool.SoftwareLicense.Apache2License -> {
                    resources.getString(R.string.license_apache2_name)
                }
                else -> resources.getString(R.string.label_license)
            }
        }

        fun ThirdPartyTool.getLicenseText(): String {
            return when (val license = softwareLicense) {
                is ThirdPartyTool.SoftwareLicense.Apache2License -> {
                    // The variant with year and holder is used only when both are present;
                    // otherwise the plain text is shown.
                    if (license.year != null && license.holder != null) {
                        resources.getString(
                                R.string.license_apache2_with_year_and_holder,
                                license.year, license.holder)
                    } else {
                        resources.getString(R.string.license_apache2)
                    }
                }
                ThirdPartyTool.SoftwareLicense.CustomLicense -> {
                    resources.getString(R.string.license_harfbuzz)
                }
                ThirdPartyTool.SoftwareLicense.BsdLicense -> {
                    resources.getString(R.string.license_libjpeg_turbo)
                }
                is ThirdPartyTool.SoftwareLicense.DatedCopyright -> {
                    // Year and holder fill the format arguments of the string resource.
                    resources
                            .getString(R.string.license_mit, license.year, license.holder)
                }
                ThirdPartyTool.SoftwareLicense.IcuLicense -> {
                    resources.getString(R.string.license_icu)
                }
                ThirdPartyTool.SoftwareLicense.IjgLicense -> {
                    resources.getString(R.string.license_libjpeg)
                }
                ThirdPartyTool.SoftwareLicense.MitLicense -> {
                    resources.getString(R.string.license_rapidjson)
                }
                ThirdPartyTool.SoftwareLicense.PublicDomainLicense -> {
                    resources.getString(R.string.license_loki)
                }
                is ThirdPartyTool.SoftwareLicense.YearCopyright -> {
                    resources.getString(R.string.license_isc, license.year, license.holder)
                }
                ThirdPartyTool.SoftwareLicense.ApacheLicense -> {
                    resources.getString(R.string.license_protobuf)
                }
            }
        }
    }

    companion object
}
