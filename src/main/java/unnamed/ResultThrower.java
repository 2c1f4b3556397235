package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Merged static holder. Tasks' result helpers: {@code J(task)} reads a completed task's result or
 * throws its failure; {@code unwrap} and {@code awaitResult} are Tasks.await.
 */
public final class ResultThrower {
    public static Object J(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    public static Object unwrap(Task task) throws ExecutionException, InterruptedException {
        return Tasks.await(task);
    }

    public static Object awaitResult(Task task) throws ExecutionException, InterruptedException {
        return Tasks.await(task);
    }

    /** WorkManager's generationalId: a work spec's id with its request generation. */
    public static WorkGenerationalId toChange(WorkInfoItem workSpec) {
        return new WorkGenerationalId(workSpec.jobId, workSpec.generation);
    }
}
