package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A block of database work: invoke receives the open Database (the connection the runner lends
 * for the call) and returns the block's result. DatabaseRunner.runBlocking and RoomLiveData run
 * these.
 */
public interface DatabaseTask extends Function1<Object, Object> {
}
