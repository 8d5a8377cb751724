/*
 * A Runnable that the lookup callback posts to the UI thread; its run method does nothing.
 */
package com.welratro.ls;

class EmptyUiRunnable implements Runnable {
            final StreamLookupCallback callback;

            EmptyUiRunnable(StreamLookupCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
            }
}
