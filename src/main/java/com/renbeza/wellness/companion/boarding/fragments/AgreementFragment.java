/*
 * Shows a screen with two scrollable texts, each paired with a checkbox and an icon, and allows
 * Next only when both boxes are checked. onViewCreated finds every required view and stores them
 * in binding. It then restores each box from the agree_privacy and agree_terms values. Last, it
 * attaches listeners that receive this fragment plus index 0 for the privacy side or 1 for the
 * terms side. If any view is missing, one diagnostic report is made and no listener is attached.
 */
package com.renbeza.wellness.companion.boarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.renbeza.wellness.companion.R;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

import unnamed.AgreeCheckListener;
import unnamed.AgreementScrollListener;
import unnamed.AgreementViews;
import unnamed.DiagnosticLog;
import unnamed.NextClickListener;
import unnamed.PolicyClickListener;
import unnamed.PreferenceStore;
import unnamed.ScrollCheckRunnable;
import unnamed.ViewBindingFragment;
import unnamed.ViewFinder;
import androidx.fragment.app.FragmentActivity;

public class AgreementFragment extends ViewBindingFragment {
    /**
     * Both flags start false with each new instance and are public, like context and activity, so
     * objects given this fragment can read them.
     */
    public boolean privacyScrolled = false;
    public boolean termsScrolled = false;
    /**
     * context and activity stay null until onViewCreated sets them from requireContext and
     * requireActivity.
     */
    public Context context;
    public FragmentActivity activity;
    /**
     * Enables Next at full opacity only when both boxes are checked, and otherwise disables it at
     * half alpha. For example, privacy checked and terms unchecked gives enabled false and alpha
     * 0.5. It casts binding, so onViewCreated must have stored the views first.
     */
    public final void updateButtonState() {
        AgreementViews views = (AgreementViews) binding;
        views.nextButton.setEnabled(views.privacyCheck.isChecked() && views.termsCheck.isChecked());
        views.nextButton.setAlpha(views.privacyCheck.isChecked() && views.termsCheck.isChecked() ? 1f : .5f);
    }

    public AgreementFragment() {
        super(R.layout.onboarding_agreement);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.btnNext;
        // missingId is set to each id just before its lookup, so when a lookup returns null the
        // variable already names that view for the report at the end.
        MaterialButton nextButton = (MaterialButton) ViewFinder.findChildById(view, R.id.btnNext);
        if (nextButton != null) {
            missingId = R.id.cbPrivacy;
            CheckBox privacyCheck = (CheckBox) ViewFinder.findChildById(view, R.id.cbPrivacy);
            if (privacyCheck != null) {
                missingId = R.id.cbTerms;
                CheckBox termsCheck = (CheckBox) ViewFinder.findChildById(view, R.id.cbTerms);
                if (termsCheck != null) {
                    missingId = R.id.divider1;
                    // The divider is only checked for presence and is not kept in the binding.
                    if (ViewFinder.findChildById(view, R.id.divider1) != null) {
                        missingId = R.id.privacyTranslate;
                        ImageView privacyIcon = (ImageView) ViewFinder.findChildById(view, R.id.privacyTranslate);
                        if (privacyIcon != null) {
                            missingId = R.id.scrollPrivacy;
                            ScrollView privacyScroll = (ScrollView) ViewFinder.findChildById(view, R.id.scrollPrivacy);
                            if (privacyScroll != null) {
                                missingId = R.id.scrollTerms;
                                ScrollView termsScroll = (ScrollView) ViewFinder.findChildById(view, R.id.scrollTerms);
                                if (termsScroll != null) {
                                    missingId = R.id.tocTranslate;
                                    ImageView termsIcon = (ImageView) ViewFinder.findChildById(view, R.id.tocTranslate);
                                    if (termsIcon != null) {
                                        AgreementViews views = new AgreementViews(nextButton, privacyCheck, termsCheck,
                                                privacyIcon, privacyScroll, termsScroll, termsIcon);
                                        // Stored before updateButtonState is called below, because
                                        // that method reads the views back through binding.
                                        binding = views;

                                        // requireContext and requireActivity throw
                                        // IllegalStateException when the fragment is not attached,
                                        // rather than returning null.
                                        context = requireContext();

                                        activity = requireActivity();

                                        PreferenceStore store = new PreferenceStore(context);

                                        // This is the language code of the device's default
                                        // locale, such as "en", and both icon listeners receive it
                                        // unchanged.
                                        String code = Locale.getDefault().getLanguage();

                                        String privacyText = context.getString(R.string.privacy_text_long);
                                        String tocText = context.getString(R.string.terms_text_long);

                                        // Index 0 marks the privacy side and 1 the terms side for
                                        // the icons, scroll views, checkboxes and posted runnables
                                        // alike.
                                        views.privacyIcon.setOnClickListener(new PolicyClickListener(this, privacyText, code, 0));

                                        views.termsIcon.setOnClickListener(new PolicyClickListener(this, tocText, code, 1));

                                        // Only the exact stored string "1" counts as agreed; any
                                        // other value, or null, leaves the box unchecked, since
                                        // "1".equals(null) is false.
                                        boolean privacy = "1".equals(store.getString("agree_privacy"));
                                        boolean terms = "1".equals(store.getString("agree_terms"));

                                        views.privacyCheck.setChecked(privacy);
                                        views.termsCheck.setChecked(terms);

                                        // Runs after the boxes are restored so Next starts in the
                                        // matching state; for example, both stored as "1" gives an
                                        // enabled, opaque button.
                                        updateButtonState();

                                        views.privacyScroll.setOnScrollChangeListener(new AgreementScrollListener(this, 0));

                                        views.termsScroll.setOnScrollChangeListener(new AgreementScrollListener(this, 1));

                                        views.privacyCheck.setOnClickListener(new AgreeCheckListener(this, 0));

                                        views.termsCheck.setOnClickListener(new AgreeCheckListener(this, 1));

                                        // Next gets index 0 and the same store that supplied the
                                        // saved agreement values.
                                        views.nextButton.setOnClickListener(new NextClickListener(this, 0, store));

                                        // post queues both runnables on the UI thread, so they run
                                        // after this method returns instead of inline.
                                        views.privacyScroll.post(new ScrollCheckRunnable(this,0));

                                        views.termsScroll.post(new ScrollCheckRunnable(this,1));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; getResourceName turns the numeric id into its resource
        // name for the message.
        DiagnosticLog.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
