package unnamed;

import java.util.Map;

/**
 * Header of a loaded ECG recording (the "# key=value" lines of its CSV, see README): device id,
 * start time in epoch milliseconds, sample rate in Hz, and every header entry as read.
 */
public final class EcgSession {
    public String deviceId;
    public long startTime;
    public int sampleRate;
    public Map<String, String> metadata;
}
