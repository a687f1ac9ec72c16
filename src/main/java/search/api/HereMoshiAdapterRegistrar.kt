/*
 * Registers one JSON adapter per HERE search model type on a Moshi builder during the applyMoshi
 * step of a MoshiConfigurator. Of the three hooks, only applyMoshi does anything. It adds 18
 * exact-type entries, and each adapter is built from the holder's initialMoshi, so nested fields
 * of these models are resolved through that instance rather than through the builder being filled
 * here.
 */
package search.api

import com.garmin.explore.here.Address
import com.garmin.explore.here.AddressJsonAdapter
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.AutoSuggestResponseJsonAdapter
import com.garmin.explore.here.Category
import com.garmin.explore.here.CategoryJsonAdapter
import com.garmin.explore.here.City
import com.garmin.explore.here.CityJsonAdapter
import com.garmin.explore.here.Contacts
import com.garmin.explore.here.ContactsJsonAdapter
import com.garmin.explore.here.Email
import com.garmin.explore.here.EmailJsonAdapter
import com.garmin.explore.here.Fax
import com.garmin.explore.here.FaxJsonAdapter
import com.garmin.explore.here.HereLookupModel
import com.garmin.explore.here.HereLookupModelJsonAdapter
import com.garmin.explore.here.HereResultItem
import com.garmin.explore.here.HereResultItemJsonAdapter
import com.garmin.explore.here.Mobile
import com.garmin.explore.here.MobileJsonAdapter
import com.garmin.explore.here.Phone
import com.garmin.explore.here.PhoneJsonAdapter
import com.garmin.explore.here.Position
import com.garmin.explore.here.PositionJsonAdapter
import com.garmin.explore.here.Reference
import com.garmin.explore.here.ReferenceJsonAdapter
import com.garmin.explore.here.SearchResponse
import com.garmin.explore.here.SearchResponseJsonAdapter
import com.garmin.explore.here.State
import com.garmin.explore.here.StateJsonAdapter
import com.garmin.explore.here.Supplier
import com.garmin.explore.here.SupplierJsonAdapter
import com.garmin.explore.here.Title
import com.garmin.explore.here.TitleJsonAdapter
import com.garmin.explore.here.Www
import com.garmin.explore.here.WwwJsonAdapter
import com.garmin.network.MoshiConfigurator

class HereMoshiAdapterRegistrar : MoshiConfigurator {
    /**
     * Offers no adapters through the collector, because registration happens only in applyMoshi.
     */
    override fun collectAdapters(adapterCollector: MoshiConfigurator.AdapterCollector) = Unit
    /**
     * Leaves the builder untouched at this stage.
     */
    override fun applyBuilder(builderHolder: MoshiConfigurator.MoshiBuilderHolder) = Unit
    override fun applyMoshi(moshiHolder: MoshiConfigurator.MoshiState) {
        // Inside with, builder and initialMoshi refer to the MoshiState's own properties, and
        // builder is written back after each add.
        with(moshiHolder) {
            // Each add binds an adapter to exactly one class, so a new model type needs its own
            // line. Each class here appears once, so the order among these lines does not change
            // which adapter is chosen for them.
            builder = builder.add(SearchResponse::class.java, SearchResponseJsonAdapter(initialMoshi))
            builder = builder.add(HereResultItem::class.java, HereResultItemJsonAdapter(initialMoshi))
            builder = builder.add(AutoSuggestResponse::class.java, AutoSuggestResponseJsonAdapter(initialMoshi))
            builder = builder.add(Address::class.java, AddressJsonAdapter(initialMoshi))
            builder = builder.add(Contacts::class.java, ContactsJsonAdapter(initialMoshi))
            builder = builder.add(Category::class.java, CategoryJsonAdapter(initialMoshi))
            builder = builder.add(Position::class.java, PositionJsonAdapter(initialMoshi))
            builder = builder.add(Reference::class.java, ReferenceJsonAdapter(initialMoshi))
            // The contact entries Email, Fax, Mobile, Phone and Www each get their own adapter,
            // next to Contacts above.
            builder = builder.add(Email::class.java, EmailJsonAdapter(initialMoshi))
            builder = builder.add(Fax::class.java, FaxJsonAdapter(initialMoshi))
            builder = builder.add(Mobile::class.java, MobileJsonAdapter(initialMoshi))
            builder = builder.add(Phone::class.java, PhoneJsonAdapter(initialMoshi))
            builder = builder.add(Www::class.java, WwwJsonAdapter(initialMoshi))
            builder = builder.add(Title::class.java, TitleJsonAdapter(initialMoshi))
            builder = builder.add(City::class.java, CityJsonAdapter(initialMoshi))
            builder = builder.add(State::class.java, StateJsonAdapter(initialMoshi))
            builder = builder.add(Supplier::class.java, SupplierJsonAdapter(initialMoshi))
            builder = builder.add(HereLookupModel::class.java, HereLookupModelJsonAdapter(initialMoshi))
        }
    }
}
