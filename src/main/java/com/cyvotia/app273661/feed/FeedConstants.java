/*
 * An empty final class with no fields, constants or methods.
 */
package com.cyvotia.app273661.feed;

public final class FeedConstants {}
