/*
 * Stand-in for Cloud Firestore: the result of a query, with the documents added since the result
 * its listener heard before (the store only ever adds documents).
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentSnapshot> previous) {
        this.documents = documents;
        for (int i = 0; i < documents.size(); i++) {
            if (!previous.contains(documents.get(i))) {
                changes.add(new DocumentChange((QueryDocumentSnapshot) documents.get(i), i));
            }
        }
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges(MetadataChanges metadataChanges) {
        return changes;
    }
}
