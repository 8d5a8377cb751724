/*
 * Shows a progress dialog, waits for a first location fix, looks up the case session over HTTP,
 * and then builds a local web page URL from that session and the coordinates. The first fix calls
 * startStreaming, which enqueues the lookup; StreamLookupCallback and SocketMessageListener later
 * either call loadStreamPage or end the screen. When they end it, they dismiss the dialog, finish,
 * and return a "Check LVS Status" result holding the static streamLoaded flag. The coordinates are
 * set in onLocationChanged before the lookup starts, so the URL builders can read them.
 */
package com.welratro.ls;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Toast;

import app.api.CaseApi;
import app.util.ApiClient;
import app.util.NetworkChecker;

import com.neovisionaries.ws.client.WebSocket;

import com.welratro.R;

import retrofit2.Call;
import retrofit2.Response;

import org.apache.cordova.CordovaActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveStreamingActivity extends CordovaActivity implements LocationListener {

    /*Here, calling a url will load to webview*/

String streamUrl = "";
/**
 * Counts location fixes. Only a fix that arrives while the count is 0 starts a lookup; later fixes
 * just refresh the coordinates.
 */
int locationFixCount = 0;
/**
 * Boxed and null until the first fix, so building a URL reads them only after onLocationChanged
 * has set them.
 */
Double longitude;
Double latitude;
/**
 * Assigned by the lookup callback when it connects. It is disconnected on back and on destroy, and
 * the socket listener closes it before reloading the page.
 */
WebSocket streamSocket;
ProgressDialog progressDialog;
/**
 * Matched against the request code in onRequestPermissionsResult to recognise this screen's
 * location request.
 */
public  int permissionRequestCode = 200;
/**
 * Static, so it is shared with the socket listener and across instances. It becomes true when a
 * page URL is built and false on each ending path, and it is returned as the status extra.
 */
static boolean streamLoaded;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_live_streaming);
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle("Fetching data for live streaming");
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until a page loads, a socket status arrives, a failure occurs or the
        // screen ends.
        progressDialog.show();
        requestLocation();
    }

    private void requestLocation()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The request is made only when neither permission is granted; either one alone is
            // enough to start updates.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED )
            {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION , Manifest.permission.ACCESS_FINE_LOCATION
                }, permissionRequestCode);
            }
            else
            {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // A minimum time and distance of 0 deliver every update the provider produces to
                // onLocationChanged.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                // GPS needs the fine permission; with the coarse one alone only the network provider is asked.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            }
        }
        else
        {
            // Before Android M, permissions are granted at install time, so both providers are
            // asked for directly with no runtime check.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode)
        {
            // Re-checks the permissions. Updates start only if one of them is now granted.
            // If both are still refused, asking again would repeat without end: the screen ends with status false.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                progressDialog.dismiss();
                streamLoaded = false;
                setResult(RESULT_OK, new Intent().putExtra("Check LVS Status", streamLoaded));
                finish();
            }
            else
            requestLocation();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        // A reset happens only when exactly one fix has arrived, so the next fix after resuming
        // starts a new lookup. For example, after an offline first try, count 1 becomes 0 and the
        // next fix calls startStreaming again; a count of 2 or more is left as it is.
        if(locationFixCount==1)
        locationFixCount = 0;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The screen stops listening for fixes, and closes a socket left open by a path that finished it.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        if (streamSocket != null)
            streamSocket.disconnect();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The socket is disconnected after the default back handling, which finishes the screen.
        super.onBackPressed();

        if (streamSocket != null)
            streamSocket.disconnect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are stored before startStreaming so the URLs built later carry this fix.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (locationFixCount ==0) {
            startStreaming();
        }
        // The count is incremented after the check: the first fix sees 0, starts the lookup and
        // leaves the count at 1.
        locationFixCount++;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private void startStreaming()
    {
        // This needs extras holding "claim_number"; getExtras() is called without a null check.
        // The username is empty when none is stored.
        String caseId = getIntent().getExtras().getString("claim_number");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String username = sharedPreferences.getString("username", "");
        if (NetworkChecker.getInstance().isNetworkConnected(this)) {
            fetchStreamUrl(caseId, username);
        }
        else
        {
            // Only a toast is shown and the dialog stays. Since the count becomes 1, no later fix
            // retries until onResume resets it.
            Toast.makeText(this, "Check internet connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    private void fetchStreamUrl(String caseId, String username)
    {

        // enqueue returns at once, and Retrofit on Android delivers the callback on the main
        // thread.
        CaseApi api = ApiClient.getClient().create(CaseApi.class);
        Call<UserSession> call = api.getCaseDetails(caseId,username);
        call.enqueue(new StreamLookupCallback(this));

    }

    /**
     * Called by the lookup flow's socket listener and runnables once the socket reports enough
     * online users, or on an error after a page has already loaded.
     */
    final void loadStreamPage(Response<UserSession> response)
    {
        streamLoaded = true;
        // Each session value goes through encodeParam, so a user name "A B" becomes "A+B" and a
        // null id becomes "null". The coordinates are appended with toString, for example
        // "&lat=12.5".
        streamUrl = "file:///android_asset/www/index.html?"+
                "tabRefNo="+encodeParam(response.body().getTabReferenceNumber())+
                "&userName="+encodeParam(response.body().getUserName())+
                "&caseId="+encodeParam(response.body().getCaseId())+
                "&userId="+encodeParam(response.body().getInvestigatorId())+
                "&supervisorId="+encodeParam(response.body().getSupervisorId())+
                "&userType=investigator&webReferenceNumber="+encodeParam(response.body().getWebReferenceNumber())+
                "&lat="+latitude.toString()+
                "&longitude="+longitude.toString()+
                "&surveyType=US&callType=APP"+
                "&baseURL=http://stream-api.example:8080/api/LiveStreaingAPI/"+
                "&deviceManufacturer="+ Build.MANUFACTURER;

        // CordovaActivity.loadUrl shows the built page in its web view.
        this.loadUrl(streamUrl);

        progressDialog.dismiss();
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 is a charset every Java
     * platform must support, so the catch only wraps the checked exception.
     */
    private static String encodeParam(Object value)
    {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
