/*
 * Converts Google Play Games objects (leaderboards, scores, achievements, players, snapshots,
 * rooms, turn-based matches, invitations, events and stats) into org.json trees, and wraps results
 * in a status envelope. Buffer and collection overloads iterate and call the matching
 * single-object overload for each element. Nested objects recurse through the same overloads, so a
 * score embeds its holder, the holder embeds its level info, and that embeds two levels. Each
 * single-object converter turns null into an empty object, and keeps whatever keys were added
 * before a caught JSONException. There is no shared state, and calls can come in any order.
 */
package com.google.service;

import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.stats.PlayerStats;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static overloads; the compile-time type of the argument picks the converter,
 * so a null must be cast to choose one.
 */
public class JSONUtil {
    /**
     * Yields one element per leaderboard in buffer order; the buffer must be non-null, and an
     * empty buffer gives an empty array.
     */
    public static JSONArray toJSON(LeaderboardBuffer buffers) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Leaderboard> iterator = buffers.iterator();
        while (iterator.hasNext()) {
            Leaderboard obj = iterator.next();
            jsonArray.put(toJSON(obj));
        }
        return jsonArray;
    }

    /**
     * Any key whose getter returns null is dropped, because org.json removes the mapping when the
     * value is null, so callers must treat every key as optional.
     */
    public static JSONObject toJSON(Leaderboard obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("scoreOrder", obj.getScoreOrder());
                jsonObject.put("displayName", obj.getDisplayName());
                // Nests the full game object from the Game overload rather than just its id.
                jsonObject.put("game", toJSON(obj.getGame()));
                jsonObject.put("iconImageUri", obj.getIconImageUri());
                jsonObject.put("leaderboardID", obj.getLeaderboardId());
                // Built before it is put so that the "variants" key holds a complete array; a
                // variant list with no entries still yields the key with an empty array.
                JSONArray variants = new JSONArray();
                for (LeaderboardVariant variant : obj.getVariants()) {
                    variants.put(toJSON(variant));
                }
                jsonObject.put("variants", variants);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Pairs the scores page with its leaderboard; unlike most object converters it has no null
     * guard, so the argument must be non-null.
     */
    public static JSONObject toJSON(LeaderboardsClient.LeaderboardScores buffers) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Each score goes through the LeaderboardScore overload, so a null element becomes an
        // empty object instead of being skipped.
        for (LeaderboardScore score : buffers.getScores()) {
            jsonArray.put(toJSON(score));

        }
        try {
            jsonObject.put("scores", jsonArray);
            // A null leaderboard still yields the key, because the Leaderboard overload returns an
            // empty object rather than null.
            jsonObject.put("leaderboard", toJSON(buffers.getLeaderboard()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Rank and raw score are numbers and the display fields are preformatted strings, so a
     * consumer can sort on one and show the other.
     */
    public static JSONObject toJSON(LeaderboardScore obj) {
        JSONObject jsonObject = new JSONObject();

        if (obj != null) {
            try {
                jsonObject.put("displayRank", obj.getDisplayRank());
                jsonObject.put("displayScore", obj.getDisplayScore());
                jsonObject.put("rank", obj.getRank());
                jsonObject.put("rawScore", obj.getRawScore());
                // The holder is expanded through the Player overload, which in turn nests level
                // info, so one score can carry three levels of nested objects.
                jsonObject.put("scoreHolder", toJSON(obj.getScoreHolder()));
                jsonObject.put("scoreHolderDisplayName", obj.getScoreHolderDisplayName());
                jsonObject.put("scoreHolderHiResImageUri", obj.getScoreHolderHiResImageUri());
                jsonObject.put("scoreHolderIconImageUri", obj.getScoreHolderIconImageUri());
                // A score with no tag loses this key entirely, since putting null removes the
                // mapping.
                jsonObject.put("scoreTag", obj.getScoreTag());
                jsonObject.put("timestamp", obj.getTimestampMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Reports one collection and time-span slice of a leaderboard together with this player's rank
     * and score in it; hasPlayerInfo tells whether the player fields carry real data.
     */
    public static JSONObject toJSON(LeaderboardVariant obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("collection", obj.getCollection());
                jsonObject.put("displayPlayerRank", obj.getDisplayPlayerRank());
                jsonObject.put("rawPlayerScore", obj.getRawPlayerScore());
                jsonObject.put("numScores", obj.getNumScores());
                jsonObject.put("playerRank", obj.getPlayerRank());
                jsonObject.put("playerScoreTag", obj.getPlayerScoreTag());
                jsonObject.put("timeSpan", obj.getTimeSpan());
                jsonObject.put("displayPlayerScore", obj.getDisplayPlayerScore());
                jsonObject.put("hasPlayerInfo", obj.hasPlayerInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Game metadata is copied flatly; only nullable string and Uri getters can leave keys absent,
     * while the boolean and count fields are always present when no exception occurs.
     */
    public static JSONObject toJSON(Game obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("areSnapshotsEnabled", obj.areSnapshotsEnabled());
                jsonObject.put("achievementTotalCount", obj.getAchievementTotalCount());
                jsonObject.put("applicationID", obj.getApplicationId());
                jsonObject.put("description", obj.getDescription());
                jsonObject.put("developerName", obj.getDeveloperName());
                jsonObject.put("displayName", obj.getDisplayName());
                jsonObject.put("featuredImageUri", obj.getFeaturedImageUri());
                jsonObject.put("hiResImageUri", obj.getHiResImageUri());
                jsonObject.put("iconImageUri", obj.getIconImageUri());
                jsonObject.put("leaderboardCount", obj.getLeaderboardCount());
                jsonObject.put("primaryCategory", obj.getPrimaryCategory());
                jsonObject.put("secondaryCategory", obj.getSecondaryCategory());
                jsonObject.put("themeColor", obj.getThemeColor());
                jsonObject.put("hasGamepadSupport", obj.hasGamepadSupport());
                jsonObject.put("isRealTimeMultiplayerEnabled", obj.isRealTimeMultiplayerEnabled());
                jsonObject.put("isTurnBasedMultiplayerEnabled", obj.isTurnBasedMultiplayerEnabled());
                jsonObject.put("isMuted", obj.isMuted());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Uses the buffer's Iterable form; a null buffer cannot be iterated, so callers pass a
     * non-null one.
     */
    public static JSONArray toJSON(AchievementBuffer buffers) {
        JSONArray jsonArray = new JSONArray();
        for (Achievement obj : buffers) {
            jsonArray.put(toJSON(obj));
        }
        return jsonArray;
    }

    /**
     * Output shape depends on the achievement type, so consumers should test "type" before reading
     * step fields.
     */
    public static JSONObject toJSON(Achievement obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                // Step counts are only added for incremental achievements; a standard one has no
                // currentSteps or totalSteps keys at all, not zeros.
                if (obj.getType() == Achievement.TYPE_INCREMENTAL) {
                    jsonObject.put("currentSteps", obj.getCurrentSteps());
                    jsonObject.put("totalSteps", obj.getTotalSteps());
                    jsonObject.put("formattedCurrentSteps", obj.getFormattedCurrentSteps());
                    jsonObject.put("formattedTotalSteps", obj.getFormattedTotalSteps());
                }
                jsonObject.put("state", obj.getState());
                jsonObject.put("type", obj.getType());
                jsonObject.put("xpValue", obj.getXpValue());
                jsonObject.put("achievementID", obj.getAchievementId());
                jsonObject.put("description", obj.getDescription());
                jsonObject.put("name", obj.getName());
                // Nests the owning player through the Player overload, which returns an empty
                // object when there is none.
                jsonObject.put("player", toJSON(obj.getPlayer()));
                jsonObject.put("revealedImageUri", obj.getRevealedImageUri());
                jsonObject.put("unlockedImageUri", obj.getUnlockedImageUri());
                jsonObject.put("lastUpdatedTimestamp", obj.getLastUpdatedTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Player profile plus level info; image Uri keys appear only when the getters return non-null,
     * and hasHiResImage and hasIconImage say which to expect.
     */
    public static JSONObject toJSON(Player obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("lastPlayedWithTimestamp", obj.getLastPlayedWithTimestamp());
                jsonObject.put("retrievedTimestamp", obj.getRetrievedTimestamp());
                jsonObject.put("bannerImageLandscapeUri", obj.getBannerImageLandscapeUri());
                jsonObject.put("bannerImagePortraitUri", obj.getBannerImagePortraitUri());
                jsonObject.put("displayName", obj.getDisplayName());
                jsonObject.put("hiResImageUri", obj.getHiResImageUri());
                jsonObject.put("iconImageUri", obj.getIconImageUri());
                // The PlayerLevelInfo overload yields an empty object when the player has no level
                // info, so the key is still present.
                jsonObject.put("levelInfo", toJSON(obj.getLevelInfo()));
                jsonObject.put("name", obj.getName());
                jsonObject.put("playerID", obj.getPlayerId());
                jsonObject.put("title", obj.getTitle());
                jsonObject.put("isMuted", obj.isMuted());
                jsonObject.put("hasHiResImage", obj.hasHiResImage());
                jsonObject.put("hasIconImage", obj.hasIconImage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Holds both the current and the next level so a consumer can compute progress, for example
     * currentXpTotal minus the current level's minXp over its maxXp minus minXp.
     */
    public static JSONObject toJSON(PlayerLevelInfo obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("currentLevel", toJSON(obj.getCurrentLevel()));
                jsonObject.put("currentXpTotal", obj.getCurrentXpTotal());
                jsonObject.put("lastLevelUpTimeStamp", obj.getLastLevelUpTimestamp());
                // Each level is expanded through the PlayerLevel overload, so a null level still
                // yields an empty object under this key.
                jsonObject.put("nextLevel", toJSON(obj.getNextLevel()));
                jsonObject.put("isMaxLevel", obj.isMaxLevel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Leaf converter holding the XP bounds and number of one level.
     */
    public static JSONObject toJSON(PlayerLevel obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("levelNumber", obj.getLevelNumber());
                jsonObject.put("maxXp", obj.getMaxXp());
                jsonObject.put("minXp", obj.getMinXp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Snapshot metadata for saved-game listings; the owner is nested in full, but the game is
     * reduced to an id.
     */
    public static JSONObject toJSON(SnapshotMetadata obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("coverImageAspectRatio", obj.getCoverImageAspectRatio());
                jsonObject.put("coverImageUri", obj.getCoverImageUri());
                jsonObject.put("description", obj.getDescription());
                jsonObject.put("deviceName", obj.getDeviceName());
                // Stores only the application id string; getGame() must be non-null here, since a
                // NullPointerException is not caught by the JSONException handler.
                jsonObject.put("game", obj.getGame().getApplicationId());
                jsonObject.put("lastModifiedTimestamp", obj.getLastModifiedTimestamp());
                jsonObject.put("owner", toJSON(obj.getOwner()));
                jsonObject.put("playedTime", obj.getPlayedTime());
                jsonObject.put("progressValue", obj.getProgressValue());
                jsonObject.put("snapshotID", obj.getSnapshotId());
                jsonObject.put("uniqueName", obj.getUniqueName());
                jsonObject.put("title", obj.getTitle());
                jsonObject.put("hasChangePending", obj.hasChangePending());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps each snapshot metadata entry in iteration order through the SnapshotMetadata overload.
     */
    public static JSONArray toJSON(SnapshotMetadataBuffer buffers) {
        JSONArray jsonArray = new JSONArray();
        for (SnapshotMetadata metadata : buffers) {
            jsonArray.put(toJSON(metadata));
        }
        return jsonArray;
    }

    /**
     * Real-time room state, with participants given both as a bare id list and as full participant
     * objects.
     */
    public static JSONObject toJSON(Room obj) {
        JSONObject jsonObject = new JSONObject();

        if (obj != null) {
            try {
                jsonObject.put("creationTimestamp", obj.getCreationTimestamp());
                jsonObject.put("autoMatchWaitEstimateSeconds", obj.getAutoMatchWaitEstimateSeconds());
                jsonObject.put("creatorID", obj.getCreatorId());
                jsonObject.put("description", obj.getDescription());
                // The id collection is copied element by element into a JSON array of strings.
                jsonObject.put("participantIDs", new JSONArray(obj.getParticipantIds()));
                JSONArray jsonArray = new JSONArray();
                // The expanded participant list follows getParticipants() order, which need not
                // match the order of participantIDs.
                for (Participant participant : obj.getParticipants()) {
                    jsonArray.put(toJSON(participant));
                }
                jsonObject.put("participants", jsonArray);
                jsonObject.put("roomID", obj.getRoomId());
                jsonObject.put("status", obj.getStatus());
                jsonObject.put("variant", obj.getVariant());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * One participant in a room or match, with the backing player and the result nested as
     * objects.
     */
    public static JSONObject toJSON(Participant obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("displayName", obj.getDisplayName());
                jsonObject.put("hiResImageUri", obj.getHiResImageUri());
                jsonObject.put("iconImageUri", obj.getIconImageUri());
                jsonObject.put("participantID", obj.getParticipantId());
                jsonObject.put("player", toJSON(obj.getPlayer()));
                // A participant with no result yet still gets a "result" key holding an empty
                // object.
                jsonObject.put("result", toJSON(obj.getResult()));
                jsonObject.put("status", obj.getStatus());
                jsonObject.put("isConnectedToRoom", obj.isConnectedToRoom());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Leaf converter for a finished participant's placing and outcome code, keyed by participant
     * id.
     */
    public static JSONObject toJSON(ParticipantResult obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("placing", obj.getPlacing());
                jsonObject.put("result", obj.getResult());
                jsonObject.put("participantID", obj.getParticipantId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * describeContents is copied as it is returned; the payload is the only field that needs
     * conversion.
     */
    public static JSONObject toJSON(RealTimeMessage obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("isReliable", obj.isReliable());
                jsonObject.put("describeContents", obj.describeContents());
                jsonObject.put("senderParticipantID", obj.getSenderParticipantId());
                // Binary payload becomes Base64 text; the DEFAULT flag wraps lines and adds a
                // trailing newline, so decoders must accept line breaks, and the message data must
                // be non-null.
                jsonObject.put("messageData", Base64.encodeToString(obj.getMessageData(), Base64.DEFAULT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Full turn-based match snapshot, combining scalar state, a Bundle of auto-match criteria,
     * Base64 turn data, participants and the game.
     */
    public static JSONObject toJSON(TurnBasedMatch obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("canRematch", obj.canRematch());
                jsonObject.put("availableAutoMatchSlots", obj.getAvailableAutoMatchSlots());
                jsonObject.put("creationTimestamp", obj.getCreationTimestamp());
                jsonObject.put("lastUpdatedTimestamp", obj.getLastUpdatedTimestamp());
                jsonObject.put("matchNumber", obj.getMatchNumber());
                jsonObject.put("status", obj.getStatus());
                jsonObject.put("turnStatus", obj.getTurnStatus());
                jsonObject.put("variant", obj.getVariant());
                jsonObject.put("version", obj.getVersion());
                jsonObject.put("isLocallyModified", obj.isLocallyModified());
                // Bundle values are copied raw under their own keys, so the shape of this object
                // depends on whatever criteria the match was created with.
                jsonObject.put("autoMatchCriteria", toJSON(obj.getAutoMatchCriteria()));
                jsonObject.put("creatorID", obj.getCreatorId());
                // The byte[] overload returns a String, or null for no data; null removes the key,
                // so a match with no turn data has no "data" key at all.
                jsonObject.put("data", toJSON(obj.getData()));
                jsonObject.put("description", obj.getDescription());
                jsonObject.put("descriptionParticipant", toJSON(obj.getDescriptionParticipant()));
                jsonObject.put("participantIDs", new JSONArray(obj.getParticipantIds()));
                JSONArray pArray = new JSONArray();
                for (Participant participant : obj.getParticipants()) {
                    pArray.put(toJSON(participant));
                }
                jsonObject.put("participants", pArray);
                jsonObject.put("pendingParticipantID", obj.getPendingParticipantId());
                jsonObject.put("matchID", obj.getMatchId());
                jsonObject.put("lastUpdaterID", obj.getLastUpdaterId());
                // Same rule as "data": previousMatchData is present only when the match holds
                // earlier data, which is when rematch data exists.
                jsonObject.put("previousMatchData", toJSON(obj.getPreviousMatchData()));
                jsonObject.put("rematchID", obj.getRematchId());
                jsonObject.put("game", toJSON(obj.getGame()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * An invitation with its game, the inviting participant and every invited participant expanded
     * as nested objects.
     */
    public static JSONObject toJSON(Invitation obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {
                jsonObject.put("availableAutoMatchSlots", obj.getAvailableAutoMatchSlots());
                jsonObject.put("creationTimestamp", obj.getCreationTimestamp());
                jsonObject.put("invitationType", obj.getInvitationType());
                jsonObject.put("variant", obj.getVariant());
                jsonObject.put("game", toJSON(obj.getGame()));
                jsonObject.put("invitationID", obj.getInvitationId());
                // The inviter goes through the Participant overload, so it has the same shape as
                // the entries in "participants".
                jsonObject.put("inviter", toJSON(obj.getInviter()));
                JSONArray jsonArray = new JSONArray();
                for (Participant participant : obj.getParticipants()) {
                    jsonArray.put(toJSON(participant));
                }
                jsonObject.put("participants", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Copies each entry of the bundle into a flat object of the same keys; values are stored as
     * the raw Java objects, not converted further.
     */
    public static JSONObject toJSON(Bundle obj) {
        JSONObject jsonObject = new JSONObject();

        if (obj != null) {
            try {
                // The try surrounds the whole loop, so a value that put rejects, such as a NaN or
                // infinite double, stops the copy and later keys are lost.
                for (String keyString : obj.keySet()) {
                    jsonObject.put(keyString, obj.get(keyString));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Unlike the object converters this returns null, not an empty value, for null input, which
     * lets callers drop the key by putting the result.
     */
    public static String toJSON(byte[] data) {
        if (data == null) {
            return null;
        }
        // Produces text with line breaks, for example a 100-byte input encodes to 136 characters
        // split across two lines.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Unwraps an initiate-match result to just its match; a result whose match is null gives
     * {"match": {}}.
     */
    public static JSONObject toJSON(TurnBasedMultiplayer.InitiateMatchResult result) {
        JSONObject jsonObject = new JSONObject();
        if (result != null) {
            try {
                jsonObject.put("match", toJSON(result.getMatch()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Walks the buffer explicitly with its iterator and maps each invitation through the
     * Invitation overload; the buffer must be non-null.
     */
    public static JSONArray toJSON(InvitationBuffer buffers) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Invitation> iterator = buffers.iterator();
        while (iterator.hasNext()) {
            Invitation obj = iterator.next();
            jsonArray.put(toJSON(obj));
        }
        return jsonArray;
    }

    /**
     * Splits the load response into four arrays, covering completed matches, matches waiting on
     * others, matches waiting on this player, and pending invitations.
     */
    public static JSONObject toJSON(LoadMatchesResponse obj) {
        JSONObject jsonObject = new JSONObject();
        if (obj != null) {
            try {

                // All four arrays are fully built before any key is written, so a failure inside a
                // conversion leaves the result without any of the four keys instead of with some
                // filled and others not.
                JSONArray completeArray = new JSONArray();
                Iterator<TurnBasedMatch> completeMatches = obj.getCompletedMatches().iterator();
                while (completeMatches.hasNext()) {
                    TurnBasedMatch match = completeMatches.next();
                    completeArray.put(toJSON(match));
                }

                JSONArray theirTurnArray = new JSONArray();
                Iterator<TurnBasedMatch> theirMatches = obj.getTheirTurnMatches().iterator();
                while (theirMatches.hasNext()) {
                    TurnBasedMatch match = theirMatches.next();
                    theirTurnArray.put(toJSON(match));
                }

                JSONArray myTurnArray = new JSONArray();
                Iterator<TurnBasedMatch> myMatches = obj.getMyTurnMatches().iterator();
                while (myMatches.hasNext()) {
                    TurnBasedMatch match = myMatches.next();
                    myTurnArray.put(toJSON(match));
                }

                JSONArray invitationArray = new JSONArray();
                Iterator<Invitation> invitations = obj.getInvitations().iterator();
                while (invitations.hasNext()) {
                    Invitation invitation = invitations.next();
                    invitationArray.put(toJSON(invitation));
                }

                // Keys are written in a fixed order that does not follow the order the arrays were
                // built; JSON object key order is not significant to readers.
                jsonObject.put("completedMatches", completeArray);
                jsonObject.put("invitations", invitationArray);
                jsonObject.put("myTurnMatches", myTurnArray);
                jsonObject.put("theirTurnMatches", theirTurnArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps each event in iteration order through the Event overload.
     */
    public static JSONArray toJSON(EventBuffer buffers) {
        JSONArray jsonArray = new JSONArray();
        for (Event event : buffers) {
            jsonArray.put(toJSON(event));
        }
        return jsonArray;
    }

    /**
     * An event counter with its raw and formatted values and its visibility, together with the
     * player it belongs to.
     */
    public static JSONObject toJSON(Event obj) {
        JSONObject jsonObject = new JSONObject();

        if (obj != null) {
            try {
                jsonObject.put("value", obj.getValue());
                jsonObject.put("visible", obj.isVisible());
                jsonObject.put("description", obj.getDescription());
                jsonObject.put("eventID", obj.getEventId());
                jsonObject.put("formattedValue", obj.getFormattedValue());
                jsonObject.put("iconImageUri", obj.getIconImageUri());
                jsonObject.put("name", obj.getName());
                // Qualified call to the same class's Player overload, giving the same nested shape
                // as in achievements and scores.
                jsonObject.put("player", JSONUtil.toJSON(obj.getPlayer()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Expects a non-null stats object, because this converter has no null check and a null
     * argument raises an uncaught NullPointerException.
     */
    public static JSONObject toJSON(PlayerStats obj) {
        JSONObject json = new JSONObject();
        try {
            json.put("averageSessionLength", obj.getAverageSessionLength());
            json.put("daysSinceLastPlayed", obj.getDaysSinceLastPlayed());
            json.put("numberOfPurchases", obj.getNumberOfPurchases());
            json.put("numberOfSessions", obj.getNumberOfSessions());
            json.put("sessionPercentile", obj.getSessionPercentile());
            json.put("spendPercentile", obj.getSpendPercentile());
            json.put("describeContents", obj.describeContents());
            json.put("isDataValid", obj.isDataValid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the response envelope {status, data} used to report an operation's outcome; on
     * success the payload is stored as given, on failure it is turned into a message.
     */
    public static JSONObject toJSON(boolean success, Object data) {
        JSONObject result = new JSONObject();
        try {
            // Success maps to -1 and failure to 0, so callers compare against these exact values
            // and not against the truth of the number.
            result.put("status", success ? -1 : 0);
            if (success) {
                result.put("data", data);
            } else {
                // A failure with no detail still carries a fixed text message, so "data" is
                // present on every failure whose message is non-null.
                if (data == null) {
                    data = "unknow error ";
                } else if (data instanceof Exception) {
                    // An exception is reduced to its message; when getMessage() returns null the
                    // put removes the key and the failure envelope has no "data".
                    data = ((Exception) data).getMessage();
                }
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies a string array into a new mutable list in the same order; the array must be non-null,
     * while null elements are kept as they are.
     */
    public static ArrayList<String> arrayToList(String[] array) {
        ArrayList<String> strings = new ArrayList<>();
        for (String s : array) {
            strings.add(s);
        }
        return strings;
    }
}
