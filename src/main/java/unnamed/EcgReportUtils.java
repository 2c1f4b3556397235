/*
 * Renders an ECG recording into a multi-page PDF and saves it under Downloads. Alongside that sit
 * unrelated static helpers: reading length-prefixed fields from a Parcel, binary search, starting
 * and blocking on coroutines, turning Bundles into WorkManager Data, reflective trace checks,
 * lenient string formatting and image-header probing. The PDF path starts in exportEcgPdf, which
 * finds or creates the output and passes its stream to drawEcgPdfPages. That method derives a
 * baseline, an optional filtered copy and R-peak indices once for the whole recording, then for
 * each lane of each page calls drawHeader, drawFooter, a waveform painter, drawTimeMarkers and
 * drawSecondsLabels. The Parcel readers all decode sizes through readSize, and each
 * variable-length reader jumps to the field's recorded end after reading. Static reflection fields
 * cache Trace lookups between calls to isTraceTagEnabled.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.FileProvider;
import androidx.navigation.NavType;
import androidx.work.Data;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.renbeza.wellness.companion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.Unit;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The abstract compare-and-set and node methods take FutureBase, FutureWaiter and FutureListener
 * objects and no static method here calls them, so a subclass alone decides how those fields are
 * updated.
 */
public abstract class EcgReportUtils {
    /**
     * Shared zero-length arrays; an empty array has no elements to change, so one instance can be
     * handed out any number of times instead of allocating.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * Built with a null prefix and a null bundle, unlike the two converters that bundlesToData
     * creates on each call with a prefix, a bundle and a builder.
     */
    public static final BundleConverter DEFAULT_CONVERTER = new BundleConverter(null, null, null, 12);
    public static final NamedSymbol STATE_NONE = new NamedSymbol("NONE", 3);
    public static final NamedSymbol STATE_PENDING = new NamedSymbol("PENDING", 3);
    public static Method traceBeginMethod;
    public static Method traceCounterMethod;
    public static Method traceEndMethod;
    /**
     * Below SDK 29, isTraceTagEnabled reads TRACE_TAG_APP into traceTagApp and looks this method
     * up again whenever this field is still null; once set, both are reused on later calls.
     */
    public static Method isTagEnabledMethod;
    public static BundleConverter sharedConverter;
    public static long traceTagApp;
    public static Boolean tracingEnabledCache;
    public static boolean reflectionInitialized;

    public abstract boolean compareAndSetItem(FutureBase holder, Object expected, Object update);

    public abstract boolean compareAndSetHead(FutureBase queue, FutureListener expected, FutureListener update);

    public abstract boolean compareAndSetNext(FutureBase holder, FutureWaiter expected, FutureWaiter update);

    public abstract FutureWaiter createSegment(FutureBase queue);

    public abstract FutureListener createNode(FutureBase queue);

    public abstract void linkNodes(FutureWaiter node, FutureWaiter update);

    public abstract void setNodeThread(FutureWaiter node, Thread update);

