package com.welratro.documents;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.FileUtils;

import com.welratro.R;
import com.welratro.createcase.CaseDetails;

import java.io.File;

/**
 * The case screen, opened with the case in extra intent_extra_case: it hosts DocumentFragment, uploads the
 * case's files (zipped from <cache>/<claim>/temp into <cache>/<claim>/zipFiles) and is the DocumentCallback
 * that DocumentUploader reports to.
 */
public class CaseTabActivity extends AppCompatActivity implements DocumentCallback {

    private CaseDetails caseDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_tab);
        caseDetails = (CaseDetails) getIntent().getSerializableExtra(getString(R.string.intent_extra_case));
        setTitle(caseDetails.getClaimNumber());
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fl_documents, new DocumentFragment(), "documents").commitNow();
        findViewById(R.id.btn_upload).setOnClickListener(v -> uploadDocuments());
    }

    private void uploadDocuments() {
        String claimNo = caseDetails.getClaimNumber();
        String name = claimNo + "_" + System.currentTimeMillis();
        // zip4j does not create the zip's folder, the one the background uploader reads.
        File zipFolder = new File(getCacheDir(), claimNo + File.separator + "zipFiles");
        zipFolder.mkdirs();
        FileUtils.zipFilesAsync(this, claimNo, "zipFiles" + File.separator + name, count -> {
            File zip = new File(zipFolder, name + ".zip");
            if (count > 0 && zip.isFile()) new DocumentUploader(this).uploadWithLocation(claimNo, zip);
            else Toast.makeText(this, R.string.msg_no_documents, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onUploadComplete(String message, String claimNo) {
        if (message != null && !message.isEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        ((DocumentFragment) getSupportFragmentManager().findFragmentByTag("documents")).reloadAttachments();
    }

    @Override
    public void showError(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
