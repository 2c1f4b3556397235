package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

/** Synthetic ECG traces (mV) for the analysis tests: P, QRS and T waves on a wandering baseline. */
public final class EcgSignalFixtures {
    private EcgSignalFixtures() {
    }

    /** Regular rhythm at a fixed rate, or (irregular) beats 0.45..1.05 s apart without P waves. */
    public static float[] trace(int fs, float seconds, float bpm, boolean irregular, long seed) {
        Random rnd = new Random(seed);
        int n = Math.round(fs * seconds);
        float[] x = new float[n];
        double t = 0.3;
        while (t < seconds + 1) {
            double rr = irregular ? 0.45 + 0.6 * rnd.nextDouble() : 60.0 / bpm * (1 + 0.02 * rnd.nextGaussian());
            for (int i = Math.max(0, (int) ((t - 0.4) * fs)); i < Math.min(n, (int) ((t + 0.6) * fs)); i++) {
                double d = i / (double) fs - t;
                double v = 1.1 * g(d, 0, 0.010) - 0.1 * g(d, -0.03, 0.008) - 0.25 * g(d, 0.03, 0.010) + 0.3 * g(d, 0.28, 0.05);
                if (!irregular) v += 0.12 * g(d, -0.18, 0.025);
                x[i] += (float) v;
            }
            t += rr;
        }
        for (int i = 0; i < n; i++) {
            double s = i / (double) fs;
            x[i] += (float) (0.05 * Math.sin(2 * Math.PI * 0.3 * s) + 0.01 * rnd.nextGaussian());
            if (irregular) x[i] += (float) (0.04 * Math.sin(2 * Math.PI * 6.3 * s + rnd.nextGaussian() * 0.2));
        }
        return x;
    }

    private static double g(double d, double mu, double sigma) {
        double z = (d - mu) / sigma;
        return Math.exp(-0.5 * z * z);
    }

    /** The recording as the watch sends it: gzipped CSV (layout in the README). */
    public static byte[] gzCsv(String sessionId, long startMs, int fs, float[] mv) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("# session_id=").append(sessionId).append('\n');
        sb.append("# start_ms=").append(startMs).append('\n');
        sb.append("# fs_hz=").append(fs).append('\n');
        sb.append("t_ms,ecg_mv\n");
        for (int i = 0; i < mv.length; i++) {
            sb.append(String.format(Locale.US, "%.3f,%.4f%n", i * 1000.0 / fs, mv[i]));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    public static File write(File dir, String name, byte[] bytes) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /**
     * Each test gets a new application, but static singletons stay: WorkManager (started by the
     * manifest's InitializationProvider, as at process start) and the database start anew for this
     * application, which may post notifications.
     */
    public static void startAppAnew(android.app.Application app) throws Exception {
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{androidx.startup.AppInitializer.class.getDeclaredField("sInstance"),
                androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDelegatedInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        BackupUtils.INSTANCE = null;
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.renbeza.wellness.companion.androidx-startup");
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }
}
