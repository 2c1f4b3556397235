/*
 * Loads a TFLite classifier and a JSON metadata file from app assets, and turns a float sequence
 * of any length into one probability per class. The constructor reads the metadata (input length
 * and class names) and memory-maps the model. It then resizes input 0 to [1, L, 1] and records the
 * data types and quantization parameters of input 0 and output 0, with reusable direct buffers for
 * 8-bit tensors. infer centres the signal to length L with fitToInput and converts it for the
 * interpreter. It then dequantizes the output, keeps at most one value per class, normalizes them
 * and applies classWeights. The interpreter and shared buffers are touched only inside a block
 * synchronized on the instance, and after close any infer call fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;

/**
 * AiEcgModel
 * - Input shape: [1, L, 1] (L from meta.json, 7680 by default)
 */
public final class AiEcgModel implements Closeable {

    // ------------ Model assets ------------
    public final String filterAsset;

    // ------------ Fields ------------
    public final Interpreter interpreter;
    /**
     * Filled once in the constructor. inputLen sets both the tensor resize and the fitToInput
     * target, and the length of classes caps how many values infer returns.
     */
    public final ModelMeta meta;
    /**
     * One weight per class, each 1 after construction, so the weighting step in infer leaves
     * probabilities unchanged unless entries are changed; the array reference is final but its
     * entries are not.
     */
    public final float[] classWeights;
    /**
     * Set under the instance lock by close and checked under the same lock in infer; volatile also
     * lets other threads read it without the lock.
     */
    public volatile boolean closed = false;

    // I/O quantization
    public final DataType inputType;
    public final DataType outputType;
    /**
     * 1 when the tensor reports a non-positive scale or the query throws, so the quantizing
     * division in infer never divides by zero.
     */
    public final float inputScale;
    public final int inputZeroPoint;
    public final float outputScale;
    public final int outputZeroPoint;

    // Sizes/buffers
    public final int outputSize;
    /**
     * Byte size TFLite reports for output 0, used to size the 8-bit output buffer; outputSize
     * counts elements instead.
     */
    public final int outputBytes;
    /**
     * Non-null only for UINT8 or INT8 input, holding one byte per sample (inputLen bytes); for
     * float input infer builds a nested array instead.
     */
    public final ByteBuffer inputBuffer;
    public final ByteBuffer outputBuffer;

    // ------------ Construction ------------
    public AiEcgModel(Context ctx, ModelConfig cfg) throws IOException, JSONException {
        AssetManager am = ctx.getAssets();

        // 1) Read meta.json
        String metaJson;
        try (InputStream is = am.open("ecg/nao_full_ecg_model_meta.json");
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // Copies the whole stream in 4096-byte chunks until read reports no more data, then
            // decodes it as UTF-8 for the JSON parser.
            byte[] buf = new byte[4096]; int n;
            while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
            metaJson = bos.toString("UTF-8");
        }
        JSONObject mj = new JSONObject(metaJson);

        // 2) Fill common fields
        ModelMeta m = new ModelMeta();
        // Key precedence: "fs" first, then the alternative key, then 256 when neither is present.
        if (mj.has("fs")) m.fs = mj.getInt("fs"); else if (mj.has("target_fs_hz")) m.fs = mj.getInt("target_fs_hz"); else m.fs = 256;
        // Same precedence for the input length: "input_length", then "input_len", then 7680. This
        // L drives the tensor resize, the 8-bit input buffer size and the cropping or padding in
        // fitToInput.
        if (mj.has("input_length")) m.inputLen = mj.getInt("input_length"); else if (mj.has("input_len")) m.inputLen = mj.getInt("input_len"); else m.inputLen = 7680; // strict default
        // The norm and version entries are for reference only
        mj.optString("norm", "zscore_per_record");
        m.version = mj.optString("version", "3");
        // Class names come from "classes", else from "labels", each read with getString; with
        // neither key three default names are used, so infer returns at most three values.
        JSONArray aClasses = mj.has("classes") ? mj.getJSONArray("classes") : (mj.has("labels") ? mj.getJSONArray("labels") : null);
        if (aClasses != null) { m.classes = new String[aClasses.length()]; for (int i=0;i<aClasses.length();i++) m.classes[i]=aClasses.getString(i); }
        else m.classes = new String[]{"N","A","O"};
        this.meta = m;

        // 3) Assets (different models can point to different TFLite via cfg.modelAsset)
        this.filterAsset  = "ecg/ecg_filters_256hz.json";

        // 4) Interpreter
        AssetFileDescriptor fd = am.openFd(cfg.modelAsset);
        MappedByteBuffer map;
        try (FileInputStream fis = new FileInputStream(fd.getFileDescriptor());
             FileChannel ch = fis.getChannel()) {
            // Maps only the asset's byte range, read-only. A mapped buffer stays valid after its
            // channel is closed, so closing the stream, channel and descriptor here does not
            // affect the interpreter.
            map = ch.map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength());
        } finally { fd.close(); }
        Interpreter.Options opts = new Interpreter.Options();
        // Half the cores but never fewer than 2: 8 cores give 4 threads, and 2 or 3 cores give 2.
        opts.setNumThreads(Math.max(2, Runtime.getRuntime().availableProcessors() / 2));
        this.interpreter = new Interpreter(map, opts);
        Arrays.toString(meta.classes);

