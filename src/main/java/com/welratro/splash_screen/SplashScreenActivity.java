/*
 * Splash activity that holds the user until a set of runtime permissions is granted, then routes
 * to the main or login screen. onCreate shows the splash and version label, sets up Firebase and
 * calls checkPermissions. When PermissionUtils reports all seven permissions held, that call
 * starts MasterDataSync and launchNextScreen; otherwise it requests them with code 108.
 * onRequestPermissionsResult then either goes on, or shows showRetryDialog, whose button calls
 * checkPermissions again, or showSettingsDialog, which opens the settings page with code 100 so
 * that onActivityResult re-runs checkPermissions on return. onResume asks the update manager for
 * update info when one is set and hands it to onAppUpdateInfo through AppUpdateInfoListener.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.FirebaseApp;
import app.util.PermissionUtils;

import com.welratro.R;
import com.welratro.backgroundtask.MasterDataSync;
import com.welratro.home.MainActivity;
import com.welratro.login.LoginActivity;

public class SplashScreenActivity extends Activity {

    private boolean permissionGranted = false;
    private boolean rationaleShown = false;
    private AppUpdateManager appUpdateManager;
    private boolean configFetched = false;
    private String ownerName = "";
    private String versionText = "";
    private String statusText = "";

    /**
     * Offers this app's own settings page when asking in-app is not expected to work; the dialog
     * cannot be cancelled, so the user must pick one of the two buttons.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Permission Required");
        builder.setMessage("To gain all features of the application, kindly allow the permissions in Settings");
        builder.setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Code 100 is the value onActivityResult checks, so returning from settings
                // re-runs checkPermissions.
                startActivityForResult(intent, 100);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel ends this activity without starting any other screen.
                finish();
                Toast.makeText(SplashScreenActivity.this, "Cannot login without the permission", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }


    //show dialog if Permission is not being granted
    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
        // Back press or an outside tap cannot dismiss it, so only the two buttons decide what
        // happens next.
        builder.setCancelable(false);
        builder.setTitle("Permission Required");
        builder.setMessage("To gain all features of the application, kindly allow the permissions");
        builder.setPositiveButton("Request Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the whole check again, which issues a new request with code 108 if anything
                // is still missing.
                checkPermissions();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                Toast.makeText(SplashScreenActivity.this, "Cannot login without the persmisson", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();

    }

    private void initMessaging() {
        FirebaseApp.initializeApp(SplashScreenActivity.this);
    }

    //checking the permission of the device
    private void checkPermissions() {
        // The && chain stops at the first permission reported missing and sends control to the
        // request branch.
        if (PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE) &&
                PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) &&
                PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) &&
                PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionUtils.hasPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ) {
            // Sync is started before navigating, so it begins while this activity is still the
            // current one.
            MasterDataSync.getInstance().startSync(this, false);
            launchNextScreen();
        } else {
            // Code 108 is the value onRequestPermissionsResult checks before acting on the result.
            PermissionUtils.requestPermissions(this,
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




    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        throw null;
    }

    private void launchNextScreen() {
        // A missing "IsLoggedIn" flag defaults to false, so with no stored value the user goes to
        // LoginActivity.
        boolean isLoggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IsLoggedIn", false);
        Intent intent = isLoggedIn ? new Intent(this, MainActivity.class) : new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate for the splash to be set up on this
        // activity.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        // The condition always returns true, so the splash is kept on screen for as long as this
        // activity is shown.
        splashScreen.setKeepOnScreenCondition(() -> true);
        // Runs before checkPermissions, so Firebase is initialised before any sync or navigation
        // starts.
        initMessaging();

        TextView versionText = findViewById(R.id.tv_ver_num);
        // The label is a fixed string and is not read from the installed package.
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

        // Results for any other request code are ignored.
        if (requestCode == 108) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                MasterDataSync.getInstance().startSync(this, false);
                launchNextScreen();
            } else {

                // If either permission still warrants a rationale, the in-app request is offered
                // again; otherwise the user is sent to the settings page.
                if (PermissionUtils.shouldShowRationale(this, Manifest.permission.READ_PHONE_STATE)
                        || PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {

                    showRetryDialog();
                } else {
                    showSettingsDialog();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page: the permissions granted there let the app go on.
        if (requestCode == 100) {
            checkPermissions();
        }
    }

    public void onAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        handleAppUpdateInfo(appUpdateInfo);
        throw null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No update check is made while no manager is set.
        if (appUpdateManager != null) {
            // A new listener is registered on every resume, and each one forwards its result to
            // onAppUpdateInfo.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateInfoListener(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
