/*
 * Collects a notification's fields in public fields and in a Notification object, then build
 * copies them into a NotificationCompat.Builder for the given channel and returns what it builds.
 * Flags set through setFlag drive the builder's only-alert-once and auto-cancel switches, and they
 * are also OR-ed onto the built notification. Callers set the fields first and call build last;
 * each build reads the values current at that moment.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * The fields of a notification as the app sets them one by one, built through
 * androidx.core.app.NotificationCompat.Builder.
 */
public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    /** Holds the small icon and the flags. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public int priority;
    public boolean showWhen = true;
    private NotificationCompat.Style style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The post time defaults to construction time; a caller may overwrite notification.when
        // before build.
        notification.when = System.currentTimeMillis();
    }

    public void setStyle(NotificationCompat.Style style) {
        this.style = style;
    }

    /**
     * Touches only the bits in mask: clearing FLAG_AUTO_CANCEL leaves FLAG_ONLY_ALERT_ONCE as it
     * was.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Actions are added in list order, each from its own icon, title and intent.
        for (NotificationAction a : actions) {
            b.addAction(new NotificationCompat.Action(a.icon, a.title, a.actionIntent));
        }
        if (style != null) b.setStyle(style);
        Notification n = b.build();
        // The OR keeps every bit set through setFlag, including bits that no builder setter above
        // covers.
        n.flags |= notification.flags;
        return n;
    }

    /** Cuts text longer than 5120 characters, as NotificationCompat does. */
    public static CharSequence limitLength(CharSequence cs) {
        if (cs == null) return null;
        // Text of exactly 5120 characters is returned unchanged; 6000 characters become
        // subSequence(0, 5120).
        if (cs.length() > MAX_CHARSEQUENCE_LENGTH) return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        return cs;
    }
}
