/*
 * Shows at most three of the newest ECG files from the "ecg_inbox" folder in the app files
 * directory, together with refresh, history and how-it-works buttons, and a hidden first-run state
 * until onboarding is done. onCreateView binds views by id and fails with the name of the first
 * missing view. It then sets up the list and observes the "ecg_analysis" table through
 * RoomLiveData with an EcgObserver. loadRecentEcgs shows each file as a pending-analysis record,
 * then hands the names and records to a ProfileListUpdater on a single-thread executor.
 * onViewCreated either reveals the screen or posts the onboarding action. onDestroyView cancels
 * the spinner and clears the binding, and onDestroy shuts down the executor.
 */
package com.renbeza.wellness.companion.navigation.fragments.health.ecg;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BackupUtils;
import unnamed.TimeSortKey;
import unnamed.DatabaseQueryDispatcher;
import unnamed.AppInvalidationTracker;
import unnamed.EcgClickListener;
import unnamed.EcgObserver;
import unnamed.EcgOnboardingAction;
import unnamed.EcgRecord;
import unnamed.Errors;
import unnamed.FilenameFilterFactory;
import unnamed.FragmentEcgBinding;
import unnamed.HistoryAdapter;
import unnamed.EcgDao;
import unnamed.ItemActionListener;
import unnamed.LiveDataContainer;
import unnamed.PreferenceStore;
import unnamed.ProfileListUpdater;
import unnamed.RoomLiveData;
import unnamed.ViewFinder;

public class EcgFragment extends Fragment {

    /**
     * Preference key read in both onCreateView and onViewCreated to decide whether onboarding
     * still has to run.
     */
    private static final String PREF_ECG_ONBOARDING_DONE = "ecgOnboardingDone2";
    /**
     * Set to null in onDestroyView, which makes loadRecentEcgs return early.
     */
    public FragmentEcgBinding binding;
    public PreferenceStore onboardingPrefs;
    /**
     * Window background color, restored on the root once onboarding is done.
     */
    public int backgroundColor;
    /**
     * One worker thread, so submitted list updates run one at a time in order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    public RecyclerView recyclerLatestEcg;
    public HistoryAdapter ecgAdapter;
    /**
     * Kept so onDestroyView can cancel the endless rotation.
     */
    public ObjectAnimator spinnerAnimator;

    public final void loadRecentEcgs() {
        // Returns early when the fragment is detached or its view is destroyed.
        if (!isAdded() || binding == null) return;

        File inbox = new File(requireContext().getFilesDir(), "ecg_inbox");

        File[] files = inbox.listFiles(new FilenameFilterFactory(3));
        // listFiles yields null when the folder is missing or cannot be read, which is treated as
        // no files.
        if (files == null) files = new File[0];

        // Sorted largest-first by the long key TimeSortKey(0) extracts.
        Arrays.sort(files, Comparator.comparingLong(new TimeSortKey(0)).reversed());

        List<EcgRecord> entries = new ArrayList<>();
        List<String> timestamps = new ArrayList<>();

        // Takes at most the first three files after sorting.
        for (int i = 0; i < Math.min(3, files.length); i++) {
            File file = files[i];

            String name = file.getName();

            // Strips the 7-character ".csv.gz" suffix, so "ecg_12345.csv.gz" becomes "ecg_12345".
            if (name.startsWith("ecg_") && name.endsWith(".csv.gz")) {
                name = name.substring(0, name.length() - 7);
            }


            // Removing every "ecg_" turns "ecg_12345" into 12345; any other name shape makes
            // parseLong throw NumberFormatException.
            long timestamp = Long.parseLong(name.replace("ecg_", ""));
            // Each new record starts with the pending-analysis title.
            String t = getString(R.string.ecg_pending_analysis_title);

            entries.add(new EcgRecord(name, file, timestamp, t));

            // Holds the stripped names, such as "ecg_12345", in the same order as entries.
            timestamps.add(name);
        }

        ecgAdapter.setItems(entries);
        recyclerLatestEcg.setAlpha(0f);
        recyclerLatestEcg.animate().alpha(1f).setDuration(180).start();

        // Hands the task the application context, which outlives this fragment.
        Context appContext = requireContext().getApplicationContext();
        ProfileListUpdater task = new ProfileListUpdater(this, appContext, timestamps, entries, 1);
        executor.submit(task);
    }

    /**
     * Disables the button and cycles the RotateDrawable level from 0 to 10000 once per second with
     * no end; it runs until onDestroyView cancels it. The button icon must be a RotateDrawable, or
     * the cast throws.
     */
    public final void startRefreshSpinner() {
        binding.btnRefresh.setClickable(false);

        spinnerAnimator = ObjectAnimator.ofInt((RotateDrawable) binding.btnRefresh.getIcon(), "level", 0, 10000);
        spinnerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        spinnerAnimator.setDuration(1000);
        spinnerAnimator.setInterpolator(new LinearInterpolator());
        spinnerAnimator.start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecg, container, false);

