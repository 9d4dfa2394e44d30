package com.hz.core;

/**
 * A city: the data a city screen keeps in its UIObject (UIObject.getCity).
 */
public class City {
}
