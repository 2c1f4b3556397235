/*
 * Exercises EcgAnalysis on synthetic 256 Hz traces from EcgSignalFixtures. It covers R-peak
 * detection with the rates and band derived from it, the quality gate that a full analyzeRecording
 * reports, and each model size's AI classification. Traces pass through
 * EcgSignalUtils.highPassFilter at 0.5 Hz before peak detection. A full analysis writes a gzipped
 * CSV to ecg_inbox and passes both the file and its decompressed bytes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Random;

/** The rules the ECG analysis rests on: R peaks and the heart-rate band, and the quality gate. */
@RunWith(RobolectricTestRunner.class)
public class EcgAnalysisRulesTest {
    private static final int FS = 256;

    private static float[] filtered(float[] mv) {
        return EcgSignalUtils.highPassFilter(mv, FS, 0.5f);
    }

    @Test
    public void rPeaksGiveHeartRateAndItsBand() {
        float[] regular = filtered(EcgSignalFixtures.trace(FS, 30, 72, false, 1));
        // 30 s at 72 bpm is 36 beats; one either way allows for beats cut off at the edges.
        int[] peaks = EcgAnalysis.detectRPeaks(regular, FS);
        assertTrue("beats " + peaks.length, peaks.length >= 35 && peaks.length <= 37);
        float[] hr = EcgAnalysis.heartRates(peaks, FS);
        java.util.Arrays.sort(hr);
        // The median of the sorted per-beat rates must be 72 within 2.
        assertEquals(72f, hr[hr.length / 2], 2f);
        assertEquals("NORMAL", EcgAnalysis.hrBandCodeFor(hr[hr.length / 2]));

        // A trace of the other polarity has the same beats.
        float[] inverted = regular.clone();
        // Negating every sample flips the polarity; the detector must still find the same number
        // of peaks.
        for (int i = 0; i < inverted.length; i++) inverted[i] = -inverted[i];
        assertEquals(peaks.length, EcgAnalysis.detectRPeaks(inverted, FS).length);

        // T waves are not counted as beats at a slow rate.
        int[] slow = EcgAnalysis.detectRPeaks(filtered(EcgSignalFixtures.trace(FS, 30, 45, false, 2)), FS);
        // 30 s at 45 bpm is 22.5 beats, so 22 or 23 is accepted; counting T waves as well would
        // roughly double that.
        assertTrue("beats " + slow.length, slow.length >= 22 && slow.length <= 23);
        // The band edges: 59.9 is bradycardia, 60 and 100 are both normal, 100.5 is tachycardia,
        // and a null rate is unknown.
        assertEquals("BRADYCARDIA", EcgAnalysis.hrBandCodeFor(59.9f));
        assertEquals("NORMAL", EcgAnalysis.hrBandCodeFor(60f));
        assertEquals("NORMAL", EcgAnalysis.hrBandCodeFor(100f));
        assertEquals("TACHYCARDIA", EcgAnalysis.hrBandCodeFor(100.5f));
        assertEquals("UNKNOWN", EcgAnalysis.hrBandCodeFor(null));
    }

    private static AnalysisResult analyse(String name, float[] mv, AiEcgModel model) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File f = EcgSignalFixtures.write(new File(ctx.getFilesDir(), "ecg_inbox"), name,
                EcgSignalFixtures.gzCsv("ecg_1", 1700000000000L, FS, mv));
        // With a null model, as gate() passes, the analysis still fills in the gate result.
        return EcgAnalysis.analyzeRecording(f, Importer.decompress(Importer.readBytes(f)), model, null, ctx);
    }

    private static String gate(String name, float[] mv) throws Exception {
        return analyse(name, mv, null).aiGateResult;
    }

    @Test
    public void qualityGateStopsRecordingsThatCannotBeClassified() throws Exception {
        // A clean 30 s trace passes with a null result, while a 10 s trace is too short.
        assertNull(gate("ecg_1.csv.gz", EcgSignalFixtures.trace(FS, 30, 72, false, 3)));
        assertEquals(EcgAnalysis.GATE_TOO_SHORT, gate("ecg_2.csv.gz", EcgSignalFixtures.trace(FS, 10, 72, false, 4)));

        Random rnd = new Random(5);
        float[] noContact = new float[30 * FS];
        // Only small Gaussian noise with no heartbeat: the gate must report no signal, and the
        // detector must find no peaks at all.
        for (int i = 0; i < noContact.length; i++) noContact[i] = (float) (0.005 * rnd.nextGaussian());
        assertEquals(EcgAnalysis.GATE_NO_SIGNAL, gate("ecg_3.csv.gz", noContact));
        assertEquals("no contact, no beats", 0, EcgAnalysis.detectRPeaks(filtered(noContact), FS).length);

        float[] noisy = EcgSignalFixtures.trace(FS, 30, 72, false, 6);
        // Noise with a 0.6 standard deviation on top of a good trace makes it noisy rather than
        // signal-free.
        for (int i = 0; i < noisy.length; i++) noisy[i] += (float) (0.6 * rnd.nextGaussian());
        assertEquals(EcgAnalysis.GATE_NOISY, gate("ecg_4.csv.gz", noisy));
    }

    @Test
    public void eachModelSizeLoadsAndTellsSinusRhythmFromAtrialFibrillation() throws Exception {
        for (String mode : new String[]{"int8", "fp16", "fp32"}) {
            // try-with-resources closes each model before the next size is loaded.
            try (AiEcgModel model = new AiEcgModel(RuntimeEnvironment.getApplication(), EcgSignalUtils.modelConfigFor(mode))) {
                // The mode is the assertion message, so a failure names the size that
                // misclassified.
                assertEquals(mode, "N", analyse("ecg_5.csv.gz", EcgSignalFixtures.trace(FS, 30, 72, false, 7), model).aiCode);
                assertEquals(mode, "A", analyse("ecg_6.csv.gz", EcgSignalFixtures.trace(FS, 30, 72, true, 8), model).aiCode);
            }
        }
    }
}
