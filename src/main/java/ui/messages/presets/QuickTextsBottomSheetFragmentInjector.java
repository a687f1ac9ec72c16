/*
 * Assigns the view-model factory and the preset-message DAO to fields of a
 * QuickTextsBottomSheetFragment through two static setters, with no checks and no order between
 * them.
 */
package ui.messages.presets;

import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;

import ui.messages.models.MessagesSharedViewModelFactory;

public abstract class QuickTextsBottomSheetFragmentInjector {

    public static void setMessageModel(QuickTextsBottomSheetFragment instance, MessagesSharedViewModelFactory obj) {
        instance.viewModelFactory = obj;
    }

    public static void setMessageDao(QuickTextsBottomSheetFragment instance, PresetMessagesDao obj) {
        instance.messageDao = obj;
    }
}
