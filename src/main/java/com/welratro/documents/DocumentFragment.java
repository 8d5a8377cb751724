/*
 * Captures and attaches claim documents, in eight categories, for the claim whose CaseDetails
 * arrive in the hosting activity's intent. Captured images, picked files and recorded videos are
 * all stored in UniversalDatabase, keyed by claim number, category and a type string ("Image",
 * "Document" or "Video"). A click first stores the category in the shared documentCategory field
 * and then launches the camera, a picker or a settings screen. onActivityResult reads that field
 * back when the result arrives, so it must still hold the clicked category. onResume rebuilds
 * every category's button icons from the database. The live-stream button falls back to offline
 * video recording when there is no network or the stream result reports false.
 */
package com.welratro.documents;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.db.UniversalDatabase;
import app.location.GpsPrompt;
import app.video.upload.StatusListener;
import app.video.upload.VideoUploadHelper;
import app.util.NetworkChecker;
import app.util.PermissionUtils;
import app.ffmpeg.command.CompressionBuilder;
import app.ffmpeg.command.FFmpegProcessor;
import app.ffmpeg.command.VideoConfig;
import media.video.capture.constants.IntentExtras;

import com.evrirex.myvideocomponent.activity.CameraActivity;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;
import com.squareup.picasso.Picasso;
import com.welratro.R;
import com.welratro.createcase.CaseDetails;
import com.welratro.ls.LiveStreamingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Acts as the click listener for every button in its layout and as the StatusListener handed to
 * VideoUploadHelper, so upload messages come back through onError and onSuccess.
 */
public class DocumentFragment extends Fragment implements View.OnClickListener, StatusListener {
    EditText liveStreamText, vehiclePhotoText, claimFormText, rcText, dlText, invoiceText, ckycText, othersText, estimateText;
    /**
     * Each category pairs a capture button, whose icon switches between camera and image, with a
     * view button, whose icon switches between attach and file-copy.
     */
    ImageView liveStreamButton, claimFormButton, claimFormViewButton, vehiclePhotoButton, vehiclePhotoViewButton;
    ImageView rcButton, rcViewButton, dlButton, dlViewButton, invoiceButton, invoiceViewButton, estimateButton, estimateViewButton, ckycButton, ckycViewButton, othersButton, othersViewButton;
    private CaseDetails caseInfo;
    private Context context;
    /**
     * Both stay empty strings until onCreateView reads them from CaseDetails; claimNumber becomes
     * part of every cache path and every database key.
     */
    private String claimNumber = "", caseLabel = "";
    /**
     * Zero means no camera launch has stamped a time yet; onActivityResult then uses the current
     * time instead.
     */
    private long captureTime = 0;
    /**
     * Holds the category of the last clicked button; video records are stored with an empty
     * category instead.
     */
    private String documentCategory = "";
    /**
     * Created in onCreateView and used only after a recorded video's row is inserted.
     */
    private VideoUploadHelper videoUploader;

