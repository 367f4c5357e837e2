// Stand-in for the Baidu map SDK (a renderer, not served): something to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {}
