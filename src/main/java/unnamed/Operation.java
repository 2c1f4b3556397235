package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Library copy: a special-effects operation of androidx.fragment (SpecialEffectsController
 * .Operation): the fragment it moves and the child index its view goes back to.
 */
public class Operation {
    public Fragment fragment;
    public int index;
}
