package com.hz.core;

/**
 * The data of the game update screen (a UIObject holder).
 */
public class GameUpGrade {
}
