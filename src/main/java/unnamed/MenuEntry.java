package unnamed;

/**
 * Library copy: an entry of a menu host; its provider handles a selected item.
 */
public final class MenuEntry {
    public final Provider provider;

    public MenuEntry(Provider provider) {
        this.provider = provider;
    }

    public interface Provider {
        boolean onSelected();
    }
}
