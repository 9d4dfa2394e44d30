/*
 * Holds freely placed tiles as parallel arrays and draws them three ways. drawColObject and
 * drawRowObject paint the strip a scrolling buffer exposes, repeating a tile across the buffer's
 * wrap edge. draw paints straight to the view for layers drawn every frame. drawSmallMap paints
 * one cell per tile at the tile's centre, scaled down by SMALL_MAP_SCALE.
 */
package com.hz.map;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.hz.common.Tool;
import com.hz.main.GameCanvas;

/**
 * Tiles placed anywhere. Bytes: u8 n; n x { u8 tile index; s16 x; s16 y } (map pixels of the
 * tile's top-left).
 */
public class PixelLayer extends MapLayer {

	private short[] tileIndexs;
	private short[] xs;
	private short[] ys;

	public PixelLayer(GameMap map) {
		super(map);
	}

	public void fromBytes(DataInputStream dis) throws IOException {
		// The count and each tile index come from one byte each through Tool.byte2short; the
		// positions are signed 16-bit values.
		int n = Tool.byte2short(dis.readByte());
		tileIndexs = new short[n];
		xs = new short[n];
		ys = new short[n];
		for (int i = 0; i < n; i++) {
			tileIndexs[i] = Tool.byte2short(dis.readByte());
			xs[i] = dis.readShort();
			ys[i] = dis.readShort();
		}
	}

	/**
	 * Draws the objects crossing one buffer column: buffer x, y shows map pixel col, row, and the
	 * column wraps at height (an object over the wrap is drawn again one height up).
	 */
	public void drawColObject(Graphics g, int x, int y, int height, int col, int row) {
		for (int i = 0; i < tileIndexs.length; i++) {
			// dx, dy place the object relative to the map pixel col, row that the buffer position
			// x, y shows.
			int dx = xs[i] - col;
			int dy = ys[i] - row;
			// Skips unknown tiles and objects that cannot touch the strip: horizontally within one
			// tile width of col, and vertically from just under a tile height above up to the
			// buffer's height.
			if (!isTile(tileIndexs[i]) || dx <= -GameMap.GRID_WIDTH || dx >= GameMap.GRID_WIDTH
					|| dy <= -GameMap.GRID_HEIGHT || dy >= height) {
				continue;
			}
			drawTile(g, tileIndexs[i], x + dx, y + dy);
			// A tile that runs past the buffer's height is drawn again one height up, so its lower
			// part shows across the wrap: a tile starting at 200 in a 208-high buffer is also
			// drawn starting at -8.
			if (y + dy + GameMap.GRID_HEIGHT > height) {
				drawTile(g, tileIndexs[i], x + dx, y + dy - height);
			}
		}
	}

	/** drawColObject for one buffer row, wrapping at width */
	public void drawRowObject(Graphics g, int x, int y, int width, int col, int row) {
		for (int i = 0; i < tileIndexs.length; i++) {
			int dx = xs[i] - col;
			int dy = ys[i] - row;
			if (!isTile(tileIndexs[i]) || dy <= -GameMap.GRID_HEIGHT || dy >= GameMap.GRID_HEIGHT
					|| dx <= -GameMap.GRID_WIDTH || dx >= width) {
				continue;
			}
			drawTile(g, tileIndexs[i], x + dx, y + dy);
			// The same wrap on the horizontal axis, at the buffer's width.
			if (x + dx + GameMap.GRID_WIDTH > width) {
				drawTile(g, tileIndexs[i], x + dx - width, y + dy);
			}
		}
	}

	public void draw(Graphics g, int offsetX, int offsetY, int width, int height, boolean isDrawPlayer) {
		for (int i = 0; i < tileIndexs.length; i++) {
			int x = xs[i] + offsetX;
			int y = ys[i] + offsetY;
			// Only tiles overlapping the rectangle 0, 0, width, screen height are drawn.
			if (isTile(tileIndexs[i])
					&& Tool.isColliding(x, y, GameMap.GRID_WIDTH, GameMap.GRID_HEIGHT, 0, 0, width, GameCanvas.SCREEN_HEIGHT)) {
				drawTile(g, tileIndexs[i], x, y);
			}
		}
	}

	public void drawSmallMap(Graphics g) {
		for (int i = 0; i < tileIndexs.length; i++) {
			if (isTile(tileIndexs[i])) {
				// Each tile's centre, scaled down by SMALL_MAP_SCALE, gives its small-map cell.
				drawSmallTile(g, tileIndexs[i], (xs[i] + GameMap.GRID_HALF_WIDTH) / GameMap.SMALL_MAP_SCALE,
						(ys[i] + GameMap.GRID_HALF_HEIGHT) / GameMap.SMALL_MAP_SCALE);
			}
		}
	}
}
