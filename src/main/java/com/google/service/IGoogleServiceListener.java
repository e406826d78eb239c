package com.google.service;

/**
 * Unity's side of GoogleServiceAPI: it hears every sign-in event with its data.
 */
public interface IGoogleServiceListener {
    /**
     * The data is JSON for sign-in results, but a plain message for onResolveCanceled.
     */
    void onServiceEvent(String event, String data);
}
