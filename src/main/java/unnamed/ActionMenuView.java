package unnamed;

import android.content.Context;

/**
 * Library copy: ActionMenuView with the two listeners its menu callback copy reads: the item
 * click listener (B) and the menu builder callback (w).
 */
public class ActionMenuView extends androidx.appcompat.widget.ActionMenuView {
    public androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener B;
    public CallbackHolder w;

    public ActionMenuView(Context context) {
        super(context);
    }
}
