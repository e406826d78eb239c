// Stand-in for Play Games: a participant's result in a finished match. The stand-in records none.
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {
    private final String participantId;
    private final int result;
    private final int placing;

    public ParticipantResult(String participantId, int result, int placing) {
        this.participantId = participantId;
        this.result = result;
        this.placing = placing;
    }

    public String getParticipantId() {
        return participantId;
    }

    public int getResult() {
        return result;
    }

    public int getPlacing() {
        return placing;
    }
}
