/*
 * Static setters copy a view-model factory, a rules view-model factory, a DateFormatter and a
 * LocalBroadcastManager into fields of a CreateEditCollectionFragment. Each writes one field only
 * and checks nothing, so the setters may run in any order and a second call overwrites the first
 * value.
 */
package ui.compose.saved.collections;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.compose.saved.collections.rules.CreateRulesViewModelFactory;
import ui.stringformat.DateFormatter;

public abstract class CreateEditCollectionFragmentBinder {
    public static void setCollectionStore(CreateEditCollectionFragment injectedField, CreateEditCollectionViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }

    public static void setCollectionRules(CreateEditCollectionFragment injectedField, CreateRulesViewModelFactory injectedValue) {
        // The CreateRulesViewModelFactory goes to rulesViewModelFactory and leaves the fragment's
        // main viewModelFactory untouched.
        injectedField.rulesViewModelFactory = injectedValue;
    }

    public static void setDateFormatter(CreateEditCollectionFragment injectedField, DateFormatter injectedValue) {
        injectedField.dateFormatter = injectedValue;
    }

    /**
     * The LocalBroadcastManager is stored in localBroadcastManager, so that field's declared type must
     * accept a LocalBroadcastManager.
     */
    public static void setCollectionConfig(CreateEditCollectionFragment injectedField, LocalBroadcastManager injectedValue) {
        injectedField.localBroadcastManager = injectedValue;
    }
}
