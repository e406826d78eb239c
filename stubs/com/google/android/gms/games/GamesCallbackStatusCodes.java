// Stand-in for Play Games: the status codes that room and message callbacks report.
package com.google.android.gms.games;

public final class GamesCallbackStatusCodes {
    public static final int OK = 0;
    public static final int INTERNAL_ERROR = 1;
    public static final int REAL_TIME_MESSAGE_SEND_FAILED = 7001;
    public static final int INVALID_REAL_TIME_ROOM_ID = 7002;
    public static final int REAL_TIME_ROOM_NOT_JOINED = 7003;

    private GamesCallbackStatusCodes() {
    }
}
