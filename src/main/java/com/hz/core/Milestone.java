package com.hz.core;

/**
 * The data of the milestone screen (a UIObject holder).
 */
public class Milestone {
}
