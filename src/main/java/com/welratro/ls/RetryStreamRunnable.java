/*
 * A Runnable the socket listener posts after closing the socket, for one free user; it rebuilds
 * the stream page from the listener's saved response.
 */
package com.welratro.ls;

class RetryStreamRunnable implements Runnable {

        final SocketMessageListener listener;

        RetryStreamRunnable(SocketMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.callback.activity.loadStreamPage(listener.response);

        }
    }
