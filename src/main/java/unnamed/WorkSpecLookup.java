package unnamed;

import android.database.Cursor;

import androidx.work.impl.model.WorkTypeConverters;

import java.util.ArrayList;

/**
 * Library copy: the transaction body of WorkManager's Processor.startWork: adds the tags of the
 * work spec to tags and returns the work spec (null when there is none).
 */
public final class WorkSpecLookup {
    public final Broadcaster broadcaster;
    public final ArrayList tags;
    public final String id;

    public WorkSpecLookup(Broadcaster broadcaster, ArrayList tags, String id) {
        this.broadcaster = broadcaster;
        this.tags = tags;
        this.id = id;
    }

    public final WorkInfoItem lookup() {
        try (Cursor cursor = broadcaster.workDatabase.query("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", new Object[]{id})) {
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
        }
        try (Cursor cursor = broadcaster.workDatabase.query("SELECT id, worker_class_name, state FROM workspec WHERE id=?", new Object[]{id})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WorkInfoItem workSpec = new WorkInfoItem();
            workSpec.jobId = cursor.getString(0);
            workSpec.className = cursor.getString(1);
            workSpec.state = WorkTypeConverters.intToState(cursor.getInt(2));
            return workSpec;
        }
    }
}
