/*
 * Registers an activity-result launcher for a fragment just before it attaches, storing the
 * launcher in a shared AtomicReference. The registry key joins a fixed prefix, the fragment's
 * instance id and the next value of its request counter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FragmentCreateTask extends PreAttachCallback {
    public final FragmentBase fragment;
    public final RegistryProvider registryProvider;
    /**
     * Lets code that runs before attach hand the launcher to whoever created this task once
     * onPreAttach has run.
     */
    public final AtomicReference launcherRef;
    public final ResultContract contract;
    public final ResultCallback callback;

    public FragmentCreateTask(FragmentBase fragmentBase, RegistryProvider registryProvider, AtomicReference atomicReference, ResultContract resultContract, ResultCallback resultCallback) {
        this.fragment = fragmentBase;
        this.registryProvider = registryProvider;
        this.launcherRef = atomicReference;
        this.contract = resultContract;
        this.callback = resultCallback;
    }

    @Override
    public final void onPreAttach() {
        FragmentBase fragmentBase = this.fragment;
        // getAndIncrement gives each registration a new key: instance id "abc" with the counter at
        // 3 gives "fragment_abc3", and the next one gets "fragment_abc4".
        String str = "fragment_" + fragmentBase.instanceId + "" + fragmentBase.requestCounter.getAndIncrement();
        // The registry comes from the provider applied to null; the launcher it returns is tied to
        // this key, contract and callback.
        ResultLauncher launcher = ((ResultRegistry) this.registryProvider.apply(null)).register(str, fragmentBase, this.contract, this.callback);
        this.launcherRef.set(launcher);
    }
}
