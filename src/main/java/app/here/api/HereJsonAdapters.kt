/*
 * Registers JSON adapters for the response models used by the HERE services into a shared
 * serializer setup. Of the three configuration hooks it implements, only applyMoshi does work.
 * That hook extends the builder held in state with one adapter per model class, eighteen in all.
 * Each adapter is built from state.initialMoshi, so any nested types they look up resolve through
 * that earlier instance rather than through the one being assembled. The collector and
 * builder-holder hooks are left empty.
 */
package app.here.api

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

class HereJsonAdapters : MoshiConfigurator {
	/**
	 * Adds nothing to the collector; all registration happens later in applyMoshi.
	 */
	override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) {
		// no-op
	}

	/**
	 * Leaves the builder holder untouched.
	 */
	override fun applyBuilder(holder: MoshiConfigurator.MoshiBuilderHolder) {
		// no-op
	}

	/**
	 * Needs state.builder and state.initialMoshi to be set already, since every step reads both.
	 * Each add returns a builder that is stored back into state.builder, so the next add and later
	 * readers of state see all registrations made so far.
	 */
	override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
		// Both the discover search and the link searches return this type, so all of them decode
		// through this adapter.
		state.builder = state.builder.add(
			SearchResponse::class.java,
			SearchResponseJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			HereResultItem::class.java,
			HereResultItemJsonAdapter(state.initialMoshi)
		)
		// Result type of the autosuggest endpoint.
		state.builder = state.builder.add(
			AutoSuggestResponse::class.java,
			AutoSuggestResponseJsonAdapter(state.initialMoshi)
		)
		// The model classes from Address down to Supplier are each registered the same way, one
		// adapter per class.
		state.builder = state.builder.add(
			Address::class.java,
			AddressJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Contacts::class.java,
			ContactsJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Category::class.java,
			CategoryJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Position::class.java,
			PositionJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Reference::class.java,
			ReferenceJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Email::class.java,
			EmailJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Fax::class.java,
			FaxJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Mobile::class.java,
			MobileJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Phone::class.java,
			PhoneJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Www::class.java,
			WwwJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Title::class.java,
			TitleJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			City::class.java,
			CityJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			State::class.java,
			StateJsonAdapter(state.initialMoshi)
		)
		state.builder = state.builder.add(
			Supplier::class.java,
			SupplierJsonAdapter(state.initialMoshi)
		)
		// Result type of the lookup-by-id call.
		state.builder = state.builder.add(
			HereLookupModel::class.java,
			HereLookupModelJsonAdapter(state.initialMoshi)
		)
	}
}
