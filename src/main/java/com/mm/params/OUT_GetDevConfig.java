/*
 * The output holder; getDevConfig passes only outData[0] to the SDK.
 */
package com.mm.params;

public class OUT_GetDevConfig {
    public Object[] outData;
}
