package com.hz.core;

/**
 * The data of a player's card screen (a UIObject holder).
 */
public class PlayerCard {
}
