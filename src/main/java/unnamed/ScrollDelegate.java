package unnamed;

/**
 * Library copy: scroll feedback of a scrolling view (ScrollFeedbackProviderCompat's impl).
 */
public interface ScrollDelegate {
}
