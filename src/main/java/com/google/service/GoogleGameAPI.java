/*
 * Wraps the Play Games clients behind one shared object. Each public method starts an asynchronous
 * library task and sends its outcome to the registered listener as an event name plus a JSON
 * string. The Activity and signed-in account come from GoogleServiceAPI each time a client is
 * created. Most screens are launched through GoogleProxyActivity with a request code. Three pieces
 * of state carry over between calls: two score buffers used for paging and a map of real-time
 * rooms keyed by id. Because of these, loadTopScores or loadPlayerCenteredScores must succeed
 * before the matching loadMore call, and a room must be reported by a room callback before
 * showRTWaitingRoom can find it.
 */
package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.LeaderboardsClient.LeaderboardScores;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the wrapper that wraps the google game service api.you can use the api to do any thing with google game
 */
public class GoogleGameAPI {
    /**
     * The shared instance. getInstance creates it only while this field is null, so a subclass can
     * assign its own object here first and every caller will then get that object.
     */
    static protected GoogleGameAPI gameAPI;

    /**
     * Every caller gets the same object, so all callers share the listeners, the paging buffers
     * and the room map held in the fields below.
     */
    public static GoogleGameAPI getInstance() {
        if (gameAPI == null) {
            gameAPI = new GoogleGameAPI();
        }
        return gameAPI;
    }

    /**
     * This is looked up from GoogleServiceAPI on every call rather than cached. A client built
     * later therefore always uses the activity that GoogleServiceAPI currently holds.
     */
    protected Activity getContextActivity() {
        return GoogleServiceAPI.getInstance().getContextActivity();
    }


    /**
     * Every Games client factory call in this class pairs this account with getContextActivity().
     * A new sign-in is picked up by the next client that is created.
     */
    protected GoogleSignInAccount getSignInAccount() {
        return GoogleServiceAPI.getInstance().getGoogleSignInAccount();
    }

    /**
     * Each helper builds a new client on every call and keeps no reference to it. Some methods
     * below use these helpers, while others call the same Games factory directly with the same two
     * arguments.
     */
    protected PlayersClient getPlayersClient() {
        return Games.getPlayersClient(getContextActivity(), getSignInAccount());
    }

    protected AchievementsClient getAchievementsClient() {
        return Games.getAchievementsClient(getContextActivity(), getSignInAccount());
    }

    protected LeaderboardsClient getLeaderboardsClient() {
        return Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
    }

    protected SnapshotsClient getSnapshotsClient() {
        return Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
    }

    protected RealTimeMultiplayerClient getRealTimeMultiplayerClient() {
        return Games.getRealTimeMultiplayerClient(getContextActivity(), getSignInAccount());
    }

    protected TurnBasedMultiplayerClient getTurnBasedMultiplayerClient() {
        return Games.getTurnBasedMultiplayerClient(getContextActivity(), getSignInAccount());
    }

    /**
     * listener receives every non-room result through sendEventToUnity. rtlistener receives room
     * lifecycle events through sendRTEventToUnity. While either field is null, the events meant
     * for it are dropped without any error.
     */
    protected IGoogleGameListener listener;
    protected IRealTimeMessageListener rtlistener;

    /**
     * The field is read when each task completes, not when the request starts. A task still
     * running when the listener is replaced delivers its result to the new listener.
     */
    public void setListener(IGoogleGameListener listener) {
        this.listener = listener;
    }

    /**
     * Room callbacks read this field when they fire. Set it before creating or joining a room so
     * the room events are delivered.
     */
    public void setRTListener(IRealTimeMessageListener listener) {
        this.rtlistener = listener;
    }

    //if your game has any invitation to other player,you should register for on invittaion
    public void registerInvitationListener() {
        // An incoming invitation is sent as converted JSON text, but a removal sends only the bare
        // invitation id string. The receiver must parse these two events differently.
        Games.getInvitationsClient(getContextActivity(), getSignInAccount()).registerInvitationCallback(new InvitationCallback() {
            @Override
            public void onInvitationReceived(@NonNull Invitation invitation) {
                sendEventToUnity("onInvitationReceived", JSONUtil.toJSON(invitation).toString());
            }

            @Override
            public void onInvitationRemoved(@NonNull String invitationId) {
                sendEventToUnity("onInvitationRemoved", invitationId);
            }
        });
    }

    //if your game base on turnbased,you should register for update a match.
    public void registerTurnBasedMatchUpdateListener() {
        // As with invitations, a received or updated match is sent as JSON text, while a removed
        // match is sent as its plain id string.
        getTurnBasedMultiplayerClient().registerTurnBasedMatchUpdateCallback(new TurnBasedMatchUpdateCallback() {
            @Override
            public void onTurnBasedMatchReceived(@NonNull TurnBasedMatch turnBasedMatch) {
                sendEventToUnity("onTurnBasedMatchReceived", JSONUtil.toJSON(turnBasedMatch).toString());
            }

            @Override
            public void onTurnBasedMatchRemoved(@NonNull String matchId) {
                sendEventToUnity("onTurnBasedMatchRemoved", matchId);
            }
        });
    }

