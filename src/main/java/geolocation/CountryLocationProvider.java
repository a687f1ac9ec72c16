/*
 * Exposes a country as a stream of Optionals and as one read.
 */
package geolocation;

import com.garmin.account.Country;

import io.reactivex.Observable;
import java.util.Optional;
public interface CountryLocationProvider {
    Observable<Optional<Country>> observeCountry();
    Country getCountry();
}
