// Stand-in for Play Games: who a new match invites and how many it auto-matches.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig {
    private final ArrayList<String> invitedPlayerIds;
    private final Bundle autoMatchCriteria;

    private TurnBasedMatchConfig(ArrayList<String> invitedPlayerIds, Bundle autoMatchCriteria) {
        this.invitedPlayerIds = invitedPlayerIds;
        this.autoMatchCriteria = autoMatchCriteria;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public static final class Builder {
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        private Bundle autoMatchCriteria;

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(invitedPlayerIds, autoMatchCriteria);
        }
    }
}
