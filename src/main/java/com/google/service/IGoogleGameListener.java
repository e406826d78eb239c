package com.google.service;

import com.google.android.gms.games.snapshot.SnapshotContents;

/**
 * Unity's side of GoogleGameAPI: it hears every game event with its JSON, and reads the contents
 * of an opened snapshot itself.
 */
public interface IGoogleGameListener {
    /**
     * Every game result arrives here as an event name and its data; several loads report status 0
     * on failure and -1 on success.
     */
    void onGameEvent(String event, String data);

    /**
     * The metadata comes as JSON and the contents unread; the listener reads them itself, as
     * SnapshotsTest does with readFully.
     */
    void onGetSnapshotData(String metadata, SnapshotContents contents);
}
