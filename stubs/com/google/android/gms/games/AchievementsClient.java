// Stand-in for Play Games: achievements, as the game's console setup defines them, per player.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AchievementsClient extends StandInClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    private PlayGamesServer.AchievementRecord record(String id) {
        JSONObject entry = server.consoleEntry("achievements", id);
        PlayGamesServer.AchievementRecord record = me().achievements.get(id);
        if (record == null) {
            record = new PlayGamesServer.AchievementRecord(id, entry.optInt("state", Achievement.STATE_REVEALED));
            me().achievements.put(id, record);
        }
        return record;
    }

    private void set(PlayGamesServer.AchievementRecord record, int state) {
        if (record.state != Achievement.STATE_UNLOCKED && record.state != state) {
            record.state = state;
            record.updated = System.currentTimeMillis();
        }
    }

    private void step(String id, int steps) {
        PlayGamesServer.AchievementRecord record = record(id);
        int total = server.consoleEntry("achievements", id).optInt("totalSteps");
        if (server.consoleEntry("achievements", id).optInt("type") != Achievement.TYPE_INCREMENTAL) {
            throw new IllegalArgumentException("achievement " + id + " is not incremental");
        }
        if (steps > record.steps) {
            record.steps = Math.min(steps, total);
            record.updated = System.currentTimeMillis();
            if (record.steps == total) {
                set(record, Achievement.STATE_UNLOCKED);
            } else {
                set(record, Achievement.STATE_REVEALED);
            }
        }
    }

    public void unlock(String id) {
        send(() -> {
            PlayGamesServer.AchievementRecord record = record(id);
            if (server.consoleEntry("achievements", id).optInt("type") == Achievement.TYPE_INCREMENTAL) {
                record.steps = server.consoleEntry("achievements", id).optInt("totalSteps");
            }
            set(record, Achievement.STATE_UNLOCKED);
        });
    }

    public void reveal(String id) {
        send(() -> {
            PlayGamesServer.AchievementRecord record = record(id);
            if (record.state == Achievement.STATE_HIDDEN) {
                set(record, Achievement.STATE_REVEALED);
            }
        });
    }

    public void increment(String id, int numSteps) {
        send(() -> step(id, record(id).steps + numSteps));
    }

    public void setSteps(String id, int numSteps) {
        send(() -> step(id, numSteps));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        // forceReload is not used in this stub, unlike Play services, where false allows cached
        // data.
        return call(() -> {
            Player player = mePlayer();
            List<Achievement> list = new ArrayList<>();
            JSONArray entries = server.consoleList("achievements");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                PlayGamesServer.AchievementRecord record = record(entry.getString("id"));
                list.add(new Achievement(record.id, entry.getString("name"), entry.optString("description"),
                        entry.optInt("type"), record.state, record.steps, entry.optInt("totalSteps"),
                        entry.optLong("xp"), record.updated, player));
            }
            return new AnnotatedData<>(new AchievementBuffer(list));
        });
    }

    public Task<Intent> getAchievementsIntent() {
        return screen(ACTION_SHOW_ACHIEVEMENTS, null);
    }
}
