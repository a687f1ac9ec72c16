package ui.accountdetails;

import java.util.List;

import kotlin.collections.CollectionsKt;

import ui.devices.DeviceListAdapter;

public final class AccountDetailItemsKt {
    public static final List<DeviceListAdapter.ListItem> getItems(AccountDetailsState accountDetailsState) {
        return buildItems(accountDetailsState);
    }

    /**
     * The array holds two items, the account row before the sub-pages row. A null share info or account info
     * model throws NullPointerException here.
     */
    public static final List<DeviceListAdapter.ListItem> buildItems(AccountDetailsState accountDetailsState) {
        return CollectionsKt.listOf(new DeviceListAdapter.ListItem[]{new DeviceListAdapter.ListItem.ExploreAccount(accountDetailsState.getDeviceListAccountInfoModel()),
                new DeviceListAdapter.ListItem.SubPages(accountDetailsState.getShowExploreContacts(), accountDetailsState.getMapShareInfoModel().isConsented(), accountDetailsState.getDeviceListAccountInfoModel().getUuid())});
    }
}
