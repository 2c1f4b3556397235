package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backup controller of the settings screen: its fragment, the work executor, the backup key and
 * options chosen in the key dialog (ClickHandler kind 2), and for an import the restore options and
 * progress listener (DispatchRunnable kind 2).
 */
public final class FragmentHolder {

    /** Told when the key of a new backup is ready, with the time the key dialog was confirmed. */
    public interface KeyCallback {
        void onKeyReady(long timestamp);
    }

    public final Fragment fragment;
    public final CodedWriter callback;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ConditionFlags flags;
    public boolean checkBoxChecked;
    public long timestamp;
    public String backupKey;
    public KeyCallback keyCallback;
    public RestoreMode mode;
    public ItemActionListener progress;
    public Dialog dialog;

    public final ActivityResultLauncher<String> createDocument;

    public FragmentHolder(Fragment fragment, CodedWriter callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.createDocument = fragment.registerForActivityResult(new ActivityResultContracts.CreateDocument(), callback::onActivityResult);
    }

    /**
     * Settings' "back up": a dialog for the sections (main profile and other profiles in
     * {@link #flags}, ECG recordings in the check box) and the key, generated or typed twice
     * (ClickHandler kind 2). Once the key is confirmed the user picks the file the backup is written to.
     */
    public final void startBackup() {
        Context context = fragment.requireContext();
        ConditionFlags sections = new ConditionFlags();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(toPx(20), toPx(12), toPx(20), 0);
        CheckBox mainProfile = addCheckBox(layout, R.string.backup_section_main_profile, true);
        CheckBox profiles = addCheckBox(layout, R.string.backup_section_profiles, true);
        CheckBox ecg = addCheckBox(layout, R.string.backup_section_ecg, true);
        sections.enabled = true;
        sections.isActive = true;
        mainProfile.setOnCheckedChangeListener((button, checked) -> sections.enabled = checked);
        profiles.setOnCheckedChangeListener((button, checked) -> sections.isActive = checked);
        RadioButton generated = (RadioButton) addChoice(layout, R.string.backup_key_generate, R.string.backup_key_own).getChildAt(0);
        EditText key = addKeyField(layout, R.string.backup_key_hint);
        EditText repeat = addKeyField(layout, R.string.backup_key_repeat_hint);
        keyCallback = this::chooseBackupFile;
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.params.view = layout;
        builder.setTitle(R.string.backup_title);
        builder.setPositiveButton(R.string.backup_create, new ClickHandler(this, sections, ecg, generated, key, repeat));
        builder.setNegativeButton(R.string.common_cancel, null);
        dialog = builder.show();
    }

    /** A check box of the backup and restore dialogs: checked and enabled, or neither (a section the backup lacks). */
    public static CheckBox addCheckBox(LinearLayout layout, int textRes, boolean enabled) {
        CheckBox box = new CheckBox(layout.getContext());
        box.setText(textRes);
        box.setChecked(enabled);
        box.setEnabled(enabled);
        layout.addView(box);
        return box;
    }

    /** Two radio buttons of the backup and restore dialogs, the first chosen. */
    public static RadioGroup addChoice(LinearLayout layout, int firstRes, int secondRes) {
        RadioGroup group = new RadioGroup(layout.getContext());
        for (int textRes : new int[]{firstRes, secondRes}) {
            RadioButton button = new RadioButton(layout.getContext());
            button.setText(textRes);
            group.addView(button);
        }
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        layout.addView(group);
        return group;
    }

    private EditText addKeyField(LinearLayout layout, int hintRes) {
        EditText field = new EditText(layout.getContext());
        field.setHint(hintRes);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(field);
        return field;
    }

    /** The key is confirmed: the user picks where the backup file goes (the callback writes it there). */
    public final void chooseBackupFile(long timestamp) {
        createDocument.launch("backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timestamp)) + ".bak");
    }

    /** Writes the backup with the confirmed key and sections to uri on the executor, and says how it went. */
    public final void writeBackup(Uri uri) {
        Context context = fragment.requireContext().getApplicationContext();
        String key = backupKey;
        ConditionFlags sections = flags;
        boolean ecg = checkBoxChecked;
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            String message;
            try (OutputStream out = context.getContentResolver().openOutputStream(uri, "w")) {
                BackupUtils.createBackup(context, BackupUtils.getDatabase(context), new PreferenceStore(context), out, key,
                        sections.enabled, sections.isActive, ecg);
                message = context.getString(R.string.backup_saved);
            } catch (Exception e) {
                message = context.getString(R.string.backup_failed, String.valueOf(e.getMessage()));
            }
            String shown = message;
            main.post(() -> showError(shown));
        });
    }

    /** Closes what this controller shows; queued work still ends on its own. */
    public final void cancel() {
        prepare();
    }

    /** Closes the dialog this controller shows, if any. */
    public final void prepare() {
        Dialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    public final int toPx(int dp) {
        return Math.round(dp * fragment.requireContext().getResources().getDisplayMetrics().density);
    }

    public final void showError(String message) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public final String getStringRes(int resId) {
        return fragment.requireContext().getString(resId);
    }
}
