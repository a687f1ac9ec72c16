package app.formatting

import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class PaceFillFormatter : IFillFormatter {

    /**
     * The pace axis is inverted (0 at the top), so the fill extends down to the chart's highest y
     * value, at the bottom.
     */
    override fun getFillLinePosition(
        dataSet: ILineDataSet,
        dataProvider: LineDataProvider
    ): Float = dataProvider.yChartMax

}
