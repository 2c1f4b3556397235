package unnamed;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.renbeza.wellness.companion.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers under one name: the ECG analysis of a recording (filtering, R peaks, heart rate
 * and band, signal quality and its gate, AI label and sections), the text of a gate reason, and
 * running a database block (DatabaseRunner).
 */
public final class EcgAnalysis {

    /** Gate reasons, stored in aiGateResult when a recording is not classified. */
    public static final String GATE_TOO_SHORT = "TOO_SHORT";
    public static final String GATE_NO_SIGNAL = "NO_SIGNAL";
    public static final String GATE_NOISY = "NOISY";
    public static final String GATE_FEW_BEATS = "FEW_BEATS";

    /** Shortest recording that is classified, in seconds. */
    static final float MIN_DURATION_SEC = 15f;
    /** Length of one AI section, in seconds. */
    static final int SECTION_SEC = 10;

    private EcgAnalysis() {
    }

    public static Object performSuspending(RoomDatabase db, boolean readOnly, boolean inTransaction, DatabaseTask block) {
        return DatabaseRunner.runBlocking(db, readOnly, inTransaction, block);
    }

    /** Closes the resource; a failure while closing is added to the pending throwable, if any. */
    public static void closeResourceSafely(AutoCloseable resource, Throwable cause) {
        if (resource == null) return;
        try {
            resource.close();
        } catch (Throwable t) {
            if (cause != null) {
                cause.addSuppressed(t);
                return;
            }
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new IllegalStateException(t);
        }
    }

    public static String getGateReasonText(Context context, String code) {
        switch (code) {
            case GATE_TOO_SHORT:
                return context.getString(R.string.ai_gate_reason_too_short);
            case GATE_NO_SIGNAL:
                return context.getString(R.string.ai_gate_reason_no_signal);
            case GATE_NOISY:
                return context.getString(R.string.ai_gate_reason_noisy);
            case GATE_FEW_BEATS:
                return context.getString(R.string.ai_gate_reason_few_beats);
            default:
                throw new IllegalArgumentException("Unknown gate reason " + code);
        }
    }

    /**
     * Analyses one recording: csvBytes is the decompressed CSV of file. The samples are band-pass
     * filtered (corners from filters, else 0.5 and 40 Hz), R peaks give the heart rate and its
     * band, EcgSignalUtils.estimateSignalQuality the quality; a recording that passes the quality
     * gate is classified by the model as a whole (best window) and in 10-second sections.
     */
    public static AnalysisResult analyzeRecording(File file, byte[] csvBytes, AiEcgModel model, ParsedAnalysis filters,
                                                  Context context) throws IOException {
        RecordingData rec = Importer.parseRecording(Importer.parseCsv(csvBytes));
        EcgSession session = rec.session;
        float[] mv = rec.samples;
        int fs = session.sampleRate;

        AnalysisResult r = new AnalysisResult();
        r.sessionId = sessionIdFor(file.getName());
        r.filePath = file.getAbsolutePath();
        r.fileMtime = file.lastModified();
        r.fileSize = file.length();
        r.fileSha1 = sha1Hex(Importer.readBytes(file));
        long start = session.startTime;
        if (start <= 0) {
            try {
                start = Long.parseLong(r.sessionId.startsWith("ecg_") ? r.sessionId.substring(4) : r.sessionId);
            } catch (NumberFormatException e) {
                start = r.fileMtime;
            }
        }
        r.tsStart = start;
        r.srHz = fs;
        r.nSamples = mv.length;
        r.durationSec = mv.length / (float) fs;

        float highPass = filters != null ? filters.highPassHz : 0.5f;
        float lowPass = filters != null ? filters.lowPassHz : 40f;
        r.filtersVer = filters != null ? filters.version : null;
        float[] filtered = EcgSignalUtils.lowPassFilter(EcgSignalUtils.highPassFilter(mv, fs, highPass), fs, lowPass);

        // Heart rate
        int[] peaks = detectRPeaks(filtered, fs);
        r.rPeaks = peaks;
        float[] hr = heartRates(peaks, fs);
        float covered = 0f;
        for (float h : hr) covered += 60f / h;
        r.hrCoveragePct = Math.min(100f, covered * 100f / Math.max(1e-3f, r.durationSec));
        if (hr.length >= 2) {
            float[] sorted = hr.clone();
            Arrays.sort(sorted);
            int m = sorted.length / 2;
            r.hrMedian = sorted.length % 2 == 1 ? sorted[m] : (sorted[m - 1] + sorted[m]) / 2f;
            r.hrMin = Math.round(sorted[0]);
            r.hrMax = Math.round(sorted[sorted.length - 1]);
        }
        r.hrBandCode = hrBandCodeFor(r.hrMedian);
        r.hrBand = hrBandTextFor(r.hrBandCode);

        // Signal quality
        SignalQuality q = EcgSignalUtils.estimateSignalQuality(mv, fs);
        r.usablePct = q.usablePct();
        r.noisePct = q.noisePct;
        r.flatlinePct = q.flatlinePct;
        r.ecgTrace = q.traceBand;
        r.aiGateResult = gateReason(r.durationSec, typicalPeakAmplitude(filtered, fs), q, r.hrCoveragePct);

        // AI
        r.sections = new ArrayList<>();
        r.resampledFs = model != null ? model.meta.fs : fs;
        if (r.aiGateResult != null) {
            r.aiCode = "B";
            r.aiLabel = GATE_NOISY.equals(r.aiGateResult) || GATE_NO_SIGNAL.equals(r.aiGateResult)
                    ? "Bad recording" : "Inconclusive results";
        } else if (model != null) {
            classify(r, model, filtered, fs);
            r.aiModelVer = model.meta.version;
        }
        r.analyzedAt = System.currentTimeMillis();
        return r;
    }

