package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Play Console ids of the support products: the monthly subscription and the one-time payment.
 */
public final class ProductIds {
    public static final List<String> SUBSCRIPTIONS = Collections.unmodifiableList(Arrays.asList("support_monthly"));
    public static final List<String> IN_APP = Collections.unmodifiableList(Arrays.asList("support_one_time"));

    private ProductIds() {
    }
}
