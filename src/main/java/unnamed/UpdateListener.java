package unnamed;

/** Told when a downloaded in-app update is ready to install. */
public interface UpdateListener {
    void onUpdate();
}
