package unnamed;

import android.view.ScrollFeedbackProvider;
import android.view.View;

/**
 * Library copy: scroll feedback through the platform's ScrollFeedbackProvider (API 35).
 */
public final class ModernScrollDelegate implements ScrollDelegate {
    public final ScrollFeedbackProvider provider;

    public ModernScrollDelegate(View view) {
        this.provider = ScrollFeedbackProvider.createProvider(view);
    }
}
