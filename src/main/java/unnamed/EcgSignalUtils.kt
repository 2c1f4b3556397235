/*
 * Scores the quality of a recorded ECG trace, picks which model variant to run from preferences
 * and device memory, and adds helpers for Parcel field writing, a Myers list diff, component theme
 * checks and parent-activity navigation. Quality scoring starts in estimateSignalQuality, which
 * filters the samples with lowPassFilter and highPassFilter, finds beats with findPeaks, measures
 * noise with rmsMasked, rmsRange and medianOfFirst, and maps the results through scaleToPercent
 * and qualityBandFor. Model choice starts in resolveEcgModel, which must call
 * resetAutoGuardIfNeeded before it reads the effective mode, and shares the "ecg_model_mode",
 * "ecg_model_mode_effective" and auto-guard keys with readModelMode and resetAutoGuard. Each
 * Parcel writer brackets its payload with beginObjectHeader and finishObjectHeader so the length
 * can be filled in afterwards. The top-level volatile flags and transitionAlphaApiAvailable are
 * process-wide state shared by every caller.
 */
@file:JvmName("EcgSignalUtils")

package unnamed

import android.app.Activity as HostActivity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Context as LocalizedContext
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.renbeza.wellness.companion.R
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.math.sqrt

// The developer switch (pref "dev_enabled").
@JvmField
@Volatile var analysisReady: Boolean = false
/**
 * setLoggingEnabled copies the persisted "logging_enabled" value into this flag; volatile so other
 * threads see the update.
 */
@JvmField
@Volatile var loggingEnabled: Boolean = false
@JvmField
@Volatile var modelLoaded: Boolean = false
/**
 * isReady requires this flag and analysisReady both to be true; setLoggingEnabled sets it to true.
 */
@JvmField
@Volatile var sessionStarted: Boolean = false

// Cleared once the hidden transition-alpha API turns out to be missing.
var transitionAlphaApiAvailable: Boolean = true
var cachedField: Field? = null
var cachedFieldResolved: Boolean = false

/**
 * calculateDiff sorts its collected diagonals with this comparator before building the result.
 */
val DIAGONAL_COMPARATOR = IndexedComparator(1)
val NO_OWNER = NamedSymbol("NO_OWNER", 3)
/**
 * checkTheme throws when the current theme has no value for this attribute.
 */
val APPCOMPAT_CHECK_ATTRS = intArrayOf(R.attr.colorPrimary)
/**
 * checkCompatibleTheme checks this attribute only when the component asks for Material theme
 * enforcement.
 */
val MATERIAL_CHECK_ATTRS = intArrayOf(R.attr.colorPrimaryVariant)

/**
 * In auto mode, an auto guard still marked in progress with mode "int8" pins the effective mode to
 * "fp16" before the guard is cleared. In any other mode the guard is simply cleared. Either way
 * the expression yields Unit.
 */
fun resetAutoGuardIfNeeded(prefs: PreferenceStore) = if (readModelMode(prefs) != "auto") resetAutoGuard(prefs) else {
    val inProgress = prefs.getBoolean("ecg_auto_guard_in_progress")
    val guardMode = trimToEmpty(prefs.getString("ecg_auto_guard_mode"))
    // Both conditions must hold: a finished guard, or an unfinished guard in any other mode,
    // leaves the effective mode untouched.
    if (inProgress && guardMode == "int8")
        prefs.putString("ecg_model_mode_effective", "fp16")
    resetAutoGuard(prefs)
}

/**
 * Median of the first n values, computed on a sorted copy so the caller's array keeps its order. A
 * negative n counts as 0 and gives 0.0. n must not exceed f.size, because copyOfRange throws
 * otherwise. Example: f = [3, 1, 2, 4], n = 4 sorts to 1,2,3,4 and returns (2 + 3) / 2 = 2.5.
 */
fun medianOfFirst(f: FloatArray, n: Int): Double {
    val len = maxOf(0, n)
    if (len == 0) return 0.0
    val md = f.copyOfRange(0, len)
    md.sort()
    // For odd lengths mid is the middle index; for even lengths mid - 1 and mid are the two
    // central values.
    val mid = len shr 1
    return if (len and 1 == 1) md[mid].toDouble() else (md[mid - 1] + md[mid]) * 0.5
}

/**
 * Runs both theme checks before obtaining the attributes, so a mismatched theme throws
 * IllegalArgumentException before any TypedArray is returned. The caller owns the returned
 * TypedArray and must recycle it.
 */
fun obtainThemedStyledAttributes(
    context: Context,
    set: AttributeSet?,
    attrs: IntArray,
    defStyleAttr: Int,
    defStyleRes: Int,
    vararg textAppearanceResIndices: Int
): TypedArray {
    checkCompatibleTheme(context, set, defStyleAttr, defStyleRes)
    checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, *textAppearanceResIndices)
    return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
}

/**
 * Nearest-rank percentile of absolute values in [start, end). Returns 0 for an empty or reversed
 * range, and p is clamped to 0..100. Example: 11 values at p = 90 gives round(0.9 * 10) = 9, the
 * tenth smallest magnitude.
 */
fun percentileAbs(arr: FloatArray, start: Int, end: Int, p: Float): Float {
    val n = maxOf(0, end - start)
    if (n <= 0) return 0f
    // start and end are not clamped here, so the range must lie inside arr.
    val vals = FloatArray(n) { idx -> kotlin.math.abs(arr[start + idx]) }
    vals.sort()
    val clamped = maxOf(0f, minOf(100f, p))
    // The extra clamps keep the index inside 0..n-1.
    val idx = minOf(n - 1, maxOf(0, Math.round((clamped / 100f) * (n - 1))))
    return vals[idx]
}

/**
 * Reads total device RAM and recommends "int8" only for 1 to 3 whole gigabytes; anything else
 * gives "fp16". Example: 3.8 GB truncates to 3 and gives "int8", while 4 GB gives "fp16".
 */
fun recommendedModelMode(context: Context): String {
    // Any exception while querying the memory service turns into -1, and that takes the fp16
    // branch below.
    val totalMemBytes = runCatching {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        mi.totalMem
    }.getOrDefault(-1L)

    // Integer division truncates, so a device just under 1 GB also reports 0 and gets fp16.
    val totalGb = if (totalMemBytes <= 0L) 0L else totalMemBytes / (1024L * 1024L * 1024L)

    // Low RAM => int8 for lighter memory pressure, fp16 otherwise.
    return if (totalGb in 1L..3L) "int8" else "fp16"
}

// Appends to an existing ArrayList, or wraps the current value and the new element in a new list.
@Suppress("UNCHECKED_CAST")
fun addOrWrapInList(current: Any?, element: Any?): Any? {
    // Builds a lazily grown list. A null current returns the bare element with no list. An
    // existing ArrayList is mutated in place and returned. Any other value becomes the first of a
    // new two-element list.
    if (current == null) {
        return element
    }
    if (current is ArrayList<*>) {
        (current as ArrayList<Any?>).add(element)
        return current
    }
    val list = ArrayList<Any?>(4)
    list.add(current)
    list.add(element)
    return list
}

fun resolveThemeAttribute(context: Context, attrRes: Int): TypedValue? {
    val tv = TypedValue()
    // resolveRefs = true follows attribute references down to the final value.
    return if (context.theme.resolveAttribute(attrRes, tv, true)) tv else null
}

/**
 * Only a value whose type is a real boolean counts; an unresolved attribute or a value of any
 * other type gives fallback.
 */
fun resolveThemeBoolean(context: Context, attrRes: Int, fallback: Boolean): Boolean {
    val tv = resolveThemeAttribute(context, attrRes)
    return if (tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN) {
        tv.data != 0
    } else {
        fallback
    }
}

/**
 * Returns the model config for the configured mode. An explicit mode clears the stored effective
 * mode and the auto guard. In auto mode it reuses the stored effective mode, or computes one from
 * device memory once and persists it.
 */
