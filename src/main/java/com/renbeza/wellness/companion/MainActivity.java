/*
 * Decides at creation whether setup is finished: it reads the stored onboarding stage name from a
 * preference store, and unless that name matches stage 8 it launches the onboarding activity with
 * the name as an extra; otherwise it builds the main layout. Once views exist, a floating-button
 * menu lets the user pick a theme mode, which is saved to shared preferences and applied, and a
 * tap outside the main button collapses the menu. Each start and each resume asks the Play app
 * update client for update info. Stop and destroy both release the update manager. A denied
 * request with code 1000 shows a dialog explaining the permission is required.
 */
package com.renbeza.wellness.companion;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.boarding.OnBoardingActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import unnamed.ViewFinder;
import unnamed.ThemeModes;
import unnamed.Dispatcher;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.DelayedActionRunnable;
import unnamed.UpdateCheckListener;
import unnamed.AlertDialogBuilder;
import unnamed.CodedWriter;
import unnamed.ResultLauncher;
import unnamed.PreferenceStore;
import unnamed.UpdateManager;
import unnamed.ConnectionHolder;
import unnamed.WrapperHolder;
import unnamed.SyntheticHelpers;
import unnamed.BaseActivity;
import unnamed.ItemActionListener;
import unnamed.RecordingData;
import unnamed.DialogClickListener;
import unnamed.ResultHandler;
import unnamed.DialogOptionListener;
import unnamed.FabClickListener;
import unnamed.PurchaseHandler;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    /**
     * Set to true only at the end of setupViews; volatile so a read from another thread sees the
     * write.
     */
    public volatile boolean viewsReady = false;
    /**
     * Built before super.onCreate; its target is read as a PreferenceStore holding string values
     * under keys such as "onboarding_version" and "app_stage".
     */
    public WrapperHolder settingsStore;
    /**
     * Stays null until setupViews finds every required view, and that null check is what keeps the
     * layout from being inflated twice.
     */
    public RecordingData binding;

    /**
     * Dereferenced without a null check by onStart, onResume, onStop and onDestroy, so it has to
     * be assigned in onCreate.
     */
    public UpdateManager appUpdateManager;
    public CodedWriter splashScreen;

    public FloatingActionButton fabAuto, fabNight, fabDay, fabMode;
    public TextView activeThemeView;

    /**
     * Cleared by hideFabMenu and read by dispatchTouchEvent, which only hit-tests taps while it is
     * true.
     */
    public boolean fabMenuOpen = false;

    /**
     * Created as a field initializer, so it already exists when onCreate uses it to start
     * onboarding.
     */
    public final ResultLauncher onboardingLauncher = h(new ResultContract(3), new ResultHandler(this));

    @Override
    public final void onDestroy() {
        super.onDestroy();
        appUpdateManager.release();
    }

    @Override
    public final void onCreate(Bundle s) {
        // Set up before super.onCreate
        splashScreen = new CodedWriter(this);
        ((PurchaseHandler) splashScreen.d).b();

        // Created before super.onCreate so that the stage checks further down can read from it.
        settingsStore = new WrapperHolder(this, 29);

        super.onCreate(s);

        appUpdateManager = new UpdateManager(this);  // must be initialized before onResume

        ((PurchaseHandler) splashScreen.d).f(new ResultHandler(this));
        ((PurchaseHandler) splashScreen.d).g(new Dispatcher(24, this));


        // --- Onboarding version check ---
        // Read the last known onboarding version from the persistent store.
        String storedVersion = ((PreferenceStore) settingsStore.target).getValue("onboarding_version");
        int lastOnboardingVersionInPrefs;
        // A missing value and one that fails to parse both count as version 0; for example, "abc"
        // gives 0.
        if (storedVersion != null) {
            try {
                lastOnboardingVersionInPrefs = Integer.parseInt(storedVersion);
            } catch (Exception e) {
                lastOnboardingVersionInPrefs = 0;
            }
        } else {
            lastOnboardingVersionInPrefs = 0;
        }
        // Any stored version below 4 is overwritten with "4", so later launches find 4 and skip
        // this block.
        if (lastOnboardingVersionInPrefs < 4) {
            String currentStageId = ((PreferenceStore) settingsStore.target).getValue("app_stage");

            if (currentStageId != null) {
                for (int stage : SyntheticHelpers.values(8)) {
                    if (SyntheticHelpers.name(stage).equals(currentStageId)) {
                        break;
                    }
                }
            }

            ((PreferenceStore) settingsStore.target).putValue("onboarding_version", String.valueOf(4));
        }

        // --- Continue with rest of onboarding check ---
        String storedStageId = ((PreferenceStore) settingsStore.target).getValue("app_stage");
        // Stays 1 when app_stage is missing or matches no name from SyntheticHelpers.values(8).
        int initialStage = 1;  // Default stage
        // The stored name is compared with SyntheticHelpers.name of each code from values(8), and
        // the first match wins; a name equal to name(8) gives 8 and skips onboarding.
        if (storedStageId != null) {
            for (int candidate : SyntheticHelpers.values(8)) {
                if (SyntheticHelpers.name(candidate).equals(storedStageId)) {
                    initialStage = candidate;
                    break;
                }
            }
        }

        // Any stage other than 8 sends the user to onboarding, and setupViews is not called on
        // this path.
        if (initialStage != 8) { // 8: setup complete
            // Stage 1, which is also the fallback for a missing or unknown name, shows no toast. A
            // fresh launch therefore goes to onboarding silently, while a half-finished setup is
            // told to complete it.
            if (initialStage != 1) {
                Toast.makeText(MainActivity.this, getString(R.string.please_complete_setup_to_use_app), Toast.LENGTH_SHORT).show();
            }

            // Determine the correct stage to start onboarding from
            int resumeStage = 1;  // Default start
            // The same name lookup runs again on a fresh read, so resumeStage equals initialStage
            // unless the store changed in between.
            String savedStageId = ((PreferenceStore) settingsStore.target).getValue("app_stage");

            if (savedStageId != null) {
                // Attempt to find the stage by its ID
                for (int stageCode : SyntheticHelpers.values(8)) {
                    if (SyntheticHelpers.name(stageCode).equals(savedStageId)) {
                        resumeStage = stageCode;
                        break;
                    }
                }
            }

            // Create the intent and add the stage as an extra
            Intent onboardingIntent = new Intent(MainActivity.this, OnBoardingActivity.class);
            // The stage travels by name, and OnBoardingActivity maps it back with the same
            // SyntheticHelpers.name match.
            onboardingIntent.putExtra("start_stage", SyntheticHelpers.name(resumeStage));
            // onCreate ends after this launch without building the main views.
            onboardingLauncher.a(onboardingIntent);
        } else {
            // Device already set up -> go straight to app entry point
            setupViews();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Collapse the menu when the tap lands outside the main FAB
        if (event.getAction() == MotionEvent.ACTION_DOWN && fabMenuOpen) {
            // fabAuto's on-screen rectangle is tested against raw screen coordinates, so both
            // sides use the same coordinate space; a tap inside it leaves the menu open.
            Rect buttonRect = new Rect();
            fabAuto.getGlobalVisibleRect(buttonRect);

            if (!buttonRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                hideFabMenu();
            }
        }
        // The event is always passed on, so the tap that collapses the menu still reaches the view
        // under it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only the three option buttons fade to alpha 0 and slide back to translationY 0; fabAuto is
     * left untouched and the label is removed from layout.
     */
    public final void hideFabMenu() {
        fabMenuOpen = false;
        activeThemeView.setVisibility(View.GONE);

        fabNight.animate().translationY(0).alpha(0f);
        fabDay.animate().translationY(0).alpha(0f);
        fabMode.animate().translationY(0).alpha(0f);
    }

    public final void applyTheme(String modeId) {
        // The id is normalized before the comparison, so the check, the saved value and
        // currentTheme all use the same form.
        modeId = ThemeModes.normalizeThemeMode(modeId);
        refreshUi();
        // Picking the mode that is already active only closes the menu; nothing is written or
        // reapplied.
        if (modeId.equals(currentTheme)) {
            hideFabMenu();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The mode is saved under "AppThemeMode" in the private "sharedPrefs" file, the same file
        // App reads its startup flags from. apply() writes to disk asynchronously.
        prefs.edit().putString("AppThemeMode", ThemeModes.normalizeThemeMode(modeId)).apply();
        currentTheme = modeId;
        ThemeModes.applyThemeMode(currentTheme);

        // The label is only updated once setupViews has assigned it.
        if (activeThemeView != null) {
            activeThemeView.setText(getString(R.string.active_theme_format, ThemeModes.themeModeLabel(this, currentTheme)));
        }

        refreshUi();
        hideFabMenu();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Notification permission denied: tell the user it is required
        if (requestCode == 1000 && (grantResults.length == 0 || grantResults[0] != 0)) {
            // A denial is either an empty result array, which happens when the request is
            // interrupted, or a first result other than 0 (PackageManager.PERMISSION_GRANTED).
            // Only request code 1000 is handled.
            String title = getString(R.string.permission_required_title);
            String message = getString(R.string.post_notifications_permission_required_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            // The dialog is not cancelable, so it can only be closed with the OK button.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.common_ok, new DialogClickListener());
            builder.create().show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Each start asks the client for fresh AppUpdateInfo. Nothing is queried when the manager
        // is disabled or has no client.
        UpdateManager manager = appUpdateManager;
        WrapperHolder callback = new WrapperHolder(23, this);
        if (!manager.isDisabled()) {
            AppUpdateManager client = (AppUpdateManager) manager.updateClient;
            if (client != null) {
                try {
                    Task<AppUpdateInfo> task = client.getAppUpdateInfo();
                    UpdateCheckListener listener = new UpdateCheckListener(manager, this, callback, 1);
                    // Success is delivered on the main thread, and failure goes to a Dispatcher
                    // that wraps the same callback object.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                    task.addOnFailureListener(new Dispatcher(20, callback));
                } catch (Throwable e) {
                    // Throwables from starting the query are logged and dropped, so onStart still
                    // completes.
                    UpdateManager.logError(e);
                }
            }
        }
    }


    @Override
    public final void onStop() {
        super.onStop();
        // The manager is also released in onDestroy, so both calls run when the activity is
        // stopped and then destroyed.
        appUpdateManager.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called every time MainActivity comes to foreground.
        UpdateManager manager = appUpdateManager;
        // Each resume starts two separate update queries on the same manager, each with its own
        // success listener and failure Dispatcher.
        ConnectionHolder connectionHolder = new ConnectionHolder(24, this);
        if (!manager.isDisabled()) {
            AppUpdateManager client = (AppUpdateManager) manager.updateClient;
            if (client != null) {
                try {
                    Task<AppUpdateInfo> task = client.getAppUpdateInfo();
                    ItemActionListener listener = new ItemActionListener(4, connectionHolder);
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                    task.addOnFailureListener(new Dispatcher(21, connectionHolder));
                } catch (Throwable e) {
                    UpdateManager.logError(e);
                }
            }
        }

        // This second query drops throwables without logging them, unlike the first one, which
        // logs.
        UpdateManager secondManager = appUpdateManager;
        if (!secondManager.isDisabled()) {
            AppUpdateManager client = (AppUpdateManager) secondManager.updateClient;
            if (client != null) {
                try {
                    Task<AppUpdateInfo> task = client.getAppUpdateInfo();
                    ResultCallback callback = new ResultCallback(secondManager, 3, this);
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
                    task.addOnFailureListener(new Dispatcher(22));
                } catch (Throwable e) {
                    // Ignored
                }
            }
        }
    }

    /** Inflates the main layout once, then shows it. */
    public final void setupViews() {
        // The labeled block lets a complete lookup break out to the shared tail, while any missing
        // view falls through to the failure call.
        setup:
        if (binding == null) {
            View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
            // id is updated before each lookup so that, on failure, it names the first missing
            // view; for example, if fabDay is absent the message names R.id.fabDay.
            int id = R.id.activeTheme;
            TextView activeTheme = (TextView) ViewFinder.findChildById(view, R.id.activeTheme);
            if (activeTheme != null) {
                id = R.id.fabAuto;
                FloatingActionButton fabAuto = (FloatingActionButton) ViewFinder.findChildById(view, R.id.fabAuto);
                if (fabAuto != null) {
                    id = R.id.fabDay;
                    FloatingActionButton fabDay = (FloatingActionButton) ViewFinder.findChildById(view, R.id.fabDay);
                    if (fabDay != null) {
                        id = R.id.fabMode;
                        FloatingActionButton fabMode = (FloatingActionButton) ViewFinder.findChildById(view, R.id.fabMode);
                        if (fabMode != null) {
                            id = R.id.fabNight;
                            FloatingActionButton fabNight = (FloatingActionButton) ViewFinder.findChildById(view, R.id.fabNight);
                            if (fabNight != null) {
                                CoordinatorLayout rootView = (CoordinatorLayout) view;
                                id = R.id.nav_host_main;
                                FragmentContainerView nav_host_main = (FragmentContainerView) ViewFinder.findChildById(view, R.id.nav_host_main);
                                // nav_host_main and title are only checked for presence; neither
                                // one is kept in binding.
                                if (nav_host_main != null) {
                                    id = R.id.title;
                                    TextView title = (TextView) ViewFinder.findChildById(view, R.id.title);
                                    if (title != null) {
                                        binding = new RecordingData(rootView, activeTheme, fabAuto, fabDay, fabMode, fabNight);

                                        setContentView(rootView);

                                        // Only on API level 36 and above are insets for the
                                        // mainActivity view handled by a Dispatcher.
                                        if (Build.VERSION.SDK_INT >= 36) {
                                            View root = findViewById(R.id.mainActivity);
                                            if (root != null) {
                                                ViewCompat.setOnApplyWindowInsetsListener(root, new Dispatcher(25));
                                            }
                                        }
                                        NavHostFragment mainHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
                                        if (mainHost != null) {
                                            mainHost.getNavController();
                                        }

                                        //Also set up references to views and listeners here
                                        this.fabAuto = binding.fabAuto;
                                        activeThemeView = binding.activeTheme;

                                        activeThemeView.setText(getString(R.string.active_theme_format, ThemeModes.themeModeLabel(this, currentTheme)));

                                        this.fabNight = binding.fabNight;
                                        this.fabDay = binding.fabDay;
                                        this.fabMode = binding.fabMode;

                                        // --- Click listeners ---
                                        this.fabMode.setOnClickListener(new FabClickListener(this, 0));

                                        this.fabDay.setOnClickListener(new FabClickListener(this, 1));

                                        this.fabNight.setOnClickListener(new FabClickListener(this, 2));

                                        this.fabAuto.setOnClickListener(new FabClickListener(this, 3));

                                        break setup;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // On failure binding stays null, the window is not set opaque and viewsReady stays
            // false, so a later call tries the inflation again.
            Dispatcher.fail("Missing required view with ID: " + view.getResources().getResourceName(id));
            return;
        }
        // This point is reached right after a successful inflation and also on any later call when
        // binding already exists.
        getWindow().getDecorView().setAlpha(1f);
        viewsReady = true;
        // Posting to the root view's message queue defers the runnable until the current
        // main-thread work, including this setup, has finished.
        binding.root.post(new DelayedActionRunnable(17, this));
    }

    /**
     * Builds the dialog against the given activity. The two DialogOptionListener instances differ
     * only in their index: 1 for the restart option and 0 for the later option.
     */
    public static void showUpdateReadyDialog(MainActivity activity) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.o(R.string.update_ready_title);
        builder.k(R.string.update_ready_message);
        builder.m(R.string.restart, new DialogOptionListener(activity, 1));
        builder.l(R.string.later, new DialogOptionListener(activity, 0));
        builder.h();
    }
}
