/*
 * Supplies the fill baseline for line charts: each dataset's fill reaches down to the provider's
 * minimum y value.
 */
package app.chart2

import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ChartFillFormatter : IFillFormatter {

    override fun getFillLinePosition(
        dataSet: ILineDataSet,
        dataProvider: LineDataProvider
    ): Float = dataProvider.yChartMin

}
