/*
 * Builds the settings screen in onCreateView. It wires click listeners to the profile,
 * permissions, support, store, backup and restore buttons, restores the saved model mode into one
 * spinner, builds the language spinner from a string array, and sets the developer switches from
 * flags read from EcgSignalUtils. Each restored value is applied before its listener is attached,
 * except on the model spinner, where the ready flag is cleared first. The watch client fetched
 * here is started in onStart and stopped in onStop, and onDestroyView cancels the backup
 * controller and shuts down the executors of both controllers before dropping them.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renbeza.wellness.companion.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AgreeCheckedListener;
import unnamed.CodedWriter;
import unnamed.DelayedActionRunnable;
import unnamed.DeveloperToggleListener;
import unnamed.DocumentClickListener;
import unnamed.EcgModelModeSelectedListener;
import unnamed.EcgSignalUtils;
import unnamed.FragmentHolder;
import unnamed.LanguageOption;
import unnamed.LanguageSelectedListener;
import unnamed.LocaleLock;
import unnamed.LoggerToggleListener;
import unnamed.NetworkClient;
import unnamed.PreferenceStore;
import unnamed.RestoreBackupController;
import unnamed.SettingsClickListener;
import unnamed.SettingsObserver;

public class SettingsFragment extends Fragment {

    public FragmentActivity hostActivity;
    public Context appContext;
    public TextView languageLabel;
    public Spinner languageSpinner;
    public NetworkClient watchClient;
    public View rootView;
    public PreferenceStore prefs;
    public String deviceLanguage;
    public boolean spareFlag = false;

    public FragmentHolder backupController;
    public RestoreBackupController restoreController;
    public final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds LanguageOption entries in the same order as the language spinner's labels, so a
     * spinner position indexes this list directly.
     */
    public ArrayList languageOptions;
    public Spinner xaiModelSpinner;
    public boolean modelSpinnerReady = false;
    public ImageButton infoButton;

    /**
     * Opens the store listing through the market: scheme first; if no installed app handles it,
     * startActivity throws ActivityNotFoundException and the same listing is opened as a web page
     * instead. Only that exception is caught, and both intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    public final void openStorePage() {
        try {
            Intent marketIntent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.app")
                    );
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent, null);
        } catch (ActivityNotFoundException e) {
            Intent webIntent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                    );
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent, null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        View v = rootView.getRootView();

        hostActivity = getActivity();
        appContext = getContext();

        languageSpinner = v.findViewById(R.id.spinner_language);
        languageLabel = v.findViewById(R.id.languageLabel);

        deviceLanguage = Locale.getDefault().getLanguage();
        // A device language containing "en" shows only the English language name; any other
        // language, such as "fr", shows the English name, the split string and the language string
        // joined together.
        String labelToSet = deviceLanguage.contains("en") ? (getString(R.string.language_en)) : (getString(R.string.language_en) + getString(R.string.split) + getString(R.string.language));

        languageLabel.setText(labelToSet);

        // Each button gets its own SettingsClickListener holding this fragment; across these eight
        // buttons the integer argument takes each value from 0 to 7 once.
        v.findViewById(R.id.manage_profiles_btn).setOnClickListener(new SettingsClickListener(this,6));

        v.findViewById(R.id.permissions_btn).setOnClickListener(new SettingsClickListener(this,7));

        v.findViewById(R.id.support_btn).setOnClickListener(new SettingsClickListener(this,0));

        v.findViewById(R.id.profile_btn).setOnClickListener(new SettingsClickListener(this,1));

        v.findViewById(R.id.playstore_btn).setOnClickListener(new SettingsClickListener(this,2));

        v.findViewById(R.id.github).setOnClickListener(new SettingsClickListener(this,3));

        v.findViewById(R.id.backupBtn).setOnClickListener(new SettingsClickListener(this,4));

        v.findViewById(R.id.restoreBtn).setOnClickListener(new SettingsClickListener(this,5));

        CodedWriter updateCallback = new CodedWriter(3,this);
        // Both controllers are created with this view and released in onDestroyView.
        backupController = new FragmentHolder(this, updateCallback);

        PreferenceStore sharedPref = new PreferenceStore(5,this);
        restoreController = new RestoreBackupController(this, sharedPref);

        xaiModelSpinner = v.findViewById(R.id.spinner_xai_model);
        infoButton = v.findViewById(R.id.btnInfo);

        String[] modeShortLabels = new String[] {
                getString(R.string.xai_model_auto_short),
                getString(R.string.xai_model_balanced_short),
                getString(R.string.xai_model_battery_saver_short),
                getString(R.string.xai_model_max_accuracy_short)
        };

        String[] modeLongLabels = new String[] {
                getString(R.string.xai_model_auto),
                getString(R.string.xai_model_balanced),
                getString(R.string.xai_model_battery_saver),
                getString(R.string.xai_model_max_accuracy)

        };

        ArrayAdapter<String> modeAdapter =
                new ArrayAdapter<>(requireContext(), R.layout.row_spinner_item, modeShortLabels);

        modeAdapter.setDropDownViewResource(R.layout.row_spinner_item);
        // This call replaces the dropdown layout set on the line above, so open dropdown rows use
        // the platform's simple_spinner_dropdown_item while the closed spinner uses
        // row_spinner_item.
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        xaiModelSpinner.setAdapter(modeAdapter);

        PreferenceStore ecgPrefs = new PreferenceStore(requireContext());

        String saved = EcgSignalUtils.readModelMode(ecgPrefs);

        // A null mode is treated as empty and falls through to index 0; otherwise it is trimmed
        // and lowercased with Locale.US so the match does not depend on the device locale's case
        // rules.
        if (saved == null) {
            saved = "";
        }
        else {
            saved = saved.trim().toLowerCase(Locale.US);
        }

        int savedIdx;

        // Indices follow the label arrays: "fp16" gives 1 (balanced), "int8" gives 2 (battery
        // saver), "fp32" gives 3 (max accuracy) and anything else gives 0 (auto); a stored " FP16
        // " therefore maps to 1.
        switch (saved) {
            case "fp16":
                savedIdx = 1;
                break;
            case "fp32":
                savedIdx = 3;
                break;
            case "int8":
                savedIdx = 2;
                break;
            default:
                savedIdx = 0;
                break;
        }

        modelSpinnerReady = false;

        xaiModelSpinner.setOnItemSelectedListener(new EcgModelModeSelectedListener(this,ecgPrefs));

        xaiModelSpinner.setSelection(savedIdx, false); // no callback during restore

        // post() queues the runnable on the main thread, so it runs only after this method returns
        // and after the selection above has been applied.
        xaiModelSpinner.post(new DelayedActionRunnable(25,this));

        // The info listener receives both label arrays, and index i in each refers to the same
        // mode.
        infoButton.setOnClickListener(new DocumentClickListener(this,modeShortLabels,modeLongLabels,4));

        watchClient = NetworkClient.getInstance(appContext);

        // Observed with the view's lifecycle owner, so the observer follows the view rather than
        // the fragment and is registered again on each onCreateView.
        watchClient.state.observe(getViewLifecycleOwner(), new SettingsObserver(this,2));

        prefs = new PreferenceStore(appContext);

        // The tags come from the system configuration, not the app's, so they reflect the device
        // setting; toLanguageTags() joins them with commas, such as "fr-FR,en-US", and that text
        // replaces XX in the first entry.
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();

        Object localeLock = LocaleLock.lock;

        final String codes = locales.toLanguageTags();

        String[] langs = appContext.getResources().getStringArray(R.array.languages_array);

        languageOptions = new ArrayList<>();

        String deviceText = "";

        // The device-language suffix is added only when the device language does not contain "en";
        // otherwise the " (YYY)" placeholder is removed.
        if(!deviceLanguage.contains("en")) {
            deviceText = " (" + getString(R.string.device_language) + ")";
        }

        // Fill placeholders
        langs[0] = langs[0].replace("XX", codes).replace(" (YYY)", deviceText);

        // ==== BUILD ARRAY + POPULATE languageOptions DIRECTLY ====
        String[] adapterLabels = new String[langs.length];
        // Every entry must contain '~' in the form CODE:xx~Label, or parts[1] throws;
        // "CODE:de~Deutsch" gives code "de" and label "Deutsch".
        for (int i = 0; i < langs.length; i++) {
            String item = langs[i];

            // Format: "CODE:xx~Label"
            String[] parts = item.split("~");
            String code = parts[0].replace("CODE:", ""); // strip CODE:
            String label = parts[1];

            // Labels and options are filled at the same index, so spinner positions line up with
            // languageOptions.
            adapterLabels[i] = label;

            // Add directly into options list
            LanguageOption entry = new LanguageOption();
            entry.code = code;
            entry.label = label;
            languageOptions.add(entry);
        }
        // ==== END BUILD ====

        // Spinner adapter (using labels only)
        ArrayAdapter<String> adapter = new ArrayAdapter<>(appContext,
                R.layout.row_spinner_item,
                adapterLabels);

        adapter.setDropDownViewResource(R.layout.row_spinner_item);

        languageSpinner.setAdapter(adapter);

        // Restore the saved language label
        String selectedLabel = prefs.getString("languageLabel");

        // Boolean check if label is empty or just whitespace
        boolean labelBlank = true;
        // The loop walks code points rather than chars and stays true for an empty string, so
        // empty and whitespace-only labels both fall back to the device label.
        int length = selectedLabel.length();

        for (int cp, i = 0; i < length; i+= Character.charCount(cp)) {
            cp = selectedLabel.codePointAt(i);
            if (!Character.isWhitespace(cp)) {
                labelBlank = false;
                break;
            }
        }

        if (labelBlank) {
            selectedLabel = getString(R.string.device_label);
        }

        // The first option whose label contains the saved label wins; with no match, position 0 is
        // kept, which is the entry filled with the device's tags.
        int preselectedIndex = 0;

        for (int i = 0; i < languageOptions.size(); i++) {
            if (((LanguageOption) languageOptions.get(i)).label.contains(selectedLabel)) {
                preselectedIndex = i;
                break;
            }
        }

        languageSpinner.setSelection(preselectedIndex);

        // Attached after setSelection and given the starting index and label.
        languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this,preselectedIndex, selectedLabel));

        // --- Developer options ---
        SwitchCompat switchEnableDeveloper = v.findViewById(R.id.switchEnableDeveloper);
        SwitchCompat switchEnableLogger    = v.findViewById(R.id.switchEnableLogger);
        SwitchCompat switchEnableDummy     = v.findViewById(R.id.switchEnableDummy);

        LinearLayout loggingContainer = v.findViewById(R.id.loggingContainer);
        LinearLayout dummyUiContainer = v.findViewById(R.id.dummyUiContainer);

        // The same flag also decides below whether the logging and dummy containers are visible.
        boolean devEnabledNow = EcgSignalUtils.isReady();
        switchEnableDeveloper.setChecked(devEnabledNow);

        switchEnableDeveloper.setOnCheckedChangeListener(new DeveloperToggleListener(this, loggingContainer, dummyUiContainer, switchEnableLogger, switchEnableDummy));

        // Reflect current state (do not trigger callbacks incorrectly)
        boolean loggerStateNow = EcgSignalUtils.sessionStarted && EcgSignalUtils.loggingEnabled;

        // Each switch is set before its listener is attached, so restoring its state does not run
        // that listener; the logger switch is on only when a session has started and logging is
        // enabled.
        switchEnableLogger.setChecked(loggerStateNow);

        loggingContainer.setVisibility(devEnabledNow ? View.VISIBLE : View.GONE);

        // Handle toggle changes
        switchEnableLogger.setOnCheckedChangeListener(new LoggerToggleListener(this,switchEnableLogger));

        // The dummy switch likewise needs a started session, together with modelLoaded.
        boolean dummyStateNow = EcgSignalUtils.sessionStarted && EcgSignalUtils.modelLoaded;

        switchEnableDummy.setChecked(dummyStateNow);

        dummyUiContainer.setVisibility(devEnabledNow ? View.VISIBLE : View.GONE);

        switchEnableDummy.setOnCheckedChangeListener(new AgreeCheckedListener(4,this));

        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Paired with stopListening in onStop; watchClient is assigned in onCreateView, which runs
        // before onStart.
        watchClient.startListening();
        watchClient.refresh();
    }

    @Override
    public final void onStop() {
        watchClient.stopListening();

        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // Always null-out both
        if (backupController != null) {
            // The backup work is cancelled before its executor is shut down; shutdown() lets
            // queued tasks finish but accepts no new ones.
            backupController.cancel();
            backupController.executor.shutdown();
            backupController = null;
        }

        if (restoreController != null) {
              // The restore controller gets no cancel call here; its executor is only shut down.
              restoreController.executor.shutdown();
            restoreController = null;
        }

        // Dropping the reference lets the destroyed view be collected while the fragment instance
        // lives on.
        rootView = null;

        super.onDestroyView();
    }
}
