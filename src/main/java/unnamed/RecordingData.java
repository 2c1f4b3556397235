package unnamed;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Merged name. Built from the views of activity_main: MainActivity's view binding. Built by
 * Importer: a loaded ECG recording (session header, samples in mV, device model and serial).
 */
public final class RecordingData {
    public CoordinatorLayout root;
    public TextView activeTheme;
    public FloatingActionButton fabAuto;
    public FloatingActionButton fabDay;
    public FloatingActionButton fabMode;
    public FloatingActionButton fabNight;

    public RecordingData(CoordinatorLayout root, TextView activeTheme, FloatingActionButton fabAuto,
                         FloatingActionButton fabDay, FloatingActionButton fabMode, FloatingActionButton fabNight) {
        this.root = root;
        this.activeTheme = activeTheme;
        this.fabAuto = fabAuto;
        this.fabDay = fabDay;
        this.fabMode = fabMode;
        this.fabNight = fabNight;
    }

    // Recording role
    public EcgSession session;
    public float[] samples;
    public String deviceSerial;
    public String deviceModel;

    public RecordingData(EcgSession session, float[] samples, String deviceSerial, String deviceModel) {
        this.session = session;
        this.samples = samples;
        this.deviceSerial = deviceSerial;
        this.deviceModel = deviceModel;
    }
}