        this.classWeights = new float[meta.classes.length]; Arrays.fill(this.classWeights, 1f);

        // 5) Resize input to [1, L, 1]
        int L = meta.inputLen;
        // The resize and allocateTensors must come before the tensors are inspected, so that the
        // shapes and byte counts read below reflect L.
        interpreter.resizeInput(0, new int[]{1, L, 1});
        interpreter.allocateTensors();

        // 6) Describe I/O
        Tensor in = interpreter.getInputTensor(0);
        Tensor out = interpreter.getOutputTensor(0);

        inputType = in.dataType();
        outputType = out.dataType();

        // Each quantization query is wrapped so a failure falls back to scale 1 and zero point 0;
        // a non-positive reported scale also falls back to 1.
        float isScale = 1.0f; try { float s = in.quantizationParams().getScale(); if (s>0) isScale=s; } catch (Throwable ignored) {}
        inputScale = isScale; int iZp = 0; try { iZp = in.quantizationParams().getZeroPoint(); } catch (Throwable ignored) {} inputZeroPoint = iZp;
        float osScale = 1.0f; try { float s = out.quantizationParams().getScale(); if (s>0) osScale=s; } catch (Throwable ignored) {}
        outputScale = osScale; int oZp = 0; try { oZp = out.quantizationParams().getZeroPoint(); } catch (Throwable ignored) {} outputZeroPoint = oZp;

        // Product of the output dimensions; 0 if the shape is missing or has an unknown dimension
        int outSize = 0; int[] oshape = out.shape(); if (oshape!=null && oshape.length>0){ outSize = 1; for (int d: oshape){ if (d<=0){ outSize=0; break; } outSize*=d; } }
        // outputSize is the product of the output dimensions. For example, shape [1, 3] gives 3,
        // while a non-positive dimension gives 0 and then no class values are kept.
        outputSize = outSize; outputBytes = out.numBytes();

        Objects.toString(in.dataType());
        inspectShape(in.shape());
        int[] inSig = null; try { inSig = in.shapeSignature(); } catch (Throwable ignored) {}
        inspectShape(inSig);
        Objects.toString(out.dataType());
        inspectShape(out.shape());
        int[] outSig = null; try { outSig = out.shapeSignature(); } catch (Throwable ignored) {}
        inspectShape(outSig);

