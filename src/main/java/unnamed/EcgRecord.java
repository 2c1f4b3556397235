package unnamed;

import java.io.File;

/**
 * One recording in the ECG hub and history lists: its session key ("ecg_<id>"), the file in
 * ecg_inbox, the recording time in epoch milliseconds, and the texts shown for it (the result
 * title, a summary line and the user's note).
 */
public final class EcgRecord {
    public final String key;
    public final File file;
    public final long timestamp;
    public String title;
    public String subtitle = "";
    public String note;

    public EcgRecord(String key, File file, long timestamp, String title) {
        this.key = key;
        this.file = file;
        this.timestamp = timestamp;
        this.title = title;
    }
}
