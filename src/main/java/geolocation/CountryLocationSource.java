/*
 * Exposes a country as a stream of plain Country values and one read.
 */
package geolocation;

import com.garmin.account.Country;

import io.reactivex.Observable;
public interface CountryLocationSource {
    Observable<Country> observeCountry();
    Country getCountry();
}
