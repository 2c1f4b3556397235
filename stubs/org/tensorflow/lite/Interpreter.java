/*
 * Stand-in for org.tensorflow.lite.Interpreter, the TensorFlow Lite runtime (Android native code,
 * which cannot run here). It reads the app's model assets, which are written in a small text format
 * of this project (not real FlatBuffers): the input and output tensors (type, shape, quantization)
 * and a list of operations with their weights:
 *
 *   NAOLITE 1
 *   input  int8    1,7680,1  0.0472441 0     (type, shape, optional scale and zero point)
 *   output float32 1,3
 *   rr_features 256 0.25 0.45                (sample rate, refractory s, peak threshold fraction)
 *   dense 6 3                                (followed by 3 rows of 6 weights and a bias)
 *
 * run() dequantizes the input tensor, computes the operations in order and writes the result into
 * the output (quantized when the output tensor is), so each recording gets its own output.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the model in plain Java on the calling thread, where the library runs a FlatBuffers model
 * in native code. The constructor turns the text model into one input tensor, one output tensor
 * and an operation list; `rr_features` operations get a null weight entry. `run` dequantizes the
 * input, feeds each operation the previous operation's result, and writes the last result into the
 * output.
 */
public final class Interpreter implements AutoCloseable {

    /** Stand-in for Interpreter.Options; the thread count is kept but the stand-in runs inline. */
    public static class Options {
        int numThreads = -1;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }

    private final Tensor input;
    private final Tensor output;
    private final List<String[]> ops = new ArrayList<>();
    private final List<float[][]> weights = new ArrayList<>();
    private boolean closed;

    /**
     * Unlike the library, this constructor reads the whole buffer as UTF-8 text from its start,
     * not as FlatBuffers. It throws IllegalArgumentException when the header line is missing, an
     * operation is unknown, or no input or output is declared.
     */
    public Interpreter(ByteBuffer model, Options options) {
        ByteBuffer copy = model.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\r?\n");
        Tensor in = null;
        Tensor out = null;
        int li = 0;
        if (lines.length == 0 || !lines[0].trim().startsWith("NAOLITE")) {
            throw new IllegalArgumentException("Not a model file of this format");
        }
        for (li = 1; li < lines.length; li++) {
            String line = lines[li].trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] t = line.split("\\s+");
            switch (t[0]) {
                case "input":
                    in = parseTensor(t);
                    break;
                case "output":
                    out = parseTensor(t);
                    break;
                case "rr_features":
                    ops.add(t);
                    weights.add(null);
                    break;
                case "dense": {
                    int nIn = Integer.parseInt(t[1]);
                    int nOut = Integer.parseInt(t[2]);
                    float[][] w = new float[nOut][];
                    for (int r = 0; r < nOut; ) {
                        String row = lines[++li].trim();
                        if (row.isEmpty() || row.startsWith("#")) continue;
                        String[] v = row.split("\\s+");
                        if (v.length != nIn + 1) throw new IllegalArgumentException("dense row needs " + (nIn + 1) + " values");
                        w[r] = new float[nIn + 1];
                        for (int c = 0; c <= nIn; c++) w[r][c] = Float.parseFloat(v[c]);
                        r++;
                    }
                    ops.add(t);
                    weights.add(w);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown operation: " + t[0]);
            }
        }
        if (in == null || out == null) throw new IllegalArgumentException("Model declares no input or output");
        this.input = in;
        this.output = out;
    }

    private static Tensor parseTensor(String[] t) {
        DataType type = DataType.fromName(t[1]);
        String[] dims = t[2].split(",");
        int[] shape = new int[dims.length];
        for (int i = 0; i < dims.length; i++) shape[i] = Integer.parseInt(dims[i]);
        float scale = t.length > 3 ? Float.parseFloat(t[3]) : 0f;
        int zero = t.length > 4 ? Integer.parseInt(t[4]) : 0;
        return new Tensor(type, shape, new Tensor.QuantizationParams(scale, zero));
    }

    public void resizeInput(int index, int[] dims) {
        checkOpen();
        if (index != 0) throw new IllegalArgumentException("Invalid input index " + index);
        input.resize(dims);
    }

