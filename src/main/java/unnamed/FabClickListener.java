package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.MainActivity;

/**
 * Theme menu of the main screen: 3 = the menu button (fabAuto) opens or closes the menu; 0 (fabMode)
 * follows the system, 1 (fabDay) light, 2 (fabNight) dark.
 */
public final class FabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public FabClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.applyTheme("system");
                break;
            case 1:
                activity.applyTheme("light");
                break;
            case 2:
                activity.applyTheme("dark");
                break;
            case 3:
                if (activity.fabMenuOpen) {
                    activity.hideFabMenu();
                } else {
                    showMenu();
                }
                break;
        }
    }

    /** Slides the three theme buttons up above the menu button and shows the active theme. */
    public final void showMenu() {
        MainActivity a = activity;
        a.fabMenuOpen = true;
        a.activeThemeView.setVisibility(View.VISIBLE);
        float step = a.fabAuto.getHeight() + a.getResources().getDisplayMetrics().density * 8;
        a.fabMode.animate().translationY(-step).alpha(1f);
        a.fabDay.animate().translationY(-2 * step).alpha(1f);
        a.fabNight.animate().translationY(-3 * step).alpha(1f);
    }
}
