/*
 * Reacts to socket events for one lookup response and decides, from a list of online users,
 * whether to load the stream page or end the screen. It reaches the activity through the
 * callback's activity field and reads and writes the activity's static streamLoaded flag. To end,
 * it dismisses the dialog, sets a result with status false and finishes. To continue, it clears
 * and closes the activity's socket and posts a page load to the main looper one second later.
 */
package com.welratro.ls;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.socket.OnlineUserListMessage;
import app.socket.SocketClient;

import com.google.gson.Gson;

import retrofit2.Response;

import java.io.IOException;

class SocketMessageListener implements SocketClient.SocketListener {
        final StreamLookupCallback callback;
        /**
         * A raw Response is kept so the page can be rebuilt later from the same session fields; it
         * is passed unchanged to loadStreamPage.
         */
        final Response response;

        SocketMessageListener(StreamLookupCallback callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void onError(String message) {
            // After a page has loaded once, an error rebuilds it. Before that, the screen ends
            // with the flag's current value, which is false.
            if (LiveStreamingActivity.streamLoaded) {
                this.callback.activity.loadStreamPage(this.response);
            } else {
                this.callback.activity.progressDialog.dismiss();
                this.callback.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Check LVS Status", LiveStreamingActivity.streamLoaded));
                this.callback.activity.finish();
            }
        }

        @Override
        public void onStatus(String statusMessage) {

            // Any status message only dismisses the dialog; it does not load or end anything.
            this.callback.activity.progressDialog.dismiss();
        }

        @Override
        public void onMessage(String message) {
            Gson gson = new Gson();
            // The message is parsed as JSON into the user list, and getUsers() is read with no
            // null check in each branch.
            OnlineUserListMessage onlineUserListMessage = gson.fromJson(message, OnlineUserListMessage.class);
            Log.d("SocketMessage", onlineUserListMessage.getMessageType()+" : "+onlineUserListMessage.getUsers().size());

            // No online users: the screen ends with status false.
            if (onlineUserListMessage.getUsers().size()==0) {
                callback.activity.progressDialog.dismiss();
                LiveStreamingActivity.streamLoaded = false;
                callback.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Check LVS Status", LiveStreamingActivity.streamLoaded));
                callback.activity.finish();
            }
            else if (onlineUserListMessage.getUsers().size()==1) {

                // With one user, the busy text is compared without case, so "false" or "FALSE"
                // counts as free. Any other value ends the screen.
                if (onlineUserListMessage.getUsers().get(0).getBusy().equalsIgnoreCase("False")) {
                    // With no socket, this returns with nothing posted and the dialog left as it
                    // is.
                    if(callback.activity.streamSocket==null)
                        return;

                    // Listeners are cleared first so that closing the socket sends no further
                    // events to this listener.
                    callback.activity.streamSocket.clearListeners();
                    callback.activity.streamSocket.disconnect();
                    try {
                        // The underlying socket is also closed directly; a failure here is only
                        // printed, and the reload still gets posted.
                        callback.activity.streamSocket.getSocket().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The page load runs one second later on the main thread, where loadStreamPage
                    // can touch the web view.
                    new Handler(Looper.getMainLooper()).postDelayed(new RetryStreamRunnable(this), 1000);
                } else {
                    callback.activity.progressDialog.dismiss();
                    LiveStreamingActivity.streamLoaded = false;
                    callback.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Check LVS Status", LiveStreamingActivity.streamLoaded));
                    callback.activity.finish();
                }
            }
            else
            {
                // With two or more users, the same close-and-load sequence runs, using
                // ReloadStreamRunnable.
                if(callback.activity.streamSocket==null)
                    return;
                callback.activity.streamSocket.clearListeners();
                callback.activity.streamSocket.disconnect();
                try {
                    callback.activity.streamSocket.getSocket().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new ReloadStreamRunnable(this), 1000);
            }
        }
    }
