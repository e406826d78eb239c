package com.google.service;

/**
 * Unity's side of the real-time rooms: it hears the room lifecycle, the other participants'
 * changes and the messages received.
 */
public interface IRealTimeMessageListener {
    /**
     * The data is JSON for room events; onLeftRoomSuccess carries only the bare room id.
     */
    void onGameEvent(String event, String data);
}
