/*
 * An Activity whose onCreate only passes the saved state on to the platform's default setup. Its
 * fields hold a Firebase storage reference, an auth instance, a broadcast receiver, a progress
 * dialog and two URIs, and both URIs start as null.
 */
package com.dravevia.handshake.fileStorage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.StorageReference;

public class AudioStorage extends Activity
{

    private static final String TAG = "Storage#MainActivity";
    private static final String KEY_FILE_URI = "key_file_uri";
    private static final String KEY_DOWNLOAD_URL = "key_download_url";
    private static final int RC_TAKE_PICTURE = 101;
    private static final int RC_STORAGE_PERMS = 102;
    private StorageReference mStorageRef;
    private FirebaseAuth mAuth;
    private BroadcastReceiver mDownloadReceiver;
    private ProgressDialog mProgressDialog;
    private Uri mDownloadUrl = null;
    private Uri mFileUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Activity subclasses must make this call, because the platform throws if it is skipped.
        super.onCreate(savedInstanceState);

    }
}
