/*
 * Handles button clicks from three dialogs, choosing the branch by kind. Kinds 0 and 1 read four
 * radio groups and a checkbox from a report options dialog, pack the choices into a five-int array
 * and pass it to openReportPreview. Kind 1 also saves the choices to the activity's preferences.
 * Kind 2 stores flags, checkbox state and a timestamp on a FragmentHolder. It then either
 * generates a random backup key and shows it in a new dialog, or checks a typed key and its repeat
 * before handing off to keyCallback.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

import java.security.SecureRandom;

/**
 * The fields are untyped slots whose meaning depends on kind, so each cast in onClick must match
 * the constructor that filled them.
 */
public final class ClickHandler implements DialogInterface.OnClickListener {

    public final Object target;

    /**
     * 0 opens the preview, 1 saves and then opens the preview, and any other value takes the
     * default branch; the FragmentHolder constructor always sets 2.
     */
    public final int kind;

    /**
     * Holds the show-name radio group for kinds 0 and 1, or the ConditionFlags copied onto the
     * FragmentHolder for kind 2.
     */
    public final Object first;

    /**
     * Holds a radio group for kinds 0 and 1, or for kind 2 the RadioButton that selects a
     * generated key instead of a typed one.
     */
    public final View second;

    /**
     * Holds a radio group for kinds 0 and 1, or for kind 2 the EditText with the typed key.
     */
    public final View third;

    public final CheckBox checkBox;

