/*
 * Collects static helpers for several jobs: an encrypted ZIP backup of main-profile preferences,
 * profile rows and ECG records with their files, plus inspection and restore of that backup; a
 * three-wheel date-of-birth dialog; solver constraints for layout chains; next-run-time arithmetic
 * for scheduled work; coroutine exception dispatch; lazy values; a shared Room database; and
 * installing a baseline profile from assets. createBackup writes the package that inspectBackup
 * and restoreBackup decrypt into the cache folder, unzip and read back through manifest.json.
 * restoreBackup calls the section helpers in a fixed order and passes them one RestoreSummary, an
 * old-to-new profile id map and a restored-file map. The only mutable static state is the database
 * INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.db.AppDb_Impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BackupUtils {
    /**
     * Holds the single database built by getDatabase. It is volatile so a thread that reads it
     * outside the lock sees a fully built object once the field is non-null.
     */
    public static volatile AppDb INSTANCE;
    /**
     * Migration steps that getDatabase registers with the database builder, one for each
     * single-version step from 4 up to 12.
     */
    public static final MigrationStep MIGRATION_4_5 = new MigrationStep(4, 5, 10);
    public static final MigrationStep MIGRATION_5_6 = new MigrationStep(5, 6, 11);
    public static final MigrationStep MIGRATION_6_7 = new MigrationStep(6, 7, 12);
    public static final MigrationStep MIGRATION_7_8 = new MigrationStep(7, 8, 13);
    public static final MigrationStep MIGRATION_8_9 = new MigrationStep(8, 9, 14);
    public static final MigrationStep MIGRATION_9_10 = new MigrationStep(9, 10, 15);
    public static final MigrationStep MIGRATION_10_11 = new MigrationStep(10, 11, 16);
    public static final MigrationStep MIGRATION_11_12 = new MigrationStep(11, 12, 17);
    /**
     * Shared constant instances. EMPTY_ELEMENTS has length zero, so one array can be shared
     * wherever an empty array of this type is needed.
     */
    public static final ArrayElement[] EMPTY_ELEMENTS = new ArrayElement[0];
    public static final NamedSymbol REMOVED_TASK = new NamedSymbol("REMOVED_TASK", 3);
    public static final NamedSymbol CLOSED_EMPTY = new NamedSymbol("CLOSED_EMPTY", 3);
    public static final IndexedAction DEFAULT_ACTION = new IndexedAction(18);
    public static final IndexedHandler DEFAULT_HANDLER = new IndexedHandler(0);

    /**
     * Resolves entryName under destDir and rejects it unless its canonical path lies inside
     * destDir's canonical path. The separator appended to the directory path stops a sibling
     * folder such as "out2" from passing the prefix test for "out". Canonicalisation folds ".."
     * segments and symbolic links, so an entry named "../x" throws SecurityException instead of
     * returning a file outside the directory.
     */
    public static File safeZipEntryFile(File destDir, String entryName) throws IOException {
        File outFile = new File(destDir, entryName);
        String destDirPath = destDir.getCanonicalPath() + File.separator;
        if (!outFile.getCanonicalPath().startsWith(destDirPath)) {
            throw new SecurityException("Invalid zip entry path: " + entryName);
        }
        return outFile;
    }

    /**
     * Sets the given pixel size on every EditText child of the picker, which is the field that
     * shows the current value, then invalidates and re-lays out the picker so the new size takes
     * effect. Font padding is turned off, which removes the extra space above and below the text
     * from its measured height.
     */
    public static void applyPickerTextSize(NumberPicker picker, float px) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View view = picker.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // The unit is pixels, matching getDimension, which already returns pixels.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                editText.setIncludeFontPadding(false);
            }
        }
        picker.invalidate();
        picker.requestLayout();
    }

    /**
     * Gives a wheel the look shared by the day, month and year pickers in showDobPicker. The text
     * size is R.dimen.text_24 in pixels, and the 1.05 scale enlarges the whole view by 5% on both
     * axes.
     */
    public static void styleNumberPicker(NumberPicker picker, Context context) {
        // Wrapping is off so scrolling stops at the ends instead of jumping from the last year
        // back to 1900. FOCUS_BLOCK_DESCENDANTS keeps the inner text field from
        // taking focus.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        applyPickerTextSize(picker, context.getResources().getDimension(R.dimen.text_24));
        picker.setScaleX(1.05f);
        picker.setScaleY(1.05f);
    }

    /**
     * Zeroes the hour, minute, second and millisecond fields in place, so that comparisons and
     * getTimeInMillis depend only on the date. showDobPicker passes both the age limit and the
     * chosen date through it, so after() compares whole days.
     */
    public static void clearTimeOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns value limited to the inclusive range from min to max. For example, clamp(1200, 1,
     * 1000) gives 1000 and clamp(-5, 1, 1000) gives 1. If min is larger than max, the min test is
     * checked first and wins.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Builds and shows a dialog with day, month and year wheels for a date of birth no later than
     * today minus 14 years. currentDob is expected as "year-month-day" numbers. When it parses to
     * a real date on or before the limit it preselects the wheels; otherwise the limit itself is
     * preselected. The OK button passes the pickers, the limit and the listener to
     * DobConfirmListener, and Cancel only closes the dialog.
     */
    public static void showDobPicker(Context context, String currentDob, ItemActionListener listener) {
        Calendar preselect;
        // The latest allowed birth date is now minus 14 years, cut to midnight. A birthday falling
        // exactly on that day equals the limit rather than being after it, so it is accepted.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -14);
        clearTimeOfDay(maxDate);
        if (currentDob == null) {
            preselect = null;
        } else {
            String currentDob2 = currentDob.trim();
            if (currentDob2.isEmpty()) {
                preselect = null;
            } else {
                try {
                    // Only a split into exactly three parts is used; a two-part or four-part
                    // string gives no preselection. The month is parsed as 1 to 12 and shifted to
                    // Calendar's 0 to 11.
                    String[] parts = currentDob2.split("-");
                    if (parts.length == 3) {
                        int y = Integer.parseInt(parts[0]);
                        int m = Integer.parseInt(parts[1]) - 1;
                        int d = Integer.parseInt(parts[2]);
                        preselect = Calendar.getInstance();
                        // With leniency off, a day of 31 in a 30-day month or a month index of 12
                        // is rejected when the fields are next computed, instead of rolling into
                        // the following month or year.
                        preselect.setLenient(false);
                        preselect.set(Calendar.YEAR, y);
                        preselect.set(Calendar.MONTH, m);
                        preselect.set(Calendar.DAY_OF_MONTH, d);
                        clearTimeOfDay(preselect);
                        // Non-lenient calendar throws here for invalid dates
                        preselect.getTime();
                    } else {
                        preselect = null;
                    }
                } catch (Exception e) {
                    preselect = null;
                }
            }
        }
        Calendar selected = Calendar.getInstance();
        // A missing date, or one later than the limit, is replaced by the limit, so the year wheel
        // never starts past its maximum. An earlier valid date is kept as parsed.
        if (preselect == null || preselect.after(maxDate)) {
            selected.setTimeInMillis(maxDate.getTimeInMillis());
        } else {
            selected.setTimeInMillis(preselect.getTimeInMillis());
        }
        clearTimeOfDay(selected);
        NumberPicker dayPicker = new NumberPicker(context);
        NumberPicker monthPicker = new NumberPicker(context);
        NumberPicker yearPicker = new NumberPicker(context);
        styleNumberPicker(dayPicker, context);
        styleNumberPicker(monthPicker, context);
        styleNumberPicker(yearPicker, context);
        // Month labels follow the first locale of the current resource configuration.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Short month names are trimmed and lose one trailing period, so an abbreviation written
        // as "Jan." shows as "Jan". A null entry becomes an empty label. getShortMonths can return
        // a 13th element, and the loop ignores it by stopping at 12.
        String[] shortMonths = new DateFormatSymbols(locale).getShortMonths();
        String[] monthLabels = new String[12];
        for (int i = 0; i < 12; i++) {
            String name = shortMonths[i];
            if (name == null) {
                name = "";
            }
            name = name.trim();
            if (name.endsWith(".")) {
                name = name.substring(0, name.length() - 1);
            }
            monthLabels[i] = name;
        }
        // The year wheel runs from 1900 up to the limit's year. The month wheel runs from 1 to 12
        // with the localized labels, so its value is Calendar's month plus one.
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(selected.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(monthLabels);
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        // The day range comes from the selected year and month, so the wheel offers 28 to 31 days
        // as needed and starts on the selected day.
        setupDayPicker(dayPicker, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH), context);
        // Changes on the year and month wheels go to DateSyncListener instances. Each is built
        // with the day picker and the other wheel, with 0 passed for the year wheel's listener and
        // 1 for the month wheel's.
        yearPicker.setOnValueChangedListener(new DateSyncListener(dayPicker, monthPicker, context, 0));
        monthPicker.setOnValueChangedListener(new DateSyncListener(dayPicker, yearPicker, context, 1));
        // The row is horizontal with space_16 padding and weights 1 : 1.2 : 1, so the month wheel
        // is 20% wider than the others. Margins from getMarginPx are set only on the sides facing
        // a neighbour, so each gap between wheels totals about 8 dp.
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.space_16);
        contentView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams dayLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        dayLp.setMarginEnd(getMarginPx(context));
        LinearLayout.LayoutParams monthLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.2f);
        monthLp.setMarginStart(getMarginPx(context));
        monthLp.setMarginEnd(getMarginPx(context));
        LinearLayout.LayoutParams yearLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        yearLp.setMarginStart(getMarginPx(context));
        contentView.addView(dayPicker, dayLp);
        contentView.addView(monthPicker, monthLp);
        contentView.addView(yearPicker, yearLp);
        // The builder receives a title, the custom row through its params view field, a Cancel
        // button with no listener, and an OK button bound to DobConfirmListener.
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.select_your_dob);
        ((DialogParams) builder.params).view = contentView;
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new DobConfirmListener(yearPicker, monthPicker, dayPicker, maxDate, listener));
        builder.show();
    }

    /**
     * Reads one attribute from the platform's Animation_Activity style and returns its resource
     * id, or -1 when the style does not define it. The TypedArray is recycled before returning,
     * because it is a pooled object that must not be used after recycle.
     */
    public static int resolveResourceId(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resId = a.getResourceId(0, -1);
        a.recycle();
        return resId;
    }

    /**
     * Converts 4 dp to whole pixels using the display density, rounded to the nearest integer. A
     * density of 2.75 gives Math.round(11.0) = 11, and a density of 1.5 gives 6.
     */
    public static int getMarginPx(Context context) {
        return Math.round(4.0f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Equality that tolerates null: two nulls are equal, a null and a non-null are not, and
     * otherwise a.equals(b) decides.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Extracts each entry of the ZIP into destDir and creates folders as needed. Every entry name
     * is checked by safeZipEntryFile before anything is written for it, so a bad name aborts
     * extraction with SecurityException after earlier entries are already on disk. Missing parent
     * folders are created even when the archive has no directory entries for them. Names are
     * decoded as UTF-8, and the stream is closed by try-with-resources on every exit.
     */
    public static void unzip(File zip, File destDir) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip), StandardCharsets.UTF_8)) {
            // One 32 KB buffer is reused for all entries.
            byte[] buf = new byte[32768];
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    return;
                }
                File outFile = safeZipEntryFile(destDir, entry.getName());
                if (entry.isDirectory()) {
                    if (!outFile.exists() && !outFile.mkdirs()) {
                        throw new IllegalStateException("Failed to create dir: " + outFile.getAbsolutePath());
                    }
                } else {
                    File parent = outFile.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IllegalStateException("Failed to create dir: " + parent.getAbsolutePath());
                    }
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        while (true) {
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // at the end of the archive, so this loop copies exactly one entry.
                            int r = zis.read(buf);
                            if (r <= 0) {
                                break;
                            }
                            fos.write(buf, 0, r);
                        }
                        fos.flush();
                    }
                    // ZipEntry.getTime returns -1 when no time is stored, so only a recorded time
                    // is copied; otherwise the file keeps its extraction time.
                    if (entry.getTime() > 0) {
                        outFile.setLastModified(entry.getTime());
                    }
                }
                zis.closeEntry();
            }
        }
    }

    /**
     * Deletes a file or a whole tree, children first, because a directory can only be removed once
     * it is empty. Null or missing paths return at once. When listFiles returns null the children
     * are skipped, and every delete result is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Sets the day wheel's range to the number of days in the given month (1 to 12) of the given
     * year. Its value becomes preserveDay, or the month's last day if that is smaller. For
     * example, preserveDay 31 in a leap-year February gives maxDay 29 and value 29; in April it
     * gives 30. The text size and scale from styleNumberPicker are applied again.
     */
    public static void setupDayPicker(NumberPicker dayPicker, int year, int month, int preserveDay, Context context) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Day 1 is set before the maximum is read. If the calendar's current day were 31, setting
        // a shorter month would make the lenient calendar roll into the next month and report that
        // month's length instead.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(preserveDay, maxDay);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
        applyPickerTextSize(dayPicker, context.getResources().getDimension(R.dimen.text_24));
        dayPicker.setScaleX(1.05f);
        dayPicker.setScaleY(1.05f);
    }

    /**
     * Returns a new typeface with its weight shifted by the system font-weight adjustment, or null
     * when there is nothing to apply. That happens below API 31, when the adjustment is
     * Integer.MAX_VALUE (Configuration's undefined value) or 0, or when typeface is null. The sum
     * is clamped to 1 to 1000: weight 400 with adjustment 300 gives 700, and 900 with 300 gives
     * 1000. The italic flag is kept.
     */
    public static Typeface applyFontWeightAdjustment(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < 31 || configuration.fontWeightAdjustment == Integer.MAX_VALUE || configuration.fontWeightAdjustment == 0 || typeface == null) {
            return null;
        }
        int weight = typeface.getWeight();
        int updatedWeight = clamp(configuration.fontWeightAdjustment + weight, 1, 1000);
        return Typeface.create(typeface, updatedWeight, typeface.isItalic());
    }

    /**
     * Replaces each "%s" in template, in order, with the next argument's string form, and never
     * throws because of a bad argument. Each args element is overwritten in place with its string,
     * so the caller's array changes. A null argument prints "null". A toString that throws is
     * logged at WARNING and printed as "<class@hash threw exception-class>". Extra arguments are
     * appended in brackets, so lenientFormat("a %s b", 1, 2) gives "a 1 b [2]". Surplus "%s"
     * markers stay as literal text.
     */
    public static String lenientFormat(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            String asString;
            Object arg = args[i];
            if (arg == null) {
                asString = "null";
            } else {
                try {
                    asString = arg.toString();
                } catch (Exception e) {
                    String name = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(name), (Throwable) e);
                    asString = "<" + name + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = asString;
        }
        // The initial capacity allows 16 characters per argument on top of the template, to limit
        // resizing.
        StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
        int argIndex = 0;
        int templateStart = 0;
        while (argIndex < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            argIndex++;
            // Skips the two characters of "%s" so the next search starts after the marker just
            // filled.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Adds solver constraints for every horizontal (orientation 0) or vertical chain stored on
     * layoutWidget. A chain not yet defined is walked once so its counts, end widgets and
     * match-constraint list are cached in its ChainInfo; defined is then set, so later calls reuse
     * the cache. Constraints are added only for chains whose first widget is in widgets, or for
     * all chains when widgets is null. Anchors are addressed by offset: index offset is a widget's
     * begin anchor and offset + 1 its end, which means 0/1 horizontally and 2/3 vertically.
     */
    public static void applyChains(ConstraintContainer layoutWidget, LinearSolver system, ArrayList widgets, int orientation) {
        int offset;
        ChainInfo[] chains;
        int chainsSize;
        if (orientation == 0) {
            chainsSize = layoutWidget.horizontalChainCount;
            chains = layoutWidget.horizontalChains;
            offset = 0;
        } else {
            chainsSize = layoutWidget.verticalChainCount;
            chains = layoutWidget.verticalChains;
            offset = 2;
        }
        for (int chainIndex = 0; chainIndex < chainsSize; chainIndex++) {
            ChainInfo run = chains[chainIndex];
            boolean defined = run.defined;
            Widget first = run.first;
            Anchor[] firstAnchors = first.anchors;
            if (!defined) {
                // Walk the chain once to collect its visible and match-constraint widgets
                int chainOrientation = run.orientation;
                // During the walk, the begin-anchor index comes from run.orientation, and the end
                // anchor is anchorOffset + 1.
                int anchorOffset = chainOrientation * 2;
                Widget widget = first;
                Widget previous = widget;
                boolean done = false;
                while (!done) {
                    // Every widget is counted, including those with visibility 8. Its next-chain
                    // and next-match links for this orientation are cleared first, so links from
                    // an earlier walk cannot survive.
                    run.widgetsCount++;
                    Widget[] nextChain = widget.nextChainWidget;
                    Anchor[] anchors = widget.anchors;
                    nextChain[chainOrientation] = null;
                    widget.nextMatchConstraintsWidget[chainOrientation] = null;
                    // Only widgets whose visibility is not 8 can become the first or last visible
                    // widget or join the match-constraint list.
                    if (widget.visibility != 8) {
                        widget.getLength(chainOrientation);
                        anchors[anchorOffset].getMargin();
                        int endIndex = anchorOffset + 1;
                        anchors[endIndex].getMargin();
                        anchors[anchorOffset].getMargin();
                        anchors[endIndex].getMargin();
                        if (run.firstVisibleWidget == null) {
                            run.firstVisibleWidget = widget;
                        }
                        run.lastVisibleWidget = widget;
                        int behavior = widget.dimensionBehaviors[chainOrientation];
                        // A widget with dimension behavior 3 and resolved match default 0, 2 or 3
                        // counts toward widgetsMatchCount, and only a positive weight adds to
                        // totalWeight. Defaults 0 and 3 also put the widget in
                        // weightedMatchConstraintsWidgets. A negative weight marks the chain as
                        // having undefined weights; a zero or positive weight marks defined
                        // weights. Match widgets are also linked in chain order through
                        // nextMatchConstraintsWidget.
                        if (behavior == 3) {
                            int matchDefault = widget.resolvedMatchConstraintDefault[chainOrientation];
                            if (matchDefault == 0 || matchDefault == 3 || matchDefault == 2) {
                                run.widgetsMatchCount++;
                                float weight = widget.weight[chainOrientation];
                                if (weight > 0.0f) {
                                    run.totalWeight += weight;
                                }
                                if (widget.visibility != 8 && behavior == 3 && (matchDefault == 0 || matchDefault == 3)) {
                                    if (weight < 0.0f) {
                                        run.hasUndefinedWeights = true;
                                    } else {
                                        run.hasDefinedWeights = true;
                                    }
                                    if (run.weightedMatchConstraintsWidgets == null) {
                                        run.weightedMatchConstraintsWidgets = new ArrayList<>();
                                    }
                                    run.weightedMatchConstraintsWidgets.add(widget);
                                }
                                if (run.firstMatchConstraintWidget == null) {
                                    run.firstMatchConstraintWidget = widget;
                                }
                                Widget lastMatch = run.lastMatchConstraintWidget;
                                if (lastMatch != null) {
                                    lastMatch.nextMatchConstraintsWidget[chainOrientation] = widget;
                                }
                                run.lastMatchConstraintWidget = widget;
                            }
                            if (chainOrientation == 0) {
                                if (widget.matchConstraintDefaultWidth == 0 && widget.matchConstraintMinWidth == 0) {
                                    int maxWidth = widget.matchConstraintMaxWidth;
                                }
                            } else if (widget.matchConstraintDefaultHeight == 0 && widget.matchConstraintMinHeight == 0) {
                                int maxHeight = widget.matchConstraintMaxHeight;
                            }
                        }
                    }
                    // Links the previous widget forward to this one, so later code can walk the
                    // chain through nextChainWidget alone.
                    if (previous != widget) {
                        previous.nextChainWidget[chainOrientation] = widget;
                    }
                    // The next widget is the owner of this widget's end-anchor target, but only
                    // when that owner's begin anchor points back at this widget; a one-way
                    // connection ends the chain. At the end, next is set to the current widget, so
                    // widget, and then run.last, hold the final member.
                    Anchor endTarget = anchors[anchorOffset + 1].target;
                    Widget next;
                    if (endTarget != null) {
                        next = endTarget.owner;
                        Anchor backTarget = next.anchors[anchorOffset].target;
                        if (backTarget == null || backTarget.owner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next == null) {
                        next = widget;
                        done = true;
                    }
                    previous = widget;
                    widget = next;
                }
                Widget firstVisibleWidget = run.firstVisibleWidget;
                if (firstVisibleWidget != null) {
                    firstVisibleWidget.anchors[anchorOffset].getMargin();
                }
                Widget lastVisibleWidget = run.lastVisibleWidget;
                if (lastVisibleWidget != null) {
                    Anchor[] lastAnchors = lastVisibleWidget.anchors;
                    anchorOffset++;
                    lastAnchors[anchorOffset].getMargin();
                }
                // For a horizontal right-to-left chain the head, whose style and bias are read
                // later, is the last widget; otherwise it is the first.
                run.last = widget;
                if (chainOrientation == 0 && run.isRtl) {
                    run.head = widget;
                } else {
                    run.head = first;
                }
                // Complex weights means the chain mixes defined and undefined weights, which
                // changes how negative weights are handled in the weight rows below.
                run.hasComplexMatchWeights = run.hasDefinedWeights && run.hasUndefinedWeights;
            }
            run.defined = true;
            // Here constraints are added. applyWrap is true when the container's dimension
            // behavior on this axis is 2; in that case each widget is kept inside the container's
            // begin and end. The chain style read from the head selects spread (0), spread inside
            // (1) or packed (2).
            if (widgets == null || widgets.contains(first)) {
                Widget last = run.last;
                Widget firstVisible = run.firstVisibleWidget;
                Widget lastVisible = run.lastVisibleWidget;
                Widget head = run.head;
                float totalWeight = run.totalWeight;
                int[] containerBehaviors = layoutWidget.dimensionBehaviors;
                Anchor[] containerAnchors = layoutWidget.anchors;
                boolean applyWrap = containerBehaviors[orientation] == 2;
                boolean spread;
                boolean spreadInside;
                boolean packed;
                Widget widget;
                if (orientation == 0) {
                    int style = head.horizontalChainStyle;
                    spread = style == 0;
                    spreadInside = style == 1;
                    packed = style == 2;
                    widget = first;
                } else {
                    int style = head.verticalChainStyle;
                    spread = style == 0;
                    spreadInside = style == 1;
                    packed = style == 2;
                    widget = first;
                }
                boolean done = false;
                // Each widget's begin anchor is bound to its target. A greater-than constraint
                // uses strength 6 for the first visible widget and 8 for the rest. An equality
                // starts at strength 1 for packed chains and 4 otherwise; it becomes 8 for packed
                // widgets after the first and first visible, 5 for spread-only match widgets
                // outside packed chains, and 5 for a packed first visible widget that is in a
                // barrier. For widgets after the first, the target anchor's margin is added to the
                // widget's own margin.
                while (!done) {
                    Anchor[] anchors = widget.anchors;
                    int[] behaviors = widget.dimensionBehaviors;
                    Anchor currentAnchor = anchors[offset];
                    int strength = packed ? 1 : 4;
                    int margin = currentAnchor.getMargin();
                    boolean spreadOnly = behaviors[orientation] == 3 && widget.resolvedMatchConstraintDefault[orientation] == 0;
                    Anchor currentTarget = currentAnchor.target;
                    if (currentTarget != null && widget != first) {
                        margin = currentTarget.getMargin() + margin;
                    }
                    if (packed && widget != first && widget != firstVisible) {
                        strength = 8;
                    }
                    Anchor target = currentAnchor.target;
                    if (target != null) {
                        SolverVar beginVariable = currentAnchor.solverVariable;
                        SolverVar targetVariable = target.solverVariable;
                        if (widget == firstVisible) {
                            system.addGreaterThan(beginVariable, targetVariable, margin, 6);
                        } else {
                            system.addGreaterThan(beginVariable, targetVariable, margin, 8);
                        }
                        if (spreadOnly && !packed) {
                            strength = 5;
                        }
                        int equalityStrength = widget == firstVisible && packed && widget.isInBarrier[orientation] ? 5 : strength;
                        system.addEquality(currentAnchor.solverVariable, currentAnchor.target.solverVariable, margin, equalityStrength);
                    }
                    // With wrap, a visible widget with behavior 3 keeps its end at or after its
                    // begin (strength 5), and every widget keeps its begin at or after the
                    // container's begin (strength 8).
                    if (applyWrap) {
                        if (widget.visibility != 8 && behaviors[orientation] == 3) {
                            system.addGreaterThan(anchors[offset + 1].solverVariable, anchors[offset].solverVariable, 0, 5);
                        }
                        system.addGreaterThan(anchors[offset].solverVariable, containerAnchors[offset].solverVariable, 0, 8);
                    }
                    // The same mutual-link rule as in the definition walk picks the next widget.
                    Anchor endTarget = anchors[offset + 1].target;
                    Widget next;
                    if (endTarget != null) {
                        next = endTarget.owner;
                        Anchor backTarget = next.anchors[offset].target;
                        if (backTarget == null || backTarget.owner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next != null) {
                        widget = next;
                    } else {
                        done = true;
                    }
                }
                // When the last widget's end is connected, the last visible widget's end is kept
                // at or before that target minus its margin (strength 6). First, an equality ties
                // it exactly there: with strength 5 for a spread-only match widget attached to the
                // container outside packed chains, or with strength 4 in a packed chain whose end
                // target is the container.
                if (lastVisible != null) {
                    Anchor[] lastAnchors = last.anchors;
                    int endOffset = offset + 1;
                    if (lastAnchors[endOffset].target != null) {
                        Anchor end = lastVisible.anchors[endOffset];
                        Anchor endTarget;
                        if (lastVisible.dimensionBehaviors[orientation] == 3 && lastVisible.resolvedMatchConstraintDefault[orientation] == 0 && !packed && (endTarget = end.target).owner == layoutWidget) {
                            system.addEquality(end.solverVariable, endTarget.solverVariable, -end.getMargin(), 5);
                        } else if (packed) {
                            Anchor packedTarget = end.target;
                            if (packedTarget.owner == layoutWidget) {
                                system.addEquality(end.solverVariable, packedTarget.solverVariable, -end.getMargin(), 4);
                            }
                        }
                        system.addLowerThan(end.solverVariable, last.anchors[endOffset].target.solverVariable, -end.getMargin(), 6);
                    }
                }
                // With wrap, the container's end stays at least the last widget's end margin
                // beyond that widget's end.
                if (applyWrap) {
                    int endOffset = offset + 1;
                    SolverVar containerEnd = containerAnchors[endOffset].solverVariable;
                    Anchor lastEnd = last.anchors[endOffset];
                    system.addGreaterThan(containerEnd, lastEnd.solverVariable, lastEnd.getMargin(), 8);
                }
                // With two or more weighted match widgets, each one after the first gets a row
                // making the previous weighted widget's size (end minus begin) equal to ratio
                // times its own size, where ratio is the previous weight divided by the current
                // weight. Weights 1 and 2 give ratio 0.5, so the first widget is half the size of
                // the second. Equal weights, or a zero total, use ratio 1.
                ArrayList weighted = run.weightedMatchConstraintsWidgets;
                if (weighted != null) {
                    int count = weighted.size();
                    if (count > 1) {
                        // When undefined weights appear without defined ones, totalWeight becomes
                        // the match count and each negative weight is treated as 1, so those
                        // widgets share space equally. In a mixed chain, a negative-weight widget
                        // is instead held at zero size with strength 4 and left out of the ratios.
                        if (run.hasUndefinedWeights && !run.hasComplexMatchWeights) {
                            totalWeight = run.widgetsMatchCount;
                        }
                        Widget lastMatch = null;
                        float lastWeight = 0.0f;
                        for (int i = 0; i < count; i++) {
                            Widget match = (Widget) weighted.get(i);
                            float[] weights = match.weight;
                            Anchor[] matchAnchors = match.anchors;
                            float currentWeight = weights[orientation];
                            if (currentWeight < 0.0f) {
                                if (run.hasComplexMatchWeights) {
                                    system.addEquality(matchAnchors[offset + 1].solverVariable, matchAnchors[offset].solverVariable, 0, 4);
                                    continue;
                                }
                                currentWeight = 1.0f;
                            }
                            int sign = currentWeight > 0.0f ? 1 : currentWeight == 0.0f ? 0 : -1;
                            // A zero weight fixes the widget to zero size with strength 8, and it
                            // does not become the reference for the next ratio.
                            if (sign == 0) {
                                system.addEquality(matchAnchors[offset + 1].solverVariable, matchAnchors[offset].solverVariable, 0, 8);
                            } else {
                                if (lastMatch != null) {
                                    Anchor[] lastMatchAnchors = lastMatch.anchors;
                                    SolverVar begin = lastMatchAnchors[offset].solverVariable;
                                    int endOffset = offset + 1;
                                    SolverVar end = lastMatchAnchors[endOffset].solverVariable;
                                    SolverVar nextBegin = matchAnchors[offset].solverVariable;
                                    SolverVar nextEnd = matchAnchors[endOffset].solverVariable;
                                    SolverRow row = system.createRow();
                                    row.constantValue = 0.0f;
                                    if (totalWeight != 0.0f && lastWeight != currentWeight) {
                                        RowVariables variables = row.variables;
                                        if (lastWeight == 0.0f) {
                                            variables.put(begin, 1.0f);
                                            row.variables.put(end, -1.0f);
                                        } else if (sign == 0) {
                                            variables.put(nextBegin, 1.0f);
                                            row.variables.put(nextEnd, -1.0f);
                                        } else {
                                            float ratio = lastWeight / totalWeight / (currentWeight / totalWeight);
                                            variables.put(begin, 1.0f);
                                            row.variables.put(end, -1.0f);
                                            row.variables.put(nextEnd, ratio);
                                            row.variables.put(nextBegin, -ratio);
                                        }
                                    } else {
                                        row.variables.put(begin, 1.0f);
                                        row.variables.put(end, -1.0f);
                                        row.variables.put(nextEnd, 1.0f);
                                        row.variables.put(nextBegin, -1.0f);
                                    }
                                    system.addConstraint(row);
                                }
                                lastWeight = currentWeight;
                                lastMatch = match;
                            }
                        }
                    }
                }
                // A chain with a single visible widget, or any packed chain, is centred as a
                // block. The first visible begin and the last visible end are placed between the
                // chain's outer targets using the head's bias at strength 7, and only when both
                // outer targets exist.
                if (firstVisible != null && (firstVisible == lastVisible || packed)) {
                    Anchor begin = firstAnchors[offset];
                    Anchor[] lastAnchors = last.anchors;
                    int endOffset = offset + 1;
                    Anchor end = lastAnchors[endOffset];
                    SolverVar beginTarget = begin.target != null ? begin.target.solverVariable : null;
                    SolverVar endTarget = end.target != null ? end.target.solverVariable : null;
                    Anchor firstBegin = firstVisible.anchors[offset];
                    if (lastVisible != null) {
                        end = lastVisible.anchors[endOffset];
                    }
                    if (beginTarget != null && endTarget != null) {
                        float bias = orientation == 0 ? head.horizontalBias : head.verticalBias;
                        int beginMargin = firstBegin.getMargin();
                        int endMargin = end.getMargin();
                        system.addCentering(firstBegin.solverVariable, beginTarget, beginMargin, bias, endTarget, end.solverVariable, endMargin, 7);
                    }
                } else {
                    // In a spread chain, each visible widget is centred at 0.5 between the
                    // previous visible widget's end, or the chain's begin target for the first,
                    // and the next visible widget's begin, or the last widget's end target.
                    // Widgets with visibility 8 are skipped. Strength is 8 when every widget in
                    // the chain is a match widget, else 5. The first and last visible widgets use
                    // only their own outer margins.
                    if (spread && firstVisible != null) {
                        int matchCount = run.widgetsMatchCount;
                        boolean allMatch = matchCount > 0 && run.widgetsCount == matchCount;
                        Widget current = firstVisible;
                        Widget previousVisible = current;
                        while (current != null) {
                            Anchor[] previousAnchors = previousVisible.anchors;
                            Anchor[] currentAnchors = current.anchors;
                            Widget next;
                            for (next = current.nextChainWidget[orientation]; next != null && next.visibility == 8; next = next.nextChainWidget[orientation]) {
                            }
                            if (next != null || current == lastVisible) {
                                Anchor beginAnchor = currentAnchors[offset];
                                SolverVar beginVariable = beginAnchor.solverVariable;
                                Anchor beginAnchorTarget = beginAnchor.target;
                                SolverVar beginTarget = beginAnchorTarget != null ? beginAnchorTarget.solverVariable : null;
                                if (previousVisible != current) {
                                    beginTarget = previousAnchors[offset + 1].solverVariable;
                                } else if (current == firstVisible) {
                                    Anchor firstTarget = firstAnchors[offset].target;
                                    beginTarget = firstTarget != null ? firstTarget.solverVariable : null;
                                }
                                int beginMargin = beginAnchor.getMargin();
                                int endOffset = offset + 1;
                                int endMargin = currentAnchors[endOffset].getMargin();
                                Anchor nextAnchor;
                                SolverVar nextVariable;
                                if (next != null) {
                                    nextAnchor = next.anchors[offset];
                                    nextVariable = nextAnchor.solverVariable;
                                } else {
                                    nextAnchor = last.anchors[endOffset].target;
                                    nextVariable = nextAnchor != null ? nextAnchor.solverVariable : null;
                                }
                                SolverVar endVariable = currentAnchors[endOffset].solverVariable;
                                if (nextAnchor != null) {
                                    endMargin += nextAnchor.getMargin();
                                }
                                int margin = previousAnchors[endOffset].getMargin() + beginMargin;
                                if (beginVariable != null && beginTarget != null && nextVariable != null && endVariable != null) {
                                    if (current == firstVisible) {
                                        margin = firstVisible.anchors[offset].getMargin();
                                    }
                                    if (current == lastVisible) {
                                        endMargin = lastVisible.anchors[endOffset].getMargin();
                                    }
                                    system.addCentering(beginVariable, beginTarget, margin, 0.5f, nextVariable, endVariable, endMargin, allMatch ? 8 : 5);
                                }
                            }
                            if (current.visibility != 8) {
                                previousVisible = current;
                            }
                            current = next;
                        }
                    }
                    // In a spread-inside chain, only interior visible widgets are centred between
                    // their neighbours, at strength 8 or 4. The first and last visible widgets are
                    // pinned to the chain's outer targets by strength-5 equalities, or centred
                    // together at 0.5 when they are the same widget.
                    if (spreadInside && firstVisible != null) {
                        int matchCount = run.widgetsMatchCount;
                        boolean allMatch = matchCount > 0 && run.widgetsCount == matchCount;
                        Widget previousVisible = firstVisible;
                        Widget current = previousVisible;
                        while (current != null) {
                            Anchor[] previousAnchors = previousVisible.anchors;
                            Anchor[] currentAnchors = current.anchors;
                            Widget next;
                            for (next = current.nextChainWidget[orientation]; next != null && next.visibility == 8; next = next.nextChainWidget[orientation]) {
                            }
                            if (current != firstVisible && current != lastVisible && next != null) {
                                if (next == lastVisible) {
                                    next = null;
                                }
                                Anchor beginAnchor = currentAnchors[offset];
                                SolverVar beginVariable = beginAnchor.solverVariable;
                                int endOffset = offset + 1;
                                SolverVar beginTarget = previousAnchors[endOffset].solverVariable;
                                int beginMargin = beginAnchor.getMargin();
                                int endMargin = currentAnchors[endOffset].getMargin();
                                Anchor nextAnchor;
                                SolverVar nextVariable;
                                SolverVar endVariable;
                                if (next != null) {
                                    nextAnchor = next.anchors[offset];
                                    nextVariable = nextAnchor.solverVariable;
                                    Anchor nextTarget = nextAnchor.target;
                                    endVariable = nextTarget != null ? nextTarget.solverVariable : null;
                                } else {
                                    nextAnchor = lastVisible.anchors[offset];
                                    nextVariable = nextAnchor != null ? nextAnchor.solverVariable : null;
                                    endVariable = currentAnchors[endOffset].solverVariable;
                                }
                                if (nextAnchor != null) {
                                    endMargin += nextAnchor.getMargin();
                                }
                                int margin = previousAnchors[endOffset].getMargin() + beginMargin;
                                int centerStrength = allMatch ? 8 : 4;
                                if (beginVariable != null && beginTarget != null && nextVariable != null && endVariable != null) {
                                    system.addCentering(beginVariable, beginTarget, margin, 0.5f, nextVariable, endVariable, endMargin, centerStrength);
                                }
                            }
                            if (current.visibility != 8) {
                                previousVisible = current;
                            }
                            current = next;
                        }
                        Anchor begin = firstVisible.anchors[offset];
                        Anchor beginTarget = firstAnchors[offset].target;
                        Anchor[] lastVisibleAnchors = lastVisible.anchors;
                        int endOffset = offset + 1;
                        Anchor end = lastVisibleAnchors[endOffset];
                        Anchor endTarget = last.anchors[endOffset].target;
                        if (beginTarget != null) {
                            if (firstVisible != lastVisible) {
                                system.addEquality(begin.solverVariable, beginTarget.solverVariable, begin.getMargin(), 5);
                            } else if (endTarget != null) {
                                system.addCentering(begin.solverVariable, beginTarget.solverVariable, begin.getMargin(), 0.5f, end.solverVariable, endTarget.solverVariable, end.getMargin(), 5);
                            }
                        }
                        if (endTarget != null && firstVisible != lastVisible) {
                            system.addEquality(end.solverVariable, endTarget.solverVariable, -end.getMargin(), 5);
                        }
                    }
                }
                // Spread and spread-inside chains with more than one visible widget get one more
                // centring at 0.5 and strength 5, between the first visible begin and the chain's
                // end. When hidden widgets follow the last visible one, the last widget's end
                // target is used as the outer end.
                if ((spread || spreadInside) && firstVisible != null && firstVisible != lastVisible) {
                    Anchor[] firstVisibleAnchors = firstVisible.anchors;
                    Anchor begin = firstVisibleAnchors[offset];
                    if (lastVisible == null) {
                        lastVisible = firstVisible;
                    }
                    Anchor[] lastVisibleAnchors = lastVisible.anchors;
                    int endOffset = offset + 1;
                    Anchor end = lastVisibleAnchors[endOffset];
                    SolverVar beginTarget = begin.target != null ? begin.target.solverVariable : null;
                    SolverVar endTarget = end.target != null ? end.target.solverVariable : null;
                    if (last != lastVisible) {
                        SolverVar lastTarget = null;
                        Anchor lastEndTarget = last.anchors[endOffset].target;
                        if (lastEndTarget != null) {
                            lastTarget = lastEndTarget.solverVariable;
                        }
                        endTarget = lastTarget;
                    }
                    if (firstVisible == lastVisible) {
                        end = firstVisibleAnchors[endOffset];
                    }
                    if (beginTarget != null && endTarget != null) {
                        int beginMargin = begin.getMargin();
                        int endMargin = lastVisibleAnchors[endOffset].getMargin();
                        system.addCentering(begin.solverVariable, beginTarget, beginMargin, 0.5f, endTarget, end.solverVariable, endMargin, 5);
                    }
                }
            }
        }
    }

    /**
     * Returns the epoch millisecond when a unit of work may next run. For periodic work an
     * override wins, but after the first period it may not be earlier than lastEnqueueTime +
     * 900000 ms (15 minutes). Backed-off work waits backoffDelayDuration times the attempt count
     * under LINEAR, or doubles per attempt after the first otherwise, capped at 18000000 ms (5
     * hours). Periodic work otherwise runs one interval after the last enqueue. Other work runs
     * after initialDelay, or never (Long.MAX_VALUE) when lastEnqueueTime is -1.
     */
    public static long computeNextRunTime(boolean isBackedOff, int runAttemptCount, RetryBackoff backoffPolicy, long backoffDelayDuration, long lastEnqueueTime, int periodCount, boolean isPeriodic, long initialDelay, long flexDuration, long intervalDuration, long nextRunTimeOverride) {
        if (nextRunTimeOverride != Long.MAX_VALUE && isPeriodic) {
            if (periodCount != 0) {
                long flexAdjustedRunTime = 900000 + lastEnqueueTime;
                if (nextRunTimeOverride < flexAdjustedRunTime) {
                    return flexAdjustedRunTime;
                }
            }
            return nextRunTimeOverride;
        } else if (isBackedOff) {
            // Math.scalb(d, n) multiplies by 2 to the power n. With a 10000 ms delay and attempt
            // 3, the exponential delta is 40000 ms and the linear one 30000 ms; attempt 7 gives
            // 640000 ms exponentially, still under the cap.
            long delta = backoffPolicy == RetryBackoff.LINEAR ? backoffDelayDuration * runAttemptCount : (long) Math.scalb(backoffDelayDuration, runAttemptCount - 1);
            return lastEnqueueTime + (delta > 18000000 ? 18000000 : delta);
        } else if (isPeriodic) {
            // When flexDuration differs from intervalDuration and periodCount is 0, the result is
            // lastEnqueueTime + initialDelay + intervalDuration − flexDuration.
            long nextRunTimeMillis = periodCount != 0 ? lastEnqueueTime + intervalDuration : lastEnqueueTime + initialDelay;
            // For the first period, lastEnqueueTime 0, initialDelay 1000, interval 900000 and flex
            // 300000 give 1000 + 900000 − 300000 = 601000.
            return (flexDuration == intervalDuration || periodCount != 0) ? nextRunTimeMillis : (nextRunTimeMillis + intervalDuration) - flexDuration;
        } else if (lastEnqueueTime == -1) {
            return Long.MAX_VALUE;
        } else {
            return lastEnqueueTime + initialDelay;
        }
    }

    /**
     * True when the byte is not a UTF-8 continuation byte, so it begins a character. Java bytes
     * are signed. Continuation bytes 0x80 to 0xBF are -128 to -65, while ASCII 0x00 to 0x7F (0 to
     * 127) and lead bytes 0xC0 to 0xFF (-64 to -1) are all above -65.
     */
    public static boolean isUtf8CharStart(byte b) {
        return b > -65;
    }

    /**
     * A null array gives false. Each element is compared through optString, which turns non-string
     * elements into their string form, so the number 5 matches "5". value must be non-null because
     * equals is called on it.
     */
    public static boolean jsonArrayContains(JSONArray arr, String value) {
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                if (value.equals(arr.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These opt helpers return null both when the key is absent and when it holds JSON null, so a
     * nullable column can stay null instead of becoming 0 or "". A value that is present but not
     * numeric still yields optDouble's NaN or optInt's 0. For strings, non-string values come back
     * in their string form.
     */
    public static Float optFloat(JSONObject object, String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        return Float.valueOf((float) object.optDouble(key));
    }

    public static Integer optInteger(JSONObject object, String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        return Integer.valueOf(object.optInt(key));
    }

    public static String optNullableString(JSONObject object, String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key, (String) null);
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8.
     */
    public static String readFileText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Builds the identity key that restoreProfiles uses to match a backed-up profile with a stored
     * one. The five fields are joined with "|", lower-cased with the US locale and trimmed, so
     * profiles "A","B" and "a","b" with equal other fields match. A null field contributes the
     * text "null". Only the whole string is trimmed, not each field.
     */
    public static String profileKey(ProfileEntity profile) {
        return (profile.firstName + "|" + profile.lastName + "|" + profile.dob + "|" + profile.gender + "|" + profile.relationship).toLowerCase(Locale.US).trim();
    }

    /**
     * Stores list in the bundle as a string ArrayList. A list that already is an ArrayList is
     * passed through; any other list is copied, since putStringArrayList accepts only ArrayList.
     */
    public static final void putStringList(Bundle bundle, String key, List list) {
        bundle.putStringArrayList(key, list instanceof ArrayList ? (ArrayList<String>) list : new ArrayList<String>(list));
    }

    /**
     * Passes exception to each handler in ExceptionHandlers.HANDLERS, then to the current thread's
     * uncaught-exception handler. A handler that throws does not stop the loop. Its throwable goes
     * straight to the uncaught handler, wrapped in a RuntimeException with the original added as
     * suppressed, unless the handler rethrew the original itself. Before the final report, a
     * ContextException for context is attached to the original as suppressed, and any failure
     * while doing so is ignored. When a thread has no handler set, getUncaughtExceptionHandler
     * returns its thread group instead.
     */
    public static final void handleCoroutineException(ExecutionContext context, Throwable exception) {
        for (ExceptionHandlerService handler : (List<ExceptionHandlerService>) ExceptionHandlers.HANDLERS) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerException) {
                Throwable reported;
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    ThrowableUtils.addSuppressed(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            ThrowableUtils.addSuppressed(exception, new ContextException(context));
        } catch (Throwable ignored) {
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * Builds a lazy value for initializer. The PublicationLazy and UnsafeLazy cases start with
     * value set to the shared UninitializedValue.INSTANCE. SynchronizedLazy receives only the
     * initializer.
     */
    public static LazyValue createLazy(LazyMode mode, Initializer initializer) {
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        int ordinal = mode.ordinal();
        // Ordinal 0 gives SynchronizedLazy, 1 gives PublicationLazy and 2 gives UnsafeLazy. Any
        // other ordinal throws NoWhenBranchMatchedException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                UnsafeLazy unsafeLazy = new UnsafeLazy();
                unsafeLazy.initializer = initializer;
                unsafeLazy.value = uninitialized;
                return unsafeLazy;
            }
            PublicationLazy publicationLazy = new PublicationLazy();
            publicationLazy.initializer = initializer;
            publicationLazy.value = uninitialized;
            return publicationLazy;
        }
        return new SynchronizedLazy(initializer);
    }

    /**
     * Returns the shared database and creates it on first use with double-checked locking. The
     * volatile read returns quickly once the field is set, and the second null check inside the
     * class lock stops two threads from each building a database. The application context is used
     * so the singleton does not hold on to the caller's context. The file is gm_wellness.db, with
     * all eight migrations registered.
     */
    public static AppDb getDatabase(Context context) {
        AppDb instance = INSTANCE;
        if (instance != null) {
            return instance;
        }
        synchronized (BackupUtils.class) {
            if (INSTANCE == null) {
                androidx.room.RoomDatabase.Builder<AppDb> builder = androidx.room.Room.databaseBuilder(context.getApplicationContext(), AppDb.class, "gm_wellness.db");
                builder.addMigrations(MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12);
                INSTANCE = (AppDb) builder.build();
            }
            return INSTANCE;
        }
    }

    /**
     * Decrypts and unzips a backup into cache temporaries only to read manifest.json. The
     * BackupInspection records which of the main_profile, profiles and ecg sections are listed; a
     * missing sections array makes all three flags false. When a counts object exists, it also
     * records the mainPrefs, profiles, ecgRows and ecgFiles counts, each 0 when absent. The
     * finally block deletes the decrypted ZIP and the extraction folder whether parsing succeeds
     * or throws.
     */
    public static BackupInspection inspectBackup(Context context, Uri backupUri, String password) throws IOException, GeneralSecurityException, JSONException {
        // Both temporary names include the current time in milliseconds, so separate runs use
        // separate paths.
        File plain = new File(context.getCacheDir(), "inspect_plain_" + System.currentTimeMillis() + ".zip");
        File workDir = new File(context.getCacheDir(), "inspect_dir_" + System.currentTimeMillis());
        try {
            if (!workDir.exists() && !workDir.mkdirs()) {
                throw new IllegalStateException("Failed to create inspect temp dir");
            }
            IoHelper.decryptToFile(context, backupUri, plain, password);
            unzip(plain, workDir);
            File manifestFile = new File(workDir, "manifest.json");
            JSONObject manifest = new JSONObject(readFileText(manifestFile));
            JSONArray sections = manifest.optJSONArray("sections");
            JSONObject counts = manifest.optJSONObject("counts");
            BackupInspection result = new BackupInspection();
            result.hasMainProfile = jsonArrayContains(sections, "main_profile");
            result.hasProfiles = jsonArrayContains(sections, "profiles");
            result.hasEcg = jsonArrayContains(sections, "ecg");
            long createdAt = manifest.optLong("createdAt", 0L);
            String appPackage = manifest.optString("appPackage", "");
            String appVersionName = manifest.optString("appVersionName", "");
            long appVersionCode = manifest.optLong("appVersionCode", 0L);
            if (counts != null) {
                result.mainPrefsCount = counts.optInt("mainPrefs", 0);
                result.profileCount = counts.optInt("profiles", 0);
                result.ecgRowCount = counts.optInt("ecgRows", 0);
                result.ecgFileCount = counts.optInt("ecgFiles", 0);
            }
            return result;
        } finally {
            if (plain.exists()) {
                plain.delete();
            }
            deleteRecursively(workDir);
        }
    }

    /**
     * Copies one main-profile preference, selected through MessageFormatter.formatKey(key), from
     * profileJson into the preference store. The same formatted key is used for the JSON field and
     * the preference. Nothing happens when the JSON lacks the key.
     */
    public static void restorePref(WrapperHolder prefsHolder, int key, JSONObject profileJson, RestoreMode mode, RestoreSummary summary) {
        PreferenceStore pref = (PreferenceStore) prefsHolder.target;
        String secureKey = MessageFormatter.formatKey(key);
        String dbKey = MessageFormatter.formatKey(key);
        if (!profileJson.has(secureKey)) {
            return;
        }
        String current = pref.getString(dbKey);
        String currentValue = current == null ? "" : current;
        // Keep a non-empty existing value when merging with "keep existing"
        if (!(currentValue.trim().isEmpty() || mode.strategy != 2 || mode.conflictPolicy != 1)) {
            return;
        }
        // A JSON null is written as an empty string, and each value written adds one to
        // summary.restoredPrefs.
        pref.putString(dbKey, profileJson.isNull(secureKey) ? "" : profileJson.optString(secureKey, ""));
        summary.restoredPrefs = summary.restoredPrefs + 1;
    }

    /**
     * Copies the backup's ECG files into the app's ecg_inbox folder and returns a map from file
     * name to destination file, which restoreEcgRecords uses to relink records. Under strategy 2
     * with conflictPolicy 1, an existing file is kept and mapped without copying; otherwise it is
     * overwritten. Only files accepted by FilenameFilterFactory(6) are taken, and a missing source
     * folder gives an empty map. null is returned when a destination folder cannot be created.
     * Each copied file keeps its source modification time and adds one to summary.restoredFiles.
     */
    public static HashMap restoreEcgFiles(Context context, File targetDir, RestoreMode mode, RestoreSummary summary, ItemActionListener progress) throws IOException {
        File sourceEcgDir = new File(targetDir, "files/ecg_inbox/");
        File destEcgDir = new File(context.getFilesDir(), "ecg_inbox");
        if (!destEcgDir.exists() && !destEcgDir.mkdirs()) {
            DiagnosticLog.error("Failed to create ecg_inbox");
            return null;
        }
        HashMap restoredFileByBaseName = new HashMap();
        File[] ecgFiles = sourceEcgDir.listFiles(new FilenameFilterFactory(6));
        if (ecgFiles != null) {
            // Progress runs from 70 to below 80; with 4 files the steps are 70, 72, 75 and 77.
            // Math.max keeps the divisor at least 1.
            int totalFiles = Math.max(1, ecgFiles.length);
            for (int i = 0; i < ecgFiles.length; i++) {
                progress.onProgress(context.getString(R.string.restore_progress_ecg_files), ((i * 10) / totalFiles) + 70);
                File src = ecgFiles[i];
                File dst = new File(destEcgDir, src.getName());
                boolean exists = dst.exists();
                if (mode.strategy != 2 || mode.conflictPolicy != 1 || !exists) {
                    File parent = dst.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        DiagnosticLog.logWithPrefix(parent.getAbsolutePath(), "Failed to create parent dir: ");
                        return null;
                    }
                    // On success both streams are closed before the modification time is copied.
                    // On failure they are closed with any close error added as suppressed, and the
                    // first error is rethrown, which stops the restore.
                    FileInputStream fis = new FileInputStream(src);
                    try {
                        FileOutputStream fos = new FileOutputStream(dst);
                        try {
                            byte[] buf = new byte[32768];
                            while (true) {
                                int r = fis.read(buf);
                                if (r <= 0) {
                                    break;
                                }
                                fos.write(buf, 0, r);
                            }
                            fos.flush();
                            fos.close();
                            fis.close();
                            dst.setLastModified(src.lastModified());
                            restoredFileByBaseName.put(dst.getName(), dst);
                            summary.restoredFiles = summary.restoredFiles + 1;
                        } catch (Throwable th) {
                            try {
                                fos.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    } catch (Throwable th3) {
                        try {
                            fis.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                        throw th3;
                    }
                } else {
                    restoredFileByBaseName.put(dst.getName(), dst);
                }
            }
        }
        return restoredFileByBaseName;
    }

    /**
     * Rebuilds each ECG analysis row from ecgArr and inserts it. Nullable columns are read with
     * the opt helpers so absent values stay null, while plain numbers default to 0. The profile id
     * is remapped through profileIdOldToNew, and the file fields are refreshed from the restored
     * file when one matches. Progress runs from 82 to 97; with 8 rows the last step is (7 × 16) /
     * 8 + 82 = 96.
     */
    public static void restoreEcgRecords(Context context, AppDb db, JSONArray ecgArr, RestoreMode mode, HashMap profileIdOldToNew, HashMap restoredFileByBaseName, RestoreSummary summary, ItemActionListener progress) throws IOException, NoSuchAlgorithmException, JSONException {
        int totalRows = Math.max(1, ecgArr.length());
        for (int i = 0; i < ecgArr.length(); i++) {
            progress.onProgress(context.getString(R.string.restore_progress_ecg_records), ((i * 16) / totalRows) + 82);
            JSONObject item = ecgArr.getJSONObject(i);
            AnalysisRecord ecg = new AnalysisRecord();
            ecg.sessionId = item.optString("sessionId", "");
            ecg.profileId = item.optLong("profileId", 0L);
            ecg.notes = optNullableString(item, "notes");
            ecg.filePath = optNullableString(item, "filePath");
            ecg.fileMtime = item.optLong("fileMtime", 0L);
            ecg.fileSha1 = optNullableString(item, "fileSha1");
            ecg.fileSize = item.optLong("fileSize", 0L);
            ecg.wrist = optNullableString(item, "wrist");
            ecg.signFactor = optInteger(item, "signFactor");
            // The boolean follows the same absent-or-null rule as the opt helpers, written inline.
            ecg.polarityNormalized = (!item.has("polarityNormalized") || item.isNull("polarityNormalized")) ? null : Boolean.valueOf(item.optBoolean("polarityNormalized"));
            ecg.tsStart = item.optLong("tsStart", 0L);
            ecg.srHz = item.optInt("srHz", 0);
            ecg.nSamples = item.optInt("nSamples", 0);
            ecg.durationSec = (float) item.optDouble("durationSec", 0.0d);
            ecg.hrMedian = optFloat(item, "hrMedian");
            ecg.hrCoveragePct = optFloat(item, "hrCoveragePct");
            ecg.hrMin = optInteger(item, "hrMin");
            ecg.hrMax = optInteger(item, "hrMax");
            ecg.hrBand = optNullableString(item, "hrBand");
            String hrBandCodeIn = optNullableString(item, "hrBandCode");
            String hrBandValueIn = ecg.hrBand;
            // A stored code is kept only if, once trimmed, it exactly matches one of the four
            // upper-case codes. A lower-case "normal" as a code is not accepted and falls back to
            // the hrBand text, which is matched without regard to case. If neither matches,
            // UNKNOWN stays.
            String resolvedHrBandCode = "UNKNOWN";
            resolveHrBand:
            {
                if (hrBandCodeIn != null && !hrBandCodeIn.trim().isEmpty()) {
                    String norm = hrBandCodeIn.trim();
                    switch (norm) {
                        case "NORMAL":
                        case "BRADYCARDIA":
                        case "TACHYCARDIA":
                        case "UNKNOWN":
                            resolvedHrBandCode = hrBandCodeIn.trim();
                            break resolveHrBand;
                        default:
                            break;
                    }
                }
                // Fall back to the human-readable band when no known code is stored
                String valueToUse = hrBandValueIn == null ? "" : hrBandValueIn.trim().toLowerCase(Locale.US);
                switch (valueToUse) {
                    case "normal":
                        resolvedHrBandCode = "NORMAL";
                        break;
                    case "bradycardia":
                        resolvedHrBandCode = "BRADYCARDIA";
                        break;
                    case "tachycardia":
                        resolvedHrBandCode = "TACHYCARDIA";
                        break;
                    default:
                        break;
                }
            }
            // The resolved heart-rate band code is stored in hrBandCode, while hrBand keeps the
            // original text.
            ecg.hrBandCode = resolvedHrBandCode;
            ecg.usablePct = optFloat(item, "usablePct");
            ecg.noisePct = optFloat(item, "noisePct");
            ecg.flatlinePct = optFloat(item, "flatlinePct");
            ecg.qualityBand = optNullableString(item, "qualityBand");
            ecg.ecgTrace = optNullableString(item, "ecgTrace");
            ecg.aiLabel = optNullableString(item, "aiLabel");
            String aiCodeIn = optNullableString(item, "aiCode");
            String aiLabel = ecg.aiLabel;
            // The stored code, trimmed and upper-cased, wins when it is known. A, B, N and O are
            // kept; BAD_RECORDING and both INCONCLUSIVE forms give B; ABNORMAL_RHYTHM gives O;
            // ATRIAL_FIBRILLATION gives A; SINUS_RHYTHM gives N. Otherwise the label is matched
            // the same way in lower case, where "bad recording" and "inconclusive results" give B.
            // With no match, including when both code and label are absent, aiCode is null rather
            // than B.
            String resolvedAiCode = "B";
            resolveAiCode:
            {
                atrialFibrillation:
                {
                    if (aiCodeIn != null && !aiCodeIn.trim().isEmpty()) {
                        String norm2 = aiCodeIn.trim().toUpperCase(Locale.US);
                        switch (norm2) {
                            case "A":
                            case "B":
                            case "N":
                            case "O":
                                resolvedAiCode = norm2;
                                break resolveAiCode;
                            case "BAD_RECORDING":
                            case "INCONCLUSIVE":
                            case "INCONCLUSIVE_RESULTS":
                                break resolveAiCode;
                            case "ABNORMAL_RHYTHM":
                                resolvedAiCode = "O";
                                break resolveAiCode;
                            case "ATRIAL_FIBRILLATION":
                                break atrialFibrillation;
                            case "SINUS_RHYTHM":
                                resolvedAiCode = "N";
                                break resolveAiCode;
                            default:
                                break;
                        }
                    }
                    // Derive the code from the label when the stored code is missing or unknown
                    if (aiLabel != null && !aiLabel.trim().isEmpty()) {
                        String aiLabelForCode = aiLabel.trim().toLowerCase(Locale.US);
                        switch (aiLabelForCode) {
                            case "atrial fibrillation":
                                break atrialFibrillation;
                            case "abnormal rhythm":
                                resolvedAiCode = "O";
                                break resolveAiCode;
                            case "bad recording":
                            case "inconclusive results":
                                break resolveAiCode;
                            case "sinus rhythm":
                                resolvedAiCode = "N";
                                break resolveAiCode;
                            default:
                                break;
                        }
                    }
                    resolvedAiCode = null;
                    break resolveAiCode;
                }
                resolvedAiCode = "A";
            }
            ecg.aiCode = resolvedAiCode;
            ecg.aiConf = optNullableString(item, "aiConf");
            ecg.aiGateResult = optNullableString(item, "aiGateResult");
            ecg.aiConfPerc = item.optInt("aiConfPerc", 0);
            ecg.aiTop = optFloat(item, "aiTop");
            ecg.aiSecond = optFloat(item, "aiSecond");
            ecg.aiMargin = optFloat(item, "aiMargin");
            ecg.resampledFs = optInteger(item, "resampledFs");
            ecg.bestWinStartMs = optInteger(item, "bestWinStartMs");
            ecg.aiModelVer = optNullableString(item, "aiModelVer");
            ecg.filtersVer = optNullableString(item, "filtersVer");
            ecg.probsJson = optNullableString(item, "probsJson");
            ecg.sectionsJson = optNullableString(item, "sectionsJson");
            ecg.analyzedAt = item.optLong("analyzedAt", 0L);
            // Profile ids go through the map filled by restoreProfiles. An id with no entry
            // becomes 0, and an original 0 stays 0 through the 0 → 0 entry that restoreBackup
            // seeds.
            Long newProfileId = (Long) profileIdOldToNew.get(ecg.profileId);
            ecg.profileId = newProfileId != null ? newProfileId.longValue() : 0L;
            // Only the file-name part of the stored path is used to find the restored copy,
            // whatever folder the path named. A null or blank path looks up "", which is never a
            // restored file's name.
            String baseName = (ecg.filePath == null || ecg.filePath.trim().isEmpty()) ? "" : new File(ecg.filePath).getName();
            File restored = (File) restoredFileByBaseName.get(baseName);
            if (restored != null) {
                ecg.filePath = restored.getAbsolutePath();
                ecg.fileMtime = restored.lastModified();
                ecg.fileSize = restored.length();
                // For a matched file, the size, modification time and SHA-1 are recomputed from
                // the restored copy rather than taken from the backup. Each digest byte is printed
                // as two lower-case hex digits, so the 20-byte digest becomes a 40-character
                // string.
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                FileInputStream fis2 = new FileInputStream(restored);
                try {
                    byte[] buf2 = new byte[32768];
                    while (true) {
                        int r2 = fis2.read(buf2);
                        if (r2 <= 0) {
                            break;
                        }
                        sha1.update(buf2, 0, r2);
                    }
                    byte[] digest = sha1.digest();
                    StringBuilder sb = new StringBuilder(digest.length * 2);
                    for (byte b : digest) {
                        sb.append(String.format(Locale.US, "%02x", new Object[]{Byte.valueOf(b)}));
                    }
                    ecg.fileSha1 = sb.toString();
                    fis2.close();
                } catch (Throwable th) {
                    try {
                        fis2.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } else {
                // Without a restored file, the path still points into ecg_inbox, with a name built
                // from the session id and ".gz", while size, time and hash keep the backup's
                // values.
                File fallbackFile = new File(new File(context.getFilesDir(), "ecg_inbox"), MessageFormatter.appendTo(new StringBuilder(), ecg.sessionId, ".gz"));
                ecg.filePath = fallbackFile.getAbsolutePath();
            }
            // The session-id lookup runs for every row, before the mode is checked. Under strategy
            // 2 with conflictPolicy 1 an existing record is skipped and counted in skippedRecords;
            // every other row is inserted and counted in addedRecords.
            if (db.getEcgDao().findBySessionId(ecg.sessionId) != null && mode.strategy == 2 && mode.conflictPolicy == 1) {
                summary.skippedRecords = summary.skippedRecords + 1;
            } else {
                db.getEcgDao().insertRecord(ecg);
                summary.addedRecords = summary.addedRecords + 1;
            }
        }
    }

    /**
     * Matches each backed-up profile with a stored one by profileKey and records old id → new id
     * in profileIdOldToNew for restoreEcgRecords. Under strategy 2 with conflictPolicy 1 a match
     * is kept as is and counted as skipped. Otherwise the match is overwritten with the backup's
     * fields and written through a ProfileWriteTask built with 0. An unmatched profile is inserted
     * through one built with 1, and the returned value becomes its new id. Progress runs from 45
     * to 59.
     */
    public static void restoreProfiles(Context context, AppDb db, JSONArray profilesArr, RestoreMode mode, HashMap profileIdOldToNew, RestoreSummary summary, ItemActionListener progress) throws JSONException {
        // Stored profiles are loaded once; each incoming item then searches this list linearly.
        List<ProfileEntity> existingProfiles = (List) DatabaseRunner.runBlocking((AppDb_Impl) db.getProfileDao().database, true, false, new DatabaseQueryDispatcher(19));
        int totalProfiles = Math.max(1, profilesArr.length());
        for (int i = 0; i < profilesArr.length(); i++) {
            progress.onProgress(context.getString(R.string.restore_progress_profiles), ((i * 15) / totalProfiles) + 45);
            JSONObject item = profilesArr.getJSONObject(i);
            ProfileEntity incoming = new ProfileEntity();
            incoming.id = item.optLong("id", 0L);
            incoming.firstName = item.optString("firstName", "");
            incoming.lastName = item.optString("lastName", "");
            incoming.dob = item.optString("dob", "");
            incoming.gender = item.optString("gender", "");
            // Missing fields default to empty text, relationship OTHER and archived 0, so
            // profileKey never sees null from a missing backup field.
            incoming.relationship = item.optString("relationship", "OTHER");
            incoming.archived = item.optInt("archived", 0);
            // getLong throws JSONException when id is absent or not numeric, which ends the
            // restore, whereas optLong above defaults to 0.
            long oldId = item.getLong("id");
            String key = profileKey(incoming);
            ProfileEntity existing = null;
            Iterator it = existingProfiles.iterator();
            while (it.hasNext()) {
                ProfileEntity profile = (ProfileEntity) it.next();
                if (profileKey(profile).equals(key)) {
                    existing = profile;
                    break;
                }
            }
            if (existing != null) {
                if (mode.strategy == 2 && mode.conflictPolicy == 1) {
                    profileIdOldToNew.put(oldId, Long.valueOf(existing.id));
                    summary.skippedProfiles++;
                } else {
                    existing.firstName = incoming.firstName;
                    existing.lastName = incoming.lastName;
                    existing.dob = incoming.dob;
                    existing.gender = incoming.gender;
                    existing.relationship = incoming.relationship;
                    existing.archived = incoming.archived;
                    ProfileDao profileDao = db.getProfileDao();
                    Integer intValue = (Integer) DatabaseRunner.runBlocking((AppDb_Impl) profileDao.database, false, true, new ProfileWriteTask(profileDao, existing, 0));
                    intValue.intValue();
                    profileIdOldToNew.put(oldId, Long.valueOf(existing.id));
                }
            } else {
                incoming.id = 0;
                ProfileDao profileDao = db.getProfileDao();
                Long newId = (Long) DatabaseRunner.runBlocking((AppDb_Impl) profileDao.database, false, true, new ProfileWriteTask(profileDao, incoming, 1));
                incoming.id = newId.longValue();
                // The new profile joins the search list, so a later item in the same backup with
                // the same key matches it instead of being inserted a second time.
                existingProfiles.add(incoming);
                profileIdOldToNew.put(oldId, Long.valueOf(incoming.id));
                summary.addedProfiles = summary.addedProfiles + 1;
            }
        }
    }

    /**
     * Restores each section that is both listed in the manifest and enabled in mode, and returns
     * the counts in a RestoreSummary. Strategy 1 first clears each chosen section: ECG rows and
     * inbox files matching FilenameFilterFactory(7), all profile rows, and five main-profile
     * preferences set to "". Profiles restore first, since ECG records need the id map they fill;
     * main-profile preferences come next; ECG files precede ECG records so records can point at
     * the copied files. Temporary files are removed and progress 100 is reported in finally, even
     * on failure.
     */
    public static RestoreSummary restoreBackup(Context context, AppDb db, WrapperHolder prefsHolder, Uri backupUri, RestoreMode mode, String password, ItemActionListener progress) throws IOException, GeneralSecurityException, JSONException {
        PreferenceStore pref = (PreferenceStore) prefsHolder.target;
        Long oldProfileId = 0L;
        File plain = new File(context.getCacheDir(), "restore_plain_" + System.currentTimeMillis() + ".zip");
        File workDir = new File(context.getCacheDir(), "restore_dir_" + System.currentTimeMillis());
        try {
            progress.onProgress(context.getString(R.string.restore_progress_decrypting), 5);
            if (!workDir.exists() && !workDir.mkdirs()) {
                throw new IllegalStateException("Failed to create restore temp dir");
            }
            IoHelper.decryptToFile(context, backupUri, plain, password);
            progress.onProgress(context.getString(R.string.restore_progress_reading_package), 20);
            unzip(plain, workDir);
            progress.onProgress(context.getString(R.string.restore_progress_reading_manifest), 30);
            // A manifest without sections leaves all three flags false, so nothing is cleared or
            // restored and an empty summary is returned.
            JSONArray sections = new JSONObject(readFileText(new File(workDir, "manifest.json"))).optJSONArray("sections");
            boolean hasMainProfile = jsonArrayContains(sections, "main_profile");
            boolean hasProfiles = jsonArrayContains(sections, "profiles");
            boolean hasEcg = jsonArrayContains(sections, "ecg");
            boolean restoreMainProfile = hasMainProfile && mode.includeMainProfile;
            boolean restoreProfiles = hasProfiles && mode.includeProfiles;
            boolean restoreEcg = hasEcg && mode.includeEcg;
            RestoreSummary summary = new RestoreSummary();
            if (mode.strategy == 1) {
                progress.onProgress(context.getString(R.string.restore_progress_clearing), 35);
                if (restoreEcg) {
                    db.getEcgDao().deleteAll();
                    File[] oldFiles = new File(context.getFilesDir(), "ecg_inbox").listFiles(new FilenameFilterFactory(7));
                    if (oldFiles != null) {
                        for (File file : oldFiles) {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
                if (restoreProfiles) {
                    Integer cleared = (Integer) DatabaseRunner.runBlocking((AppDb_Impl) db.getProfileDao().database, false, true, new DatabaseQueryDispatcher(18));
                    cleared.intValue();
                }
                if (restoreMainProfile) {
                    pref.putString("first_name", "");
                    pref.putString("last_name", "");
                    pref.putString("gender", "");
                    pref.putString("dob", "");
                    pref.putString("token", "");
                }
            }
            HashMap profileIdOldToNew = new HashMap();
            // Seeding 0 → 0 keeps records with profile id 0 at 0. Without the profiles section,
            // every other id has no entry and also becomes 0.
            profileIdOldToNew.put(oldProfileId, oldProfileId);
            if (restoreProfiles) {
                progress.onProgress(context.getString(R.string.restore_progress_profiles), 45);
                restoreProfiles(context, db, new JSONArray(readFileText(new File(workDir, "profiles.json"))), mode, profileIdOldToNew, summary, progress);
            }
            if (restoreMainProfile) {
                progress.onProgress(context.getString(R.string.restore_progress_main_profile), 60);
                JSONObject profileJson = new JSONObject(readFileText(new File(workDir, "prefs_main_profile.json")));
                // Keys 1 to 5 are the same indexes that createBackup writes for the main profile.
                restorePref(prefsHolder, 1, profileJson, mode, summary);
                restorePref(prefsHolder, 2, profileJson, mode, summary);
                restorePref(prefsHolder, 3, profileJson, mode, summary);
                restorePref(prefsHolder, 4, profileJson, mode, summary);
                restorePref(prefsHolder, 5, profileJson, mode, summary);
            }
            HashMap restoredFileByBaseName = new HashMap();
            if (restoreEcg) {
                progress.onProgress(context.getString(R.string.restore_progress_ecg_files), 70);
                restoredFileByBaseName = restoreEcgFiles(context, workDir, mode, summary, progress);
                progress.onProgress(context.getString(R.string.restore_progress_ecg_records), 82);
                restoreEcgRecords(context, db, new JSONArray(readFileText(new File(workDir, "ecg_analysis.json"))), mode, profileIdOldToNew, restoredFileByBaseName, summary, progress);
            }
            progress.onProgress(context.getString(R.string.restore_progress_cleaning), 98);
            return summary;
        } finally {
            if (plain.exists()) {
                plain.delete();
            }
            deleteRecursively(workDir);
            progress.onProgress(context.getString(R.string.restore_progress_finished), 100);
        }
    }

    /**
     * Writes a backup of the chosen sections in the package that restoreBackup reads: a ZIP of
     * manifest.json, prefs_main_profile.json, profiles.json, ecg_analysis.json and
     * files/ecg_inbox/*, encrypted with the password (IoHelper.encrypt). Table rows are written with
     * their column names, which are the keys the restore reads.
     */
    public static void createBackup(Context context, AppDb db, PreferenceStore pref, OutputStream out, String password, boolean mainProfile, boolean profiles, boolean ecg) throws IOException, GeneralSecurityException, JSONException {
        // The whole ZIP, ECG files included, is built in memory and encrypted only when complete,
        // so memory use grows with the total backup size.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        JSONArray sections = new JSONArray();
        JSONObject counts = new JSONObject();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            // Each main-profile preference is stored under formatKey(key) as its JSON key,
            // matching what restorePref reads. JSONObject.put with a null value removes the key,
            // so a preference with no value is left out, is not counted in mainPrefs, and is
            // skipped on restore.
            if (mainProfile) {
                JSONObject profileJson = new JSONObject();
                for (int key = 1; key <= 5; key++) {
                    profileJson.put(MessageFormatter.formatKey(key), pref.getString(MessageFormatter.formatKey(key)));
                }
                putZipEntry(zip, "prefs_main_profile.json", profileJson.toString().getBytes(StandardCharsets.UTF_8));
                sections.put("main_profile");
                counts.put("mainPrefs", profileJson.length());
            }
            if (profiles) {
                // Row counts go into the manifest so inspectBackup can report them without parsing
                // the table files.
                JSONArray rows = tableToJson(db, "SELECT * FROM profiles");
                putZipEntry(zip, "profiles.json", rows.toString().getBytes(StandardCharsets.UTF_8));
                sections.put("profiles");
                counts.put("profiles", rows.length());
            }
            if (ecg) {
                JSONArray rows = tableToJson(db, "SELECT * FROM ecg_analysis");
                putZipEntry(zip, "ecg_analysis.json", rows.toString().getBytes(StandardCharsets.UTF_8));
                // Only files accepted by FilenameFilterFactory(6), the same filter restoreEcgFiles
                // applies when reading them back, are packed under files/ecg_inbox/. A missing
                // inbox folder gives no files and an ecgFiles count of 0.
                File[] ecgFiles = new File(context.getFilesDir(), "ecg_inbox").listFiles(new FilenameFilterFactory(6));
                int fileCount = 0;
                for (File file : ecgFiles == null ? new File[0] : ecgFiles) {
                    putZipEntry(zip, "files/ecg_inbox/" + file.getName(), Files.readAllBytes(file.toPath()));
                    fileCount++;
                }
                sections.put("ecg");
                counts.put("ecgRows", rows.length());
                counts.put("ecgFiles", fileCount);
            }
            // The manifest is written after all sections, so its sections list and counts reflect
            // what was actually added. restoreBackup decides from that list which other entries to
            // read.
            JSONObject manifest = new JSONObject();
            manifest.put("sections", sections);
            manifest.put("counts", counts);
            manifest.put("createdAt", System.currentTimeMillis());
            manifest.put("appPackage", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                manifest.put("appVersionName", info.versionName);
                manifest.put("appVersionCode", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // The manifest is written without the version.
            }
            putZipEntry(zip, "manifest.json", manifest.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Encryption runs only after try-with-resources has closed the ZIP stream, which writes
        // the archive's central directory; encrypting the bytes earlier would give an incomplete
        // archive.
        IoHelper.encrypt(zipBytes.toByteArray(), out, password);
    }

    /**
     * Writes one complete entry and closes it before the next one starts. ZipOutputStream throws
     * ZipException if the same entry name is added twice.
     */
    private static void putZipEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * Runs sql and turns each row into a JSONObject keyed by column name. SQL NULL becomes
     * JSONObject.NULL, so the restore's isNull checks see it; integers become long, floats become
     * double, and other types go through getString. The cursor is closed by try-with-resources.
     */
    private static JSONArray tableToJson(AppDb db, String sql) throws JSONException {
        JSONArray rows = new JSONArray();
        try (Cursor cursor = db.query(sql, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int type = cursor.getType(i);
                    row.put(cursor.getColumnName(i), type == Cursor.FIELD_TYPE_NULL ? JSONObject.NULL
                            : type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getString(i));
                }
                rows.put(row);
            }
        }
        return rows;
    }

    /**
     * Installs the app's baseline profile from assets into the runtime's profile file for this
     * package, and reports each outcome to callback as a numeric code. Unless diagnostics is set,
     * it stops early when the stamp file already holds the package's current lastUpdateTime. It
     * reads dexopt/baseline.prof, merges dexopt/baseline.profm on API 31 and later, re-encodes the
     * sections with ProfileCodec and writes them under a file lock. A successful write refreshes
     * the stamp. ProfileInstallResult.markResult receives true only when a write succeeded during
     * a diagnostics run.
     */
    public static void installBaselineProfile(Context context, Executor executor, ResultCallback callback, boolean diagnostics) {
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        AssetManager assets = appContext.getAssets();
        // The APK's file name, taken from sourceDir, is given to PurchaseHandler and later passed
        // to ProfileCodec.readProfile as apkName.
        String encodedProfileName = new File(applicationInfo.sourceDir).getName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onResult(7, e);
            ProfileInstallResult.markResult(context, false);
            return;
        }
        File filesDir = context.getFilesDir();
        if (!diagnostics) {
            // The stamp holds the lastUpdateTime recorded at the last successful write. An equal
            // value reports code 2 and stops. A missing, short or unreadable stamp counts as no
            // match; a short file makes readLong throw EOFException, which the IOException catch
            // handles.
            File stampFile = new File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
            boolean shouldSkip = false;
            if (stampFile.exists()) {
                try (DataInputStream inputStream = new DataInputStream(new FileInputStream(stampFile))) {
                    shouldSkip = inputStream.readLong() == packageInfo.lastUpdateTime;
                } catch (IOException e) {
                    shouldSkip = false;
                }
                if (shouldSkip) {
                    callback.onResult(2, null);
                }
            }
            if (shouldSkip) {
                Log.d("ProfileInstaller", "Skipping profile installation for " + context.getPackageName());
                ProfileInstallResult.markResult(context, false);
                return;
            }
        }
        Log.d("ProfileInstaller", "Installing profile for " + context.getPackageName());
        byte[] expectedHeader = ProfileCodec.MAGIC_PROF;
        // The destination is primary.prof inside a fixed system profile folder named after the
        // package.
        File destProfileFile = new File(new File("/data/misc/profiles/cur/0", packageName), "primary.prof");
        PurchaseHandler request = new PurchaseHandler(assets, executor, callback, encodedProfileName, destProfileFile);
        byte[] profileSourceBytes = (byte[]) request.profileBytes;
        boolean wroteProfile = false;
        // When PurchaseHandler provides no profile version bytes, nothing is read and code 3 is
        // reported together with the SDK level.
        if (profileSourceBytes == null) {
            request.report(3, Build.VERSION.SDK_INT);
        } else {
            boolean writable;
            // The destination must already be writable or be creatable; otherwise code 4 is
            // reported and nothing further is attempted.
            if (destProfileFile.exists()) {
                writable = destProfileFile.canWrite();
            } else {
                try {
                    writable = destProfileFile.createNewFile();
                } catch (IOException e) {
                    writable = false;
                }
            }
            if (!writable) {
                request.report(4, null);
            } else {
                request.aotSupported = true;
                FileInputStream stream;
                try {
                    stream = request.openAssetStream(assets, "dexopt/baseline.prof");
                } catch (FileNotFoundException e) {
                    callback.onResult(6, e);
                    stream = null;
                } catch (IOException e) {
                    callback.onResult(7, e);
                    stream = null;
                }
                if (stream != null) {
                    ProfileSection[] readSections;
                    try {
                        // The first 4 bytes must equal ProfileCodec.MAGIC_PROF, and the next 4 are
                        // the file's version passed to readProfile. A mismatch throws
                        // IllegalStateException, which is reported as code 8; I/O errors are
                        // reported as code 7. The finally block closes the stream however parsing
                        // ends.
                        if (!Arrays.equals(expectedHeader, IoHelper.readBytes(stream, 4))) {
                            throw new IllegalStateException("Invalid magic");
                        }
                        readSections = ProfileCodec.readProfile(stream, IoHelper.readBytes(stream, 4), (String) request.apkName);
                    } catch (IOException ex) {
                        callback.onResult(7, ex);
                        readSections = null;
                    } catch (IllegalStateException ex) {
                        callback.onResult(8, ex);
                        readSections = null;
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException ex) {
                            callback.onResult(7, ex);
                        }
                    }
                    request.sections = readSections;
                }
                ProfileSection[] loadedSections = (ProfileSection[]) request.sections;
                // On API 31 and higher, the .profm asset is checked against MAGIC_PROFM and merged
                // into the sections read so far. If it is absent, the sections from .prof are kept
                // (FileNotFoundException gives code 9). A bad magic clears the sections with code
                // 8, so nothing is written.
                if (loadedSections != null && Build.VERSION.SDK_INT >= 31) {
                    PurchaseHandler transcoded;
                    try (FileInputStream merged = request.openAssetStream(assets, "dexopt/baseline.profm")) {
                        if (merged != null) {
                            if (!Arrays.equals(ProfileCodec.MAGIC_PROFM, IoHelper.readBytes(merged, 4))) {
                                throw new IllegalStateException("Invalid magic");
                            }
                            request.sections = ProfileCodec.readMergedProfile(merged, IoHelper.readBytes(merged, 4), profileSourceBytes, loadedSections);
                            transcoded = request;
                        } else {
                            transcoded = null;
                        }
                    } catch (FileNotFoundException ex) {
                        callback.onResult(9, ex);
                        transcoded = null;
                    } catch (IOException ex) {
                        callback.onResult(7, ex);
                        transcoded = null;
                    } catch (IllegalStateException ex) {
                        request.sections = null;
                        callback.onResult(8, ex);
                        transcoded = null;
                    }
                    if (transcoded != null) {
                        request = transcoded;
                    }
                }
                ResultCallback result = (ResultCallback) request.callback;
                ProfileSection[] finalSections = (ProfileSection[]) request.sections;
                byte[] versionBytes = (byte[]) request.profileBytes;
                // The output buffer holds the 4-byte magic, then the version bytes from
                // PurchaseHandler, then the sections encoded by writeProfile for that version. If
                // writeProfile returns false, code 5 is reported and combinedBytes stays unset, so
                // nothing is written.
                if (finalSections != null && versionBytes != null) {
                    if (!request.aotSupported) {
                        DiagnosticLog.error("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                        return;
                    }
                    try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                        buffer.write(expectedHeader);
                        buffer.write(versionBytes);
                        if (!ProfileCodec.writeProfile(buffer, versionBytes, finalSections)) {
                            result.onResult(5, null);
                        } else {
                            request.combinedBytes = buffer.toByteArray();
                        }
                    } catch (IOException ex) {
                        result.onResult(7, ex);
                    } catch (IllegalStateException ex) {
                        result.onResult(8, ex);
                    }
                    request.sections = null;
                }
                byte[] combined = (byte[]) request.combinedBytes;
                if (combined != null) {
                    if (!request.aotSupported) {
                        DiagnosticLog.error("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                        return;
                    }
                    try {
                        // tryLock returns null when another program holds an overlapping lock;
                        // that case and an invalid lock both become an IOException, reported as
                        // code 7. On success the bytes are copied in 512-byte chunks and code 1 is
                        // reported. combinedBytes and sections are cleared in finally either way.
                        try (InputStream bais = new ByteArrayInputStream(combined);
                             FileOutputStream fos = new FileOutputStream((File) request.targetFile);
                             FileChannel channel = fos.getChannel();
                             FileLock lock = channel.tryLock()) {
                            if (lock == null || !lock.isValid()) {
                                throw new IOException("Unable to acquire a lock on the underlying file channel.");
                            }
                            byte[] buffer2 = new byte[512];
                            while (true) {
                                int read = bais.read(buffer2);
                                if (read <= 0) {
                                    break;
                                }
                                fos.write(buffer2, 0, read);
                            }
                            request.report(1, null);
                        }
                        wroteProfile = true;
                    } catch (FileNotFoundException e) {
                        request.report(6, e);
                    } catch (IOException e) {
                        request.report(7, e);
                    } finally {
                        request.combinedBytes = null;
                        request.sections = null;
                    }
                }
            }
        }
        if (wroteProfile) {
            writeProfileStamp(packageInfo, filesDir);
        }
        ProfileInstallResult.markResult(context, wroteProfile && diagnostics);
    }

    /**
     * Saves lastUpdateTime as an 8-byte big-endian long, the format installBaselineProfile reads
     * back with readLong. A write failure is ignored.
     */
    public static void writeProfileStamp(PackageInfo packageInfo, File root) {
        File stampFile = new File(root, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(stampFile))) {
            dos.writeLong(packageInfo.lastUpdateTime);
        } catch (IOException e) {
        }
    }

    public abstract void onFailure(Throwable throwable);

    public abstract void onItem(MetadataRepo payload);
}
