/*
 * Four drawable resource IDs, assigned in a static block.
 */
package resources;

public abstract class DrawableIds
{
	public static final int fourthDrawable;
	public static final int firstDrawable;
	public static final int secondDrawable;
	public static final int thirdDrawable;

	/**
	 * Assigned in first-to-fourth order, not declaration order; the consecutive values rise by
	 * one.
	 */
	static
	{
		firstDrawable = 2130837538;
		secondDrawable = 2130837539;
		thirdDrawable = 2130837540;
		fourthDrawable = 2130837541;
	}
}
