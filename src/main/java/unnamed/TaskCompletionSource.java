package unnamed;

/** Play services' TaskCompletionSource, under its own name. */
public class TaskCompletionSource extends com.google.android.gms.tasks.TaskCompletionSource<Object> {
}