fun resolveEcgModel(context: Context, prefs: PreferenceStore): ModelConfig {
    // Must run first: an interrupted int8 auto guard writes "fp16" into the effective mode, and
    // the read below has to see that.
    resetAutoGuardIfNeeded(prefs)
    val configuredMode = readModelMode(prefs)
    if (configuredMode != "auto") {
        // Clearing the stored effective mode makes a later switch back to auto compute a fresh
        // recommendation.
        prefs.putString("ecg_model_mode_effective", "")
        resetAutoGuard(prefs)
        return modelConfigFor(configuredMode)
    }

    // A missing or blank stored value counts as empty and triggers the recommendation.
    val effectiveMode = trimToEmpty(prefs.getString("ecg_model_mode_effective"))
        .ifEmpty {
            val recommendedMode = recommendedModelMode(context)
            prefs.putString("ecg_model_mode_effective", recommendedMode)
            recommendedMode
        }

    return modelConfigFor(effectiveMode)
}

/**
 * Root mean square of f over [fromInclusive, toExclusive), with the range clamped to the array
 * bounds. Returns 0.0 for null input or an empty clamped range. Example: [3, 4] gives sqrt((9 +
 * 16) / 2) ≈ 3.536.
 */
fun rmsRange(
    f: FloatArray?,
    fromInclusive: Int,
    toExclusive: Int
): Double {
    if (f == null) return 0.0
    val start = maxOf(0, fromInclusive)
    val end = minOf(toExclusive, f.size)
    if (end <= start) return 0.0

    var acc = 0.0
    var count = 0
    var index = start
    while (index < end) {
        val value = f[index].toDouble()
        acc += value * value
        count += 1
        index += 1
    }
    return sqrt(acc / maxOf(1, count))
}

/**
 * RMS over only the positions where mask is true, in the same clamped range as rmsRange. When no
 * position in range is masked, it falls back to the unmasked RMS of that range instead of
 * returning 0. mask must be at least as long as the clamped end.
 */
fun rmsMasked(
    f: FloatArray,
    mask: BooleanArray,
    fromInclusive: Int,
    toExclusive: Int
): Double {
    val start = maxOf(0, fromInclusive)
    val end = minOf(toExclusive, f.size)
    if (end <= start) return 0.0

    var acc = 0.0
    var count = 0
    var index = start
    while (index < end) {
        // mask is indexed with the same index as f, so both arrays share one coordinate system.
        if (mask[index]) {
            val value = f[index].toDouble()
            acc += value * value
            count += 1
        }
        index += 1
    }
    return if (count == 0) {
        rmsRange(f, fromInclusive, toExclusive)
    } else {
        sqrt(acc / maxOf(1, count))
    }
}

/**
 * Null becomes the empty string; surrounding whitespace is removed.
 */
fun trimToEmpty(s: String?): String = s?.trim() ?: ""

/**
 * Persists the choice to the "sharedPrefs" file and then updates the in-memory flags. apply()
 * writes to disk asynchronously, but the flags change right away.
 */
fun setLoggingEnabled(context: Context, enabled: Boolean) {
    context.applicationContext
        .getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("logging_enabled", enabled)
        .apply()
    loggingEnabled = enabled
    // Calling this counts as a started session for isReady, whatever value is passed.
    sessionStarted = true
}

/**
 * Maps value linearly from [scaleMin, scaleMax] to 0..100, saturating outside the range. Example:
 * 19 on 8..30 gives (11 * 100) / 22 = 50. When scaleMin equals scaleMax the first two branches
 * catch every value, so the division is never reached.
 */
fun scaleToPercent(value: Float, scaleMin: Float, scaleMax: Float): Float {
    return when {
        value <= scaleMin -> 0f
        value >= scaleMax -> 100f
        else -> clampPercent(((value - scaleMin) * 100f) / (scaleMax - scaleMin))
    }
}

fun modelConfigFor(modelMode: String): ModelConfig {
    // Trimmed and lowercased, so " FP32 " matches "fp32"; any value other than fp32 or fp16,
    // including "auto", selects int8.
    val effectiveMode = modelMode.trim().lowercase(Locale.US)
    return when (effectiveMode) {
        "fp32" -> ModelConfig(
            "fp32",
            "ecg/nao_full_ecg_model_fp32.tflite"
        )
        "fp16" -> ModelConfig(
            "fp16",
            "ecg/nao_full_ecg_model_fp16.tflite"
        )
        else -> ModelConfig(
            "int8",
            "ecg/nao_full_ecg_model_int8.tflite"
        )
    }
}

/**
 * Like every field writer below, writes nothing for null, so the field is simply absent. Otherwise
 * it writes a header carrying id, then the payload, then backfills the payload length.
 */
fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?) {
    if (bundle == null) return
    val start = beginObjectHeader(parcel, id)
    parcel.writeBundle(bundle)
    finishObjectHeader(parcel, start)
}

fun writeByteArray(parcel: Parcel, id: Int, bytes: ByteArray?) {
    if (bytes == null) return
    val start = beginObjectHeader(parcel, id)
    parcel.writeByteArray(bytes)
    finishObjectHeader(parcel, start)
}

fun writeIBinder(parcel: Parcel, id: Int, binder: IBinder?) {
    if (binder == null) return
    val start = beginObjectHeader(parcel, id)
    parcel.writeStrongBinder(binder)
    finishObjectHeader(parcel, start)
}

/**
 * Writes the parcelable's own fields directly inside the length-prefixed block, with no class
 * name, so the reader has to know the type from id.
 */
@JvmName("writeParcelableField")
fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) {
    if (parcelable == null) return
    val start = beginObjectHeader(parcel, id)
    parcelable.writeToParcel(parcel, flags)
    finishObjectHeader(parcel, start)
}

/**
 * Null values are omitted rather than written as a null string.
 */
@JvmName("writeStringField")
fun writeString(parcel: Parcel, id: Int, value: String?) {
    if (value == null) return
    val start = beginObjectHeader(parcel, id)
    parcel.writeString(value)
    finishObjectHeader(parcel, start)
}

fun writeStringList(parcel: Parcel, id: Int, list: List<String>?) {
    if (list == null) return
    val start = beginObjectHeader(parcel, id)
    parcel.writeStringList(list)
    finishObjectHeader(parcel, start)
}

/**
 * Writes the element count, then for each slot either 0 for null or a length-prefixed parcelable,
 * all inside one length-prefixed block.
 */
fun writeTypedArray(parcel: Parcel, id: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
    if (parcelables == null) return
    val start = beginObjectHeader(parcel, id)
    val length = parcelables.size
    parcel.writeInt(length)
    for (index in 0 until length) {
        val parcelable = parcelables[index]
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            writeSizedParcelable(parcel, parcelable, flags)
        }
    }
    finishObjectHeader(parcel, start)
}

/**
 * Same layout as writeTypedArray, always with flags 0. Every non-null element must be a
 * Parcelable, or the cast throws ClassCastException partway through writing.
 */
@JvmName("writeParcelableListField")
fun writeTypedList(parcel: Parcel, id: Int, list: List<*>?) {
    if (list == null) return
    val start = beginObjectHeader(parcel, id)
    val size = list.size
    parcel.writeInt(size)
    for (index in 0 until size) {
        val parcelable = list[index] as Parcelable?
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            writeSizedParcelable(parcel, parcelable, 0)
        }
    }
    finishObjectHeader(parcel, start)
}

// Writes a presence marker, then the parcelable, then patches the marker with the written length.
private fun writeSizedParcelable(parcel: Parcel, parcelable: Parcelable, flags: Int) {
    // The placeholder 1 marks a present element; readers tell it apart from the 0 written for null
    // slots.
    val markerPosition = parcel.dataPosition()
    parcel.writeInt(1)
    val dataStart = parcel.dataPosition()
    parcelable.writeToParcel(parcel, flags)
    val dataEnd = parcel.dataPosition()
    parcel.setDataPosition(markerPosition)
    parcel.writeInt(dataEnd - dataStart)
    // Moving back to the end is required, or the next write would overwrite the parcelable just
    // written.
    parcel.setDataPosition(dataEnd)
}

/**
 * Packs id into the low 16 bits and size into the high 16 bits of one int. Example: id 3 and size
 * 8 give 0x00080003. id must fit in 16 bits or it spills into the size bits.
 */
@JvmName("writeTwoShortsField")
fun writeHeader(parcel: Parcel, id: Int, size: Int) {
    parcel.writeInt(id or (size shl 16))
}

/**
 * Retries compareAndSet only while the field still holds exactly the expected reference (===),
 * which absorbs spurious CAS failures. Returns false as soon as another thread has installed a
 * different value.
 */
