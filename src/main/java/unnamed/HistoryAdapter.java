package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of item_ecg_record for the ECG hub and history: result title, summary line and recording
 * time of each {@link EcgRecord} (in the history also its profile); a tap hands the record to the
 * listener.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    public final Context context;
    public final List<Object> items;
    public final ItemActionListener listener;

    public HistoryAdapter(Context context, List<Object> items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public final void setItems(List<?> records) {
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();
    }

    public final void submitItems(List<?> records) {
        setItems(records);
    }

    public final void replaceItems(List<?> records) {
        setItems(records);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecg_record, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        EcgRecord record = (EcgRecord) items.get(position);
        holder.title.setText(record.title);
        boolean hasSubtitle = record.subtitle != null && !record.subtitle.isEmpty();
        holder.subtitle.setText(hasSubtitle ? record.subtitle : "");
        holder.subtitle.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
        String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(record.timestamp));
        // The history also names whose recording it is (the profile of its entry).
        CacheEntryKey entry = context instanceof EcgHistoryActivity ? ((EcgHistoryActivity) context).entriesByKey.get(record.key) : null;
        holder.date.setText(entry == null ? date : date + " · " + entry.profileName);
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(record));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final TextView date;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvEcgTitle);
            subtitle = view.findViewById(R.id.tvEcgSubtitle);
            date = view.findViewById(R.id.tvEcgDate);
            // Recordings are deleted from their detail screen or all at once from the history.
            view.findViewById(R.id.btnEcgDelete).setVisibility(View.GONE);
        }
    }
}
