/*
 * Builds the chart details body: a tab row of chart names above a pager of chart content, padded
 * by the given insets. The constructor values are held as fields and read each time invoke
 * composes, and the three MutableState holders are read through helper functions. Tapping a tab
 * launches an animated scroll on the supplied coroutine scope. When the pager's page changes, a
 * LaunchedEffect pushes the matching chart to the view model. Portrait places the pager content
 * directly in the column, and landscape wraps the same content in one LazyColumn item.
 */
package ui.compose.saved.activities

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import app.chart.ElevationDataSource
import app.formatting.ChartValueFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.compose.util.ChartType

/**
 * Instances act as the screen's content function: callers pass padding values, and every other
 * input comes from the fields.
 */
internal class ChartDetailsContentLayoutLambda(
    // Captured values
    private val charts: List<ChartType>,
    private val initialSelectedChart: ChartType,
    private val chartDetailsViewModel: ChartDetailsViewModel,
    private val chartValueFormatter: ChartValueFormatter,
    private val chartGestureListener: ChartDetailsViewModel.ChartGestureListener,
    private val chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener,
    private val onClick: (Any?) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val chartDetailsUiState: MutableState<ChartDetailsUiState>,
    private val xAxisOption: MutableState<XAxisOption>,
    private val elevationDataSource: MutableState<ElevationDataSource>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // With no charts nothing is composed, which also keeps the LaunchedEffect below from
        // indexing into an empty list.
        if (charts.isNotEmpty()) {
            var initialIndex: Int
            initialIndex = charts.indexOf(initialSelectedChart)
            // indexOf returns -1 for a chart not in the list, so the pager falls back to the first
            // page; with charts [A, B, C], C opens page 2 and an absent D opens page 0.
            if (initialIndex == -1) initialIndex = 0
            val pagerState =
                rememberPagerState(
                    initialPage = initialIndex,
                )
            Column(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
            ) {
                ChartTextTabLayout(
                    pagerState.currentPage,
                    charts,
                ) { index ->
                    coroutineScope.launch {
                        // animateScrollToPage suspends, so it has to run in a coroutine on the
                        // supplied scope rather than directly in the click callback.
                        pagerState.animateScrollToPage(index)
                    }
                }
                // Reading LocalConfiguration makes a rotation recompose and swap layouts, and both
                // branches use the same pager state.
                if (LocalConfiguration.current.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
                ) {
                    // Landscape mode: Arrange content in LazyColumn
                    LazyColumn {
                        ChartPagerItem(pagerState)
                    }
                } else {
                    val distanceSystem = chartDetailsViewModel.distanceSystem
                    val chartList = readChartDataState(chartDetailsUiState).charts
                    val valueMap = readChartDataState(chartDetailsUiState).valueMap
                    // Takes the same arguments as the call in ChartPagerItem, so a change to one
                    // should be mirrored in the other for both orientations to behave alike.
                    chartPagerContent(
                        chartValueFormatter = chartValueFormatter,
                        chartList = chartList,
                        charts = charts,
                        pagerState = pagerState,
                        distanceSystem = distanceSystem,
                        valueMap = valueMap,
                        chartGestureListener = chartGestureListener,
                        chartValueSelectedListener = chartValueSelectedListener,
                        xAxisSelection = readXAxisSelection(xAxisOption),
                        onChartSelected = {
                            (type, chartData) ->
                            chartDetailsViewModel.selectChart(type, chartData)
                        },
                        elevationChartDataSource = readElevationDataSource(elevationDataSource),
                        onClick = onClick,
                    )
                }
            }
            // Keyed on currentPage, the effect restarts whenever the page changes, from a swipe or
            // a tab tap, and also runs once for the initial page.
            LaunchedEffect(pagerState.currentPage) {
                chartDetailsViewModel.updateSelectedChart(selectedChart = charts.get(pagerState.currentPage))
            }
        }
    }

    /**
     * Extension function to add a chart pager item to a LazyListScope
     */
    private fun LazyListScope.ChartPagerItem(state: PagerState) {
        // The whole pager sits in one lazy item, so the landscape LazyColumn scrolls it vertically
        // as a single block.
        item {
            val distanceSystem = chartDetailsViewModel.distanceSystem
            val chartList = readChartDataState(chartDetailsUiState).charts
            val valueMap = readChartDataState(chartDetailsUiState).valueMap
            chartPagerContent(
                chartValueFormatter = chartValueFormatter,
                chartList = chartList,
                charts = charts,
                pagerState = state,
                distanceSystem = distanceSystem,
                valueMap = valueMap,
                chartGestureListener = chartGestureListener,
                chartValueSelectedListener = chartValueSelectedListener,
                xAxisSelection = readXAxisSelection(xAxisOption),
                onChartSelected = { (type, chartData) ->
                    chartDetailsViewModel.selectChart(
                        type,
                        chartData,
                    )
                },
                elevationChartDataSource = readElevationDataSource(elevationDataSource),
                onClick = onClick,
            )
        }
    }
}
