/*
 * Uploads one pending zip of claim images and documents in the background, then reports its
 * metadata to the server, showing progress in notifications. doWork picks a zip from the cache
 * folder of the latest claim. If the database already holds a server path for it, doWork goes
 * straight to sendDocumentDataToServer; otherwise uploadImagesToCloud sends the file first and
 * calls sendDocumentDataToServer once the path is saved. The static PendingCounts.totalCount acts
 * as a gate: doWork sets it to 1 before starting, and each finishing branch of the upload and
 * update callbacks sets it back to 0. After a confirmed server update, the database row and the
 * zip are removed and DocumentUploadScheduler enqueues the next run.
 */
package com.welratro.backgroundtask;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.MainApi;
import app.db.UniversalDatabase;
import app.upload.FileUploader;
import app.util.ApiClient;
import app.util.NetworkChecker;
import app.util.PendingCounts;

import com.welratro.R;
import com.welratro.documents.DocumentUploadBatch;
import com.welratro.documents.UploadDocument;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Notification ids and the builder live per worker instance, while the gate in PendingCounts is
 * shared across the whole process.
 */
public class AsynchronousImageDocumentUpload extends Worker
{
    private Context context;
    /**
     * Replaced on every showNotification call, so callbacks that run later post whichever builder
     * was built last, and the upload and update notifications can end up sharing one builder
     * object.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Starts at 2 and becomes the truncated case id once a cloud upload starts. When doWork goes
     * straight to the server update it keeps 2, which then feeds the clash check in
     * sendDocumentDataToServer and the offline message there.
     */
    private int uploadNotificationId = 2;
    /**
     * Set to the truncated case id, plus one when that equals uploadNotificationId, so the update
     * notification does not overwrite the upload one; for case id 4021 the upload uses 4021 and
     * the update uses 4022.
     */
    private int documentNotificationId = 3;
    /**
     * Null until the first showNotification call; the offline branches test notificationBuilder,
     * which is assigned in that same call, before using either.
     */
    private NotificationManager notificationManager;
    /**
     * Kept so that every later builder update reuses the claim title set by the last
     * showNotification call.
     */
    private String claimTitle = "";

    public AsynchronousImageDocumentUpload(Context context, WorkerParameters parameters)
    {
        super(context, parameters);
        this.context = context;
        Log.d("InstanceOf", context.getClass().getName());
    }

