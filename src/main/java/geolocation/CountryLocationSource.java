package geolocation;

import com.garmin.account.Country;

import sf.t_2;

public interface CountryLocationSource {
    /**
     * getCountry answers directly, without subscribing to observeLocation.
     */
    t_2 observeLocation();
    Country getCountry();
}
