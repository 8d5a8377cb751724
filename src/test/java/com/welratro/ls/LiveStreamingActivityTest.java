/*
 * Robolectric tests for LiveStreamingActivity. Each test connects the socket users it needs to the
 * backend, starts the activity for a claim and feeds it a GPS fix. It then runs the main looper
 * until the activity finishes, loads its page or shows a toast. Every controller and socket a test
 * opens is kept in a list, so that tearDown can destroy and disconnect them after each test. setUp
 * grants both location permissions and stores the username the page URL carries.
 */
package com.welratro.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import app.util.ApiClient;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<WebSocket> sockets = new ArrayList<>();
    /**
     * Only activities started through startWithFix land here; the last test destroys its own
     * controllers.
     */
    private final List<ActivityController<LiveStreamingActivity>> started = new ArrayList<>();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Services.backend();
        // With both location permissions held, the activity skips its permission request, which
        // the last test shows ends the screen when refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit writes synchronously, so the activity sees surveyor1 as it is created; it comes
        // back as userName in the expected URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "surveyor1").commit();
    }

    /**
     * Destroys the activities, which closes the app's sockets and cancels Cordova's 20 s page-load
     * timeout (Robolectric's WebView never finishes loading), and closes the test's sockets.
     */
    @After
    public void tearDown() {
        for (ActivityController<LiveStreamingActivity> controller : started)
            controller.pause().stop().destroy();
        for (WebSocket socket : sockets)
            socket.disconnect();
    }

    @Test
    public void freeSupervisorOnlineLoadsTheStreamPage() throws Exception {
        // Supervisor 21 is online with no investigator attached, which is the free case for
        // CLM-1001.
        connect("userType=supervisor&userId=21&userName=Supervisor");
        LiveStreamingActivity activity = startWithFix("CLM-1001");
        // Waiting on either outcome stops early when the activity finishes, so the assertion below
        // fails at once instead of after the full wait.
        await(() -> activity.isFinishing() || loadedUrl(activity) != null);

        assertFalse(activity.isFinishing());
        // lat and longitude are the fix that startWithFix simulates, userName is the stored
        // preference and supervisorId 21 is the supervisor connected above.
        assertEquals("file:///android_asset/www/index.html?tabRefNo=TAB-1001&userName=surveyor1&caseId=CLM-1001"
                        + "&userId=11&supervisorId=21&userType=investigator&webReferenceNumber=WEB-1001"
                        + "&lat=19.076&longitude=72.8777&surveyType=US&callType=APP"
                        + "&baseURL=http://stream-api.example:8080/api/LiveStreaingAPI/&deviceManufacturer=" + Build.MANUFACTURER,
                loadedUrl(activity));
    }

    @Test
    public void noFreeSupervisorFinishesWithStatusFalse() throws Exception {
        // CLM-1002 has no supervisor; CLM-1003's supervisor 22 is not online; supervisor 21 (CLM-1001) is busy.
        connect("userType=supervisor&userId=21&userName=Supervisor");
        // Connecting investigator 99 under supervisorId 21 is what occupies supervisor 21 for
        // CLM-1001.
        connect("userType=investigator&userId=99&supervisorId=21&userName=Other");
        for (String claim : new String[]{"CLM-1002", "CLM-1003", "CLM-1001"}) {
            LiveStreamingActivity activity = startWithFix(claim);
            await(activity::isFinishing);

            assertTrue(claim, activity.isFinishing());
            assertEquals(claim, Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The default is true, so the check passes only when the extra is present and false; a
            // missing extra reads as true and fails.
            assertFalse(claim, shadowOf(activity).getResultIntent().getBooleanExtra("Check LVS Status", true));
        }
    }

    @Test
    public void failedLookupShowsTheErrorAndStaysOpen() throws Exception {
        // The backend is down, then answers 404 (a path it does not serve): ApiClient's client is built anew for each.
        Field cached = ApiClient.class.getDeclaredField("retrofit");
        cached.setAccessible(true);
        // The cached client is kept, to be put back in finally, so that later tests talk to the
        // running backend again.
        Object client = cached.get(null);
        int closedPort;
        // Binding to port 0 and closing the socket at once yields a port with nothing listening,
        // so the first lookup is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            for (String url : new String[]{"http://127.0.0.1:" + closedPort + BackendServer.BASE_PATH, backend.apiUrl() + "missing/"}) {
                // Clearing the cache makes the next lookup build a client from the URL set on the
                // line below.
                cached.set(null, null);
                System.setProperty("welratro.api.url", url);
                // Without the reset, the second URL's await would return at once on the first
                // URL's toast.
                ShadowToast.reset();
                LiveStreamingActivity activity = startWithFix("CLM-1001");
                await(() -> ShadowToast.getLatestToast() != null);

                assertTrue(url, ShadowToast.getTextOfLatestToast().startsWith("Error occurred ::: "));
                // A failed lookup leaves the screen open, unlike a lookup that finds no free
                // supervisor.
                assertFalse(url, activity.isFinishing());
            }
        } finally {
            cached.set(null, client);
            // This is the same URL Services set when it started the backend.
            System.setProperty("welratro.api.url", backend.apiUrl());
        }
    }

    @Test
    public void refusedLocationEndsTheScreenAndADestroyedOneStopsListening() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No fix is simulated here; the test only checks that the activity registers itself as a
        // location listener during setup.
        ActivityController<LiveStreamingActivity> controller = Robolectric.buildActivity(LiveStreamingActivity.class,
                new Intent(app, LiveStreamingActivity.class).putExtra("claim_number", "CLM-1001")).setup();
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().contains(controller.get()));
        controller.pause().stop().destroy();
        // After destroy the activity must be gone from the listeners, or a closed screen would
        // keep receiving fixes.
        assertFalse(shadowOf(locations).getRequestLocationUpdateListeners().contains(controller.get()));

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built without a claim_number extra; with the permissions denied, the activity asks for
        // them during setup.
        controller = Robolectric.buildActivity(LiveStreamingActivity.class).setup();
        LiveStreamingActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same request object shows that the activity did not ask again after the refusal.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
        // The refusal ends the screen with the same false status as finding no free supervisor.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("Check LVS Status", true));
        controller.pause().stop().destroy();
    }

    private void connect(String query) throws Exception {
        // The query names the role, id and user name the backend registers; the open socket is
        // kept until tearDown disconnects it.
        sockets.add(new WebSocketFactory().createSocket(backend.socketUrl() + "?" + query).connect());
    }

    private LiveStreamingActivity startWithFix(String claim) {
        Intent intent = new Intent(app, LiveStreamingActivity.class).putExtra("claim_number", claim);
        // setup runs create, start and resume, so the location listener is registered before the
        // fix below is simulated.
        ActivityController<LiveStreamingActivity> controller = Robolectric.buildActivity(LiveStreamingActivity.class, intent).setup();
        started.add(controller);
        LiveStreamingActivity activity = controller.get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        // The fix gets the current time instead of 0.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return activity;
    }

    /** The URL Cordova's web view (given the id 100 by CordovaActivity) was last told to load. */
    private static String loadedUrl(Activity activity) {
        // Until Cordova has added its web view, the id finds no WebView, and null keeps await
        // waiting.
        return activity.findViewById(100) instanceof WebView ? shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl() : null;
    }

    /** Runs the main looper (the socket listener posts the page load 1 s ahead) until done or 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms and sleeps 50 ms so socket and HTTP threads can
        // post their answers. The 400 rounds make about 20 s of real time and 40 s of looper time.
        // A timeout does not fail here, so the callers' assertions report the state reached.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
