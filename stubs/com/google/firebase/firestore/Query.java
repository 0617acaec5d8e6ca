/*
 * Stand-in for Cloud Firestore: a query over one collection of the in-memory store. orderBy
 * leaves out the documents that lack the field, as Firestore does.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Query {
    private final Query parent;
    private String orderField;
    private String whereField;
    private Object whereValue;
    private EventListener<QuerySnapshot> listener;
    private List<DocumentSnapshot> delivered;

    Query(Query parent) {
        this.parent = parent;
    }

    CollectionReference collection() {
        return parent.collection();
    }

    public Query orderBy(String field) {
        Query query = new Query(this);
        query.orderField = field;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = new Query(this);
        query.whereField = field;
        query.whereValue = value;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(run(), Collections.<DocumentSnapshot>emptyList()));
    }

    /** The listener hears the current result now and again after each change to the collection. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Query query = new Query(this);
        query.listener = listener;
        query.delivered = Collections.emptyList();
        CollectionReference collection = collection();
        synchronized (collection) {
            collection.listening.add(query);
        }
        // The first result arrives synchronously here, whereas Firestore delivers snapshot events
        // asynchronously on the main thread.
        query.dispatch();
        return () -> {
            synchronized (collection) {
                collection.listening.remove(query);
            }
        };
    }

    void dispatch() {
        List<DocumentSnapshot> documents = run();
        QuerySnapshot snapshot = new QuerySnapshot(documents, delivered);
        delivered = documents;
        listener.onEvent(snapshot, null);
    }

    private List<DocumentSnapshot> run() {
        List<DocumentSnapshot> documents;
        if (parent == null) {
            CollectionReference collection = collection();
            synchronized (collection) {
                documents = new ArrayList<>(collection.documents);
            }
            return documents;
        }
        documents = parent.run();
        if (whereField != null) {
            // Objects.equals makes 1 and 1.0 differ, though Firestore counts them as equal.
            documents.removeIf(document -> !Objects.equals(document.get(whereField), whereValue));
        }
        if (orderField != null) {
            documents.removeIf(document -> document.get(orderField) == null);
            documents.sort((first, second) -> compare(first.get(orderField), second.get(orderField)));
        }
        return documents;
    }

    /** Firestore's order of values: numbers before strings, each in their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object first, Object second) {
        if (first instanceof Number && second instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof Number || second instanceof Number) {
            return first instanceof Number ? -1 : 1;
        }
        // Other mixed types, such as a string and a boolean, throw ClassCastException here, where
        // Firestore orders them by type.
        return ((Comparable) first).compareTo(second);
    }
}
