/*
 * Carries no data, so a listener has to read the stored messages itself.
 */
package com.mm.buss.c2dm;

/** Told when a push message has arrived and been stored. */
public interface C2DMReciveListenter {
    void onReceive();
}
