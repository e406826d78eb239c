// Stand-in for the Play Games server and the Google account store: one in-memory object per
// process that every stand-in client reads and changes. The game's Play Console setup is read
// from console.json beside this file. Tests start each case with reset().
package com.google.android.gms.games;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayGamesServer {
    static final long XP_PER_LEVEL = 1000;
    static final int MAX_LEVEL = 100;

    private static PlayGamesServer instance;

    public static synchronized PlayGamesServer get() {
        if (instance == null) {
            instance = new PlayGamesServer();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    private final JSONObject console;
    private Context context;
    private GoogleSignInAccount signedIn;
    private List<Scope> pendingScopes = Collections.emptyList();
    private int nextId = 1;
    int nextToken = 1;

    final Map<String, PlayerRecord> players = new LinkedHashMap<>();
    final Map<String, List<ScoreRecord>> scores = new LinkedHashMap<>();
    final Map<String, InvitationRecord> invitations = new LinkedHashMap<>();
    final Map<String, MultiplayerRecord> rooms = new LinkedHashMap<>();
    final Map<String, MultiplayerRecord> matches = new LinkedHashMap<>();

    private PlayGamesServer() {
        try (InputStream in = PlayGamesServer.class.getResourceAsStream("console.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            console = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in cannot read console.json", e);
        }
    }

    // Sign-in

    public GoogleSignInAccount getSignedInAccount() {
        return signedIn;
    }

    public void setPendingScopes(List<Scope> scopes) {
        pendingScopes = new ArrayList<>(scopes);
    }

    /** The sign-in screen's chosen account becomes the signed-in one, granted what was asked. */
    public GoogleSignInAccount signInWithPendingScopes(GoogleSignInAccount account) {
        account = account.withScopes(pendingScopes);
        signIn(account);
        return account;
    }

    public void signIn(GoogleSignInAccount account) {
        signedIn = account;
        long now = System.currentTimeMillis();
        record(account).sessions.add(new long[]{now, now});
    }

    public void signOut() {
        signedIn = null;
    }

    // Players and the game

    PlayerRecord record(GoogleSignInAccount account) {
        PlayerRecord record = players.get(account.getId());
        if (record == null) {
            record = new PlayerRecord(account.getId(), account.getDisplayName());
            players.put(account.getId(), record);
        }
        return record;
    }

    void recordPlay(GoogleSignInAccount account, Context context) {
        this.context = context.getApplicationContext();
        List<long[]> sessions = record(account).sessions;
        long now = System.currentTimeMillis();
        if (sessions.isEmpty()) {
            sessions.add(new long[]{now, now});
        }
        sessions.get(sessions.size() - 1)[1] = now;
    }

    PlayerRecord record(String playerId) {
        PlayerRecord record = players.get(playerId);
        if (record == null) {
            throw new IllegalArgumentException("unknown player " + playerId);
        }
        return record;
    }

    public Player player(String playerId) {
        PlayerRecord record = record(playerId);
        long xp = 0;
        long levelUp = 0;
        List<AchievementRecord> unlocked = new ArrayList<>();
        for (AchievementRecord achievement : record.achievements.values()) {
            if (achievement.state == 0) {
                unlocked.add(achievement);
            }
        }
        unlocked.sort((a, b) -> Long.compare(a.updated, b.updated));
        for (AchievementRecord achievement : unlocked) {
            long before = xp;
            xp += consoleEntry("achievements", achievement.id).optLong("xp");
            if (level(before) != level(xp)) {
                levelUp = achievement.updated;
            }
        }
        int level = level(xp);
        PlayerLevelInfo info = new PlayerLevelInfo(xp, levelUp, playerLevel(level), playerLevel(Math.min(level + 1, MAX_LEVEL)));
        List<long[]> sessions = record.sessions;
        long lastPlayed = sessions.isEmpty() ? -1 : sessions.get(sessions.size() - 1)[1];
        return new Player(record.id, record.displayName, info, System.currentTimeMillis(), lastPlayed);
    }

    private static int level(long xp) {
        return (int) Math.min(MAX_LEVEL, xp / XP_PER_LEVEL + 1);
    }

    private static PlayerLevel playerLevel(int number) {
        return new PlayerLevel(number, (number - 1) * XP_PER_LEVEL, number * XP_PER_LEVEL);
    }

    public Game game() {
        if (context == null) {
            throw new IllegalStateException("no game client was made yet");
        }
        String label = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        return new Game(context.getPackageName(), label, consoleList("achievements").length(), consoleList("leaderboards").length());
    }

    // The Play Console setup

    JSONArray consoleList(String kind) {
        return console.optJSONArray(kind);
    }

    JSONObject consoleEntry(String kind, String id) {
        JSONArray list = consoleList(kind);
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry.optString("id").equals(id)) {
                return entry;
            }
        }
        throw new IllegalArgumentException("unknown " + kind.substring(0, kind.length() - 1) + " id " + id);
    }

    String newId(String prefix) {
        return prefix + "_" + nextId++;
    }

    // Records

    static final class PlayerRecord {
        final String id;
        final String displayName;
        final List<long[]> sessions = new ArrayList<>();
        final Map<String, AchievementRecord> achievements = new LinkedHashMap<>();
        final Map<String, Long> events = new LinkedHashMap<>();
        final Map<String, SnapshotRecord> snapshots = new LinkedHashMap<>();
        final List<InvitationCallback> invitationCallbacks = new ArrayList<>();
        final List<TurnBasedMatchUpdateCallback> matchCallbacks = new ArrayList<>();

        PlayerRecord(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }
    }

    static final class AchievementRecord {
        final String id;
        int state;
        int steps;
        long updated;

        AchievementRecord(String id, int state) {
            this.id = id;
            this.state = state;
        }
    }

    static final class ScoreRecord {
        final String playerId;
        final long score;
        final long time;

        ScoreRecord(String playerId, long score, long time) {
            this.playerId = playerId;
            this.score = score;
            this.time = time;
        }
    }

    static final class SnapshotRecord {
        final String snapshotId;
        final String uniqueName;
        byte[] data = new byte[0];
        String description;
        float coverImageAspectRatio;
        long lastModified;

        SnapshotRecord(String snapshotId, String uniqueName) {
            this.snapshotId = snapshotId;
            this.uniqueName = uniqueName;
        }
    }

    static final class InvitationRecord {
        final String id;
        final int type;
        final String targetId;
        final String inviteePlayerId;
        final long created;
        boolean dismissed;

        InvitationRecord(String id, int type, String targetId, String inviteePlayerId) {
            this.id = id;
            this.type = type;
            this.targetId = targetId;
            this.inviteePlayerId = inviteePlayerId;
            this.created = System.currentTimeMillis();
        }
    }

    /** A real-time room or a turn-based match: its participants by player. */
    static final class MultiplayerRecord {
        final String id;
        final String creatorPlayerId;
        final int variant;
        final long created;
        final Bundle autoMatchCriteria;
        final List<ParticipantRecord> participants = new ArrayList<>();
        int autoMatchSlots;
        int status;
        // Turn-based only.
        byte[] data;
        byte[] previousData;
        String pendingParticipantId;
        String lastUpdaterId;
        String rematchId;
        int version = 1;
        int matchNumber = 1;
        long updated;

        MultiplayerRecord(String id, String creatorPlayerId, int variant, Bundle autoMatchCriteria, int autoMatchSlots) {
            this.id = id;
            this.creatorPlayerId = creatorPlayerId;
            this.variant = variant;
            this.autoMatchCriteria = autoMatchCriteria;
            this.autoMatchSlots = autoMatchSlots;
            this.created = System.currentTimeMillis();
            this.updated = created;
        }

        ParticipantRecord byPlayer(String playerId) {
            for (ParticipantRecord participant : participants) {
                if (participant.playerId.equals(playerId)) {
                    return participant;
                }
            }
            return null;
        }

        ParticipantRecord byParticipant(String participantId) {
            for (ParticipantRecord participant : participants) {
                if (participant.participantId.equals(participantId)) {
                    return participant;
                }
            }
            return null;
        }

        ParticipantRecord add(String playerId, int status) {
            ParticipantRecord participant = new ParticipantRecord("p_" + (participants.size() + 1), playerId, status);
            participants.add(participant);
            return participant;
        }
    }

    static final class ParticipantRecord {
        final String participantId;
        final String playerId;
        int status;
        boolean connected;
        boolean dismissed;
        RoomConfig config;

        ParticipantRecord(String participantId, String playerId, int status) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.status = status;
        }
    }
}
