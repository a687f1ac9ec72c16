package resources;

import com.garmin.android.apps.explore.R;

/** The view ids that the chart markers look up in the layout their caller gives them. */
public abstract class ChartIds
{
	/** The marker's value label. */
	public static final int markerValue = R.id.markerValue;
}
