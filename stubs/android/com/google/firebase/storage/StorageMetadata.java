package com.google.firebase.storage;

import android.net.Uri;

/** Stand-in for Firebase Storage's StorageMetadata: only the download URL the app reads. */
public class StorageMetadata {

    private final Uri downloadUrl;

    StorageMetadata(Uri downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Uri getDownloadUrl() {
        return downloadUrl;
    }
}
