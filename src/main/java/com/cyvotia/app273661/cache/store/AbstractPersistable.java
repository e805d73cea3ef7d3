package com.cyvotia.app273661.cache.store;

/**
 * This is the base class for persistable objects.
 * @link AndroidCachePersistable
 * IMPORTANT NOTE:
 * Classes which extend from AndroidCachePersistable must implement the default constructor so they can be reinstantiated.
 */
public abstract class AbstractPersistable implements MapPersistable
{
	
}
