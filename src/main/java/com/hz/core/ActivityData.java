package com.hz.core;

/**
 * The data of the activity screen (a UIObject holder).
 */
public class ActivityData {
}