    /**
     * Allocates nothing and only checks that the interpreter is open, whereas the library prepares
     * tensor memory here after `resizeInput`.
     */
    public void allocateTensors() {
        checkOpen();
    }

    /**
     * Unlike the library, neither tensor getter checks whether the interpreter has been closed.
     */
    public Tensor getInputTensor(int index) {
        if (index != 0) throw new IllegalArgumentException("Invalid input index " + index);
        return input;
    }

    public Tensor getOutputTensor(int index) {
        if (index != 0) throw new IllegalArgumentException("Invalid output index " + index);
        return output;
    }

    public void run(Object in, Object out) {
        checkOpen();
        float[] x = readInput(in);
        for (int i = 0; i < ops.size(); i++) {
            String[] op = ops.get(i);
            if (op[0].equals("rr_features")) {
                x = rrFeatures(x, Integer.parseInt(op[1]), Float.parseFloat(op[2]), Float.parseFloat(op[3]));
            } else {
                x = dense(x, weights.get(i));
            }
        }
        writeOutput(x, out);
    }

    @Override
    public void close() {
        // Only sets the closed flag, whereas the library's `close` also releases its native
        // resources.
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }

    private float[] readInput(Object in) {
        int n = input.numElements();
        float[] x = new float[n];
        DataType type = input.dataType();
        if (in instanceof ByteBuffer) {
            ByteBuffer b = ((ByteBuffer) in).duplicate();
            b.rewind();
            if (b.remaining() < n * type.byteSize()) throw new IllegalArgumentException("Input buffer is too small");
            float scale = input.quantizationParams().getScale();
            int zero = input.quantizationParams().getZeroPoint();
            for (int i = 0; i < n; i++) {
                if (type == DataType.FLOAT32) {
                    x[i] = b.getFloat();
                } else {
                    int q = type == DataType.UINT8 ? (b.get() & 0xFF) : b.get();
                    x[i] = (q - zero) * scale;
                }
            }
            return x;
        }
        // When the input is not a ByteBuffer, only float arrays nested to any depth are accepted.
        // The library also copies int, long and byte arrays.
        if (type != DataType.FLOAT32) throw new IllegalArgumentException("Input of type " + type + " needs a ByteBuffer");
        int[] pos = {0};
        flatten(in, x, pos);
        if (pos[0] != n) throw new IllegalArgumentException("Input has " + pos[0] + " values, the tensor " + n);
        return x;
    }

    private static void flatten(Object o, float[] dst, int[] pos) {
        if (o instanceof float[]) {
            float[] a = (float[]) o;
            if (pos[0] + a.length > dst.length) throw new IllegalArgumentException("Input is larger than the tensor");
            System.arraycopy(a, 0, dst, pos[0], a.length);
            pos[0] += a.length;
        } else if (o instanceof Object[]) {
            for (Object e : (Object[]) o) flatten(e, dst, pos);
        } else {
            throw new IllegalArgumentException("Unsupported input " + o);
        }
    }

    private void writeOutput(float[] y, Object out) {
        if (y.length != output.numElements()) {
            throw new IllegalStateException("Model computes " + y.length + " values, the output tensor holds " + output.numElements());
        }
        DataType type = output.dataType();
        if (out instanceof ByteBuffer) {
            ByteBuffer b = (ByteBuffer) out;
            float scale = output.quantizationParams().getScale();
            int zero = output.quantizationParams().getZeroPoint();
            for (float v : y) {
                if (type == DataType.FLOAT32) {
                    b.putFloat(v);
                } else {
                    int q = Math.round(v / scale) + zero;
                    int lo = type == DataType.UINT8 ? 0 : -128;
                    q = Math.max(lo, Math.min(lo + 255, q));
                    b.put((byte) q);
                }
            }
            return;
        }
        if (type != DataType.FLOAT32) throw new IllegalArgumentException("Output of type " + type + " needs a ByteBuffer");
        int[] pos = {0};
        fill(out, y, pos);
    }

    private static void fill(Object o, float[] src, int[] pos) {
        if (o instanceof float[]) {
            float[] a = (float[]) o;
            System.arraycopy(src, pos[0], a, 0, a.length);
            pos[0] += a.length;
        } else if (o instanceof Object[]) {
            for (Object e : (Object[]) o) fill(e, src, pos);
        } else {
            throw new IllegalArgumentException("Unsupported output " + o);
        }
    }

