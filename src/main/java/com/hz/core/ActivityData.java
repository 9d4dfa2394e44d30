package com.hz.core;

/**
 * The data of the activity screen (a UIObject holder); its members join with that screen.
 */
public class ActivityData {
}
