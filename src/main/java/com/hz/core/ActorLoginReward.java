package com.hz.core;

/**
 * The data of the login reward screen (a UIObject holder).
 */
public class ActorLoginReward {
}
