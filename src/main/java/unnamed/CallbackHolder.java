package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Merged holder of a callback (delegate): a connection-failed listener of a GMS client, or the
 * menu builder callback of an ActionMenuView, which it passes menu mode changes on to.
 */
public final class CallbackHolder {
    public final Object delegate;

    public CallbackHolder(Object delegate) {
        this.delegate = delegate;
    }

    public void onMenuModeChange(MenuBuilder menu) {
        ((MenuBuilder.Callback) delegate).onMenuModeChange(menu);
    }
}
