/*
 * Seeds app_stage in sharedPrefs when app.stage is set, creates every content provider the
 * package's manifest lists, then builds MainActivity and keeps replacing it with each explicit
 * activity the current one starts. On the last activity it walks the view tree printing visible
 * texts and reports a permission request if one was made. If a dialog is showing, its texts are
 * printed too and it is drawn into the PNG in place of the activity.
 */
package com.renbeza.wellness.companion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README, "Run"), not a test: starts the app from its launcher activity as Android
 * would, follows the activities it starts, prints the texts on the screen it reaches and saves a
 * screenshot. Run with {@code mvn -B -q test -Dtest=StartApp}; the app starts with a clean state, or
 * with the setup stage given by {@code -Dapp.stage=NAME} (for example DONE for a finished setup).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String stage = System.getProperty("app.stage", "");
        if (!stage.isEmpty()) {
            // commit writes synchronously, so the stage is in place before MainActivity reads it
            // on creation.
            app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("app_stage", stage).commit();
        }
        // What Android does at process start and Robolectric does not: the manifest's content providers.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // Each provider class is loaded by name and created with its manifest ProviderInfo, so
            // its authority and metadata are those of the manifest.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next;
        // Stops when nothing was started or the intent has no component, as with an implicit
        // intent, which names no class to build.
        while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null && next.getComponent() != null) {
            // The previous activity is paused and stopped but not destroyed, like one left on the
            // back stack.
            controller.pause().stop();
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, next).setup();
        }
        // Runs work the last activity posted, such as fragment commits, before its screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = controller.get();

        System.out.println("== Screen: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());
        // getLastRequestedPermission is null when the activity asked for nothing.
        String[] asked = shadowOf(shown).getLastRequestedPermission() == null ? null
                : shadowOf(shown).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("== Permission request: " + Arrays.toString(asked));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = shown.getWindow().getDecorView();
        // The latest dialog may already be dismissed, so isShowing decides whether it is printed
        // and drawn.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            printTexts(dialog.getWindow().getDecorView());
            top = dialog.getWindow().getDecorView();
        }

        File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
        // getAbsoluteFile gives a bare file name a parent directory to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // A view not yet laid out has zero size; max(1, ...) keeps createBitmap from rejecting a
        // zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText();
            // An empty EditText prints its hint in brackets, so empty fields still appear in the
            // printout.
            if (value.length() == 0 && view instanceof EditText && text.getHint() != null) {
                value = "[" + text.getHint() + "]";
            }
            if (value.length() > 0) {
                System.out.println(value);
            }
        }
        // Children are visited depth first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
