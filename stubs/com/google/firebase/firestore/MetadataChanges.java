/* Stand-in for Cloud Firestore: the in-memory store has no metadata, so both values act alike. */
package com.google.firebase.firestore;

public enum MetadataChanges { EXCLUDE, INCLUDE }
