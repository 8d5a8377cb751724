/*
 * Uploads pending offline videos one at a time as a WorkManager job and reports each stage through
 * a notification. doWork moves to the main thread, takes the last pending "Video" row from
 * UniversalDatabase and calls uploadVideo, which sends the compressed file with FileUploader; on
 * success the task row and recording file are removed and updateVideoDetails posts the file's
 * metadata. When that post is accepted and the local video is deleted, the next pending video is
 * uploaded the same way, and once none remain the document upload job is scheduled. The static
 * PendingCounts.pendingCount is the shared busy flag that doWork checks, and the notification
 * fields are shared state that each step rewrites.
 */
package com.welratro.backgroundtask;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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

import com.evrirex.myvideocomponent.Service.GPSTracker;
import com.welratro.R;
import com.welratro.documents.DocumentUploadBatch;
import com.welratro.documents.UploadDocument;
import com.welratro.home.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsynchronousUploadToServer extends Worker
{
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Set by showNotification and reused as the title by every later update, so a callback shows
     * the claim of the most recent showNotification call.
     */
    private String claimLabel = "";
    /**
     * Upload progress and the details post use separate ids, so they appear as two notifications;
     * reusing an id replaces the earlier notification with that id.
     */
    private int uploadNotificationId = 1;
    private int updateNotificationId = 4;

    public AsynchronousUploadToServer(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);
        this.context = context;

        // Only logs which kind of context was passed; nothing else depends on this check.
        if(context instanceof MainActivity)
            Log.d("InstanceOf","Main Activity");
        else
            Log.d("InstanceOf","Not Of Main Activity");
    }

    /**
     * Stores a fresh manager, builder and label in the fields, so the upload and post callbacks
     * can rebuild the same notification by id. It must run before any callback touches
     * notificationBuilder, and it starts with an indeterminate progress bar.
     */
    private void showNotification(String caseNumber, String title, int id)
    {
        notificationManager =
                (NotificationManager) getApplicationContext().getSystemService
                        (Context.NOTIFICATION_SERVICE);
        claimLabel = "Claim No: " + caseNumber;
        // Channels exist only from Android 8.0 (API 26); on older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel
                    (
                            "task_channel",
                            "task_name",
                            NotificationManager.IMPORTANCE_DEFAULT
                    );

            notificationManager.createNotificationChannel(channel);
        }

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "task_channel")
                .setContentTitle(claimLabel)
                .setContentText(title)
                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setProgress(100, 0, true)
                .setAutoCancel(true)
                .setOngoing(false);

        // Posting under an id that is already shown replaces that notification.
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * recordValue is the recording's file path: it is both the file deleted after the upload and
     * the task key in the database. The video at videoPath is kept until its details are
     * posted.
     */
    private void uploadVideo(final String recordKey, final String recordValue
            , final String videoPath, final double latitude
            , final double longitude)
    {
        // The case id found for the claim number is used both in the remote path and as the case
        // id sent with the details.
        final int surveyId = UniversalDatabase
                .getInstance(context)
                .getCaseId(recordKey);

        final File videoFile = new File(videoPath);
        final File tempFile = new File(recordValue);

        // For example, surveyId 42 and videoPath "/data/clip.mp4" give "US/42/Videos/clip.mp4",
        // since File.separator is "/" on Android.
        final String remotePath = "US/" + surveyId
                + File.separator + "Videos"
                + File.separator + videoFile.getName();

        NetworkChecker checker = NetworkChecker.getInstance();
        // With no network nothing is uploaded and the task row is kept, so a later doWork run can
        // pick the same video again.
        if (checker.isNetworkConnected(context))
        {
            String title = "Uploading video ... ";
            showNotification(recordKey, title, uploadNotificationId);
            new FileUploader().uploadFile
            (
                videoPath,
                remotePath,
                new FileUploader.UploadListener()
                {
                    @Override
                    public void onFailure(String message)
                    {
                        // Clearing the flag lets the next doWork run start a new chain; the task
                        // row is not touched on failure.
                        PendingCounts.pendingCount = 0;
                        notificationBuilder.setContentTitle(claimLabel)
                                .setContentText(message)
                                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setProgress(0, 0, false)
                                .setOngoing(false);

                        notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                    }

                    @Override
                    public void onProgress(int progress)
                    {
                        // Progress is out of 100, and ongoing is true while bytes are still
                        // moving.
                        notificationBuilder.setContentTitle(claimLabel)
                                .setContentText("Uploading video")
                                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                .setProgress(100, progress, false)
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setOngoing(true);

                        notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                    }

                    @Override
                    public void onSuccess()
                    {
                        UniversalDatabase database = UniversalDatabase.getInstance(context);
                        // The temp file is removed only after the task row is deleted, and details
                        // are posted once the row is deleted, whether the temp file was deleted here,
                        // was missing already or could not be deleted.
                        boolean isDeleted = database.deleteMatchingTasks(recordKey, recordValue);

                        if(isDeleted)
                        {
                            tempFile.delete();
                            notificationBuilder.setContentTitle(claimLabel)
                                    .setContentText("Video is uploaded!")
                                    .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setProgress(100, 100, false)
                                    .setOngoing(false);

                            notificationManager.notify(uploadNotificationId, notificationBuilder.build());

                            PendingCounts.pendingCount = 0;
                            // The int case id is widened to the double parameter of
                            // updateVideoDetails.
                            updateVideoDetails(surveyId, recordKey, remotePath, videoFile, latitude, longitude);
                        }
                        else
                        {
                            // When the row cannot be deleted the chain ends here: no details are
                            // posted and no next video is started.
                            PendingCounts.pendingCount = 0;
                            notificationBuilder.setContentTitle(claimLabel)
                                    .setContentText(context.getString(R.string.msg_video_failed))
                                    .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setProgress(0, 0, false)
                                    .setOngoing(false);

                            notificationManager.notify(uploadNotificationId, notificationBuilder.build());
                        }
                    }
                }
            );
        }
        else
        {
            // This branch relies on notificationBuilder and claimLabel from an earlier
            // showNotification call. On a first call with no network there is none yet: nothing is shown.
            PendingCounts.pendingCount = 0;
            if (notificationBuilder != null)
            {
                notificationBuilder.setContentTitle(claimLabel)
                        .setContentText(context.getResources()
                                .getString(R.string.no_network_conn))
                        .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                        .setProgress(0, 0, false)
                        .setOngoing(false);

                notificationManager.notify(uploadNotificationId, notificationBuilder.build());
            }
        }
    }

    /**
     * Builds a batch holding one "OfflineVideo" document with the remote path, file name and
     * coordinates, and posts it through MainApi. The local video file is deleted only after the
     * server answers "Success", and only then does the chain move on. The coordinates are the ones
     * doWork read at the start, passed unchanged to every video in the chain.
     */
    private void updateVideoDetails(final double surveyId, final String recordKey
            , String remotePath, final File videoFile
            , final double currentLatitude, final double currentLongitude)
    {
        DocumentUploadBatch batch = new DocumentUploadBatch();
        List<UploadDocument> documentList = new ArrayList<>();

        UploadDocument document = new UploadDocument();
        document.setCaseId(surveyId);
        document.setDocumentType("OfflineVideo");
        document.setFilePath(remotePath);
        document.setFileName(videoFile.getName());
        document.setLatitude(currentLatitude);
        document.setLongitude(currentLongitude);
        documentList.add(document);
        batch.setDocuments(documentList);
        // The case id and file name are set on the batch as well as on its single document.
        batch.setCaseId(surveyId);
        batch.setFileName(videoFile.getName());

        NetworkChecker checker = NetworkChecker.getInstance();
        if (checker.isNetworkConnected(context))
        {
            String title = "Updating video details... ";
            // This builds a new builder under id 4, so the upload notification (id 1) stays in its
            // final "Video is uploaded!" state while this one tracks the post.
            showNotification(recordKey, title, updateNotificationId);

            ApiClient.getClient().create(MainApi.class).postOfflineDocumentData(batch).enqueue(new Callback<String>()
            {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    if (response.isSuccessful())
                    {
                        // Only a body equal to "Success" ignoring case, such as "SUCCESS", counts;
                        // a body like "Failed" or an empty body goes to the failure message below.
                        if (response.body() != null && !response.body().isEmpty()
                                && response.body().equalsIgnoreCase("Success"))
                        {
                            // If the delete returns false, no notification follows and neither the
                            // next video nor the document job is started.
                            boolean isDeleted = videoFile.delete();

                            if(isDeleted)
                            {
                                notificationBuilder.setContentTitle(claimLabel)
                                        .setContentText("Video details updated!")
                                        .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                                        .setProgress(100, 100, false)
                                        .setOngoing(false);

                                notificationManager.notify(updateNotificationId, notificationBuilder.build());

                                // The list is read again after uploadVideo's onSuccess deleted
                                // this video's row, so it holds only the videos still pending.
                                List<PendingUpload> videoList = UniversalDatabase
                                        .getInstance(context)
                                        .getTasksForFile("Video");

                                // Continue with the next pending video, or hand over to the document upload
                                if (videoList != null && videoList.size() > 0)
                                {
                                    // The same pick as in doWork: with three rows, index 2 is
                                    // uploaded next.
                                    int lastIndex = videoList.size() - 1;
                                    uploadVideo
                                    (
                                        videoList.get(lastIndex).getClaimNumber(),
                                        videoList.get(lastIndex).getFilePath(),
                                        videoList.get(lastIndex).getCompressedVideoPath(),
                                        currentLatitude,
                                        currentLongitude
                                    );
                                }
                                else
                                {
                                    // With no videos left the flag is cleared and document uploads
                                    // take over.
                                    PendingCounts.pendingCount = 0;
                                    DocumentUploadScheduler scheduler = new DocumentUploadScheduler(context);
                                    scheduler.enqueue();
                                }
                            }
                        }
                        else
                        {
                            notificationBuilder.setContentTitle(claimLabel)
                                    .setContentText("Unable to update video details!")
                                    .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setProgress(0, 0, false)
                                    .setOngoing(false);

                            notificationManager.notify(updateNotificationId, notificationBuilder.build());
                        }
                    }
                    else
                    {
                        // For example, a 500 response gives "Error Code 500: Internal Server
                        // Error".
                        String message = "Error Code " + response.code()
                                + ": " + response.message();

                        notificationBuilder.setContentTitle(claimLabel)
                                .setContentText(message)
                                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setProgress(0, 0, false)
                                .setOngoing(false);

                        notificationManager.notify(updateNotificationId, notificationBuilder.build());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    notificationBuilder.setContentTitle(claimLabel)
                            .setContentText(t.getMessage())
                            .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                            .setColor(context.getResources().getColor(R.color.colorPrimary))
                            .setProgress(0, 0, false)
                            .setOngoing(false);

                    notificationManager.notify(updateNotificationId, notificationBuilder.build());
                }
            });
        }
        else
        {
            // This branch calls no showNotification, so the builder is still the one from the
            // upload, and its title and 100/100 progress carry over under id 4.
            notificationBuilder.setContentTitle(claimLabel)
                    .setContentText(context.getResources()
                            .getString(R.string.no_network_conn))
                    .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                    .setOngoing(false);

            notificationManager.notify(updateNotificationId, notificationBuilder.build());
        }
    }

    /**
     * Posts the work to the main thread and returns success right after posting, so WorkManager
     * treats the job as finished while the upload continues through callbacks.
     */
    @Override
    public ListenableWorker.Result doWork()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The GPS reading taken here is passed down the whole chain of uploads.
                GPSTracker gpsTracker = new GPSTracker(context);
                // Only start when no upload is already running
                if(PendingCounts.pendingCount == 0)
                {
                    List<PendingUpload> videoList = UniversalDatabase.getInstance(context).getTasksForFile("Video");
                    if(videoList != null && videoList.size() > 0)
                    {
                        // Set before the upload starts, so a run arriving while this chain is
                        // active skips the block above.
                        PendingCounts.pendingCount = 1;
                        int lastIndex = videoList.size() - 1;
                        Log.d("AsyncVideoUpload", "Calling uploadVideoToCloud()");
                        uploadVideo(videoList.get(lastIndex).getClaimNumber(), videoList.get(lastIndex).getFilePath(),
                                videoList.get(lastIndex).getCompressedVideoPath()
                                , gpsTracker.getLatitude(), gpsTracker.getLongitude());
                    }
                    else
                    {
                        // No pending videos, so the document upload job is scheduled straight
                        // away.
                        PendingCounts.pendingCount = 0;
                        Log.d("AsyncVideoUpload", "Calling checkForAsyncDocumentUpload() in ImageDocumentWorker");
                        DocumentUploadScheduler scheduler = new DocumentUploadScheduler(context);
                        scheduler.enqueue();
                    }
                }
            }
        });

        return ListenableWorker.Result.success();
    }
}
