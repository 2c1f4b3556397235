/*
 * load reads a whole asset as UTF-8 text, parses it as JSON and returns an instance whose
 * sampleRate is "fs" (256 when the key is absent) and whose section list is empty. It then sets
 * version and both corner frequencies from optional keys; a missing key keeps the field default of
 * 0.5 or 40 Hz. loadFromAssets only forwards to load.
 */
package unnamed;

import android.content.res.AssetManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Merged name. Sample rate plus labelled sections of a stored analysis (its sectionsJson), and the
 * filter settings of the analysis (assets/ecg/ecg_filters_256hz.json: fs, version, high-pass and
 * low-pass corner frequencies in Hz).
 */
public final class ParsedAnalysis {
    public final int sampleRate;
    public final ArrayList<EcgSection> segments;
    public String version;
    public float highPassHz = 0.5f;
    public float lowPassHz = 40f;

    public ParsedAnalysis(int sampleRate, ArrayList<EcgSection> segments) {
        this.sampleRate = sampleRate;
        this.segments = segments;
    }

    public static ParsedAnalysis load(AssetManager assets, String path) throws IOException, JSONException {
        String json;
        try (InputStream in = assets.open(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            json = out.toString("UTF-8");
        }
        JSONObject o = new JSONObject(json);
        // {"fs":250,"highpass_hz":0.67} gives sampleRate 250, highPassHz 0.67, lowPassHz 40 and
        // version null.
        ParsedAnalysis filters = new ParsedAnalysis(o.optInt("fs", 256), new ArrayList<>());
        filters.version = o.optString("version", null);
        filters.highPassHz = (float) o.optDouble("highpass_hz", filters.highPassHz);
        filters.lowPassHz = (float) o.optDouble("lowpass_hz", filters.lowPassHz);
        return filters;
    }

    public static ParsedAnalysis loadFromAssets(AssetManager assets, String path) throws IOException, JSONException {
        return load(assets, path);
    }
}
