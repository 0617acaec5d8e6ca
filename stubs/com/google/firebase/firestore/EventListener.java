/* Stand-in for Cloud Firestore: hears a query's results. */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
