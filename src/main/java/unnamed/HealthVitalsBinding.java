/*
 * Holds direct references to the dashboard layout's views, so the fragment and its callbacks reach
 * them without lookups. The constructor only stores what it is given. HealthVitalsListener treats
 * a null binding on the fragment as the view being gone, and then skips every view update except
 * the fragment's own stopRefreshAnimation.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of fragment_health_vitals (the dashboard). */
public final class HealthVitalsBinding {
    /**
     * The layout root. It has the same type as swipeRefresh but is kept in a separate field.
     */
    public final SwipeRefreshLayout rootView;
    public final LinearLayout bpBtn;
    public final LinearLayout deviceContainer;
    public final TextView deviceError;
    /**
     * HealthVitalsListener sets this to the localized unknown text when getWatchInfo fails.
     */
    public final TextView deviceInfo;
    public final LinearLayout deviceNotFound;
    public final ImageView deviceStatus;
    /**
     * After the vitals data item succeeds, HealthVitalsListener sets this to the last-synced text
     * with the current date and time.
     */
    public final TextView deviceSync;
    public final LinearLayout ecgBtn;
    public final LinearLayout hrBtn;
    public final MaterialButton installCta;
    /**
     * The latest-reading texts, one field per vital.
     */
    public final TextView latestBp;
    public final TextView latestEcg;
    public final TextView latestHr;
    public final TextView latestSleep;
    public final TextView latestStress;
    public final TextView latestTemp;
    public final FloatingActionButton refreshFab;
    public final LinearLayout settingsBtn;
    public final LinearLayout sleepBtn;
    public final LinearLayout stressBtn;
    /**
     * HealthVitalsListener switches its spinner off in onComplete, when the sync's calls have
     * finished.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout tempBtn;
    public final TextView welcomeUser;

    /**
     * Each argument is stored as given, with no null checks. Many parameters share a type, so a
     * swapped argument still compiles and only shows up as a wrong view at run time. The order
     * here must match the field meanings exactly.
     */
    public HealthVitalsBinding(SwipeRefreshLayout rootView, LinearLayout bpBtn, LinearLayout deviceContainer,
            TextView deviceError, TextView deviceInfo, LinearLayout deviceNotFound, ImageView deviceStatus,
            TextView deviceSync, LinearLayout ecgBtn, LinearLayout hrBtn, MaterialButton installCta,
            TextView latestBp, TextView latestEcg, TextView latestHr, TextView latestSleep,
            TextView latestStress, TextView latestTemp, FloatingActionButton refreshFab,
            LinearLayout settingsBtn, LinearLayout sleepBtn, LinearLayout stressBtn,
            SwipeRefreshLayout swipeRefresh, LinearLayout tempBtn, TextView welcomeUser) {
        this.rootView = rootView;
        this.bpBtn = bpBtn;
        this.deviceContainer = deviceContainer;
        this.deviceError = deviceError;
        this.deviceInfo = deviceInfo;
        this.deviceNotFound = deviceNotFound;
        this.deviceStatus = deviceStatus;
        this.deviceSync = deviceSync;
        this.ecgBtn = ecgBtn;
        this.hrBtn = hrBtn;
        this.installCta = installCta;
        this.latestBp = latestBp;
        this.latestEcg = latestEcg;
        this.latestHr = latestHr;
        this.latestSleep = latestSleep;
        this.latestStress = latestStress;
        this.latestTemp = latestTemp;
        this.refreshFab = refreshFab;
        this.settingsBtn = settingsBtn;
        this.sleepBtn = sleepBtn;
        this.stressBtn = stressBtn;
        this.swipeRefresh = swipeRefresh;
        this.tempBtn = tempBtn;
        this.welcomeUser = welcomeUser;
    }
}
