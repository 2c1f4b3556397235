/*
 * Callback told of executed work by id and whether it needs rescheduling.
 */
package unnamed;

public interface OnResultListener {

  void onExecuted(WorkGenerationalId change, boolean needsReschedule);
}
