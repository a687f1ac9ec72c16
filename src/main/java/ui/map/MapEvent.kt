/*
 * Defines the closed set of map events: bounds set, single and double taps, pans, scale gestures,
 * and four signals without payload. Payload classes use value equality over all their properties,
 * while the singleton objects compare by identity. toString names differ from the class names; for
 * example, MapEventSingleTap prints as SingleTapConfirmed and MapEventPan as PanChanged.
 */
package ui.map

import geomath.GeoRect2
import geomath.Rect2
import geomath.ScreenPoint

sealed class MapEvent {
	/**
	 * Pairs geographic bounds with a screen-space rectangle, and both take part in equality and
	 * hash.
	 */
	class MapEventSetMbr(val mbr: GeoRect2, val displayBounds: Rect2) : MapEvent() {
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is MapEventSetMbr) return false
			if (mbr != other.mbr) return false
			if (displayBounds != other.displayBounds) return false
			return true
		}

		override fun hashCode(): Int {
			var result = mbr.hashCode()
			result = 31 * result + displayBounds.hashCode()
			return result
		}

		override fun toString(): String {
			return "SetMbr(mbr=$mbr, displayBounds=$displayBounds)"
		}
	}

	class MapEventSingleTap(val screenLocation: ScreenPoint) : MapEvent() {
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is MapEventSingleTap) return false

			if (screenLocation != other.screenLocation) return false

			return true
		}

		override fun hashCode(): Int {
			return screenLocation.hashCode()
		}

		override fun toString(): String {
			return "SingleTapConfirmed(screenLocation=$screenLocation)"
		}
	}

	class MapEventDoubleTap(val screenLocation: ScreenPoint) : MapEvent() {
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is MapEventDoubleTap) return false

			if (screenLocation != other.screenLocation) return false

			return true
		}

		override fun hashCode(): Int {
			return screenLocation.hashCode()
		}

		override fun toString(): String {
			return "DoubleTapConfirmed(screenLocation=$screenLocation)"
		}
	}

	/**
	 * Integer offsets; two pans are equal only if both dx and dy match.
	 */
	class MapEventPan(val dx: Int, val dy: Int) : MapEvent() {
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is MapEventPan) return false

			if (dx != other.dx) return false
			if (dy != other.dy) return false

			return true
		}

		override fun hashCode(): Int {
			var result = dx.hashCode()
			result = 31 * result + dy.hashCode()
			return result
		}

		override fun toString(): String {
			return "PanChanged(dx=$dx, dy=$dy)"
		}
	}

	/**
	 * All three values take part in equality, so two scale events at the same point with different
	 * timeDeltaMs are distinct.
	 */
	class MapEventScale(val scale: Float, val screenLocation: ScreenPoint, val timeDeltaMs: Long) :
		MapEvent() {
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is MapEventScale) return false

			// Float is compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f,
			// which is consistent with Float.hashCode.
			if (scale.compareTo(other.scale) != 0) return false
			if (screenLocation != other.screenLocation) return false
			if (timeDeltaMs != other.timeDeltaMs) return false

			return true
		}

		override fun hashCode(): Int {
			var result = scale.hashCode()
			result = 31 * result + screenLocation.hashCode()
			result = 31 * result + timeDeltaMs.hashCode()
			return result
		}

		override fun toString(): String {
			return "ScaleChanged(scale=$scale, screenLocation=$screenLocation, timeDeltaMs=$timeDeltaMs)"
		}
	}

	/**
	 * Stateless singletons; each has one instance, so a when branch matches it by identity.
	 */
	object MapEventReady : MapEvent()
	object MapEventClear : MapEvent()
	object MapEventNone : MapEvent()
	object MapEventStop : MapEvent()
}
