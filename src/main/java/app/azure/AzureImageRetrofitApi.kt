package app.azure

import bk.f_2
import bk.y_2
import com.garmin.explore.azure.network.AzureImageDescription
import sf.a0_2

/**
 * Both methods take only a path. They differ only in the declared response shape.
 */
interface AzureImageRetrofitApi {
    @f_2
    fun fetchImageDescriptionMap(@y_2 path: String): a0_2<Map<String, List<AzureImageDescription>>>

    @f_2
    fun fetchImageDescriptions(@y_2 path: String): a0_2<List<AzureImageDescription>>
}
