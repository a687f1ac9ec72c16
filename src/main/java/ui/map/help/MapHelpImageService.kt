/*
 * Loads map-help image descriptions from an image service whose base URL and folder paths come
 * from string resources, and picks the variant whose width is nearest the given screen width. Each
 * Rx chain runs its work on the IO scheduler and delivers on the Android main thread.
 * preloadPreviews reuses loadPreviewsByKey and asks Picasso to fetch every chosen URL without
 * keeping it in the memory cache.
 */
package ui.map.help

import android.content.res.Resources
import app.azure.AzureImageService
import com.garmin.android.apps.explore.R
import com.garmin.explore.azure.network.AzureImageDescription
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import kotlin.math.abs
import logging.Logger2

class MapHelpImageService(
    private val azureImageServiceFactory: AzureImageService.AzureImageServiceFactory,
    private val resources: Resources,
    private val picasso: Picasso
) {
    /**
     * Completes empty when the listing has no images; on equal distance the earlier entry wins.
     * Example: widths 720, 1080 and 1440 with screenWidth 1200 give distances 480, 120 and 240, so
     * 1080 is chosen.
     */
    fun loadBackground(screenWidth: Int): Maybe<AzureImageDescription> {
        val imageServiceBaseUrl = resources.getString(R.string.azure_image_service_base_url)
        // A fresh service is built from the base URL on every call.
        val service = azureImageServiceFactory.convert(imageServiceBaseUrl)
        val backgroundDirectory = resources.getString(R.string.map_help_background_image_path)
        return service.loadImageDescriptions(backgroundDirectory)
            // Picks the image whose width is closest to the screen width
            .map { imageDescriptions: List<AzureImageDescription> ->
                Optional.ofNullable(imageDescriptions.minByOrNull { abs(it.width - screenWidth) })
            }
            .filter(Optional<AzureImageDescription>::isPresent)
            .map(Optional<AzureImageDescription>::get)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Keys whose description list is empty are left out, because minByOrNull returns null there
     * and mapNotNull skips it.
     */
    fun loadPreviewsByKey(screenWidth: Int): Single<Map<String, AzureImageDescription>> {
        val imageServiceBaseUrl = resources.getString(R.string.azure_image_service_base_url)
        val service = azureImageServiceFactory.convert(imageServiceBaseUrl)
        val previewsDirectory = resources.getString(R.string.map_help_preview_images_path)
        return service.loadImageDescriptionMap(previewsDirectory)
            // For every key, picks the image whose width is closest to the screen width
            .map { labeledImageDescriptions: Map<String, List<AzureImageDescription>> ->
                labeledImageDescriptions.mapNotNull { (key, descriptions) ->
                    descriptions.minByOrNull { abs(it.width - screenWidth) }?.let { key to it }
                }.toMap()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller owns the returned Disposable; disposing it stops only the description request,
     * not Picasso fetches already started.
     */
    fun preloadPreviews(screenWidth: Int): Disposable {
        val previews = loadPreviewsByKey(screenWidth)

        // Failures are logged and not rethrown, so preloading never reaches the caller as an
        // error.
        return previews
            .map { it.map { entry -> entry.value.url } }
            .subscribe({ urls ->
                urls.forEach { url ->
                    picasso.load(url)
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .fetch()
                }
            }, { t ->
                Logger2.e(t, "Error downloading image descriptions")
            })
    }
}
