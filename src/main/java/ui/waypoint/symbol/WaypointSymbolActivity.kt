/*
 * Shows a wrapping grid of waypoint symbols and returns the one the user taps to the calling
 * activity. onCreate connects the adapter and a controller rebuilt from saved state, then
 * registers three lifecycle observers. One loads recent symbols from the DAO into the controller,
 * one fills the list from the adapter and controller, and one routes taps to setResultAndFinish. A
 * tap records the symbol as recent on an IO thread, sets an OK result carrying the symbol's
 * ordinal and finishes; back and toolbar navigation finish with no result.
 */
package ui.waypoint.symbol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.display.symbolCode
import app.library.entity.RecentWaypointSymbol
import app.library.entity.WaypointSymbolDao
import base.BaseActivity
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WaypointSymbolActivityBinding
import com.garmin.explore.assets.Symbol
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WaypointSymbolActivity : BaseActivity() {

    lateinit var binding: WaypointSymbolActivityBinding
    /**
     * adapter and recentSymbolDao are read in onCreate, so they must be assigned before it runs;
     * reading an unassigned lateinit property throws.
     */
    lateinit var adapter: WaypointSymbolAdapter
    lateinit var viewModel: WaypointSymbolListController
    lateinit var recentSymbolDao: WaypointSymbolDao

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WaypointSymbolActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.list.adapter = adapter
        // The cast assumes the layout gives the list a FlexboxLayoutManager. Row direction with
        // wrapping places symbols left to right and starts a new line when a row is full.
        val layoutManager = binding.list.layoutManager as FlexboxLayoutManager
        layoutManager.run {
            alignItems = AlignItems.STRETCH
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }

        // This is present only when the activity is recreated. It carries the recent-symbol list
        // saved in onSaveInstanceState, so the controller starts from that list rather than from
        // an empty one.
        val model = savedInstanceState?.getParcelable<WaypointSymbolListModel>(
            KEY_VIEW_MODEL,
        )

        viewModel = model?.let {
            WaypointSymbolListController(it)
        } ?: WaypointSymbolListController()

        binding.toolbar.setNavigationOnClickListener {
            setResultAndFinish()
        }

        // Create the Lifecycle components for the waypoint symbol list UI.
        val recentDbListener = WaypointSymbolRecentDbListener(
            viewModel = viewModel,
            recentWaypointSymbolDao = recentSymbolDao,
            recentWaypointSymbolLimit = resources.getInteger(R.integer.recent_waypoint_symbol_limit),
        )
        val listItemProvider = WaypointSymbolsAdapterItemProvider(
            adapter = adapter,
            viewModel = viewModel,
            viewHolder = binding,
        )
        val selectionListener = WaypointSymbolSelectionListener(
            adapter = adapter,
            symbolClicked = ::setResultAndFinish,
        )

        // Register each Lifecycle component with the activity's lifecycle.
        lifecycle.addObserver(recentDbListener)
        lifecycle.addObserver(listItemProvider)
        lifecycle.addObserver(selectionListener)
    }

    override fun onBackPressed() {
        setResultAndFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.list.adapter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both overloads store the same model under KEY_VIEW_MODEL, so onCreate can restore it
        // whichever overload the system calls.
        outState.putParcelable(KEY_VIEW_MODEL, viewModel.model)
    }

    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle,
    ) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putParcelable(KEY_VIEW_MODEL, viewModel.model)
    }

    /**
     * Back and toolbar navigation call this with no argument and finish without setResult, so the
     * caller sees the default cancelled result. With a symbol, the DB write is only scheduled here
     * and not awaited, so finish() runs at once while the insert completes on the IO thread.
     */
    private fun setResultAndFinish(symbol: Symbol? = null) {
        symbol?.let {
            // Save the selected Symbol to the DB.
            Schedulers.io().scheduleDirect {
                // Wait for the insert to complete inside the scheduled task.
                recentSymbolDao.insertRecentSymbol(
                    RecentWaypointSymbol(
                        symbolCode(symbol),
                    ),
                ).blockingAwait()
            }

            // Return the symbol to the Activity that created this one.
            val data = createResultIntent(symbol)
            setResult(RESULT_OK, data)
        }
        finish()
    }

    companion object {

        private const val KEY_VIEW_MODEL = "model"
        private const val KEY_SYMBOL_ORDINAL = "waypointSymbolOrdinal"

        fun createIntent(context: Context): Intent {
            return Intent(context, WaypointSymbolActivity::class.java)
        }

        /**
         * This reverses createResultIntent by reading the ordinal and scanning Symbol.values() for
         * it. A null intent, a missing extra or an ordinal with no match, such as the -1 default,
         * gives null. For example, an extra of 3 returns the fourth declared Symbol, so both ends
         * depend on the same enum declaration order.
         */
        fun getSymbolFromIntent(intent: Intent?): Symbol? {
            var retVal: Symbol? = null
            if (intent != null && intent.hasExtra(KEY_SYMBOL_ORDINAL)) {
                val symbolOrdinal = intent.getIntExtra(KEY_SYMBOL_ORDINAL, -1)
                for (symbol in Symbol.values()) {
                    if (symbol.ordinal == symbolOrdinal) {
                        retVal = symbol
                        break
                    }
                }
            }
            return retVal
        }

        /**
         * With a null symbol the intent carries no extra, and getSymbolFromIntent reads that back
         * as null.
         */
        fun createResultIntent(symbol: Symbol?): Intent {
            return Intent().apply {
                symbol?.let {
                    putExtra(KEY_SYMBOL_ORDINAL, it.ordinal)
                }
            }
        }
    }
}
