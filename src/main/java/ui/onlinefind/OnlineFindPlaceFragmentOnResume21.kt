package ui.onlinefind

import io.reactivex.SingleSource

// Loads the place details from Baidu in China map mode, else from HERE
internal class PlaceDetailLoader(private val fragment: OnlineFindPlaceFragment) : (Boolean) -> SingleSource<*> {

    override fun invoke(chinaMapMode: Boolean): SingleSource<*> {
        if (chinaMapMode) {
            // Throws if no place id was passed. In China map mode the id is used as a Baidu uid.
            return fragment.onlineFindManager.fetchBaiduDetail(fragment.extraOnlineFindPlaceId!!)
        }
        return fragment.onlineFindManager.fetchHereDetail(fragment.extraOnlineFindPlaceId!!)
    }
}
