/*
 * Inserts single rows through a prepared SQL statement and bundles static helpers for ECG result
 * messaging, timestamp display, array copying, file handling, argument checks and logging.
 * Subclasses supply the statement text through getInsertSql and fill its parameters in bindValues.
 * insert and insertAndGetId then prepare, bind, step and close the statement on the given
 * Database. insertAndGetId follows this with "SELECT changes()" and "SELECT last_insert_rowid()"
 * on the same connection, in that order. The three JSON builders normalize a record's AI code,
 * confidence and heart-rate band the same way, then send UTF-8 bytes either to a NetworkClient
 * path or to every connected wearable node.
 */
package unnamed;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.lifecycle.ViewModelStore;

import kotlinx.coroutines.channels.BufferOverflow;

import org.json.JSONObject;

public abstract class EntityInserter implements LifecycleBase {

    public static Context appContext;
    public static Boolean cachedValue;
    /**
     * Shared zero-length result that toObjectArray returns for empty collections, so no new array
     * is allocated for them.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final Object LOCK = new Object();
    public static final NamedSymbol NO_VALUE = new NamedSymbol("NO_VALUE", 3);

    /**
     * Called afresh by insert and insertAndGetId each time, so every insert prepares its own
     * statement from this text.
     */
    public abstract String getInsertSql();
    /**
     * Fills the prepared statement's parameters from value. It runs exactly once per insert,
     * before the single step call.
     */
    public abstract void bindValues(DbCursor cursor, Object value);
    public abstract int getViewType();
    public abstract ViewPropertyAnimator animateView(View view, int position);

    public abstract int computeMarginOffset(View view, ViewGroup.MarginLayoutParams params);

