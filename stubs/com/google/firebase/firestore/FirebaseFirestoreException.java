/* Stand-in for Cloud Firestore: the in-memory store never fails, so nothing throws this. */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
