// Stand-in for Play Games: one event and the player's count of it.
package com.google.android.gms.games.event;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class Event {
    private final String eventId;
    private final String name;
    private final String description;
    private final long value;
    private final Player player;

    public Event(String eventId, String name, String description, long value, Player player) {
        this.eventId = eventId;
        this.name = name;
        this.description = description;
        this.value = value;
        this.player = player;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getValue() {
        return value;
    }

    public String getFormattedValue() {
        return String.valueOf(value);
    }

    /**
     * Always true in this stub, and the icon below is always null; Play Games reports each event's
     * own visibility and icon.
     */
    public boolean isVisible() {
        return true;
    }

    public Uri getIconImageUri() {
        return null;
    }

    public Player getPlayer() {
        return player;
    }
}
