package ui.accountdetails;

import java.util.List;

import ui.devices.DeviceListModel;

public final class AccountDetailItemsKt {
    public static final List<DeviceListModel.Item> getItems(AccountDetailsState accountDetailsState) {
        return buildItems(accountDetailsState);
    }

    /**
     * The array holds two items, account info before user data. A null share info or account info
     * model throws NullPointerException here.
     */
    public static final List<DeviceListModel.Item> buildItems(AccountDetailsState accountDetailsState) {
        return kotlin.collections.p_2.r(new DeviceListModel.Item[]{new DeviceListModel.Item.AccountInfoItem(accountDetailsState.getDeviceListAccountInfoModel()),
                new DeviceListModel.Item.UserDataItem(accountDetailsState.getShowExploreContacts(), accountDetailsState.getMapShareInfoModel().getShareStatus(), accountDetailsState.getDeviceListAccountInfoModel().getAccountStatus())});
    }
}
