// Stand-in for Play Games: the extras of the snapshot picker's answer.
package com.google.android.gms.games.snapshot;

public final class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    private Snapshots() {
    }
}
