/*
 * Builds native overlays and data sources from Android resources and wraps them in this package's
 * adapters. Each create call asserts non-null on the native result, so a null from native code
 * throws NullPointerException. Overlay depth is passed as the enum ordinal, so reordering
 * MapOverlayDepth changes the native depth values.
 */
package com.garmin.mapengine

import android.content.res.Resources
import com.garmin.nativemapengine.GlLineOverlayDataSource
import com.garmin.nativemapengine.MapAnnotationOverlay
import com.garmin.nativemapengine.MapAssetLabelsOverlay
import com.garmin.nativemapengine.MapLineOverlay

internal class OverlayFactory(private val resources : Resources) : MapOverlay.OverlayFactory {

		/**
		 * Read anew on each access, e.g. a density of 3.0 gives 1.5.
		 */
		private val halfDisplayDensity: Float get() = resources.displayMetrics.density / 2.0F

		override fun createDataSource(enableModifiableSourceAttribute: Boolean): MapOverlay.LineOverlay.LineDataSource {
			val dataSource = GlLineOverlayDataSource.create()!!
			return LineOverlayAdapter.LineDataSourceAdapter(dataSource)
		}

		override fun createAnnotationOverlay(
			depth: MapOverlayDepth,
			textureScale: Float?,
			defaultAtlasTexture: Int,
			defaultAtlasData: Int,
			largeAtlasTexture: Int,
			largeAtlasData: Int
		): MapOverlay.AnnotationOverlay {

			// An explicit textureScale wins; null falls back to half the display density.
			val calculatedScale = textureScale ?: halfDisplayDensity
			val nativeOverlay =
				MapAnnotationOverlay.create(depth.ordinal, calculatedScale)!!
			// The default atlas is added before the large one. Each atlas pairs a texture resource
			// with its data resource.
			nativeOverlay.addAtlas(
				ResourceTextureDataReader(resources, defaultAtlasTexture),
				ResourceTextureDataReader(resources, defaultAtlasData)
			)
			nativeOverlay.addAtlas(
				ResourceTextureDataReader(resources, largeAtlasTexture),
				ResourceTextureDataReader(resources, largeAtlasData)
			)
			return MapAnnotationOverlayAdapter(nativeOverlay)
		}

		override fun createAssetLabelsOverlay(depth: MapOverlayDepth): MapOverlay.AssetLabelsOverlay {
			return AssetLabelsOverlayAdapter(
				MapAssetLabelsOverlay.create(depth.ordinal)!!
			)
		}

		override fun createLineOverlay(depth: MapOverlayDepth): MapOverlay.LineOverlay {
			val nativeOverlay =
				MapLineOverlay.create(depth.ordinal)!!
			return LineOverlayAdapter(nativeOverlay)
		}
	}
