/*
 * Declares a single query telling whether an object has expired.
 */
package com.cyvotia.app273661.cache;

public interface Expirable {
  boolean isExpired();
}