    /**
     * Both outcomes go out under onLoadPlayerInfoResult. The success flag is passed together with
     * the converted player on success, or with the task's exception on failure.
     */
    public void loadPlayerInfo() {
        PlayersClient playersClient = Games.getPlayersClient(getContextActivity(), getSignInAccount());
        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                // getResult is called only inside the success branch, because getResult on a
                // failed Task throws instead of returning null.
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onLoadPlayerInfoResult", result.toString());
            }
        });
    }
    //get the activation hint
    public void getActivationHint() {
        // The result event carries one JSON object with the keys invitation, turnBasedMatch and
        // snapshotMetadata. A failure is reported under the same event name with the success flag
        // set to false.
        GamesClient gamesClient = Games.getGamesClient(getContextActivity(), getSignInAccount());
        gamesClient.getActivationHint().addOnCompleteListener(new OnCompleteListener<Bundle>() {
            @Override
            public void onComplete(@NonNull Task<Bundle> task) {
                JSONObject result;
                if (task.isSuccessful()) {
                    // The hint is null unless the game was started from a notification, and each
                    // key holds a value only for that kind of notification. Any of the three may
                    // be null and is passed to JSON conversion as it is.
                    Bundle data = task.getResult() != null ? task.getResult() : Bundle.EMPTY;
                    // Bundle.getParcelable returns null when a key is missing. An absent extra
                    // therefore leaves that variable null instead of throwing.
                    Invitation invitation = data.getParcelable(Multiplayer.EXTRA_INVITATION);
                    TurnBasedMatch match = data.getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);
                    SnapshotMetadata snapshotMetadata = data.getParcelable(Snapshots.EXTRA_SNAPSHOT_METADATA);
                    JSONObject jsonObject = new JSONObject();
                    // A JSONException is only printed. The success event is still sent afterwards,
                    // possibly with some of the keys missing.
                    try {
                        jsonObject.put("invitation", JSONUtil.toJSON(invitation));
                        jsonObject.put("turnBasedMatch", JSONUtil.toJSON(match));
                        jsonObject.put("snapshotMetadata", JSONUtil.toJSON(snapshotMetadata));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = JSONUtil.toJSON(true, jsonObject);
                    sendEventToUnity("onGetActivationHintResult", result.toString());
                } else {
                    // On failure the exception from the task is passed in place of data, under the
                    // same onGetActivationHintResult event.
                    result = JSONUtil.toJSON(false, task.getException());
                    sendEventToUnity("onGetActivationHintResult", result.toString());
                }
            }
        });
    }
    // start invitation box when your callback called you should fetch  the invitation from proxy activity
    public void showInvitationInbox() {
        // The inbox intent is not started here. It is stored under the key "intent" in a Bundle
        // and handed to this class's startActivityForResult with request code 5010, which launches
        // GoogleProxyActivity.
        InvitationsClient client = Games.getInvitationsClient(getContextActivity(), getSignInAccount());
        client.getInvitationInboxIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", task.getResult());
                    startActivityForResult(5010, bundle);
                } else {
                    // This failure object is built by hand, with status 0 and data holding the
                    // exception message. Its shape differs from the objects that JSONUtil.toJSON
                    // produces elsewhere.
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onShowInvitationBoxResult", result.toString());
                }
            }
        });
    }

    //Achievement

    //unlock an achievement
    public void unlockAchievement(String achievementID) {
        // The returned task is not observed, so neither success nor failure of the unlock reaches
        // the listener. reveal, increment and setSteps below behave the same way.
        AchievementsClient achievementsClient = Games.getAchievementsClient(getContextActivity(), getSignInAccount());
        achievementsClient.unlock(achievementID);
    }

    // reveal an achievement
    public void revealAchievement(String achievementID) {
        AchievementsClient achievementsClient = Games.getAchievementsClient(getContextActivity(), getSignInAccount());
        // Like unlock, this call only starts the request and reports nothing back.
        achievementsClient.reveal(achievementID);
    }

    //increment an achievement
    public void incrementAchievement(String achievementID, int count) {
        AchievementsClient achievementsClient = Games.getAchievementsClient(getContextActivity(), getSignInAccount());
        // count is the number of steps to add to the achievement's current progress. No event is
        // sent.
        achievementsClient.increment(achievementID, count);
    }

    //set an achievement step
    public void setAchievementStep(String achievementID, int count) {
        AchievementsClient achievementsClient = Games.getAchievementsClient(getContextActivity(), getSignInAccount());
        // This passes an absolute step count, unlike incrementAchievement, which passes an amount
        // to add. The outcome is not reported.
        achievementsClient.setSteps(achievementID, count);
    }

    //show achievement box
    public void showAchievements() {
        AchievementsClient achievementsClient = Games.getAchievementsClient(getContextActivity(), getSignInAccount());
        // Only a failure produces an event. On success the achievements screen opens and nothing
        // is sent to the listener.
        achievementsClient.getAchievementsIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    // The screen is started directly from the context activity with request code
                    // 5005, not through GoogleProxyActivity. Its result therefore reaches that
                    // activity's onActivityResult.
                    getContextActivity().startActivityForResult(task.getResult(), 5005);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onDisplayAchievementFail", result.toString());
                }
            }
        });
    }

    //load achievements
    public void loadAchievements(boolean forceReload) {
        AchievementsClient achievementsClient = Games.getAchievementsClient(getContextActivity(), getSignInAccount());
        // forceReload is passed straight to the library and chooses between cached data and a
        // fresh load.
        achievementsClient.load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
                // The buffer exists only on success. Otherwise it stays null, and the null check
                // below then skips release.
                AchievementBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                // The JSON is built before release() because the entries of a released data buffer
                // can no longer be read.
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadAchievementResult", result.toString());
            }
        });
    }
    //Leaderboard
    //submit leaderboard score.
    public void submitLeaderboardScore(String leaderboardID, long score) {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        leaderboardsClient.submitScore(leaderboardID, score);
    }

    //show single leaderboard
    public void showLeaderboard(String leaderboardId) {
        // Only a failure sends an event. This method and showLeaderboards share request code 5006
        // and the onDisplayLeaderboardFail event, so the event alone does not show which screen
        // failed.
        LeaderboardsClient client = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        client.getLeaderboardIntent(leaderboardId).addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    // The leaderboard screen is started directly on the context activity, the same
                    // way as the achievements screen.
                    getContextActivity().startActivityForResult(task.getResult(), 5006);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onDisplayLeaderboardFail", result.toString());
                }
            }
        });
    }

    //show all leaderboard
    public void showLeaderboards() {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        // This opens the screen listing all leaderboards. Request code and failure event are the
        // same as for the single-leaderboard screen.
        leaderboardsClient.getAllLeaderboardsIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    getContextActivity().startActivityForResult(task.getResult(), 5006);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onDisplayLeaderboardFail", result.toString());
                }
            }
        });
    }

    //load the leaderboard data
    public void loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        // The result is a single Leaderboard object, not a buffer, so nothing is released
        // afterwards.
        leaderboardsClient.loadLeaderboardMetadata(leaderboardId, forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<Leaderboard>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<Leaderboard>> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                sendEventToUnity("onLoadLeaderboardMetadataResult", result.toString());
            }
        });
    }

    public void loadLeaderboardMetadatas(boolean forceReload) {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        // This overload has no id and returns every leaderboard as one buffer. The buffer is
        // converted first and released afterwards, as in loadAchievements.
        leaderboardsClient.loadLeaderboardMetadata(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<LeaderboardBuffer>> task) {
                LeaderboardBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadLeaderboardMetadatasResult", result.toString());
            }
        });
    }
    //load leaderboard scores

    protected LeaderboardScoreBuffer topScoresBuffer;

    /**
     * timeSpan and leaderboardCollection are passed to the library unchanged, so callers must
     * supply the library's own constant values.
     */
    public void loadTopScores(String leaderboardId, int timeSpan, int leaderboardCollection, int maxResults, boolean forceReload) {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        leaderboardsClient.loadTopScores(leaderboardId, timeSpan, leaderboardCollection, maxResults, forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                if (task.isSuccessful()) {
                    // This branch runs only on success, so buffer is not null here. A failed load
                    // leaves the previous anchor in place.
                    topScoresBuffer = buffer.getScores();
                }
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadTopScoresResult", result.toString());
            }
        });
    }


    public void loadMoreTopScores(int maxResults, int pageDirection) {
        // With no anchor there is nothing to page from. The failure message is sent under the same
        // event name that loadTopScores uses, so one handler covers both cases.
        if (topScoresBuffer == null) {
            sendEventToUnity("onLoadTopScoresResult", JSONUtil.toJSON(false, "you need call loadTopScores before call loadMoreTopScores").toString());
        } else {
            LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
            // maxResults and pageDirection are passed through unchanged. A successful page
            // replaces the anchor, so the next call pages on from the newest result.
            leaderboardsClient.loadMoreScores(topScoresBuffer, maxResults, pageDirection).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                    LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                    if (task.isSuccessful()) {
                        topScoresBuffer = buffer.getScores();
                    }
                    JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                    if (buffer != null) {
                        buffer.release();
                    }

                    sendEventToUnity("onLoadTopScoresResult", result.toString());
                }
            });
        }
    }

    /**
     * A separate anchor for player-centered pages. It lets top-score paging and player-centered
     * paging go on independently without overwriting each other.
     */
    protected LeaderboardScoreBuffer playerCenteredScoresBuffer;

    /**
     * Same guard as loadMoreTopScores. Here the success and failure paths are written as separate
     * branches, and both send onLoadPlayerCenteredScoresResult.
     */
    public void loadMorePlayerCenteredScores(int maxResults, int pageDirection) {
        if (playerCenteredScoresBuffer == null) {
            sendEventToUnity("onLoadPlayerCenteredScoresResult", JSONUtil.toJSON(false, "you need call loadPlayerCenteredScores before call loadMorePlayerCenteredScores").toString());
        } else {
            LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
            leaderboardsClient.loadMoreScores(playerCenteredScoresBuffer, maxResults, pageDirection).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                    if (task.isSuccessful()) {
                        // Inside the success branch the result is read directly. Then the anchor
                        // is stored, the JSON is built, and the buffer is released, in that order.
                        LeaderboardScores buffer = task.getResult().get();
                        playerCenteredScoresBuffer = buffer.getScores();
                        JSONObject result = JSONUtil.toJSON(true, JSONUtil.toJSON(buffer));
                        buffer.release();
                        sendEventToUnity("onLoadPlayerCenteredScoresResult", result.toString());
                    } else {
                        JSONObject result = JSONUtil.toJSON(false, task.getException());
                        sendEventToUnity("onLoadPlayerCenteredScoresResult", result.toString());
                    }
                }
            });
        }

    }

    /**
     * Loads the scores around the signed-in player's own rank. On success the result is saved in
     * playerCenteredScoresBuffer so loadMorePlayerCenteredScores can page from it.
     */
    public void loadPlayerCenteredScores(String leaderboardId, int timeSpan, int leaderboardCollection, int maxResults, boolean forceReload) {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        leaderboardsClient.loadPlayerCenteredScores(leaderboardId, timeSpan, leaderboardCollection, maxResults, forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                if (task.isSuccessful()) {
                    playerCenteredScoresBuffer = buffer.getScores();
                }
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }

                sendEventToUnity("onLoadPlayerCenteredScoresResult", result.toString());
            }
        });
    }

    /**
     * Loads one LeaderboardScore for the signed-in player. It is a single object, not a buffer, so
     * nothing is released.
     */
    public void loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int leaderboardCollection) {
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
        leaderboardsClient.loadCurrentPlayerLeaderboardScore(leaderboardId, timeSpan, leaderboardCollection).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                sendEventToUnity("onLoadCurrentPlayerScoresResult", result.toString());
            }
        });
    }
    //snapshot

    //show snapshot box
    public void showSnapshot(String title, boolean showAddButton, boolean showDeleteButton, int maxSnapshots) {
        // title, the button flags and maxSnapshots are passed unchanged to the selection screen.
        // On success that screen is launched through GoogleProxyActivity with request code 5008.
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
        snapshotsClient.getSelectSnapshotIntent(title, showAddButton, showDeleteButton, maxSnapshots).addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", task.getResult());
                    startActivityForResult(5008, bundle);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike every other failure path here, this one goes through
                    // GoogleServiceAPI's sendEventToUnity instead of this class's method.
                    GoogleServiceAPI.getInstance().sendEventToUnity("onShowSnapshotsResult", result.toString());
                }
            }
        });
    }

    //load snapshot meta data
    public void loadSnapshotMetas(boolean forceReload) {
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
        // Loads the metadata of saved games, not their contents. The buffer is released after it
        // has been converted to JSON.
        snapshotsClient.load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                SnapshotMetadataBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadSnapshotMetasResult", result.toString());
            }
        });
    }

    //save snapshot
    public void saveSnapshot(String fileName, byte[] screenshot, byte[] gameContent) {
        // The screenshot is decoded first. decodeByteArray returns null for bytes it cannot
        // decode, so a bad image fails here before any snapshot is opened.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(screenshot, 0, screenshot.length);
        if (bitmap == null) {
            sendEventToUnity("onSaveSnapshotResult", JSONUtil.toJSON(false, "screenshot file not exit " + screenshot).toString());
        } else {
            final SnapshotsClient snapshotsClient = Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
            // Passing true creates the snapshot when no snapshot has that name.
            // RESOLUTION_POLICY_MANUAL makes the library return a conflict for the caller to
            // handle instead of resolving it on its own.
            snapshotsClient.open(fileName, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    if (task.isSuccessful()) {
                        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                        Snapshot snapshot;
                        // On a conflict, the snapshot from getConflict().getSnapshot() is the one
                        // that gets written and committed. The conflicting copy is not read.
                        if (result.isConflict()) {
                            snapshot = result.getConflict().getSnapshot();
                        } else {
                            snapshot = result.getData();
                        }
                        // The cover image is the decoded bitmap. The description is "Modified: "
                        // followed by the current time, written with Date.toString().
                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .setCoverImage(bitmap)
                                .setDescription("Modified: " + Calendar.getInstance().getTime())
                                .build();
                        // The bytes must be written before commitAndClose, because that call saves
                        // contents and metadata together and then closes the snapshot.
                        snapshot.getSnapshotContents().writeBytes(gameContent);
                        snapshotsClient.commitAndClose(snapshot, metadataChange).addOnCompleteListener(
                                new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                        // On success the payload is the metadata returned by the
                                        // commit. A failed commit sends the exception under the
                                        // same onSaveSnapshotResult event.
                                        JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                                        sendEventToUnity("onSaveSnapshotResult", result.toString());
                                    }
                                }
                        );
                    } else {
                        JSONObject result = JSONUtil.toJSON(false, task.getException());
                        sendEventToUnity("onSaveSnapshotResult", result.toString());
                    }
                }
            });
        }
    }

    //delete snapshot
    public void deleteSnapshot(final String filename) {
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
        // Deletion needs a SnapshotMetadata object, not a name. So the metadata list is loaded,
        // without forcing a reload, and searched for the given name.
        snapshotsClient.load(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                if (task.isSuccessful()) {
                    final SnapshotMetadataBuffer buffer = task.getResult().get();
                    SnapshotMetadata snapshot = null;
                    boolean found = false;
                    // Exactly one release happens on every path. When a match is found, the delete
                    // callback releases the buffer and break stops further deletes. When nothing
                    // matches, the buffer is released in the !found block below.
                    for (SnapshotMetadata metadata : buffer) {
                        // The unique name is compared with equals, so the match is exact and
                        // case-sensitive. For example, "Save1" does not match "save1".
                        if (metadata.getUniqueName().equals(filename)) {
                            snapshot = metadata;
                            found = true;
                            getSnapshotsClient().delete(snapshot).addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(@NonNull Task<String> task) {
                                    // On success the payload is the string that the delete task
                                    // returns. On failure it is the task's exception.
                                    JSONObject resultObj = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() : task.getException());
                                    // The metadata came from the buffer, so the buffer is
                                    // released once the delete is done.
                                    buffer.release();
                                    sendEventToUnity("onDeleteSnapshotResult", resultObj.toString());
                                }
                            });
                            break;
                        }
                    }
                    if (!found) {
                        buffer.release();
                        // A name with no match is reported as a failure with a message, not as an
                        // exception.
                        JSONObject resultObj = JSONUtil.toJSON(false, "delete snapshot fail,no that snapshot find " + filename);
                        sendEventToUnity("onDeleteSnapshotResult", resultObj.toString());
                    }
                } else {
                    JSONObject resultObj = JSONUtil.toJSON(false, task.getException());
                    sendEventToUnity("onDeleteSnapshotResult", resultObj.toString());
                }
            }
        });
    }


    //get snapshot content
    public void getSnapshotContent(String filename) {
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
        // Like saveSnapshot, this opens with create set to true and the manual policy. An unknown
        // name therefore gives a new, empty snapshot instead of a failure.
        snapshotsClient.open(filename, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                if (task.isSuccessful()) {
                    SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                    Snapshot snapshot;
                    if (result.isConflict()) {
                        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                        snapshot = conflict.getSnapshot();
                    } else {
                        snapshot = result.getData();
                    }
                    // The open contents object itself is handed to listener.onGetSnapshotData
                    // together with the metadata JSON. When the listener is null, the fail event
                    // below is dropped as well, because sendEventToUnity also needs the listener.
                    if (listener != null && !snapshot.getSnapshotContents().isClosed()) {
                        String gameInfo = JSONUtil.toJSON(snapshot.getMetadata()).toString();
                        listener.onGetSnapshotData(gameInfo, snapshot.getSnapshotContents());
                    } else {
                        sendEventToUnity("onGetSnapshotFail", "read snap data fail,snapshot closed ");
                    }
                } else {
                    // The error is printed locally, and only the exception's message text is
                    // forwarded under onGetSnapshotFail.
                    task.getException().printStackTrace();
                    sendEventToUnity("onGetSnapshotFail", "read snap data fail with " + task.getException().getMessage());
                }
            }
        });

    }

    //RealTime
    //select RT opponents
    public void showSelectRTOpponentsBox(int minRTOpponentCount, int maxRTOpponentCount, long exclusiveBitMask, boolean allowAutomatch) {
        // The minimum, maximum and auto-match flag are passed to the opponent picker. On success
        // the picker is launched through GoogleProxyActivity with request code 5009.
        getRealTimeMultiplayerClient().getSelectOpponentsIntent(minRTOpponentCount, maxRTOpponentCount, allowAutomatch).addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", task.getResult());
                    startActivityForResult(5009, bundle);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onSelectRTOpponentsBoxResult", result.toString());
                }
            }
        });
    }

    /**
     * Convenience overload with no invited players. Passing null makes the full overload skip
     * addPlayersToInvite.
     */
    public void createRTGameRoom(int minRTOpponentCount, int maxRTOpponentCount, long exclusiveBitMask) {
        createRTGameRoom(minRTOpponentCount, maxRTOpponentCount, exclusiveBitMask, null);
    }

    //createRTGameRoom
    //the callback is MyRoomUpdateCallback
    public void createRTGameRoom(int minRTOpponentCount, int maxRTOpponentCount, long exclusiveBitMask, String[] playersToInvite) {
        // Auto-match criteria are always set from the three arguments. A room created here is
        // therefore always open to auto-matched players, even when some players are invited.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minRTOpponentCount, maxRTOpponentCount, exclusiveBitMask);
        // One RealTimeMessageHandler, given this instance, serves as both the message listener and
        // the room-status callback. Each call builds a new handler and a new MyRoomUpdateCallback.
        RealTimeMessageHandler messageHandler = new RealTimeMessageHandler(this);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(messageHandler)
                .setRoomStatusUpdateCallback(messageHandler)
                .setAutoMatchCriteria(autoMatchCriteria);
        if (playersToInvite != null) {
            // The id array is turned into a list for the builder. When null, the room uses
            // auto-matching only.
            roomConfigBuilder.addPlayersToInvite(JSONUtil.arrayToList(playersToInvite));
        }
        RoomConfig roomConfig = roomConfigBuilder.build();
        // No task listener is attached. The result of create arrives through
        // MyRoomUpdateCallback.onRoomCreated, which records the room and sends the event.
        getRealTimeMultiplayerClient().create(roomConfig);
    }

    /**
     * leave needs a RoomConfig, so a config with new callbacks is built. The result comes through
     * that config's onLeftRoom, which removes roomId from rooms.
     */
    public void leaveRTRoom(String roomId) {
        RealTimeMessageHandler messageHandler = new RealTimeMessageHandler(this);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(messageHandler)
                .setRoomStatusUpdateCallback(messageHandler);
        RoomConfig roomConfig = roomConfigBuilder.build();
        getRealTimeMultiplayerClient().leave(roomConfig, roomId);
    }

    /**
     * Room objects keyed by room id. onRoomCreated, onJoinedRoom and onRoomConnected add entries,
     * and a later callback replaces the stored Room with the newer one. onLeftRoom removes the
     * entry, and showRTWaitingRoom reads from it.
     */
    protected HashMap<String, Room> rooms = new HashMap<>();

    public void showRTWaitingRoom(String roomId, int minRTOpponentCount) {
        // The waiting-room call needs a Room object, not just an id. A room that no callback has
        // reported yet is answered with status 0 and a message.
        Room room = rooms.get(roomId);
        if (room == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("status", 0);
                result.put("data", "room not found for id " + roomId + " ,create room or join other room ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventToUnity("onRTRoomWaitingResult", result.toString());
        } else {
            // minRTOpponentCount is passed to the library unchanged as the waiting room's minimum.
            // On success the screen is launched through the proxy with request code 5011.
            getRealTimeMultiplayerClient().getWaitingRoomIntent(room, minRTOpponentCount).addOnCompleteListener(new OnCompleteListener<Intent>() {
                @Override
                public void onComplete(@NonNull Task<Intent> task) {
                    if (task.isSuccessful()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("intent", task.getResult());
                        startActivityForResult(5011, bundle);
                    } else {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", 0);
                            result.put("data", task.getException().getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendEventToUnity("onRTRoomWaitingResult", result.toString());
                    }
                }
            });
        }

    }

    /**
     * Joins by accepting the invitation id. Auto-match criteria are not set, and the result is
     * reported through onJoinedRoom, which records the room.
     */
    public void acceptRTInvite(String invitationID) {
        RealTimeMessageHandler messageHandler = new RealTimeMessageHandler(this);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(messageHandler)
                .setRoomStatusUpdateCallback(messageHandler);
        roomConfigBuilder.setInvitationIdToAccept(invitationID);
        RoomConfig roomConfig = roomConfigBuilder.build();
        getRealTimeMultiplayerClient().join(roomConfig);
    }

    public void dismissRTInvitation(String invitationID) {
        // Dismiss and decline below both only start the request. Neither result is reported.
        getRealTimeMultiplayerClient().dismissInvitation(invitationID);
    }

    public void declineRTInvitation(String invitationID) {
        getRealTimeMultiplayerClient().declineInvitation(invitationID);
    }

    public void loadRTInvitations() {
        // Invitations are loaded through InvitationsClient. The buffer is converted to JSON first
        // and released afterwards.
        Games.getInvitationsClient(getContextActivity(), getSignInAccount()).loadInvitations().addOnCompleteListener(new OnCompleteListener<AnnotatedData<InvitationBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<InvitationBuffer>> task) {
                InvitationBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadRTInvitationsResult", result.toString());
            }
        });
    }


    //message API
    public void sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        // This send reports through a callback that runs once per message, not through a Task. The
        // callback gives a status code, a token id and the recipient.
        getRealTimeMultiplayerClient().sendReliableMessage(messageData, roomId, recipientParticipantId, new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
            @Override
            public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("statusCode", statusCode);
                    jsonObject.put("tokenId", tokenId);
                    jsonObject.put("recipientParticipantId", recipientParticipantId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The success flag is always true here, even when statusCode is not OK. The
                // receiver must check statusCode in the payload to know whether delivery worked.
                JSONObject result = JSONUtil.toJSON(true, jsonObject);
                sendEventToUnity("onReliableMessageSentResult", result.toString());
            }
        });
    }

    public void sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        // Unreliable sends only learn whether the send task completed. On success the payload is
        // the literal string "success".
        getRealTimeMultiplayerClient().sendUnreliableMessage(messageData, roomId, recipientParticipantId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onUnreliableMessageSentResult", result.toString());
            }
        });
    }

    public void sendUnreliableMessages(byte[] messageData, String roomId, String[] recipientParticipantIds) {
        // Arrays.asList wraps the array as a list for the overload that sends to many recipients.
        // The outcome is reported under the same event as the single-recipient send.
        List<String> list = Arrays.asList(recipientParticipantIds);
        getRealTimeMultiplayerClient().sendUnreliableMessage(messageData, roomId, list).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onUnreliableMessageSentResult", result.toString());
            }
        });
    }

    public void sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
        // Sends to every other participant in the room. All three unreliable variants share the
        // onUnreliableMessageSentResult event, so the receiver cannot tell them apart.
        getRealTimeMultiplayerClient().sendUnreliableMessageToOthers(messageData, roomId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onUnreliableMessageSentResult", result.toString());
            }
        });
    }

    //Turnbased API

    //select turnbased opponents
    public void showSelectTurnbasedOpponentsBox(int minTurnbasedOpponentCount, int maxTurnbasedOpponentCount, boolean allowAutomatch) {
        // The turn-based opponent picker is launched through the proxy with request code 5012. A
        // failure goes out as onInviteTurnbasedPlayerResult.
        getTurnBasedMultiplayerClient().getSelectOpponentsIntent(minTurnbasedOpponentCount, maxTurnbasedOpponentCount, allowAutomatch).addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", task.getResult());
                    startActivityForResult(5012, bundle);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onInviteTurnbasedPlayerResult", result.toString());
                }
            }
        });
    }

    public void createTurnbasedMatch(int minTurnbasedOpponentCount, int maxTurnbasedOpponentCount, String[] playersToInvite) {
        // Invited players are added only when the array is not null. Auto-match is added only when
        // the minimum is above zero. For example, (0, 0, ids) gives an invite-only match, while
        // (1, 2, null) gives auto-match criteria (1, 2, 0) and no invites.
        TurnBasedMatchConfig.Builder builder = TurnBasedMatchConfig.builder();
        if (playersToInvite != null) {
            builder.addInvitedPlayers(JSONUtil.arrayToList(playersToInvite));
        }
        if (minTurnbasedOpponentCount > 0) {
            // The turn-based config reuses RoomConfig's criteria helper, with the exclusive bit
            // mask fixed at 0.
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minTurnbasedOpponentCount, maxTurnbasedOpponentCount, 0L);
            builder.setAutoMatchCriteria(autoMatchCriteria);
        }
        getTurnBasedMultiplayerClient().createMatch(builder.build()).addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onInitiateTurnbasedMatchResult", result.toString());
            }
        });
    }

    public void cancelTurnBasedMatch(String matchId) {
        // On success the payload is the string that the cancel task returns. On failure it is the
        // exception.
        getTurnBasedMultiplayerClient().cancelMatch(matchId).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() : task.getException());
                sendEventToUnity("onCancelTurnbasedMatchResult", result.toString());
            }
        });
    }

    public void dismissTurnBasedMatch(String matchId) {
        getTurnBasedMultiplayerClient().dismissMatch(matchId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onDismissTurnbasedMatchResult", result.toString());
            }
        });
    }

    public void finishTurnbasedMatch(String matchId, byte[] matchData) {
        // One listener serves both finishMatch overloads, so the result is sent as
        // onFinishTurnbasedMatchResult either way.
        OnCompleteListener<TurnBasedMatch> onCompleteListener = new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onFinishTurnbasedMatchResult", result.toString());
            }
        };
        // Non-null data goes through the overload that takes data. With null, the overload without
        // a data argument is called instead.
        if (matchData != null) {
            getTurnBasedMultiplayerClient().finishMatch(matchId, matchData).addOnCompleteListener(onCompleteListener);
        } else {
            getTurnBasedMultiplayerClient().finishMatch(matchId).addOnCompleteListener(onCompleteListener);
        }
    }

    public void leaveTurnBasedMatch(String matchId) {
        // Both leave methods send onLeaveTurnBaseMatchResult, so the receiver cannot tell from the
        // event name which one completed.
        getTurnBasedMultiplayerClient().leaveMatch(matchId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onLeaveTurnBaseMatchResult", result.toString());
            }
        });
    }

    public void leaveMatchDuringTurn(String matchId, String pendingParticipantId) {
        // Used when leaving while it is this player's turn. pendingParticipantId names who plays
        // next, and it is passed through unchanged.
        getTurnBasedMultiplayerClient().leaveMatchDuringTurn(matchId, pendingParticipantId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onLeaveTurnBaseMatchResult", result.toString());
            }
        });
    }

    public void loadTurnBasedMatch(String matchId) {
        getTurnBasedMultiplayerClient().loadMatch(matchId).addOnCompleteListener(new OnCompleteListener<AnnotatedData<TurnBasedMatch>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<TurnBasedMatch>> task) {
                // A single match is returned inside AnnotatedData. There is no buffer here, so
                // nothing is released.
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                sendEventToUnity("onLoadTurnBasedMatchResult", result.toString());
            }
        });
    }

    public void loadTurnBasedMatches(int invitationSortOrder, int[] matchTurnStatuses) {
        // The sort order and the array of turn statuses are passed to the library unchanged. The
        // response holds buffers, so it is converted to JSON first and released afterwards.
        getTurnBasedMultiplayerClient().loadMatchesByStatus(invitationSortOrder, matchTurnStatuses).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LoadMatchesResponse>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<LoadMatchesResponse>> task) {
                LoadMatchesResponse response = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(response) : task.getException());
                if (response != null) {
                    response.release();
                }
                sendEventToUnity("onLoadTurnbasedMatchesResult", result.toString());
            }
        });
    }

    public void rematchTurnBased(String matchId) {
        // Starts a rematch of matchId. The new match is sent as JSON on success.
        getTurnBasedMultiplayerClient().rematch(matchId).addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onRematchTurnBasedResult", result.toString());
            }
        });
    }

    public void takeTurn(String matchId, byte[] matchData, String pendingParticipantId) {
        // Sends matchData and passes the turn to pendingParticipantId. On success the updated
        // match comes back as JSON under onTakeTurnResult.
        getTurnBasedMultiplayerClient().takeTurn(matchId, matchData, pendingParticipantId).addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onTakeTurnResult", result.toString());
            }
        });
    }

    public void acceptTurnBasedInvitation(String invitationId) {
        // Accepting returns the joined match, which is converted to JSON. Declining and dismissing
        // below return no data, so their success payload is "success".
        getTurnBasedMultiplayerClient().acceptInvitation(invitationId).addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onAcceptTurnBasedInvitationResult", result.toString());
            }
        });
    }

    public void declineTurnBasedInvitation(String invitationId) {
        getTurnBasedMultiplayerClient().declineInvitation(invitationId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onDeclineTurnbasedInvitationResult", result.toString());
            }
        });
    }

    public void dismissTurnBasedInvitation(String invitationId) {
        getTurnBasedMultiplayerClient().dismissInvitation(invitationId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                sendEventToUnity("onDismissTurnBasedInvitationResult", result.toString());
            }
        });
    }

    public void showTurnbasedInvitationBox() {
        // The turn-based inbox is launched through the proxy with request code 5013. Only a
        // failure sends onShowTurnbasedInvitationInboxResult.
        getTurnBasedMultiplayerClient().getInboxIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", task.getResult());
                    startActivityForResult(5013, bundle);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", 0);
                        result.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendEventToUnity("onShowTurnbasedInvitationInboxResult", result.toString());
                }
            }
        });
    }

    //events API
    public void incrementEvent(String eventID, int incrementAmount) {
        // The increment request is started, and its outcome is not reported.
        Games.getEventsClient(getContextActivity(), getSignInAccount()).increment(eventID, incrementAmount);
    }

    public void loadEvent(boolean forceReload) {
        // Both event loaders send onLoadEventResult, so one handler serves the full load and the
        // load by ids. Each buffer is released after conversion.
        Games.getEventsClient(getContextActivity(), getSignInAccount()).load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {
                EventBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadEventResult", result.toString());
            }
        });
    }

    public void loadEventByIds(boolean forceReload, String[] eventIds) {
        // eventIds is passed to the library as an array, so only those events are loaded.
        Games.getEventsClient(getContextActivity(), getSignInAccount()).loadByIds(forceReload, eventIds).addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {
                EventBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadEventResult", result.toString());
            }
        });
    }
    //PlayConsole games API

    public void loadGameStates(boolean forceReload) {
        // Loads the player's statistics. The result is a single object inside AnnotatedData, so
        // nothing is released, and it is sent as onLoadStatsResult.
        Games.getPlayerStatsClient(this.getContextActivity(), getSignInAccount()).loadPlayerStats(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<PlayerStats>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<PlayerStats>> task) {
                JSONObject result = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                sendEventToUnity("onLoadStatsResult", result.toString());
            }
        });
    }

    /**
     * Every non-room result in this class passes through here. The null check keeps a missing
     * listener from throwing, at the cost of losing the event.
     */
    protected void sendEventToUnity(String eventType, String data) {
        if (listener != null) {
            listener.onGameEvent(eventType, data);
        }
    }

    /**
     * Room lifecycle events from MyRoomUpdateCallback use this separate channel, which is guarded
     * the same way.
     */
    protected void sendRTEventToUnity(String eventType, String data) {
        if (rtlistener != null) {
            rtlistener.onGameEvent(eventType, data);
        }
    }

    /**
     * Launches GoogleProxyActivity instead of the library screen. The request code is put in the
     * extra "REQUEST_CODE_KEY" and the Bundle with the real intent in "REQUEST_CODE_BUNDLE". The
     * same code is used as the outer request code, so the context activity's onActivityResult can
     * match the returned result.
     */
    protected void startActivityForResult(int requestCode, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(getContextActivity(), GoogleProxyActivity.class);
        intent.putExtra("REQUEST_CODE_KEY", requestCode);
        // Every caller in this class passes a non-null Bundle. The check only lets a call with
        // null skip the extra.
        if (data != null) {
            intent.putExtra("REQUEST_CODE_BUNDLE", data);
        }
        getContextActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * An inner, non-static class, so it reaches the enclosing instance's rooms map and
     * sendRTEventToUnity. A new instance is built for each room config.
     */
    class MyRoomUpdateCallback extends RoomUpdateCallback {

        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
            // Success requires both OK and a non-null room. Otherwise the failure object holds the
            // numeric status and the converted room, which may be built from null.
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                rooms.put(room.getRoomId(), room);
                sendRTEventToUnity("onRoomCreatedSuccess", JSONUtil.toJSON(room).toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", JSONUtil.toJSON(room));
                    jsonObject.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onRoomCreatedFail", jsonObject.toString());
            }
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {


            // A joined room is recorded under its id, as on creation, so it can be shown later
            // with showRTWaitingRoom.
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                rooms.put(room.getRoomId(), room);
                sendRTEventToUnity("onJoinedRoomSuccess", JSONUtil.toJSON(room).toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", JSONUtil.toJSON(room));
                    jsonObject.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onJoinedRoomFail", jsonObject.toString());
            }
        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId) {
            // The event is sent before the entry is removed. On failure the map is left unchanged,
            // and the id and status are reported.
            if (statusCode == GamesCallbackStatusCodes.OK && roomId != null) {
                sendRTEventToUnity("onLeftRoomSuccess", roomId);
                rooms.remove(roomId);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", roomId);
                    jsonObject.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onLeftRoomFail", jsonObject.toString());
            }
        }

        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            // When the room connects, its stored entry is overwritten with this newer Room object,
            // which showRTWaitingRoom will then use.
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                rooms.put(room.getRoomId(), room);
                sendRTEventToUnity("onRoomConnectedSuccess", JSONUtil.toJSON(room).toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", JSONUtil.toJSON(room));
                    jsonObject.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onRoomConnectedFail", jsonObject.toString());
            }
        }
    }


}
