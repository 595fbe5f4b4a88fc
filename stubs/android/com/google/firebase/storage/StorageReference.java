/*
 * In this stub a reference is just a URL path under the storage server's root, and both puts send
 * a plain HTTP PUT there, not Firebase Storage's own upload protocol.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Stand-in for Firebase Storage's StorageReference: a path under the storage server's root. */
public class StorageReference {

    private final String root;
    private final String path;

    StorageReference(String root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(root, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putBytes(final byte[] bytes) {
        return UploadTask.start(root + path, new UploadTask.Body() {
            @Override
            public byte[] read() {
                return bytes;
            }
        });
    }

    /** Reads the file or content Uri through the app's ContentResolver, then uploads it. */
    public UploadTask putFile(final Uri uri) {
        return UploadTask.start(root + path, new UploadTask.Body() {
            @Override
            public byte[] read() throws Exception {
                InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } finally {
                    in.close();
                }
            }
        });
    }
}
