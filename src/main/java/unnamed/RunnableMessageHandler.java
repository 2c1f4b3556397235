/*
 * Handler callback that acts only on messages whose what is 1, calling onMessage on the
 * MessageTarget in obj; it returns false for all others.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class RunnableMessageHandler implements Handler.Callback {
    public RunnableMessageHandler() {
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what != 1) {
            return false;
        }
        ((MessageTarget) message.obj).onMessage();
        return true;
    }
}
