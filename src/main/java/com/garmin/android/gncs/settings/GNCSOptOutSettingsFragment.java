/*
 * Shows a settings screen where the user grants notification access and picks which installed apps
 * may forward notifications, with a master switch that turns every app on or off at once. On
 * resume the app list is loaded asynchronously into appInfoList and the adapter, and a main-thread
 * poll checks the listener service connection every second until pause. The master switch and the
 * per-app rows are kept in step both ways: the switch listener rewrites and saves every app's
 * state, while onItemStateChanged and the load callback set the switch from areAllEnabled, raising
 * ignoreAllApplicationsToggle so the listener skips those programmatic changes. Optional arguments
 * restyle text, switches and the progress spinner in onCreateView.
 */
package com.garmin.android.gncs.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.garmin.android.gncs.GNCSApplicationInfo;
import com.garmin.android.gncs.GNCSListenerService;
import com.garmin.android.gncs.R;
import com.garmin.android.gncs.SmartNotificationsUtil;
import com.garmin.android.gncs.utils.FontCache;
import com.garmin.android.util.GNCSCoreUtil;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment to provide GNCS settings.
 */
public class GNCSOptOutSettingsFragment extends Fragment implements GNCSApplicationAdapter.ItemCallback {

    /**
     * Argument keys read in onCreateView; each int value defaults to 0 when absent, and 0 means
     * the layout's own styling is kept for that item.
     */
    public static final String EXTRA_PROGRESS_INDICATOR_RESOURCE_ID = "progressIndicatorResourceId";
    public static final String EXTRA_PROGRESS_INDICATOR_TINT_ID = "progressIndicatorTintId";
    public static final String EXTRA_TEXT_COLOR = "textColor";
    public static final String EXTRA_DISABLED_TEXT_COLOR = "disabledTextColor";
    public static final String EXTRA_SWITCH_THUMB_RESOURCE_ID = "switchThumbResourceId";
    public static final String EXTRA_SWITCH_TRACK_RESOURCE_ID = "switchTrackResourceId";
    public static final String EXTRA_SWITCH_THUMB_TINT_ID = "switchThumbTintId";
    public static final String EXTRA_SWITCH_TRACK_TINT_ID = "switchTrackTintId";
    public static final String EXTRA_TEXT_FONT = "textFont";
    public static final String EXTRA_HIDE_INSTRUCTIONS = "hideInstructions";

    public static Fragment newInstance() {
        // Passing false means no arguments bundle is set, so onCreateView skips all styling and
        // shows the instructions.
        return newInstance(false, -1, -1);
    }

