package com.welratro.documents;

public interface DocumentCallback {
    void onUploadComplete(String str, String str2);

    void showError(String str, String str2);
}
