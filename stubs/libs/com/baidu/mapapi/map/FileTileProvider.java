/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). A tile source the app implements;
 * the stand-in map never asks it for tiles.
 */
package com.baidu.mapapi.map;

public interface FileTileProvider extends TileProvider {

    Tile getTile(int x, int y, int zoom);

    int getMaxDisLevel();

    int getMinDisLevel();
}
