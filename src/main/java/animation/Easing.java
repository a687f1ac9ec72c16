/*
 * Maps the time elapsed so far and a Duration to an animation progress value.
 */
package animation;

import rf.Duration;

public interface Easing
{
	float getProgress(long elapsedRealtime, Duration duration);
}
