package unnamed;

public interface OnResultListener {

  void onResult(WorkGenerationalId change, boolean success);
}
