/*
 * Empty abstract class with no members or methods to override.
 */
package com.cyvotia.app273661.ui;

public abstract class OnSizeChangeListener
{
}
