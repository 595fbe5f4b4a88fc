package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (not served by any registry here): the files go to the backend
 * stand-in (stubs/server), which keeps them under /storage/ and serves them back at the download
 * URL. Only the members the app calls, plus useEmulator to point it at a server.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private String root = "http://127.0.0.1:8080/storage/";

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Points uploads and download URLs at the storage server on host:port. */
    public void useEmulator(String host, int port) {
        root = "http://" + host + ":" + port + "/storage/";
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
