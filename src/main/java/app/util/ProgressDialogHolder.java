package app.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHolder {
    // Static variable to hold the ProgressDialog instance
    private static ProgressDialog progressDialog;
    private static Context dialogContext;

    // Method to get the ProgressDialog instance
    // If it's null or made for another context, create a new instance with the given context
    public static ProgressDialog getProgressDialog(Context context) {
        // Compared by reference; the replaced dialog is not dismissed here, so dismiss it before
        // switching context.
        if (progressDialog == null || dialogContext != context) {
            progressDialog = new ProgressDialog(context);
            dialogContext = context;
        }
        return progressDialog;
    }
}
