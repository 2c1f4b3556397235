package unnamed;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;

import java.io.File;
import java.io.FileOutputStream;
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

    public FragmentHolder(Fragment fragment, CodedWriter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Settings' "back up": a dialog for the sections (main profile and other profiles in
     * {@link #flags}, ECG recordings in the check box) and the key, generated or typed twice
     * (ClickHandler kind 2). Once the key is confirmed the backup is written to Downloads.
     */
    public final void startBackup() {
        Context context = fragment.requireContext();
        ConditionFlags sections = new ConditionFlags();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(toPx(20), toPx(12), toPx(20), 0);
        CheckBox mainProfile = addCheckBox(layout, R.string.backup_section_main_profile);
        mainProfile.setOnCheckedChangeListener((button, checked) -> sections.enabled = checked);
        CheckBox profiles = addCheckBox(layout, R.string.backup_section_profiles);
        profiles.setOnCheckedChangeListener((button, checked) -> sections.isActive = checked);
        CheckBox ecg = addCheckBox(layout, R.string.backup_section_ecg);
        mainProfile.setChecked(true);
        profiles.setChecked(true);
        ecg.setChecked(true);
        RadioGroup keyChoice = new RadioGroup(context);
        RadioButton generated = new RadioButton(context);
        generated.setText(R.string.backup_key_generate);
        keyChoice.addView(generated);
        RadioButton typed = new RadioButton(context);
        typed.setText(R.string.backup_key_own);
        keyChoice.addView(typed);
        generated.setChecked(true);
        layout.addView(keyChoice);
        EditText key = addKeyField(layout, R.string.backup_key_hint);
        EditText repeat = addKeyField(layout, R.string.backup_key_repeat_hint);
        keyCallback = this::writeBackup;
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.params.view = layout;
        builder.setTitle(R.string.backup_title);
        builder.setPositiveButton(R.string.backup_create, new ClickHandler(this, sections, ecg, generated, key, repeat));
        builder.setNegativeButton(R.string.common_cancel, null);
        dialog = builder.show();
    }

    private CheckBox addCheckBox(LinearLayout layout, int textRes) {
        CheckBox box = new CheckBox(layout.getContext());
        box.setText(textRes);
        layout.addView(box);
        return box;
    }

    private EditText addKeyField(LinearLayout layout, int hintRes) {
        EditText field = new EditText(layout.getContext());
        field.setHint(hintRes);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(field);
        return field;
    }

    /** Writes the backup with the confirmed key on the executor and tells the user where it went. */
    public final void writeBackup(long timestamp) {
        Context context = fragment.requireContext().getApplicationContext();
        String key = backupKey;
        ConditionFlags sections = flags;
        boolean ecg = checkBoxChecked;
        String name = "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timestamp)) + ".bak";
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            String message;
            try (OutputStream out = openDownload(context, name)) {
                BackupUtils.createBackup(context, BackupUtils.getDatabase(context), new PreferenceStore(context), out, key,
                        sections.enabled, sections.isActive, ecg);
                message = context.getString(R.string.backup_saved, name);
            } catch (Exception e) {
                message = context.getString(R.string.backup_failed, String.valueOf(e.getMessage()));
            }
            String shown = message;
            main.post(() -> showError(shown));
        });
    }

    /** A new file in Downloads/ExampleCardioApp/Backup (MediaStore from API 29, the app's own Downloads before). */
    private static OutputStream openDownload(Context context, String name) throws java.io.IOException {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("_display_name", name);
            values.put("mime_type", "application/octet-stream");
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/ExampleCardioApp/Backup/");
            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new java.io.IOException("MediaStore insert failed");
            }
            return context.getContentResolver().openOutputStream(uri, "w");
        }
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ExampleCardioApp/Backup");
        dir.mkdirs();
        return new FileOutputStream(new File(dir, name));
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
