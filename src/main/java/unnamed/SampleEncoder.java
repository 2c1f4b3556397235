package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Encodes the AI sections of an analysis as the sectionsJson column:
 * {"fs": rate of the indices, "list": [{"start", "end", "label", "prob", "noise"}, ...]},
 * the form the detail screen reads back.
 */
public final class SampleEncoder {
    private SampleEncoder() {
    }

    public static String encode(int fs, List<EcgSection> sections) {
        try {
            JSONObject o = new JSONObject();
            o.put("fs", fs);
            JSONArray list = new JSONArray();
            if (sections != null) {
                for (EcgSection s : sections) {
                    JSONObject item = new JSONObject();
                    item.put("start", s.start);
                    item.put("end", s.end);
                    item.put("label", s.label);
                    item.put("prob", (double) s.probability);
                    item.put("noise", (double) s.noise);
                    list.put(item);
                }
            }
            o.put("list", list);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
