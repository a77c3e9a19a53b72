/*
 * Caps concurrently running request threads at MAX_CONNECTIONS. push queues a thread and starts
 * one while a slot is free, and didComplete frees a slot and starts the oldest queued thread. Each
 * thread must be reported through didComplete, or its slot stays taken and the queue stalls.
 */
package com.norvirio.parentskeeper.http;

import java.util.ArrayList;

public class HttpQueueManager {

	private static HttpQueueManager instance;

	public static HttpQueueManager getInstance() {
		if (instance == null) {
			instance = new HttpQueueManager();
		}
		return instance;
	}

	public static final int MAX_CONNECTIONS = 5;

	private ArrayList<Thread> active = new ArrayList<Thread>();
	private ArrayList<Thread> queue = new ArrayList<Thread>();

	public synchronized void push(Thread httpThread) {
		queue.add(httpThread);
		if (active.size() < MAX_CONNECTIONS) {
			startNext();
		}
	}

	private void startNext() {
		if (queue.isEmpty()) {
			return;
		}
		Thread httpThread = queue.get(0);
		queue.remove(0);
		active.add(httpThread);
		httpThread.start();
	}

	public synchronized void didComplete(Thread httpThread) {
		active.remove(httpThread);
		startNext();
	}

}
