/*
 * Wraps a registered launcher and forwards launch, unregister and getContract to it, so this
 * wrapper keeps no registration of its own and unregistering it releases the wrapped one.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;

/** An ActivityResultLauncher that also answers to a(input) (= launch). */
public class ResultLauncher extends ActivityResultLauncher {
    public final ActivityResultLauncher launcher;

    public ResultLauncher(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Calls the one-argument launch, which passes no ActivityOptionsCompat.
     */
    public final void a(Object input) {
        launcher.launch(input);
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public androidx.activity.result.contract.ActivityResultContract getContract() {
        return launcher.getContract();
    }
}
