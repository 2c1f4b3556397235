package unnamed;

/** Wearable DataItemAsset: the asset's id (digest) and its key in the data item. */
public final class DataItemAssetRef {
    public final String id;
    public final String dataItemKey;

    public DataItemAssetRef(String id, String dataItemKey) {
        this.id = id;
        this.dataItemKey = dataItemKey;
    }

    public final String getId() {
        return id;
    }

    public final String getDataItemKey() {
        return dataItemKey;
    }

    @Override
    public String toString() {
        return "DataItemAssetParcelable[@" + Integer.toHexString(hashCode()) + ",dataItemKey=" + dataItemKey + ",id=" + id + "]";
    }
}
