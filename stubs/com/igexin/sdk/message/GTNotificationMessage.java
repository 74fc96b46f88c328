/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message.GTNotificationMessage), not served by any
 * registry: a notification message (never delivered here, there is no push server).
 */
package com.igexin.sdk.message;

/**
 * 通知消息
 */
public class GTNotificationMessage {
}
