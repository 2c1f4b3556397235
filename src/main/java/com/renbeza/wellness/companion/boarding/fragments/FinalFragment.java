/*
 * Shows a final layout and, one second after its view is created, runs a delayed action with code
 * 12.
 */
package com.renbeza.wellness.companion.boarding.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.renbeza.wellness.companion.R;

import unnamed.DelayedActionRunnable;
import unnamed.ViewBindingFragment;

public class FinalFragment extends ViewBindingFragment {

    public FinalFragment() {
        super(R.layout.onboarding_final);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The main looper runs the runnable on the UI thread, and 1000 is the delay in
        // milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedActionRunnable(12, this), 1000);
    }
}
