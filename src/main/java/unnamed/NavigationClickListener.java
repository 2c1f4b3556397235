package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.boarding.fragments.ProfileFragment;

/**
 * Click listeners, picked by code. Onboarding: 2 welcome -> beta agreement, 1 beta -> disclaimer,
 * 4 disclaimer -> privacy and terms, 9 profile page's date of birth (date picker). 7: the profile
 * list's add button opens the profile editor empty. 6: the report preview's colour legend.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int code;
    public final Object target;

    public NavigationClickListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 2:
                advance((Fragment) target, 2, R.id.action_boarding_to_beta);
                break;
            case 1:
                advance((Fragment) target, 3, R.id.action_beta_to_disclaimer);
                break;
            case 4:
                advance((Fragment) target, 4, R.id.action_disclaimer_to_agreement);
                break;
            case 6:
                showLegend((Context) target);
                break;
            case 7:
                NavHostFragment.findNavController((Fragment) target).navigate(R.id.action_manageProfiles_to_profileUpsert);
                break;
            case 9: {
                ProfileFragment fragment = (ProfileFragment) target;
                ProfileViews views = (ProfileViews) fragment.binding;
                BackupUtils.showDobPicker(fragment.requireContext(), views.dob.getText().toString(),
                        new ItemActionListener(9, fragment));
                break;
            }
        }
    }

    /** 6: the report preview's info button explains the AI colours of the trace. */
    public static void showLegend(Context context) {
        int[] colors = {R.color.ecg_wave_green, R.color.ecg_wave_yellow, R.color.ecg_wave_red, R.color.ecg_wave_orange};
        int[] texts = {R.string.xai_legend_green_short, R.string.xai_legend_yellow_short,
                R.string.xai_legend_red_short, R.string.xai_legend_orange_short};
        SpannableStringBuilder legend = new SpannableStringBuilder();
        for (int i = 0; i < colors.length; i++) {
            int start = legend.length();
            legend.append("\u25A0 ").append(context.getString(texts[i])).append(i < colors.length - 1 ? "\n" : "");
            legend.setSpan(new ForegroundColorSpan(context.getColor(colors[i])), start, start + 1, 0);
        }
        new AlertDialog.Builder(context).setTitle(R.string.xai_legend_title)
                .setMessage(legend).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Stores the onboarding stage about to be shown in "app_stage" (so that a restart resumes there)
     * and opens its page.
     */
    public static void advance(Fragment fragment, int stage, int actionId) {
        new PreferenceStore(fragment.requireContext()).putValue("app_stage", SyntheticHelpers.name(stage));
        NavHostFragment.findNavController(fragment).navigate(actionId);
    }
}
