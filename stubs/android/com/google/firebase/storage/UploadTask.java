/*
 * In this stub each upload is one HTTP PUT of the whole body, run in turn on one shared worker
 * thread. Any reply other than 200 fails the task, and the download URL is the upload URL itself.
 * It offers only success and failure listeners, while Firebase's UploadTask also has progress,
 * pause and cancel.
 */
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Storage's UploadTask: PUTs the bytes to the storage server on a worker
 * thread; the listeners run on the main thread, as Firebase's do.
 */
public class UploadTask {

    interface Body {
        byte[] read() throws Exception;
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Task<TaskSnapshot> task;

    private UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    static UploadTask start(final String url, final Body body) {
        final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<TaskSnapshot>();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = body.read();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(bytes);
                    out.close();
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Upload refused: HTTP " + code);
                    }
                    source.setResult(new TaskSnapshot(Uri.parse(url)));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return new UploadTask(source.getTask());
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    /** What a finished upload reports: where the file can be downloaded. */
    public static class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }

        public StorageMetadata getMetadata() {
            return new StorageMetadata(downloadUrl);
        }
    }
}
