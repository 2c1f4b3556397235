package com.renbeza.wellness.companion.navigation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.startup.InitializationProvider;

import com.renbeza.wellness.companion.MainActivity;
import com.renbeza.wellness.companion.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import unnamed.EcgScreenData;

/** The main navigation graph in a plain activity, started at one of its screens. */
final class MainGraphHost {
    final NavHostFragment host;
    /** The activity, also after it is recreated (a language change rebuilds it). */
    final ActivityController<AppCompatActivity> controller;

    MainGraphHost(int startDestination, Bundle args) {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow();
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.xml.main_graph);
        graph.setStartDestination(startDestination);
        host.getNavController().setGraph(graph, args);
        idle();
    }

    /** The app's own main screen (setup done), gone on to one of its pages, under its theme button. */
    MainGraphHost(int destination) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("app_stage", "DONE").commit();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.renbeza.wellness.companion.androidx-startup");
        controller = (ActivityController) Robolectric.buildActivity(MainActivity.class).setup().visible();
        host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        nav().navigate(destination);
        idle();
    }

    /** A finger's tap on the view of the page shown. */
    void tap(View view) {
        EcgScreenData.tap(controller.get(), view);
    }

    NavController nav() {
        return host.getNavController();
    }

    Fragment current() {
        idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main thread run until the condition holds (at most 5 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
