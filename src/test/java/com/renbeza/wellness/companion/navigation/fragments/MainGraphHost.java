package com.renbeza.wellness.companion.navigation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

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
