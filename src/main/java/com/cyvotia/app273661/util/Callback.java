package com.cyvotia.app273661.util;

/**
 * Generic callback marker interface
 */
public interface Callback {

}
