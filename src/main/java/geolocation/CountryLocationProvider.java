package geolocation;

import com.garmin.account.Country;

import sf.t_2;

public interface CountryLocationProvider {
    /**
     * Same shape as CountryLocationSource; getCountry answers without subscribing.
     */
    t_2 observeLocation();
    Country getCountry();
}
