/*
 * A Collector whose type field, fixed by the constructor, picks one of two ways to pass values on
 * to a downstream collector. In type 0 (collector, RoomDatabase, QueryBlock), each emit awaits
 * Flows.awaitEvent on the database with the query block and then emits that result downstream,
 * keeping its suspension state in an AwaitFrame. In type 1 (collector, CoroutineContext), each
 * emit is handed to CoroutineSupport.runWithContext together with the context, its captured thread
 * state and a CollectorLambda wrapping the collector.
 */
package unnamed

import androidx.room.RoomDatabase
import kotlin.coroutines.CoroutineContext

class JobAwaitingWrapper : Collector {
    /**
     * 0 selects the database-await mode and 1 the context mode; emit branches on it, and its casts
     * only hold for the fields set by the matching constructor.
     */
    @JvmField
    val type: Int

    @JvmField
    val target: Any?

    @JvmField
    val source: Any?

    @JvmField
    val context: BinaryFunction

    constructor(collector: Collector, scope: CoroutineContext) {
        this.type = 1
        this.target = scope
        // Thread state is read once here, so every emit reuses the value taken at construction.
        this.source = ContextStates.threadStateOf(scope)
        this.context = CollectorLambda(collector, null, 9)
    }

    constructor(target: Collector, source: RoomDatabase, context: QueryBlock) {
        this.type = 0
        this.target = target
        this.source = source
        this.context = context
    }

    override fun emit(action: Any?, transform: Resumable): Any? {
        val result: Any? = Unit
        val coroutineSingletons = SuspendState.COROUTINE_SUSPENDED
        when (type) {
            0 -> {
                var flag: AwaitFrame? = null
                if (transform is AwaitFrame) {
                    val label = transform.label
                    // A set sign bit marks a frame handed back on resume; clearing it reuses that
                    // frame, otherwise a new AwaitFrame wraps the caller's continuation.
                    if ((label and Int.MIN_VALUE) != 0) {
                        transform.label = label - Int.MIN_VALUE
                        flag = transform
                    }
                }
                if (flag == null) {
                    flag = AwaitFrame(this, transform)
                }
                var transform1 = flag.result
                val label = flag.label
                val target: Collector
                // Label 0 is the first run, 1 resumes after awaitEvent with its result, and 2
                // resumes after the downstream emit; any other label fails.
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            CoroutineSupport.throwOnFailure(transform1)
                            return result
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    target = flag.collector!!
                    CoroutineSupport.throwOnFailure(transform1)
                } else {
                    CoroutineSupport.throwOnFailure(transform1)
                    target = this.target as Collector
                    val keys = action as Set<*>?
                    val source = this.source as RoomDatabase
                    val context = this.context as QueryBlock
                    // The collector is kept in the frame because a resume at label 1 re-enters
                    // emit and reads it back from there.
                    flag.collector = target
                    flag.label = 1
                    transform1 = Flows.awaitEvent(source, true, false, context, flag)
                    if (transform1 === coroutineSingletons) {
                        return transform1
                    }
                }
                flag.collector = null
                flag.label = 2
                if (target.emit(transform1, flag) !== coroutineSingletons) {
                    return result
                }
                return coroutineSingletons
            }
            else -> {
                val outcome = CoroutineSupport.runWithContext(
                    this.target as CoroutineContext,
                    action,
                    this.source,
                    this.context as CollectorLambda,
                    transform
                )
                // Only the suspended marker is passed up; any other outcome becomes Unit.
                return if (outcome === coroutineSingletons) outcome else result
            }
        }
    }
}
