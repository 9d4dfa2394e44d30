/*
 * Plain data holder: an info string plus a Vector of items.
 */
package com.hz.core;

import java.util.Vector;

public class OpenVip {
	public String strInfo;
	
	public Vector itemVector;
}
