/*
 * Counts down on the thread whose Looper builds the Handler and calls onTick with the time left:
 * once at once, then every interval until elapsed passes duration. Subclasses override onTick.
 * Setters are ignored while running. Example: duration 3000 and interval 1000 tick 3000, 2000,
 * 1000, 0, then stop.
 */
package com.evrirex.myvideocomponent.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public class IntervalTimer {

    public  void onTick(long value) {}

    private boolean running;
    private boolean paused;

    private Handler handler;

    private long duration;
    private long interval;

    private long elapsed;

    public IntervalTimer(long duration, long interval) {
        init(duration, interval);
    }

    @SuppressLint("HandlerLeak")
    private void init(long duration, long interval) {
        setDuration(duration);
        setInterval(interval);
        createHandler();
    }

    @SuppressLint("HandlerLeak")
    private void createHandler() {
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1 && !paused) {
                    if (elapsed <= duration) {
                        onTick(duration - elapsed);

                        elapsed += interval;

                        sendMessageDelayed(handler.obtainMessage(1), interval);

                    } else {
                        stop();
                    }

                }
            }

        };
    }

    private synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * After pause, start begins again from zero rather than resuming, because it clears paused and
     * elapsed.
     */
    public synchronized void pause() {
        setPaused(true);
        stop();

    }

    public void setInterval(long interval) {
        if (running) return;

        // A negative value is made positive only while the current field is zero or less, as on
        // the first call from init. A later negative value is stored as it is.
        this.interval = (this.interval <= 0 && interval < 0) ? interval * -1 : interval;
    }

    public void setDuration(long duration) {
        if (running) return;

        this.duration = (this.duration <= 0 && duration < 0) ? duration * -1 : duration;
    }


    public void start() {
        if (running) return;

        running  = true;
        paused = false;
        elapsed  = 0;

        handler.sendMessage(handler.obtainMessage(1));
    }


    public void stop(){
        running = false;

        handler.removeMessages(1);
    }

}