        // 7) Reusable buffers
        if (inputType == DataType.UINT8 || inputType == DataType.INT8) {
            // One byte per sample for 8-bit input, in native order as TFLite expects for direct
            // buffers.
            this.inputBuffer = ByteBuffer.allocateDirect(meta.inputLen).order(ByteOrder.nativeOrder());
        } else this.inputBuffer = null;
        if (outputType == DataType.UINT8 || outputType == DataType.INT8) {
            // Sized by outputBytes so interpreter.run can fill the whole output tensor.
            this.outputBuffer = ByteBuffer.allocateDirect(outputBytes).order(ByteOrder.nativeOrder());
        } else this.outputBuffer = null;
    }

    // --- Debug helpers ---
    public static String describeStats(String tag, float[] x) {
        // An empty array returns early, so min and max never keep their infinite start values.
        if (x.length == 0) return tag + ": empty";
        // Reads every stride-th value, with stride = length / 20000 and at least 1. For example,
        // 50000 values give stride 2 and 25000 values read, while fewer than 40000 values are all
        // read.
        int stride = Math.max(1, x.length / 20000);
        double sum = 0, sum2 = 0; float min = Float.POSITIVE_INFINITY; float max = Float.NEGATIVE_INFINITY; int n = 0;
        for (int i = 0; i < x.length; i += stride) { float v = x[i]; if (v < min) min = v; if (v > max) max = v; sum += v; sum2 += (double) v * v; n++; }
        double mean = sum / Math.max(1, n);
        // Variance as mean of squares minus squared mean, clamped at 0 because rounding can make
        // it slightly negative.
        double var  = Math.max(0.0, sum2 / Math.max(1, n) - mean * mean);
        double sd   = Math.sqrt(var);
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%s: len=%d mean=%.6f sd=%.6f min=%.6f max=%.6f", tag, x.length, mean, sd, min, max);
    }

    public static void inspectShape(int[] s){ if (s==null) return; for (int i=0;i<s.length;i++){ int ignored = s[i]; } }

    // --- Fit to fixed input length (no leftover L) ---
    public final float[] fitToInput(float[] x) {
        final int L = meta.inputLen;
        // A length-L array is returned as is, not copied.
        if (x.length == L) return x;
        float[] out = new float[L];
        if (x.length > L) {
            // A longer input keeps its centred window. For example, 8000 samples with L 7680 give
            // start 160 and keep samples 160 to 7839.
            int start = Math.max(0, (x.length - L)/2);
            System.arraycopy(x, start, out, 0, L);
            return out;
        } else {
            int pad  = L - x.length;
            // A shorter input is centred between zeros. For example, 7000 samples give pad 680 and
            // 340 zeros on each side; an odd pad such as 681 puts the extra zero on the right (340
            // left, 341 right).
            int left = pad / 2;
            System.arraycopy(x, 0, out, left, x.length);
            // rest remains 0.0f
            return out;
        }
    }

    @Override
    public final synchronized void close() {
        // Idempotent: a second call returns without closing the interpreter again.
        if (closed) return;
        closed = true;
        interpreter.close();
    }

    // ------------ Inference ------------
    public final float[] infer(float[] zAnyLen) {
        // --- Input log
        Log.i("AI-IN", describeStats("zAnyLen", zAnyLen));
        // Fitting runs outside the lock since it only reads meta and the caller's array.
        final float[] zFit = fitToInput(zAnyLen);
        Log.i("AI-IN", describeStats("zFit", zFit));

        final float[] outProb;
        synchronized (this) {
            if (closed) throw new IllegalStateException("AiEcgModel is already closed");
            if (zFit.length != meta.inputLen) {
                throw new IllegalStateException("inferOneFixed expects L=" + meta.inputLen + " but got " + zFit.length);
            }

            // --- Input tensor ---
            final Object input;
            if (inputType == DataType.UINT8) {
                ByteBuffer buf = inputBuffer != null ? inputBuffer : ByteBuffer.allocateDirect(zFit.length).order(ByteOrder.nativeOrder());
                buf.clear();
                for (float v : zFit) {
                    // Affine quantization q = round(v / scale) + zeroPoint, clamped to 0..255. For
                    // example, scale 0.1, zero point 128 and v 1.26 give round(12.6) + 128 = 141.
                    int q = Math.round(v / inputScale) + inputZeroPoint;
                    if (q < 0) q = 0; else if (q > 255) q = 255;
                    buf.put((byte) (q & 0xFF));
                }
                // Rewinds after filling so the interpreter reads from position 0.
                buf.rewind();
                input = buf;
            } else if (inputType == DataType.INT8) {
                ByteBuffer buf = inputBuffer != null ? inputBuffer : ByteBuffer.allocateDirect(zFit.length).order(ByteOrder.nativeOrder());
                buf.clear();
                for (float v : zFit) {
                    // Same quantization for INT8, clamped to -128..127; the cast keeps the signed
                    // byte.
                    int q = Math.round(v / inputScale) + inputZeroPoint;
                    if (q < -128) q = -128; else if (q > 127) q = 127;
                    buf.put((byte) q);
                }
                buf.rewind();
                input = buf;
            } else if (inputType == DataType.FLOAT32) {
                // Float input is passed as a nested [1][L][1] array matching the resized input
                // shape.
                float[][][] in = new float[1][zFit.length][1];
                for (int i = 0; i < zFit.length; i++) in[0][i][0] = zFit[i];
                input = in;
            } else throw new IllegalStateException("Unsupported input dtype: " + inputType);

            // --- Output tensor ---
            float[] raw = new float[outputSize];
            if (outputType == DataType.FLOAT32) {
                // The float output is received as a [1][outputSize] array, matching an output
                // shape of [1, N].
                float[][] out = new float[1][outputSize];
                interpreter.run(input, out);
                System.arraycopy(out[0], 0, raw, 0, outputSize);
            } else if (outputType == DataType.UINT8) {
                ByteBuffer obuf = outputBuffer != null ? outputBuffer : ByteBuffer.allocateDirect(outputBytes).order(ByteOrder.nativeOrder());
                obuf.clear();
                interpreter.run(input, obuf);
                obuf.rewind();
                for (int i = 0; i < outputSize; i++) {
                    // Masking with 0xFF turns the signed byte back into 0..255 before dequantizing
                    // as (v − zeroPoint) × scale. For example, v 200, zero point 0 and scale 1/256
                    // give 0.78125.
                    int v = obuf.get() & 0xFF;
                    raw[i] = (v - outputZeroPoint) * outputScale;
                }
            } else if (outputType == DataType.INT8) {
                ByteBuffer obuf = outputBuffer != null ? outputBuffer : ByteBuffer.allocateDirect(outputBytes).order(ByteOrder.nativeOrder());
                obuf.clear();
                interpreter.run(input, obuf);
                obuf.rewind();
                for (int i = 0; i < outputSize; i++) {
                    // INT8 output keeps the byte's sign before the same dequantization.
                    int v = (int) obuf.get();
                    raw[i] = (v - outputZeroPoint) * outputScale;
                }
            } else throw new IllegalStateException("Unsupported output dtype: " + outputType);

            // --- Keep at most one value per class
            int K = outputSize;
            String[] classes = meta.classes;
            int cN = classes.length;
            // C = min(outputs, classes). For example, 5 outputs with 3 class names keep the first
            // 3 values, while 2 outputs with 3 names keep 2.
            int C = Math.min(K, cN);
            float[] out = new float[C];
            System.arraycopy(raw, 0, out, 0, C);

            // --- Determine probability interpretation ---
            boolean treatAsProb = false;
            // Only float output can count as probabilities: every value must lie within [−0.0001,
            // 1.0001] and the sum within 0.001 of 1. Quantized output always goes through softmax.
            if (outputType == DataType.FLOAT32 && C > 0) {
                boolean inRange = true; float sum = 0f;
                for (int i = 0; i < C; i++) { float v = out[i]; if (v < -1e-4f || v > 1f + 1e-4f) { inRange = false; break; } sum += v; }
                if (inRange && Math.abs(sum - 1f) < 1e-3f) treatAsProb = true;
            }

            float[] baseNorm;
            if (treatAsProb) {
                // Already probabilities
                baseNorm = out;
                // baseNorm is the same array as out, so the clamping and division change it in
                // place; dividing by the sum makes the values total 1 again.
                for (int i = 0; i < baseNorm.length; i++) { if (baseNorm[i] < 0f) { baseNorm[i] = 0f; } if (baseNorm[i] > 1f) { baseNorm[i] = 1f; } }
                // Renormalize lightly
                float s = 0f; for (float v : baseNorm) s += v;
                if (s > 0f) for (int i = 0; i < baseNorm.length; i++) baseNorm[i] /= s;
            } else {
                // Logits -> softmax
                float max = Float.NEGATIVE_INFINITY;
                for (float v : out) if (v > max) max = v;
                // Softmax subtracts the maximum before exp so large logits cannot overflow. For
                // example, logits [2, 1, 0] give exp values [1, 0.368, 0.135] with sum 1.503, so
                // probabilities ≈ [0.665, 0.245, 0.090].
                double sum = 0.0; for (float v : out) sum += Math.exp(v - max);
                baseNorm = new float[C];
                for (int i = 0; i < C; i++) baseNorm[i] = (float) (Math.exp(out[i] - max) / sum);
            }

            outProb = baseNorm;
        }

        // --- Log base probabilities ---
        Log.i("AI-OUT", "base=" + Arrays.toString(outProb));

        // --- Apply class weighting + temperature -> final probabilities ---
        float[] weights = this.classWeights; // per class
        // With T fixed at 1, invT is 1 and pow returns p unchanged, so only the floor and the
        // weights alter the probabilities.
        final double T = 1.0; // fixed temperature = 1

        double Teff = Math.max(T, 1e-6);
        double invT = 1.0 / Teff;

        double[] y = new double[outProb.length];
        for (int i = 0; i < outProb.length; i++) {
            // A floor of 1e-7 gives zero probabilities a tiny mass. For example, base [1, 0, 0]
            // with unit weights gives y [1, 1e-7, 1e-7] and final ≈ [0.9999998, 1e-7, 1e-7].
            double p = Math.max(outProb[i], 1e-7f);
            double pt = Math.pow(p, invT);
            // A class with no weight entry, or a null weights array, uses weight 1.
            double w = (weights != null && i < weights.length) ? (double) weights[i] : 1.0;
            y[i] = pt * w;
        }
        double sumY = 0.0; for (double v : y) sumY += v;

        float[] finalProb = new float[outProb.length];
        // Since every p is at least 1e-7, the sum is non-positive only when weights are zero or
        // negative; then each class gets 1/n, and an empty result stays empty.
        if (sumY <= 0.0) {
            for (int i = 0; i < finalProb.length; i++) finalProb[i] = 1.0f / Math.max(1, finalProb.length);
        } else {
            for (int i = 0; i < finalProb.length; i++) finalProb[i] = (float) (y[i] / sumY);
        }

        Log.i("AI-OUT", "fin=" + Arrays.toString(finalProb));

        return finalProb;
    }
}
