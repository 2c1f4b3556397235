package unnamed;

/**
 * The on-device ECG model chosen for a run: its mode ("int8", "fp16" or "fp32") and the asset path
 * of its model file (see EcgSignalUtils.modelConfigFor).
 */
public final class ModelConfig {
    public final String mode;
    public final String modelAsset;

    public ModelConfig(String mode, String modelAsset) {
        this.mode = mode;
        this.modelAsset = modelAsset;
    }
}
