/* Stand-in for Cloud Firestore: the reference to a document that CollectionReference.add made. */
package com.google.firebase.firestore;

public class DocumentReference {
    DocumentReference() {
    }
}
