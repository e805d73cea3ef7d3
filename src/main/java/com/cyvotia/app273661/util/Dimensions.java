/*
 * Mutable pair of public int fields for a height and a width.
 */
package com.cyvotia.app273661.util;

public final class Dimensions {
   
 public int height;
 public int width;
}
