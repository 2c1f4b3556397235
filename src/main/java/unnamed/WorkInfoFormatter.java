/*
 * Builds a tab-separated text table of work items for diagnostics. It writes a header row, then
 * one row per item with its id, class name, system job id, state, unique names and tags. Each item
 * costs three database reads run through EcgAnalysis.performSuspending: the system id is found by
 * the item's generational id, and its tags and names by its id.
 */
package unnamed;

import androidx.work.Logger;

import java.util.Iterator;
import java.util.List;

public abstract class WorkInfoFormatter {
    public static final String TAG = Logger.tagWithPrefix("DiagnosticsWrkr");

    public static final String formatWorkInfos(WorkTags workTags, WorkNames workNames, SystemIdInfoDao systemIdInfoDao, List list) {
        String names;
        StringBuilder builder = new StringBuilder();
        builder.append("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            WorkInfoItem workInfoItem = (WorkInfoItem) iterator.next();
            WorkGenerationalId change = ResultThrower.toChange(workInfoItem);
            String id = workInfoItem.jobId;
            // These getClass calls throw NullPointerException early if the DAO, workTags,
            // workNames or the id is null.
            systemIdInfoDao.getClass();
            String changeName = change.id;
            // The system job id is looked up by the change's name and generation. No stored row
            // leaves systemId null, which StringBuilder prints as "null".
            SystemIdInfo systemIdInfo = (SystemIdInfo) EcgAnalysis.performSuspending(systemIdInfoDao.database, true, false, new SystemIdInfoQuery(changeName, change.generation, 0));
            Integer systemId = systemIdInfo != null ? Integer.valueOf(systemIdInfo.value) : null;
            workTags.getClass();
            id.getClass();
            // Tags and names are each joined into one comma-separated column.
            String tags = Strings.join((List) EcgAnalysis.performSuspending(workTags.database, true, false, new LookupQuery(id, 6)), ",", null, null, null, 62);
            workNames.getClass();
            names = Strings.join((List) EcgAnalysis.performSuspending(workNames.database, true, false, new LookupQuery(id, 18)), ",", null, null, null, 62);
            // Each row starts with a newline, as the header does, so an empty list returns only
            // the header and the text never ends in a newline.
            StringBuilder line = SyntheticHelpers.builderOf("\n", id, "\t ");
            line.append(workInfoItem.className).append("\t ");
            line.append(systemId).append("\t ");
            line.append(workInfoItem.state.name()).append("\t ");
            line.append(names).append("\t ");
            line.append(tags).append('\t');
            builder.append(line.toString());
        }
        return builder.toString();
    }
}
