/*
 * Covers the main profile page, extra profiles added, edited and deleted through the
 * manage-profiles list, and the archive-or-delete rule for profiles. The first two tests drive
 * real screens through MainGraphHost. The third writes through the DAOs on worker threads and
 * reads the results back the same way. freshDatabase clears the cached database instance before
 * every test.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ManageProfilesFragment;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ProfileUpsertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executors;

import unnamed.AnalysisRecord;
import unnamed.BackgroundTask;
import unnamed.BackupUtils;
import unnamed.PreferenceStore;
import unnamed.ProfileEntity;

/** J15 main profile, J16 extra profiles, and the archive-or-delete rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfilesTest {
    @org.junit.Before
    public void freshDatabase() {
        // Each test has a new application; the database of an earlier one must not be reused.
        BackupUtils.INSTANCE = null;
    }

    @Test
    public void mainProfileIsSavedAndShownAgain() {
        // Starting on the permissions page and then navigating means that saving the profile pops
        // back to permissions.
        MainGraphHost main = new MainGraphHost(R.id.appPermissionsFragment, null);
        main.nav().navigate(R.id.profileEditFragment);
        ProfileEditFragment page = (ProfileEditFragment) main.current();
        // The outer spaces must be trimmed away, so the stored name is "Ada".
        page.firstNameField.setText(" Ada ");
        page.dobField.setText("1990-07-15");
        page.femaleButton.setChecked(true);
        page.saveButton.performClick();
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertEquals("Ada", prefs.getString("first_name"));
        // The gender is stored as the text FEMALE, and reopening the page must check the female
        // button again.
        assertEquals("FEMALE", prefs.getString("gender"));
        assertEquals(R.id.appPermissionsFragment, main.nav().getCurrentDestination().getId());
        main.nav().navigate(R.id.profileEditFragment);
        assertEquals(true, ((ProfileEditFragment) main.current()).femaleButton.isChecked());
    }

    @Test
    public void extraProfileIsAddedEditedAndRemoved() throws Exception {
        // This constructor launches the real MainActivity with setup marked done, so tap() goes
        // through that activity.
        MainGraphHost main = new MainGraphHost(R.id.manageProfilesFragment);
        ManageProfilesFragment list = (ManageProfilesFragment) main.current();
        main.tap(list.addButton);
        ProfileUpsertFragment add = (ProfileUpsertFragment) main.current();
        add.firstNameInput.setText("Ben");
        // Relationship position 1 later shows in the row as the dear-friend label.
        add.relationshipSpinner.setSelection(1);
        add.saveButton.performClick();
        // Waits until the save has gone through and the list has resumed with exactly one row.
        MainGraphHost.await(() -> list.profilesAdapter.getItemCount() == 1 && list.isResumed());
        assertEquals(1, list.profilesAdapter.getItemCount());

        RecyclerView rows = list.profilesList;
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProfileUpsertFragment edit = (ProfileUpsertFragment) main.current();
        // The edit page fills its fields asynchronously, so the wait ends once the name field is
        // non-empty.
        MainGraphHost.await(() -> edit.firstNameInput.getText().length() > 0);
        assertEquals(1, edit.relationshipSpinner.getSelectedItemPosition());
        edit.firstNameInput.setText("Benjamin");
        edit.saveButton.performClick();
        // The edit must replace the single row rather than add a second one.
        MainGraphHost.await(() -> list.isResumed() && list.profilesAdapter.getItemCount() == 1
                && ((ProfileEntity) list.profilesAdapter.items.get(0)).firstName.equals("Benjamin"));
        // Waits for a bound view holder, because the row may not yet be laid out after the list
        // reloads.
        MainGraphHost.await(() -> list.profilesList.findViewHolderForAdapterPosition(0) != null);
        TextView name = list.profilesList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvProfileName);
        assertEquals(list.getString(R.string.profile_name_with_relationship, "Benjamin", list.getString(R.string.relationship_dear_friend)),
                name.getText().toString());

        // The profile has no recordings, so confirming the delete removes it and the list goes
        // empty.
        list.profilesList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnProfileDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainGraphHost.await(() -> list.profilesAdapter.getItemCount() == 0);
        assertEquals(0, list.profilesAdapter.getItemCount());
    }

    @Test
    public void profileWithRecordingsIsArchivedOthersAreDeleted() throws Exception {
        AppDb db = BackupUtils.getDatabase(RuntimeEnvironment.getApplication());
        // All DAO work runs on a worker executor, with get() blocking until it is done.
        long[] ids = Executors.newSingleThreadExecutor().submit(() -> {
            long[] out = new long[2];
            for (int i = 0; i < 2; i++) {
                ProfileEntity profile = new ProfileEntity();
                profile.firstName = "P" + i;
                // Each profile is inserted through ProfileWriteTask, and its returned row id is
                // kept in out.
                out[i] = (Long) unnamed.DatabaseRunner.runBlocking((com.renbeza.wellness.companion.db.AppDb_Impl) db.getProfileDao().database,
                        false, true, new unnamed.ProfileWriteTask(db.getProfileDao(), profile, 1));
            }
            AnalysisRecord recording = new AnalysisRecord();
            recording.sessionId = "s1";
            // Only the first profile gets a recording, which is what decides between archiving and
            // deleting below.
            recording.profileId = out[0];
            db.getEcgDao().insertRecord(recording);
            // BackgroundTask runs the archive-or-delete step for each of the two profile ids.
            new BackgroundTask(db, out[0], 1).run();
            new BackgroundTask(db, out[1], 1).run();
            return out;
        }).get();
        ProfileEntity kept = Executors.newSingleThreadExecutor().submit(() -> db.getProfileDao().findById(ids[0])).get();
        // The profile with a recording stays with archived set to 1. The one without is gone, so
        // findById returns null.
        assertEquals(1, kept.archived);
        assertNull(Executors.newSingleThreadExecutor().submit(() -> db.getProfileDao().findById(ids[1])).get());
    }
}
