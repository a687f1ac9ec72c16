/*
 * Shows the course-edit help list under a toolbar and, while the fragment is resumed, turns
 * tutorial clicks from the list into navigation. onViewCreated builds the adapter, wires the
 * toolbar and the list, and submits the items. onResume subscribes to the adapter's clicks on the
 * main thread, and onPause clears that subscription, so clicks are handled only between those two
 * callbacks. The adapter is lateinit and assigned in onViewCreated, so onResume relies on
 * onViewCreated having run first.
 */
package ui.lineedit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CourseEditHelpFragmentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ui.createNavigationHelper
import ui.help.HelpListAdapter
import ui.help.HelpPageType
import ui.viewBindingDelegate

class CourseEditHelpFragment : BaseFragment(R.layout.course_edit_help_fragment) {
    lateinit var adapter: HelpListAdapter
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val views: CourseEditHelpFragmentBinding by viewBindingDelegate(CourseEditHelpFragmentBinder)

    override fun onPause() {
        super.onPause()

        // clear() disposes the current subscription but leaves the container usable, so each
        // onResume can add a fresh one.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        disposables.add(adapter.clicks.observeOn(AndroidSchedulers.mainThread()).subscribe { helpAction ->
            if (helpAction == HelpListAdapter.HelpAction.TutorialClick) {
                openHelpPage()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        adapter = HelpListAdapter(context)

        with(views.helpToolbar) {
            setNavigationOnClickListener { createNavigationHelper().navigateUp() }
            setTitle(HelpPageType.COURSE_EDIT.titleRes)
        }

        with(views.helpList) {
            adapter = this@CourseEditHelpFragment.adapter
            addItemDecoration(DividerItemDecoration(requireContext(), 1))
        }

        adapter.submitList(HelpPageType.COURSE_EDIT.items)
    }

    private fun openHelpPage() {
        createNavigationHelper().navigateToDirections(
            CourseEditHelpDirections.createAction(isFromHelpPage = true)
        )
    }
}
