// Stand-in for Play Games: loaded events.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class EventBuffer extends DataBuffer<Event> {
    public EventBuffer(List<Event> events) {
        super(events);
    }
}
