// Stand-in for Play Games: events, as the game's console setup defines them, counted per player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsClient extends StandInClient {
    EventsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public void increment(String eventId, int incrementAmount) {
        send(() -> {
            server.consoleEntry("events", eventId);
            Long value = me().events.get(eventId);
            me().events.put(eventId, (value == null ? 0 : value) + incrementAmount);
        });
    }

    /**
     * forceReload is ignored; the real client may answer from its cache when it is false.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return call(() -> {
            JSONArray entries = server.consoleList("events");
            String[] ids = new String[entries.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = entries.getJSONObject(i).getString("id");
            }
            return events(ids);
        });
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return call(() -> events(eventIds));
    }

    private AnnotatedData<EventBuffer> events(String[] ids) {
        Player player = mePlayer();
        List<Event> list = new ArrayList<>();
        for (String id : ids) {
            JSONObject entry = server.consoleEntry("events", id);
            Long value = me().events.get(id);
            list.add(new Event(id, entry.optString("name"), entry.optString("description"), value == null ? 0 : value, player));
        }
        return new AnnotatedData<>(new EventBuffer(list));
    }
}