    /**
     * Holds the smoothing radio group for kinds 0 and 1, or for kind 2 the EditText with the
     * repeated key.
     */
    public final View fourth;


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // Only the kind 1 branch uses this.
        int level;
        switch (this.kind) {
            case 0:
                EcgDetailActivity activity = (EcgDetailActivity) this.target;

                RadioGroup group = (RadioGroup) this.first;

                RadioGroup group2 = (RadioGroup) this.second;

                RadioGroup group3 = (RadioGroup) this.third;

                RadioGroup group4 = (RadioGroup) this.fourth;

                // The layout is: index 0 is 0 when optShowName is checked, index 1 is 0 when
                // optSimple is, index 2 is 0 when optPortrait is, index 3 is 1 when markers are
                // ticked, and index 4 is the smoothing level. With nothing checked,
                // getCheckedRadioButtonId returns -1, so indices 0 to 2 become 1 and index 4
                // becomes 0.
                int[] result = {

                        group.getCheckedRadioButtonId() == R.id.optShowName ? 0 : 1,

                        group2.getCheckedRadioButtonId() == R.id.optSimple ? 0 : 1,

                        group3.getCheckedRadioButtonId() == R.id.optPortrait ? 0 : 1,

                        checkBox.isChecked() ? 1 : 0,

                        group4.getCheckedRadioButtonId() == R.id.optSmoothLight ? 1
                                : group4.getCheckedRadioButtonId() == R.id.optSmoothMed ? 2 : 0

                };
                activity.openReportPreview(result);
                break;
            case 1:
                EcgDetailActivity activity2 = (EcgDetailActivity) this.target;

                RadioGroup group5 = (RadioGroup) this.first;

                RadioGroup group6 = (RadioGroup) this.second;

                RadioGroup group7 = (RadioGroup) this.third;

                RadioGroup group8 = (RadioGroup) this.fourth;

                // These are the same selections as kind 0, but they are kept as booleans so they
                // can be saved before being encoded.
                boolean showName = group5.getCheckedRadioButtonId() == R.id.optShowName;

                boolean aiHighlight = group6.getCheckedRadioButtonId() == R.id.optAi;

                boolean portrait = group7.getCheckedRadioButtonId() == R.id.optPortrait;

                boolean showMarkers = checkBox.isChecked();

                level = group8.getCheckedRadioButtonId() == R.id.optSmoothLight ? 1
                        : group8.getCheckedRadioButtonId() == R.id.optSmoothMed ? 2 : 0;

                // The choices are saved under fixed keys before the preview opens, and the
                // smoothing level goes through the preferences editor directly because only
                // booleans are written through profilePrefs here.
                activity2.profilePrefs.putBoolean("report_show_name", showName);
                activity2.profilePrefs.putBoolean("report_ai_highlight", aiHighlight);
                activity2.profilePrefs.putBoolean("report_portrait", portrait);
                activity2.profilePrefs.putBoolean("report_markers", showMarkers);
                activity2.profilePrefs.preferences.edit().putInt("report_chart_smooth_level", level).apply();

                // This uses the same five-slot layout as kind 0, but index 1 is 1 when AI
                // highlighting is chosen. For example, show name, AI, landscape, no markers and
                // medium smoothing give {0, 1, 1, 0, 2}.
                int[] result2 = {

                        !showName ? 1 : 0,
                        aiHighlight ? 1 : 0,
                        !portrait ? 1 : 0,

                        showMarkers ? 1 : 0,

                        level

                };
                activity2.openReportPreview(result2);
                break;
            default:
                // Kind 2: the target is the FragmentHolder that owns the backup setup.
                FragmentHolder fragmentHolder = (FragmentHolder) this.target;
                fragmentHolder.flags = (ConditionFlags) this.first;
                fragmentHolder.checkBoxChecked = checkBox.isChecked();
                // The time of this click is kept and later passed to keyCallback on the typed-key
                // path.
                fragmentHolder.timestamp = DataUtils.nowMillis();
                // When the RadioButton is checked, a key is generated instead of being read from
                // the text fields.
                if (((RadioButton) second).isChecked()) {
                    // 32 random bytes give a 256-bit key.
                    byte[] bytes = new byte[32];
                    new SecureRandom().nextBytes(bytes);
                    // The 32 random bytes become a single 43-character line.
                    fragmentHolder.backupKey = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    androidx.fragment.app.Fragment fragmentBase = fragmentHolder.fragment;
                    // If the fragment is no longer added, the generated key stays stored but no
                    // dialog is shown.
                    if (fragmentBase.isAdded()) {
                        // The same padding goes on the left, top and right, with none at the
                        // bottom.
                        int px = fragmentHolder.toPx(20);
                        LinearLayout linearLayout = new LinearLayout(fragmentBase.requireContext());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setPadding(px, px, px, 0);
                        TextView textView = new TextView(fragmentBase.requireContext());
                        textView.setText(R.string.backup_write_key_warning);
                        linearLayout.addView(textView);
                        TextView textView2 = new TextView(fragmentBase.requireContext());
                        // The key view spans the dialog width, with margins above and below that
                        // separate it from the warning.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = fragmentHolder.toPx(12);
                        layoutParams.bottomMargin = fragmentHolder.toPx(12);
                        textView2.setLayoutParams(layoutParams);
                        textView2.setText(fragmentHolder.backupKey);
                        // The key text is selectable and long-clickable so the user can copy it
                        // out by hand.
                        textView2.setTextIsSelectable(true);
                        textView2.setLongClickable(true);
                        textView2.setPadding(fragmentHolder.toPx(12), fragmentHolder.toPx(12), fragmentHolder.toPx(12), fragmentHolder.toPx(12));
                        textView2.setBackgroundResource(R.drawable.underline);
                        linearLayout.addView(textView2);
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragmentBase.requireContext());
                        AlertParams alertParams = alertDialogBuilder.params;
                        alertParams.view = linearLayout;
                        alertDialogBuilder.setTitle(R.string.backup_key_title);

                        // The cancel and confirm buttons share the FragmentHolder and differ only
                        // in the kind number passed to KeyDialogListener.
                        KeyDialogListener cancelListener = new KeyDialogListener(fragmentHolder, 4);
                        alertDialogBuilder.setNegativeButton(R.string.common_cancel, cancelListener);
                        // The neutral copy button gets its label straight on the params with no
                        // listener set here; KeyDialogShowListener gets the dialog and is attached
                        // before show.
                        alertParams.neutralText = alertParams.context.getText(R.string.backup_copy_key);
                        alertParams.neutralListener = null;
                        alertDialogBuilder.setPositiveButton(R.string.backup_key_written_down, new KeyDialogListener(fragmentHolder, 5));
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setOnShowListener(new KeyDialogShowListener(fragmentHolder, alertDialog));
                        alertDialog.show();
                        return;
                    }
                    return;
                }
                Editable text = ((EditText) third).getText();
                // A null Editable counts as an empty string, and both entries are trimmed so
                // surrounding spaces don't affect the strength or match checks.
                String key = text == null ? "" : ((EditText) third).getText().toString().trim();
                Editable text2 = ((EditText) fourth).getText();
                String repeatedKey = text2 == null ? "" : ((EditText) fourth).getText().toString().trim();
                // A key needs at least 12 characters from at least three character classes
                boolean strong = false;
                // A key shorter than 12 characters stays weak without being scanned.
                if (key != null && key.length() >= 12) {
                    boolean hasUpper = false;
                    boolean hasLower = false;
                    boolean hasDigit = false;
                    boolean hasOther = false;
                    // Each character counts toward the first class it matches, so spaces and
                    // letters that have no case count as "other". For example, "correcthorse42"
                    // has two classes and is rejected, while "Correcthorse42" has three and
                    // passes.
                    for (int index = 0; index < key.length(); index++) {
                        char ch = key.charAt(index);
                        if (Character.isUpperCase(ch)) {
                            hasUpper = true;
                        } else if (Character.isLowerCase(ch)) {
                            hasLower = true;
                        } else if (Character.isDigit(ch)) {
                            hasDigit = true;
                        } else {
                            hasOther = true;
                        }
                    }
                    int classes = hasUpper ? 1 : 0;
                    if (hasLower) {
                        classes++;
                    }
                    if (hasDigit) {
                        classes++;
                    }
                    if (hasOther) {
                        classes++;
                    }
                    strong = classes >= 3;
                }
                // Strength is checked before the match, so a weak key reports weakness even when
                // the repeat also differs.
                if (!strong) {
                    fragmentHolder.showError(fragmentHolder.getStringRes(R.string.backup_weak_key));
                    return;
                } else if (!key.equals(repeatedKey)) {
                    fragmentHolder.showError(fragmentHolder.getStringRes(R.string.backup_keys_do_not_match));
                    return;
                } else {
                    // The accepted key is stored before the callback, which receives the timestamp
                    // taken at this click.
                    fragmentHolder.backupKey = key;
                    fragmentHolder.keyCallback.onKeyReady(fragmentHolder.timestamp);
                    return;
                }
        }
    }

    /**
     * Used for kinds 0 and 1; the caller supplies the kind, and the groups fill the slots in
     * argument order.
     */
    public ClickHandler(EcgDetailActivity activity, RadioGroup group, RadioGroup group2, RadioGroup group3, CheckBox checkBox, RadioGroup group4, int i) {

        this.kind = i;
        this.target = activity;
        this.first = group;
        this.second = group2;
        this.third = group3;
        this.checkBox = checkBox;
        this.fourth = group4;
    }

    /**
     * Fixes kind 2 and fills the slots as flags, RadioButton, key field and repeat field.
     */
    public ClickHandler(FragmentHolder fragmentHolder, ConditionFlags conditionFlags, CheckBox checkBox, RadioButton radioButton, EditText editText, EditText editText2) {
        this.kind = 2;
        this.target = fragmentHolder;
        this.first = conditionFlags;
        this.checkBox = checkBox;
        this.second = radioButton;
        this.third = editText;
        this.fourth = editText2;
    }
}
