/*
 * The input to ConfigManager.getDevConfig: which configuration to read, and for which channel.
 */
package com.mm.params;

public class IN_GetDevConfig {
    public int nCommand;
    public int nChannelID;
}
