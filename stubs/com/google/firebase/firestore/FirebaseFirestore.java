/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served, and its
 * server is Google's). An in-memory store that starts empty with each start of the app process;
 * documents enter it only through CollectionReference.add, as in the real API.
 */
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static Application owner;
    private static FirebaseFirestore instance;

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            owner = app;
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference();
            collections.put(collectionPath, collection);
        }
        return collection;
    }
}
