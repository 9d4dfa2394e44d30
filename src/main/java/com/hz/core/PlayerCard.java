package com.hz.core;

/**
 * The data of a player's card screen (a UIObject holder); its members join with that screen.
 */
public class PlayerCard {
}
