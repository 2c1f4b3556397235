/*
 * Runs an array of StepKind values as a suspendable coroutine body, taking each step in order with
 * a running count. Ordinal 0 only advances the count, ordinal 1 calls StateRunner.enterStep and
 * ordinal 2 calls StateRunner.exitStep. invoke makes a fresh copy through create and starts
 * runStates on it. When a step call suspends, the locals are stored in fields and label is set to
 * 1 or 2, so the next runStates call restores them and carries on with the following step.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A continuation that runs the given steps in order, suspending on the steps that need it.
 */
class StateArrayContinuation(
    @JvmField val parts: Array<StepKind>,
    @JvmField val seed: StateRunner,
    @JvmField val action: StepAction,
    context: Resumable
) : LambdaFrame(2, context), TwoArgFunction {
    // state values for this very continuation
    @JvmField
    var states: Array<StepKind>? = null

    @JvmField
    var subject: StateRunner? = null

    @JvmField
    var stateMachine: StepAction? = null

    /**
     * index, stepIndex and stateCount are written just before each step call, so a later runStates
     * can resume with them.
     */
    @JvmField
    var index = 0

    @JvmField
    var stepIndex = 0

    @JvmField
    var stateCount = 0

    @JvmField
    var label = 0

    /**
     * invoke always runs a fresh copy made by create, so this instance's saved fields are left
     * untouched.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = create(p2 as Resumable, scope) as StateArrayContinuation
        return continuation.runStates(Unit)
    }

    override fun create(completion: Resumable, value: Any?): Resumable {
        return StateArrayContinuation(parts, seed, action, completion)
    }

    /**
     * A helper function to run [parts] in order.
     */
    override fun runStates(result: Any?): Any? {
        val state = this.label
        val stateCount: Int
        var acc: Int
        var subject: StateRunner?
        var parts: Array<StepKind>?
        var action: StepAction?
        var stepIndex: Int

        // restore local variables
        if (state != 0) {
            // Only labels 1 and 2 are set by a suspending step; any other nonzero label means a
            // resume without a prior start.
            if (state != 1 && state != 2) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            stateCount = this.stateCount
            val savedIndex = this.stepIndex
            acc = this.index
            action = stateMachine
            subject = this.subject
            parts = states
            CoroutineSupport.throwOnFailure(result)
            // Resuming continues with the step after the one that suspended, and acc was saved
            // already advanced.
            stepIndex = savedIndex + 1
        } else {
            CoroutineSupport.throwOnFailure(result)
            parts = this.parts
            stateCount = parts.size
            stepIndex = 0
            subject = seed
            action = this.action
            acc = 0
        }

        while (stepIndex < stateCount) {
            val step = parts!![stepIndex]
            // acc counts the steps before this one, so for parts with ordinals [0, 1, 2],
            // enterStep receives 1 and exitStep receives 2.
            val next = acc + 1
            val ordinal = step.ordinal
            if (ordinal != 0) {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        // Ordinals above 2 are rejected.
                        throw UnreachableException()
                    }
                    // save local variables
                    states = parts
                    this.subject = subject
                    stateMachine = action
                    index = next
                    this.stepIndex = stepIndex
                    this.stateCount = stateCount
                    label = 2
                    if (StateRunner.exitStep(subject, action, acc, this) === suspended) {
                        return suspended
                    }
                } else {
                    // save local variables
                    states = parts
                    this.subject = subject
                    stateMachine = action
                    index = next
                    this.stepIndex = stepIndex
                    this.stateCount = stateCount
                    label = 1
                    if (StateRunner.enterStep(subject, action, acc, this) === suspended) {
                        return suspended
                    }
                }
            }
            acc = next
            stepIndex++
        }

        return Unit
    }
}
