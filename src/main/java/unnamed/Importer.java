package unnamed;

import androidx.work.Data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers under one name: reading ECG recordings (gzipped CSV, layout in the README) and
 * the WorkManager Data size check.
 */
public final class Importer {

    private Importer() {
    }

    /** Serializes the data as WorkManager will; throws IllegalStateException above 10 240 bytes. */
    public static byte[] toByteArray(Data data) {
        return Data.toByteArrayInternal(data);
    }

    public static byte[] G(Data data) {
        return toByteArray(data);
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Gunzips the bytes; anything that is not gzip data fails with an IOException. */
    public static byte[] decompress(byte[] gz) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gz));
             ByteArrayOutputStream out = new ByteArrayOutputStream(gz.length * 4)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static RecordingData loadRecording(File file) throws IOException {
        return parseCsv(decompress(readBytes(file)));
    }

    public static RecordingData importFile(File file) throws IOException {
        return loadRecording(file);
    }

    /**
     * Reads the CSV text: "# key=value" header lines, one column-name line, then one sample per
     * line with the value in mV in the last column (a first column is the time in ms). The sample
     * rate is header fs_hz, else taken from the time column; the start time is header start_ms,
     * else the digits of session_id ("ecg_<ms>"). A line that is not a number fails the file.
     */
    public static RecordingData parseCsv(byte[] csv) {
        String text = new String(csv, StandardCharsets.UTF_8);
        Map<String, String> meta = new LinkedHashMap<>();
        float[] values = new float[1024];
        double[] times = new double[1024];
        int n = 0;
        boolean timeColumn = false;
        boolean columnLine = false;
        int lineNo = 0;
        for (String raw : text.split("\r?\n")) {
            lineNo++;
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    meta.put(line.substring(1, eq).trim().toLowerCase(Locale.US), line.substring(eq + 1).trim());
                }
                continue;
            }
            String[] cols = line.split("[,;]");
            float v;
            try {
                v = Float.parseFloat(cols[cols.length - 1].trim());
                if (n == values.length) {
                    values = Arrays.copyOf(values, n * 2);
                    times = Arrays.copyOf(times, n * 2);
                }
                times[n] = cols.length > 1 ? Double.parseDouble(cols[0].trim()) : n;
            } catch (NumberFormatException e) {
                // The column-name line ("t_ms,ecg_mv") comes once, before the first sample.
                if (n == 0 && !columnLine && line.matches(".*[A-Za-z].*")) {
                    columnLine = true;
                    continue;
                }
                throw new IllegalArgumentException("Bad sample at line " + lineNo + ": " + line);
            }
            if (Float.isNaN(v) || Float.isInfinite(v)) throw new IllegalArgumentException("Bad sample at line " + lineNo);
            timeColumn = cols.length > 1;
            values[n++] = v;
        }
        if (n == 0) throw new IllegalArgumentException("Recording has no samples");

        EcgSession session = new EcgSession();
        session.metadata = meta;
        session.deviceId = meta.get("device_id");
        session.sampleRate = parseInt(meta.get("fs_hz"), 0);
        if (session.sampleRate <= 0 && timeColumn && n > 1) {
            double[] dt = new double[n - 1];
            for (int i = 1; i < n; i++) dt[i - 1] = times[i] - times[i - 1];
            Arrays.sort(dt);
            double median = dt[dt.length / 2];
            if (median > 0) session.sampleRate = (int) Math.round(1000.0 / median);
        }
        long start = parseLong(meta.get("start_ms"), 0L);
        if (start <= 0) {
            String id = meta.get("session_id");
            if (id != null) start = parseLong(id.startsWith("ecg_") ? id.substring(4) : id, 0L);
        }
        session.startTime = start;
        return new RecordingData(session, Arrays.copyOf(values, n), meta.get("device_serial"), meta.get("device_model"));
    }

    /** Checks that a loaded recording can be analysed: samples and a sample rate. */
    public static RecordingData parseRecording(RecordingData recording) {
        if (recording == null || recording.session == null) throw new IllegalArgumentException("No recording");
        if (recording.samples == null || recording.samples.length == 0) throw new IllegalArgumentException("Recording has no samples");
        if (recording.session.sampleRate <= 0) throw new IllegalArgumentException("Recording has no sample rate");
        return recording;
    }

    /** A copy whose samples are centred on their median, so 0 mV is the baseline. */
    public static RecordingData normalizeRecording(RecordingData recording) {
        float[] src = recording.samples;
        float[] sorted = src.clone();
        Arrays.sort(sorted);
        float median = sorted.length == 0 ? 0f : sorted[sorted.length / 2];
        float[] out = new float[src.length];
        for (int i = 0; i < src.length; i++) out[i] = src[i] - median;
        return new RecordingData(recording.session, out, recording.deviceSerial, recording.deviceModel);
    }

    public static RecordingData normalize(RecordingData recording) {
        return normalizeRecording(recording);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
