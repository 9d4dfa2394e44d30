package com.hz.core;

/**
 * The data of the login reward screen (a UIObject holder); its members join with that screen.
 */
public class ActorLoginReward {
}
