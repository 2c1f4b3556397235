package unnamed;

public interface OnResultListener {

  void onResult(Change change, boolean success);
}