        // Bind the child views; the id of the first missing one is reported
        int missingId = R.id.btnHistory;
        MaterialButton btnHistory = (MaterialButton) ViewFinder.findChildById(view, R.id.btnHistory);
        if (btnHistory != null) {
            missingId = R.id.btnHowItWorks;
            MaterialButton btnHowItWorks = (MaterialButton) ViewFinder.findChildById(view, R.id.btnHowItWorks);
            if (btnHowItWorks != null) {
                missingId = R.id.btnRefresh;
                MaterialButton btnRefresh = (MaterialButton) ViewFinder.findChildById(view, R.id.btnRefresh);
                if (btnRefresh != null) {
                    missingId = R.id.recyclerLatestEcg;
                    RecyclerView recycler = (RecyclerView) ViewFinder.findChildById(view, R.id.recyclerLatestEcg);
                    if (recycler != null) {
                        binding = new FragmentEcgBinding((ConstraintLayout) view, btnHistory, btnHowItWorks, btnRefresh, recycler);

                        onboardingPrefs = new PreferenceStore(requireContext());
                        boolean onboardingDone = onboardingPrefs.getBoolean(PREF_ECG_ONBOARDING_DONE);
                        backgroundColor = requireContext().getColor(R.color.window_bg_color);
                        // Before onboarding, the root stays transparent on black until
                        // onViewCreated handles it.
                        if (!onboardingDone) {
                            binding.rootView.setAlpha(0f);
                            binding.rootView.setBackgroundColor(Color.BLACK);
                        }

                        recyclerLatestEcg = binding.recyclerLatestEcg;
                        recyclerLatestEcg.setLayoutManager(new LinearLayoutManager(getContext()));
                        ItemAnimator animator = recyclerLatestEcg.getItemAnimator();
                        // With change animations off, an item updated in place is redrawn without
                        // a crossfade.
                        if (animator instanceof SimpleItemAnimator) {
                            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                        }

                        // The adapter starts with an empty list, and loadRecentEcgs replaces its
                        // items.
                        ecgAdapter = new HistoryAdapter(
                                requireContext(),
                                new ArrayList<>(),
                                new ItemActionListener(2, this)
                        );
                        recyclerLatestEcg.setAdapter(ecgAdapter);

                        recyclerLatestEcg.setAlpha(0f);
                        recyclerLatestEcg.animate().alpha(1f).setDuration(180).start();

                        // Each button gets this fragment and its own code: 0 refresh, 1 history, 2
                        // how it works.
                        binding.btnRefresh.setOnClickListener(new EcgClickListener(this, 0));

                        binding.btnHistory.setOnClickListener(new EcgClickListener(this, 1));

                        binding.btnHowItWorks.setOnClickListener(new EcgClickListener(this, 2));

                        AppDb db = BackupUtils.getDatabase(requireContext());
                        EcgDao dao = db.getEcgDao();
                        // The cast to AppDb_Impl is what gives access to the invalidation tracker.
                        AppInvalidationTracker tracker = ((AppDb_Impl) dao.database).getInvalidationTracker();

                        // Observe changes of the analysis table
                        String[] tables = {"ecg_analysis"};
                        DatabaseQueryDispatcher query = new DatabaseQueryDispatcher(6);
                        // Table names are checked before the live data is built on them.
                        tracker.validateTableNames(tables);
                        LiveDataContainer liveDataContainer = tracker.liveDataContainer;
                        // The observer is tied to the view lifecycle, so updates stop when the
                        // view is destroyed.
                        new RoomLiveData(liveDataContainer.database, liveDataContainer, false, tables, query)
                                .observe(getViewLifecycleOwner(), new EcgObserver(this, 1));

                        return binding.rootView;
                    }
                }
            }
        }
        // Reached only when a lookup returns null; the message names the resource of that view.
        Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        // Clearing the binding makes later loadRecentEcgs calls do nothing.
        binding = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks that were already submitted finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Normally set in onCreateView; it is created here only if that step left it unset.
        if (onboardingPrefs == null) {
            onboardingPrefs = new PreferenceStore(requireContext());
        }

        boolean done = onboardingPrefs.getBoolean(PREF_ECG_ONBOARDING_DONE);
        // Once onboarding is done, the alpha and background hidden in onCreateView are restored.
        if (done && binding != null) {
            binding.rootView.setAlpha(1f);
            binding.rootView.setBackgroundColor(backgroundColor);
            return;
        }

        if (!done && binding != null && isAdded()) {
            // The tag check keeps a second onboarding fragment from being added, and post runs the
            // action after the current layout pass.
            if (getParentFragmentManager().findFragmentByTag("ecg_onboarding") == null) {
                binding.rootView.post(new EcgOnboardingAction(this, 3));
            }
        }
    }
}
