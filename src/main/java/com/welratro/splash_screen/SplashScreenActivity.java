package com.welratro.splash_screen;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import b.b.a.c.a.a.b_2;
import app.util.g_2;

import com.welratro.R;
import com.welratro.backgroundtask.MasterDataSync;
import com.welratro.home.MainActivity;
import com.welratro.login.LoginActivity;

/**
 * Entry screen. It asks for the runtime permissions, then starts the master-data sync and opens
 * either the home screen or the login screen.
 */
public class SplashScreenActivity extends Activity {

    private boolean permissionGranted = false;
    private boolean rationaleShown = false;
    private b_2 configTask;
    private boolean configFetched = false;
    private String ownerName = "";
    private String versionText = "";
    private String statusText = "";

    /**
     * Used when the system will no longer show its own prompt, so the app's settings page is the
     * only way left to grant access. The dialog cannot be cancelled, so the user must press one of
     * its buttons.
     */
    private void showSettingsDialog() {
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(SplashScreenActivity.this);
        builder.d(false);
        builder.l("Permission Required");
        builder.g("To gain all features of the application, kindly allow the permissions in Settings");
        builder.j("Go to settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 100);

            }
        });
        builder.h("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel closes this activity, so the app never moves past the splash screen
                // without the permissions.
                finish();
                Toast.makeText(SplashScreenActivity.this, "Cannot login without the permission", Toast.LENGTH_SHORT).show();
            }
        });
        builder.n();
    }


    //show dialog if Permission is not being granted
    private void showRetryDialog() {
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(SplashScreenActivity.this);
        builder.d(false);
        builder.l("Permission Required");
        builder.g("To gain all features of the application, kindly allow the permissions");
        builder.j("Request Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checking again either continues, if everything was granted in the meantime, or
                // sends a new request with code 108.
                checkPermissions();
            }
        });

        builder.h("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                Toast.makeText(SplashScreenActivity.this, "Cannot login without the persmisson", Toast.LENGTH_SHORT).show();
            }
        });
        builder.n();

    }

    private void initMessaging() {
        b.g.d.b_2.r(SplashScreenActivity.this);
    }

    //checking the permission of the device
    private void checkPermissions() {
        // The request is skipped only when all seven permissions are held. If any one is missing,
        // the whole set is requested again.
        if (g_2.a(this, Manifest.permission.READ_PHONE_STATE) &&
                g_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                g_2.a(this, Manifest.permission.RECORD_AUDIO) &&
                g_2.a(this, Manifest.permission.CAMERA) &&
                g_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && g_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && g_2.a(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ) {
            MasterDataSync.getInstance().startSync(this, false);
            launchNextScreen();
        } else {
            // Request code 108 must match the value checked in onRequestPermissionsResult.
            g_2.b(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    }, 108);
        }
    }




    private void handleConfigResult(b.b.a.c.a.a.a_2 configClient) {
        throw null;
    }

    private void launchNextScreen() {
        // If the key is absent it reads as false, so a fresh install always goes to login.
        boolean isLoggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IsLoggedIn", false);
        Intent intent = isLoggedIn ? new Intent(this, MainActivity.class) : new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate.
        a.g.j.d_2 splashScreen = a.g.j.d_2.c(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        splashScreen.d(() -> true);
        initMessaging();

        TextView versionText = findViewById(R.id.tv_ver_num);
        versionText.setText("2.2.0");

        checkPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0] and [1] are read: READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE, in
        // the order of the request array.
        if (requestCode == 108) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                MasterDataSync.getInstance().startSync(this, false);
                launchNextScreen();
            } else {

                // If either of the first two permissions passes this check, the retry dialog is
                // shown. Otherwise the user is sent to the settings page.
                if (g_2.c(this, Manifest.permission.READ_PHONE_STATE)
                        || g_2.c(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {

                    showRetryDialog();
                } else {
                    showSettingsDialog();
                }
            }

        }
    }

    public void onConfigFetched(b.b.a.c.a.a.a_2 configClient) {
        handleConfigResult(configClient);
        throw null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (configTask != null) {
            configTask.a().c(new ConfigCallback(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