fun compareAndSetLoop(
    updater: AtomicReferenceFieldUpdater<AtomicHolder, Any?>,
    target: AtomicHolder,
    expected: Any?,
    update: Any?
): Boolean {
    do {
        if (updater.compareAndSet(target, expected, update)) {
            return true
        }
    } while (updater.get(target) === expected)
    return false
}

/**
 * Reads an unsigned little-endian 16-bit value; offset + 1 must be in range. Example: bytes 0x34,
 * 0x12 give 0x1234 = 4660.
 */
fun readUInt16LE(offset: Int, bytes: ByteArray): Int {
    // Masking with 0xff undoes sign extension, so byte 0xff becomes 255, not -1.
    val low = bytes[offset].toInt() and 0xff
    return ((bytes[offset + 1].toInt() and 0xff) shl 8) or low
}

/**
 * The header int carries id with 0xFFFF in its upper half, which marks that the real length
 * follows in the next int. A 0 placeholder is written and the position after it is returned.
 * finishObjectHeader needs that returned position to find the placeholder at start - 4.
 */
fun beginObjectHeader(parcel: Parcel, id: Int): Int {
    parcel.writeInt(id or 0xFFFF0000.toInt())
    parcel.writeInt(0)
    return parcel.dataPosition()
}

/**
 * The fixed pool size is available processors minus one, clamped to 2..4. Examples: 8 cores give
 * 4, 4 cores give 3, 2 cores give 2.
 */
fun createBoundedExecutor(daemon: Boolean): ExecutorService {
    val threadFactory = PoolThreadFactory(daemon)
    return Executors.newFixedThreadPool(
        maxOf(2, minOf(Runtime.getRuntime().availableProcessors() - 1, 4)),
        threadFactory
    )
}

/**
 * Overwrites the placeholder just before start with the byte length written since start, then
 * restores the position so later writes append.
 */
fun finishObjectHeader(parcel: Parcel, start: Int) {
    val end = parcel.dataPosition()
    parcel.setDataPosition(start - 4)
    parcel.writeInt(end - start)
    parcel.setDataPosition(end)
}

/**
 * Appends count comma-separated question marks, e.g. 3 gives "?,?,?". Zero or negative counts
 * append nothing.
 */
fun appendPlaceholders(count: Int, builder: StringBuilder) {
    for (index in 0 until count) {
        builder.append("?")
        if (index < count - 1) {
            builder.append(",")
        }
    }
}

/**
 * Suspends the producer coroutine until its channel is closed or the coroutine is cancelled, then
 * runs block in either case.
 */
suspend fun awaitClose(scope: ProducerScope<*>, block: () -> Unit) {
    // The calling coroutine's Job must be the producer scope itself; calling from a child or
    // another coroutine fails this check with IllegalStateException.
    check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            scope.invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Running block in finally means cleanup also happens on cancellation, not only on a
        // normal close.
        block()
    }
}

/**
 * Both thresholds of a band must hold; the first match wins. Example: usable 85 with noise 25
 * misses Excellent on noise and returns "Good". estimateSignalQuality passes usable = 100 - noise,
 * so in practice noise ≤ 20 gives Excellent, ≤ 35 Good and ≤ 55 Fair.
 */
@JvmName("bandForScores")
fun qualityBandFor(usable: Float, noise: Float): String {
    if (usable >= 80f && noise <= 20f) return "Excellent"
    if (usable >= 65f && noise <= 35f) return "Good"
    if (usable >= 45f && noise <= 55f) return "Fair"
    return "Poor"
}

/**
 * Maps the fixed band keys from qualityBandFor to localized text; any other string gets the
 * generic unknown label.
 */
fun qualityBandLabel(context: LocalizedContext, band: String): String {
    return when (band) {
        "Excellent" -> context.getString(R.string.quality_band_excellent)
        "Good" -> context.getString(R.string.quality_band_good)
        "Fair" -> context.getString(R.string.quality_band_fair)
        "Poor" -> context.getString(R.string.quality_band_poor)
        else -> context.getString(R.string.common_unknown)
    }
}

/**
 * Copies each pair into a Bundle using the typed put method that matches the runtime type, and
 * throws IllegalArgumentException for unsupported values. A null value is stored as a null String.
 * Branch order matters: Bundle is tested before Parcelable, and arrays before Serializable,
 * because arrays are Serializable.
 */
@Suppress("UNCHECKED_CAST")
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
    val bundle = Bundle(pairs.size)
    for (pair in pairs) {
        val key = pair.first
        val value = pair.second
        when (value) {
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is Array<*> -> {
                // Non-null because value is known to be an array.
                val componentType = value.javaClass.componentType!!
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) ->
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    // String is tested before CharSequence so that String arrays go through
                    // putStringArray.
                    String::class.java.isAssignableFrom(componentType) ->
                        bundle.putStringArray(key, value as Array<String>)
                    CharSequence::class.java.isAssignableFrom(componentType) ->
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    // Arrays of other Serializable element types are stored whole as one
                    // Serializable value.
                    Serializable::class.java.isAssignableFrom(componentType) ->
                        bundle.putSerializable(key, value as Serializable)
                    else -> throw IllegalArgumentException(
                        "Illegal value array type ${componentType.canonicalName} for key \"$key\""
                    )
                }
            }
            is Serializable -> bundle.putSerializable(key, value)
            is IBinder -> bundle.putBinder(key, value)
            is Size -> bundle.putSize(key, value)
            is SizeF -> bundle.putSizeF(key, value)
            else -> throw IllegalArgumentException(
                "Illegal value type ${value.javaClass.canonicalName} for key \"$key\""
            )
        }
    }
    return bundle
}

/** DiffUtil's Myers diff of the two lists the callback compares. */
fun myersDiff(callback: DiffUtil.Callback): DiffUtil.DiffResult = DiffUtil.calculateDiff(callback)

/**
 * Two lowercase hex digits per byte. Java's formatter treats a negative Byte as unsigned here, so
 * -1 prints "ff". Example: [0x0a, 0xff] gives "0aff".
 */
fun bytesToHex(bytes: ByteArray): String {
    val builder = StringBuilder(bytes.size * 2)
    for (index in bytes.indices) {
        builder.append(String.format("%02x", bytes[index]))
    }
    return builder.toString()
}

