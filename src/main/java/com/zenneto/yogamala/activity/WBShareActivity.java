/*
 * Empty class with no members that extends no Android activity type.
 */
package com.zenneto.yogamala.activity;

public class WBShareActivity {
}
