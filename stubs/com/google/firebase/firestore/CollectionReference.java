/* Stand-in for Cloud Firestore: a collection of the in-memory store (see FirebaseFirestore). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference extends Query {
    final List<DocumentSnapshot> documents = new ArrayList<>();
    final List<Query> listening = new ArrayList<>();

    CollectionReference() {
        super(null);
    }

    @Override
    CollectionReference collection() {
        return this;
    }

    /** Stores a new document with a generated id and tells every snapshot listener. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        List<Query> listeners;
        String id;
        synchronized (this) {
            id = String.format("%020d", documents.size() + 1);
            documents.add(new QueryDocumentSnapshot(id, new HashMap<>(data)));
            listeners = new ArrayList<>(listening);
        }
        for (Query query : listeners) {
            query.dispatch();
        }
        return Tasks.forResult(new DocumentReference());
    }
}
