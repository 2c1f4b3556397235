/*
 * Picks a scroll delegate by platform level: API 35 and higher wrap the scroll view, and older
 * levels use BoardingViews(28).
 */
package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollHelper {

  public final ScrollDelegate scrollHelper;

  public NestedScrollHelper(NestedScrollView scrollView) {
    if (Build.VERSION.SDK_INT >= 35) {
      scrollHelper = new ModernScrollDelegate(scrollView);
    } else {
      scrollHelper = new BoardingViews(28);
    }
  }
}
