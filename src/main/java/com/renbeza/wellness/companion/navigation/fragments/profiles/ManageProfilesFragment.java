/*
 * Lists profiles with a ProfileState adapter and an add button that opens navigation through a
 * NavigationClickListener. Profiles load off the main thread through a LoadProfilesTask on a
 * single-thread executor, both when the view is created and on every resume. The executor is
 * created on demand and replaced if it was shut down, and onDestroy stops it and clears the field.
 */
package com.renbeza.wellness.companion.navigation.fragments.profiles;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackupUtils;
import unnamed.LoadProfilesTask;
import unnamed.NavigationClickListener;
import unnamed.ProfileState;
import unnamed.WrapperHolder;

/**
 * Manage profiles screen using a custom RecyclerView adapter (ProfileState).
 */
public class ManageProfilesFragment extends Fragment {

    /**
     * Null until the first loadProfiles call and again after onDestroy.
     */
    public ExecutorService executor;
    public ProfileState profilesAdapter;
    public AppDb database;
    public RecyclerView profilesList;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public FloatingActionButton addButton;

    public ManageProfilesFragment() {
        // Passing the layout id lets Fragment inflate the view itself.
        super(R.layout.fragment_profiles);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        database = BackupUtils.getDatabase(requireContext());


        profilesList = view.findViewById(R.id.rvProfiles);
        emptyTitle = view.findViewById(R.id.tvEmptyTitle);
        emptyDesc = view.findViewById(R.id.tvEmptyDesc);
        addButton = view.findViewById(R.id.fabAdd);

        profilesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        profilesAdapter = new ProfileState(new WrapperHolder(24, this));
        profilesList.setAdapter(profilesAdapter);

        addButton.setOnClickListener(
                new NavigationClickListener(7, this)
        );
        // On first display this load is followed by another one from onResume.
        loadProfiles();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadProfiles();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdownNow interrupts a running load and drops queued ones.
            executor.shutdownNow();
            executor = null;
        }
    }

    public final void loadProfiles() {
        // A null, shut-down or finished executor is replaced, so a load after onDestroy still gets
        // a thread.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }

        LoadProfilesTask action = new LoadProfilesTask(this, 0);
        executor.execute(action);
    }


}
