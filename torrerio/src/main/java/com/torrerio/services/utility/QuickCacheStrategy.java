package com.torrerio.services.utility;

/**
 * Inherits all its behavior from SimpleCacheStrategy and adds none.
 */
public class QuickCacheStrategy extends SimpleCacheStrategy {
	
}
