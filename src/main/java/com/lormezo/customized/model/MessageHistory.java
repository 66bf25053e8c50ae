package com.lormezo.customized.model;

/**
 * One chat message as kept on the device.
 */
public class MessageHistory {
}