    /**
     * Iterated by onResume; each entry must match a case label in updateCategoryIcons and a value
     * that onClick assigns, or its icons never refresh.
     */
    private String[] documentCategories = new String[]{"ClaimForm", "VehiclePhoto", "RC", "DL", "Invoice",
            "Estimate", "CKYC", "Others"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Offers image or PDF selection; either button starts the system picker with that MIME filter
     * and closes the dialog, and the chosen file comes back under request code 1004.
     */
    private void showFilePickerOptions() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View filePickerView = inflater.inflate(R.layout.layout_file_picker_options, null, false);
        ImageButton imgSelectImg, imgSelectPdf;
        imgSelectImg = filePickerView.findViewById(R.id.imgView_select_img);
        imgSelectPdf = filePickerView.findViewById(R.id.imgView_select_pdf);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(filePickerView);
        AlertDialog dialog = builder.create();
        dialog.show();
        imgSelectImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFilePicker("image/*");
                dialog.dismiss();
            }
        });
        imgSelectPdf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFilePicker("application/pdf");
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs the FFmpeg-based VideoConfig job with audio on and the progress UI hidden; every
     * callback only writes to the log, so the user never sees a failure.
     */
    private void compressAttachment(String src, String dest) {
        new VideoConfig().init(getContext())
                .setSourcePath(src)
                .setDestinationPath(dest)
                .setShowProgress(false)
                .setAudioEnabled(true)
                .execute(new FFmpegProcessor.ProgressListener() {
                    @Override
                    public void onSuccess(String completedFilePath, String message) {
                        Log.d("CompressAttachment", "Success: " + completedFilePath);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("CompressAttachment", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onProgress(long timeInMills, String timeRemaining) {
                        Log.d("CompressAttachment", "onProgress: " + timeInMills + "TimeRemaining: " + timeRemaining);
                    }

                    @Override
                    public void onProgressTick(long timeInMills) {
                        Log.d("CompressAttachment", "onProgress: " + timeInMills);
                    }

                    @Override
                    public void onMessage(String message) {
                        Log.d("CompressAttachment", "Cancel: " + message);
                    }
                });
    }

    /**
     * Copies a picked content URI into the claim's cache folder, passes it to compressAttachment,
     * and records it as a "Document" under the current category.
     */
    private void saveAttachment(Uri fileUri) {
        try {
            // Creates a per-claim temp folder under the app cache; a failed mkdirs is not checked
            // here and only shows up as an IOException when the copy opens its output.
            File cacheDir = new File(context.getCacheDir().getPath() + File.separator + claimNumber + File.separator + "/temp");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (getActivity() != null) {
                // Keeping only getName() drops any directory part of the display name, so
                // "a/b/scan.pdf" becomes "scan.pdf".
                File destFile = new File(cacheDir, new File(getFileName(fileUri)).getName());
                // The canonical destination must sit inside cacheDir. A name such as ".." resolves
                // to the folder's parent, fails this prefix test and is refused with a toast
                // before anything is written.
                if (!destFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                    Toast.makeText(context, "Could not able to attached the selected file!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // copyStream closes this stream itself, whether or not the copy succeeds.
                InputStream is = getActivity().getContentResolver().openInputStream(fileUri);
                copyStream(is, destFile);
                // Source and destination are the same path, so the compressed output is written to
                // the name that gets recorded.
                compressAttachment(destFile.getAbsolutePath(), destFile.getAbsolutePath());

                if (destFile.isFile()) {
                    String filename = destFile.getName();
                    // Splits at the last dot only: "scan.v2.pdf" gives ["scan.v2", "pdf"] and
                    // "notes" gives one element; the length is only logged.
                    String[] extSplit = filename.split("\\.(?=[^\\.]+$)");
                    Log.d("FileExt", "Length: " + extSplit.length);
                    // This local shadows the field, so a pending camera result keeps the time that
                    // was stamped when the camera launched.
                    long captureTime = System.currentTimeMillis();
                    long id = UniversalDatabase.getInstance(getActivity()).insertRecord(claimNumber, destFile.getAbsolutePath(), captureTime, "Document", documentCategory);
                    // A non-positive row id means the insert failed; it returns without any toast.
                    if (id <= 0) return;
                    Toast.makeText(context, "Document saved!", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(context, "Could not able to attached the selected file!", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the claim already has images in this category, opens ImageListActivity for them;
     * otherwise it prepares a watermark config and opens the camera under request code 1002.
     */
    private void launchImageCapture() {
        List<String> imagesFiles = UniversalDatabase.getInstance(context).getFileNames(claimNumber, documentCategory, "Image");
        if (imagesFiles.size() > 0) {
            Intent intent = new Intent(context, ImageListActivity.class);
            intent.putExtra(getString(R.string.intent_claim_no), claimNumber);
            intent.putExtra(getString(R.string.intent_image_category), documentCategory);
            startActivity(intent);
        } else {
            // Stored in the field so the record that onActivityResult inserts carries the same
            // time that named the image files.
            captureTime = System.currentTimeMillis();
            VideoConfig config = new VideoConfig();
            // The raw and watermarked file paths both come from claim, captureTime and category.
            // The overlay gets the current date-time text, a font color, a quality value and
            // separate watermark and text corners.
            config.setSourcePath(CacheFileUtils.getImageFile(getActivity(), claimNumber, captureTime, documentCategory).getAbsolutePath())
                    .setDestinationPath(CacheFileUtils.getWaterMarkFile(getActivity(), claimNumber, captureTime, documentCategory).getAbsolutePath())
                    .setText(CameraHelper.getDateTimeText())
                    .setSecondaryText("Jordan Lee Avery")
                    .setFontColor("#66FF33")
                    .setAudioEnabled(true).setQuality("40")
                    .setWatermarkPosition(VideoConfig.POSITION_TOP_LEFT)
                    .setTextPosition(VideoConfig.POSITION_BOTTOM_LEFT);

            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_IMAGE);
            intent.putExtra(IntentExtras.PHOTO_CONFIG, config);
            intent.putExtra(IntentExtras.EXTRA_DATA, claimNumber);
            try {
                // Creates both files empty before the camera opens; a failure is only printed and
                // the camera is still launched.
                new File(config.getSourcePath()).createNewFile();
                new File(config.getDestinationPath()).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            startActivityForResult(intent, 1002);
        }
    }

    /**
     * ACTION_GET_CONTENT filtered by mimeType and wrapped in a chooser; onActivityResult handles
     * the pick under code 1004.
     */
    private void openFilePicker(String mimeType) {
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1004);
    }

    /**
     * Shows the image full-size in a dialog that cannot be cancelled, so only the close button
     * dismisses it.
     */
    private void showImagePreview(File attachment) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imagePreview = inflater.inflate(R.layout.layout_image_zoom, null, false);
        ImageButton imgClose = imagePreview.findViewById(R.id.imgView_close);
        ImageView img_preview = imagePreview.findViewById(R.id.img_preview);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setView(imagePreview);
        builder1.setCancelable(false);
        AlertDialog dialog = builder1.create();
        dialog.show();
        // getWindow() is used after show(), once the dialog window exists; the transparent
        // background leaves only the layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imgClose.setBackgroundColor(Color.TRANSPARENT);

        // Picasso loads the file into the view after the dialog is already showing.
        Picasso.get().load(attachment).into(img_preview);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Stamps captureTime, builds a CompressionBuilder with a maximum duration and paths for the
     * uncompressed and compressed files, and starts CameraActivity in video mode under request
     * code 1001.
     */
    private void startVideoRecording() {
        captureTime = System.currentTimeMillis();
        CompressionBuilder compressionConfig = new CompressionBuilder();
        compressionConfig.setMaxDuration(120000);
        compressionConfig.setVideoPath(CacheFileUtils.getUncompressedFile(context, claimNumber, captureTime).getAbsolutePath()).
                setDestinationPath(CacheFileUtils.getCompressedFile(context, claimNumber, captureTime).getAbsolutePath());
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_VIDEO);
        intent.putExtra(IntentExtras.VIDEO_CONFIG, compressionConfig);
        intent.putExtra(IntentExtras.EXTRA_DATA, claimNumber);
        try {
            // Both files are created empty before launch; an IOException is only printed and
            // recording still starts.
            new File(compressionConfig.getVideoPath()).createNewFile();
            new File(compressionConfig.getDestinationPath()).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * Binds the layout, reads the case from the host intent and routes every button to onClick.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.case_document_fragment, container, false);
        // Every later dialog, toast and database call uses this activity as its context.
        context = getActivity();
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                // Precondition: the host intent must carry the CaseDetails extra, because the next
                // two lines dereference it without a null check.
                caseInfo = (CaseDetails) getActivity().getIntent().getSerializableExtra(getActivity().getString(R.string.intent_extra_case));
                claimNumber = caseInfo.getClaimNumber();
                caseLabel = caseInfo.getPolicyNumber();
            }
        }
        // The live-stream row has one button; each category row below has a capture button and a
        // view button, and all of them go to onClick.
        liveStreamText = (EditText) v.findViewById(R.id.ed_lvs);
        liveStreamButton = (ImageView) v.findViewById(R.id.img_livestream);
        liveStreamButton.setOnClickListener(this);

        claimFormText = (EditText) v.findViewById(R.id.ed_claim_form);
        claimFormButton = (ImageView) v.findViewById(R.id.img_claim_form);
        claimFormViewButton = (ImageView) v.findViewById(R.id.img_claim_form_view);
        claimFormButton.setOnClickListener(this);
        claimFormViewButton.setOnClickListener(this);

        vehiclePhotoText = (EditText) v.findViewById(R.id.ed_veh_photo);
        vehiclePhotoButton = (ImageView) v.findViewById(R.id.img_veh_photo);
        vehiclePhotoViewButton = (ImageView) v.findViewById(R.id.img_veh_photo_view);
        vehiclePhotoButton.setOnClickListener(this);
        vehiclePhotoViewButton.setOnClickListener(this);

        rcText = (EditText) v.findViewById(R.id.ed_rc);
        rcButton = (ImageView) v.findViewById(R.id.img_rc);
        rcViewButton = (ImageView) v.findViewById(R.id.img_rc_view);
        rcButton.setOnClickListener(this);
        rcViewButton.setOnClickListener(this);

        dlText = (EditText) v.findViewById(R.id.ed_dl);
        dlButton = (ImageView) v.findViewById(R.id.img_dl);
        dlViewButton = (ImageView) v.findViewById(R.id.img_dl_view);
        dlButton.setOnClickListener(this);
        dlViewButton.setOnClickListener(this);

        invoiceText = (EditText) v.findViewById(R.id.ed_invoice);
        invoiceButton = (ImageView) v.findViewById(R.id.img_invoice);
        invoiceViewButton = (ImageView) v.findViewById(R.id.img_invoice_view);
        invoiceButton.setOnClickListener(this);
        invoiceViewButton.setOnClickListener(this);

        estimateText = (EditText) v.findViewById(R.id.ed_estimate);
        estimateButton = (ImageView) v.findViewById(R.id.img_estimate);
        estimateViewButton = (ImageView) v.findViewById(R.id.img_estimate_view);
        estimateButton.setOnClickListener(this);
        estimateViewButton.setOnClickListener(this);

        ckycText = (EditText) v.findViewById(R.id.ed_ckyc);
        ckycButton = (ImageView) v.findViewById(R.id.img_ckyc);
        ckycViewButton = (ImageView) v.findViewById(R.id.img_ckyc_view);
        ckycButton.setOnClickListener(this);
        ckycViewButton.setOnClickListener(this);

        othersText = (EditText) v.findViewById(R.id.ed_others);
        othersButton = (ImageView) v.findViewById(R.id.img_others);
        othersViewButton = (ImageView) v.findViewById(R.id.img_others_view);
        othersButton.setOnClickListener(this);
        othersViewButton.setOnClickListener(this);

        // Passing this fragment makes upload status messages appear as toasts.
        videoUploader = new VideoUploadHelper(this);
        return v;
    }

    /**
     * Dispatches on request code: 1002 image capture, 1001 video, 1003 live stream, 110 all-files
     * settings and 1004 file picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image result: inserts an "Image" row under the documentCategory that was set when the
        // capture button was clicked.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            if (data != null) {
                String filePath = data.getStringExtra(IntentExtras.DESTINATION_PATH);
                String sourcePath = data.getStringExtra(IntentExtras.SOURCE_PATH);
                String destPath = data.getStringExtra(IntentExtras.DESTINATION_PATH);
                String timestamp = data.getStringExtra(IntentExtras.DATE_TIME);
                // The claim number comes back in the result extra that launchImageCapture put in
                // as EXTRA_DATA, and it shadows the field.
                String claimNumber = data.getStringExtra(IntentExtras.EXTRA_DATA);
                // If captureTime is still 0, for example after the fragment was recreated, the
                // current time is used instead.
                long recordTime = captureTime == 0 ? System.currentTimeMillis() : captureTime;
                long id = UniversalDatabase.getInstance(getActivity()).insertRecord(claimNumber, filePath, recordTime, "Image", documentCategory);
                if (id <= 0) return;
                Toast.makeText(context, "Image saved!", Toast.LENGTH_SHORT).show();
            }
        }
        //Video Result
        else if (resultCode == Activity.RESULT_OK && (requestCode == 1001 & data != null)) {
            String filePath = data.getStringExtra(IntentExtras.DESTINATION_PATH);
            String sourcePath = data.getStringExtra(IntentExtras.SOURCE_PATH);
            String destPath = data.getStringExtra(IntentExtras.DESTINATION_PATH);
            String timestamp = data.getStringExtra(IntentExtras.DATE_TIME);
            String claimNumber = data.getStringExtra(IntentExtras.EXTRA_DATA);
            long recordTime = captureTime == 0 ? System.currentTimeMillis() : captureTime;

            long id = UniversalDatabase.getInstance(context).insertRecord(claimNumber, filePath, recordTime, "Video", "");
            if (id > 0) {
                videoUploader.uploadRecordedVideo(claimNumber);
            }
        }
        //Live Streaming result
        else if (resultCode == Activity.RESULT_OK && (requestCode == 1003 & data != null)) {
            boolean isLSV = data.getBooleanExtra("Check LVS Status", false);
            if (!isLSV) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Supervisor Not Available!");
                alert.setMessage("Supervisor is either not available or busy. Do you want to proceed with offline video?");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startVideoRecording();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                alert.create().show();
            }
        } else if (requestCode == 110) {
            if (hasStoragePermissions()) showDocuments();
            else Toast.makeText(context, "Permission denied!", Toast.LENGTH_SHORT).show();
        }
        //copy file
        else if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null && getActivity() != null) {
                    try {
                        String mimeType = getActivity().getContentResolver().getType(uri);
                        String fileMimeType = getActivity().getContentResolver().getType(uri);
                        if (fileMimeType.equalsIgnoreCase(mimeType)) {
                            InputStream is = getActivity().getContentResolver().openInputStream(uri);
                            // available() is used as the size in MB, e.g. 3,145,728 bytes gives
                            // 3.0, which is over the limit for a PDF.
                            float fileSize = is.available() / (1024f * 1024f);
                            is.close();
                            // Non-image files larger than 2 MB are rejected
                            if (mimeType.indexOf("image") != 0 && fileSize > 2) {
                                // indexOf("image") != 0 means the type does not start with
                                // "image": "application/pdf" gives -1 and is held to the 2 MB
                                // limit, while "image/jpeg" gives 0 and skips it.
                                showLargeFileAlert();
                                return;
                            }
                        }
                        // Reached for images of any size and for other files of 2 MB or less; an
                        // IOException while opening or saving is only printed.
                        saveAttachment(uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Opens one options dialog per stored document for the current claim and category, so several
     * files stack several dialogs; with none stored it opens the picker instead.
     */
    private void showDocuments() {
        List<String> documentFiles = UniversalDatabase.getInstance(context).getFileNames(claimNumber, documentCategory, "Document");
        if (documentFiles.size() > 0) {
            for (String path : documentFiles) {
                File attachment = new File(path);
                String fileName = attachment.getName();
                // A stored file name without a dot has no extension, so it is not taken for a
                // PDF.
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                // The comparison ignores case, so ".PDF" also counts as a PDF.
                boolean isPdf = ext.equalsIgnoreCase(".pdf");
                showDocumentOptions(claimNumber, "Document", attachment, isPdf, documentCategory);
            }
        } else {
            showFilePickerOptions();
        }
    }

    /**
     * Sets a category's capture icon to image when images exist, else camera, and its view icon to
     * file-copy when documents exist, else attach. A null or empty list counts as none.
     */
    private void updateCategoryIcons(String category) {
        List<String> imageFiles = UniversalDatabase.getInstance(context).getFileNames(claimNumber, category, "Image");
        List<String> documentFiles = UniversalDatabase.getInstance(context).getFileNames(claimNumber, category, "Document");
        switch (category) {
            case "ClaimForm":
                if (imageFiles != null && imageFiles.size() > 0)
                    claimFormButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    claimFormButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    claimFormViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    claimFormViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
            case "CKYC":
                if (imageFiles != null && imageFiles.size() > 0)
                    ckycButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    ckycButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    ckycViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    ckycViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
            case "RC":
                if (imageFiles != null && imageFiles.size() > 0)
                    rcButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    rcButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    rcViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    rcViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
            case "DL":
                if (imageFiles != null && imageFiles.size() > 0)
                    dlButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    dlButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    dlViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    dlViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
            case "Invoice":
                if (imageFiles != null && imageFiles.size() > 0)
                    invoiceButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    invoiceButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    invoiceViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    invoiceViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
            case "Estimate":
                if (imageFiles != null && imageFiles.size() > 0)
                    estimateButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    estimateButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    estimateViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    estimateViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
            case "VehiclePhoto":
                if (imageFiles != null && imageFiles.size() > 0)
                    vehiclePhotoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    vehiclePhotoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                // VehiclePhoto updates only its capture button; its view button keeps the icon it
                // already has.
                break;
            case "Others":
                if (imageFiles != null && imageFiles.size() > 0)
                    othersButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_image_24));
                else
                    othersButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_cam_24));
                if (documentFiles != null && documentFiles.size() > 0)
                    othersViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_file_copy_24));
                else
                    othersViewButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_attach_file_24));
                break;
        }
    }

    /**
     * Returns true when the GPS provider is on; otherwise it shows the GPS dialog and returns
     * false, so the caller skips the launch.
     */
    private boolean checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return true;
        GpsPrompt gpsPrompt = new GpsPrompt(context);
        gpsPrompt.showGpsDisabledDialog();
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_livestream:
                // Live streaming leaves documentCategory unchanged.
                if (checkGpsEnabled()) startLiveStreaming();
                break;
            case R.id.img_claim_form:
                documentCategory = "ClaimForm";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_claim_form_view:
                documentCategory = "ClaimForm";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_ckyc:
                documentCategory = "CKYC";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_ckyc_view:
                documentCategory = "CKYC";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_rc:
                documentCategory = "RC";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_rc_view:
                documentCategory = "RC";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_dl:
                documentCategory = "DL";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_dl_view:
                documentCategory = "DL";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_invoice:
                documentCategory = "Invoice";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_invoice_view:
                documentCategory = "Invoice";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_estimate:
                documentCategory = "Estimate";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_estimate_view:
                documentCategory = "Estimate";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_veh_photo:
                documentCategory = "VehiclePhoto";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_veh_photo_view:
                documentCategory = "VehiclePhoto";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
            case R.id.img_others:
                documentCategory = "Others";
                if (checkGpsEnabled()) launchImageCapture();
                break;
            case R.id.img_others_view:
                documentCategory = "Others";
                if (hasStoragePermissions()) showDocuments();
                else requestStoragePermission();
                break;
        }
    }

    /**
     * Offers view and delete for one attachment. Viewing opens a PDF in an external app through
     * FileProvider or shows an image in the preview dialog; deleting asks for confirmation first.
     */
    public void showDocumentOptions(String claimNumber, String recordedBy, File recordedAttachment, boolean isPdf, String category) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View videoOptionView = layoutInflater.inflate(R.layout.layout_video_options, null, false);
        ImageButton imgVideoPlay, imgVideoDelete;
        imgVideoPlay = videoOptionView.findViewById(R.id.imgView_video_play);
        imgVideoDelete = videoOptionView.findViewById(R.id.imgView_video_delete);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(videoOptionView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The view button shows a PDF icon or an image icon, depending on isPdf.
        imgVideoPlay.setImageDrawable(ContextCompat.getDrawable(context, isPdf ? R.drawable.ic_baseline_picture_as_pdf_24 : R.drawable.ic_baseline_image_24));
        imgVideoPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPdf) {
                    // The authority is the app's package name plus ".provider" and must match the
                    // FileProvider declared for the app; the read grant lets the chosen viewer
                    // open the content URI.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", recordedAttachment);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent openInChooser = Intent.createChooser(intent, "Select from below");
                    startActivity(openInChooser);
                } else showImagePreview(recordedAttachment);
                dialog.dismiss();
            }
        });

        imgVideoDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Remove Attachment!");
                alert.setMessage("Are you sure to remove the attachment?");
                alert.setPositiveButton("Yes", (dialogInterface, which) -> {
                    // The delete call is keyed by claim, type and this file's stored path. The file
                    // is removed only after the database reports a deleted row.
                    long id = UniversalDatabase.getInstance(context).deleteRecord(claimNumber, recordedBy, recordedAttachment.getAbsolutePath());
                    if (id > 0) {
                        if (recordedAttachment.delete()) {
                            Toast.makeText(context, "Attachment removed!", Toast.LENGTH_SHORT).show();
                            // Calling onResume directly refreshes the category icons right after
                            // the removal.
                            onResume();
                        } else Toast.makeText(context, "Unable to remove the attachment!", Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(context, "Unable to delete record from the database!", Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                    // Closes the options dialog too, so it never stays open for a file that has
                    // been deleted.
                    dialog.cancel();
                });
                alert.setNegativeButton("No", (dialogInterface, which) -> dialogInterface.dismiss());

                alert.create().show();
            }
        });
    }

    /**
     * Refreshes every category's icons from the database, so results recorded while another screen
     * was in front show up, then prompts if GPS is off.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Update image icons
        if (documentCategories.length > 0) {
            for (String category : documentCategories) {
                updateCategoryIcons(category);
            }
        }
        GpsPrompt gpsPrompt = new GpsPrompt(getActivity());
        gpsPrompt.promptIfGpsDisabled();
    }

    /**
     * Copies through a 1 KiB buffer until read returns -1. The finally blocks close the output and
     * then the input, even when a write throws.
     */
    public void copyStream(InputStream input, File output) throws IOException {
        try {
            OutputStream fos = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = input.read(buffer)) > 0) fos.write(buffer, 0, len);
            } finally {
                fos.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Uses the provider's DISPLAY_NAME for content URIs; otherwise, or when no row or name comes
     * back, it falls back to the last path segment, e.g. "/docs/claim.pdf" gives "claim.pdf".
     */
    @SuppressLint("Range")
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) result = result.substring(cut + 1);
        }
        return result;
    }

    /**
     * On API 30 and above, opens the all-files-access screen for this package, falling back to the
     * general screen if that intent fails; both return under code 110. Older versions request read
     * and write at runtime under code 108.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", context.getPackageName())));
                startActivityForResult(intent, 110);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 110);
            }
        } else requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 108);
    }

    /**
     * True only when both storage permissions are granted; the casts require the host activity to
     * be a CaseTabActivity.
     */
    public boolean hasStoragePermissions() {
        return (PermissionUtils.hasPermission((CaseTabActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(
                (CaseTabActivity) context, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * For code 108, shows documents only when both requested permissions are granted; denial and
     * other codes are only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message;
        if (requestCode == 108) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                showDocuments();
            } else {
                message = "Permission denied!";
                Log.d("ReadWriteToStorage", message);
            }

        } else {
            message = "Incorrect Request Code!";
            Log.d("ReadWriteToStorage", message);
        }
    }

    /**
     * The dialog cannot be cancelled, so only the OK button closes it.
     */
    private void showLargeFileAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.title_large_file));
        builder.setMessage(getString(R.string.msg_pdf_alert));
        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reruns onResume, which refreshes icons and repeats the GPS prompt.
     */
    public void reloadAttachments() {
        onResume();
    }

    /**
     * The upload helper's failure messages are shown as short toasts.
     */
    @Override
    public void onError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * With a network connection, it starts LiveStreamingActivity for this claim under code 1003;
     * without one, it offers offline recording through startVideoRecording.
     */
    private void startLiveStreaming() {
        NetworkChecker checker = NetworkChecker.getInstance();
        boolean status = checker.isNetworkConnected(context);
        if (status) {
            Intent intent = new Intent(context, LiveStreamingActivity.class);
            intent.putExtra("claim_number", claimNumber);
            startActivityForResult(intent, 1003);
            Toast.makeText(context, "Streaming started for " + caseLabel, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(getString(R.string.offline_video_title));
            alert.setMessage(getString(R.string.offline_video_message));
            alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    startVideoRecording();
                    dialog.dismiss();
                }
            });
            alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            alert.create().show();
        }
    }
}
