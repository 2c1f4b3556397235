package unnamed;

/** A Wearable DataItem that can be frozen: {@code prepare()} returns a copy that outlives its buffer. */
public interface DataItemEntity extends DataItemView {
    DataItemEntity prepare();
}
