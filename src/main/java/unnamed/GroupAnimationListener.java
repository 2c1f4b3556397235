package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Library copy: the listener ViewPropertyAnimatorCompatSet puts on each of its animations: the
 * group's callback hears one start, and one end once every animation has ended.
 */
public final class GroupAnimationListener extends ViewPropertyAnimatorListenerAdapter {
    public final ViewAnimationGroup group;
    public boolean proxyStarted;
    public int proxyEndCount;

    public GroupAnimationListener(ViewAnimationGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(View view) {
        if (proxyStarted) {
            return;
        }
        proxyStarted = true;
        if (group.listener != null) {
            group.listener.onAnimationStart(null);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (++proxyEndCount == group.animators.size()) {
            if (group.listener != null) {
                group.listener.onAnimationEnd(null);
            }
            proxyEndCount = 0;
            proxyStarted = false;
            group.started = false;
        }
    }
}
