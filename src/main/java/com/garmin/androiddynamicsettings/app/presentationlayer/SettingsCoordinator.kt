/*
 * Drives one settings section in SettingsActivity from loading to saving and leaving. Construction
 * fetches the section into a SettingsDataModel and, on success, puts a DynamicSettingsFragment in
 * the container; child screens return edits through handleActivityResult. saveSettings diffs the
 * data layer's stored section against the edited values. Based on the diff, save type and
 * connectivity, it closes, asks about discarding, offers offline retries, or sends the diff
 * through navigationTunnel with a SaveCallback. Exits end in closeSettings, which reports to the
 * tunnels and finishes the activity.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import app.diff.SectionDiff
import app.dsl.helpers.JsonUtil
import app.dsl.helpers.SettingsLogger
import org.json.JSONException
import org.json.JSONObject
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.settings.viewmodel.SettingsViewModelFactory2

/**
 * section names the data-layer section to load and save; initialSetting, when not null, is
 * resolved as a deep link once the section has loaded.
 */
class SettingsCoordinator(
    private val activity: SettingsActivity,
    private var section: String,
    private var initialSetting: String?
) {
    private val logger = SettingsLogger("SettingsCoordinator")
    /**
     * Holds the fetched section and its edits: handleActivityResult writes into dataValues, and
     * saveSettings serializes them for the diff.
     */
    private val dataModel = SettingsDataModel()
    /**
     * Activity-scoped, so DynamicSettingsFragment asking the same activity for SettingsViewModel2 gets
     * this instance, and its factory is not used.
     */
    private var viewModel = ViewModelProvider(activity, SettingsViewModelFactory2(dataModel))[SettingsViewModel2::class.java]

    /**
     * The property initializers above run first, so start() finds logger, dataModel and viewModel
     * ready.
     */
    init {
        start()
    }

    fun saveSettings(isBackPressed: Boolean) {
        logger.info("saveDeviceSettings: section=[$section]")

        // A section missing from the data layer gives a null original and ends in the error branch
        // below.
        val originalDTO = ZalbeNorInitializer.dataLayer.getSection(section)?.let { map ->
            JsonUtil.toJson(map)
        }
        val updatedDTO = JsonUtil.toJson(dataModel.dataValues)
        logger.info("saveDeviceSettings: \nOriginalDTO=$originalDTO \n UpdatedDTO=$updatedDTO\n")

        if (originalDTO != null && updatedDTO != null) {
            try {
                // A null diff is treated as empty, so it closes without saving.
                val diffDTO = (JsonUtil.calculateSettingsDiff(originalDTO, updatedDTO) ?: hashMapOf()) as HashMap<String, Any?>
                logger.info("Changes in the DTO=$diffDTO\n")

                if (diffDTO.isNotEmpty()) {
                    logger.debug("Changes made. Need to save.")
                    val saveType = dataModel.actionBarSaveType
                    // Under CancelConfirm, a close that is not a back press asks whether to leave
                    // without saving; a back press or any other save type goes on to save.
                    if (saveType == ActionBarSaveType.CancelConfirm && !isBackPressed) {
                        promptDiscardChanges()
                    } else {
                        dispatchSave(originalDTO, updatedDTO, diffDTO)
                    }
                } else {
                    logger.debug("No differences in Settings change.")
                    closeSettings(isSaved = false)
                }
            } catch (e: JSONException) {
                // A JSON failure while diffing reports a generic error through appTunnel and
                // closes unsaved.
                logger.error("Frame difference $e")
                val tunnel = ZalbeNorInitializer.appTunnel
                tunnel?.onError(activity.getString(StringIds.something_went_wrong_try_again))
                closeSettings(false)
            }
        } else {
            logger.error("Either updated or original DTO is null")
            val tunnel = ZalbeNorInitializer.appTunnel
            tunnel?.onError(activity.getString(StringIds.something_went_wrong_try_again))
            closeSettings(false)
        }
    }

    /**
     * Closes unsaved only when the user confirms; otherwise the screen stays open with the edits
     * kept.
     */
    private fun promptDiscardChanges() {
        UserDialogsHelper.showLeaveWithoutSaving(activity) { shouldExit ->
            if (shouldExit) closeSettings(isSaved = false)
        }
    }

    /**
     * Connectivity is checked on every call, retry buttons included, so a retry that finds a
     * connection saves at once.
     */
    private fun dispatchSave(originalDto: String, updatedDto: String, diffDto: HashMap<String, Any?>) {
        if (activity.internetConnected) {
            performSave(originalDto, updatedDto, diffDto)
        } else {
            showSaveConfirmation(originalDto, updatedDto, diffDto)
        }
    }

    private fun showSaveConfirmation(
        originalDto: String,
        updatedDto: String,
        diffDto: HashMap<String, Any?>
    ) {
        val diffJson = JsonUtil.toJson(diffDto)
        // A diff that cannot be serialized, or that serializes to an empty object, closes unsaved
        // with no dialog.
        if (diffJson != null) {
            val diffJsonObject = JSONObject(diffJson)
            if (diffJsonObject.length() > 0) {
                // offer a retry for the first attempts, then give up and leave
                if (activity.selectedSection <= 2) {
                    // With selectedSection at 1 a retry is offered and adds 1, so offline attempts
                    // at 1 and 2 get this dialog and the attempt at 3 gets the final one;
                    // performSave resets the counter to 1.
                    val dialog =  AlertDialog.Builder(activity)
                        .setTitle(activity.getString(StringIds.save_error_title))
                        .setMessage(activity.getString(StringIds.no_connection_message))
                        .setPositiveButton(activity.getString(StringIds.retry)) { _, _ ->
                            activity.selectedSection += 1
                            dispatchSave(originalDto, updatedDto, diffDto)
                        }.create()
                    activity.dialogManager.showDialog(dialog)
                } else {
                    // Giving up dismisses the overlay and drops the section from the data layer
                    // before closing.
                    val dialog = AlertDialog.Builder(activity)
                        .setTitle(activity.getString(StringIds.changes_not_saved_title))
                        .setMessage(activity.getString(StringIds.changes_not_saved_message))
                        .setPositiveButton(activity.getString(StringIds.ok)) { _, _ ->
                            cleanupAndClose(isSaved = false)
                        }.create()
                    activity.dialogManager.showDialog(dialog)
                }
            }else{
                closeSettings(false)
            }
        } else {
            closeSettings(false)
        }
    }


    /**
     * Replaces whatever the container holds with a fragment for dataModel; commit is asynchronous,
     * so the fragment appears after this returns.
     */
    private fun openSettingsFragment() {

        logger.info("startFragment: ")
        val fragment = DynamicSettingsFragment.newInstance(dataModel)
      activity.supportFragmentManager.beginTransaction()
            .replace(IdRes.settings_fragment_container, fragment)
            .commit()
    }

    /**
     * Carries the save inputs so a retry from the failure dialog sends the same original, updated
     * and diff data again.
     */
    private inner class SaveCallback(
        private val diff: SectionDiff,
        private val originalDto: String,
        private val updatedDto: String,
        private val diffDto: HashMap<String, Any?>
    ) : CompletionCallback<Any?> {
        override fun onSuccess(data: Any?) {
            val configuration = ZalbeNorInitializer.settingsConfiguration
            if (configuration.isShowSaveSuccessToastEnabled) {
                val message = activity.getString(StringIds.settings_changes_saved)
                UserDialogsHelper.showToast(activity, message)
            }
            logger.info("Save successful, exiting settings section $section")
            // Passing the diff lets closeSettings report what was saved.
            cleanupAndClose(isSaved = true, diff = diff)
        }

        override fun onFailure(throwable: Throwable, message: String?) {
            activity.hideProgressOverlay()
            logger.logException("Save unsuccessful, remaining in settings. Error: $throwable")

            // Starting at 1, failures at 1 and 2 offer a retry that adds 1, and a failure at 3
            // shows the final message; performSave does not reset this counter.
            if (activity.pendingSection <= 2) {
                val dialog =  AlertDialog.Builder(activity)
                    .setTitle(activity.getString(StringIds.save_error_title))
                    .setMessage(activity.getString(StringIds.something_went_wrong_try_again))
                    .setPositiveButton(activity.getString(StringIds.retry), RetrySaveListener())
                    .create()
                activity.dialogManager.showDialog(dialog)
            } else {
                val dialog = AlertDialog.Builder(activity)
                    .setMessage(activity.getString(StringIds.save_failed_message))
                    .setPositiveButton(activity.getString(StringIds.ok), CloseListener())
                    .create()
                activity.dialogManager.showDialog(dialog)
            }
        }

        private inner class RetrySaveListener : DialogInterface.OnClickListener {
            /**
             * Goes through dispatchSave again, so a retry takes the offline path if the connection
             * has dropped.
             */
            override fun onClick(di: DialogInterface, i: Int) {
                activity.pendingSection += 1
                dispatchSave(originalDto, updatedDto, diffDto)
            }
        }

        private inner class CloseListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                cleanupAndClose(isSaved = false)
            }
        }
    }

    /**
     * Reports the result to the navigation and app tunnels, then finishes the activity even when
     * neither tunnel exists.
     */
    private fun closeSettings(isSaved: Boolean, diff: SectionDiff? = null) {
        logger.debug("Closing $section settings.")
        val tunnel = ZalbeNorInitializer.navigationTunnel
        val appTunnel = ZalbeNorInitializer.appTunnel

        // When both references are equal, including both null, the listener is told once rather
        // than twice.
        if (tunnel == appTunnel) {
            appTunnel?.onSectionAdded(section, diff, isSaved)
        } else {
            tunnel?.onSectionAdded(section, diff, isSaved)
            appTunnel?.onSectionAdded(section, diff, isSaved)
        }

        activity.finish()
    }

    private fun performSave(
        originalDto: String,
        updatedDto: String,
        diffDto: HashMap<String, Any?>
    ) {
        // Resets the offline retry counter, so a later offline failure again gets two retries.
        activity.selectedSection = 1
        activity.showProgressOverlay(false)
        val diff = SectionDiff(
            section,
            originalDto,
            updatedDto,
            JsonUtil.toJson(diffDto)?:""
        )
        // The outcome arrives in SaveCallback.
        val callback = SaveCallback(diff, originalDto, updatedDto, diffDto)
        ZalbeNorInitializer.navigationTunnel?.onSectionUpdated(section, diff, callback)
    }

    /**
     * Unlike a plain closeSettings, this also removes the section from the data layer; it is used
     * for completed saves and for abandoned ones.
     */
    private fun cleanupAndClose(isSaved: Boolean, diff: SectionDiff? = null) {
        activity.dismissProgressOverlay()
        ZalbeNorInitializer.dataLayer.removeSection(section)
        closeSettings(isSaved, diff)
    }

    /**
     * Applies data returned by child screens only for an OK result with an Intent; the view model
     * is invalidated on every call, whatever the result.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val resultString = data.getStringExtra("activityForResult")
                val resultList = data.getSerializableExtra("SETTINGS_CONTROLS_MENU_BUNDLE") as? ArrayList<*>

                if (resultString != null) {
                    logger.info("Got updated data: \n $resultString \n")
                    // request codes of the child screens that return settings data
                    when (requestCode) {
                        // This code replaces all dataValues with the parsed map.
                        963 -> {
                            val map = JsonUtil.parseMap(resultString)
                            dataModel.dataValues = map as MutableMap<String, Any?>
                        }

                        // This code copies only the ALARMS entry; if the parsed map lacks it, null
                        // is stored under that key.
                        9630 -> {
                            val map = JsonUtil.parseMap(resultString)
                            dataModel.dataValues[ViewValues.ALARMS.key] =
                                map[ViewValues.ALARMS.key]
                        }
                    }
                }

                if (resultList != null) {
                    logger.info("Got updated data: \n $resultList \n")

                    // The list extra updates CONTROLS_MENU_LIST only for this code; a string and a
                    // list in the same result are both applied.
                    if (requestCode == 9631) {
                        dataModel.dataValues[ViewValues.CONTROLS_MENU_LIST.key] =
                            resultList
                    }
                }
            }
        }

        viewModel.invalidateDataObject()
    }

    private fun start() {
        logger.info("start: ")

        // On success DynamicSettingsFragment.onViewCreated hides this overlay; on failure it is hidden
        // below.
        activity.showProgressOverlay()

        dataModel.fetchData(section) { success ->
            logger.info("start: Success=$success")
            if (success) {
                // Both branches open the fragment; with a deep link it is resolved against the
                // fetched view attributes before the fragment is created from dataModel.
                if (initialSetting != null) {
                    dataModel.resolveDeepLink(
                        activity,
                        dataModel.viewAttrs,
                        initialSetting!!
                    )
                    openSettingsFragment()
                } else {
                    openSettingsFragment()
                }
            } else {
                // On a failed fetch no fragment exists to hide the overlay, so it is hidden here
                // before the toast and close.
                activity.hideProgressOverlay()
                Toast.makeText(
                    activity,
                    activity.getString(StringIds.settings_load_failed),
                    Toast.LENGTH_LONG
                ).show()
                closeSettings(false)
            }
        }
    }

}
