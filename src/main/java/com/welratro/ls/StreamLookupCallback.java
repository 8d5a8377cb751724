/*
 * Retrofit callback for the case lookup that decides whether a socket is opened. If the body is
 * present, the network is up and a supervisor id is set, it builds a socket URL from the session
 * and the activity's coordinates. It then connects with a SocketMessageListener and stores the
 * socket on the activity. Without a supervisor id or network, it ends the screen with status
 * false. A missing body goes to onFailure, which only dismisses the dialog and shows a toast,
 * leaving the screen open with no result set.
 */
package com.welratro.ls;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.socket.SocketClient;
import app.util.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class StreamLookupCallback implements Callback<UserSession> {

        /**
         * The activity is shared with the socket listener and the runnables, which reach it
         * through this field.
         */
        final LiveStreamingActivity activity;

        StreamLookupCallback(LiveStreamingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Call<UserSession> call, Response<UserSession> response) {
            // The posted runnable does nothing.
            activity.runOnUiThread(new EmptyUiRunnable(this));
            // A non-success status has no body: it is a failed lookup.
            if (response.body() == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            // Logs the whole body at error level on each successful lookup.
            Log.e("Response ::::: ", response.body().toString());
            if (NetworkChecker.getInstance().isNetworkConnected(activity)) {

                if (response.body().getSupervisorId() != null) {

                    SocketClient socketClient = new SocketClient();
                    // The base URL comes from the "welratro.socket.url" system property, or the
                    // shown default. The query has userName twice: first a fixed value, then the
                    // encoded session user name.
                    String url = System.getProperty("welratro.socket.url", "wss://stream-socket.example:8071/path") + "?userName=Mobileuser&tabRefNo=" + encodeParam(response.body().getTabReferenceNumber()) +
                            "&userName=" + encodeParam(response.body().getUserName()) +
                            "&caseId=" + encodeParam(response.body().getCaseId()) +
                            "&userId=" + encodeParam(response.body().getInvestigatorId()) +
                            "&supervisorId=" + encodeParam(response.body().getSupervisorId()) +
                            "&userType=investigator&webReferenceNumber=" + encodeParam(response.body().getWebReferenceNumber()) +
                            "&lat=" + activity.latitude.toString() +
                            "&longitude=" + activity.longitude.toString() +
                            "&surveyType=US&callType=APP";
                    // The listener and the connect call both get this response, and the returned
                    // socket is stored so the activity can disconnect it on back or destroy.
                    activity.streamSocket = socketClient.connect(activity, url, new SocketMessageListener(this, response), response);

                } else {
                    activity.progressDialog.dismiss();
                    LiveStreamingActivity.streamLoaded = false;
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Check LVS Status", LiveStreamingActivity.streamLoaded));
                    activity.finish();
                }
            } else {
                // If the network dropped between request and response, the screen ends with status
                // false.
                activity.progressDialog.dismiss();
                LiveStreamingActivity.streamLoaded = false;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Check LVS Status", LiveStreamingActivity.streamLoaded));
                activity.finish();
            }
        }

        @Override
        public void onFailure(Call<UserSession> call, Throwable throwable) {
            activity.progressDialog.dismiss();
            // String concatenation prints "null" when the throwable has no message.
            Toast.makeText(activity, "Error occurred ::: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();

        }

        /**
         * Encodes the same way as the activity's helper: null becomes "null", and UTF-8 is always
         * available.
         */
        private static String encodeParam(Object value) {
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
