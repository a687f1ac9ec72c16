package geolocation;

import com.garmin.account.Country;

import io.reactivex.Observable;
public interface CountryLocationProvider {
    /**
     * Same shape as CountryLocationSource; getCountry answers without subscribing.
     */
    Observable observeLocation();
    Country getCountry();
}
