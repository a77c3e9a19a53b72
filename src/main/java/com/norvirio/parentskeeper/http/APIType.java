package com.norvirio.parentskeeper.http;

/**
 * the API type
 */
public enum APIType {
	/**
	 * the router API
	 */
	LocalRouter, 
	
	/**
	 * Ordinals follow declaration order, so reordering changes ordinal() and compareTo results.
	 */
	RemoteRouter,
	
	Transit
	
}
