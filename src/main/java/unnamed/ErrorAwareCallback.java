/*
 * Completes a task from a result bundle: an error.code of 0 gives a null result, and any other
 * value fails the task with ApiError.
 */
package unnamed;

import android.os.Bundle;

public final class ErrorAwareCallback extends BundleResultCallback {
  @Override
  public final void onBundleResult(Bundle data) {
    super.onBundleResult(data);

    // A missing key reads as -2, so an absent code counts as a failure.
    int errorCode = data.getInt("error.code", -2);
    SettableTaskSource completionSource = this.completion;

    if (errorCode != 0) {
      completionSource.setException(new ApiError(errorCode, 1));
    } else {
      completionSource.setResult(null);
    }
  }

  public ErrorAwareCallback(ServiceClient client, ServiceLogger context, SettableTaskSource completion) {
    super(client, context, completion);
  }
}
