package ui.accountdetails

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.devices.DeviceListAccountInfoModel
import ui.devices.DeviceListAdapter.ListItem

class AccountDetailsViewModelTest {

    /** The fragment pushes each combined state; the list it shows is the account row, then the sub-pages row. */
    @Test
    fun pushedStateBecomesTheAccountAndSubPagesRows() {
        val viewModel = AccountDetailsViewModel()
        val uuid = UUID.randomUUID()
        val account = DeviceListAccountInfoModel(fullName = "Ada", uuid = uuid)
        val items = viewModel.listItemsObservable.test()

        viewModel.errors.accept(AccountDetailsState(account, MapShareInfoModel(true, "https://share"), showExploreContacts = true))
        viewModel.errors.accept(AccountDetailsState(account, MapShareInfoModel()))

        items.assertValues(
            listOf(ListItem.ExploreAccount(account), ListItem.SubPages(true, true, uuid)),
            listOf(ListItem.ExploreAccount(account), ListItem.SubPages(false, false, uuid)),
        )
        // A later subscriber (the fragment on its next resume) gets the latest list at once.
        assertEquals(
            listOf(ListItem.ExploreAccount(account), ListItem.SubPages(false, false, uuid)),
            viewModel.listItemsObservable.blockingFirst(),
        )
    }
}
