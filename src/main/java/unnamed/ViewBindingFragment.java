package unnamed;

import androidx.fragment.app.Fragment;

/** Base of the onboarding pages: inflates the page's layout; {@code binding} holds the page's views while they exist. */
public class ViewBindingFragment extends Fragment {
    public Object binding;

    public ViewBindingFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
