/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message.GTTransmitMessage), not served by any
 * registry: a pass-through message.
 */
package com.igexin.sdk.message;

/**
 * 透传消息
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
