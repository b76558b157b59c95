package com.cybenix.app.data.repository;

/**
 * Told, on the main thread, the row id of a finished insert.
 */
public interface OnInsertCallback {
    void onInserted(long id);
}
