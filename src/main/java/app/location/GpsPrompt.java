/*
 * Checks whether the GPS location provider is on and, if it is not, shows a dialog that sends the
 * user to the system location settings; promptIfGpsDisabled is the entry point, and the
 * constructor's Context is used for both the check and the dialog.
 */
package app.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public class GpsPrompt {

    private Context context;

    public GpsPrompt(Context context) {
        this.context = context;
    }

    public void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With setCancelable(false) the back key cannot close the dialog, so Ok, which opens the
        // location settings screen, is the only way out.
        builder.setMessage("Your GPS seems to be disabled, please enable it to fetch latitude and longitude.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void promptIfGpsDisabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on still brings up the
        // dialog.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        }

    }

}