// Myers diff: repeatedly splits ranges at the middle snake and collects the matching diagonals.
fun calculateDiff(callback: ListDiffCallback): ListDiffResult {
    // Works through an explicit stack of unresolved old/new index ranges. For each range it finds
    // the middle snake, records its diagonal, and pushes the parts before and after it. The
    // forward and backward arrays are shared by every range and handed to the result.
    val oldSize = callback.oldListSize()
    val newSize = callback.newListSize()
    val diagonals = ArrayList<ListDiffDiagonal>()
    val stack = ArrayList<ListDiffRange>()
    val initialRange = ListDiffRange()
    initialRange.oldListStart = 0
    initialRange.oldListEnd = oldSize
    initialRange.newListStart = 0
    initialRange.newListEnd = newSize
    stack.add(initialRange)
    // The size is odd and covers diagonals from -maxD to maxD plus one slot on each side; offset
    // maps diagonal k to array index k + offset.
    val arraySize = (oldSize + newSize + 1) / 2 * 2 + 1
    val forward = IntArray(arraySize)
    val offset = arraySize / 2
    val backward = IntArray(arraySize)
    // Range objects that yield no snake are kept here and reused when a range is split, which
    // avoids allocating one per split.
    val recycled = ArrayList<ListDiffRange>()
    while (stack.isNotEmpty()) {
        // Taking from the end makes this a depth-first pass over the ranges.
        val range = stack.removeAt(stack.size - 1)
        val snake: ListDiffSnake? = run midPoint@{
            // When one side is empty, the range is pure insertions or pure deletions and contains
            // no matching diagonal.
            if (range.oldSize() < 1 || range.newSize() < 1) {
                return@midPoint null
            }
            val maxD = (range.newSize() + range.oldSize() + 1) / 2
            // Seeding diagonal 1 makes the d = 0 step start at oldListStart on diagonal 0; the
            // backward array is seeded from oldListEnd in the same way.
            forward[1 + offset] = range.oldListStart
            backward[1 + offset] = range.oldListEnd
            for (d in 0 until maxD) {
                // Forward and backward paths can only meet on the forward pass when the size
                // difference is odd, and only on the backward pass when it is even.
                val checkInForward = Math.abs(range.oldSize() - range.newSize()) % 2 == 1
                val forwardDelta = range.oldSize() - range.newSize()
                var k = -d
                while (k <= d) {
                    val startX: Int
                    var x: Int
                    // Chooses between extending the path on diagonal k + 1 with x unchanged (an
                    // insertion) and the path on k - 1 with x + 1 (a deletion), taking whichever
                    // reaches further.
                    if (k != -d && (k == d || forward[k + 1 + offset] <= forward[k - 1 + offset])) {
                        startX = forward[k - 1 + offset]
                        x = startX + 1
                    } else {
                        startX = forward[k + 1 + offset]
                        x = startX
                    }
                    // y follows from x and the diagonal, measured relative to the range's own
                    // start.
                    var y = x - range.oldListStart + range.newListStart - k
                    // After a move with x unchanged, the snake is recorded as starting one row
                    // earlier, so the extra step is included.
                    val startY = if (d != 0 && x == startX) y - 1 else y
                    // Slides along the diagonal while items match, which is the snake itself.
                    while (x < range.oldListEnd && y < range.newListEnd && callback.areItemsTheSame(x, y)) {
                        x++
                        y++
                    }
                    forward[k + offset] = x
                    if (checkInForward) {
                        val backwardK = forwardDelta - k
                        // The paths overlap when the backward path on the mirrored diagonal has
                        // already reached this x or further back; that point splits the range.
                        if (backwardK >= -d + 1 && backwardK <= d - 1 && backward[backwardK + offset] <= x) {
                            val found = ListDiffSnake()
                            found.startX = startX
                            found.startY = startY
                            found.endX = x
                            found.endY = y
                            found.reverse = false
                            return@midPoint found
                        }
                    }
                    k += 2
                }
                val checkInBackward = (range.oldSize() - range.newSize()) % 2 == 0
                val backwardDelta = range.oldSize() - range.newSize()
                k = -d
                while (k <= d) {
                    val startX: Int
                    var x: Int
                    // Mirror of the forward choice, walking from the end of the range toward its
                    // start.
                    if (k != -d && (k == d || backward[k + 1 + offset] >= backward[k - 1 + offset])) {
                        startX = backward[k - 1 + offset]
                        x = startX - 1
                    } else {
                        startX = backward[k + 1 + offset]
                        x = startX
                    }
                    // y is derived from x and k, measured from the range's end.
                    var y = range.newListEnd - (range.oldListEnd - x - k)
                    val startY = if (d != 0 && x == startX) y + 1 else y
                    while (x > range.oldListStart && y > range.newListStart && callback.areItemsTheSame(x - 1, y - 1)) {
                        x--
                        y--
                    }
                    backward[k + offset] = x
                    if (checkInBackward) {
                        val forwardK = backwardDelta - k
                        // Overlap when the forward path on the mirrored diagonal has reached at
                        // least this x.
                        if (forwardK >= -d && forwardK <= d && forward[forwardK + offset] >= x) {
                            val found = ListDiffSnake()
                            // A backward snake is stored with start and end swapped, so its start
                            // is always the top-left point.
                            found.startX = x
                            found.startY = y
                            found.endX = startX
                            found.endY = startY
                            found.reverse = true
                            return@midPoint found
                        }
                    }
                    k += 2
                }
            }
            null
        }
        if (snake != null) {
            if (snake.diagonalSize() > 0) {
                val endY = snake.endY
                val startY = snake.startY
                val yDiff = endY - startY
                val endX = snake.endX
                val startX = snake.startX
                val xDiff = endX - startX
                diagonals.add(
                    if (yDiff != xDiff) {
                        if (snake.reverse) {
                            ListDiffDiagonal(startX, startY, snake.diagonalSize())
                        } else if (yDiff > xDiff) {
                            ListDiffDiagonal(startX, startY + 1, snake.diagonalSize())
                        } else {
                            ListDiffDiagonal(startX + 1, startY, snake.diagonalSize())
                        }
                    } else {
                        ListDiffDiagonal(startX, startY, xDiff)
                    }
                )
            }
            // Splits the range around the snake: the left part runs up to the snake's start, and
            // the original object is reused for the part after its end.
            val left = if (recycled.isEmpty()) ListDiffRange() else recycled.removeAt(recycled.size - 1)
            left.oldListStart = range.oldListStart
            left.newListStart = range.newListStart
            left.oldListEnd = snake.startX
            left.newListEnd = snake.startY
            stack.add(left)
            range.oldListStart = snake.endX
            range.newListStart = snake.endY
            // Pushing the right part last means it is popped next.
            stack.add(range)
        } else {
            // A range with no snake produces no diagonals, so its object goes back to the pool.
            recycled.add(range)
        }
    }
    // Diagonals come out in stack order and must be sorted before ListDiffResult uses them.
    Collections.sort(diagonals, DIAGONAL_COMPARATOR)
    return ListDiffResult(callback, diagonals, forward, backward)
}

/**
 * Reads the boolean at index 1 of the THEME_ENFORCEMENT attributes for this component. When it is
 * true and the theme does not resolve isMaterialTheme to a non-false value, the Material attribute
 * check runs. The AppCompat attribute check always runs, and either check throws on a mismatch.
 */
fun checkCompatibleTheme(context: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
    val array = context.obtainStyledAttributes(set, StyleableAttrs.THEME_ENFORCEMENT, defStyleAttr, defStyleRes)
    val enforceMaterialTheme = array.getBoolean(1, false)
    // Recycled before checkTheme can throw, so the array is not leaked on failure.
    array.recycle()
    if (enforceMaterialTheme) {
        val value = TypedValue()
        // An unresolved isMaterialTheme, or one set to boolean false, both count as not Material.
        if (!context.theme.resolveAttribute(R.attr.isMaterialTheme, value, true) ||
            (value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0)
        ) {
            checkTheme(context, MATERIAL_CHECK_ATTRS, "Theme.MaterialComponents")
        }
    }
    checkTheme(context, APPCOMPAT_CHECK_ATTRS, "Theme.AppCompat")
}

/**
 * Enforced only when the boolean at index 2 of the THEME_ENFORCEMENT attributes is true. With
 * explicit indices, every listed attribute in attrs must name a resource. With none, the resource
 * at index 0 of the enforcement array must be set. Otherwise it throws IllegalArgumentException.
 */
fun checkTextAppearance(
    context: Context,
    set: AttributeSet?,
    attrs: IntArray,
    defStyleAttr: Int,
    defStyleRes: Int,
    vararg textAppearanceResIndices: Int
) {
    val array = context.obtainStyledAttributes(set, StyleableAttrs.THEME_ENFORCEMENT, defStyleAttr, defStyleRes)
    if (!array.getBoolean(2, false)) {
        array.recycle()
        return
    }
    var valid = false
    if (textAppearanceResIndices.isNotEmpty()) {
        val componentArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        valid = true
        // Stops at the first index with no resource, since a single missing one makes the result
        // invalid.
        for (index in textAppearanceResIndices) {
            if (componentArray.getResourceId(index, -1) == -1) {
                valid = false
                break
            }
        }
        componentArray.recycle()
    } else if (array.getResourceId(0, -1) != -1) {
        valid = true
    }
    // Both arrays are recycled before the throw below.
    array.recycle()
    if (valid) {
        return
    }
    throw IllegalArgumentException(
        "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant)."
    )
}

/**
 * Throws at the first attribute the current theme lacks, recycling the array first; passes only
 * when all are present.
 */
fun checkTheme(context: Context, themeAttributes: IntArray, themeName: String) {
    val array = context.obtainStyledAttributes(themeAttributes)
    for (index in themeAttributes.indices) {
        if (!array.hasValue(index)) {
            array.recycle()
            throw IllegalArgumentException(
                "The style on this component requires your app theme to be $themeName (or a descendant)."
            )
        }
    }
    array.recycle()
}

/**
 * Bazett's heart-rate corrected QT: QT / sqrt(RR in seconds), both intervals in milliseconds.
 * Null when either is missing or RR is not positive. Example: QT 400 ms at RR 1000 ms gives 400.
 */
fun correctQt(qtMs: Number?, rrMs: Number?): Float? {
    if (qtMs == null || rrMs == null || rrMs.toDouble() <= 0.0) return null
    // Example: QT 360 ms at RR 810 ms gives 360 / sqrt(0.81) = 360 / 0.9 = 400.
    return (qtMs.toDouble() / sqrt(rrMs.toDouble() / 1000.0)).toFloat()
}

