package app.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.d_2;

/**
 * Checks whether the GPS provider is on and, if it is not, sends the user to the system location
 * settings.
 */
public class GpsPrompt {

    private Context context;

    public GpsPrompt(Context context) {
        this.context = context;
    }

    public void showGpsDisabledDialog() {
        d_2.a_2 builder = new d_2.a_2(context);
        builder.g("Your GPS seems to be disabled, please enable it to fetch latitude and longitude.")
                .d(false)
                .j("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting an activity from a non-activity Context needs the new-task
                        // flag. That means the context passed in should be an activity.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });

        d_2 alert = builder.a();
        alert.show();
    }

    /**
     * Shows the dialog only when the GPS provider is off. Nothing else happens when it is already
     * on.
     */
    public void promptIfGpsDisabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        }

    }

}
