/*
 * Shows a bitmap in a title-less dialog on a transparent background with two buttons. Confirm
 * closes the dialog and calls the DialogCallback; retake only closes it. A new Dialog is built on
 * each call, so nothing carries over between previews.
 */
package app.preview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import media.video.capture.DialogLayout;
import media.video.capture.IdRes;

public class PreviewDialog {

    public void show(Activity activity, Bitmap previewBitmap, DialogCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Not cancelable, so back presses and outside taps leave it open, and the two buttons are
        // the only ways to close it.
        dialog.setCancelable(false);
        dialog.setContentView(DialogLayout.previewDialog);

        ImageView imageView = dialog.findViewById(IdRes.previewImage);
        imageView.setImageBitmap(previewBitmap);

        Button btnConfirm = dialog.findViewById(IdRes.confirmButton);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the callback runs, so the dialog is already closed when
                // onConfirm executes.
                dialog.dismiss();
                callback.onConfirm();
            }
        });
        Button btnRetake = dialog.findViewById(IdRes.retakeButton);
        btnRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No callback here. The caller learns of a retake only by not receiving onConfirm.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface DialogCallback {
        void onConfirm();

    }
}