/**
 * Limits value to 0..100. NaN fails the first test and minOf returns NaN, so NaN passes through.
 */
fun clampPercent(value: Float): Float {
    if (value < 0f) {
        return 0f
    }
    return minOf(value, 100f)
}

/**
 * Marks the auto guard as finished and empties its mode, so resetAutoGuardIfNeeded will not pin
 * fp16 again.
 */
fun resetAutoGuard(prefs: PreferenceStore) {
    prefs.putBoolean("ecg_auto_guard_in_progress", false)
    prefs.putString("ecg_auto_guard_mode", "")
}

/**
 * Widens an IntArray into a new LongArray, returns a LongArray as the same instance, and gives
 * null for anything else, including null.
 */
fun toLongArray(serializable: Serializable?): LongArray? {
    if (serializable is IntArray) {
        val longs = LongArray(serializable.size)
        for (index in serializable.indices) {
            longs[index] = serializable[index].toLong()
        }
        return longs
    }
    if (serializable is LongArray) {
        return serializable
    }
    return null
}

/**
 * Finds R-peak candidates as local maxima of |signal| above an adaptive threshold, spaced at least
 * 0.28 s apart. Ranges under one second return no peaks. Example at 250 Hz: local radius
 * round(12.5) = 13 samples, minimum spacing 70 samples. The threshold is the larger of 0.03 and
 * the 90th percentile magnitude times thresholdFactor.
 */
fun findPeaks(
    detrendDbv: FloatArray,
    startInclusive: Int,
    endExclusive: Int,
    sampleRateHz: Int,
    thresholdFactor: Float
): IntArray {
    if (endExclusive - startInclusive < sampleRateHz) return IntArray(0)
    val localRadius = maxOf(1, Math.round(sampleRateHz * 0.05f))
    val minDistance = maxOf(1, Math.round(sampleRateHz * 0.28f))
    val peakThreshold = maxOf(0.03f, percentileAbs(detrendDbv, startInclusive, endExclusive, 90f) * thresholdFactor)
    val peaks = ArrayList<Int>()

    // Starting and stopping localRadius samples in keeps the neighbour scan inside the range.
    for (i in (startInclusive + localRadius) until (endExclusive - localRadius)) {
        val value = kotlin.math.abs(detrendDbv[i])
        if (value < peakThreshold) continue

        var isLocalMax = true
        for (j in (i - localRadius)..(i + localRadius)) {
            if (j == i) continue
            // Only a strictly larger neighbour disqualifies, so equal values on a plateau can all
            // qualify; the spacing rule then keeps the first.
            if (kotlin.math.abs(detrendDbv[j]) > value) {
                isLocalMax = false
                break
            }
        }
        if (!isLocalMax) continue

        if (peaks.isEmpty()) {
            peaks.add(i)
            continue
        }
        val previous = peaks[peaks.size - 1]
        // A candidate closer than minDistance to the last accepted peak replaces it only if
        // larger, so each close cluster keeps its tallest sample. The spacing of later candidates
        // is then measured from the replacement.
        if (i - previous >= minDistance) {
            peaks.add(i)
        } else {
            if (value > kotlin.math.abs(detrendDbv[previous])) {
                peaks[peaks.size - 1] = i
            }
        }
    }
    return peaks.toIntArray()
}

/**
 * Scores noise in a recording as percentages. Combines a weighted mix of baseline wander,
 * high-frequency noise, spikes, flat runs and large samples with the share of bad one-second
 * windows. Returns the mixed score as the noise value and a CLEAN, MILD or DIRTY trace band.
 * Inputs shorter than 8 samples or with no valid sample rate give a fixed DIRTY result at 50.
 */
