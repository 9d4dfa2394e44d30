package com.hz.core;

/**
 * The data of the furnace (refining) screen (a UIObject holder); its members join with that screen.
 */
public class Furnace {
}
