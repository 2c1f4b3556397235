/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent, with an
 * empty extras Bundle and both showsUserInterface and enabled set to true.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public IconCompat icon;
    public int iconResId;
    public final CharSequence title;
    public final boolean showsUserInterface;
    public boolean enabled;

    public NotificationAction(int i, CharSequence charSequence, PendingIntent actionIntent) {
        IconCompat icon;
        // A resource id of 0 means no icon, so icon stays null and iconResId keeps its default of
        // 0.
        if (i == 0) {
            icon = null;
        } else {
            // The icon is created with null resources and an empty package name, so only the id
            // identifies it.
            icon = IconCompat.createWithResource(null, "", i);
        }
        Bundle bundle = new Bundle();
        this.enabled = true;
        this.icon = icon;
        if (icon != null) {
            // Type -1 is resolved from the wrapped platform icon; type 2 is a resource icon.
            int type = icon.mType;
            if ((type == -1 ? icon.getType() : type) == 2) {
                // iconResId is set only for resource-type icons; for any other type it stays 0.
                this.iconResId = icon.getResId();
            }
        }
        // The title is stored after passing through NotificationBuilder.limitLength, not as the
        // raw argument.
        this.title = NotificationBuilder.limitLength(charSequence);
        this.actionIntent = actionIntent;
        this.extras = bundle;
        this.showsUserInterface = true;
        this.enabled = true;
    }
}