    private static void classify(AnalysisResult r, AiEcgModel model, float[] filtered, int fs) {
        int mfs = model.meta.fs;
        float[] resampled = resample(filtered, fs, mfs);
        float[] z = zScore(resampled);
        String[] classes = model.meta.classes;

        // Whole recording: the model-length window with the fewest artefacts (|z| > 8).
        int len = model.meta.inputLen;
        int bestStart = 0;
        if (z.length > len) {
            int best = Integer.MAX_VALUE;
            for (int s = 0; s + len <= z.length; s += mfs) {
                int bad = 0;
                for (int i = s; i < s + len; i++) if (Math.abs(z[i]) > 8f) bad++;
                if (bad < best) {
                    best = bad;
                    bestStart = s;
                }
            }
        }
        float[] window = z.length > len ? Arrays.copyOfRange(z, bestStart, bestStart + len) : z;
        float[] probs = model.infer(window);
        int top = 0;
        for (int i = 1; i < probs.length; i++) if (probs[i] > probs[top]) top = i;
        float second = 0f;
        for (int i = 0; i < probs.length; i++) if (i != top) second = Math.max(second, probs[i]);
        r.bestWinStartMs = Math.round(bestStart * 1000f / mfs);
        r.aiCode = classes[top];
        r.aiLabel = labelFor(r.aiCode);
        r.aiTop = probs[top];
        r.aiSecond = second;
        r.aiMargin = probs[top] - second;
        r.aiConfPerc = Math.round(probs[top] * 100f);
        r.aiConf = probs[top] >= 0.8f ? "high" : probs[top] >= 0.6f ? "medium" : "low";
        try {
            JSONObject pj = new JSONObject();
            for (int i = 0; i < probs.length; i++) pj.put(classes[i], (double) probs[i]);
            r.probsJson = pj.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }

        // Sections of 10 s (indices at the model rate); a last piece under half a section joins
        // the one before it.
        int sectionLen = SECTION_SEC * mfs;
        for (int s = 0; s < z.length; s += sectionLen) {
            int e = Math.min(z.length, s + sectionLen);
            if (e - s < sectionLen / 2 && !r.sections.isEmpty()) {
                EcgSection last = r.sections.remove(r.sections.size() - 1);
                r.sections.add(new EcgSection(last.start, e, last.label, last.probability, last.noise));
                break;
            }
            float[] p = model.infer(Arrays.copyOfRange(z, s, e));
            int t = 0;
            for (int i = 1; i < p.length; i++) if (p[i] > p[t]) t = i;
            float noise = EcgSignalUtils.estimateSignalQuality(Arrays.copyOfRange(resampled, s, e), mfs).noisePct;
            r.sections.add(new EcgSection(s, e, classes[t], p[t], noise));
        }
    }

    /** "ecg_1700000000000.csv.gz" and "ecg_1700000000000.gz" give "ecg_1700000000000". */
    static String sessionIdFor(String fileName) {
        if (fileName.startsWith("ecg_") && fileName.endsWith(".csv.gz")) {
            return fileName.substring(0, fileName.length() - ".csv.gz".length());
        }
        if (fileName.startsWith("ecg_") && fileName.endsWith(".gz")) {
            return fileName.substring(0, fileName.length() - ".gz".length());
        }
        return fileName;
    }

    /** Typical R amplitude: the median of the largest magnitude in each 2-second stretch. */
    static float typicalPeakAmplitude(float[] x, int fs) {
        int win = Math.max(1, 2 * fs);
        List<Float> maxima = new ArrayList<>();
        for (int s = 0; s < x.length; s += win) {
            float m = 0f;
            for (int i = s; i < Math.min(x.length, s + win); i++) m = Math.max(m, Math.abs(x[i]));
            if (Math.min(x.length, s + win) - s >= win / 2 || maxima.isEmpty()) maxima.add(m);
        }
        float[] a = new float[maxima.size()];
        for (int i = 0; i < a.length; i++) a[i] = maxima.get(i);
        Arrays.sort(a);
        return a.length == 0 ? 0f : a[a.length / 2];
    }