    /** y = W x + b, one row of weights per output, the bias last in each row. */
    static float[] dense(float[] x, float[][] w) {
        float[] y = new float[w.length];
        for (int r = 0; r < w.length; r++) {
            int nIn = w[r].length - 1;
            if (x.length != nIn) throw new IllegalStateException("dense expects " + nIn + " inputs, got " + x.length);
            double acc = w[r][nIn];
            for (int c = 0; c < nIn; c++) acc += (double) w[r][c] * x[c];
            y[r] = (float) acc;
        }
        return y;
    }

    /**
     * Rhythm features of a normalised ECG trace: R peaks are the largest magnitudes above a
     * fraction of the typical R height, at least the refractory time apart. Gives
     * [RR coefficient of variation, RMSSD / mean RR, share of successive RR changes above 10 %,
     *  |heart rate - 75| / 50, 1 when fewer than 4 beats were found, peak amplitude variation].
     * Zero padding at both ends is left out.
     */
    static float[] rrFeatures(float[] x, int fs, float refractorySec, float thresholdFraction) {
        int from = 0;
        int to = x.length;
        while (from < to && x[from] == 0f) from++;
        while (to > from && x[to - 1] == 0f) to--;
        int len = to - from;
        if (len < fs * 2) return new float[]{0f, 0f, 0f, 0f, 1f, 0f};
        float[] mag = new float[len];
        for (int i = 0; i < len; i++) mag[i] = Math.abs(x[from + i]);
        // Typical R height: the median of the largest magnitude of each 2-second stretch.
        int stretch = 2 * fs;
        float[] maxima = new float[(len + stretch - 1) / stretch];
        for (int i = 0; i < len; i++) maxima[i / stretch] = Math.max(maxima[i / stretch], mag[i]);
        Arrays.sort(maxima);
        float threshold = thresholdFraction * maxima[maxima.length / 2];
        int radius = Math.max(1, Math.round(0.06f * fs));
        int refractory = Math.max(1, Math.round(refractorySec * fs));
        List<Integer> peaks = new ArrayList<>();
        for (int i = radius; i < len - radius; i++) {
            float a = mag[i];
            if (a < threshold || a <= 0f) continue;
            boolean isMax = true;
            for (int j = i - radius; j <= i + radius && isMax; j++) if (mag[j] > a) isMax = false;
            if (!isMax) continue;
            if (!peaks.isEmpty() && i - peaks.get(peaks.size() - 1) < refractory) {
                if (a > mag[peaks.get(peaks.size() - 1)]) peaks.set(peaks.size() - 1, i);
                continue;
            }
            peaks.add(i);
        }
        if (peaks.size() < 4) return new float[]{0f, 0f, 0f, 0f, 1f, 0f};
        int nRr = peaks.size() - 1;
        double[] rr = new double[nRr];
        double mean = 0;
        for (int k = 0; k < nRr; k++) {
            rr[k] = (peaks.get(k + 1) - peaks.get(k)) / (double) fs;
            mean += rr[k];
        }
        mean /= nRr;
        double var = 0;
        for (double v : rr) var += (v - mean) * (v - mean);
        double cv = Math.sqrt(var / nRr) / mean;
        double sq = 0;
        int big = 0;
        for (int k = 1; k < nRr; k++) {
            double d = rr[k] - rr[k - 1];
            sq += d * d;
            if (Math.abs(d) > 0.1 * mean) big++;
        }
        double rmssd = nRr > 1 ? Math.sqrt(sq / (nRr - 1)) : 0;
        double share = nRr > 1 ? big / (double) (nRr - 1) : 0;
        double hrDev = Math.abs(60.0 / mean - 75.0) / 50.0;
        double ampMean = 0;
        for (int p : peaks) ampMean += mag[p];
        ampMean /= peaks.size();
        double ampVar = 0;
        for (int p : peaks) ampVar += (mag[p] - ampMean) * (mag[p] - ampMean);
        double ampCv = Math.sqrt(ampVar / peaks.size()) / Math.max(1e-6, ampMean);
        return new float[]{(float) cv, (float) (rmssd / mean), (float) share, (float) hrDev, 0f, (float) ampCv};
    }
}
