package unnamed;

import android.content.Context;

/**
 * Library copy: ActionMenuView with the two listeners its menu callback copy reads: the item
 * click listener and the menu builder callback.
 */
public class ActionMenuView extends androidx.appcompat.widget.ActionMenuView {
    public androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener onMenuItemClickListener;
    public CallbackHolder menuBuilderCallback;

    public ActionMenuView(Context context) {
        super(context);
    }
}
