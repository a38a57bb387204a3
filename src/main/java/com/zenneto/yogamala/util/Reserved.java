/*
 * Declares an empty package-private class with no members.
 */
package com.zenneto.yogamala.util;

class Reserved {
}
