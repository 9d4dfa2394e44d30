package com.hz.main;

/**
 * A chat message: the data a chat screen keeps in its UIObject (UIObject.getChatMsg).
 */
public class ChatMsg {
}
