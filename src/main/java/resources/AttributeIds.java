/*
 * Four attribute resource IDs, assigned in a static block.
 */
package resources;

public abstract class AttributeIds
{
	public static final int secondAttr;
	public static final int thirdAttr;
	public static final int firstAttr;
	public static final int fourthAttr;

	/**
	 * Assigned in first-to-fourth order, which differs from declaration order; the values rise by
	 * one each.
	 */
	static
	{
		firstAttr = 2130772016;
		secondAttr = 2130772017;
		thirdAttr = 2130772018;
		fourthAttr = 2130772019;
	}
}
