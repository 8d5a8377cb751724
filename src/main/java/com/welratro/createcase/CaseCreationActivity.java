package com.welratro.createcase;

import androidx.appcompat.app.AppCompatActivity;

import com.welratro.backgroundtask.MasterDataSync;

/** The case-creation screen, MasterDataSync's other listener (placeholder: filled in by the case-creation work). */
public class CaseCreationActivity extends AppCompatActivity implements MasterDataSync.SyncListener {

    @Override
    public void onSyncResult(int responseCode, String message) {
    }
}
