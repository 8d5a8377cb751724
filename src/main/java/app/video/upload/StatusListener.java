/*
 * Callback pair through which upload steps report a success or error message.
 */
package app.video.upload;

public interface StatusListener {
    void onSuccess(String message);
    void onError(String message);
}