    /**
     * Returns the content URI of the exported ECG PDF, reusing an already exported file of the same name.
     */
    public static TaggedResult exportEcgPdf(Context context, String fileName, ReportData data, int orientation)
            throws IOException {
        // When a file with this name already exists, both SDK branches return it and nothing is
        // drawn. Only when none is found is the output created and drawn into; a drawing error
        // deletes the new entry and is rethrown. From API 29 the file goes through MediaStore
        // Downloads, below that into the app's external files directory shared through
        // FileProvider.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            // The query below matches relative_path exactly, so this string and the one later put
            // into ContentValues must stay identical, trailing slash included. Otherwise a second
            // export would not find the first one and would insert another row.
            String relativePath = StringUtils.concat(new StringBuilder(), Environment.DIRECTORY_DOWNLOADS,
                    "/ExampleCardioApp/ECG/PDF/");
            Uri existing = null;
            ContentResolver resolver = context.getContentResolver();
            // Only the first matching row is used. The try-with-resources block closes the cursor,
            // and the null check covers a provider that returns no cursor at all.
            try (Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                    "_display_name=? AND relative_path=?", new String[]{fileName, relativePath}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    existing = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                }
            }
            if (existing != null) {
                // A reused file gets the same tag 12 as a fresh export, so the caller can't tell
                // the two cases apart.
                return new TaggedResult(12, existing);
            }
        } else {
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "ExampleCardioApp/ECG/PDF");
            File file = new File(dir, fileName);
            if (file.exists()) {
                // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
                // this authority covers the file's directory, so the authority string must name a
                // provider declared for the app's package.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                return new TaggedResult(12, uri);
            }
        }
        ContentResolver resolver = context.getContentResolver();
        OutputTarget target;
        if (sdkInt >= 29) {
            ContentValues values = new ContentValues();
            values.put("_display_name", fileName);
            values.put("mime_type", "application/pdf");
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/ExampleCardioApp/ECG/PDF/");
            // insert creates the Downloads entry with name, MIME type and folder. If it yields no
            // URI, nothing is written and the method returns null, provided Errors.fail does not
            // throw.
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Errors.fail("MediaStore insert failed");
                return null;
            }
            // Mode "w" opens the newly inserted entry for writing from its start.
            OutputStream out = resolver.openOutputStream(uri, "w");
            if (out == null) {
                Errors.fail("openOutputStream failed");
                return null;
            }
            target = new OutputTarget(out, uri);
        } else {
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "ExampleCardioApp/ECG/PDF");
            // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream
            // constructor below throws FileNotFoundException, which leaves as the declared
            // IOException.
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            target = new OutputTarget(out, uri);
        }
        // The stream is closed in the finally block on both success and failure. A failing close
        // is swallowed so it can't replace the drawing error or the result.
        OutputStream out = target.stream;
        TaggedResult result;
        try {
            drawEcgPdfPages(context, out, data, orientation);
            result = new TaggedResult(12, target.uri);
        } catch (Throwable drawError) {
            // A failed drawing leaves no file behind that a later export of this name would return.
            resolver.delete(target.uri, null, null);
            throw drawError;
        } finally {
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Keeps at most the first 127 UTF-16 units. For example, a 200-character string returns
     * characters 0 to 126, and a string of 127 or fewer comes back unchanged.
     */
    public static final String truncateTo127(String str) {
        return str.length() <= 127 ? str : str.substring(0, 127);
    }

    /**
     * Throws ParcelException unless the two sizes match, showing the actual size in decimal and
     * hex: expected 4 and actual 12 gives "Expected size 4 got 12 (0xc)". The capacity of 54 plus
     * the hex length only presizes the builder.
     */
    public static void validateExactSize(Parcel parcel, int actualSize, int expectedSize) {
        if (actualSize != expectedSize) {
            String hexString = Integer.toHexString(actualSize);
            StringBuilder sb = new StringBuilder(hexString.length() + 54);
            sb.append("Expected size ");
            sb.append(expectedSize);
            sb.append(" got ");
            sb.append(actualSize);
            sb.append(" (0x");
            sb.append(hexString);
            sb.append(")");
            throw new ParcelException(sb.toString(), parcel);
        }
    }

    /**
     * Searches the first size entries of an ascending array and returns the index of a matching
     * entry, or minus the insertion point minus one when there is none. Example: array {1, 3, 5},
     * size 3, value 4. Mid 1 holds 3, so low becomes 2; mid 2 holds 5, so high becomes 1 and the
     * inner test fails; the loop ends with low 2 and returns -3.
     */
    public static final int binarySearchInt(int size, int value, int[] array) {
        // array.getClass() throws NullPointerException at once for a null array, before any index
        // is computed.
        array.getClass();
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            // The >= branch narrows high and stops only when the value is also <=, folding the
            // equality test into one path. With duplicates, the match found is not necessarily the
            // first equal entry.
            if (midValue >= value) {
                high = mid - 1;
                if (midValue <= value) {
                    return mid;
                }
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    /**
     * Same search over a long array. The parameter order differs from binarySearchInt: array,
     * size, value instead of size, value, array.
     */
    public static final int binarySearchLong(long[] array, int size, long value) {
        array.getClass();
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue >= value) {
                high = mid - 1;
                if (midValue <= value) {
                    return mid;
                }
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    /**
     * The size comes from the header through readSize, which may consume one more int from the
     * parcel, and it must equal expected exactly. readBoolean, readByte and readInt pass 4, and
     * readLong passes 8.
     */
    public static final void validateFieldSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            String hexString = Integer.toHexString(size);
            StringBuilder sb = new StringBuilder(hexString.length() + 54);
            sb.append("Expected size ");
            sb.append(expected);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            sb.append(hexString);
            sb.append(")");
            throw new ParcelException(sb.toString(), parcel);
        }
    }

    /**
     * i is the end position that readObjectHeader returned. The parcel must stand exactly there,
     * so stopping short throws just as reading past it does.
     */
    public static final void checkOverread(Parcel parcel, int i) {
        if (parcel.dataPosition() != i) {
            StringBuilder sb = new StringBuilder(35);
            sb.append("Overread allowed size end=");
            sb.append(i);
            throw new ParcelException(sb.toString(), parcel);
        }
    }

    /**
     * Every variable-length reader here follows this pattern: read the size, remember the position
     * after it, and return null for a zero size without reading further. Otherwise it reads the
     * value, then sets the position to start + size. That final jump skips bytes the creator left
     * unread and keeps the next field aligned.
     */
    public static final Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // createFromParcel starts at the beginning of the field body. A read that runs past the
        // recorded size is moved back to the field end by the setDataPosition below.
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + size);
        return parcelable;
    }

    /**
     * Same size, null-on-zero and jump-to-end pattern as readParcelable, with the value read by
     * Parcel.readString.
     */
    public static final String readString(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(dataPosition + size);
        return readString;
    }

    /**
     * Same pattern. Parcel.createByteArray reads the array's own length prefix inside the field
     * body.
     */
    public static final byte[] readByteArray(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] createByteArray = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + size);
        return createByteArray;
    }

    /**
     * Same pattern; the creator builds each element of the returned list.
     */
    public static final ArrayList readTypedArrayList(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList createTypedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + size);
        return createTypedArrayList;
    }

    /**
     * Same pattern for a strong binder; a zero size returns null.
     */
    public static final IBinder readIBinder(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + size);
        return readStrongBinder;
    }

    /**
     * The field must be exactly 4 bytes, and any nonzero int reads as true, so 2 and -1 are true
     * as well.
     */
    public static final boolean readBoolean(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 4);
        return parcel.readInt() != 0;
    }

    /**
     * The byte is stored as a 4-byte int, and the cast keeps only its low 8 bits, so a stored
     * 0x1FF reads as -1.
     */
    public static final byte readByte(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 4);
        return (byte) parcel.readInt();
    }

    /**
     * Same pattern; the result is the Object[] that Parcel.createTypedArray builds with the given
     * creator.
     */
    public static final Object[] readTypedArray(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] createTypedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return createTypedArray;
    }

    /**
     * Reads the header int and its size, checks that the header's low 16 bits carry the expected
     * object mark, and returns the object's absolute end position for checkOverread. The size is
     * read before the mark is checked, so a bad header may still consume one more int.
     */
    public static final int readObjectHeader(Parcel parcel) {
        int readInt = parcel.readInt();
        int size = readSize(parcel, readInt);
        int dataPosition = parcel.dataPosition();
        // The char cast keeps only the low 16 bits of the header; the upper half holds the size,
        // as readSize decodes it.
        if (((char) readInt) != 20293) {
            String hexString = Integer.toHexString(readInt);
            StringBuilder sb = new StringBuilder(hexString.length() + 34);
            sb.append("Expected object header. Got 0x");
            sb.append(hexString);
            throw new ParcelException(sb.toString(), parcel);
        }
        int end = dataPosition + size;
        // end >= dataPosition rejects a sum that wrapped past Integer.MAX_VALUE, and end <=
        // dataSize rejects sizes larger than the parcel. Example: start 100, size 40 and dataSize
        // 120 give end 140 and the message "Size read is invalid start=100 end=140".
        if (end >= dataPosition && end <= parcel.dataSize()) {
            return end;
        }
        StringBuilder sb2 = new StringBuilder(String.valueOf(dataPosition).length() + 32 + String.valueOf(end).length());
        sb2.append("Size read is invalid start=");
        sb2.append(dataPosition);
        sb2.append(" end=");
        sb2.append(end);
        throw new ParcelException(sb2.toString(), parcel);
    }

    /**
     * Same pattern; the list is read with Parcel.createStringArrayList.
     */
    public static final ArrayList readStringArrayList(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList createStringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(dataPosition + size);
        return createStringArrayList;
    }

    /**
     * Same pattern; Parcel.readBundle reads the bundle from the field body.
     */
    public static final Bundle readBundle(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + size);
        return readBundle;
    }

    /**
     * Fixed 4-byte field. The size check runs first, so a wrong size throws before any int is
     * read.
     */
    public static final int readInt(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 4);
        return parcel.readInt();
    }

    /**
     * Moves past a field of any type by its recorded size without interpreting it. A zero size
     * leaves the position where readSize left it.
     */
    public static final void skipField(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Fixed 8-byte field, checked the same way as readInt.
     */
    public static final long readLong(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 8);
        return parcel.readLong();
    }

    /**
     * Returns the field size stored in the upper half of the header, or reads it from the parcel when it is
     * marked as stored separately.
     */
    public static final int readSize(Parcel parcel, int i) {
        // Example: header 0x00080003 has upper half 8, so the size is 8 and nothing more is read.
        // Header 0xFFFF0003 has all upper bits set, so the size is the next int in the parcel. The
        // char cast makes the inline size unsigned, from 0 to 65534.
        return (i & (-65536)) != -65536 ? (char) (i >> 16) : parcel.readInt();
    }

    /**
     * Turns a ThrowableHolder into the failure value ResultUtils.createFailure builds from its
     * error. Any other object, null included, is returned as is.
     */
    public static final Object toResultValue(Object o) {
        return o instanceof ThrowableHolder ? ResultUtils.createFailure(((ThrowableHolder) o).error) : o;
    }

    /**
     * Draws the recording as pages of 30 s each, as 6 lanes of 5 s in portrait or 3 lanes of 10 s
     * in landscape, and writes the document to stream. The stream is left open here; the
     * PdfDocument is closed in the finally block whether writing succeeds or not.
     */
    public static final void drawEcgPdfPages(Context context, OutputStream stream, ReportData data, int orientation)
            throws IOException {
        // Trace values are (sample - baselineRef) / 1000. The painters scale a value of 1.0 to a
        // third of the wave height, which is two of its six major grid rows and also the
        // calibration pulse height.
        int[] samples = data.samples;
        // orientation 2 is landscape: fewer, longer lanes on a rotated A4 page
        boolean isLandscape = (orientation == 2);
        // Both layouts cover 30 s per page: 6 × 5 s in portrait and 3 × 10 s in landscape. Any
        // orientation other than 2 gives portrait.
        int lanes = isLandscape ? 3 : 6;
        int secondsPerLane = isLandscape ? 10 : 5;
        int pageW = isLandscape ? 842 : 595;
        int pageH = isLandscape ? 595 : 842;

        // Lane height is what remains after the bottom margin (28.35), the footer block (68.03),
        // the header block ending at 130.39 and the 8.50 gaps between lanes, split evenly.
        // Portrait: 842 - 226.77 - 5 × 8.50 = 572.71, so each lane is 95.45 high with a wave area
        // of 81.28. Landscape gives 117.07 per lane.
        float laneH = (pageH - 28.346458F - 68.031494F - 130.3937F - (lanes - 1) * 8.503937F) / lanes;
        // The bottom 14.17 of each lane stays free of the wave for the seconds labels, which
        // drawSecondsLabels places 4.25 above the lane bottom.
        float wavePxH = laneH - 14.173229F;
        float laneRight = pageW - 28.346458F;
        // Wave width is the page width less both side margins: 538.31 in portrait and 785.31 in
        // landscape.
        float waveW = laneRight - 28.346458F;
        int sampleRate = data.sampleRate;
        boolean aiColor = data.aiColor;
        final String rawRhythm = data.rhythmLabel;
        boolean showTimeMarkers = data.showTimeMarkers;
        ArrayList secOverlay = data.sections;
        // the first second is left out of the baseline estimate and of the drawn trace
        int skipSamples = Math.max(0, Math.round(sampleRate * 1.0F));
        int sampleCount = samples.length;
        // At 250 samples per second skipSamples is 250, so the baseline is estimated from sample
        // 250 onward. A recording of 250 samples or fewer gives span 0 and a baseline of 0.
        int from = Math.max(0, Math.min(sampleCount, skipSamples));
        int to = Math.min(sampleCount, samples.length);
        int span = Math.max(0, to - from);

        // baseline: median of at most ~801 evenly spaced samples
        int baselineRef;
        if (span != 0) {
            // Example: a span of 7250 samples gives step 9 and capacity 806, so every ninth sample
            // from the first kept one goes into the estimate.
            int step = Math.max(1, span / 801);
            int capacity = (span + step - 1) / step;
            int[] picked = new int[capacity];
            int count = 0;
            for (; from < to && count < capacity; from += step, count++) {
                picked[count] = samples[from];
            }
            if (count > 0) {
                Arrays.sort(picked, 0, count);
                // For an even count this takes the upper of the two middle values rather than
                // their mean.
                baselineRef = picked[count / 2];
            } else {
                baselineRef = 0;
            }
        } else {
            baselineRef = 0;
        }

        // optional zero-phase low-pass filter (forward and backward single-pole pass)
        int filterMode = data.filterMode;
        // yFilt stays null when filterMode is 0; the painters then compute the same (sample -
        // baseline) / 1000 per point themselves, so both paths draw on one scale. A filterMode
        // other than 0, 1 or 2 gets cutoff 0, and yFilt becomes an unfiltered, baseline-shifted
        // copy.
        float[] yFilt;
        if (filterMode != 0) {
            float cutoffHz;
            if (filterMode == 1) {
                cutoffHz = 35.0F;
            } else if (filterMode == 2) {
                cutoffHz = 25.0F;
            } else {
                cutoffHz = 0.0F;
            }
            int n = samples.length;
            float[] uV = new float[n];
            for (int i = 0; i < n; i++) {
                uV[i] = (samples[i] - baselineRef) / 1000.0F;
            }
            yFilt = new float[n];
            if (n != 0) {
                if (cutoffHz <= 0.0F) {
                    System.arraycopy(uV, 0, yFilt, 0, n);
                } else {
                    float dtBase = 1.0F / Math.max(1, sampleRate);
                    // alpha = dt / (RC + dt) with RC = 1 / (2π × cutoff). At 250 samples per
                    // second and 35 Hz, dt is 0.004 and RC about 0.00455, giving alpha of about
                    // 0.47. A lower cutoff gives a smaller alpha and stronger smoothing.
                    float alphaBase = dtBase / (1.0F / (float) (cutoffHz * 6.283185307179586) + dtBase);
                    float[] tmp = new float[n];
                    // Seeding the forward pass with the first value avoids a ramp up from zero at
                    // the start of the recording.
                    float y = uV[0];
                    tmp[0] = y;
                    for (int i = 1; i < n; i++) {
                        y = (uV[i] - y) * alphaBase + y;
                        tmp[i] = y;
                    }
                    // The backward pass runs over the forward output from the end, cancelling the
                    // forward pass's phase lag so peaks stay at their sample positions; the
                    // attenuation is that of two passes. The filter covers the whole recording,
                    // including the skipped first second.
                    int last = n - 1;
                    float back = tmp[last];
                    yFilt[last] = back;
                    for (int i = n - 2; i >= 0; i--) {
                        back += (tmp[i] - back) * alphaBase;
                        yFilt[i] = back;
                    }
                }
            }
        } else {
            yFilt = null;
        }

        // R-peak detection on a high-passed signal, used for the time markers
        ArrayList peaks;
        // Peaks are indices into the full samples array, found once for the whole recording and
        // collected in increasing order; drawTimeMarkers relies on that order to stop at each
        // lane's end. Fewer than three seconds of samples, or a sample rate of 0 or less, leave
        // the list empty.
        if (showTimeMarkers) {
            peaks = new ArrayList<>();
            if (samples.length >= Math.max(1, sampleRate * 3) && sampleRate > 0) {
                int n = samples.length;
                float[] mv = new float[n];
                for (int i = 0; i < n; i++) {
                    mv[i] = (samples[i] - baselineRef) / 1000.0F;
                }
                float[] highPassed;
                if (n == 0) {
                    highPassed = new float[0];
                } else {
                    double dt = 1.0 / Math.max(1, sampleRate);
                    // High-pass with a 0.7 Hz corner: RC = 1 / (2π × 0.7) ≈ 0.227 s, and at 250
                    // samples per second alpha = RC / (RC + dt) ≈ 0.983. Each output is alpha ×
                    // (previous output + current input - previous input), which removes slow
                    // baseline drift; the first output is 0.
                    double rc = 1.0 / (Math.max(0.001, 0.699999988079071) * 6.283185307179586);
                    double alpha = rc / (rc + dt);
                    highPassed = new float[n];
                    float previous = mv[0];
                    highPassed[0] = 0.0F;
                    float y = 0.0F;
                    int i = 1;
                    while (i < n) {
                        float current = mv[i];
                        y = (float) ((y + current - previous) * alpha);
                        highPassed[i] = y;
                        i++;
                        previous = current;
                    }
                }
                // 1.4826 × MAD estimates the standard deviation of the high-passed signal, and a
                // peak must exceed three of those, with 0.05 as the lowest threshold. Example: MAD
                // 0.02 gives 0.0297, times 3 gives 0.089, above the 0.05 floor.
                float amplitudeThreshold = Math.max(0.05F,
                        Math.max(1e-06F, medianAbsDeviation(highPassed, sampledMedian(highPassed)) * 1.4826F) * 3.0F);
                // The absolute first difference rises sharply on the steep edges of a QRS complex.
                // slope[0] is 0 because it has no predecessor.
                float[] slope = new float[n];
                slope[0] = 0.0F;
                for (int i = 1; i < n; i++) {
                    slope[i] = Math.abs(highPassed[i] - highPassed[i - 1]);
                }
                float rate = sampleRate;
                float windowSamples = 0.08F * rate;
                // Example: at 250 samples per second the window is 20 samples and half is 10. Each
                // point averages up to 21 values centred on it, and fewer at the ends where the
                // range is cut off.
                int windowSize = Math.max(1, Math.round(windowSamples));
                float[] smoothed = new float[n];
                if (windowSize <= 1) {
                    System.arraycopy(slope, 0, smoothed, 0, n);
                } else {
                    int half = windowSize / 2;
                    for (int i = 0; i < n; i++) {
                        int lo = Math.max(0, i - half);
                        int hi = Math.min(n - 1, i + half);
                        float sum = 0.0F;
                        for (int k = lo; k <= hi; k++) {
                            sum += slope[k];
                        }
                        smoothed[i] = sum / Math.max(1, hi - lo + 1);
                    }
                }
                float slopeMedian = sampledMedian(smoothed);
                // A smoothed slope must exceed its median by four robust standard deviations
                // before a peak search starts there.
                float slopeThreshold = Math.max(1e-06F, medianAbsDeviation(smoothed, slopeMedian) * 1.4826F) * 4.0F
                        + slopeMedian;
                // After each candidate the scan jumps 0.25 s past the chosen index: 63 samples at
                // 250 per second, since 62.5 rounds up. Two beats closer than that yield a single
                // marker.
                int refractory = Math.max(1, Math.round(0.25F * rate));
                // Scanning starts after the skipped first second and stops at n - 3, so smoothed[i
                // + 1] is always in range.
                int i = Math.max(1, skipSamples);
                while (i < n - 2) {
                    float value = smoothed[i];
                    if (value > slopeThreshold && value >= smoothed[i - 1] && value >= smoothed[i + 1]) {
                        // The largest absolute high-passed value is searched from 0.08 s before to
                        // 0.12 s after the slope peak, which is 20 samples back and 30 ahead at
                        // 250 per second.
                        int peakIndex = Math.max(0, i - Math.round(windowSamples));
                        int searchEnd = Math.min(n - 1, Math.round(0.12F * rate) + i);
                        float peakAbs = Math.abs(highPassed[peakIndex]);
                        for (int k = peakIndex + 1; k <= searchEnd; k++) {
                            float abs = Math.abs(highPassed[k]);
                            if (abs > peakAbs) {
                                peakIndex = k;
                                peakAbs = abs;
                            }
                        }
                        // Candidates too small in amplitude are dropped, but the scan still jumps
                        // the refractory span past them.
                        if (peakAbs > amplitudeThreshold) {
                            peaks.add(new Peak(peakIndex));
                        }
                        // The back-search (0.08 s) is shorter than the refractory span (0.25 s),
                        // so the next search lies after this peak and the collected indices keep
                        // increasing.
                        i = peakIndex + refractory;
                    } else {
                        i++;
                    }
                }
            }
        } else {
            peaks = new ArrayList<>();
        }

        // Samples per lane come from a long product clamped to Integer.MAX_VALUE. Example: 250 per
        // second in portrait gives 1250 per lane and 7500 per page.
        long spanLong = (long) sampleRate * secondsPerLane;
        int laneSamples = spanLong > 2147483647L ? Integer.MAX_VALUE : (int) spanLong;
        int pageSamples = laneSamples * lanes;
        PdfDocument doc = new PdfDocument();
        double pagesExact = (double) sampleCount / pageSamples;
        try {
            // At least one page is produced, so an empty recording still gets a header, a footer
            // and empty grids. Example: 30,000 samples at 7500 per page give exactly 4 pages, and
            // 30,001 give 5.
            int totalPages = Math.max(1, (int) Math.ceil(pagesExact));
            Paint textBig = new Paint(Paint.ANTI_ALIAS_FLAG);
            textBig.setColor(Color.BLACK);
            textBig.setTextSize(9.637795F);
            Paint textSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
            textSmall.setColor(Color.BLACK);
            textSmall.setTextSize(7.6535435F);
            Paint gridMinor = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridMinor.setColor(402653184);
            gridMinor.setStrokeWidth(0.7F);
            Paint gridMajor = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridMajor.setColor(905969664);
            gridMajor.setStrokeWidth(1.1F);
            Paint waveStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            waveStroke.setColor(-1667015);
            Paint.Style style = Paint.Style.STROKE;
            waveStroke.setStyle(style);
            waveStroke.setStrokeWidth(0.56692916F);
            waveStroke.setStrokeJoin(Paint.Join.ROUND);
            Paint.Cap cap = Paint.Cap.ROUND;
            waveStroke.setStrokeCap(cap);
            // The four section paints copy waveStroke's width, join and cap and change only the
            // colour. orangePaint repeats waveStroke's own colour and is used for the plain trace
            // and for unknown labels.
            Paint orangePaint = new Paint(waveStroke);
            orangePaint.setColor(-1667015);
            Paint greenPaint = new Paint(waveStroke);
            greenPaint.setColor(-14629885);
            Paint yellowPaint = new Paint(waveStroke);
            yellowPaint.setColor(-3886845);
            Paint redPaint = new Paint(waveStroke);
            redPaint.setColor(-3931389);
            Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            framePaint.setColor(Color.BLACK);
            framePaint.setStyle(style);
            framePaint.setStrokeWidth(1.2F);
            new Paint(textSmall).setTextSize(6.80315F);
            Paint calibPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            calibPaint.setColor(Color.BLACK);
            calibPaint.setStyle(style);
            calibPaint.setStrokeWidth(0.8503938F);
            calibPaint.setStrokeJoin(Paint.Join.MITER);
            calibPaint.setStrokeCap(Paint.Cap.SQUARE);
            Paint annotStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            annotStroke.setColor(Color.BLACK);
            annotStroke.setStyle(style);
            annotStroke.setStrokeWidth(0.70866144F);
            annotStroke.setStrokeCap(cap);
            Paint annotCopy = new Paint(Paint.ANTI_ALIAS_FLAG);
            annotCopy.setColor(Color.BLACK);
            annotCopy.setTextSize(6.80315F);
            annotCopy.setTextAlign(Paint.Align.CENTER);

            // Each page is started, drawn and finished before the next one starts, as PdfDocument
            // requires; header, footer and lanes all draw on that page's canvas.
            for (int pg = 0; pg < totalPages; pg++) {
                PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(pageW, pageH, pg + 1).create());
                Canvas canvas = page.getCanvas();

                // Draw page header & footer
                drawHeader(context, canvas, pageW, data, textBig, textSmall);
                // drawHeader has just changed the text sizes of textBig and textSmall. The footer,
                // the seconds labels and all later pages use the sizes it set, not the ones set
                // above.
                drawFooter(context, canvas, pageW, pageH, data, textSmall);

                int pageBase = pg * pageSamples;
                for (int lane = 0; lane < lanes; lane++) {
                    // Lanes start just under the header rule at 130.39 and are spaced one lane
                    // height plus the 8.50 gap apart.
                    float laneY = (laneH + 8.503937F) * lane + 130.3937F;
                    float waveBottom = laneY + wavePxH;
                    RectF laneRect = new RectF(28.346458F, laneY, laneRight, laneY + laneH);
                    RectF waveRect = new RectF(28.346458F, laneY, 28.346458F + waveW, waveBottom);
                    canvas.drawRect(laneRect, framePaint);
                    // The wave area has 6 major rows of 5 minor rows, and 5 major columns per
                    // second of 5 minor columns each. A major column spans 0.2 s and a minor one
                    // 0.04 s; in portrait a minor column is 538.31 / 125 ≈ 4.31 wide.
                    float cellH = waveRect.height() / 6.0F / 5.0F;
                    float cellW = waveRect.width() / (secondsPerLane * 5) / 5.0F;

                    // grid: every fifth line is a major line
                    for (int col = 0; ; col++) {
                        float x = col * cellW + waveRect.left;
                        // The 0.01 tolerance keeps float rounding from dropping the last line,
                        // which falls on the right edge.
                        if (x > waveRect.right + 0.01F) {
                            break;
                        }
                        canvas.drawLine(x, waveRect.top, x, waveRect.bottom, col % 5 == 0 ? gridMajor : gridMinor);
                    }
                    for (int row = 0; ; row++) {
                        float y = row * cellH + waveRect.top;
                        if (y > waveRect.bottom + 0.01F) {
                            break;
                        }
                        canvas.drawLine(waveRect.left, y, waveRect.right, y, row % 5 == 0 ? gridMajor : gridMinor);
                    }

                    // Clipping to the wave area keeps the trace, pulse and markers inside the
                    // grid. restoreToCount below lifts the clip before the seconds labels, which
                    // sit in the lane's bottom strip outside the wave area.
                    int save = canvas.save();
                    canvas.clipRect(waveRect);
                    // startIdx is the lane's first sample in whole-recording indices and stays the
                    // x origin. endIdx stops at the recording end, so the last lane may be partly
                    // filled, or empty once startIdx is past the end.
                    int startIdx = lane * laneSamples + pageBase;
                    int endIdx = Math.min(startIdx + laneSamples, sampleCount);

                    // calibration pulse only once (page 1, lane 1)
                    if (pg == 0 && lane == 0) {
                        // The pulse rises to ampScale, the height a trace value of 1.0 reaches. It
                        // has three steps of 0.2 s each, flat, raised and flat, starting at the
                        // lane's left edge.
                        float pulseH = waveRect.height() / 6.0F * 2.0F;
                        float width = waveRect.width();
                        float centerY = waveRect.centerY();
                        float left = waveRect.left;
                        float pulseStep = width / secondsPerLane * 0.2F;
                        float riseX = left + pulseStep;
                        float fallX = riseX + pulseStep;
                        Path path = new Path();
                        path.moveTo(left, centerY);
                        path.lineTo(riseX, centerY);
                        float topY = centerY - pulseH;
                        path.lineTo(riseX, topY);
                        path.lineTo(fallX, topY);
                        path.lineTo(fallX, centerY);
                        path.lineTo(fallX + pulseStep, centerY);
                        canvas.drawPath(path, calibPaint);
                    }

                    int drawStart;
                    // Only a lane that begins inside the skipped first second starts drawing at
                    // skipSamples. Since x is still measured from startIdx, that second is left
                    // blank rather than shifted left; at 250 per second, lane 1 of page 1 draws
                    // from sample 250, one second in.
                    if (startIdx < skipSamples) {
                        drawStart = Math.max(startIdx, skipSamples);
                    } else {
                        drawStart = startIdx;
                    }
                    if (drawStart < endIdx) {
                        // finalRaw feeds only the log line below; the trace colours come from the
                        // section labels.
                        String finalRaw = normalizeRhythm(rawRhythm);
                        String aiColorText = String.valueOf(aiColor);
                        String labelText = String.valueOf(rawRhythm);
                        String finalRawText = String.valueOf(finalRaw);
                        String sectionsText;
                        if (secOverlay == null) {
                            sectionsText = "null";
                        } else {
                            sectionsText = String.valueOf(secOverlay.size());
                        }
                        if (LogConfig.isVerbose()) {
                            Log.i("ECG-PDF", "aiColor=" + aiColorText + " label='" + labelText + "' finalRaw="
                                    + finalRawText + " sections=" + sectionsText);
                        }
                        if (secOverlay != null && !secOverlay.isEmpty()) {
                            // At most the first five sections are logged.
                            for (int i0 = 0; i0 < Math.min(5, secOverlay.size()); i0++) {
                                EcgSection sec = (EcgSection) secOverlay.get(i0);
                                Object[] args = new Object[]{i0, sec.start, sec.end, sec.label, sec.probability,
                                        sec.noise};
                                if (LogConfig.isVerbose()) {
                                    Log.i("ECG-PDF", String.format(Locale.US,
                                            "sec[%d] st=%d en=%d lbl=%s prob=%.3f noise=%.2f", args));
                                }
                            }
                        }
                        if (aiColor && secOverlay != null && !secOverlay.isEmpty()) {
                            int sectionRate = data.sectionSampleRate;
                            // A section sample rate of 0 or less falls back to the recording rate.
                            if (sectionRate <= 0) {
                                sectionRate = sampleRate;
                            }
                            // sections ending near the last sample are given in samples of the recording rate
                            if (!secOverlay.isEmpty() && samples.length != 0) {
                                int size = secOverlay.size();
                                int maxEnd = 0;
                                int s = 0;
                                while (s < size) {
                                    Object o = secOverlay.get(s);
                                    s++;
                                    maxEnd = Math.max(maxEnd, ((EcgSection) o).end);
                                }
                                // Example: 7500 samples give a limit of 6375. If any section ends
                                // at 6375 or later, all bounds are read at the recording rate even
                                // when sectionSampleRate is set; sections that all end earlier,
                                // say at 900, keep sectionSampleRate.
                                if (maxEnd >= (int) (samples.length * 0.85F)) {
                                    sectionRate = sampleRate;
                                }
                            }
                            // startIdx is passed as the x origin and drawStart as the first sample
                            // drawn, as in the single-colour branch.
                            drawColoredWaveform(canvas, waveRect, yFilt, samples, startIdx, drawStart, endIdx,
                                    data.sampleRate, secondsPerLane, baselineRef, data.sections, sectionRate,
                                    greenPaint, yellowPaint, redPaint, orangePaint);
                        } else {
                            drawWaveform(canvas, waveRect, yFilt, samples, startIdx, drawStart, endIdx,
                                    data.sampleRate, secondsPerLane, baselineRef, orangePaint);
                        }
                    }
                    // The peak list covers the whole recording, and drawTimeMarkers picks out the
                    // indices within this lane. Markers are clipped to the wave area like the
                    // trace.
                    if (showTimeMarkers && !peaks.isEmpty()) {
                        drawTimeMarkers(canvas, waveRect, peaks, startIdx, drawStart, endIdx, data.sampleRate,
                                secondsPerLane, annotStroke, annotCopy);
                    }
                    canvas.restoreToCount(save);
                    // The label base counts seconds from the recording start. Portrait page 2 (pg
                    // 1), lane 0 starts at 30, so that lane is labelled 31 to 35.
                    drawSecondsLabels(context, canvas, waveRect, laneRect, (pg * lanes + lane) * secondsPerLane,
                            secondsPerLane, textSmall);
                }

                doc.finishPage(page);
            }

            // The whole document is written in one call after the last page is finished. An
            // IOException from writeTo reaches the caller after doc.close runs.
            doc.writeTo(stream);
        } finally {
            try {
                doc.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Median absolute deviation from {@code center}, estimated on at most about 4000 evenly spaced values. */
    public static float medianAbsDeviation(float[] values, float center) {
        int length = values.length;
        if (length == 0) {
            return 0.0F;
        }
        // The step is length / 4000, so arrays of up to 7999 values are used in full and larger
        // ones are thinned. Example: 10,000 values give step 2 and 5000 picked; an empty array
        // returns 0 above.
        int step = Math.max(1, length / Math.max(1, 4000));
        int capacity = (length + step - 1) / step;
        float[] picked = new float[capacity];
        int count = 0;
        for (int i = 0; i < length && count < capacity; i += step, count++) {
            picked[count] = Math.abs(values[i] - center);
        }
        Arrays.sort(picked, 0, count);
        // Takes the upper median of the picked absolute deviations when the count is even.
        return picked[count / 2];
    }

    /** Median estimated on at most about 4000 evenly spaced values. */
    public static float sampledMedian(float[] values) {
        int length = values.length;
        if (length == 0) {
            return 0.0F;
        }
        // Same thinning as medianAbsDeviation: a length of 10,000 picks every second value, 5000
        // in all.
        int step = Math.max(1, length / Math.max(1, 4000));
        int capacity = (length + step - 1) / step;
        float[] picked = new float[capacity];
        int count = 0;
        for (int i = 0; i < length && count < capacity; i += step, count++) {
            picked[count] = values[i];
        }
        Arrays.sort(picked, 0, count);
        // Takes the upper median of the picked values; an empty array has already returned 0.
        return picked[count / 2];
    }

    /**
     * Bit 1 of i replaces the passed context with the empty context, and bit 2 replaces start with
     * DEFAULT; i = 3 applies both. The merged context gets the default dispatcher when it has no
     * interceptor. LAZY builds a LazyCoroutine and any other mode an AbstractCoroutine, and start
     * is then called with that mode and block.
     */
    public static final AbstractCoroutine startCoroutine(ContextProvider contextProvider, CoroutineContext context, StartMode start, SuspendBlock block, int i) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            start = StartMode.DEFAULT;
        }
        CoroutineContext newContext = ContinuationTasks.newContext(contextProvider.getContext(), context, true);
        ContextElement contextElement = CoroutineDefaults.defaultDispatcher;
        // The identity check skips adding the default dispatcher when the merged context is that
        // element itself.
        if (newContext != contextElement && newContext.get(ElementKeys.INTERCEPTOR) == null) {
            newContext = newContext.plus(contextElement);
        }
        AbstractCoroutine lazyCoroutine = start == StartMode.LAZY ? new LazyCoroutine(newContext, block) : new AbstractCoroutine(newContext, true);
        lazyCoroutine.start(start, lazyCoroutine, block);
        return lazyCoroutine;
    }

    /**
     * The interceptor serves as the delay source only when it implements DelayProvider; otherwise
     * DelayProviders.DEFAULT does.
     */
    public static final DelayProvider getDelay(CoroutineContext context) {
        DelayProvider delayProvider;
        CoroutineContextElement interceptor = context.get(ElementKeys.INTERCEPTOR);
        if (interceptor instanceof DelayProvider) {
            delayProvider = (DelayProvider) interceptor;
        } else {
            delayProvider = null;
        }
        return delayProvider == null ? DelayProviders.DEFAULT : delayProvider;
    }

    public static final CoroutineDispatcher asDispatcher(Executor executor) {
        return new ExecutorDispatcher(executor);
    }

    /**
     * A time of 0 or less returns Unit at once without suspending. For Long.MAX_VALUE no resume is
     * scheduled, so nothing here resumes the continuation; any other time has the context's delay
     * source resume it after timeMillis.
     */
    public static final Object delay(long timeMillis, ContinuationFrame continuation) {
        if (timeMillis > 0L) {
            CancellableContinuation cancellable =
                    new CancellableContinuation(1, ContinuationSupport.intercepted(continuation));
            cancellable.initCancellability();
            if (timeMillis < Long.MAX_VALUE) {
                getDelay(cancellable.context).scheduleResumeAfterDelay(timeMillis, cancellable);
            }
            // COROUTINE_SUSPENDED goes back to the caller. Any other result means the continuation
            // already completed, and Unit is returned.
            Object result = cancellable.getResult();
            if (result == SuspendMarkers.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Alternates characters, starting with first, which must be as long as second or one longer.
     * Example: "abc" and "12" give "a1b2c", while "ab" and "123" warn through Checks.warn and
     * return null.
     */
    public static final String interleaveStrings(String first, String second) {
        int length = first.length() - second.length();
        if (length < 0 || length > 1) {
            Checks.warn("Invalid input received");
            return null;
        }
        int capacity = first.length() + second.length();
        StringBuilder sb = new StringBuilder(capacity);
        for (int i = 0; i < first.length(); i++) {
            sb.append(first.charAt(i));
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Exact single letters are matched first. The lowercased text is then searched for rhythm
     * words before fibrillation words, so "Atrial rhythm" maps to "N" because "rhythm" is tested
     * before "atrial". Blank input or no match gives null.
     */
    public static String normalizeRhythm(String raw) {
        if (raw == null) return null;
        String s = raw.trim();
        if (s.isEmpty()) return null;
        if ("N".equalsIgnoreCase(s)) return "N";
        if ("A".equalsIgnoreCase(s)) return "A";
        if ("O".equalsIgnoreCase(s)) return "O";
        // Locale.US keeps lowercasing independent of the device locale, for example of the Turkish
        // dotted and dotless i.
        String L = s.toLowerCase(Locale.US);
        if (L.contains("sinus") || L.contains("rhythm") || L.contains("rythm") || L.contains("normal")) {
            return "N";
        }
        if (L.contains("afib") || L.contains("a-fib") || L.contains("atrial") || L.contains("fibr")) {
            return "A";
        }
        if (L.contains("other")) return "O";
        return null;
    }

    /**
     * Runs block on the calling thread and parks that thread until the coroutine leaves its active
     * state, then returns its result or throws its failure. Without a dispatcher in the context,
     * the thread's current event loop is added to it. With one, the thread-local loop, possibly
     * null, is kept only for use counting and wake times.
     */
    public static final Object runBlockingCoroutine(CoroutineContext context, SuspendBlock block) {
        try {
            EventLoop eventLoop;
            Thread thread = Thread.currentThread();
            ElementKeys keys = ElementKeys.INTERCEPTOR;
            CoroutineDispatcher interceptor = (CoroutineDispatcher) context.get(keys);
            CoroutineContext newContext;
            if (interceptor == null) {
                eventLoop = EventLoopHolder.current();
                newContext = ContinuationTasks.newContext(EmptyCoroutineContext.INSTANCE, context.plus(eventLoop), true);
                ContextElement contextElement = CoroutineDefaults.defaultDispatcher;
                if (newContext != contextElement && newContext.get(keys) == null) {
                    newContext = newContext.plus(contextElement);
                }
            } else {
                EventLoop threadEventLoop = (EventLoop) EventLoopHolder.threadLocal.get();
                newContext = ContinuationTasks.newContext(EmptyCoroutineContext.INSTANCE, context, true);
                ContextElement contextElement = CoroutineDefaults.defaultDispatcher;
                if (newContext != contextElement && newContext.get(keys) == null) {
                    newContext = newContext.plus(contextElement);
                }
                eventLoop = threadEventLoop;
            }
            BlockingCoroutine blockingCoroutine = new BlockingCoroutine(newContext, thread, eventLoop);
            blockingCoroutine.start(StartMode.DEFAULT, blockingCoroutine, block);
            EventLoop loop = blockingCoroutine.eventLoop;
            // The use count is raised before waiting and lowered in the finally block, so it stays
            // balanced on interruption or failure too.
            if (loop != null) {
                loop.incrementUseCount(false);
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = Job.stateUpdater;
            try {
                // park until the coroutine leaves the active state
                while (true) {
                    // An interrupt cancels the coroutine with a new InterruptedException and then
                    // throws that same exception, which passes through sneakyThrow unchanged.
                    if (Thread.interrupted()) {
                        InterruptedException interruptedException = new InterruptedException();
                        blockingCoroutine.cancelWith(interruptedException);
                        throw interruptedException;
                    }
                    // nextTime is read each round and bounds the park. Without a loop the park has
                    // no time limit and ends on unpark or a spurious wake, after either of which
                    // the state is checked again.
                    long nextTime = loop != null ? loop.nextTime() : Long.MAX_VALUE;
                    if (!(atomicReferenceFieldUpdater.get(blockingCoroutine) instanceof ActiveState)) {
                        break;
                    }
                    LockSupport.parkNanos(blockingCoroutine, nextTime);
                }
            } finally {
                if (loop != null) {
                    loop.decrementUseCount(false);
                }
            }
            // The final state is unwrapped. A ThrowableHolder's error is rethrown as the block's
            // failure, and any other value is the result.
            Object unwrap = DataUtils.unwrap(atomicReferenceFieldUpdater.get(blockingCoroutine));
            ThrowableHolder throwableHolder = unwrap instanceof ThrowableHolder ? (ThrowableHolder) unwrap : null;
            if (throwableHolder != null) {
                throw throwableHolder.error;
            }
            return unwrap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs block in the caller's context combined with context, using one of three starts. An
     * unchanged context reuses the caller's frame through a ScopeCoroutine. A different
     * interceptor dispatches the block and returns COROUTINE_SUSPENDED unless it already finished.
     * The same interceptor with other elements starts it undispatched with the thread context
     * switched.
     */
    public static final Object runWithContext(CoroutineContext context, SuspendBlock block,
            CallerContinuation continuation) {
        try {
            CoroutineContext oldContext = continuation.getContext();
            CoroutineContext newContext;
            // When the fold over context yields false the contexts are joined with plus; otherwise
            // ContinuationTasks.newContext merges them.
            if (!(Boolean) context.fold(Boolean.FALSE, new FoldOperation(2))) {
                newContext = oldContext.plus(context);
            } else {
                newContext = ContinuationTasks.newContext(oldContext, context, false);
            }
            Job job = (Job) newContext.get(ElementKeys.JOB);
            // A job in the new context that is no longer active throws its cancellation exception
            // before block runs.
            if (job != null && !job.isActive()) {
                throw job.getCancellationException();
            }
            Object result;
            if (newContext == oldContext) {
                ScopeCoroutine coroutine = new ScopeCoroutine(continuation, newContext);
                result = UndispatchedStarts.startUndispatched(coroutine, coroutine, block);
            } else {
                ElementKeys keys = ElementKeys.INTERCEPTOR;
                if (!Equality.areEqual(newContext.get(keys), oldContext.get(keys))) {
                    // different dispatcher: start dispatched and suspend unless already finished
                    CoroutineBase coroutine = new DispatchedCoroutine(continuation, newContext);
                    try {
                        CancellableResume.resumeCancellable(
                                ContinuationSupport.intercepted(((SuspendFunction) block).create(coroutine, coroutine)),
                                Unit.INSTANCE);
                    } catch (Throwable e) {
                        coroutine.resumeWith(new FailureResult(e));
                        throw e;
                    }
                    // DECISION 0 means undecided, and a compareAndSet from 0 to 1 records that the
                    // caller suspends. A 2 means the block already finished, so its state is
                    // unwrapped and returned, or its error thrown. Any other nonzero value fails
                    // with "Already suspended".
                    AtomicIntegerFieldUpdater decision = DispatchedCoroutine.DECISION;
                    do {
                        int state = decision.get(coroutine);
                        if (state != 0) {
                            if (state == 2) {
                                result = DataUtils.unwrap(Job.stateUpdater.get(coroutine));
                                if (result instanceof ThrowableHolder) {
                                    throw ((ThrowableHolder) result).error;
                                }
                                return result;
                            }
                            Errors.fail("Already suspended");
                            return null;
                        }
                    } while (!decision.compareAndSet(coroutine, 0, 1));
                    return SuspendMarkers.COROUTINE_SUSPENDED;
                }
                UndispatchedCoroutine coroutine = new UndispatchedCoroutine(continuation, newContext);
                CoroutineContext coroutineContext = coroutine.context;
                // The thread context is switched for the undispatched start and restored in
                // finally, so thread-bound elements don't stay on the caller's thread even when
                // block throws.
                Object previous = ContinuationSupport.updateThreadContext(coroutineContext, null);
                try {
                    result = UndispatchedStarts.startUndispatched(coroutine, coroutine, block);
                } finally {
                    ContinuationSupport.restoreThreadContext(coroutineContext, previous);
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Draws the logo, title, patient line, result line, technical line and detail line at fixed
     * baselines, an optional colour legend on the right, and a rule at 130.39, where
     * drawEcgPdfPages puts the first lane's top. It also sets bodyPaint to size 11.91 and
     * smallPaint to 8.50, changes that stay on the caller's paints.
     */
    public static void drawHeader(Context ctx, Canvas canvas, int width, ReportData data, Paint bodyPaint, Paint smallPaint) {
        final float margin = 28.346458F;
        String birthDate = data.birthDate;

        // These copies are made before bodyPaint's size changes, so they start from the size the
        // caller set.
        Paint tPaint = new Paint(bodyPaint);
        Typeface typeface = Typeface.DEFAULT;
        tPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));

        Paint metaEm = new Paint(bodyPaint);
        metaEm.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        metaEm.setTextSize(12.755906F);

        bodyPaint.setTextSize(11.905512F);
        smallPaint.setTextSize(8.503937F);

        float logoWidth = 22.677166F;
        try {
            // The logo is decoded again for every page, and any failure is swallowed, leaving the
            // text after a 22.68-wide slot. The logo height is fixed at 22.68 (from 36.85 to
            // 59.53) and its width follows the bitmap's aspect ratio, so a 2:1 bitmap is drawn
            // 45.35 wide.
            Bitmap b = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ecg_notification);
            if (b != null) {
                final float aspect = b.getWidth() > 0 ? (float) b.getWidth() / b.getHeight() : 1.0F;
                logoWidth = 22.677166F * aspect;
                RectF dst = new RectF(margin, 36.850395F, margin + logoWidth, 59.52756F);
                canvas.drawBitmap(b, null, dst, null);
            }
        } catch (Throwable ignored) {}
        // Text starts 8.50 to the right of the logo; with a square logo that is 28.35 + 22.68 +
        // 8.50 = 59.53.
        float textX = logoWidth + margin + 8.503937F;
        tPaint.setTextSize(11.905512F);
        canvas.drawText(ctx.getString(R.string.ecg_report_header_title), textX, 51.023624F, tPaint);

        int sampleRate = data.sampleRate;
        String rhythmLabel = data.rhythmLabel;
        String patientInfo = data.patientInfo;
        // birthDate is an ISO-8601 date (yyyy-MM-dd). The age is counted in whole years up to
        // today; without a valid date (a profile may have none) the line shows name and sex only.
        int years = -1;
        try {
            // Period.getYears counts whole years, and the max keeps a future birth date at 0. A
            // null or malformed date makes LocalDate.parse throw, which leaves years at -1.
            years = Math.max(0, Period.between(LocalDate.parse(birthDate), LocalDate.now()).getYears());
        } catch (RuntimeException ignored) {
        }
        boolean redacted = data.redactPatient;
        String patientName = data.patientName;
        // A negative age prints the name and patient info only. Otherwise the redacted format
        // leaves out the birth date and the full format includes it, both followed by the age and
        // the short years unit.
        canvas.drawText(years < 0 ? (patientName + " " + (patientInfo == null ? "" : patientInfo)).trim() : redacted
                ? ctx.getString(R.string.ecg_report_patient_line_redacted_format, patientName,
                patientInfo == null ? "" : patientInfo, Integer.valueOf(years), ctx.getString(R.string.years_short))
                : ctx.getString(R.string.ecg_report_patient_line_full_format, patientName,
                patientInfo == null ? "" : patientInfo, birthDate == null ? "" : birthDate, Integer.valueOf(years),
                ctx.getString(R.string.years_short)), textX, 68.031494F, smallPaint);

        String when = EntityInserter.formatTimestampLocalized(ctx, data.measuredAt, String.valueOf(data.measuredZone));
        // A blank rhythm label is replaced by the fallback string.
        canvas.drawText(ctx.getString(R.string.ecg_report_header_result_with_when,
                rhythmLabel != null && !rhythmLabel.trim().isEmpty()
                        ? rhythmLabel.trim() : ctx.getString(R.string.ecg_report_result_fallback), when),
                textX, 93.54331F, metaEm);

        Integer rate = sampleRate;
        int length = data.samples.length;
        // The duration is whole seconds by integer division, so 7600 samples at 250 per second
        // show "30s". A rate of 0 or less shows "0s" instead of dividing by zero.
        String techLine = ctx.getString(R.string.ecg_report_tech_line_format, rate,
                sampleRate <= 0 ? "0s" : length / sampleRate + "s");
        // The detail line sits below the technical line (124.72 against 113.39) even though it is
        // drawn first.
        canvas.drawText(data.detailLine, textX, 124.72441F, smallPaint);
        canvas.drawText(techLine, textX, 113.38583F, smallPaint);

        // colour legend on the right when the trace is coloured by sections
        if (data.aiColor) {
            ArrayList sections = data.sections;
            if (sections != null && !sections.isEmpty()) {
                float right = width - margin;
                // The legend takes at most 221.10 and must leave 286.30 after the text start for
                // the header text; below 127.56 it is left out. Portrait with a square logo gives
                // 566.65 - (59.53 + 286.30) = 220.82, so it is drawn; landscape reaches the 221.10
                // cap.
                float legendWidth = Math.min(221.10237F, right - (textX + 269.29135F + 17.007874F));
                if (legendWidth >= 127.55906F) {
                    float legendX = right - legendWidth + 5.6692915F;
                    Paint legendPaint = new Paint(smallPaint);
                    legendPaint.setTextSize(7.937008F);
                    Paint legendTitle = new Paint(legendPaint);
                    legendTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    canvas.drawText(ctx.getString(R.string.xai_legend_title), legendX, 51.023624F, legendTitle);
                    // The item text is offset from legendX by the margin, which equals the 28.35
                    // bullet length in drawWrappedLegendItem, plus 5.67, so the text starts just
                    // past the bullet line.
                    float itemTextX = margin + legendX + 5.6692915F;
                    float itemTextWidth = Math.max(1.0F, legendWidth - 34.01575F);
                    // Each call returns the baseline below its last text line, so the four items
                    // stack without overlapping.
                    float y = drawWrappedLegendItem(canvas, legendX, 61.79528F, -14629885,
                            ctx.getString(R.string.xai_legend_green_short), itemTextX, itemTextWidth, legendPaint);
                    y = drawWrappedLegendItem(canvas, legendX, y, -3886845,
                            ctx.getString(R.string.xai_legend_yellow_short), itemTextX, itemTextWidth, legendPaint);
                    y = drawWrappedLegendItem(canvas, legendX, y, -3931389,
                            ctx.getString(R.string.xai_legend_red_short), itemTextX, itemTextWidth, legendPaint);
                    drawWrappedLegendItem(canvas, legendX, y, -1667015,
                            ctx.getString(R.string.xai_legend_orange_short), itemTextX, itemTextWidth, legendPaint);
                }
            }
        }

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(Color.BLACK);
        line.setStrokeWidth(1.2F);
        // This rule lines up with the 130.39 top offset of the first lane in drawEcgPdfPages.
        canvas.drawLine(margin, 130.3937F, width - margin, 130.3937F, line);
    }

    /**
     * footerY is the top of the 68.03 block that the lane layout reserves above the bottom margin:
     * 745.62 in portrait and 498.62 in landscape. The two disclaimer lines and the source line sit
     * 17.01, 31.18 and 46.77 below it.
     */
    public static void drawFooter(Context ctx, Canvas canvas, int width, int height, ReportData data, Paint text) {
        final float margin = 28.346458F;
        final float footerY = height - margin - 68.031494F;

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(Color.BLACK);
        line.setStrokeWidth(1.2f);
        canvas.drawLine(margin, footerY, width - margin, footerY, line);
        canvas.drawText(ctx.getString(R.string.ecg_report_footer_disclaimer_1), margin, 17.007874F + footerY, text);
        canvas.drawText(ctx.getString(R.string.ecg_report_footer_disclaimer_2), margin, 31.181103F + footerY, text);

        final String manufacturer = data.manufacturer;
        // A null manufacturer or model becomes an empty string, and a doubled manufacturer name in
        // the data collapses to a single word.
        final String man = (manufacturer == null ? "" : manufacturer).replace("samsung samsung", "samsung");
        final String modelValue = data.model;
        final String model = modelValue == null ? "" : modelValue;
        final String detail = data.sourceDetail;
        String source = ctx.getString(R.string.ecg_report_footer_source_format, man, model, detail != null ? detail : "");
        canvas.drawText(source, margin, footerY + 46.771656F, text);
    }

    public static float drawWrappedLegendItem(Canvas canvas, float marginLeft, float top, int color,
                                              String text, float startX, float maxWidth, Paint textPaint) {
        final float bulletWidth = 28.346458F; // 10 mm
        float bulletX = marginLeft;
        float bulletY = top - 3.1181104F;
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setStyle(Paint.Style.STROKE); dot.setStrokeCap(Paint.Cap.ROUND);
        dot.setStrokeWidth(1.5590552F); dot.setColor(color);
        canvas.drawLine(bulletX, bulletY, bulletX + bulletWidth, bulletY, dot);
        if (text == null) return top;
        String[] words = text.trim().split("\\s+");
        StringBuilder line = new StringBuilder();
        float y = top;
        final float lineH = 10.771654F;
        for (String w : words) {
            if (line.length() == 0) {
                line.append(w);
            } else if (textPaint.measureText(line + " " + w) <= maxWidth) {
                line.append(" ").append(w);
            } else {
                canvas.drawText(line.toString(), startX, y, textPaint);
                y += lineH;
                line.setLength(0);
                line.append(w);
            }
        }
        if (line.length() > 0) { canvas.drawText(line.toString(), startX, y, textPaint); y += lineH; }
        return y;
    }

    /**
     * Ticks each peak inside this lane's drawn range at the wave bottom and labels it with its
     * time from the recording start. Labels closer than 34.02 to the previous one are left out.
     * pageBaseIndex is the lane's first sample and sets the x origin; startIdx is the first drawn
     * sample.
     */
    public static void drawTimeMarkers(Canvas canvas, RectF waveRect,
                                       ArrayList peaksPage, int pageBaseIndex, int startIdx, int endIdx,
                                       int sampleRate, int secondsPerLane, Paint paint, Paint textPaint) {
        float left = waveRect.left;
        float right = waveRect.right;
        float waveW = waveRect.width();
        float pxPerSecond = waveW / secondsPerLane;
        paint.setStrokeWidth(0.56692916F);
        float bottomY = waveRect.bottom - 0.0F;
        float topY = bottomY - 6.80315F;
        float textY = topY - 4.5354333F;
        final float minGapPx = 34.015747F;
        float lastLabelX = -1e9f;
        Paint.Align prev = textPaint.getTextAlign();
        textPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < peaksPage.size(); i++) {
            Peak peak = (Peak) peaksPage.get(i);
            int idx = peak.index;
            if (idx < startIdx) continue;
            // Peaks arrive in increasing index order, so the first one at or past endIdx ends the
            // loop.
            if (idx >= endIdx) break;
            int relIdx = idx - pageBaseIndex;
            float dt = (float) relIdx / Math.max(1, sampleRate);
            float x = left + dt * pxPerSecond;
            if (x < left || x > right) continue;
            canvas.drawLine(x, topY, x, bottomY, paint);
            // Every peak in range gets a tick, but a label only when it lies 34.02 or more past
            // the last label. The first always qualifies, since lastLabelX starts at -1e9.
            if (x - lastLabelX >= minGapPx) {
                // Only show time (single value)
                float t = (float) idx / Math.max(1, sampleRate);
                // Example: index 2000 at 250 samples per second is labelled "8.0s".
                String tLabel = String.format(Locale.US, "%.1fs", t);
                // The label stays at least 8.50 below the wave top so it remains inside the
                // clipped area on short lanes.
                float labelY = Math.max(waveRect.top + 8.503937F, textY);
                canvas.drawText(tLabel, x, labelY, textPaint);
                lastLabelX = x;
            }
        }
        // The caller's text alignment is restored, since annotCopy is reused for every lane.
        textPaint.setTextAlign(prev);
    }

    /**
     * Labels each whole second at its grid position, from startSecond + 1 to startSecond +
     * secondsPerLane. The first label is left-aligned at the 1 s mark, the last right-aligned at
     * the right edge so it stays inside the lane, and the others are centred.
     */
    public static void drawSecondsLabels(Context ctx, Canvas canvas, RectF waveRect, RectF laneRect,
                                         int startSecond, int secondsPerLane, Paint textPaint) {
        float labelY = laneRect.bottom - 4.2519684F;
        float waveW = waveRect.width();
        float pxPerSecond = waveW / secondsPerLane;
        Paint.Align prev = textPaint.getTextAlign();
        for (int s = 1; s <= secondsPerLane; s++) {
            float x = waveRect.left + s * pxPerSecond;
            int second = startSecond + s;
            if (s == 1) textPaint.setTextAlign(Paint.Align.LEFT);
            else if (s == secondsPerLane) textPaint.setTextAlign(Paint.Align.RIGHT);
            else textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(ctx.getString(R.string.seconds_label_format, second), x, labelY, textPaint);
        }
        // The caller's alignment is restored because textSmall is reused for the next lanes and
        // pages.
        textPaint.setTextAlign(prev);
    }

    /**
     * Draws a lane's trace like drawWaveform, but splits it into runs, each stroked with the paint
     * for the section covering that point in time. Fewer than two drawable samples draw nothing.
     */
    public static void drawColoredWaveform(Canvas canvas, RectF waveRect,
                                           float[] yFilt, int[] samples, int pageBaseIndex, int startIdx, int endIdx,
                                           int sampleRate, int secondsPerLane, int baselineRef,
                                           ArrayList secOverlay, int sectionRate,
                                           Paint greenPaint, Paint yellowPaint, Paint redPaint, Paint orangePaint) {
        if (startIdx >= endIdx - 1) return;

        float left = waveRect.left;
        float right = waveRect.right;
        float centerY = waveRect.centerY();
        float ampScale = waveRect.height() / 6.0F * 2.0F;
        float waveW = waveRect.width();
        float pxPerSecond = waveW / secondsPerLane;

        int len = endIdx - startIdx;
        int maxPoints = 6000;
        // The step grows by one for every 6000 samples. Example: 11,999 samples keep step 1,
        // 12,000 give step 2 and 6000 points, and 17,999 still step 2 and 9000 points.
        int step = Math.max(1, len / maxPoints);

        Path path = new Path();
        boolean hasPoint = false;
        Paint current = null;

        for (int i = startIdx; i < endIdx; i += step) {
            int idx = i;
            int relIdx = idx - pageBaseIndex;
            float dt = (float) relIdx / Math.max(1, sampleRate);
            float x = left + dt * pxPerSecond;
            // The first point past the right edge ends the loop.
            if (x > right) break;
            float v = (yFilt != null) ? yFilt[idx] : (samples[idx] - baselineRef) / 1000.0F;
            float y = centerY - v * ampScale;

            // Determine segment color at this time
            EcgSection active = null;
            // Each point scans the sections linearly and takes the first whose half-open range
            // [start, end), converted to seconds with sectionRate, holds the point's time at
            // sampleRate. Overlapping sections resolve to the earlier one in the list.
            if (!secOverlay.isEmpty()) {
                float t = (float) idx / Math.max(1, sampleRate);
                for (int s = 0; s < secOverlay.size(); s++) {
                    EcgSection sc = (EcgSection) secOverlay.get(s);
                    float st = (float) sc.start / Math.max(1, sectionRate);
                    float en = (float) sc.end / Math.max(1, sectionRate);
                    if (t >= st && t < en) { active = sc; break; }
                }
            }
            Paint desired;
            if (active != null) {
                String lbl = active.label == null ? "" : active.label.trim();
                // S and N map to greenPaint, U and O to yellowPaint, C and A to redPaint; any
                // other label, or no section, gives orangePaint.
                if ("S".equalsIgnoreCase(lbl)) desired = greenPaint;
                else if ("C".equalsIgnoreCase(lbl)) desired = redPaint;
                else if ("U".equalsIgnoreCase(lbl)) desired = yellowPaint;
                else if ("N".equalsIgnoreCase(lbl)) desired = greenPaint;
                else if ("A".equalsIgnoreCase(lbl)) desired = redPaint;
                else if ("O".equalsIgnoreCase(lbl)) desired = yellowPaint;
                else desired = orangePaint;
            } else {
                desired = orangePaint;
            }

            // A new Path starts whenever the colour changes, so each run is stroked with a single
            // paint; the old run reaches this point first so that the runs join.
            if (current == null) {
                current = desired;
            } else if (desired != current) {
                if (hasPoint) { path.lineTo(x, y); canvas.drawPath(path, current); }
                path.reset();
                hasPoint = false;
                current = desired;
            }

            if (!hasPoint) { path.moveTo(x, y); hasPoint = true; }
            else path.lineTo(x, y);
        }
        // The last run is stroked here, since the loop strokes only when the colour changes.
        if (hasPoint && current != null) canvas.drawPath(path, current);
    }

    /**
     * Draws one lane's trace as a single path in one paint. It uses the same x origin at
     * pageBaseIndex, vertical scale and decimation as drawColoredWaveform, and draws nothing for
     * fewer than two drawable samples.
     */
    public static void drawWaveform(Canvas canvas, RectF waveRect, float[] yFilt, int[] samples,
                                    int pageBaseIndex, int startIdx, int endIdx,
                                    int sampleRate, int secondsPerLane, int baselineRef, Paint paint) {
        if (startIdx >= endIdx - 1) return;
        float left = waveRect.left;
        float right = waveRect.right;
        float centerY = waveRect.centerY();
        float ampScale = waveRect.height() / 6.0F * 2.0F;
        float waveW = waveRect.width();
        float pxPerSecond = waveW / secondsPerLane;

        int len = endIdx - startIdx;
        int maxPoints = 6000;
        int step = Math.max(1, len / maxPoints);

        Path path = new Path();
        boolean hasPoint = false;
        for (int i = startIdx; i < endIdx; i += step) {
            int idx = i;
            int relIdx = idx - pageBaseIndex;
            float dt = (float) relIdx / Math.max(1, sampleRate);
            float x = left + dt * pxPerSecond;
            if (x > right) break;
            float v = (yFilt != null) ? yFilt[idx] : (samples[idx] - baselineRef) / 1000.0F;
            float y = centerY - v * ampScale;
            if (!hasPoint) { path.moveTo(x, y); hasPoint = true; }
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Writes a version entry, then the prefixed session and notification keys, into one builder's
     * map, and wraps that map in a sealed Data. The two converters share that builder and differ
     * in prefix and source bundle.
     */
    public static Data bundlesToData(Bundle sessionBundle, Bundle notificationBundle) {
        BundleBuilder builder = new BundleBuilder(0);
        LinkedHashMap valuesMap = builder.values;
        valuesMap.put("BUNDLE_DATA_CONVERTER_VERSION", "1.0");
        addSessionKeys(new BundleConverter("session_bundle:", sessionBundle, builder, 18));
        addNotificationKeys(new BundleConverter("notification_bundle:", notificationBundle, builder, 18));
        Data build = new Data(valuesMap);
        DataUtils.seal(build);
        return build;
    }

    /**
     * Adds the two top-level ids, then for each name in pack_names its four pack-level keys, plus
     * five slice-level keys for each of its slice ids. Example: two packs with three slices each
     * give 2 + 2 × (4 + 3 × 5) = 40 key requests, not counting the list lookups.
     */
    public static final void addSessionKeys(KeySink sink) {
        sink.addInt("session_id");
        sink.addInt("app_version_code");
        ArrayList<String> packNames = sink.getList("pack_names");
        int size = packNames.size();
        for (int i = 0; i < size; i++) {
            String str = (String) packNames.get(i);
            sink.addSize(AssetPackKeys.joinKey("pack_version", str));
            sink.addString(AssetPackKeys.joinKey("pack_version_tag", str));
            sink.addInt(AssetPackKeys.joinKey("status", str));
            sink.addSize(AssetPackKeys.joinKey("total_bytes_to_download", str));
            ArrayList<String> sliceIds = sink.getList(AssetPackKeys.joinKey("slice_ids", str));
            int sliceCount = sliceIds.size();
            for (int j = 0; j < sliceCount; j++) {
                String sliceId = (String) sliceIds.get(j);
                sink.addIntents(AssetPackKeys.joinKey3("chunk_intents", str, sliceId));
                sink.addString(AssetPackKeys.joinKey3("uncompressed_hash_sha256", str, sliceId));
                sink.addSize(AssetPackKeys.joinKey3("uncompressed_size", str, sliceId));
                sink.addInt(AssetPackKeys.joinKey3("patch_format", str, sliceId));
                sink.addInt(AssetPackKeys.joinKey3("compression_format", str, sliceId));
            }
        }
    }

    /**
     * The first type seen is kept. With currentType null, newType is returned; a matching type is
     * returned again. A different one throws XmlPullParserException quoting both type strings and
     * the raw TypedValue data.
     */
    public static NavType requireType(TypedValue value, NavType currentType, NavType newType, String currentTypeString, String newTypeString) throws XmlPullParserException {
        if (currentType != null && currentType != newType) {
            throw new XmlPullParserException("Type is " + currentTypeString + " but found " + newTypeString + ": " + value.data);
        }
        return currentType != null ? currentType : newType;
    }

    /**
     * Adds the notification keys in a fixed order. addDefaults runs between the timeout and the
     * intent keys, and the timeout is requested with 600000 as its second argument.
     */
    public static void addNotificationKeys(KeySink sink) {
        sink.addString("notification_channel_name");
        sink.addString("notification_title");
        sink.addString("notification_subtext");
        sink.addInt("notification_color");
        sink.addLong("notification_timeout", 600000L);
        sink.addDefaults();
        sink.addString("notification_intent_component_class_name");
        sink.addString("notification_intent_component_package_name");
        sink.addString("notification_intent_package");
        sink.addString("notification_intent_action");
        sink.addString("notification_intent_data");
        sink.addInt("notification_intent_flags");
        sink.addString("notification_intent_extra_error_dialog_document_id");
    }

    /**
     * An InvocationTargetException means the reflected method itself threw. Its cause is rethrown
     * as is when it is a RuntimeException and wrapped otherwise. Any other reflection failure is
     * logged at verbose level, and the caller goes on with its fallback value.
     */
    public static void logReflectionError(String methodName, Exception e) {
        if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            throw new RuntimeException(cause);
        }
        Log.v("Trace", "Unable to call " + methodName + " via reflection", e);
    }

    /**
     * From API 29, TraceCompat answers directly. Below it, TRACE_TAG_APP and
     * Trace.isTagEnabled(long) are looked up by reflection once and cached in the static fields. A
     * failed lookup or call returns false after logReflectionError, unless the method itself
     * threw, which is rethrown.
     */
    public static final boolean isTraceTagEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceCompat.isEnabled();
        }
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            return ((Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(traceTagApp))).booleanValue();
        } catch (Exception e) {
            logReflectionError("isTagEnabled", e);
            return false;
        }
    }

    /**
     * Null prints as "null". A toString that throws is logged as a warning and replaced by
     * "<class@hash threw ExceptionClass>", so one bad argument doesn't fail the whole formatting.
     */
    public static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }
        try {
            return o.toString();
        } catch (Exception e) {
            String object = o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(object), (Throwable) e);
            String name = e.getClass().getName();
            StringBuilder sb = new StringBuilder(object.length() + 8 + name.length());
            sb.append("<");
            sb.append(object);
            sb.append(" threw ");
            sb.append(name);
            sb.append(">");
            return sb.toString();
        }
    }

    /**
     * Replaces each "%s" in order with the next argument. Leftover arguments are appended, and
     * leftover placeholders stay as written. Examples: ("x=%s y=%s", 1) gives "x=1 y=%s", and
     * ("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
     */
    public static String lenientFormat(String str, Object... args) {
        int length = args.length;
        int templateLength = str.length();
        // The builder is presized with 16 extra characters per argument.
        StringBuilder sb = new StringBuilder(templateLength + (length * 16));
        int i = 0;
        int start = 0;
        int argCount;
        while (true) {
            argCount = args.length;
            if (i >= argCount) {
                break;
            }
            int indexOf = str.indexOf("%s", start);
            if (indexOf == -1) {
                break;
            }
            sb.append(str, start, indexOf);
            sb.append(lenientToString(args[i]));
            start = indexOf + 2;
            i++;
        }
        sb.append(str, start, str.length());
        // arguments without a placeholder are appended in brackets
        if (i < argCount) {
            // The first extra argument is preceded by " [" and each later one by ", ".
            String separator = " [";
            while (i < args.length) {
                sb.append(separator);
                sb.append(lenientToString(args[i]));
                i++;
                separator = ", ";
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Tries each parser in list order on the same stream and returns the first type that isn't
     * UNKNOWN; a null stream gives UNKNOWN. A stream without mark support is wrapped in a
     * RewindableStream backed by pool so that each parser can be rewound.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageParser> list, InputStream inputStream, ArrayPool pool) {
        try {
            if (inputStream == null) {
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
            if (!inputStream.markSupported()) {
                inputStream = new RewindableStream(inputStream, pool);
            }
            // The mark allows 5242880 bytes to be read before reset. A parser that reads further
            // than that leaves a stream that can't be rewound for the next one.
            inputStream.mark(5242880);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ImageParser imageParser = list.get(i);
                try {
                    ImageHeaderParser.ImageType type = imageParser.getType(inputStream);
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                } finally {
                    // reset runs in finally, so the next parser, and the caller after a match,
                    // start again from the marked position.
                    inputStream.reset();
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies the same order and first-match rule to a buffer. After each parser the position goes
     * back to 0, so the image data is expected to start at index 0.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List<ImageParser> list, ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageParser imageParser = list.get(i);
            try {
                ImageHeaderParser.ImageType typeFromBuffer = imageParser.getTypeFromBuffer(byteBuffer);
                if (typeFromBuffer != ImageHeaderParser.ImageType.UNKNOWN) {
                    return typeFromBuffer;
                }
            } finally {
                ((Buffer) byteBuffer).position(0);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Same order and rewinding as getImageType, with -1 meaning no parser found an orientation; a
     * null stream also gives -1.
     */
    public static int getOrientation(List<ImageParser> imageParsers, InputStream inputStream, ArrayPool pool) {
        try {
            if (inputStream == null) {
                return -1;
            }
            if (!inputStream.markSupported()) {
                inputStream = new RewindableStream(inputStream, pool);
            }
            inputStream.mark(5242880);
            int size = imageParsers.size();
            for (int i = 0; i < size; i++) {
                ImageParser imageParser = imageParsers.get(i);
                try {
                    int orientation = imageParser.getOrientation(inputStream, pool);
                    if (orientation != -1) {
                        return orientation;
                    }
                } finally {
                    inputStream.reset();
                }
            }
            return -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)", so the
        // compiler sees that the statement can't complete.
        throw (T) thrown;
    }
}
