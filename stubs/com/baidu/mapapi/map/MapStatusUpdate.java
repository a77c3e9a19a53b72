package com.baidu.mapapi.map;

/**
 * Stand-in for a change of the Baidu map's view state (nothing is drawn).
 */
public class MapStatusUpdate {
}
