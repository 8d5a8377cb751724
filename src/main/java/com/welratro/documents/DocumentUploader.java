/*
 * Uploads a claim's file to cloud storage, then tells the server which pending "Video" tasks that
 * file covers, and falls back to local bookkeeping when there is no network. uploadWithLocation
 * reads a GPS fix on the main thread and hands off to uploadDocument. That method resolves the
 * case id, builds the remote path and uploads the file behind a progress dialog. On success,
 * uploadOfflineDocuments posts one entry per pending task and, on a "Success" reply, clears the
 * tasks and deletes the local file. Offline, both steps call cleanupAfterOfflineUpload instead.
 * Every result goes through the callback, which is set only for a CaseTabActivity context.
 */
package com.welratro.documents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.api.MainApi;
import app.db.UniversalDatabase;
import app.upload.FileUploader;
import app.util.ApiClient;
import app.util.FileUtils;
import app.util.NetworkChecker;

import com.evrirex.myvideocomponent.Service.GPSTracker;
import com.welratro.R;
import com.welratro.backgroundtask.PendingUpload;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentUploader {
    /**
     * Receives every success and error report; it is assigned only in the constructor, and only
     * when the context is a CaseTabActivity.
     */
    private DocumentCallback callback;
    /**
     * Used for database access, the cache directory, string resources and creating the progress
     * dialogs.
     */
    private Context context;

    public DocumentUploader(Context context) {
        this.context = context;
        if (context instanceof CaseTabActivity) {
            this.callback = (CaseTabActivity) context;
        }
    }

    /**
     * Moves the claim's pending "Video" tasks into stored entries tied to the case, location and
     * file, then removes the original task rows and the cached image and temp files. Each step
     * runs only if the one before it succeeded, so no tasks, a failed insert or a failed delete
     * ends the method without any callback. Any exception is printed and swallowed, and the caller
     * gets no signal.
     */
    private void cleanupAfterOfflineUpload(final String claimNo, double caseId, double latitude, double longitude, File zipFile) {
        List<PendingUpload> relatedTasks;
        try {
            relatedTasks = UniversalDatabase.getInstance(this.context).getRelatedTasks("Video", claimNo);

            if (relatedTasks != null && relatedTasks.size() > 0) {
                // insertTasks receives the file as the zip the tasks belong to; if it returns
                // false, nothing is deleted and the original task rows stay.
                if (UniversalDatabase.getInstance(this.context).insertTasks(relatedTasks, caseId, latitude, longitude, zipFile)) {
                    // Cache layout per claim is <cacheDir>/<claimNo>/image, /temp and /zipFiles;
                    // e.g. claim "C7" gives <cacheDir>/C7/image.
                    String folderPath = this.context.getCacheDir().getPath() + File.separator + claimNo;
                    File imgFolder = new File(folderPath + "/image");
                    File tempFolder = new File(folderPath + "/temp");
                    File zipFolder = new File(folderPath + "/zipFiles");

                    // Diagnostic only: this block logs whether stored tasks reference the last
                    // file in zipFiles and changes no state.
                    if (zipFolder.exists() && zipFolder.isDirectory()) {
                        File[] files = zipFolder.listFiles();

                        String msg1 = "";
                        String msg2 = "InsideListFile";

                        if (files != null && files.length > 0) {
                            // Takes the last entry of listFiles, whose order the platform does not
                            // define, so it is not necessarily the newest zip.
                            if (files[files.length - 1].isFile()) {
                                Log.d("InsideListFile", "File name: " + files[files.length - 1].getName());

                                // Counts stored tasks whose file name matches; the count only
                                // chooses which log message is written.
                                int count = UniversalDatabase.getInstance(this.context).getTasksByFile(files[files.length - 1].getName()).size();
                                msg2 = "ZipDetailsSize";

                                if (count > 0) msg1 = "Is more than zero";
                                else msg1 = "Is less than or equal to zero";
                            } else msg1 = "Unable to fetch file name";
                        } else msg1 = "Unable to fetch file name";

                        Log.d(msg2, msg1);
                    } else Log.d("ZipFolder", "Either doesn\'t exist or it is not a directory.");

                    // The original "Video" task rows are deleted only after the insert above
                    // succeeded, so the tasks exist in one form or the other at every step.
                    if (UniversalDatabase.getInstance(this.context).deleteOtherTasks(claimNo, "Video")) {
                        // Both folders must exist; if either is missing, no file is deleted and no
                        // completion is reported.
                        if (imgFolder.exists() && tempFolder.exists()) {
                            boolean success1 = false;
                            boolean success2 = false;

                            // Delete cached files until the first failure; success means at least one file was removed
                            if (imgFolder.isDirectory()) {
                                File[] files = imgFolder.listFiles();

                                for (File file : files) {
                                    if (!FileUtils.deleteFile(file.getAbsolutePath())) break;
                                    // An empty folder leaves this flag false, and that alone
                                    // suppresses the completion callback below.
                                    success1 = true;
                                }
                            } else Log.d("ImageFolder", "Is not a directory.");

                            if (tempFolder.isDirectory()) {
                                File[] files = tempFolder.listFiles();

                                for (File file : files) {
                                    if (!FileUtils.deleteFile(file.getAbsolutePath())) break;

                                    success2 = true;
                                }
                            } else Log.d("TempFolder", "Is not a directory.");

                            // Completion is reported with an empty message, and only when each
                            // folder lost at least one file; a partial delete or an empty folder
                            // reports nothing.
                            if (success1 && success2)
                                this.callback.onUploadComplete("", claimNo);
                        }
                    } else Log.d("DatabaseDelete", "Unable to delete records.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the server-side record of what the uploaded file contains: one UploadDocument per
     * pending "Video" task, all sharing the case id, remote path dirPath and location, each named
     * after its task's local file. If the claim has no pending tasks, the method returns without a
     * request or a callback. The file named in the batch is deleted locally only after the server
     * answers "Success" and the database update succeeds.
     */
    private void uploadOfflineDocuments(final double caseId, final String claimNo, final String dirPath, final File zipFile, double latitude, double longitude) {
        List<PendingUpload> uploads = UniversalDatabase.getInstance(this.context).getRelatedTasks("Video", claimNo);

        DocumentUploadBatch batch = new DocumentUploadBatch();
        List<UploadDocument> documents = new ArrayList();

        if (uploads != null && uploads.size() > 0) {
            for (PendingUpload upload : uploads) {
                UploadDocument doc = new UploadDocument();
                doc.setCaseId(caseId);
                doc.setDocumentType("OfflineDocuments");
                doc.setFilePath(dirPath);
                // Only the base name is sent; e.g. a task path "/cache/C7/image/p1.jpg" becomes
                // "p1.jpg".
                doc.setFileName(new File(upload.getFilePath()).getName());
                doc.setLatitude(latitude);
                doc.setLongitude(longitude);

                documents.add(doc);
            }

            batch.setDocuments(documents);
            batch.setCaseId(caseId);
            // The batch names the uploaded file itself, while each entry names one task file.
            batch.setFileName(zipFile.getName());

            // Connectivity is checked again here since the cloud upload ran first; offline, the
            // tasks go through cleanupAfterOfflineUpload instead.
            if (NetworkChecker.getInstance().isNetworkConnected(this.context)) {
                final ProgressDialog pDialog = new ProgressDialog(this.context);
                pDialog.setMessage(this.context.getResources().getString(R.string.msg_doc_update));
                pDialog.setCancelable(false);
                pDialog.setIndeterminate(false);
                // No maximum or progress updates are set, so the horizontal bar stays at zero
                // while the request runs.
                pDialog.setProgressNumberFormat(null);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.show();

                ApiClient.getClient().create(MainApi.class).postOfflineDocumentData(batch).enqueue(new Callback<String>() {
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Dismissed before any branch so every reply closes the dialog.
                        pDialog.dismiss();

                        if (response.isSuccessful()) {
                            // Only a body equal to "Success", ignoring case, counts; any other
                            // successful body shows the update-failed error.
                            if (response.body() != null && !response.body().isEmpty() && response.body().equalsIgnoreCase("Success")) {
                                // Deletes the claim's tasks and flags the case; if this returns
                                // false, no callback fires and the dialog is already gone.
                                if (UniversalDatabase.getInstance(DocumentUploader.this.context).deleteTaskAndFlagCase(claimNo)) {
                                    // The completion message tells whether the local file was
                                    // removed; a missing file is reported the same way as a failed
                                    // delete.
                                    if (zipFile.exists()) {
                                        if (zipFile.delete())
                                            DocumentUploader.this.callback.onUploadComplete(DocumentUploader.this.context.getString(R.string.msg_doc_uploaded), claimNo);
                                        else DocumentUploader.this.callback.onUploadComplete(DocumentUploader.this.context.getString(R.string.msg_no_zip_del), claimNo);
                                    } else DocumentUploader.this.callback.onUploadComplete(DocumentUploader.this.context.getString(R.string.msg_no_zip_del), claimNo);
                                }
                            } else DocumentUploader.this.callback.showError(DocumentUploader.this.context.getString(R.string.title_update_failed), DocumentUploader.this.context.getResources().getString(R.string.msg_not_update_server));
                        } else {
                            // Non-2xx replies build the title from the HTTP status, e.g. 500 with
                            // "Internal Server Error" gives "Error 500: Internal Server Error".
                            String title = "Error " + response.code() + ": " + response.message();

                            DocumentUploader.this.callback.showError(title, "Unable to connect to the server. Please try again after sometime.");
                        }
                    }

                    public void onFailure(Call<String> call, Throwable t) {
                        pDialog.dismiss();
                        // Network or conversion failures show the throwable's message, which can
                        // be null.
                        DocumentUploader.this.callback.showError(DocumentUploader.this.context.getString(R.string.title_error_occurred), t.getMessage());
                    }
                });
            } else {
                // Offline: the user is told, then the tasks are filed locally with the same case
                // id, location and file.
                this.callback.showError(this.context.getString(R.string.offline_video_title), this.context.getString(R.string.msg_doc_no_internet));
                cleanupAfterOfflineUpload(claimNo, caseId, latitude, longitude, zipFile);
            }
        }
    }

    private void uploadDocument(final String claimNo, final File file, String description, final double latitude, final double longitude) {
        // The case id comes from the local database by claim number and is used both in the remote
        // path and in the server batch.
        final int caseId = UniversalDatabase.getInstance(this.context).getCaseId(claimNo);
        String folderFile = "Images";
        // E.g. case id 42 and file "c7.zip" give "US/42/Images/c7.zip" on Android, where
        // File.separator is "/".
        final String dirPath = "US/" + caseId + File.separator + folderFile + File.separator + file.getName();

        if (NetworkChecker.getInstance().isNetworkConnected(this.context)) {
            final ProgressDialog dialog = new ProgressDialog(this.context);

            dialog.setMessage(this.context.getResources().getString(R.string.msg_doc_upload));
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            // With a maximum of 100, the values onProgress passes to setProgress are read as
            // percentages.
            dialog.setMax(100);
            dialog.setProgressNumberFormat(null);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();

            // A 180-second timer with a 120-second tick: each tick sets the first waiting message,
            // and if the upload is still running at 180 seconds onFinish sets the second. Both
            // listener exits cancel it, so it stops updating a closed dialog.
            final CountDownTimer timer = new CountDownTimer(180000, 120000) {
                @Override
                public void onFinish() {
                    dialog.setMessage(context.getResources().getString(R.string.msg_upload_wait_two));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    dialog.setMessage(context.getResources().getString(R.string.msg_upload_wait));
                }
            }.start();

            FileUploader.UploadListener listener = new FileUploader.UploadListener() {
                public void onFailure(String errorMessage) {
                    String string = DocumentUploader.this.context.getString(R.string.msg_doc_upload_fail);

                    timer.cancel();
                    dialog.cancel();

                    // A non-empty message from the uploader replaces the generic failure text.
                    if (errorMessage != null && !errorMessage.isEmpty())
                        string = errorMessage;

                    DocumentUploader.this.callback.showError(DocumentUploader.this.context.getString(R.string.title_cloud_upload), string);
                }

                public void onProgress(int progress) {
                    dialog.setProgress(progress);
                }

                public void onSuccess() {
                    timer.cancel();
                    dialog.cancel();
                    // The uploaded file is passed on as the zip whose name goes into the batch and
                    // which is deleted once the server confirms.
                    DocumentUploader.this.uploadOfflineDocuments(caseId, claimNo, dirPath, file, latitude, longitude);
                }
            };

            new FileUploader().uploadFile(file.getAbsolutePath(), dirPath, listener);
        } else {
            // Offline: nothing is uploaded, and the tasks are filed locally with this file
            // recorded as their zip.
            this.callback.showError(this.context.getString(R.string.offline_video_title), this.context.getString(R.string.msg_doc_no_internet));
            cleanupAfterOfflineUpload(claimNo, caseId, latitude, longitude, file);
        }
    }

    /**
     * Entry point for an upload with location: the work is posted to the main looper so the GPS
     * tracker, dialogs and timer are created on the UI thread whatever thread calls this. The
     * coordinates are whatever GPSTracker reports at that moment, and the description passed on is
     * empty.
     */
    public void uploadWithLocation(final String claimNo, final File file) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                GPSTracker gpsTracker = new GPSTracker(DocumentUploader.this.context);

                DocumentUploader.this.uploadDocument(claimNo, file, "", gpsTracker.getLatitude(), gpsTracker.getLongitude());
            }
        });
    }
}
