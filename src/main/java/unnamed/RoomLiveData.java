package unnamed;

import androidx.lifecycle.MediatorLiveData;

/**
 * A live query: while observed, it runs computeFunction on Room's query executor and again each
 * time the tracker reports a change in one of tableNames, and hands every result to its observers.
 * The tracking itself is Room's (InvalidationTracker.createLiveData).
 */
public final class RoomLiveData extends MediatorLiveData<Object> {
    public final LiveDataContainer container;

    public RoomLiveData(DataSource database, LiveDataContainer container, boolean inTransaction, String[] tableNames, DatabaseTask computeFunction) {
        this.container = container;
        addSource(database.getInvalidationTracker().createLiveData(tableNames, inTransaction,
                () -> DatabaseRunner.runBlocking(database, true, inTransaction, computeFunction)), this::setValue);
    }
}
