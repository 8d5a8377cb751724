/*
 * Uploads a local file to Azure Blob Storage as a block blob on a background thread and reports
 * progress, success or failure through a listener. The worker splits the file into 256 KiB blocks
 * and uploads each under a fixed-width ID. It then commits the ordered ID list, which makes the
 * blob's content visible. Results travel as Messages to a Handler bound to the calling thread's
 * Looper, so listener methods run on the caller's thread, not on the worker.
 */
package app.upload;

import android.os.Handler;
import android.os.Message;

import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlockEntry;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.core.Base64;

import com.application.AppClass;
import com.welratro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUploader {

    /**
     * Reassigned by the worker thread on every upload; nothing outside run reads them.
     */
    private CloudStorageAccount storageAccount;
    private CloudBlobContainer container;
    private CloudBlockBlob blockBlob;

    /**
     * Returns at once. The Handler below is built while the Runnable is constructed on the
     * caller's thread, so that thread needs a Looper. Every message send is guarded, so a null
     * listener is tolerated.
     */
    public void uploadFile(String filepath, String blobname, final UploadListener listener) {
        new Thread(new Runnable() {
            // what: 0 = finished, 1 = progress percentage, 2 = error message
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 0:
                            listener.onSuccess();
                            break;

                        case 1:
                            listener.onProgress((Integer) message.obj);
                            break;

                        case 2:
                            listener.onFailure((String) message.obj);
                            break;

                    }

                    // Returning false lets Handler.handleMessage run as well, and by default it
                    // does nothing.
                    return false;
                }
            });

            @Override
            public void run() {
                File singleFile = new File(filepath);
                FileInputStream inputStream = null;
                try {

                    // Read from the welratro.storage system property, with the built-in string
                    // used when the property is unset.
                    String storageConnectionString =
                            System.getProperty("welratro.storage", "DefaultEndpointsProtocol=https;AccountName=examplestorage;AccountKey=YOUR_ACCOUNT_KEY");

                    storageAccount = CloudStorageAccount.parse(storageConnectionString);
                    CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                    // Blobs go into the livestreaming container, and blobname names the blob
                    // within it.
                    container = blobClient.getContainerReference("livestreaming");

                    blockBlob = container.getBlockBlobReference(blobname);

                    inputStream = new FileInputStream(singleFile);
                    long singleFileLength = singleFile.length();

                    int blockSize = 262144;
                    // Example: a 600000-byte file gives 600000/262144 ≈ 2.29, truncated to 2, plus
                    // 1, so 3 blocks. That count is the progress denominator.
                    int numBlocks = (int) ((float) singleFileLength / (float) blockSize) + 1;

                    long remaningBytes = singleFileLength;
                    int currentBlock = 0;

                    int bytesToUpload = 0;
                    float uploadProgrssPercentage = 0;
                    List<BlockEntry> blockIDs = new ArrayList<>();

                    while (remaningBytes > 0) {
                        currentBlock = currentBlock + 1;
                        if (remaningBytes >= blockSize) {
                            bytesToUpload = blockSize;
                        } else {
                            // The last block carries the remainder; for 600000 bytes that is
                            // 600000 − 2×262144 = 75712.
                            bytesToUpload = (int) remaningBytes;
                        }
                        // Progress is posted before each block is sent, so the 3-block example
                        // reports 33, 66 and 100 as blocks 1 to 3 start.
                        uploadProgrssPercentage = (float) currentBlock / (float) numBlocks * 100f;
                        // Zero-padding to eight digits keeps every Base64 block ID the same
                        // length, which Azure requires within one blob.
                        String blockIdString = Base64.encode(String.format(Locale.getDefault(), "BlockId%08d", currentBlock).getBytes());
                        if (listener != null) {
                            Message message = Message.obtain(handler, 1, (int) uploadProgrssPercentage);
                            handler.sendMessage(message);
                        }
                        BlockEntry blockId = new BlockEntry(blockIdString);
                        blockIDs.add(blockId);
                        // Reads the next bytesToUpload bytes from the one stream, so the blocks
                        // follow file order.
                        blockBlob.uploadBlock(blockIdString, inputStream, bytesToUpload);
                        remaningBytes = remaningBytes - bytesToUpload;
                    }
                    inputStream.close();

                    // Uploaded blocks become blob content only at this commit, and the list order
                    // sets the content order.
                    blockBlob.commitBlockList(blockIDs);

                    if (listener != null) {
                        Message message = Message.obtain(handler, 0);
                        handler.sendMessage(message);
                    }

                } catch (InvalidKeyException | IllegalArgumentException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        Message message = Message.obtain(handler, 2, e.getMessage());
                        handler.sendMessage(message);
                    }
                } catch (StorageException storageException) {
                    storageException.printStackTrace();
                    if (listener != null) {
                        // The service's internal-error code is reported with the app's no-network
                        // text; any other storage error passes its own message.
                        if (storageException.getErrorCode().equalsIgnoreCase("SERVICE_INTERNAL_ERROR")) {
                            Message message = Message.obtain(handler, 2, AppClass.getInstance().getString(R.string.no_network_conn));
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain(handler, 2, storageException.getMessage());
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        Message message = Message.obtain(handler, 2, e.getMessage());
                        handler.sendMessage(message);
                    }
                } finally {
                    // Closes the stream when an exception skipped the close above; after success
                    // this is a second close, which FileInputStream allows.
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }).start();
    }

    /**
     * Called on the thread that started the upload; onProgress receives a whole-number percentage.
     */
    public interface UploadListener {
        void onSuccess();

        void onProgress(int progress);

        void onFailure(String error);
    }
}
