/*
 * Reports a document upload's outcome: completion for a claim, or an error title and message.
 */
package com.welratro.documents;

public interface DocumentCallback {
    void onUploadComplete(String message, String claimNo);

    void showError(String title, String message);
}