    private void showNotification(String claimNo, String message, int notificationId) {
        notificationManager = (NotificationManager) getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The claim number reaches the user only through this title, which later updates copy from
        // the field.
        claimTitle = "Claim No: " + claimNo;
        // Notification channels exist only from API 26 on; creating a channel again with the same
        // id does not make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("task_channel_images",
                    "task_name_images",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "task_channel_images")
                .setContentTitle(claimTitle).setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setProgress(100, 0, true).setAutoCancel(true).setOngoing(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void uploadImagesToCloud(String claimNo, double caseId, File uploadFile, double latitude, double longitude, List<UploadMetadata> zipDetailsDataList)
    {
        // The cast drops any fraction, e.g. 4021.0 becomes 4021, and that value is used both in
        // the remote path and as the notification id.
        int uploaded_caseId = (int)caseId;
        // For case 4021 and a file named batch_1.zip this gives US/4021/Images/batch_1.zip, since
        // File.separator is "/" on Android.
        String remoteStoragePath = "US/" + uploaded_caseId + File.separator + "Images" + File.separator + uploadFile.getName();
        if (NetworkChecker.getInstance().isNetworkConnected(context))
        {
            // Assigned before the notification is shown so every listener callback below posts
            // under the same id.
            uploadNotificationId = uploaded_caseId;
            showNotification(claimNo, "Uploading images & documents ... ", uploaded_caseId);
            new FileUploader().uploadFile(uploadFile.getAbsolutePath(), remoteStoragePath, new FileUploader.UploadListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress is drawn against a maximum of 100, so values are read as
                    // percentages.
                    notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.msg_uploading_docs_images))
                            .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                            .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(100, progress, false).setOngoing(true);
                    notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                }
                @Override
                public void onSuccess() {
                    // Saving the path first lets a later run find it through getServerPathsByFile
                    // and resume with the server update instead of uploading the zip again.
                    boolean isPathSaved = UniversalDatabase.getInstance(context).updateServerPath(uploadFile.getName(), remoteStoragePath);
                    if(isPathSaved){
                        // Runs before the completion notice; because it calls showNotification,
                        // the builder used on the next line is the one made for the update
                        // notification, posted here under the upload id.
                        sendDocumentDataToServer(caseId, claimNo, remoteStoragePath, uploadFile, zipDetailsDataList);
                        notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.msg_doc_uploaded_two))
                                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(100,100,false).setOngoing(false);
                        notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                    }
                    else
                        onFailure(context.getString(R.string.msg_doc_update_failed));
                }
                @Override
                public void onFailure(String errorMessage) {
                    // Releasing the gate lets a later doWork pick up the same zip; nothing is
                    // deleted here.
                    PendingCounts.totalCount = 0;
                    notificationBuilder.setContentTitle(claimTitle)
                            .setContentText(errorMessage).setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                            .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                    notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                }
            });
        }
        else
        {
            // Offline, the gate is released without touching files, so the same zip is chosen
            // again on a later run.
            PendingCounts.totalCount = 0;
            // no notification has been created yet when the first attempt runs offline
            if (notificationBuilder != null) {
                notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.offline_video_title))
                        .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                        .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                notificationManager.notify(uploadNotificationId, notificationBuilder.build());
            }
        }
    }

    /**
     * Builds one UploadDocument per metadata row, each pointing at the same remote zip path but
     * keeping its own case id, file name and position; the batch carries the passed case id and
     * the zip name. A null or empty list does nothing at all, leaving the gate unchanged.
     */
    private void sendDocumentDataToServer(final double caseId, final String claimNo, final String remoteFilePath, final File zipFile, List<UploadMetadata> zipDetailsDataList) {
        DocumentUploadBatch documentUploadBatch = new DocumentUploadBatch();
        List<UploadDocument> uploadDocuments = new ArrayList<>();
        if(zipDetailsDataList != null && zipDetailsDataList.size() > 0)
        {
            for (UploadMetadata metaData : zipDetailsDataList) {
                UploadDocument document = new UploadDocument();

                document.setCaseId(metaData.getCaseId());
                document.setDocumentType("OfflineDocuments");
                document.setFilePath(remoteFilePath);
                document.setFileName(metaData.getFileName());
                document.setLatitude(metaData.getLatitude());
                document.setLongitude(metaData.getLongitude());
                uploadDocuments.add(document);
            }
            documentUploadBatch.setDocuments(uploadDocuments);
            documentUploadBatch.setCaseId(caseId);
            documentUploadBatch.setFileName(zipFile.getName());

            // The network is checked again because this can run after a cloud upload that took
            // some time.
            if (NetworkChecker.getInstance().isNetworkConnected(context))
            {
                // Truncated the same way as in uploadImagesToCloud so both ids can be compared.
                documentNotificationId = (int)caseId;
                if(uploadNotificationId == documentNotificationId)
                {
                    documentNotificationId += 1;
                }

                showNotification(claimNo, "Updating images & documents ... ", documentNotificationId);

                final MainApi service = ApiClient.getClient().create(MainApi.class);
                // The response body is read as a plain string, which decides success below.
                Call<String> jsonArrayCall = service.postOfflineDocumentData(documentUploadBatch);
                jsonArrayCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.isSuccessful()){
                            // Only a body equal to "Success", in any letter case, counts as done;
                            // anything else shows the update-failed text and keeps the row and zip
                            // for a later retry.
                            if(response.body() != null && !response.body().isEmpty() && response.body().equalsIgnoreCase("Success"))
                            {
                                // The database row is removed before the zip file. The next
                                // upload is scheduled only when both deletions
                                // succeed.
                                boolean isDeleted = UniversalDatabase.getInstance(context).deleteFile(zipFile.getName());
                                // If the zip is already gone, the row deletion alone still ends in
                                // the zip-delete-failed message and no next run is scheduled.
                                if(isDeleted && zipFile.exists())
                                {
                                    if(zipFile.delete())
                                    {
                                        PendingCounts.totalCount = 0;
                                        Toast.makeText(context, context.getString(R.string.msg_doc_uploaded), Toast.LENGTH_SHORT).show();
                                        notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.msg_doc_upload_updated))
                                                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                                .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                                        notificationManager.notify(documentNotificationId, notificationBuilder.build());

                                        // The next run is queued only after full cleanup, so it
                                        // runs with the gate at 0 and this zip no longer listed.
                                        DocumentUploadScheduler documentUploadScheduler = new DocumentUploadScheduler(context);
                                        documentUploadScheduler.enqueue();
                                        // Returning skips the shared notify at the end, since the
                                        // success notice was already posted.
                                        return;
                                    }
                                    else
                                         notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.msg_zip_delete_failed)).setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon).setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                                }
                                else
                                     notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.msg_zip_delete_failed)).setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon).setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                            }
                            else
                                 notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.msg_doc_update_failed)).setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon).setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                        }
                        else
                        {
                            // A 500 reply, for example, shows text such as "Error Code 500:
                            // Internal Server Error".
                            String errMessage = "Error Code " + response.code() + ": " + response.message();
                            notificationBuilder.setContentTitle(claimTitle).setContentText(errMessage).setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                    .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                        }
                        // Every non-success branch above only changes the builder, and this single
                        // call posts the result to the document notification.
                        // A failed update releases the gate, so a later run can take the zip up again.
                        PendingCounts.totalCount = 0;
                        notificationManager.notify(documentNotificationId, notificationBuilder.build());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        PendingCounts.totalCount = 0;
                        // Shows the transport error's message, such as a timeout or a failed
                        // connection, under the update notification.
                        notificationBuilder.setContentTitle(claimTitle).setContentText(t.getMessage())
                                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                        notificationManager.notify(documentNotificationId, notificationBuilder.build());
                    }
                });
            }
            else
            {
                //Network not connected scenario
                PendingCounts.totalCount = 0;
                // no notification has been created yet when the first attempt runs offline
                if (notificationBuilder != null) {
                    notificationBuilder.setContentTitle(claimTitle).setContentText(context.getString(R.string.offline_video_title))
                            .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                            .setColor(context.getResources().getColor(R.color.colorPrimary)).setProgress(0,0,false).setOngoing(false);
                    // Posts under the upload id rather than the update id, matching the offline
                    // message in uploadImagesToCloud.
                    notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                }
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // The file scan, database reads and the later Toast run on the main thread through this
        // handler, not on the worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String claimNo = UniversalDatabase.getInstance(context).getLastClaimNumber();
                // A value of 1 means an earlier run still has a zip in flight, so this run leaves
                // it alone.
                if(PendingCounts.totalCount == 0) //queue is empty; there is no pending document uploads
                {
                    if(!claimNo.isEmpty())
                    {
                        // For claim C123 this is <cacheDir>/C123/zipFiles, holding only the zips
                        // prepared for that claim.
                        File fZipFolder = new File(context.getCacheDir().getPath() + File.separator + claimNo + "/zipFiles");
                        if(fZipFolder.exists() && fZipFolder.isDirectory()) {
                            File[] listOfZipFiles = fZipFolder.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return name.endsWith(".zip");
                                }
                            });

                            // listFiles returns null if the folder cannot be read and gives no
                            // ordering, so the chosen zip is simply the last entry of the returned
                            // array.
                            if (listOfZipFiles != null && listOfZipFiles.length > 0 && listOfZipFiles[listOfZipFiles.length - 1].isFile())
                            {
                                List<UploadMetadata> zipDetailsDataList = UniversalDatabase.getInstance(context).getTasksByFile(listOfZipFiles[listOfZipFiles.length - 1].getName());
                                File nextFileToUpload = listOfZipFiles[listOfZipFiles.length - 1];
                                // The zip is processed only when metadata rows exist for it;
                                // without rows the gate stays at 0 and nothing is sent.
                                if(zipDetailsDataList.size() > 0 && nextFileToUpload.isFile())
                                {
                                    // The gate is closed before any asynchronous call starts, so
                                    // an overlapping run does not take the same zip.
                                    PendingCounts.totalCount = 1;
                                    List<String> list = UniversalDatabase.getInstance(context).getServerPathsByFile(nextFileToUpload.getName());
                                    // A stored server path means an earlier run finished the cloud
                                    // upload, so only the metadata update is repeated.
                                    if (list != null && list.size() > 0) {
                                        String remotePath = list.get(0);
                                        // Here the case id is looked up by claim number, whereas
                                        // the upload branch takes it from the first metadata row.
                                        double caseId = UniversalDatabase.getInstance(context).getCaseId(claimNo);
                                        Log.d("AsyncImgDocUpload", "Calling sendDocumentDataToServer()");
                                        sendDocumentDataToServer(caseId, claimNo, remotePath, nextFileToUpload, zipDetailsDataList);
                                    } else
                                    {
                                        Log.d("AsyncImgDocUpload", "Calling uploadFilesToCloud()");
                                        // The case id and the position (latitude, longitude) come from the
                                        // first metadata row. All rows for one zip are taken to
                                        // share them.
                                        uploadImagesToCloud(claimNo, zipDetailsDataList.get(0).getCaseId(), nextFileToUpload, zipDetailsDataList.get(0).getLatitude(), zipDetailsDataList.get(0).getLongitude(), zipDetailsDataList);
                                    }
                                }
                                else
                                {
                                    Log.d("AsyncImgDocUpload", "zipDetailsDataList is empty!");
                                }
                            }
                            else
                            {
                                Log.d("AsyncImgDocUpload", "no files present!");
                            }
                        }
                        else
                        {
                            Log.d("AsyncImgDocUpload", "zip folder doesn't exists!");
                        }
                    }
                    else
                    {
                        Log.d("AsyncImgDocUpload", "claim number is empty!");
                    }
                }
                else
                {
                    Log.d("AsyncImgDocUpload", "document image count is not zero");
                }
            }
        });
        // Success is returned as soon as the runnable is posted, before any upload happens, so
        // retries rely on the gate and on DocumentUploadScheduler rather than on the worker
        // result.
        return ListenableWorker.Result.success();
    }
}
