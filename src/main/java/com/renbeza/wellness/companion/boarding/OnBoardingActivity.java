package com.renbeza.wellness.companion.boarding;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;

import unnamed.WrapperHolder;
import unnamed.SyntheticHelpers;
import unnamed.BaseActivity;
import unnamed.BackPressedCallback;

public class OnBoardingActivity extends BaseActivity {
    public WrapperHolder settingsStore;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        settingsStore = new WrapperHolder(this , 29);

        //Get the destination from the intent - the launching activity explicitly sets this
        String startStageId = getIntent().getStringExtra("start_stage");
        // Stays 1 when the extra is missing or matches no name from SyntheticHelpers.values(8).
        int initialStage = 1;  // Default

        if (startStageId != null) {
            //Attempt to find the stage by its ID
            for (int stage : SyntheticHelpers.values(8)) {
                if (SyntheticHelpers.name(stage).equals(startStageId)) {
                    initialStage = stage;
                    break;
                }
            }
        }


        // Runs after setContentView, which inflates the layout that holds nav_host_onboarding.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_onboarding)).getNavController();

        //Add a back press callback
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, navController));

        //Now handle start from here
        NavGraph navGraph = navController.getNavInflater().inflate(R.xml.onboarding_graph);


        int targetFragmentId;
        // Switches on the ordinal, not the stage code: ordinals 1 to 6 pick a step, and any other
        // value starts at boardingFragment.
        switch (SyntheticHelpers.ordinal(initialStage)) {
            case 1:
                targetFragmentId = R.id.betaFragment;
                break;
            case 2:
                targetFragmentId = R.id.disclaimerFragment;
                break;
            case 3:
                targetFragmentId = R.id.agreementFragment;
                break;
            case 4:
                targetFragmentId = R.id.restoreFragment;
                break;
            case 5:
                targetFragmentId = R.id.profileFragment;
                break;
            case 6:
                targetFragmentId = R.id.finalFragment;
                break;
            default:
                // Any other stage starts from the beginning.
                targetFragmentId = R.id.boardingFragment;
                break;
        }

        //Set start destination
        navGraph.setStartDestination(targetFragmentId);


        //Set the graph
        navController.setGraph(navGraph, null);
    }

}
