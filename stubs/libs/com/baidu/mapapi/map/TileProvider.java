/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). A source of tiles.
 */
package com.baidu.mapapi.map;

public interface TileProvider {
}
