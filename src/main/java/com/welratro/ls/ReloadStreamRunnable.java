/*
 * A Runnable the socket listener posts after closing the socket, for two or more users; it
 * rebuilds the stream page from the listener's saved response.
 */
package com.welratro.ls;

class ReloadStreamRunnable implements Runnable {

        final SocketMessageListener listener;

        ReloadStreamRunnable(SocketMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.callback.activity.loadStreamPage(listener.response);
        }
    }
