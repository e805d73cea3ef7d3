/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app273661;

public final class AppStub {
}
