package com.hz.core;

/**
 * The data of the game update screen (a UIObject holder); its members join with that screen.
 */
public class GameUpGrade {
}