    /**
     * R peaks of a filtered trace: largest magnitudes within 60 ms that reach half the typical R
     * amplitude; of two candidates closer than 250 ms the larger stays. Works for either polarity.
     * A trace without R waves of 0.05 mV (the quality gate's "no signal") has no beats.
     */
    public static int[] detectRPeaks(float[] x, int fs) {
        if (x.length < fs) return new int[0];
        float threshold = 0.5f * typicalPeakAmplitude(x, fs);
        if (threshold < 0.025f) return new int[0];
        int radius = Math.max(1, Math.round(0.06f * fs));
        int refractory = Math.max(1, Math.round(0.25f * fs));
        int[] peaks = new int[x.length / refractory + 2];
        int n = 0;
        for (int i = 0; i < x.length; i++) {
            float a = Math.abs(x[i]);
            if (a < threshold) continue;
            boolean isMax = true;
            for (int j = Math.max(0, i - radius); j <= Math.min(x.length - 1, i + radius) && isMax; j++) {
                if (Math.abs(x[j]) > a) isMax = false;
            }
            if (!isMax) continue;
            if (n > 0 && i - peaks[n - 1] < refractory) {
                if (a > Math.abs(x[peaks[n - 1]])) peaks[n - 1] = i;
                continue;
            }
            peaks[n++] = i;
        }
        return Arrays.copyOf(peaks, n);
    }

    /** Beat-to-beat heart rates in bpm; RR intervals outside 0.25..2.5 s (gaps, misses) are left out. */
    public static float[] heartRates(int[] peaks, int fs) {
        float[] out = new float[Math.max(0, peaks.length - 1)];
        int n = 0;
        for (int k = 1; k < peaks.length; k++) {
            float rr = (peaks[k] - peaks[k - 1]) / (float) fs;
            if (rr >= 0.25f && rr <= 2.5f) out[n++] = 60f / rr;
        }
        return Arrays.copyOf(out, n);
    }

    /** Below 60 bpm BRADYCARDIA, above 100 bpm TACHYCARDIA, else NORMAL; no rate UNKNOWN. */
    public static String hrBandCodeFor(Float bpm) {
        if (bpm == null) return "UNKNOWN";
        if (bpm < 60f) return "BRADYCARDIA";
        if (bpm > 100f) return "TACHYCARDIA";
        return "NORMAL";
    }

    static String hrBandTextFor(String code) {
        switch (code) {
            case "BRADYCARDIA":
                return "Bradycardia";
            case "TACHYCARDIA":
                return "Tachycardia";
            case "NORMAL":
                return "Normal";
            default:
                return null;
        }
    }

    /**
     * The quality gate: a recording is classified only when it is long enough, has a signal (R
     * waves of at least 0.05 mV, under 60 % flat), is not noisy (trace not DIRTY, at least 45 %
     * usable) and beats cover at least half of it. Returns the first failing reason, or null.
     */
    public static String gateReason(float durationSec, float rAmplitudeMv, SignalQuality q, float beatCoveragePct) {
        if (durationSec < MIN_DURATION_SEC) return GATE_TOO_SHORT;
        if (rAmplitudeMv < 0.05f || q.flatlinePct >= 60f) return GATE_NO_SIGNAL;
        if ("DIRTY".equals(q.traceBand) || q.usablePct() < 45f) return GATE_NOISY;
        if (beatCoveragePct < 50f) return GATE_FEW_BEATS;
        return null;
    }

    static String labelFor(String code) {
        switch (code) {
            case "N":
                return "Sinus rhythm";
            case "A":
                return "Atrial fibrillation";
            case "O":
                return "Abnormal rhythm";
            default:
                return "Inconclusive results";
        }
    }

    static float[] resample(float[] x, int fs, int target) {
        if (fs == target || x.length == 0) return x;
        int n = Math.max(1, Math.round(x.length * (float) target / fs));
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            double t = i * (double) fs / target;
            int k = (int) t;
            if (k >= x.length - 1) {
                out[i] = x[x.length - 1];
            } else {
                double f = t - k;
                out[i] = (float) (x[k] * (1 - f) + x[k + 1] * f);
            }
        }
        return out;
    }

    static float[] zScore(float[] x) {
        double mean = 0;
        for (float v : x) mean += v;
        mean /= Math.max(1, x.length);
        double var = 0;
        for (float v : x) var += (v - mean) * (v - mean);
        double sd = Math.max(1e-6, Math.sqrt(var / Math.max(1, x.length)));
        float[] z = new float[x.length];
        for (int i = 0; i < x.length; i++) z[i] = (float) ((x[i] - mean) / sd);
        return z;
    }

    static String sha1Hex(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Material's MotionUtils: the interpolator a theme attribute names, or the fallback when the
     * theme has none.
     */
    public static android.animation.TimeInterpolator resolveMotionEasing(Context context, int attr, android.animation.TimeInterpolator fallback) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return fallback;
        }
        try {
            return android.view.animation.AnimationUtils.loadInterpolator(context, value.resourceId);
        } catch (android.content.res.Resources.NotFoundException e) {
            return fallback;
        }
    }

    /** Material's MotionUtils: the integer (a duration) a theme attribute holds, or the fallback. */
    public static int resolveIntAttr(Context context, int attr, int fallback) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == android.util.TypedValue.TYPE_INT_DEC) {
            return value.data;
        }
        return fallback;
    }
}
