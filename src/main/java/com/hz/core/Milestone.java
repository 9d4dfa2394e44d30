package com.hz.core;

/**
 * The data of the milestone screen (a UIObject holder); its members join with that screen.
 */
public class Milestone {
}
