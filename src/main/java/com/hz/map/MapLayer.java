/*
 * Base of the map's layer kinds. It keeps the owning GameMap, whose shared tile table (image
 * index, source x and y, and transform per tile) the subclasses index into. It gives them helpers
 * to bounds-check a tile index, draw a full tile, or paint one small-map cell from a tile's centre
 * pixel. A subclass fills itself in fromBytes and then draws through draw and, if it has tiles,
 * drawSmallMap.
 */
package com.hz.map;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hz.image.GameImage;

/**
 * One layer of a map file (GameMap.fromBytes reads its type byte, then fromBytes reads exactly the
 * layer's own bytes). Layers below the map's player layer are baked into the scrolling buffer, the
 * player layer and those above it are drawn every frame with draw.
 */
public abstract class MapLayer {

	protected GameMap map;

	protected MapLayer(GameMap map) {
		this.map = map;
	}

	public abstract void fromBytes(DataInputStream dis) throws IOException;

	/**
	 * Draws the layer's part inside the view: offsetX, offsetY place map pixel 0,0 on the
	 * graphics; width, height are the view's size.
	 */
	public abstract void draw(Graphics g, int offsetX, int offsetY, int width, int height, boolean isDrawPlayer);

	/**
	 * Samples the layer into the small map, SMALL_MAP_SAMPLING_WIDTH x HEIGHT pixels a cell. Layers
	 * without tiles add nothing.
	 */
	public void drawSmallMap(Graphics g) {
	}

	/** true when the map has tile t */
	protected boolean isTile(int t) {
		// Rejects negative indexes and indexes past the tile table, and is false while the map has
		// no table. Call it before drawTile or drawSmallTile, which index the tables without
		// checks.
		return t >= 0 && map.tileMapImgIndexs != null && t < map.tileMapImgIndexs.length;
	}

	/** draws tile t of the map's tile table with its top-left at x, y */
	protected void drawTile(Graphics g, int t, int x, int y) {
		// A tile whose image is not loaded draws nothing.
		GameImage img = map.mapImages[map.tileMapImgIndexs[t]];
		if (img != null) {
			com.hz.common.Utilities.drawGameRegion(g, img.getImage(), map.tileCoordXs[t], map.tileCoordYs[t],
					GameMap.GRID_WIDTH, GameMap.GRID_HEIGHT, map.tileTransforms[t], x, y,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/** fills a small-map cell at x, y with the colour of tile t's middle pixel */
	protected void drawSmallTile(Graphics g, int t, int x, int y) {
		GameImage gameImage = map.mapImages[map.tileMapImgIndexs[t]];
		Image img = gameImage == null ? null : gameImage.getImage();
		if (img == null) {
			return;
		}
		// Reads the single pixel at the tile's centre in its source image, drops its alpha byte,
		// and fills the whole sampled cell with that colour.
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, map.tileCoordXs[t] + GameMap.GRID_HALF_WIDTH, map.tileCoordYs[t]
				+ GameMap.GRID_HALF_HEIGHT, 1, 1);
		g.setColor(rgb[0] & 0xFFFFFF);
		g.fillRect(x, y, GameMap.SMALL_MAP_SAMPLING_WIDTH, GameMap.SMALL_MAP_SAMPLING_HEIGHT);
	}
}
