/*
 * Static argument checks that throw with a message built from the failing inputs.
 */
package check;

public abstract class Preconditions
{
	public static void checkOverflowInt(boolean condition, String condition_message, int a, int b)
	{
		if (!condition)
		{
			// For example, (false, "checkedAdd", 2147483647, 1) throws "overflow:
			// checkedAdd(2147483647, 1)".
			throw new ArithmeticException("overflow: " + condition_message + "(" + a + ", " + b + ")");
		}
	}

	public static void checkOverflowLong(boolean condition, String condition_message, long a, long b)
	{
		if (!condition)
		{
			throw new ArithmeticException("overflow: " + condition_message + "(" + a + ", " + b + ")");
		}
	}

	public static int checkPositive(String failureMessage, int i)
	{
		// Zero fails as well as negative numbers; for example, ("count", 0) throws "count (0) must
		// be > 0".
		if (i <= 0)
		{
			throw new IllegalArgumentException(failureMessage + " (" + i + ") must be > 0");
		}
		return i;
	}

	public static void checkRoundingNecessary(boolean isInputExactValue)
	{
		if (!isInputExactValue)
		{
			throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
		}
	}
}