    /**
     * The returned list is immutable, so add, remove or set on it throw
     * UnsupportedOperationException.
     */
    public static List singletonList(Object value) {
        return Collections.singletonList(value);
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    /**
     * Announces a restore batch with batchId, mode and total. For batchId "b1" the bytes go to
     * "/ecg/restore-batch/b1". Any exception from building the JSON, sending or waiting is caught
     * and only printed, so the caller never sees a failure.
     */
    public static void sendRestoreBatch(NetworkClient networkClient, String batchId, RestoreMode restoreMode, int total) {
        try {
            JSONObject json = new JSONObject();
            json.put("batchId", batchId);
            // strategy 1 (wipe) always wins and gives "purge". Otherwise conflictPolicy 2 gives
            // "merge-overwrite", and any other value gives "merge-skip".
            json.put("mode", restoreMode.strategy == 1 ? "purge" : restoreMode.conflictPolicy == 2 ? "merge-overwrite" : "merge-skip");
            json.put("total", total);
            // The JSON text is encoded as UTF-8 so the receiver gets a fixed byte encoding
            // whatever the platform default is.
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            ResultThrower.awaitResult(networkClient.send("/ecg/restore-batch/".concat(batchId), bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one record of a restore batch, with current and total as progress and notify fixed at
     * 0. The result fields are normalized exactly as in broadcastRecordResult, so both paths send
     * the same codes for the same record.
     */
    public static void sendRestoreRecord(NetworkClient networkClient, AnalysisRecord analysisRecord, String batchId, int current, int total) {
        try {
            JSONObject json = new JSONObject();
            json.put("batchId", batchId);
            json.put("total", total);
            json.put("current", current);
            json.put("rev", analysisRecord.analyzedAt);
            json.put("notify", 0);
            String rawAiCode = analysisRecord.aiCode;
            // The code is trimmed and kept only when it is one of A, B, N or O. Null, blank or any
            // other value becomes "B": " N " gives "N", and "X" gives "B".
            String aiCode = "B";
            if (rawAiCode != null && !rawAiCode.trim().isEmpty()) {
                switch (rawAiCode.trim()) {
                    case "A":
                    case "B":
                    case "N":
                    case "O":
                        aiCode = rawAiCode.trim();
                        break;
                }
            }
            json.put("aiCode", aiCode);
            String lowerCase = analysisRecord.aiConf != null ? analysisRecord.aiConf.trim().toLowerCase(Locale.US) : null;
            // The confidence is trimmed and lower-cased with Locale.US, so the comparison does not
            // depend on the device locale. " High " gives "HIGH", and null or any unlisted word
            // gives "UNKNOWN".
            json.put("aiConfCode", (lowerCase != null && lowerCase.equals("high")) ? "HIGH" : (lowerCase != null && lowerCase.equals("medium")) ? "MEDIUM" : (lowerCase != null && lowerCase.equals("low")) ? "LOW" : "UNKNOWN");
            json.put("aiConfPerc", analysisRecord.aiConfPerc);
            json.put("hrMedian", analysisRecord.hrMedian);
            String hrBand = analysisRecord.hrBand;
            // The band uses the same trim and Locale.US lower-casing. "Tachycardia " gives
            // "TACHYCARDIA", and null or an unknown band gives "UNKNOWN".
            json.put("hrBandCode", (hrBand != null && hrBand.trim().toLowerCase(Locale.US).equals("tachycardia")) ? "TACHYCARDIA" : (hrBand != null && hrBand.trim().toLowerCase(Locale.US).equals("bradycardia")) ? "BRADYCARDIA" : (hrBand != null && hrBand.trim().toLowerCase(Locale.US).equals("normal")) ? "NORMAL" : "UNKNOWN");
            json.put("hrMin", analysisRecord.hrMin);
            json.put("hrMax", analysisRecord.hrMax);
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            String recordId = analysisRecord.sessionId;
            // The path is built by string concatenation, so a null sessionId yields
            // "/ecg/restore/null" rather than an exception.
            ResultThrower.awaitResult(networkClient.send("/ecg/restore/" + recordId, bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the normalized result to every connected wearable node on path "/ecg/result/" plus the
     * sessionId. The notify flag becomes 1 or 0. Each send is awaited before the next one starts.
     * The catch is outside the loop, so an exception from one node ends the loop and no later node
     * gets the message.
     */
    public static void broadcastRecordResult(Context context, AnalysisRecord analysisRecord, boolean notify) {
        try {
            JSONObject json = new JSONObject();
            json.put("rev", analysisRecord.analyzedAt);
            json.put("notify", notify ? 1 : 0);
            String rawAiCode = analysisRecord.aiCode;
            String aiCode = "B";
            if (rawAiCode != null && !rawAiCode.trim().isEmpty()) {
                switch (rawAiCode.trim()) {
                    case "A":
                    case "B":
                    case "N":
                    case "O":
                        aiCode = rawAiCode.trim();
                        break;
                }
            }
            json.put("aiCode", aiCode);
            String lowerCase = analysisRecord.aiConf != null ? analysisRecord.aiConf.trim().toLowerCase(Locale.US) : null;
            json.put("aiConfCode", (lowerCase != null && lowerCase.equals("high")) ? "HIGH" : (lowerCase != null && lowerCase.equals("medium")) ? "MEDIUM" : (lowerCase != null && lowerCase.equals("low")) ? "LOW" : "UNKNOWN");
            json.put("aiConfPerc", analysisRecord.aiConfPerc);
            json.put("hrMedian", analysisRecord.hrMedian);
            String hrBand = analysisRecord.hrBand;
            json.put("hrBandCode", (hrBand != null && hrBand.trim().toLowerCase(Locale.US).equals("tachycardia")) ? "TACHYCARDIA" : (hrBand != null && hrBand.trim().toLowerCase(Locale.US).equals("bradycardia")) ? "BRADYCARDIA" : (hrBand != null && hrBand.trim().toLowerCase(Locale.US).equals("normal")) ? "NORMAL" : "UNKNOWN");
            json.put("hrMin", analysisRecord.hrMin);
            json.put("hrMax", analysisRecord.hrMax);
            // Both clients are created from the application context rather than the passed
            // context.
            Context applicationContext = context.getApplicationContext();
            WearableApiClient wearableApiClient = WearableClients.getApiClient(applicationContext);
            // The node list is awaited once before any message is built or sent. An empty list
            // means nothing is sent and no error occurs.
            List nodes = (List) ResultThrower.awaitResult(WearableClients.getNodeClient(applicationContext).getConnectedNodes());
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            for (RequestData node : (List<RequestData>) nodes) {
                ResultThrower.awaitResult(wearableApiClient.sendMessage(node.nodeId, "/ecg/result/" + analysisRecord.sessionId, bytes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs count, sample rate, mean, standard deviation, min and max in one pass. The deviation is
     * sqrt(mean of squares minus mean squared). For {1, 3} the mean is 2 and the mean of squares
     * is 5, giving variance 1 and sd 1. A null or empty array returns before anything is logged,
     * which also avoids dividing by zero.
     */
    public static void logSignalStats(float[] samples, int sampleRate, String label) {
        if (samples == null || samples.length == 0) {
            return;
        }
        int length = samples.length;
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        float sum = 0.0f;
        float sumOfSquares = 0.0f;
        for (float sample : samples) {
            if (sample < min) {
                min = sample;
            }
            if (sample > max) {
                max = sample;
            }
            sum += sample;
            sumOfSquares += sample * sample;
        }
        float mean = sum / length;
        // The variance is floored at 1e-12, so float rounding that pushes it slightly below zero
        // still gives a real sd of at least 1e-6. Locale.US keeps '.' as the decimal separator in
        // the log line.
        Log.i("ECG-CHART", String.format(Locale.US, "%s n=%d fs=%d mean=%.6f sd=%.6f min=%.4f max=%.4f", label, Integer.valueOf(length), Integer.valueOf(sampleRate), Float.valueOf(mean), Double.valueOf(Math.sqrt(Math.max(1.0E-12d, (sumOfSquares / length) - (mean * mean)))), Float.valueOf(min), Float.valueOf(max)));
    }

    /**
     * Takes epoch milliseconds from the record id, with an optional "ecg_" prefix removed, so
     * "ecg_5000" gives 5000. A blank, non-numeric or non-positive id falls back to parsing
     * fallback. If that also fails, the current time is used. The display locale is the first
     * entry of the context's configuration locales.
     */
    public static String formatTimestampLocalized(Context context, String recordId, String fallback) {
        long timestamp;
        try {
            String digits = recordId;
            if (digits != null && digits.startsWith("ecg_")) {
                digits = digits.substring(4);
            }
            if (digits != null && !digits.trim().isEmpty()) {
                timestamp = Long.parseLong(digits);
            } else {
                timestamp = 0;
            }
        } catch (Exception e) {
            timestamp = 0;
        }
        if (timestamp <= 0 && fallback != null && !fallback.trim().isEmpty()) {
            try {
                timestamp = Long.parseLong(fallback);
            } catch (Exception e) {
            }
        }
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The skeleton asks for day, abbreviated month, year, the locale's preferred hour cycle
        // ("j") and minute. getBestDateTimePattern orders and punctuates these fields for the
        // locale.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "ddMMMyyyyjm");
        String formatted;
        // Arabic and Persian locales are formatted with their native digits
        if ("ar".equals(locale.getLanguage())) {
            ULocale digitLocale = ULocale.forLocale(locale).setKeywordValue("numbers", "arab");
            formatted = new SimpleDateFormat(bestDateTimePattern, digitLocale).format(new Date(timestamp));
        } else if ("fa".equals(locale.getLanguage())) {
            ULocale digitLocale = ULocale.forLocale(locale).setKeywordValue("numbers", "arabext");
            formatted = new SimpleDateFormat(bestDateTimePattern, digitLocale).format(new Date(timestamp));
        } else {
            // Every other language uses java.text.SimpleDateFormat with the locale's default
            // digits.
            formatted = new java.text.SimpleDateFormat(bestDateTimePattern, locale).format(new Date(timestamp));
        }
        // The result is wrapped with directional marks so it keeps its order when placed inside
        // text of the opposite direction.
        return BidiFormatter.getInstance(locale).unicodeWrap(formatted);
    }

    /**
     * Works like formatTimestampLocalized but takes Locale.getDefault(), so it needs no Context.
     * It may differ from the app's configured locale.
     */
    public static String formatTimestamp(String recordId, String fallback) {
        long timestamp;
        try {
            String digits = recordId;
            if (digits != null && digits.startsWith("ecg_")) {
                digits = digits.substring(4);
            }
            // The ternary avoids calling parseLong on blank text. Non-numeric text still throws
            // and is caught below as 0.
            timestamp = (digits == null || digits.trim().isEmpty()) ? 0 : Long.parseLong(digits);
        } catch (Exception e) {
            timestamp = 0;
        }
        if (timestamp <= 0 && fallback != null && !fallback.trim().isEmpty()) {
            try {
                timestamp = Long.parseLong(fallback);
            } catch (Exception e) {
            }
        }
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        Locale locale = Locale.getDefault();
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "ddMMMyyyyjm");
        String formatted;
        // Arabic and Persian locales are formatted with their native digits
        if ("ar".equals(locale.getLanguage())) {
            ULocale digitLocale = ULocale.forLocale(locale).setKeywordValue("numbers", "arab");
            formatted = new SimpleDateFormat(bestDateTimePattern, digitLocale).format(new Date(timestamp));
        } else if ("fa".equals(locale.getLanguage())) {
            ULocale digitLocale = ULocale.forLocale(locale).setKeywordValue("numbers", "arabext");
            formatted = new SimpleDateFormat(bestDateTimePattern, digitLocale).format(new Date(timestamp));
        } else {
            formatted = new java.text.SimpleDateFormat(bestDateTimePattern, locale).format(new Date(timestamp));
        }
        return BidiFormatter.getInstance(locale).unicodeWrap(formatted);
    }

    /**
     * Copies by iterating instead of trusting size(), so a collection whose size changes during
     * copying still gives an exact array. Fewer elements are trimmed with a copy. More elements
     * grow the array by about 1.5 times. Example: size 2 but three elements. After two, count 2
     * fills the array, newSize = (6+1)>>>1 = 3, and the third element fits exactly.
     */
    public static final Object[] toObjectArray(Collection collection) {
        int size = collection.size();
        if (size == 0) {
            return EMPTY_ARRAY;
        }
        Iterator iterator = collection.iterator();
        // size() was non-zero but the iterator has nothing, so the shared empty array is returned.
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY;
        }
        Object[] result = new Object[size];
        int i = 0;
        while (true) {
            int count = i + 1;
            result[i] = iterator.next();
            if (count >= result.length) {
                if (!iterator.hasNext()) {
                    return result;
                }
                // If count*3+1 overflows int, newSize is not above count. The size is then clamped
                // to 2147483645, and OutOfMemoryError is thrown once even that is reached.
                int newSize = ((count * 3) + 1) >>> 1;
                if (newSize <= count) {
                    if (count >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    newSize = 2147483645;
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!iterator.hasNext()) {
                return Arrays.copyOf(result, count);
            }
            i = count;
        }
    }

    /**
     * Follows the Collection.toArray(T[]) contract. The given array is filled when it is long
     * enough. Otherwise a new array of the same runtime component type is made. Example: an array
     * of length 5 and two elements gives elements at 0 and 1, index 2 set to null, and the same
     * array returned.
     */
    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        if (size == 0) {
            if (array.length <= 0) {
                return array;
            }
            // An empty collection still marks index 0 as null when the caller's array has room.
            array[0] = null;
            return array;
        }
        Iterator iterator = collection.iterator();
        if (!iterator.hasNext()) {
            if (array.length <= 0) {
                return array;
            }
            array[0] = null;
            return array;
        }
        Object[] result;
        if (size <= array.length) {
            result = array;
        } else {
            // Array.newInstance keeps the caller's component type, so the result can be cast back
            // to the caller's array type.
            result = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        int i = 0;
        while (true) {
            int count = i + 1;
            result[i] = iterator.next();
            if (count >= result.length) {
                if (!iterator.hasNext()) {
                    return result;
                }
                int newSize = ((count * 3) + 1) >>> 1;
                if (newSize <= count) {
                    if (count >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    newSize = 2147483645;
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!iterator.hasNext()) {
                // This branch is reached only when count is below the array length, so
                // array[count] exists and marks the end of the copied elements.
                if (result == array) {
                    array[count] = null;
                    return array;
                }
                return Arrays.copyOf(result, count);
            }
            i = count;
        }
    }

    // Scrambles the bits with the MurmurHash3 mixing constants
    public static int smearHash(int i) {
        return 461845907 * Integer.rotateLeft(i * -862048943, 15);
    }

    /**
     * Copies everything readable from the descriptor into a new "asset*.tmp" file under cacheDir,
     * creating the directory first. The data moves in 10 KB chunks. AutoCloseInputStream closes
     * the descriptor when the stream is closed. On any failure during the copy, both streams are
     * closed and the partial file is deleted before rethrowing. The outer finally still closes the
     * input when mkdirs or createTempFile fails.
     */
    public static File copyAssetToTempFile(ParcelFileDescriptor parcelFileDescriptor, File cacheDir) throws IOException {
        InputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
        try {
            cacheDir.mkdirs();
            File tempFile = File.createTempFile("asset", ".tmp", cacheDir);
            FileOutputStream fileOutputStream = null;
            try {
                try {
                    fileOutputStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[10240];
                    while (true) {
                        int read = autoCloseInputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    // Read or write IOExceptions reach the caller as RuntimeException. An
                    // IOException from createTempFile propagates unwrapped.
                    throw new RuntimeException(e);
                }
            } catch (Throwable throwable) {
                closeQuietly(autoCloseInputStream);
                closeQuietly(fileOutputStream);
                tempFile.delete();
                throw throwable;
            }
            closeQuietly(autoCloseInputStream);
            closeQuietly(fileOutputStream);
            return tempFile;
        } finally {
            closeQuietly(autoCloseInputStream);
        }
    }

    /**
     * A null argument is ignored and IOException from close is swallowed. Unchecked exceptions
     * from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds a SharedFlowImpl whose buffer capacity equals replay, so replay 3 gives (3, 3,
     * overflow). Replay 0 is accepted only with BufferOverflow.SUSPEND, and any other strategy
     * throws IllegalArgumentException. A negative replay goes to Dispatcher.illegalArgument with
     * the offending value.
     */
    public static final SharedFlowImpl createSharedFlow(int replay, BufferOverflow bufferOverflow) {
        if (replay >= 0) {
            if (replay <= 0 && bufferOverflow != BufferOverflow.SUSPEND) {
                String message = "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy "
                        + bufferOverflow;
                throw new IllegalArgumentException(message);
            }
            int bufferCapacity = replay < 0 ? Integer.MAX_VALUE : replay;
            return new SharedFlowImpl(replay, bufferCapacity, bufferOverflow);
        }
        Dispatcher.illegalArgument(TextConcat.withNumber("replay cannot be negative, but was ", replay));
        return null;
    }

    /**
     * Joins the parts with ':', so ("a", "b") gives "a:b". A null part appears as the text "null".
     */
    public static String joinKey(String first, String second) {
        return first + ":" + second;
    }

    // The array length must be a power of two
    public static final void putWrapped(Object[] array, long index, Object value) {
        // The mask replaces a modulo. With length 8 and index 10, 10 & 7 = 2. The int cast keeps
        // the low bits, so the mask gives the same slot for indexes beyond int range.
        array[((int) index) & (array.length - 1)] = value;
    }

    /**
     * Joins three parts with ':', so ("a", "b", "c") gives "a:b:c".
     */
    public static String joinKey3(String first, String second, String third) {
        return first + ":" + second + ":" + third;
    }

    public static MapBuilder activate(MapBuilder builder) {
        builder.checkMutable();
        builder.readOnly = true;
        // The map is frozen before the check. An empty result is replaced by the shared EMPTY
        // instance, so callers must not rely on getting their own object back.
        return builder.size > 0 ? builder : MapBuilder.EMPTY;
    }

    /**
     * Builds the backing list first, then substitutes the shared BuiltList.EMPTY when it holds
     * nothing, in the same way activate does for maps.
     */
    public static BuiltList retainSubscriber(BuiltList list) {
        list.backing.build();
        return list.backing.size > 0 ? list : BuiltList.EMPTY;
    }

    /**
     * The message is evaluated by the caller even when the condition holds, so it should be cheap
     * to build.
     */
    public static void requireCondition(String message, boolean condition) {
        if (!condition) {
            Failures.illegalArgument(message);
        }
    }

    /**
     * Compares the calling thread's Looper with the handler's. The exception names both threads,
     * and a calling thread without a Looper is reported as "null current looper".
     */
    public static void checkLooperThread(Handler handler) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != handler.getLooper()) {
            throw new IllegalStateException("Must be called on " + handler.getLooper().getThread().getName() + " thread, but got " + (myLooper != null ? myLooper.getThread().getName() : "null current looper") + ".");
        }
    }

    /**
     * TextUtils.isEmpty is true only for null or length zero, so "  " passes this check.
     */
    public static void requireNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            Failures.illegalArgument("Given String is empty or null");
        }
    }

    public static void requireNonNull(Object obj) {
        if (obj == null) {
            Dispatcher.nullPointer("null reference");
        }
    }

    public static void requireNonNullWithMessage(Object obj, String message) {
        if (obj == null) {
            Dispatcher.nullPointer(message);
        }
    }

    /**
     * Bounds are checked before order, so (5, 3, 2) throws IndexOutOfBoundsException because 3 >
     * 2. (3, 2, 5) reaches the fromIndex > toIndex case. toIndex equal to size is allowed, so (0,
     * 5, 5) passes.
     */
    public static void checkRangeBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            Failures.illegalArgument(Formatter.concat(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }

    public static void requireState(String message, boolean condition) {
        if (!condition) {
            Dispatcher.illegalState(message);
        }
    }

    public static void logDebug(String tag, String format, Object arg) {
        // Every tag gets the "TRuntime." prefix, so logging for each tag is enabled under the
        // prefixed name.
        String fullTag = "TRuntime.".concat(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            // The message is formatted only after the level check, so a disabled tag costs no
            // String.format call.
            Log.d(fullTag, String.format(format, arg));
        }
    }

    /**
     * Deletes a directory's contents depth first. A null listFiles result, from an unreadable
     * directory or an I/O error, returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return false;
            }
            boolean allDeleted = true;
            for (File child : children) {
                // The recursive call comes before && allDeleted, so every child is still visited
                // after an earlier failure.
                allDeleted = deleteRecursively(child) && allDeleted;
            }
            return allDeleted;
        }
        file.delete();
        return true;
    }

    public static void logError(String tag, String message, Exception exception) {
        String fullTag = "TRuntime.".concat(tag);
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            Log.e(fullTag, message, exception);
        }
    }

    /**
     * Fetches the ResultHolder from the store with the default factory and empty creation extras.
     * The key is "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the qualified class name,
     * the same form androidx ViewModelProvider uses for its default key. A class without a
     * qualified name, such as a local or anonymous class, is rejected.
     */
    public static ResultHolder obtainViewModel(ViewModelStore store) {
        ConnectionHolder factory = DefaultFactories.DEFAULT;
        CreationExtras extras = CreationExtras.EMPTY;
        KeyedViewModelProvider provider = new KeyedViewModelProvider(store, factory, extras);
        ClassInfo modelClass = ClassInfoFactory.of(ResultHolder.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName != null) {
            return (ResultHolder) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        }
        Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }

    /**
     * SQLite's changes() reports the rows modified by the most recent completed INSERT, UPDATE or
     * DELETE on this connection. The result is narrowed to int. When the query fails, the cursor
     * is handed to closeResourceSafely with the throwable, and that throwable is then rethrown.
     */
    public static final int getChangeCount(Database database) {
        DbCursor cursor = database.prepare("SELECT changes()");
        long changes;
        try {
            cursor.step();
            changes = cursor.getLong(0);
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                EcgAnalysis.closeResourceSafely(cursor, throwable);
            }
        }
        EcgAnalysis.closeResourceSafely(cursor, null);
        return (int) changes;
    }

    /**
     * A null obj is skipped without preparing anything. Otherwise the statement is prepared, bound
     * and stepped once, and the cursor is closed on both the success and the failure path.
     */
    public void insert(Database database, Object obj) {
        if (obj == null) {
            return;
        }
        DbCursor cursor = database.prepare(getInsertSql());
        try {
            bindValues(cursor, obj);
            cursor.step();
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                EcgAnalysis.closeResourceSafely(cursor, throwable);
            }
        }
        EcgAnalysis.closeResourceSafely(cursor, null);
    }

    /**
     * Unlike insert, there is no null check, so obj goes straight to bindValues. Returns -1 when
     * the insert changed no rows, otherwise the new row id.
     */
    public long insertAndGetId(Database database, Object obj) {
        DbCursor cursor = database.prepare(getInsertSql());
        try {
            bindValues(cursor, obj);
            cursor.step();
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                EcgAnalysis.closeResourceSafely(cursor, throwable);
            }
        }
        EcgAnalysis.closeResourceSafely(cursor, null);
        // changes() must be read right after the insert step, before any other write on this
        // connection. A SELECT does not reset the count, so the query itself does not disturb it.
        if (getChangeCount(database) == 0) {
            return -1L;
        }
        // last_insert_rowid() runs on the same connection and is read only after changes()
        // confirmed a row was added, so a stale id from an earlier insert is never returned.
        DbCursor rowIdCursor = database.prepare("SELECT last_insert_rowid()");
        long rowId;
        try {
            rowIdCursor.step();
            rowId = rowIdCursor.getLong(0);
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                EcgAnalysis.closeResourceSafely(rowIdCursor, throwable);
            }
        }
        EcgAnalysis.closeResourceSafely(rowIdCursor, null);
        return rowId;
    }
}
