/*
 * Turns room status callbacks and received messages into an event name plus a JSON string, and
 * passes both to the GoogleGameAPI it was built with. Status callbacks go through send, which
 * wraps the room and, for callbacks about peers, the list of participant ids. A received message
 * is converted on its own by JSONUtil and sent unchanged. The handler keeps no state of its own
 * apart from that GoogleGameAPI.
 */
package com.google.service;

import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every RoomConfig gets one: it forwards each room status change and each received message to
 * Unity's real-time listener.
 */
public class RealTimeMessageHandler extends RoomStatusUpdateCallback implements OnRealTimeMessageReceivedListener {
    private final GoogleGameAPI gameAPI;

    public RealTimeMessageHandler(GoogleGameAPI gameAPI) {
        this.gameAPI = gameAPI;
    }

    /**
     * Builds {"room": ..., "participantIDs": [...]}. A null list leaves the key out, which is how
     * the room-only callbacks are sent. If a put throws, the exception is printed and whatever was
     * already added is still sent, so Unity gets the event even then, possibly with an empty
     * object.
     */
    private void send(String event, Room room, List<String> participantIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("room", JSONUtil.toJSON(room));
            if (participantIds != null) {
                json.put("participantIDs", new JSONArray(participantIds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gameAPI.sendRTEventToUnity(event, json.toString());
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        // Messages do not go through send: the JSON is the message itself, with no room wrapper
        // and no participant list.
        gameAPI.sendRTEventToUnity("onRealTimeMessageReceived", JSONUtil.toJSON(message).toString());
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        send("onRoomAutoMatching", room, null);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        send("onPeerInvitedToRoom", room, participantIds);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        send("onPeerDeclined", room, participantIds);
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        send("onPeerJoined", room, participantIds);
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
        send("onPeerLeft", room, participantIds);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        send("onConnectedToRoom", room, null);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        send("onDisconnectedFromRoom", room, null);
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
        send("onPeersConnected", room, participantIds);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        send("onPeersDisconnected", room, participantIds);
    }
}
