/*
 * Holds one byte per map cell and draws the cells in the map's grid. It can draw a single cell
 * into the scrolling buffer through drawTileObject, the map's current visible cell range straight
 * to the view, or every cell as a sampled block of the small map. getTile does the shared bounds
 * and empty-tile checks for all three.
 */
package com.hz.map;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A grid of tiles. Bytes: columns*rows x u8 tile index of the map's tile table, row-major,
 * TILES_NONE (255) = no tile.
 */
public class TileLayer extends MapLayer {

	private byte[] tiles;

	public TileLayer(GameMap map) {
		super(map);
	}

	public void fromBytes(DataInputStream dis) throws IOException {
		// map.mapColumns and mapRows must be set before this runs; readFully throws if the stream
		// holds fewer bytes.
		tiles = new byte[map.mapColumns * map.mapRows];
		dis.readFully(tiles);
	}

	/** the tile at a cell, -1 outside the map or for none */
	private int getTile(int gx, int gy) {
		if (gx < 0 || gy < 0 || gx >= map.mapColumns || gy >= map.mapRows) {
			return -1;
		}
		// The byte is masked to 0-255, and cells are row-major: column 3 of row 2 in a 10-wide map
		// is byte 2 * 10 + 3 = 23.
		int t = tiles[gy * map.mapColumns + gx] & 0xFF;
		// TILES_NONE and indexes past the tile table both read as no tile.
		return t == GameMap.TILES_NONE || !isTile(t) ? -1 : t;
	}

	/** draws the cell gridX, gridY at x, y (a cell of the scrolling buffer); cells outside the map draw nothing */
	public void drawTileObject(Graphics g, int gridX, int gridY, int x, int y) {
		int t = getTile(gridX, gridY);
		if (t >= 0) {
			drawTile(g, t, x, y);
		}
	}

	/** draws the visible cells (map.mapStartGx..mapEndGx, mapStartGy..mapEndGy), top moves them down */
	public void drawTileLayer(Graphics g, int offsetX, int offsetY, int top) {
		for (int gy = map.mapStartGy; gy <= map.mapEndGy; gy++) {
			for (int gx = map.mapStartGx; gx <= map.mapEndGx; gx++) {
				// Cell gx, gy sits at gx * GRID_WIDTH, gy * GRID_HEIGHT in map pixels, shifted by
				// the offsets and by top.
				drawTileObject(g, gx, gy, gx * GameMap.GRID_WIDTH + offsetX, gy * GameMap.GRID_HEIGHT + offsetY + top);
			}
		}
	}

	public void draw(Graphics g, int offsetX, int offsetY, int width, int height, boolean isDrawPlayer) {
		drawTileLayer(g, offsetX, offsetY, 0);
	}

	public void drawSmallMap(Graphics g) {
		for (int gy = 0; gy < map.mapRows; gy++) {
			for (int gx = 0; gx < map.mapColumns; gx++) {
				int t = getTile(gx, gy);
				if (t >= 0) {
					drawSmallTile(g, t, gx * GameMap.SMALL_MAP_SAMPLING_WIDTH, gy * GameMap.SMALL_MAP_SAMPLING_HEIGHT);
				}
			}
		}
	}
}
