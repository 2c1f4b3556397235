/*
 * Lists ECG recording files from the app's "ecg_inbox" directory and shows them in a RecyclerView
 * that can be narrowed by date, classification label, profile or note text. reloadFiles turns each
 * file into a record keyed by its normalized name, renders the list at once through
 * rebuildEntries, then hands the keys and records to a ScanTask on a single-thread executor.
 * rebuildEntries fills entriesByKey with display data for each record, and applyFilter checks that
 * data against the current FilterState before passing the surviving records to the adapter and
 * updating the banner and title. The profile helpers read entity fields by reflection to build
 * display names.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.db.AppDb_Impl;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.CacheEntryKey;
import unnamed.AnalysisRecord;
import unnamed.AnalysisTextFormatter;
import unnamed.DatabaseQueryDispatcher;
import unnamed.EcgAnalysis;
import unnamed.EcgRecord;
import unnamed.FileComparator;
import unnamed.FilenameFilterFactory;
import unnamed.FilterState;
import unnamed.HistoryAdapter;
import unnamed.ItemActionListener;
import unnamed.ProfileEntity;
import unnamed.ScanTask;
import unnamed.TimeoutTask;

public class EcgHistoryActivity extends BaseActivity {

    /**
     * Mode 0 turns filtering off. applyFilter treats modes 1 to 4 as date, classification, profile
     * and notes filters. Any other nonzero mode keeps each record that has an entry, hides the
     * banner and still shows the filtered-count title.
     */
    public static final int FILTER_NONE = 0;

    /**
     * The list is given to the adapter when it is built; updates then go through
     * adapter.submitItems rather than through this list.
     */
    public final ArrayList<Object> adapterItems = new ArrayList<>();
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;
    public View filterBanner;
    public TextView filterSummary;
    public TextView historyTitleView;
    public ExecutorService executor;

    /**
     * Holds the full unfiltered set from the last rebuildEntries call, in file-sort order.
     * applyFilter iterates it, and its size is the total shown in the title.
     */
    public final ArrayList<EcgRecord> records = new ArrayList<>();
    /**
     * Holds display data per normalized key and is cleared and refilled on every rebuildEntries
     * call; any active filter drops a record whose key has no entry here.
     */
    public final HashMap<String, CacheEntryKey> entriesByKey = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean scanning = false;
    public boolean loaded = false;
    public long lastUpdate = 0L;

    /**
     * Copies of the lists built by the last reload, separate from the list objects passed to
     * rebuildEntries and ScanTask.
     */
    public ArrayList<EcgRecord> allFiles = new ArrayList<>();
    public ArrayList<String> allNames = new ArrayList<>();

    /**
     * Starts with no filter, time 0 and null text and label, so the first render shows every
     * record.
     */
    public FilterState filter = new FilterState(FILTER_NONE, 0L, null, null);

    /**
     * Removed from mainHandler on destroy and when a reload finds no files, so it cannot run once
     * there is nothing to scan.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask(6, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_history_fragment);

        // A single thread runs scan tasks from successive reloads one at a time, in the order they
        // were submitted; onDestroy shuts it down.
        executor = Executors.newSingleThreadExecutor();

        historyTitleView = findViewById(R.id.historyTitle);

        // All buttons share one listener class and are told apart by the integer codes 0 to 4.
        findViewById(R.id.btnBack).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.btnFilter).setOnClickListener(new ButtonClickListener(this, 1));
        filterBanner = findViewById(R.id.filterBanner);
        filterSummary = findViewById(R.id.tvFilterSummary);
        View clearFilterButton = findViewById(R.id.btnClearFilter);

        // The clear-filter and clear-all buttons are null-checked because the layout may lack
        // them; the back, filter and scan buttons are used without a check.
        if (clearFilterButton != null) {
            clearFilterButton.setOnClickListener(new ButtonClickListener(this, 2));
        }

        findViewById(R.id.btnScanAll).setOnClickListener(new ButtonClickListener(this, 3));

        View clearAllButton = findViewById(R.id.btnClearAll);

        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new ButtonClickListener(this, 4));
        }

        recyclerView = findViewById(R.id.recyclerHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HistoryAdapter(this, adapterItems, new ItemActionListener(3, this));
        recyclerView.setAdapter(adapter);

        // Fades the list in over 180 ms; applyFilter repeats this fade when preserveLast is true.
        recyclerView.setAlpha(0f);
        recyclerView.animate().alpha(1f).setDuration(180).start();

        // onResume also calls reloadFiles, and it follows onCreate in the lifecycle, so the inbox
        // is listed twice on first display.
        reloadFiles(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Clears the flag and the pending timeout before shutdownNow cancels queued scan tasks and
        // interrupts a running one.
        scanning = false;
        mainHandler.removeCallbacks(timeoutTask);

        if (executor != null) {
            executor.shutdownNow();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        reloadFiles(false);
    }

    /**
     * Profile 0 is the main profile, and any other id gets a numbered label; for example, 7 is
     * formatted into profile_number_fmt.
     */
    public final String getProfileLabel(long profileId) {
        if (profileId == 0L) {
            return getString(R.string.main_profile);
        } else {
            return getString(R.string.profile_number_fmt, profileId);
        }
    }

    /**
     * Always maps 0 to the main-profile label. The result then covers every id in profileIds: a
     * matching profile's name where one can be read, otherwise the numbered label.
     */
    public final HashMap<Long, String> buildProfileNames(AppDb db, HashSet<Long> profileIds) {
        HashMap<Long, String> result = new HashMap<>();
        result.put(0L, getString(R.string.main_profile));

        if (profileIds.isEmpty()) {
            return result;
        }

        // Loads all profiles through the profile DAO's database. The result is cast to a list and
        // may be null, in which case only the fallback labels below apply.
        List<ProfileEntity> profiles = (List<ProfileEntity>) EcgAnalysis.performSuspending((AppDb_Impl) db.getProfileDao().database, true, false, new DatabaseQueryDispatcher(19));

        if (profiles != null) {
            for (ProfileEntity profile : profiles) {
                // -1 marks a profile whose id could not be read, and the id check below skips it.
                long id = -1L;

                try {
                    // Look up the "id" field on the class or any of its superclasses
                    Class<?> type = profile.getClass();
                    Field field = null;

                    // Walks up the class hierarchy because the id field may be declared on a
                    // superclass; the walk stops at Object.
                    while (type != null && type != Object.class) {
                        try {
                            field = type.getDeclaredField("id");
                            break;
                        } catch (NoSuchFieldException e) {
                            type = type.getSuperclass();
                        }
                    }

                    if (field != null) {
                        field.setAccessible(true);
                        Object value = field.get(profile);

                        // Accepts a numeric or a string id. A string that is not a number throws,
                        // and the catch leaves the id at -1.
                        if (value instanceof Number) {
                            id = ((Number) value).longValue();
                        } else if (value != null) {
                            id = Long.parseLong(String.valueOf(value));
                        }
                    }
                } catch (Exception ignored) {
                    id = -1L;
                }

                // Only profiles whose ids were asked for are named; other rows are ignored.
                if (id >= 0L && profileIds.contains(id)) {
                    String firstName = readProperty(profile, "firstName");
                    String lastName = readProperty(profile, "lastName");
                    // For example, firstName "X" and lastName "" give "X". If both are empty, it
                    // tries name, then displayName, then the numbered label.
                    String name = (firstName + " " + lastName).trim();

                    if (name.isEmpty()) {
                        name = readProperty(profile, "name", "displayName");

                        if (name.isEmpty()) {
                            name = getProfileLabel(id);
                        }
                    }

                    result.put(id, name);
                }
            }
        }

        // Fills in every requested id that had no matching profile row, so the caller can look up
        // any of them.
        for (Long id : profileIds) {
            if (!result.containsKey(id)) {
                result.put(id, getProfileLabel(id));
            }
        }

        return result;
    }

    public final void reloadFiles(boolean forceRescan) {
        File directory = new File(getFilesDir(), "ecg_inbox");
        File[] files = directory.listFiles(new FilenameFilterFactory(4));

        // listFiles returns null when the directory is missing or cannot be read; treating that as
        // empty leads to the no-files path below.
        if (files == null) {
            files = new File[0];
        }

        // Records keep this sorted order through rebuildEntries and applyFilter, so it sets the
        // display order.
        Arrays.sort(files, new FileComparator(1));

        ArrayList<EcgRecord> records = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();

        for (File file : files) {
            // For example, "42.csv.gz" gives the key "ecg_42" and the timestamp 42.
            String key = normalizeFileName(file.getName());
            long timestamp = parseRecordId(file.getName());

            // The pending-analysis title becomes the record's note, which rebuildEntries shows as
            // the label until an analysis code is available.
            records.add(new EcgRecord(key, file, timestamp, getString(R.string.ecg_pending_analysis_title)));
            keys.add(key);
        }

        allFiles = new ArrayList<>(records);
        allNames = new ArrayList<>(keys);

        // Renders at once with no analysis or profile names, so each entry shows its note as the
        // label and is assigned to profile 0.
        rebuildEntries(records, null, null, true);

        // With no files there is nothing to scan, so scanning stops and the timeout is cancelled.
        if (keys.isEmpty()) {
            scanning = false;

            mainHandler.removeCallbacks(timeoutTask);

            return;
        }

        // The background task gets the same record list that was just displayed, along with the
        // keys and the rescan flag.
        executor.submit(new ScanTask(this, keys, records, forceRescan));
    }

    public final void rebuildEntries(ArrayList<EcgRecord> sourceRecords, HashMap<String, AnalysisRecord> analysisMap, HashMap<Long, String> profileNameMap, boolean preserveLast) {
        records.clear();
        records.addAll(sourceRecords);

        entriesByKey.clear();

        for (EcgRecord record : sourceRecords) {
            // A null analysis map means no analysis is known yet, and every record takes the
            // fallbacks below.
            AnalysisRecord cachedAnalysis = (analysisMap == null) ? null : analysisMap.get(record.key);

            String sortKey = record.key;
            long sortTs = record.timestamp;

            // Truncates the timestamp to local midnight so that all recordings from one day share
            // dayMillis, which the date filter compares exactly.
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTimeInMillis(sortTs);
            dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            dayCalendar.set(Calendar.MINUTE, 0);
            dayCalendar.set(Calendar.SECOND, 0);
            dayCalendar.set(Calendar.MILLISECOND, 0);

            long dayMillis = dayCalendar.getTimeInMillis();
            Locale locale = Locale.getDefault();

            // Builds a pattern with weekday and date in the order the locale prefers; it is
            // rebuilt for every record.
            String bestPattern = DateFormat.getBestDateTimePattern(locale, "EEEE dd-MM-yyyy");
            SimpleDateFormat formatter = new SimpleDateFormat(bestPattern, locale);
            String dateText = formatter.format(new Date(dayMillis));

            String visibleLabel;

            // The label comes from the first source that is present: the formatted analysis code,
            // then the trimmed note, then "ECG".
            if (cachedAnalysis != null && cachedAnalysis.aiCode != null && !cachedAnalysis.aiCode.trim().isEmpty()) {
                visibleLabel = AnalysisTextFormatter.formatClassification(this, cachedAnalysis.aiCode);
            } else {
                String note = record.note;

                if (note != null && !note.trim().isEmpty()) {
                    visibleLabel = note.trim();
                } else {
                    visibleLabel = "ECG";
                }
            }

            // A record without analysis is assigned to profile 0, the main profile.
            long profileId = (cachedAnalysis != null) ? cachedAnalysis.profileId : 0L;
            String profileName = (profileNameMap == null) ? null : profileNameMap.get(profileId);

            // Falls back to the generated label when the name map is null, lacks the id, or holds
            // a blank name.
            if (profileName == null || profileName.trim().isEmpty()) {
                profileName = getProfileLabel(profileId);
            }

            // Notes are trimmed and become "" when absent, so the notes filter can lowercase them
            // without a null check.
            entriesByKey.put(sortKey, new CacheEntryKey(dayMillis, dateText, visibleLabel, profileId, profileName, (cachedAnalysis == null || cachedAnalysis.notes == null) ? "" : cachedAnalysis.notes.trim()));
        }

        applyFilter(preserveLast);
    }

    public final void applyFilter(boolean preserveLast) {
        ArrayList<EcgRecord> source = records;
        ArrayList<EcgRecord> filtered = new ArrayList<>();

        for (EcgRecord record : source) {
            // The entry is looked up only when a filter is active; with no filter every record is
            // kept.
            CacheEntryKey entry = (filter.mode == FILTER_NONE) ? null : entriesByKey.get(record.key);

            boolean keep = true;

            if (filter.mode != FILTER_NONE) {
                keep = (entry != null);

                if (keep) {
                    switch (filter.mode) {
                        case 1:
                            // filter.time must hold a local-midnight value here. Mode 3 reuses the
                            // same field as a profile id.
                            keep = entry.dayMillis == filter.time;

                            break;
                        case 2:
                            // This is an exact match against the formatted label, not against the
                            // raw analysis code.
                            keep = Objects.equals(entry.label, filter.text);

                            break;
                        case 3:
                            keep = entry.profileId == filter.time;

                            break;
                        case 4:
                            // A blank search keeps everything. Otherwise the match is a
                            // case-insensitive substring test in Locale.ROOT; for example, "Tired"
                            // matches "felt tired today".
                            if (filter.text == null || filter.text.trim().isEmpty()) {
                                keep = true;
                            } else {
                                String needle = filter.text.toLowerCase(Locale.ROOT);
                                String haystack = entry.notes.toLowerCase(Locale.ROOT);

                                keep = haystack.contains(needle);
                            }
                            break;
                    }
                }
            }

            if (keep) {
                filtered.add(record);
            }
        }

        // Passes on only the kept records, in their original order.
        adapter.submitItems(filtered);

        if (filterBanner != null && filterSummary != null) {
            if (filter.mode == FILTER_NONE) {
                filterBanner.setVisibility(View.GONE);
                filterSummary.setText("");
            } else {
                filterBanner.setVisibility(View.VISIBLE);

                switch (filter.mode) {
                    case 1:
                        filterSummary.setText(getString(R.string.filtered_by_date, filter.label));

                        break;
                    case 2:
                        filterSummary.setText(getString(R.string.filtered_by_classification, filter.label));

                        break;
                    case 3:
                        filterSummary.setText(getString(R.string.filtered_by_profile, filter.label));

                        break;
                    case 4:
                        filterSummary.setText(getString(R.string.filtered_by_notes, filter.label));

                        break;
                    default:
                        filterBanner.setVisibility(View.GONE);
                        filterSummary.setText("");

                        break;
                }
            }
        }

        // The title shows the total when no filter is set and the kept count otherwise.
        int filteredCount = filtered.size();
        int totalCount = source.size();

        if (historyTitleView != null) {
            if (filter.mode == FILTER_NONE) {
                historyTitleView.setText(getString(R.string.history_total_format, totalCount));
            } else {
                historyTitleView.setText(getString(R.string.history_filtered_format, filteredCount));
            }
        }

        // Repeats the fade-in used in onCreate when the caller asks for it.
        if (preserveLast && recyclerView != null) {
            recyclerView.setAlpha(0f);
            recyclerView.animate().alpha(1f).setDuration(180).start();
        }
    }

    /**
     * Removes only the first matching suffix. ".csv.gz" is checked before ".gz", so "a.csv.gz"
     * becomes "a", not "a.csv". The prefix is added only when missing: "123.csv" gives "ecg_123",
     * and "ecg_5.gz" gives "ecg_5".
     */
    public static String normalizeFileName(String name) {
        String base = name;

        if (base.endsWith(".csv.gz")) {
            base = base.substring(0, base.length() - 7);
        } else if (base.endsWith(".gz")) {
            base = base.substring(0, base.length() - 3);
        } else if (base.endsWith(".csv")) {
            base = base.substring(0, base.length() - 4);
        }

        if (!base.startsWith("ecg_")) {
            base = "ecg_" + base;
        }

        return base;
    }

    /**
     * Parses the text after "ecg_" as a long, so "ecg_42.csv" gives 42. Any name that is not
     * numeric, such as "ecg_abc", gives 0, which places the record on the epoch day.
     */
    public static long parseRecordId(String name) {
        try {
            String base = normalizeFileName(name);
            return Long.parseLong(base.startsWith("ecg_") ? base.substring(4) : base);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Returns the first named field that exists with a non-null value, trimmed. A field that is
     * present but blank still returns "" and stops the search. Missing or unreadable fields are
     * skipped, and "" is returned when none match.
     */
    public static String readProperty(ProfileEntity profile, String... names) {
        for (String name : names) {
            try {
                // Look up the field on the class or any of its superclasses
                Class<?> type = profile.getClass();
                Field field = null;

                while (type != null && type != Object.class) {
                    try {
                        field = type.getDeclaredField(name);
                        break;
                    } catch (NoSuchFieldException e) {
                        type = type.getSuperclass();
                    }
                }

                if (field != null) {
                    field.setAccessible(true);
                    Object value = field.get(profile);

                    if (value != null) {
                        return String.valueOf(value).trim();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return "";
    }

    /**
     * Each view is shown only when mode equals its own code. If no code matches, all four are
     * hidden; if codes repeat, several can be shown.
     */
    public static void showSelectedView(int mode, int analyzing, int analyzed, int filtered, int manual, View analyzingView, View analyzedView, View filteredView, View manualView) {
        analyzingView.setVisibility((mode == analyzing) ? View.VISIBLE : View.GONE);
        analyzedView.setVisibility((mode == analyzed) ? View.VISIBLE : View.GONE);
        filteredView.setVisibility((mode == filtered) ? View.VISIBLE : View.GONE);
        manualView.setVisibility((mode == manual) ? View.VISIBLE : View.GONE);
    }
}
