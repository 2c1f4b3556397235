package unnamed;

/**
 * Result of EcgSignalUtils.estimateSignalQuality: baseline wander and high-frequency noise relative
 * to the beat size, share of flat and spiky sample steps, the combined noise score (raw and as
 * shown, 0..100) and the trace band CLEAN, MILD or DIRTY. Usable is 100 minus the noise shown.
 */
public final class SignalQuality {
    public final float baselineWanderPct;
    public final float highFreqNoisePct;
    public final float flatlinePct;
    public final float spikePct;
    public final float rawNoisePct;
    public final float noisePct;
    public final String traceBand;

    public SignalQuality(float baselineWanderPct, float highFreqNoisePct, float flatlinePct, float spikePct,
                         float rawNoisePct, float noisePct, String traceBand) {
        this.baselineWanderPct = baselineWanderPct;
        this.highFreqNoisePct = highFreqNoisePct;
        this.flatlinePct = flatlinePct;
        this.spikePct = spikePct;
        this.rawNoisePct = rawNoisePct;
        this.noisePct = noisePct;
        this.traceBand = traceBand;
    }

    public float usablePct() {
        return Math.max(0f, Math.min(100f, 100f - noisePct));
    }
}
