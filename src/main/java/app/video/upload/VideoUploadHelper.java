/*
 * Moves a recorded video from the local database to the server, reporting each outcome to the
 * hosting fragment through StatusListener. uploadRecordedVideo is the entry point. When a
 * processed path is already stored, it goes straight to uploadToServer. Otherwise sendVideo
 * produces the processed file, either by FFmpeg re-encoding or by a plain copy, and stores its
 * path first. After a successful upload, uploadToServer chains into submitDocument, which posts
 * the document record, so a full run calls onSuccess twice. Every stage shows a non-cancelable
 * progress dialog on the fragment's activity.
 */
package app.video.upload;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ffmpeg.command.CompressionBuilder;
import app.ffmpeg.command.FFmpegProcessor;
import app.api.MainApi;
import app.db.UniversalDatabase;
import app.upload.FileUploader;
import app.util.ApiClient;
import app.util.NetworkChecker;

import com.evrirex.myvideocomponent.Service.GPSTracker;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.VideoInfo;
import com.welratro.R;
import com.welratro.documents.DocumentFragment;
import com.welratro.documents.DocumentUploadBatch;
import com.welratro.documents.UploadDocument;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadHelper {


    /**
     * Set only by the constructor, and used for its activity, strings and database access.
     */
    private Fragment fragment;
    private StatusListener listener;


    /**
     * Only a DocumentFragment is accepted, and it serves as both the fragment and the status
     * listener. Any other object leaves both fields null, while every method below dereferences
     * them.
     */
    public VideoUploadHelper(Object mContext) {

        if (mContext instanceof DocumentFragment) {
            this.fragment = (DocumentFragment) mContext;
            this.listener = (DocumentFragment) fragment;
        }
    }

    /**
     * Produces the processed video at the cache location CacheFileUtils gives for this record and
     * timestamp, then hands it to uploadToServer. Work starts only when a file already exists at
     * that location; otherwise msg_no_file is reported. VideoInfo decides between FFmpeg
     * re-encoding and a byte copy of the source.
     */
    private void sendVideo(String recordId, String srcPath, double lat_, double lng_, VideoInfo videoInfo, long timestamp) {
        File inputFile = new File(CacheFileUtils.getCompressedFile(fragment.getActivity(), recordId, timestamp).getAbsolutePath());
        if (inputFile.exists()) {

            if (videoInfo.isCompressionRequired()) {

                final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
                progressDialog.setMessage(fragment.getString(R.string.msg_video_comp));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                // The progress bar runs from 0 to 100 with the numeric label hidden, and the
                // FFmpeg listener's values are cast straight to int.
                progressDialog.setMax(100);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();

                // The encoder receives the source's own height, width, duration and bitrate, and
                // writes to the same cache location that was checked above.
                new CompressionBuilder().init(fragment.getActivity()).setVideoPath(srcPath).setDestinationPath(CacheFileUtils.getCompressedFile(fragment.getActivity(), recordId, timestamp).getAbsolutePath()).setHeight(String.valueOf(videoInfo.getHeight())).setWidth(String.valueOf(videoInfo.getWidth())).setDuration(videoInfo.getDuration()).setBitrate(String.valueOf(videoInfo.getBitrate())).execute(new FFmpegProcessor.ProgressListener() {
                    @Override
                    public void onProgress(long timeScale, String data) {
                        progressDialog.setProgress((int) timeScale);
                    }

                    @Override
                    public void onSuccess(String outputLocation, String destinationPath) {
                        try {

                            // The success payload is JSON, and its "desinationpathurl" entry holds
                            // the encoded file's path. That path is saved against the record
                            // before uploading, so a later uploadRecordedVideo goes straight to
                            // the upload.
                            JSONObject jsonObject = new JSONObject(outputLocation);

                            UniversalDatabase.getInstance(fragment.getActivity()).updateCompressedVideoPath(recordId, jsonObject.getString("desinationpathurl"));

                            uploadToServer(recordId, srcPath, jsonObject.getString("desinationpathurl"), lat_, lng_);

                        } catch (JSONException e) {
                            // A malformed payload only prints the trace. The dialog still closes
                            // below, but the listener hears nothing.
                            e.printStackTrace();
                        }
                        // By now uploadToServer has already shown its own dialog, so only the
                        // compression dialog closes here.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception exception) {
                        exception.printStackTrace();
                        progressDialog.dismiss();
                        listener.onError(fragment.getString(R.string.msg_video_failed));
                    }

                    @Override
                    public void onProgressTick(long timeScale) {
                        progressDialog.setProgress((int) timeScale);
                    }

                    @Override
                    public void onMessage(String message) {
                        // A message from the encoder closes the dialog without reporting success
                        // or error to the listener.
                        progressDialog.dismiss();
                    }
                });

            } else {

                try {

                    final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
                    progressDialog.setMessage(fragment.getString(R.string.msg_video_comp));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setProgressNumberFormat(null);
                    // A spinner is used because the copy reports no progress.
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();

                    // The copy runs off the main thread; a failed copy closes the dialog and is reported.
                    new Thread(() -> {
                        try {
                            copyFile(new File(srcPath), inputFile, progressDialog, recordId, lat_, lng_);
                        } catch (IOException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            // The listener is reached through the main looper because this catch
                            // runs on the copy thread.
                            new Handler(Looper.getMainLooper()).post(() -> listener.onError(fragment.getString(R.string.msg_video_failed)));
                        }
                    }).start();

                } catch (Exception e) {

                    // Only dialog setup and thread start can land here; copy errors are handled
                    // inside the thread.
                    e.printStackTrace();
                }

            }

        } else {

            listener.onError(fragment.getString(R.string.msg_no_file));

        }
    }

    /**
     * Posts one OfflineVideo document record for an uploaded file. The record carries the remote
     * name as its file path, plus the local file's name, the case id and the coordinates. A call
     * counts as a success only when the HTTP response succeeds and its body equals "Success",
     * ignoring case. The local processed file is then deleted and msg_video_details_update is
     * reported.
     */
    private void submitDocument(double caseId, String localPath, String source, File destination, double lat, double lng) {

        DocumentUploadBatch batch = new DocumentUploadBatch();

        List<UploadDocument> documents = new ArrayList<>();

        UploadDocument upload_info = new UploadDocument();

        upload_info.setCaseId(caseId);
        upload_info.setDocumentType("OfflineVideo");
        upload_info.setFilePath(source);
        upload_info.setFileName(destination.getName());
        upload_info.setLatitude(lat);
        upload_info.setLongitude(lng);

        documents.add(upload_info);

        batch.setDocuments(documents);

        batch.setCaseId(caseId);

        batch.setFileName(destination.getName());

        // When offline, nothing is sent or retried; only no_network_conn is reported.
        if (NetworkChecker.getInstance().isNetworkConnected(fragment.getActivity())) {

            ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());

            progressDialog.setMessage(fragment.getString(R.string.msg_doc_update));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            // ApiClient's Retrofit delivers callbacks through the main looper, so the callbacks
            // below touch the dialog and listener directly.
            Call<String> call = ApiClient.getClient().create(MainApi.class).postOfflineDocumentData(batch);

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // Example: HTTP 200 with body "success" succeeds. HTTP 200 with "Failed" or an
                    // empty body, or any non-2xx response, falls through to msg_doc_update_failed.
                    if (response.isSuccessful()) {
                        if (response.body() != null && !response.body().isEmpty()) {
                            if (response.body().equalsIgnoreCase("Success")) {

                                // The processed file is removed only after the server accepts the
                                // record, and the return skips the failure branch below.
                                destination.delete();

                                listener.onSuccess(fragment.getString(R.string.msg_video_details_update));

                                progressDialog.dismiss();

                                return;
                            }
                        }
                    }

                    progressDialog.dismiss();

                    listener.onError(fragment.getString(R.string.msg_doc_update_failed));

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    progressDialog.dismiss();

                    // On a transport failure the listener gets the throwable's message, which can
                    // be null.
                    listener.onError(t.getMessage());

                }
            });

        }else {

            listener.onError(fragment.getActivity().getResources().getString(R.string.no_network_conn));

        }
    }


    /**
     * Uploads the processed file under a remote name built from the record's case id. On success
     * it clears the record's tasks, deletes the original recording and hands over to
     * submitDocument. Example: case id 42 and processed file /cache/v/abc.mp4 give
     * "US/42/Videos/abc.mp4", since File.separator is "/" on Android.
     */
    private void uploadToServer(String recordId, String videoPath, String videoPathNew, double lat_, double lng_) {

        // The case id is looked up by record id and reused for the remote name and for
        // submitDocument, where the int widens to double.
        int caseId = UniversalDatabase.getInstance(fragment.getActivity()).getCaseId(recordId);

        File compressedVideoFile = new File(videoPathNew);

        File videoFile = new File(videoPath);

        String fileName = "US/" + caseId + File.separator + "Videos" + File.separator + compressedVideoFile.getName();

        if (NetworkChecker.getInstance().isNetworkConnected(fragment.getActivity())) {

            final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
            progressDialog.setMessage(fragment.getString(R.string.msg_video_upload));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            // The timer only rewrites the dialog message and is not tied to upload progress.
            // onTick shows msg_upload_wait while it runs, and onFinish switches to
            // msg_upload_wait_two after 180 seconds. Creating it needs a Looper thread, which is
            // why callers post here through the main looper.
            new CountDownTimer(180000, 120000) {

                @Override
                public void onTick(long l) {
                    progressDialog.setMessage(progressDialog.getContext().getString(R.string.msg_upload_wait));
                }

                @Override
                public void onFinish() {
                    progressDialog.setMessage(progressDialog.getContext().getString(R.string.msg_upload_wait_two));
                }

            }.start();

            FileUploader.UploadListener uploadListener = new FileUploader.UploadListener() {
                @Override
                public void onSuccess() {

                    // The record's tasks must be deleted before anything else happens. A false
                    // result is reported as a failed upload, even though the file was already
                    // transferred.
                    if (UniversalDatabase.getInstance(fragment.getActivity()).deleteMatchingTasks(recordId, videoPath)) {

                        if (videoFile.exists()) {

                            // The original recording goes now, while the processed file stays
                            // until submitDocument's request succeeds.
                            videoFile.delete();

                        }

                        listener.onSuccess(fragment.getString(R.string.msg_video_uploaded));

                        progressDialog.dismiss();

                        // The upload dialog is dismissed first, so the document dialog replaces
                        // it. recordId fills the localPath slot, and the remote name fills the
                        // source slot.
                        submitDocument(caseId, recordId, fileName, compressedVideoFile, lat_, lng_);
                    } else {
                        listener.onError(fragment.getString(R.string.msg_video_failed));
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(String message) {

                    // A null or empty failure message is replaced by msg_video_failed.
                    if (message == null || message.isEmpty()) {
                        message = fragment.getActivity().getString(R.string.msg_video_failed);
                    }

                    listener.onError(message);

                    progressDialog.dismiss();

                }

                @Override
                public void onProgress(int percentage) {

                    progressDialog.setProgress(percentage);

                }

            };

            // FileUploader receives the local processed path and the remote name built above.
            new FileUploader().uploadFile(videoPathNew, fileName, uploadListener);


        } else {

            // When offline, nothing is queued here; the only effect is this message.
            listener.onError("No Internet:!\nFiles will be uploaded once device is reconnected with the internet!");

        }
    }


    /**
     * Copies src to dst in 1 KB chunks on the caller's thread, records dst as the record's
     * processed path, and then schedules uploadToServer on the main looper. The nested finally
     * blocks close each opened stream and dismiss the dialog even when opening, reading or writing
     * throws. In that case the IOException propagates, and the record and upload are left
     * untouched.
     */
    public void copyFile(File src, File dst, ProgressDialog progressDialog, String recordId, double lat_, double lng_) throws IOException {

        FileInputStream inStream = new FileInputStream(src);
        try {

            OutputStream outStream = new FileOutputStream(dst);
            try {

                byte[] buffer = new byte[1024];
                int length;

                // read returns -1 at end of file, which ends the loop; an empty source yields an
                // empty dst.
                while ((length = inStream.read(buffer)) > 0) {

                    outStream.write(buffer, 0, length);

                }

            } finally {

                outStream.close();

            }

        } finally {

            inStream.close();

            progressDialog.dismiss();

        }

        // Only a whole copy is recorded and uploaded; the upload starts on the main thread.
        UniversalDatabase.getInstance(fragment.getActivity()).updateCompressedVideoPath(recordId, dst.getAbsolutePath());

        // The post is needed because this runs on the copy thread, while uploadToServer builds its
        // dialog and CountDownTimer on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> uploadToServer(recordId, src.getAbsolutePath(), dst.getAbsolutePath(), lat_, lng_));


    }

    /**
     * Entry point for one record. On the main looper it reads the record's original path, its
     * stored processed path and its timestamp, then chooses a route. A non-empty processed path is
     * uploaded directly. Otherwise a non-empty original path goes through sendVideo, and if
     * neither path is set it reports "Path is empty!".
     */
    public void uploadRecordedVideo(String recordId) {


        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                String originalPath = UniversalDatabase.getInstance(fragment.getActivity()).getValueForCase(recordId, "Video");

                // The coordinates are read from the GPS tracker when this runs, not when the video
                // was recorded, and reused for the whole chain.
                GPSTracker gpsTracker = new GPSTracker(fragment.getActivity());

                //Fetch the destination path

                String destinationPath = UniversalDatabase.getInstance(fragment.getActivity()).getCompressedVideoPath(recordId);

                long timeStamp = UniversalDatabase.getInstance(fragment.getActivity()).getTimestamp(recordId);

                // Example: processed path null with original "/x/v.mp4" leads to sendVideo;
                // processed path "/c/v.mp4" skips straight to the upload.
                if (destinationPath == null || destinationPath.isEmpty()) {

                    if (originalPath != null && !originalPath.isEmpty()) {

                        VideoInfo videoInfo = new VideoInfo(originalPath);

                        sendVideo(recordId, originalPath, gpsTracker.getLatitude(), gpsTracker.getLongitude(), videoInfo, timeStamp);

                    } else {

                        listener.onError("Path is empty!");

                    }

                } else {


                    // originalPath may be null here; it is used after upload only to match tasks
                    // and to delete the original file.
                    uploadToServer(recordId, originalPath, destinationPath, gpsTracker.getLatitude(), gpsTracker.getLongitude());


                }
            }
        });


    }
}