    public static Fragment newInstance(boolean useProgressIndicator, int rid, int tid) {
        GNCSCoreUtil.tracelog("GNCSOptOutSettingsFragment.newInstance -> New Instance of fragment created. ");
        if (useProgressIndicator) {
            // The capacity of 3 matches the three entries put below; it is only a sizing hint.
            Bundle bundle = new Bundle(3);
            // onCreateView hides the instructions whenever this key is present, whatever byte is
            // stored, so fragments built with a progress indicator never show them.
            bundle.putByte(EXTRA_HIDE_INSTRUCTIONS, (byte) 0);
            bundle.putInt(EXTRA_PROGRESS_INDICATOR_RESOURCE_ID, rid);
            bundle.putInt(EXTRA_PROGRESS_INDICATOR_TINT_ID, tid);
            Fragment fragment = new GNCSOptOutSettingsFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else {
            return new GNCSOptOutSettingsFragment();
        }
    }

    /**
     * Application context captured in onAttach; used for resources and service checks, including
     * inside the loader callback.
     */
    private Context appContext;

    private ListView listView;

    /**
     * Backing list of loaded apps, shared by the loader callback, the master switch listener and
     * areAllEnabled; the master switch mutates its AppInfo entries in place and then refreshes the
     * adapter.
     */
    private final List<AppInfo> appInfoList = new ArrayList<>();
    private SwitchCompat allApplicationsSwitch;
    private View allApplicationsToggleContainer;
    private GNCSApplicationAdapter adapter;

    /**
     * One-shot flag: when true, the next master switch change event is treated as programmatic and
     * consumed without touching any app states.
     */
    private boolean ignoreAllApplicationsToggle = false;

    private ProgressBar progressBar;

    private View notificationAccess;
    private View notificationAccessHint;
    private SwitchCompat notificationAccessSwitch;

    /**
     * Last observed service connection state, used by the poller to act only on changes.
     */
    private boolean isNotificationServiceConnected = false;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Poll that runs every 1000 ms on the main thread; it refreshes the controls only when the
     * connection state differs from the last one seen, and stops rescheduling itself once the
     * fragment has no activity. onPause removes it and onResume posts it again.
     */
    private final Runnable notificationStatusChecker = new Runnable() {
        @Override
        public void run() {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            final boolean connected = GNCSListenerService.isServiceConnected();
            if (isNotificationServiceConnected != connected) {
                // The refresh reads the live state itself, so the stored flag is updated
                // afterwards only to detect the next transition.
                updateNotificationServiceStatus();
                isNotificationServiceConnected = connected;
            }
            mainThreadHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Fired both by user taps and by setChecked calls; programmatic calls that must not rewrite
     * app states raise ignoreAllApplicationsToggle first, and it is cleared here so exactly one
     * event is skipped.
     */
    private final CompoundButton.OnCheckedChangeListener allApplicationsSwitchListener = (buttonView, isChecked) -> {
        if (ignoreAllApplicationsToggle) {
            ignoreAllApplicationsToggle = false;
            return;
        }

        GNCSCoreUtil.tracelog("GNCSOptOutSettingsFragment.OnCheckedChangeListener -> Ignoring all applications.");
        // The adapter is null before onCreateView attaches it; in that case nothing is changed or
        // saved.
        GNCSApplicationAdapter appAdapter = (GNCSApplicationAdapter) listView.getAdapter();
        if (appAdapter != null) {
            // Each in-memory entry is updated and a parallel list of GNCSApplicationInfo is built
            // so all apps are saved in a single call, then the rows are redrawn from the updated
            // entries.
            List<GNCSApplicationInfo> appInfoListCopy = new ArrayList<>(appInfoList.size());
            for (AppInfo appInfo : appInfoList) {
                appInfo.enabled = isChecked;
                appInfoListCopy.add(new GNCSApplicationInfo(appInfo.packageName, isChecked));
            }
            GNCSSettings.getInstance().save(appInfoListCopy);
            appAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns true for an empty list, so with no apps loaded the master switch ends up checked.
     */
    private boolean areAllEnabled() {
        for (AppInfo appInfo : appInfoList) {
            if (!appInfo.enabled) {
                return false;
            }
        }
        return true;
    }

    private void showNotificationAccessNotAllowedDialog() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The dialog cannot be cancelled with back or outside taps; its only button finishes the
        // host activity.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("Notification Access Not Allowed")
                .setMessage("Unfortunately, notification access is not allowed on this device due to system limitations.")
                .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> activity.finish())
                .show();
    }

    /**
     * Shows a dialog informing the user that the notification service is in terminated state and
     * lets the user choose to launch the notification access settings page or not.
     */
    private void showNotificationAccessTerminatedDialog() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Unlike the not-allowed dialog, this one is cancelable and leaves the activity running;
        // the positive button opens the system notification listener settings.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.notification_access_terminated_popup_message)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Three states: access granted and service connected turns the access switch on and hides the
     * hint; access granted but not connected turns it off and shows the hint that opens the
     * terminated dialog; no access turns it off, hides the hint and disables the master switch and
     * all rows. No change listener is set on notificationAccessSwitch, so it only reflects the
     * state computed here.
     */
    private void updateNotificationServiceStatus() {
        final boolean isNotificationAccessEnabled = SmartNotificationsUtil.isNotificationAccessEnabled(appContext);
        final boolean isServiceConnected = GNCSListenerService.isServiceConnected();
        if (isNotificationAccessEnabled && isServiceConnected) {
            notificationAccessSwitch.setChecked(true);
            notificationAccessHint.setVisibility(View.GONE);
            allApplicationsToggleContainer.setEnabled(true);
            allApplicationsSwitch.setEnabled(true);
            adapter.setEnabled(true);
        } else if (isNotificationAccessEnabled) {
            notificationAccessSwitch.setChecked(false);
            notificationAccessHint.setVisibility(View.VISIBLE);
            allApplicationsToggleContainer.setEnabled(true);
            allApplicationsSwitch.setEnabled(true);
            adapter.setEnabled(true);
        } else {
            notificationAccessSwitch.setChecked(false);
            notificationAccessHint.setVisibility(View.GONE);
            allApplicationsToggleContainer.setEnabled(false);
            allApplicationsSwitch.setEnabled(false);
            adapter.setEnabled(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept as the application context so it stays valid when the hosting activity is detached.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SmartNotificationsUtil.notifyNotificationAccessRequired(getActivity(), true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GNCSCoreUtil.tracelog("GNCSOptOutSettingsFragment.OnCreateView -> Creating view ");
        View view = inflater.inflate(R.layout.fragment_gncs_settings, container, false);

        listView = view.findViewById(R.id.app_list);
        progressBar = view.findViewById(R.id.loading_spinner);

        notificationAccess = view.findViewById(R.id.notification_access);
        // Opens the system notification listener settings; the result shows up on the next
        // onResume refresh or when the poller sees the service connection change.
        notificationAccess.setOnClickListener(v -> {
            final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        });
        notificationAccessHint = view.findViewById(R.id.notification_access_hint);
        notificationAccessHint.setOnClickListener(v -> showNotificationAccessTerminatedDialog());
        notificationAccessSwitch = view.findViewById(R.id.service_state);

        allApplicationsSwitch = view.findViewById(R.id.all_applications_toggle_switch);
        allApplicationsSwitch.setOnCheckedChangeListener(allApplicationsSwitchListener);
        allApplicationsToggleContainer = view.findViewById(R.id.all_applications_toggle_container);
        // Tapping the row toggles the switch, which fires allApplicationsSwitchListener just like
        // a direct tap on the switch.
        allApplicationsToggleContainer.setOnClickListener(v -> allApplicationsSwitch.setChecked(!allApplicationsSwitch.isChecked()));

        // These zero defaults carry through to the adapter when no arguments were given, so the
        // list rows also keep their default styling.
        int textColor = 0;
        int disabledTextColor = 0;
        int switchThumbResourceId = 0;
        int switchTrackResourceId = 0;
        int switchThumbTintId = 0;
        int switchTrackTintId = 0;
        int indicatorTintId = 0;
        Typeface typeface = null;
        Bundle args = getArguments();
        if (args != null) {
            textColor = args.getInt(EXTRA_TEXT_COLOR, 0);
            String fontName = args.getString(EXTRA_TEXT_FONT, "");
            disabledTextColor = args.getInt(EXTRA_DISABLED_TEXT_COLOR, 0);
            switchThumbResourceId = args.getInt(EXTRA_SWITCH_THUMB_RESOURCE_ID, 0);
            switchTrackResourceId = args.getInt(EXTRA_SWITCH_TRACK_RESOURCE_ID, 0);
            switchThumbTintId = args.getInt(EXTRA_SWITCH_THUMB_TINT_ID, 0);
            switchTrackTintId = args.getInt(EXTRA_SWITCH_TRACK_TINT_ID, 0);
            indicatorTintId = args.getInt(EXTRA_PROGRESS_INDICATOR_TINT_ID, 0);

            // An empty font name, the default, keeps the layout's typeface; otherwise FontCache
            // supplies it and it is applied to the header texts here and to the rows via the
            // adapter.
            if (!fontName.isEmpty()) {
                final Context context = requireContext();
                typeface = FontCache.getTypeface(fontName, context);
            }

            TextView instructionsView = view.findViewById(R.id.instructions);
            instructionsView.setVisibility(args.containsKey(EXTRA_HIDE_INSTRUCTIONS)
                    ? View.GONE
                    : View.VISIBLE);

            TextView notificationAccessText = view.findViewById(R.id.notification_access_text);
            TextView allApplicationsText = view.findViewById(R.id.all_applications_text_view);
            if (typeface != null) {
                notificationAccessText.setTypeface(typeface);
                allApplicationsText.setTypeface(typeface);
                instructionsView.setTypeface(typeface);
            }

            // The same thumb and track resources and tints go to both header switches, and the
            // same ids reach the row switches through the adapter.
            if (switchThumbResourceId != 0) {
                notificationAccessSwitch.setThumbResource(switchThumbResourceId);
                allApplicationsSwitch.setThumbResource(switchThumbResourceId);
            }

            if (switchTrackResourceId != 0) {
                notificationAccessSwitch.setTrackResource(switchTrackResourceId);
                allApplicationsSwitch.setTrackResource(switchTrackResourceId);
            }

            if (switchThumbTintId != 0) {
                notificationAccessSwitch.setThumbTintList(AppCompatResources.getColorStateList(appContext, switchThumbTintId));
                allApplicationsSwitch.setThumbTintList(AppCompatResources.getColorStateList(appContext, switchThumbTintId));
            }

            if (switchTrackTintId != 0) {
                notificationAccessSwitch.setTrackTintList(AppCompatResources.getColorStateList(appContext, switchTrackTintId));
                allApplicationsSwitch.setTrackTintList(AppCompatResources.getColorStateList(appContext, switchTrackTintId));
            }

            // Custom spinner drawable and tint; newInstance(true, rid, tid) stores these two ids.
            int progressId = args.getInt(EXTRA_PROGRESS_INDICATOR_RESOURCE_ID, 0);
            if (progressId != 0) {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), progressId, null);
                progressBar.setIndeterminateDrawable(drawable);
            }
            if (indicatorTintId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(appContext, indicatorTintId);
                progressBar.setIndeterminateTintList(colorStateList);
            }
        }

        // Built after argument parsing so the rows share the header's colors, switch styling and
        // typeface.
        adapter = new GNCSApplicationAdapter(requireActivity(), this, textColor, disabledTextColor, switchThumbResourceId,
                switchTrackResourceId, switchThumbTintId, switchTrackTintId, typeface);
        listView.setAdapter(adapter);
        // Lets a keyboard or D-pad Enter press click the selected row; the event is consumed only
        // when a row is selected and its click reaches a listener.
        listView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                View selectedView = listView.getSelectedView();
                return selectedView != null && selectedView.performClick();
            }
            return false;
        });

        return view;
    }

    @Override
    public void onItemStateChanged() {
        final boolean checked = allApplicationsSwitch.isChecked();
        final boolean areAllEnabled = areAllEnabled();
        if (checked != areAllEnabled) {
            ignoreAllApplicationsToggle = true;
            allApplicationsSwitch.setChecked(areAllEnabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mainThreadHandler.removeCallbacks(notificationStatusChecker);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without access allowed, the dialog ends the screen and neither the app list load nor the
        // poll is started.
        if (!GNCSListenerService.isNotificationAccessAllowed(appContext)) {
            showNotificationAccessNotAllowedDialog();
            return;
        }

        // Load app list.
        progressBar.setVisibility(View.VISIBLE);
        GNCSCoreUtil.tracelog("GNCSOptOutSettingsFragment -> Loading application list ");

        // The callback may arrive after the fragment is gone, so it returns early when there is no
        // live activity; otherwise it replaces both the backing list and the adapter contents and
        // reveals the master switch row.
        AppListLoaderKt.loadApps(this.appContext, (List<AppInfo> infoList) -> {
            final Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            appInfoList.clear();
            appInfoList.addAll(infoList);
            allApplicationsToggleContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            adapter.clear();
            adapter.addAll(appInfoList);
            // Example: three apps, two enabled, switch currently checked; areAllEnabled is false,
            // the flag becomes true, and setChecked(false) fires the listener, which clears the
            // flag and leaves the two enabled apps unchanged.
            final boolean checked = allApplicationsSwitch.isChecked();
            final boolean areAllEnabled = areAllEnabled();
            // The flag is raised only when the switch is about to change state, the only case
            // where this setChecked fires the listener.
            ignoreAllApplicationsToggle = areAllEnabled != checked;
            allApplicationsSwitch.setChecked(areAllEnabled);

            // The callback's result is not used, so null is returned.
            return null;
        });

        // Refresh the controls now and record the connection state as the baseline, so the first
        // poll 1000 ms later reacts only to a real change.
        updateNotificationServiceStatus();
        isNotificationServiceConnected = GNCSListenerService.isServiceConnected();
        mainThreadHandler.postDelayed(notificationStatusChecker, 1000);
    }

}
