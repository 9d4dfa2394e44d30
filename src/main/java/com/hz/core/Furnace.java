package com.hz.core;

/**
 * The data of the furnace (refining) screen (a UIObject holder).
 */
public class Furnace {
}
