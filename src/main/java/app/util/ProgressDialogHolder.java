package app.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHolder {
    // Static variable to hold the ProgressDialog instance
    private static ProgressDialog progressDialog;

    // Method to get the ProgressDialog instance
    // If it's null, create a new instance with the given context
    public static ProgressDialog getProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        return progressDialog;
    }
}
