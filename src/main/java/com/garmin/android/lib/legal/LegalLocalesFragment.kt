package com.garmin.android.lib.legal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [LegalLocalesFragmentInteractionListener] interface.
 */
class LegalLocalesFragment : Fragment() {

    companion object {
        const val FRAG_TAG = "LegalLocalesFragment"

        fun newInstance() =
            LegalLocalesFragment()
    }

    private var listener: LegalLocalesFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the listener is accepted quietly, and locale taps then do
        // nothing.
        if (context is LegalLocalesFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.legal_locale_fragment_item_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                // The adapter keeps its own reference to the listener, so clearing it in onDetach
                // doesn't reach the adapter.
                adapter = LegalLocalesRecyclerViewAdapter(
                    listener
                )
            }
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     *
     */
    interface LegalLocalesFragmentInteractionListener {
        fun onLocaleChosen(item: LegalLocaleEnum)
    }
}
