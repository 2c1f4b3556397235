package unnamed;

/**
 * One AI-labelled stretch of a recording: sample indices [start, end) at the analysis sample rate,
 * the class code (N, A, O ...), its probability (0..1) and the noise of the stretch in percent.
 */
public final class EcgSection {
    public final int start;
    public final int end;
    public final String label;
    public final float probability;
    public final float noise;

    public EcgSection(int start, int end, String label, float probability, float noise) {
        this.start = start;
        this.end = end;
        this.label = label;
        this.probability = probability;
        this.noise = noise;
    }
}
