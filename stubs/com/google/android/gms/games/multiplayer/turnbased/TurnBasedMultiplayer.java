// Stand-in for Play Games: the result type of starting a match.
package com.google.android.gms.games.multiplayer.turnbased;

public interface TurnBasedMultiplayer {
    interface InitiateMatchResult {
        TurnBasedMatch getMatch();
    }
}
