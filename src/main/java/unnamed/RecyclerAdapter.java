/*
 * Base list adapter: subclasses supply the item count and create and bind view holders. Every
 * position's id is -1 unless getItemId is overridden.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class RecyclerAdapter {
    public final ObserverList observers = new ObserverList();
    public boolean hasStableIds = false;
    public final int policy = 1;

    public long getItemId(int position) {
        return -1;
    }

    public abstract int getItemCount();

    public abstract void onBindViewHolder(LayoutBehavior layoutBehavior, int position);

    public abstract LayoutBehavior onCreateViewHolder(ViewGroup viewGroup);
}