fun estimateSignalQuality(samplesDbv: FloatArray?, sampleRateHz: Int): SignalQuality {
    if (samplesDbv == null || samplesDbv.size < 8 || sampleRateHz <= 0) {
        return SignalQuality(0f, 0f, 0f, 0f, 50f, 50f, "DIRTY")
    }
    val n = samplesDbv.size

    // Edge trim is a fixed 2 seconds by default. Fallback: if session is too short,
    // trim fixed 5% on both ends. If that still leaves too little usable signal, use full recording.
    val fixedTrimByDefaultSeconds = 2
    // Example at 250 Hz: the 2 s trim is 500 samples. A 20 s recording (5000 samples) leaves 4000
    // ≥ 2500, so [500, 4500) is used. A 12 s recording leaves only 2000, so a 5% trim of 150 gives
    // [150, 2850).
    val baseTrimSamples = maxOf(1, Math.round(sampleRateHz * fixedTrimByDefaultSeconds.toFloat()))
    val wantedTrimSamples = n - (baseTrimSamples * 2)
    val useFixedTrim = wantedTrimSamples >= sampleRateHz * 10

    val trimStart = if (useFixedTrim) baseTrimSamples else Math.round(n * 0.05f)
    val trimEnd = if (useFixedTrim) n - baseTrimSamples else n - Math.round(n * 0.05f)
    val preStart = maxOf(0, minOf(trimStart, n - 1))
    // preEnd is at least preStart + 1, so the range is never empty.
    val preEnd = maxOf(preStart + 1, minOf(trimEnd, n))
    // If the trimmed range holds under 3 seconds, the whole recording is used instead.
    val (usedStart, usedEnd) = if (preEnd - preStart >= sampleRateHz * 3) {
        preStart to preEnd
    } else {
        0 to n
    }

    val usedDurationSeconds = (usedEnd - usedStart) / sampleRateHz.toFloat()
    String.format(
        Locale.US,
        "estimate: n=%d fs=%d trim=[%d..%d] usedSec=%.2f",
        n,
        sampleRateHz,
        usedStart,
        usedEnd,
        usedDurationSeconds
    )

    // The 0.5 Hz low-pass is the baseline, and subtracting it leaves the heartbeat. The 20 Hz
    // high-pass of that remainder measures fast noise. All three cover the full array, so the
    // used-range indices apply to each.
    val baselineTrend = lowPassFilter(
        signalDbv = samplesDbv,
        sampleRateHz = sampleRateHz,
        cutoffHz = 0.5f
    )
    val detrended = FloatArray(samplesDbv.size) { i -> samplesDbv[i] - baselineTrend[i] }
    val highFreq = highPassFilter(
        signalDbv = detrended,
        sampleRateHz = sampleRateHz,
        cutoffHz = 20f
    )

    var beatPeakIndexes = findPeaks(
        detrendDbv = detrended,
        startInclusive = usedStart,
        endExclusive = usedEnd,
        sampleRateHz = sampleRateHz,
        thresholdFactor = 0.45f
    )

    // Expects at least max(4, 0.45 × seconds) beats; for 20 s that is round(9) = 9. The relaxed
    // 0.32 factor is kept only if it finds more peaks.
    if (beatPeakIndexes.size < maxOf(4, Math.round(usedDurationSeconds * 0.45f))) {
        val relaxedPeaks = findPeaks(
            detrendDbv = detrended,
            startInclusive = usedStart,
            endExclusive = usedEnd,
            sampleRateHz = sampleRateHz,
            thresholdFactor = 0.32f
        )
        if (relaxedPeaks.size > beatPeakIndexes.size) {
            beatPeakIndexes = relaxedPeaks
        }
    }

    // Peak-to-peak amplitude in a window from 60 ms before to 80 ms after each peak, clipped to
    // the used range; spans under 0.02 are dropped.
    val peakLocalRadius = maxOf(1, Math.round(sampleRateHz * 0.06f))
    val peakLocalAfter = maxOf(1, Math.round(sampleRateHz * 0.08f))
    val qrsAmplitudes = ArrayList<Float>()
    for (peakIndex in beatPeakIndexes) {
        val from = maxOf(usedStart, peakIndex - peakLocalRadius)
        val to = minOf(usedEnd - 1, peakIndex + peakLocalAfter)
        var minSample = Float.POSITIVE_INFINITY
        var maxSample = Float.NEGATIVE_INFINITY
        for (i in from..to) {
            val value = detrended[i]
            if (value < minSample) minSample = value
            if (value > maxSample) maxSample = value
        }
        val qrs = maxSample - minSample
        if (qrs >= 0.02f) {
            qrsAmplitudes.add(qrs)
        }
    }

    // The median QRS amplitude is the heartbeat scale. Without peaks it falls back to
    // percentile-based estimates, and it never drops below 0.08, which keeps the divisions below
    // bounded.
    val beatScale = if (qrsAmplitudes.isNotEmpty()) {
        medianOfFirst(qrsAmplitudes.toFloatArray(), qrsAmplitudes.size).toFloat()
    } else {
        maxOf(
            percentileAbs(detrended, usedStart, usedEnd, 95f) * 2f,
            percentileAbs(detrended, usedStart, usedEnd, 99f) * 1.5f
        )
    }.coerceAtLeast(0.08f)

    // Starts with every used sample marked quiet; samples outside the used range are never quiet.
    val quietMask = BooleanArray(n) { index -> index in usedStart until usedEnd }

    // Exclude QRS beats from "quiet" segments to better estimate baseline-only noise.
    if (beatPeakIndexes.isNotEmpty()) {
        // Each peak removes from 80 ms before to 120 ms after it from the quiet mask.
        val qrsGuardBefore = maxOf(1, Math.round(sampleRateHz * 0.08f))
        val qrsGuardAfter = maxOf(1, Math.round(sampleRateHz * 0.12f))
        for (peakIndex in beatPeakIndexes) {
            val start = maxOf(usedStart, peakIndex - qrsGuardBefore)
            val endInclusive = minOf(usedEnd - 1, peakIndex + qrsGuardAfter)
            for (i in start..endInclusive) {
                quietMask[i] = false
            }
        }
    }

    val quietDuration = maxOf(1, usedEnd - usedStart)
    var quietCount = 0
    for (i in maxOf(0, usedStart) until minOf(n, usedEnd)) {
        if (quietMask[i]) quietCount += 1
    }
    // Share of the used range still quiet after the beat guards.
    val quietPercentage = quietCount * 100f / quietDuration

    // Only quiet samples count here, with rmsMasked falling back to the whole range when no sample
    // is quiet.
    val baselineWanderPercent = rmsMasked(baselineTrend, quietMask, usedStart, usedEnd)
    val highFreqNoisePercent = rmsMasked(highFreq, quietMask, usedStart, usedEnd)

    val heartbeatReference = beatScale.toDouble()
    // Expressed as a percentage of the heartbeat scale. Example: baseline RMS 0.02 against scale
    // 0.5 gives 4%.
    val baselineWanderPercentOut = clampPercent(((baselineWanderPercent * 100.0) / maxOf(1e-6, heartbeatReference)).toFloat())
    val highFreqNoisePercentOut = clampPercent(((highFreqNoisePercent * 100.0) / maxOf(1e-6, heartbeatReference)).toFloat())

    // Despite the name, these are sample-to-sample differences of the detrended signal, taken only
    // where both samples are quiet. If fewer than 16 such pairs exist, every difference in the
    // used range is taken instead.
    val quietAmplitudes = when {
        usedEnd - usedStart < 2 -> FloatArray(0)
        else -> FloatArray(maxOf(0, usedEnd - usedStart - 1)).let { deltas ->
            var count = 0
            for (i in (usedStart + 1) until usedEnd) {
                if (quietMask[i] && quietMask[i - 1]) {
                    deltas[count] = detrended[i] - detrended[i - 1]
                    count += 1
                }
            }
            deltas.copyOf(count)
        }
    }.let { deltas ->
        if (deltas.size >= 16) {
            deltas
        } else {
            if (usedEnd - usedStart < 2) {
                FloatArray(0)
            } else {
                FloatArray(maxOf(0, usedEnd - usedStart - 1)).also {
                    for (i in (usedStart + 1) until usedEnd) {
                        it[i - usedStart - 1] = detrended[i] - detrended[i - 1]
                    }
                }
            }
        }
    }
    // With fewer than 4 differences the statistics below are meaningless. The baseline and
    // high-frequency percentages are kept, but noise is reported as 50 and the band as DIRTY.
    if (quietAmplitudes.size < 4) {
        String.format(Locale.US, "estimate: too short after trim, baseline=%.2f hf=%.2f -> fallback 50/50", baselineWanderPercentOut, highFreqNoisePercentOut)
        return SignalQuality(baselineWanderPercentOut, highFreqNoisePercentOut, 0f, 0f, 50f, 50f, "DIRTY")
    }

    val quietMedian = medianOfFirst(quietAmplitudes, quietAmplitudes.size)
    val deviationCount = maxOf(0, quietAmplitudes.size)

    // Median absolute deviation of the sample-to-sample differences.
    val quietMad = if (deviationCount == 0) {
        0.0
    } else {
        val deviations = DoubleArray(deviationCount) { idx ->
            kotlin.math.abs(quietAmplitudes[idx] - quietMedian)
        }
        deviations.sort()
        val mid = deviationCount shr 1
        if (deviationCount and 1 == 1) deviations[mid] else (deviations[mid - 1] + deviations[mid]) * 0.5
    }
    // Scaling the median absolute deviation by 1.4826 gives a standard-deviation estimate that
    // large beats or spikes barely affect.
    val quietRms = maxOf(1e-6, quietMad * 1.4826)
    // A spike is a difference beyond three estimated standard deviations, with the threshold kept
    // between about 0.01 and 0.25.
    val noiseThreshold = minOf(maxOf(0.009999999776482582, 3.0 * quietRms), 0.25)

    var spikeCount = 0
    var veryFlatCount = 0
    for (idx in quietAmplitudes.indices) {
        val amp = kotlin.math.abs(quietAmplitudes[idx])
        if (amp > noiseThreshold) spikeCount += 1
        // Differences of at most 0.001 count as flat signal.
        if (amp <= 0.001f) veryFlatCount += 1
    }

    val spikePct = clampPercent((spikeCount * 100.0 / maxOf(1, quietAmplitudes.size)).toFloat())
    val flatPct = clampPercent((veryFlatCount * 100.0 / maxOf(1, quietAmplitudes.size)).toFloat())

    // Share of raw samples in the used range whose magnitude is 5 or more.
    var heavyNoiseCount = 0
    var heavyNoiseTotal = 0
    for (i in usedStart until usedEnd) {
        if (kotlin.math.abs(samplesDbv[i]) >= 5f) heavyNoiseCount += 1
        heavyNoiseTotal += 1
    }
    val heavyMulticomponentNoisePercent = clampPercent(
        (heavyNoiseCount * 100.0 / maxOf(1, heavyNoiseTotal)).toFloat()
    )

    // Each metric maps to a 0..100 badness score between its own lower and upper limits; baseline
    // wander, for example, scores 0 at 8% and 100 at 30%.
    val baselineScore = scaleToPercent(baselineWanderPercentOut, 8f, 30f)
    val hfScore = scaleToPercent(highFreqNoisePercentOut, 8f, 25f)
    val spikeScore = scaleToPercent(spikePct, 2f, 12f)
    val multiNoiseScore = scaleToPercent(heavyMulticomponentNoisePercent, 0.2f, 1.0f)
    val veryFlatScore = scaleToPercent(flatPct, 70f, 95f)
    // The weights add up to 1.0, so the mix stays in 0..100. Example: baselineScore 50 with all
    // others 0 gives 17.5.
    val snr = clampPercent(
        0.05f * veryFlatScore +
            (0.1f * multiNoiseScore +
                (0.15f * spikeScore +
                    (hfScore * 0.35f + baselineScore * 0.35f)))
    )

    String.format(
        Locale.US,
        "estimate-global: beatCount=%d beatScale=%.4f quietPct=%.1f baselineQuietRms=%.5f hfQuietRms=%.5f baseline=%.2f hf=%.2f sigDx=%.6f spikeThr=%.6f spike=%.2f flat=%.2f clip=%.2f baselineScore=%.2f hfScore=%.2f spikeScore=%.2f clipScore=%.2f flatScore=%.2f oldMix=%.2f",
        beatPeakIndexes.size,
        beatScale,
        quietPercentage,
        baselineWanderPercent,
        highFreqNoisePercent,
        baselineWanderPercentOut,
        highFreqNoisePercentOut,
        quietRms,
        noiseThreshold,
        spikePct,
        flatPct,
        heavyMulticomponentNoisePercent,
        baselineScore,
        hfScore,
        spikeScore,
        multiNoiseScore,
        veryFlatScore,
        snr
    )

    val fullSignalRms = rmsRange(
        f = samplesDbv,
        fromInclusive = usedStart,
        toExclusive = usedEnd
    )
    val fullBaselineRms = rmsRange(
        f = baselineTrend,
        fromInclusive = usedStart,
        toExclusive = usedEnd
    )
    val fullDetrendedRms = rmsRange(
        f = detrended,
        fromInclusive = usedStart,
        toExclusive = usedEnd
    )
    val fullHighFreqRms = rmsRange(
        f = highFreq,
        fromInclusive = usedStart,
        toExclusive = usedEnd
    )
    // Ratios over the whole used range with no quiet mask: baseline against the raw signal,
    // high-frequency against the detrended signal. They feed only the trace band.
    val fullBaselinePercent = clampPercent((fullBaselineRms * 100.0 / maxOf(1e-9, fullSignalRms)).toFloat())
    val fullHighFreqPercent = clampPercent((fullHighFreqRms * 100.0 / maxOf(1e-9, fullDetrendedRms)).toFloat())

    // Window-based bad coverage using fixed sizes:
    // - window length = 1 sec (sampleRateHz samples)
    // - stride = half a window (50% overlap)
    val windowSampleCount = samplesDbv.size
    val windowSamples = sampleRateHz

    val safeUsedStart = maxOf(0, usedStart)
    val safeUsedEnd = minOf(windowSampleCount, usedEnd)
    var windowBadPct = 0f
    // Windows are evaluated only when the used range holds at least one full second.
    if (safeUsedEnd - safeUsedStart >= windowSamples) {
        val windowStride = maxOf(1, sampleRateHz / 2)

        // Example at 250 Hz with 4000 used samples: 1 + (4000 - 250) / 125 = 31 windows, matching
        // the starts 0, 125, …, 3750 visited below.
        val windowCount = 1 + maxOf(0, (safeUsedEnd - safeUsedStart - windowSamples) / windowStride)
        val windowQuiet = FloatArray(windowCount)
        var quietWindowIndex = 0
        var pass1Start = safeUsedStart
        while (pass1Start + windowSamples <= safeUsedEnd) {
            // A window needs at least a quarter second of quiet samples, but never fewer than 8;
            // at 250 Hz that is 62.
            val quietLimit = maxOf(8, sampleRateHz / 4)
            val from0 = maxOf(0, pass1Start)
            val to0 = minOf(pass1Start + windowSamples, n)
            windowQuiet[quietWindowIndex] = if (to0 <= from0) {
                0f
            } else {
                var quietSquareSum = 0.0
                var quietSamples = 0
                for (i in from0 until to0) {
                    if (quietMask[i]) {
                        val v = detrended[i].toDouble()
                        quietSquareSum += v * v
                        quietSamples += 1
                    }
                }
                if (quietSamples >= quietLimit) {
                    sqrt(quietSquareSum / maxOf(1, quietSamples)).toFloat()
                } else {
                    // Too few quiet samples: use the whole window.
                    var fullSquareSum = 0.0
                    var fullSamples = 0
                    for (i in from0 until to0) {
                        val v = detrended[i].toDouble()
                        fullSquareSum += v * v
                        fullSamples += 1
                    }
                    sqrt(fullSquareSum / maxOf(1, fullSamples)).toFloat()
                }
            }
            quietWindowIndex += 1
            pass1Start += windowStride
        }

        if (quietWindowIndex != 0) {
            // The median window RMS is the reference for the rmsFlag and extremeClipped tests; the
            // 1e-9 floor prevents division by zero.
            var windowMedianRms = medianOfFirst(windowQuiet, quietWindowIndex).toFloat()
            if (windowMedianRms <= 1e-9f) {
                windowMedianRms = 1e-9f
            }
            String.format(
                Locale.US,
                "window-pass1: totalWins=%d medRms=%.6f",
                quietWindowIndex,
                windowMedianRms
            )

            // The second pass revisits the same windows and flags bad ones; windowIndex counts
            // windows, including any skipped for a zero count.
            var startIndex = safeUsedStart
            var windowIndex = 0
            var badWindowCount = 0
            while (startIndex + windowSamples <= safeUsedEnd) {
                val endIndex = startIndex + windowSamples
                windowIndex += 1
                var quietInWindow = 0
                val quietLimit = maxOf(8, sampleRateHz / 4)
                for (i0 in maxOf(0, startIndex) until minOf(n, endIndex)) {
                    if (quietMask[i0]) quietInWindow += 1
                }
                // With too few quiet samples, every sample in the window is evaluated, as in the
                // first pass.
                val fullWindowFallback = quietInWindow < quietLimit

                var prev = detrended[startIndex]
                // hasTransition records whether the previous sample was evaluated, so differences
                // are taken only between consecutive evaluated samples unless the whole window is
                // used.
                var hasTransition = fullWindowFallback || quietMask[startIndex]
                var sigEnergy = 0.0
                var hfEnergy = 0.0
                var clippedCount = 0
                var durationSamples = 0
                var jumpCount = 0
                var count = 0
                var flatCount = 0
                for (i in startIndex until endIndex) {
                    val evalWindow = fullWindowFallback || quietMask[i]
                    val sig = detrended[i]
                    val hf = highFreq[i]
                    if (evalWindow) {
                        val sigValue = sig.toDouble()
                        sigEnergy += sigValue * sigValue
                        val hfValue = hf.toDouble()
                        hfEnergy += hfValue * hfValue
                        count += 1
                        if (kotlin.math.abs(samplesDbv[i]) >= 5f) {
                            clippedCount += 1
                        }
                    }
                    if (i > startIndex && (fullWindowFallback || (evalWindow && hasTransition))) {
                        val dx = kotlin.math.abs(sig - prev)
                        if (dx <= 0.001f) flatCount += 1
                        if (dx >= 0.35f) jumpCount += 1
                        durationSamples += 1
                    }
                    prev = sig
                    hasTransition = evalWindow
                }
                if (count > 0) {
                    val sigRms = sqrt(sigEnergy / maxOf(1, count)).toFloat()
                    val hfRms = sqrt(hfEnergy / maxOf(1, count)).toFloat()
                    val hfRatio = hfRms / maxOf(1e-9f, sigRms)
                    val clipPct = clippedCount.toFloat() / maxOf(1, count)
                    val windowFlatPct = flatCount.toFloat() / maxOf(1, durationSamples)
                    val jumpPct = jumpCount.toFloat() / maxOf(1, durationSamples)
                    val sigRmsX = sigRms / maxOf(1e-9f, windowMedianRms)
                    // A window counts as bad if any test fires. Tests: over 0.5% of samples at
                    // magnitude ≥ 5; over 60% flat differences; over 8% jumps of at least 0.35;
                    // high-frequency RMS above 0.55 of signal RMS; or RMS over 3 times the median.
                    // It is also bad when RMS is at least 1.85 times the median while
                    // high-frequency content stays at 0.45 or below.
                    val extremeClipped = sigRmsX >= 1.85f && hfRatio <= 0.45f
                    val clipFlag = clipPct > 0.005f
                    val flatFlag = windowFlatPct > 0.6f
                    val jumpFlag = jumpPct > 0.08f
                    val hfFlag = hfRatio > 0.55f
                    val rmsFlag = sigRms > 3.0f * windowMedianRms
                    val badWindow = clipFlag || flatFlag || jumpFlag || hfFlag || rmsFlag || extremeClipped
                    if (badWindow) badWindowCount += 1
                    String.format(
                        Locale.US,
                        "win %.1f-%.1fs: quiet=%d/%d rmsDetr=%.6f rmsHf=%.6f hfRatio=%.3f clip=%.3f flat=%.3f jump=%.3f rmsX=%.2f bad=%s reasons=[%s%s%s%s%s%s]",
                        startIndex / sampleRateHz.toFloat(),
                        endIndex / sampleRateHz.toFloat(),
                        quietInWindow,
                        windowSamples,
                        sigRms,
                        hfRms,
                        hfRatio,
                        clipPct,
                        windowFlatPct,
                        jumpPct,
                        sigRmsX,
                        if (badWindow) "Y" else "N",
                        if (clipFlag) "clip " else "",
                        if (flatFlag) "flat " else "",
                        if (jumpFlag) "jump " else "",
                        if (hfFlag) "hf " else "",
                        if (rmsFlag) "rms " else "",
                        if (extremeClipped) "motion " else ""
                    )
                }
                startIndex += windowStride
            }

            // Example: 5 bad windows out of 31 give about 16.13%.
            windowBadPct = clampPercent(
                badWindowCount * 100f / maxOf(1, windowIndex)
            )
            String.format(
                Locale.US,
                "window-summary: total=%d bad=%d badPct=%.2f",
                windowIndex,
                badWindowCount,
                windowBadPct
            )
        }
    }

    // Combines the two as independent failure chances: noise = 1 - (1 - bad)(1 - mix). Example:
    // bad 20 with mix 30 gives 1 - 0.8 × 0.7 = 0.44, so noise 44 and usable 56. qualityBandFor
    // then returns Fair.
    val finalScore = clampPercent(
        (1f - ((1f - windowBadPct / 100f) * (1f - snr / 100f))) * 100f
    )
    val finalUsableScore = clampPercent(100f - finalScore)
    val qualityBand = qualityBandFor(finalUsableScore, finalScore)
    String.format(
        Locale.US,
        "estimate-final: oldMix=%.2f winBad=%.2f rawNoise=%.2f displayNoise=%.2f usable=%.2f band=%s",
        snr,
        windowBadPct,
        finalScore,
        finalScore,
        finalUsableScore,
        qualityBand
    )
    // DIRTY when at least 2% of samples are large or at least 30% of windows are bad. MILD when
    // any one milder limit is reached. Otherwise CLEAN. The band is independent of the final
    // score.
    val traceBand = when {
        heavyMulticomponentNoisePercent >= 2f ||
            windowBadPct >= 30f -> "DIRTY"
        windowBadPct >= 10f ||
            spikePct >= 12f ||
            flatPct >= 25f ||
            fullBaselinePercent >= 45f ||
            fullHighFreqPercent >= 55f -> "MILD"
        else -> "CLEAN"
    }
    String.format(
        Locale.US,
        "trace-band: winBad=%.2f clip=%.2f spike=%.2f flat=%.2f fullBase=%.2f fullHf=%.2f trace=%s",
        windowBadPct,
        heavyMulticomponentNoisePercent,
        spikePct,
        flatPct,
        fullBaselinePercent,
        fullHighFreqPercent,
        traceBand
    )
    // The final noise score fills both noise slots of the result.
    return SignalQuality(
        baselineWanderPercentOut,
        highFreqNoisePercentOut,
        flatPct,
        spikePct,
        finalScore,
        finalScore,
        traceBand
    )
}

