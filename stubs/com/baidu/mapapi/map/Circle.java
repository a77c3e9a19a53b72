package com.baidu.mapapi.map;

/**
 * Stand-in for a Baidu map circle overlay (nothing is drawn).
 */
public class Circle extends Overlay {
}
