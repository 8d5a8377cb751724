package com.welratro.documents;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.UniversalDatabase;
import app.ffmpeg.command.VideoConfig;

import com.evrirex.myvideocomponent.activity.CameraActivity;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;
import com.welratro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import media.video.capture.constants.IntentExtras;

/**
 * One category's images of a claim (extras intent_claim_no, intent_image_category), each with delete; new
 * photos for the category are taken from here. The screen closes when no image is left.
 */
public class ImageListActivity extends AppCompatActivity {

    private String claimNo, category;
    private long captureTime;
    private ImageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        claimNo = getIntent().getStringExtra(getString(R.string.intent_claim_no));
        category = getIntent().getStringExtra(getString(R.string.intent_image_category));
        setTitle(category);
        RecyclerView list = findViewById(R.id.rv_images);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ImageListAdapter(this, loadItems());
        list.setAdapter(adapter);
        findViewById(R.id.btn_capture).setOnClickListener(v -> capture());
    }

    private List<DocumentItem> loadItems() {
        List<DocumentItem> items = new ArrayList<>();
        for (String path : UniversalDatabase.getInstance(this).getFileNames(claimNo, category, "Image")) {
            DocumentItem item = new DocumentItem();
            item.setName(new File(path).getName());
            item.setFolder(category);
            item.setPath(path);
            items.add(item);
        }
        return items;
    }

    /** The photo is taken and watermarked as DocumentFragment does it. */
    private void capture() {
        captureTime = System.currentTimeMillis();
        VideoConfig config = new VideoConfig()
                .setSourcePath(CacheFileUtils.getImageFile(this, claimNo, captureTime, category).getAbsolutePath())
                .setDestinationPath(CacheFileUtils.getWaterMarkFile(this, claimNo, captureTime, category).getAbsolutePath())
                .setText(CameraHelper.getDateTimeText()).setSecondaryText(" ").setFontColor("#66FF33")
                .setAudioEnabled(true).setQuality("40")
                .setWatermarkPosition(VideoConfig.POSITION_TOP_LEFT).setTextPosition(VideoConfig.POSITION_BOTTOM_LEFT);
        try {
            new File(config.getSourcePath()).createNewFile();
            new File(config.getDestinationPath()).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_IMAGE);
        intent.putExtra(IntentExtras.PHOTO_CONFIG, config);
        intent.putExtra(IntentExtras.EXTRA_DATA, claimNo);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            UniversalDatabase.getInstance(this).insertRecord(data.getStringExtra(IntentExtras.EXTRA_DATA),
                    data.getStringExtra(IntentExtras.DESTINATION_PATH), captureTime, "Image", category);
            adapter.updateItems(loadItems());
        }
    }

    /** ImageListAdapter's report that the list changed. */
    public void onImageListUpdated(List<DocumentItem> items) {
        if (items.isEmpty()) finish();
    }
}
