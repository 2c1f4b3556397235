package unnamed;

/** Model metadata read from assets/ecg/nao_full_ecg_model_meta.json by AiEcgModel. */
public final class ModelMeta {
    /** Sample rate the model expects, in Hz. */
    public int fs;
    /** Input length L in samples; the input tensor is [1, L, 1]. */
    public int inputLen;
    public String version;
    /** Class codes in output order. */
    public String[] classes;
}
