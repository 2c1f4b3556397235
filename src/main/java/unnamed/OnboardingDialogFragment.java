/*
 * Shows a full-screen, non-cancellable ECG onboarding dialog with expandable info sections,
 * numbered steps, link buttons and a consent checkbox that gates the continue button. onCreateView
 * builds all of it: it fades the view in, wires headers through ExpandableClickListener and
 * buttons through OnboardingClickListener by code, and rewrites the step texts with their numbers.
 * The video and view references are released in onDestroyView, and playback pauses in onStop. On
 * dismissal, the onDismissAction supplied by the owner runs unless dismissedByAction is true.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.renbeza.wellness.companion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public class OnboardingDialogFragment extends DialogFragment {

    public VideoView guideVideo;
    public boolean isVideoReady = false;
    public boolean isGuideShown = false;
    public PreferenceStore prefs;
    public View contentView;
    public ViewGroup scrollRoot;
    public ImageView previewImage;

    public boolean dismissedByAction = false;

    public EcgOnboardingAction onContinueAction;
    public EcgOnboardingAction onDismissAction;

    /**
     * Replaces the first character of the string resource with the step number, so number 3 and
     * the text "#. Stay still" give "3. Stay still". An empty string is set unchanged, because
     * substring(1) would throw on it.
     */
    public final void bindOnboardingStep(int viewId, int stringResId, int number, View root) {
        TextView tv = root.findViewById(viewId);
        String raw = getString(stringResId);

        if (!raw.isEmpty()) {
            tv.setText(number + raw.substring(1));

        } else {
            tv.setText(raw);
        }
    }

    /**
     * Only the header gets a click listener; the content view, arrow and root are handed to
     * ExpandableClickListener rather than changed here.
     */
    public final void bindExpandableItem(int headerId, int contentId, int arrowId, View root) {
        View header = root.findViewById(headerId);
        View content = root.findViewById(contentId);
        ImageView arrow = root.findViewById(arrowId);

        header.setOnClickListener(new ExpandableClickListener(this, content, arrow, headerId, root));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cancelling is turned off, including touches outside the dialog, so the dialog closes
        // only through its own controls; key events go to DialogKeyListener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Renbeza_FullScreenDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ecg_onboarding, container, false);
        // A new PreferenceStore is made each time the view is created; requireContext throws if
        // the fragment is not attached.
        prefs = new PreferenceStore(requireContext());

        // The view starts fully transparent and fades in over 180 ms.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(180).start();

        scrollRoot = (ViewGroup) view.findViewById(R.id.how_root_scroll);
        guideVideo = view.findViewById(R.id.dev_health_platform_guide_video);
        // Bind expandable items
        bindExpandableItem(R.id.item_record_header, R.id.item_record_content, R.id.item_record_arrow, view);
        bindExpandableItem(R.id.item_results_header, R.id.item_results_content, R.id.item_results_arrow, view);
        bindExpandableItem(R.id.item_xai_header, R.id.item_xai_content, R.id.item_xai_arrow, view);
        bindExpandableItem(R.id.item_quality_header, R.id.item_quality_content, R.id.item_quality_arrow, view);
        bindExpandableItem(R.id.item_refs_header, R.id.item_refs_content, R.id.item_refs_arrow, view);

        // OnboardingClickListener picks its action by code: 2 to 4 for the three link buttons, 0
        // for the optional back button, and 1 for continue.
        view.findViewById(R.id.btn_open_link_1).setOnClickListener(new OnboardingClickListener(this, 2));
        view.findViewById(R.id.btn_open_link_2).setOnClickListener(new OnboardingClickListener(this, 3));
        view.findViewById(R.id.btn_open_link_3).setOnClickListener(new OnboardingClickListener(this, 4));

        View fab = view.findViewById(R.id.fab_back);
        if (fab != null) fab.setOnClickListener(new OnboardingClickListener(this, 0));

        MaterialCheckBox cb = view.findViewById(R.id.cb_understand_ecg);
        MaterialButton btn = view.findViewById(R.id.btn_continue_ecg);
        // The continue button starts in step with the checkbox, and AgreeCheckedListener, with
        // code 2, receives the button so later checks can change it.
        btn.setEnabled(cb.isChecked());
        cb.setOnCheckedChangeListener(new AgreeCheckedListener(2, btn));
        btn.setOnClickListener(new OnboardingClickListener(this, 1));

        view.findViewById(R.id.dev_mode_needed).setVisibility(View.GONE);

        // Steps are numbered 1 to 6 on screen, even though the resource names count from 2.
        bindOnboardingStep(R.id.step_open_ecg, R.string.onboarding_step_2_open_ecg, 1, view);
        bindOnboardingStep(R.id.step_support_arm, R.string.onboarding_step_3_support_arm, 2, view);
        bindOnboardingStep(R.id.step_stay_still, R.string.onboarding_step_4_stay_still, 3, view);
        bindOnboardingStep(R.id.step_timeout_tip, R.string.onboarding_step_5_timeout_tip, 4, view);
        bindOnboardingStep(R.id.step_phone_analysis, R.string.onboarding_step_6_phone_analysis, 5, view);
        bindOnboardingStep(R.id.step_share_results, R.string.onboarding_step_7_share_results, 6, view);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // This is done in onStart because the dialog window exists by then; it stretches the
            // window to fill the screen in both directions.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }

    @Override
    public final void onDestroyView() {
        if (guideVideo != null) {
            // Failures while stopping playback are ignored, so teardown always goes on to clear
            // the references below.
            try {
                guideVideo.stopPlayback();
            } catch (Exception ignored) {
            }
        }

        // Clearing these keeps no destroyed views alive and resets the video flags for a recreated
        // view.
        scrollRoot = null;
        contentView = null;
        previewImage = null;
        guideVideo = null;
        isVideoReady = false;
        isGuideShown = false;

        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        // Pauses the guide video while the dialog is stopped; the null check covers a view that
        // has already been destroyed.
        if (guideVideo != null) guideVideo.pause();
        super.onStop();
    }

    public final void openLink(String url) {
        try {
            // Any failure, such as having no app that can open the link, is silently ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent, null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs after the base dismissal. With EcgOnboardingAction code 0, this re-checks the
        // onboarding flag and may leave the ECG screen.
        if (!dismissedByAction && onDismissAction != null) {
            onDismissAction.run();
        }
    }
}
