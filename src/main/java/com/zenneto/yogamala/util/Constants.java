/*
 * Shared mode flag values and a static id array, initially empty.
 */
package com.zenneto.yogamala.util;

public class Constants {

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;
	public static int ids[] = new int[] {};
}
