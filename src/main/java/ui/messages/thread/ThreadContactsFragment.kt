/*
 * Lists the contacts taking part in one message thread in sections and routes taps to contact
 * details or the contact picker. On each resume it loads the thread's address models from
 * dataSource on the IO scheduler, turns them into header, contact, note and other rows, and hands
 * the result to the adapter on the main thread; it also listens to the adapter's tap actions. Both
 * subscriptions sit in one CompositeDisposable that is cleared in onPause, so loading and
 * navigation run only while the screen is resumed.
 */
package ui.messages.thread

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ThreadContactsFragmentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ui.createNavigationHelper
import ui.devices.DeviceListDividerDecoration
import ui.messages.MessagesDataSource
import ui.messages.contacts.ExploreContactsFragmentArgs
import ui.messages.models.AddressModel
import ui.messages.thread.ThreadContactsAdapter.ThreadContactsItem
import ui.messages.thread.ThreadContactsAdapter.ThreadContactsItemBuilder
import ui.viewBindingDelegate
import java.util.UUID

class ThreadContactsFragment : BaseFragment(R.layout.thread_contacts_fragment) {

    /**
     * Must be assigned before onResume runs, otherwise reading it there throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataSource: MessagesDataSource

    private val views by viewBindingDelegate(ThreadContactsFragmentBinding::bind)
    /**
     * clear() is used on pause rather than dispose(), so this container stays usable and onResume
     * can add new subscriptions after every pause.
     */
    private val disposables = CompositeDisposable()
    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView detaches it from
     * the list.
     */
    private val adapter = ThreadContactsAdapter()
    private val args by navArgs<ThreadContactsFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.contactsList.adapter = adapter
        views.contactsList.addItemDecoration(
            DeviceListDividerDecoration(requireContext(), 1).apply {
                // Dividers are drawn for every row except section headers, which
                // isNotHeaderViewHolder filters out.
                setVisibilityFilter { this@ThreadContactsFragment.isNotHeaderViewHolder(it) }
            }
        )
        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter, which lives as long as the fragment, drops its link to the
        // destroyed RecyclerView so the old view hierarchy is not held.
        views.contactsList.adapter = null
    }

    override fun onPause() {
        // Clearing before super stops pending loads and tap handling while paused; onResume
        // subscribes again.
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // UUID.fromString throws IllegalArgumentException if the threadUuid argument is not in
        // UUID form.
        val threadUuid = UUID.fromString(args.threadUuid)
        // Because subscribeOn applies upstream, both the query and buildContactItems run on the IO
        // scheduler, and only submitList runs on the main thread; each new emission replaces the
        // whole list.
        disposables.add(
            dataSource.getAddressModelsForThread(threadUuid)
                .map { addressModels -> addressModels.buildContactItems() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::submitList)
        )

        // ContactDetails opens details by contact uuid. SaveAsNew passes its model plus the thread.
        // AddToExistingExploreContact opens the contact picker with the address to add.
        disposables.add(
            adapter.actions
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item ->
                    when (item) {
                        is ThreadContactsItem.ContactDetails -> createNavigationHelper().navigateToDirections(
                            ThreadContactsDirections.toContactDetails(item.contactModel.uuid.toString())
                        )
                        is ThreadContactsItem.SaveAsNew -> createNavigationHelper().navigateToDirections(
                            ThreadContactsDirections.toContactDetails(
                                importedModel = item.contactModel,
                                fromThread = args.threadUuid
                            )
                        )
                        is ThreadContactsItem.AddToExistingExploreContact -> createNavigationHelper().navigateToDirectionsWithArgs(
                            ThreadContactsDirections.toExploreContacts(),
                            ExploreContactsFragmentArgs(
                                addToExploreContact = item.contactModel,
                                fromThread = args.threadUuid
                            ).toBundle()
                        )
                    }
                }
        )
    }

    /**
     * Splits the addresses three ways: those whose contact has no androidContactId, grouped so
     * each contact gets one row holding all its addresses; those with an androidContactId, one row
     * per address; and those with no contact, shown as Other rows. Each non-empty section adds a
     * header, its rows and, for the first two, a closing note, while empty sections are left out.
     * For example, A1 and A2 sharing contact C, S1 with a system contact and U1 with none give
     * eight items: Header, Contact([A1, A2]), Message, Header, Contact([S1]), Message, Header,
     * Other(U1).
     */
    private fun List<AddressModel>.buildContactItems(): List<ThreadContactsItemBuilder> {
        val alphaContacts = filter { it.contact != null }
        val groupedAlphaContacts = alphaContacts
            .filter { it.contact!!.androidContactId == null }
            .groupBy { it.contact }
        val systemContacts = alphaContacts.filter { it.contact!!.androidContactId != null }
        val unknownContacts = filter { it.contact == null }

        return buildList {
            if (groupedAlphaContacts.isNotEmpty()) {
                add(
                    ThreadContactsItemBuilder.Header(
                        getString(R.string.navigation_title_alpha_contacts)
                    )
                )
                groupedAlphaContacts.values.map {
                    ThreadContactsItemBuilder.Contact(it)
                }.forEach { add(it) }

                add(
                    ThreadContactsItemBuilder.Message(
                        getString(R.string.message_alpha_contacts_info)
                    )
                )
            }

            if (systemContacts.isNotEmpty()) {
                add(
                    ThreadContactsItemBuilder.Header(
                        getString(R.string.label_system_contacts)
                    )
                )

                // These are not grouped: two addresses of the same system contact produce two
                // separate rows.
                systemContacts.map {
                    ThreadContactsItemBuilder.Contact(listOf(it))
                }.forEach { add(it) }

                add(
                    ThreadContactsItemBuilder.Message(
                        getString(R.string.message_system_contacts_info_alpha)
                    )
                )
            }

            // Unlike the other two sections, this one ends without a note message.
            if (unknownContacts.isNotEmpty()) {
                add(
                    ThreadContactsItemBuilder.Header(
                        getString(R.string.label_other_contacts)
                    )
                )

                unknownContacts.map {
                    ThreadContactsItemBuilder.Other(it)
                }.forEach { add(it) }
            }
        }
    }


    /**
     * Used as the divider visibility filter so that header rows get no divider line.
     */
    private fun isNotHeaderViewHolder(vh: RecyclerView.ViewHolder): Boolean {
        return vh !is ThreadItemViewHolder.HeaderViewHolder
    }
}
