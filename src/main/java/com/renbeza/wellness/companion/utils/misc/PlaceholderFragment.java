/*
 * Builds a centered "under development" screen entirely in code, with no layout resource. The
 * fragment stacks a 150 dp image and a bold caption in a full-size vertical layout, and sizes
 * everything in dp converted to pixels for the current screen.
 */
package com.renbeza.wellness.companion.utils.misc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbeza.wellness.companion.R;

import unnamed.FragmentBase;

public class PlaceholderFragment extends FragmentBase {
    /**
     * Multiplies by the display density and rounds to the nearest pixel, e.g. 24 dp at density
     * 2.75 gives 66 px; requireContext throws if the fragment is not attached.
     */
    public final int dpToPx(final int dp) {
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final var context = requireContext();

        final var root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // The 24 dp inset on all four sides keeps the image and caption away from the screen
        // edges.
        root.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));

        final var image = new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(150), dpToPx(150)));
        image.setImageResource(R.drawable.under_development);
        image.setContentDescription(null);
        // With no content description and accessibility turned off, screen readers skip the image
        // and announce only the caption below it.
        image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        final var textView = new TextView(context);
        final var params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The 16 dp top margin puts a gap between the caption and the image above it.
        params.topMargin = dpToPx(16);
        textView.setLayoutParams(params);
        textView.setText(R.string.under_development);
        textView.setGravity(Gravity.CENTER);
        // The size is read as scaled pixels, so the caption follows the user's font-size setting.
        textView.setTextSize(18f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        root.addView(image);
        root.addView(textView);

        return root;
    }
}