suspend fun updateKey(store: KeyedStore, key: String) {
    store.update(key, IndexedAction(25))
}

/**
 * Uses the platform's parent intent when present, otherwise the parent name from the manifest. A
 * parent that has no parent of its own gets a main-launcher intent, and any other parent gets a
 * plain component intent. A missing entry for this activity becomes IllegalArgumentException. A
 * missing entry for the parent returns null after an error log.
 */
fun getParentActivityIntent(activity: HostActivity): Intent? {
    val parentActivityIntent = activity.parentActivityIntent
    if (parentActivityIntent != null) {
        return parentActivityIntent
    }
    val parentName = try {
        getParentActivityName(activity, activity.componentName)
    } catch (e: PackageManager.NameNotFoundException) {
        throw IllegalArgumentException(e)
    }
    if (parentName == null) {
        return null
    }
    val target = ComponentName(activity, parentName)
    return try {
        if (getParentActivityName(activity, target) == null) {
            Intent.makeMainActivity(target)
        } else {
            Intent().setComponent(target)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentName' in manifest")
        null
    }
}

/**
 * Same resolution for an arbitrary component, building the parent in the component's own package;
 * a missing manifest entry propagates as NameNotFoundException.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getParentActivityIntent(context: Context, name: ComponentName): Intent? {
    val parentName = getParentActivityName(context, name) ?: return null
    val target = ComponentName(name.packageName, parentName)
    if (getParentActivityName(context, target) == null) {
        return Intent.makeMainActivity(target)
    }
    return Intent().setComponent(target)
}

/**
 * Prefers the platform parentActivityName attribute and falls back to the support meta-data key. A
 * name beginning with '.' is relative to this app's package; for example ".Home" becomes the
 * package name followed by ".Home". No parent from either source gives null.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getParentActivityName(context: Context, name: ComponentName): String? {
    val activityInfo = context.packageManager
        .getActivityInfo(name, if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072)
    val parentActivityName = activityInfo.parentActivityName
    if (parentActivityName != null) {
        return parentActivityName
    }
    val metaData: BaseBundle = activityInfo.metaData ?: return null
    val declaredParent = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
    if (declaredParent[0] == '.') {
        return context.packageName + declaredParent
    }
    return declaredParent
}

/**
 * Blank or missing means "auto"; any other value is trimmed and lowercased, so " FP16 " reads as
 * "fp16".
 */
fun readModelMode(prefs: PreferenceStore): String {
    val mode = trimToEmpty(prefs.getString("ecg_model_mode"))
    if (mode.isEmpty()) {
        return "auto"
    }
    return mode.trim().lowercase(Locale.US)
}

/**
 * First-order RC high-pass with alpha = RC / (RC + dt). Example: at 250 Hz with a 20 Hz cutoff, RC
 * ≈ 0.00796 s and dt = 0.004 s, so alpha ≈ 0.666. The output starts at 0, and a zero or negative
 * rate or cutoff is raised to its floor rather than dividing by zero.
 */
fun highPassFilter(signalDbv: FloatArray, sampleRateHz: Int, cutoffHz: Float): FloatArray {
    if (signalDbv.isEmpty()) return FloatArray(0)
    val sampleRate = maxOf(1, sampleRateHz)
    val dt = 1.0 / sampleRate
    val rc = 1.0 / (maxOf(0.001, cutoffHz.toDouble()) * 6.283185307179586)
    val alpha = rc / (dt + rc)
    val out = FloatArray(signalDbv.size)
    out[0] = 0f
    for (i in 1 until signalDbv.size) {
        out[i] = ((out[i - 1] + signalDbv[i] - signalDbv[i - 1]) * alpha).toFloat()
    }
    return out
}

/**
 * True only after setLoggingEnabled has run and analysisReady has been set.
 */
fun isReady(): Boolean {
    return sessionStarted && analysisReady
}

/**
 * First-order RC low-pass with alpha = dt / (RC + dt). Example: at 250 Hz with a 0.5 Hz cutoff, RC
 * ≈ 0.318 s, so alpha ≈ 0.0124 and the output follows slow drift only. Seeding with the first
 * sample avoids a ramp up from zero; null or empty input gives an empty array.
 */
fun lowPassFilter(signalDbv: FloatArray?, sampleRateHz: Int, cutoffHz: Float): FloatArray {
    if (signalDbv == null) return FloatArray(0)
    if (signalDbv.isEmpty()) return FloatArray(0)
    val sampleRate = maxOf(1, sampleRateHz)
    val dt = 1.0 / sampleRate
    val rc = 1.0 / (maxOf(0.001, cutoffHz.toDouble()) * 6.283185307179586)
    val alpha = dt / (rc + dt)
    val out = FloatArray(signalDbv.size)
    out[0] = signalDbv[0]
    for (i in 1 until signalDbv.size) {
        out[i] = ((signalDbv[i] - out[i - 1]) * alpha + out[i - 1]).toFloat()
    }
    return out
}

/**
 * Uses the transition-alpha call while the shared flag allows it. The first NoSuchMethodError
 * clears the flag for every instance, and from then on the plain alpha property is used directly.
 */
abstract class ViewUtilsBase {

    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (transitionAlphaApiAvailable) {
            try {
                // Returns right after a successful call, so the fallback below runs only when the
                // API is missing.
                TransitionAlphaApi.setTransitionAlpha(view, alpha)
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaApiAvailable = false
            }
        }
        // Fallback sets the view's regular alpha property instead of transition alpha.
        view.alpha = alpha
    }

    /**
     * Reads through the same shared flag; once the API is found missing, this returns the regular
     * alpha property.
     */
    open fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaApiAvailable) {
            try {
                return TransitionAlphaApi.getTransitionAlpha(view)
            } catch (e: NoSuchMethodError) {
                transitionAlphaApiAvailable = false
            }
        }
        return view.alpha
    }
}
