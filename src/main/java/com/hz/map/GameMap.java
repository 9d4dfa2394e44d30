/*
 * Holds one tile map and draws it each frame. Parsing a map file yields tile images, a packed
 * passability bitmap and an ordered set of layers, and the camera offset lives in static fields
 * shared by every instance. Layers below the player layer are pre-rendered into a wrap-around back
 * buffer whose columns and rows are redrawn only as the camera crosses grid cells; the player
 * layer and those above it are drawn live on top. After loadLocalMap or loadMap, init must run
 * (images first, then the buffer), because draw paints nothing until TAG_IS_INIT is set. The same
 * passability data feeds a best-first grid path search, the guide arrows and the mini-map, and an
 * active escort UI replaces map drawing and input.
 */
package com.hz.map;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Escort;
import com.hz.core.Mission;
import com.hz.core.NewEscort;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.image.GameImage;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.ResourceHandler;
import com.hz.main.WorldMessage;
import com.hz.main.WorldPanel;
import com.hz.net.GZIP;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap {
	/**
	 * Counted in grid cells, not pixels: initMapBuffer sets it to -offsetX / GRID_WIDTH, and
	 * updateMapBuffer steps it by one for each cell the view crosses.
	 */
	public int m_x;// 基本图象X偏移
	public int m_y;// 基本图象Y偏移
	/**
	 * Buffer column and row, kept within [0, m_bbNumCols) and [0, m_bbNumRows), that currently
	 * hold map cell (m_x, m_y); the buffer wraps around in both directions.
	 */
	public int m_bbx;// 背景图象基于基本图象X偏移
	public int m_bby;// 背景图象基于基本图象Y偏移
	public Image m_bbImage = null;// 背景图象
	public Graphics m_bbGraphics = null;// 背景图象
	/**
	 * One flag per buffer column and row. updateMapBuffer sets a flag when that slot must show a
	 * different map column or row, and fillCol and fillRow clear it after redrawing.
	 */
	public boolean[] m_bbColRepaint = null;
	public boolean[] m_bbRowRepaint = null;
	public int m_bbNumCols = 0;
	public int m_bbNumRows = 0;
	/**
	 * Signed count of whole cells the last updateMapBuffer call scrolled on each axis; it is reset
	 * to zero at the start of every call.
	 */
	public int m_mov_x;
	public int m_mov_y;

	public int m_bbWidth = 0;
	public int m_bbHeight = 0;
	public int m_bbScreenWidth = 0;
	public int m_bbScreenHeight = 0;
	public static final int GRID_WIDTH = 24;
	public static final int GRID_HEIGHT = 24;
	public static final int GRID_HALF_WIDTH = 12;
	public static final int GRID_HALF_HEIGHT = 12;
	public static final int GRID_HALF_HALF_WIDTH = 6;

	/**
	 * Slot numbers of the int[MAX_INDEX] search nodes used by findPath: pixel x, pixel y, cost,
	 * and the direction code used to enter the node (8 on the start node).
	 */
	public static final int INDEX_DIR = 3;
	public static final int INDEX_COST = 2;
	public static final int INDEX_X = 0;
	public static final int INDEX_Y = 1;
	public static final int MAX_INDEX = 4;
	public static final int NPC_WIDTH = 36;
	public static final int NPC_HEIGHT = 50;

	/**
	 * Size of the map viewport between the top and bottom bar images, set by initGameMapData;
	 * screenWidthC and screenHeightC hold half of each.
	 */
	public static int screenWidth;
	public static int screenHeight;

	protected int mapWidth;
	protected int mapHeight;
	int mapID;
	protected int mapStartGx;
	protected int mapStartGy;
	protected int mapEndGx;
	protected int mapEndGy;

	/**
	 * Visit marks indexed [row][column]: clearSearchTable sets every cell to -1, and findPath and
	 * calculateCost set it to 1 once a cell is queued or closed.
	 */
	public byte[][] searchStep;
	public byte[] nextSearchPosX;
	public byte[] nextSearchPosY;

	public int mapColumns;
	public int mapRows;
	/**
	 * Camera shift added to map pixel coordinates, as drawOFFMap does with ix * GRID_WIDTH +
	 * offsetX. offsetLeftX and offsetTopY are the same shift in screen space, with the top bar
	 * height added to y; oldOffsetX and oldOffsetY hold the values from the last frame that draw
	 * handled.
	 */
	public static int offsetX = 0;
	public static int offsetY = 0;

	public static int offsetLeftX = 0;
	public static int offsetTopY = 0;

	public static int oldOffsetX = 0;
	public static int oldOffsetY = 0;
	/**
	 * Parallel arrays with one entry per tile number, filled by fromTileSetBytes: source image
	 * index, pixel origin of the tile inside that image, and its transform.
	 */
	protected GameImage[] mapImages;
	protected short[] tileCoordXs;
	protected short[] tileCoordYs;
	protected short[] tileMapImgIndexs;
	protected byte[] tileTransforms;
	public static int screenWidthC;
	public static int screenHeightC;

	/**
	 * Bit set for the TAG_ constants, which are distinct powers of two so that several can be on
	 * at once.
	 */
	private byte tagValue;
	public static final byte TAG_IS_INIT = 1;
	public static final byte TAG_FORCE_PAINT = 2;
	public static final byte TAG_MAP_IMG_OFF = 4;
	public static final byte TAG_MAP_STAGE_INIT = 8;

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;
	/**
	 * Only the ROT90 and ROT270 variants, mirrored or not, count as swapping rows and columns in
	 * isRotateRowColumn.
	 */
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_ROT90 = 5;
	public static final int TILES_NONE = 255;
	private MapLayer[] layers;
	/**
	 * One bit per cell in row-major order, 32 cells per int; a set bit marks a blocked cell.
	 */
	private int[] crossData; // 地图像素点区域
	public String name = ""; // 地图名称

	public Vector arrowGuideList = new Vector();

	/** 地图显示类型 0：简单模式 1:全图加载 2：关闭地图 */
	private static final byte MAP_SIMPLE = 0;
	/**
	 * Values returned by getSettingMap and tested by drawSmallMap.
	 */
	private static final byte MAP_ALL = 1;
	private static final byte MAP_OFF = 2;
	/**
	 * drawType values for drawLayers; DRAW_BATTLE_BUFFER picks the raw offsets and DRAW_NORMAL_MAP
	 * moves tile layers onto the raw offsets plus the top bar height.
	 */
	private static final byte DRAW_MAP_CLOSE = 1;
	private static final byte DRAW_NORMAL_MAP = 2;
	private static final byte DRAW_BATTLE_BUFFER = 3;
	protected static final int SMALL_MAP_SCALE = 12;
	/**
	 * Both sampling constants are 2, so every map cell becomes a 2x2 pixel block in the mini-map.
	 */
	protected static final int SMALL_MAP_SAMPLING_HEIGHT = 2; //采样高度
	protected static final int SMALL_MAP_SAMPLING_WIDTH = 2; //采样宽度
	/**
	 * Screen position of the mini-map's top-left corner; it stays -1 until initSmallMapWidth runs.
	 */
	private static int MAP_X = -1;
	private static int MAP_Y = -1;
	public static int SMALL_SHOW_MAP_WIDTH = 30;
	private static final int SMALL_MAP_SPACE = 2;
	private Image smallMap = null;
	/**
	 * Padding in pixels between the mini-map image edge and its first cell, set by
	 * createSimpleSmallMap and used by drawSmallMap to line up markers.
	 */
	private int mapSpaceX = 0;
	private int mapSpaceY = 0;
	/**
	 * Layers below this index are baked into the back buffer; this layer and those above are drawn
	 * live each frame. It keeps its default of 0 if the file has no type 4 layer.
	 */
	byte playerLayerIndex;// 人物/地表层索引

	/**
	 * Sets or clears every bit of bitValue, leaving the other tag bits unchanged.
	 */
	public void setTag(byte bitValue, boolean flag) {
		if (flag) {
			this.tagValue |= bitValue;
		} else {
			this.tagValue &= ~bitValue;
		}
	}

	/**
	 * True when any bit of the given mask is set.
	 */
	public boolean isTag(byte bitValue) {
		return (tagValue & bitValue) != 0;
	}

	private UIHandler escortUI;

	public UIHandler getEscortUI() {
		return escortUI;
	}

	public void setMapID(int _mapID) {
		this.mapID = _mapID;
	}

	public int getMapID() {
		return mapID;
	}

	/**
	 * 行列是否翻转
	 * 
	 * @param transform
	 * @return
	 */
	private final boolean isRotateRowColumn(byte transform) {
		// A 90 or 270 degree rotation turns the tile set's stored columns into rows, so
		// fromTileSetBytes must stride by rows instead.
		return transform == TRANS_MIRROR_ROT90
				|| transform == TRANS_MIRROR_ROT270
				|| transform == TRANS_ROT90
				|| transform == TRANS_ROT270;
	}

	/**
	 * 判断该点是否可以经过
	 * 
	 * @param gx
	 * @param gy
	 * @return
	 */
	public boolean isCanPass(int gx, int gy) {
		// Without crossData every cell counts as passable, while cells outside the map are always
		// blocked. Example: with mapColumns 40, cell (5, 2) has index 85, so it is read from word
		// 85 >> 5 = 2 at bit 85 & 31 = 21.
		boolean canPass = true;
		if (crossData != null) {
			if (gx < 0 || gy < 0 || gx >= mapColumns || gy >= mapRows) {
				canPass = false;
			} else {
				int index = mapColumns * gy + gx;
				int crossDataIndex = index >> 5;
				int bitIndex = index & 0x1F;
				if (crossDataIndex >= 0
						&& crossDataIndex < crossData.length
						&& (crossData[crossDataIndex] & (1 << bitIndex)) != 0) {
					canPass = false;
				}
			}
		}
		return canPass;
	}

	/**
	 * Returns null unless layers exist, the index is in range and the layer there really is a
	 * PlayerLayer.
	 */
	public PlayerLayer getPlayerLayer() {
		PlayerLayer layer = null;
		if (layers == null) {
			layer = null;
		} else if (this.playerLayerIndex < 0
				|| this.playerLayerIndex >= layers.length) {
			layer = null;
		} else {
			MapLayer mapLayer = layers[this.playerLayerIndex];
			if (mapLayer == null) {
				layer = null;
			} else if (mapLayer instanceof PlayerLayer) {
				layer = (PlayerLayer) mapLayer;
			} else {
				layer = null;
			}
		}
		return layer;
	}

	/**
	 * Must run before every search: calculateCost accepts only cells whose mark is <= 0, so
	 * leftover 1s from an earlier search would hide cells.
	 */
	public void clearSearchTable() {
		for (int x = 0; x < this.mapColumns; x++) {
			for (int y = 0; y < this.mapRows; y++) {
				this.searchStep[y][x] = -1;
			}
		}
	}

	/**
	 * Must run after the view's bar images are measured. Example: a 320-pixel screen with bars of
	 * 40 and 30 gives a 250-pixel viewport and a centre of 125.
	 */
	public static void initGameMapData() {
		GameMap.screenWidth = GameCanvas.SCREEN_WIDTH;
		GameMap.screenHeight = GameCanvas.SCREEN_HEIGHT - GameView.topImgHeight
				- GameView.bottomImgHeight;
		GameMap.screenWidthC = GameMap.screenWidth >> 1;
		GameMap.screenHeightC = GameMap.screenHeight >> 1;
	}

	public void logic() {
	}

	/**
	 * Searches on GameWorld.gameMap with 24-pixel steps, turns the path into 6-pixel moves with
	 * WorldPanel, then walks those moves from the model's pixel position, dropping an arrow sprite
	 * after every arrowStep skipped moves. The list is replaced only when the pixel move list is
	 * non-null.
	 */
	public void makeArrowGuide(Model startModel, int startGx, int startGy,
			int endGx, int endGy, int arrowStep) {
		Vector moveVector = GameWorld.gameMap.findPath(startGx, startGy, endGx,
				endGy, 24);
		Vector myMoveVector = WorldPanel.changeDirMoveVectorToPixelMove(
				startModel, 6, moveVector);
		if (myMoveVector != null) {
			arrowGuideList = new Vector();
			GameSprite baseSprite = GameSprite.createSprite(GameSprite.SPRITE_GUIDE_ARROW);// 箭头图片资源
			int screenX = startModel.getPx();
			int screenY = startModel.getPy();
			// Counts skipped moves. With arrowStep 3, moves 0 to 2 only advance the position and
			// move 3 places an arrow and resets the count, so arrows fall on the 4th, 8th, ...
			// moves.
			int offset = 0;
			for (int i = 0; i < myMoveVector.size(); i++) {
				int movePixel = ((Integer) myMoveVector.elementAt(i))
						.intValue();
				// The short cast reads each packed half as a signed 16-bit value, so moves toward
				// smaller x or y come back negative.
				int moveX = (short) Tool.getXKey(movePixel);
				int moveY = (short) Tool.getYKey(movePixel);
				screenX += moveX;
				screenY += moveY;
				if (offset < arrowStep) {
					offset++;
					continue;
				}
				offset = 0;
				// Direction code 8 means no direction, so no arrow is placed for such a move.
				byte dir = WorldPanel.getDirByMovePixels(moveX, moveY, true);
				if (dir != 8) {
					GameSprite sprite = GameSprite.cloneSprite(baseSprite);
					// Cases 0, 4 and 7 set rotation and then fall through, so they reuse the
					// animation of case 1, 6 and 5 respectively.
					switch (dir) {
					case 0:
						sprite.setRotate(true);
					case 1:
						sprite.setCurAnimation(GameSprite.ANIMATION_ARROW_LEFT);
						break;
					case 2:
						sprite.setCurAnimation(GameSprite.ANIMATION_ARROW_DOWN);
						break;
					case 3:
						sprite.setCurAnimation(GameSprite.ANIMATION_ARROW_UP);
						break;
					case 4:
						sprite.setRotate(true);
					case 6:
						sprite.setCurAnimation(GameSprite.ANIMATION_ARROW_RIGHT_UP);
						break;
					case 7:
						sprite.setRotate(true);
					case 5:
						sprite.setCurAnimation(GameSprite.ANIMATION_ARROW_LEFT_DOWN);
						break;
					default:
						break;
					}
					sprite.setSpritePosition(screenX, screenY);
					arrowGuideList.addElement(sprite);
				}
			}
		}
	}

	/**
	 * Drops the whole list once the player's grid-sized box overlaps the box around the last
	 * arrow, so the guide vanishes when the destination is reached. Otherwise it animates and
	 * draws every arrow in screen space.
	 */
	private final void drawArrowGuide(Graphics g) {
		if (arrowGuideList != null) {
			int size = arrowGuideList.size();
			if (size > 0) {
				Player myPlayer = GameWorld.myPlayer;
				if (myPlayer != null) {
					GameSprite endSprite = (GameSprite) arrowGuideList
							.elementAt(size - 1);
					if (endSprite != null) {
						if (Tool.isColliding(myPlayer.getPx(), myPlayer
								.getPy(), GRID_WIDTH,
								GRID_HEIGHT, endSprite.spriteX
										- GRID_HALF_WIDTH,
								endSprite.spriteY - GRID_HALF_HEIGHT,
								GRID_WIDTH, GRID_HEIGHT)) {
							arrowGuideList = null;
						} else {
							for (int i = 0; i < size; i++) {
								GameSprite arrowSprite = (GameSprite) arrowGuideList
										.elementAt(i);
								if (arrowSprite != null) {
									arrowSprite.action();
									arrowSprite.draw(g, offsetLeftX,
											offsetTopY);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Centres the camera on the player through Tool.getOffsetValue, then recomputes the visible
	 * cell range. With a null player only the range is refreshed from the current offsets.
	 */
	public void setCameraToPlayer(Player p) {
		if (p != null) {
			int newOffsetX = Tool.getOffsetValue(p.getPx(), mapWidth,
					screenWidth, screenWidthC);
			int newOffsetY = Tool.getOffsetValue(p.getPy(), mapHeight,
					screenHeight, screenHeightC);
			GameMap.setPos(newOffsetX, newOffsetY);
		}
		updateRectangle(offsetX, offsetY);
	}

	/**
	 * The parameters shadow the static offsets. Example: offsetX -100 and screenWidth 240 give
	 * start 100 / 24 = 4 and end 339 / 24 = 14, each clamped to the map.
	 */
	private final void updateRectangle(int offsetX, int offsetY) {
		mapStartGx = (-offsetX) / GRID_WIDTH;
		if (mapStartGx < 0) {
			mapStartGx = 0;
		}
		mapEndGx = (screenWidth - offsetX - 1) / GRID_WIDTH;
		if (mapEndGx >= mapColumns) {
			mapEndGx = mapColumns - 1;
		}
		mapStartGy = (-offsetY) / GRID_HEIGHT;
		if (mapStartGy < 0) {
			mapStartGy = 0;
		}
		mapEndGy = (screenHeight - offsetY - 1) / GRID_HEIGHT;
		if (mapEndGy >= mapRows) {
			mapEndGy = mapRows - 1;
		}
	}

	/**
	 * offsetTopY adds the top bar height so that anything drawn in screen space lands below the
	 * bar.
	 */
	public static void setPos(int _newX, int _newY) {
		offsetX = _newX;
		offsetY = _newY;
		offsetLeftX = offsetX;
		offsetTopY = offsetY + GameView.topImgHeight;
	}

	/**
	 * Reads the tile count and then one record per tile set (image index, transform, columns,
	 * rows), and expands every set into one entry per tile holding that tile's pixel origin in its
	 * image. Any read failure is swallowed, so short data leaves the arrays partly filled.
	 */
	private final void fromTileSetBytes(DataInputStream dis) {
		try {
			int tileNum = Tool.byte2short(dis.readByte());
			int tileSetNum = Tool.byte2short(dis.readByte());
			byte[] tileSetColumns = new byte[tileSetNum];
			byte[] tileSetRows = new byte[tileSetNum];
			short[] tileSetImgIndexs = new short[tileSetNum];
			byte[] tileSetTransforms = new byte[tileSetNum];
			for (int i = 0; i < tileSetNum; i++) {
				tileSetImgIndexs[i] = Tool.byte2short(dis.readByte());
				tileSetTransforms[i] = dis.readByte();
				tileSetColumns[i] = dis.readByte();
				tileSetRows[i] = dis.readByte();
			}
			this.tileMapImgIndexs = new short[tileNum];
			this.tileCoordXs = new short[tileNum];
			this.tileCoordYs = new short[tileNum];
			this.tileTransforms = new byte[tileNum];
			// One running index across all sets, so the tiles of set i follow those of set i - 1
			// and tile numbers are global.
			int index = 0;
			for (int i = 0; i < tileSetImgIndexs.length; i++) {
				int column = tileSetColumns[i];// 列
				int row = tileSetRows[i];// 行
				int size = row * column;
				short mapImageIndex = tileSetImgIndexs[i];
				byte transform = tileSetTransforms[i];
				for (int j = 0; j < size; j++) {
					this.tileMapImgIndexs[index] = mapImageIndex;
					if (this.isRotateRowColumn(transform)) {
						// Rotated sets stride by rows. Example: 3 columns and 2 rows rotated 90
						// give tile j = 4 the origin (4 % 2 * 24, 4 / 2 * 24) = (0, 48), where an
						// unrotated set gives (24, 24).
						this.tileCoordXs[index] = (short) (j % row * GRID_WIDTH);
						this.tileCoordYs[index] = (short) (j / row * GRID_HEIGHT);
					} else {
						this.tileCoordXs[index] = (short) (j % column * GRID_WIDTH);
						this.tileCoordYs[index] = (short) (j / column * GRID_HEIGHT);
					}
					this.tileTransforms[index] = transform;
					index++;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 读取地图配置文件
	 * 
	 * @param mapID
	 *            地图编号
	 * @param isMini
	 *            小地图
	 */
	public static GameMap loadLocalMap(int mapID, boolean isMini) {
		// Builds "/map/<id>.m", or "_mini.m" for the small variant. If inflating fails, comData
		// still holds the raw bytes and those are parsed as they are.
		String path = "/map/" + mapID;
		if (isMini) {
			path += "_mini.m";
		} else {
			path += ".m";
		}
		byte[] data = Utilities.getFileByte(path);
		byte[] comData = data;
		try {
			comData = GZIP.inflate(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
				comData));
		GameMap gameMap = GameMap.loadMap(dis);
		// The ID is set only on a successful parse, since loadMap returns null on any error.
		if (gameMap != null) {
			gameMap.setMapID(mapID);
		}
		return gameMap;
	}

	/**
	 * Order matters: images must be loaded before initMapBuffer renders tiles from them into the
	 * buffer.
	 */
	public void init() {
		loadMapPalette();
		initMapBuffer();
		setTag(TAG_MAP_STAGE_INIT, true);
	}

	/**
	 * When the player's setting bit is on, nothing is loaded and TAG_MAP_IMG_OFF sends draw to
	 * drawOFFMap. Otherwise each image not yet loaded takes its bytes from the
	 * ResourceHandler.mapImage cache, or from the resource pack if it is not cached.
	 */
	public void loadMapPalette() {
		// 加载并设置调色板
		if (mapImages != null) {
			if (GameWorld.myPlayer != null
					&& GameWorld.myPlayer.isSettingBit(67108864)) {

				setTag(TAG_MAP_IMG_OFF, true);
			} else {
				byte[] imgData;
				byte[] plData;
				int length = mapImages.length;
				for (int i = 0; i < length; i++) {
					GameImage gameImage = mapImages[i];
					if (gameImage != null && gameImage.getImage() == null) {
						// 重新加载图片
						int imageID = gameImage.getNameID();
						imgData = (byte[]) ResourceHandler.mapImage
								.get(new Integer(imageID));
						int plID = gameImage.getPalID();
						if (plID > 0) {
							// Palette data is keyed by setPlKey(imageID, plID) + 10000, the same
							// key getReqImageAndPlList asks for. A palette ID of 0 or less loads
							// without a palette.
							int value = Utilities.setPlKey(imageID, plID) + 10000;
							plData = (byte[]) ResourceHandler.mapImage
									.get(new Integer(value));
						} else {
							plData = null;
						}
						if (imgData == null) {
							imgData = ResourceHandler.getPackImageData(
									ResourceHandler.packImgData,
									ResourceHandler.packImgIDList,
									(short) imageID);
						}
						gameImage.loadImage(imgData, plData);
					}
				}
			}
		}
	}

	/**
	 * 获得地图显示状态
	 * 
	 * @return
	 */
	private static byte getSettingMap() {
		// With no player the map counts as off. Otherwise one setting bit turns it off, and a
		// second bit chooses between showing all markers and the simple mode.
		Player player = GameWorld.myPlayer;
		if (player != null) {
			if (!player.isSettingBit(524288)) {
				// 地图未关闭
				if (player.isSettingBit(262144)) {
					return MAP_ALL;
				} else {
					return MAP_SIMPLE;
				}
			} else {
				return MAP_OFF;
			}
		}
		return MAP_OFF;
	}

	/**
	 * Without a UI handler the mini-map is anchored at the top-right corner, SMALL_MAP_SPACE
	 * pixels from the edges. With one, the size and position come from the widget with event type
	 * 939, and the old values stay if no such widget exists. Either way the current map's mini-map
	 * is rebuilt.
	 */
	public static final void initSmallMapWidth(UIHandler uiHandler) {
		if (uiHandler == null) {
			MAP_X = GameCanvas.SCREEN_WIDTH - SMALL_SHOW_MAP_WIDTH
					- SMALL_MAP_SPACE;
			MAP_Y = SMALL_MAP_SPACE;
		} else {
			GWidget mapLabel = uiHandler
					.getGWidgetByEventType(939);
			if (mapLabel != null) {
				SMALL_SHOW_MAP_WIDTH = mapLabel.getW();
				MAP_X = mapLabel.getAbsX();
				MAP_Y = mapLabel.getAbsY();
			}
		}
		if (GameWorld.gameMap != null) {
			GameWorld.gameMap.initSmallMap();
		}
	}

	private void initSmallMap() {
		if (this.layers == null || this.mapImages == null) {
			return;
		}

		// The rebuild test also looks at the back buffer, so the mini-map is regenerated whenever
		// the buffer is missing or differs from m_bbWidth by m_bbHeight, not only the first time.
		if (smallMap == null || this.m_bbImage == null
				|| this.m_bbWidth != this.m_bbImage.getWidth()
				|| this.m_bbHeight != this.m_bbImage.getHeight()) {
			// Two pixels per cell, plus SMALL_MAP_SPACE on every side. Example: 50 by 30 cells
			// give 100 by 60, passed on as 104 by 64.
			int SMALL_MAP_WIDTH = mapColumns * SMALL_MAP_SAMPLING_HEIGHT;
			int SMALL_MAP_HEIGHT = mapRows * SMALL_MAP_SAMPLING_WIDTH;
			boolean particularMap = false;
			if (particularMap) {
				smallMap = Image.createImage(SMALL_MAP_WIDTH, SMALL_MAP_HEIGHT);
				Graphics g = smallMap.getGraphics();
				for (int layerIndex = 0; layerIndex < layers.length; layerIndex++) {
					MapLayer layer = layers[layerIndex];
					if (layer == null) {
						continue;
					}
					layer.drawSmallMap(g);
				}
			} else {
				smallMap = createSimpleSmallMap(SMALL_MAP_WIDTH + SMALL_MAP_SPACE * 2,
						SMALL_MAP_HEIGHT + SMALL_MAP_SPACE * 2);
			}
		}
	}

	/**
	 * 创建小地图
	 * 
	 * @return
	 */
	private Image createSimpleSmallMap(int width, int height) {
		// Pads the image to at least SMALL_SHOW_MAP_WIDTH square and centres the content by
		// growing mapSpaceX and mapSpaceY. Blocked cells keep the base colour, and passable cells
		// become 2x2 blocks of the second colour. Any exception returns null, and drawSmallMap
		// then skips the image.
		Image image = null;
		try {
			mapSpaceX = mapSpaceY = SMALL_MAP_SPACE;
			if (width < SMALL_SHOW_MAP_WIDTH) {
				// Example: 10 columns give 20 + 4 = 24 pixels, below 30, so mapSpaceX becomes 2 +
				// (30 - 24) / 2 = 5 and the width becomes 30.
				mapSpaceX = mapSpaceX + (SMALL_SHOW_MAP_WIDTH - width) / 2;
				width = SMALL_SHOW_MAP_WIDTH;
			}
			final int SMALL_SHOW_MAP_HEIGHT = SMALL_SHOW_MAP_WIDTH;
			if (height < SMALL_SHOW_MAP_HEIGHT) {
				mapSpaceY = mapSpaceY + (SMALL_SHOW_MAP_HEIGHT - height) / 2;
				height = SMALL_SHOW_MAP_HEIGHT;
			}

			int colors[][] = new int[height][width];

			final int color1 = -714911416;
			final int color2 = -711423127;
			int y;
			for (int i = 0; i < colors.length; i++) {
				for (int j = 0; j < colors[i].length; j++) {
					colors[i][j] = color1; // 初始化底色
				}
			}

			for (int gy = 0; gy < mapRows; gy++) {
				for (int gx = 0; gx < mapColumns; gx++) {
					if (isCanPass(gx, gy)) { // 是否可通行
						for (int iy = 0; iy < SMALL_MAP_SAMPLING_WIDTH; iy++) {
							for (int ix = 0; ix < SMALL_MAP_SAMPLING_HEIGHT; ix++) {
								y = mapSpaceY + gy * SMALL_MAP_SAMPLING_WIDTH
										+ iy;
								int x = mapSpaceX + gx * SMALL_MAP_SAMPLING_HEIGHT
										+ ix;
								colors[y][x] = color2;
							}
						}
					}
				}
			}

			// Flattened row by row, because createRGBImage takes a row-major array of width *
			// height pixels.
			int[] RGB = new int[width * height];
			int index = 0;
			for (y = 0; y < colors.length; y++) {
				for (int x = 0; x < colors[y].length; x++) {
					RGB[index++] = colors[y][x];
				}
			}
			image = Utilities.createRGBImage(RGB, width, height);
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Draws a double frame, then scrolls the mini-map inside a clipped window so the player is
	 * centred where possible and pinned at the image edges. It then draws NPC and mission markers
	 * and the player arrow, and finally the coordinate box and map name. Nothing is drawn when the
	 * setting reports MAP_OFF.
	 */
	private void drawSmallMap(Graphics g) {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer != null) {
			int myGx = myPlayer.getGx();
			int myGy = myPlayer.getGy();
			byte mapType = GameMap.getSettingMap();
			if (mapType == MAP_OFF) {
				return;
			}

			ImageSet mapSet = GameView.mapSet;
			int x = MAP_X;
			int y = MAP_Y;
			int w = 0; // 小地图宽
			int h = 0; // 小地图高

			boolean isHasSmallMap = false; // 是否加载小地图
			if (smallMap != null && mapSet != null) {
				isHasSmallMap = true;
			}
			if (isHasSmallMap) {
				final int SMALL_SHOW_MAP_HEIGHT = SMALL_SHOW_MAP_WIDTH;

				if (SMALL_SHOW_MAP_WIDTH > 0) {
					w = SMALL_SHOW_MAP_WIDTH;
				} else {
					w = smallMap.getWidth();
				}
				if (SMALL_SHOW_MAP_HEIGHT > 0) {
					h = SMALL_SHOW_MAP_HEIGHT;
				} else {
					h = smallMap.getHeight();
				}

				final int startX = x;
				final int startY = y;

				g.setColor(0);
				g.drawRect(x - SMALL_MAP_SPACE, y - SMALL_MAP_SPACE, w + 1
						+ SMALL_MAP_SPACE, h + 1 + SMALL_MAP_SPACE);
				g.setColor(16777215);
				g.drawRect(x - 1, y - 1, w + 1, h + 1);

				g.setClip(x, y, w, h);

				// Player position in map-content pixels. The padding is added separately, in
				// scaleX and scaleY here and in x and y further down.
				int playerX = myGx * SMALL_MAP_SAMPLING_WIDTH;
				int playerY = myGy * SMALL_MAP_SAMPLING_HEIGHT;
				int scaleX = mapSpaceX + playerX;
				int scaleY = mapSpaceY + playerY;

				// Example with w 30 and image width 104: scaleX 60 gives 15 + 60 = 75 < 104, so
				// the image shifts left 45 and the player sits at the window centre. scaleX 95
				// reaches 110 >= 104, so the shift is 74 and the image's right edge meets the
				// window's. scaleX up to 15 causes no shift.
				if (scaleX > w / 2) {
					if (w / 2 + scaleX >= smallMap.getWidth()) {
						x -= smallMap.getWidth() - w;
					} else {
						x -= scaleX - w / 2;
					}
				}
				if (scaleY > h / 2) {
					if (h / 2 + scaleY >= smallMap.getHeight()) {
						y -= smallMap.getHeight() - h;
					} else {
						y -= scaleY - h / 2;
					}

				}
				g.drawImage(smallMap, x, y, Graphics.TOP
						| Graphics.LEFT);

				// After this, x and y are the screen position of map cell (0, 0), so cell (gx, gy)
				// lies at x + gx * 2, y + gy * 2.
				x += mapSpaceX;
				y += mapSpaceY;
				// 设定地图上怪物显示位置
				NPC[] npcList = GameWorld.getNPCList();
				if (npcList != null && npcList.length > 0) {
					for (int i = 0; i < npcList.length; i++) {
						NPC npc = npcList[i];
						if (npc != null && npc.isVisible()) {
							scaleX = x + npc.getGx()
									* SMALL_MAP_SAMPLING_WIDTH;
							scaleY = y + npc.getGy()
									* SMALL_MAP_SAMPLING_HEIGHT;
							// Markers that Tool.rectIn rejects for the window at startX, startY,
							// w, h are skipped.
							if (!Tool.rectIn(startX, startY, w, h, scaleX,
									scaleY)) {
								continue;
							}
							// Type 1 is drawn only in MAP_ALL mode, and types 3 and 8 always use
							// frame 5. Every other type uses frame 5 or 4 depending on isJumpIcon,
							// plus an overlay frame picked by getSign.
							switch (npc.npcType) {
							case 1:// 怪物可设置显示所有
							{
								if (mapType == MAP_ALL) {
									mapSet.drawFrame(g, 3, scaleX, scaleY, 0,
											Graphics.HCENTER | Graphics.VCENTER);
								}
							}
								break;
							case 3:
							case 8:
								// 设定地图上NPC对应显示图标
								mapSet.drawFrame(g, 5, scaleX, scaleY, 0,
										Graphics.HCENTER | Graphics.VCENTER);
								break;
							default:
								if (npc.isJumpIcon()) {
									mapSet.drawFrame(g, 5, scaleX, scaleY, 0,
											Graphics.HCENTER | Graphics.VCENTER);
								} else {
									mapSet.drawFrame(g, 4, scaleX, scaleY, 0,
											Graphics.HCENTER | Graphics.VCENTER);
								}
								switch (npc.getSign())
								// 添加NPC状态标记
								{
								case 1:
									mapSet.drawFrame(g, 0, scaleX, scaleY, 0,
											Graphics.HCENTER | Graphics.VCENTER);
									break;
								case 2:
									mapSet.drawFrame(g, 6, scaleX, scaleY, 0,
											Graphics.HCENTER | Graphics.VCENTER);
									break;
								case 3:
									mapSet.drawFrame(g, 1, scaleX, scaleY, 0,
											Graphics.HCENTER | Graphics.VCENTER);
									break;
								default:
									break;
								}
								break;
							}
						}
					}
				}
				// 任务雷达位置特效
				if (Mission.newRadarMapID == mapID) {
					scaleX = x + Mission.newRadarGx
							* SMALL_MAP_SAMPLING_WIDTH;
					scaleY = y + Mission.newRadarGy
							* SMALL_MAP_SAMPLING_HEIGHT;
					if (GameCanvas.isMotion == 1) {
						mapSet.drawFrame(g, 7, scaleX, scaleY, 0, Graphics.HCENTER
								| Graphics.VCENTER);
					}
				}

				// Direction codes 0 to 3 map to a transform of frame 2; any other direction draws
				// it untransformed.
				byte transform = TRANS_NONE;
				switch (myPlayer.getDir()) { // 绘制方向
				case 0:
					transform = TRANS_ROT90;
					break;
				case 1:
					transform = TRANS_ROT180;
					break;
				case 2:
					transform = TRANS_NONE;
					break;
				case 3:
					transform = TRANS_MIRROR_ROT270;
					break;
				default:
					break;
				}

				scaleX = x + playerX;
				scaleY = y + playerY;
				mapSet.drawFrame(g, 2, scaleX, scaleY, transform,
						Graphics.HCENTER | Graphics.VCENTER);
				// Restores the full-screen clip so that later drawing is not confined to the
				// mini-map window.
				g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			}
			// Stays 0 when there is no number image set; the name placement below relies on it in
			// that case.
			int numH = 0;
			// 坐标数字尺寸由图集决定
			if (GameView.smallNumSet != null) {
				int numW = GameView.smallNumSet.getFrameWidth(0);
				numH = GameView.smallNumSet.getFrameHeight(0);

				int numHalfH = numH >> 1;
				// The box is five digit frames wide, centred over the mini-map and straddling its
				// top edge by half a digit height.
				int rectW = numW * 5;
				int rectW_half = rectW >> 1;
				int rectY = MAP_Y - numHalfH;
				x = MAP_X + w / 2 - rectW_half;
				// 绘制坐标数字背景框
				g.setColor(16777215);
				g.fillRect(x - 1, rectY, rectW + 2, numH + 2);
				// The inner box starts one pixel lower and inward, so the first fill shows as a
				// one-pixel border.
				rectY = rectY + 1;
				g.setColor(0);
				g.fillRect(x, rectY, rectW, numH);
				// 可视化地图，绘制坐标数字
				GameView.drawImageNumber(g, GameView.smallNumSet, 0, myGx + " "
						+ myGy, x + rectW_half, rectY, 0,
						Graphics.TOP | Graphics.HCENTER);
			}
			// The name is right-aligned under the mini-map's bottom-right corner. Without a
			// mini-map, w and h are 0, so it goes at MAP_X and just below the number box.
			x = MAP_X + w;
			y = MAP_Y + h;
			if (!isHasSmallMap) {
				y = numH + 3;
			}
			String mapName = "--";
			if (this.name != null && !"".equals(this.name)) {
				mapName = this.name;
			}

			GameView.drawBorderString(g, 16777215,
					789517, mapName, x, y, Graphics.RIGHT | Graphics.TOP);
		}
	}

	/**
	 * Any read or format error, including an unexpected end of data, yields null instead of a
	 * partial map.
	 */
	public static GameMap loadMap(DataInputStream dis) {
		GameMap gameMap = new GameMap();
		try {
			gameMap.fromBytes(dis);
		} catch (Exception e) {
			gameMap = null;
		}
		return gameMap;
	}

	/**
	 * Record order: name, columns, rows, the image list (short ID and byte palette each), tile
	 * sets, passability words and layers. The search arrays are sized here, so findPath only works
	 * on a loaded map.
	 */
	private final void fromBytes(DataInputStream dis) throws IOException {
		this.name = dis.readUTF();// 地图名称
		this.mapColumns = Tool.byte2short(dis.readByte());// 地图块宽
		this.mapRows = Tool.byte2short(dis.readByte());// 地图块高
		this.mapWidth = this.mapColumns * GRID_WIDTH;// 实际像素
		this.mapHeight = this.mapRows * GRID_HEIGHT;
		this.searchStep = new byte[this.mapRows][this.mapColumns];
		this.nextSearchPosX = new byte[this.mapColumns * this.mapRows];
		this.nextSearchPosY = new byte[this.mapColumns * this.mapRows];
		this.mapImages = new GameImage[Tool.byte2short(dis.readByte())];
		for (int i = 0; i < this.mapImages.length; i++) {
			short mapImageName = dis.readShort();
			byte mapImagePal = dis.readByte();
			this.mapImages[i] = new GameImage(mapImageName, mapImagePal);
		}
		this.fromTileSetBytes(dis);
		// The word count is read as a single signed byte.
		this.crossData = new int[dis.readByte()];
		for (int i = 0; i < this.crossData.length; i++) {
			this.crossData[i] = dis.readInt();
		}
		MapLayer layer;
		this.layers = new MapLayer[dis.readByte()];
		layer = null;
		for (int i = 0; i < this.layers.length; i++) {
			byte layerType = dis.readByte();
			switch (layerType) {
			case 2: {
				layer = new TileLayer(this);
			}
				break;
			case 3:
				layer = new PixelLayer(this);
				break;
			case 4:
				// A type 4 layer also fixes playerLayerIndex, which splits buffered layers from
				// live ones.
				layer = new PlayerLayer(this);
				this.playerLayerIndex = (byte) i;
				break;
			default:
				break;
			}
			// Each layer reads its own record from the same stream, so the layers must appear in
			// file order.
			layer.fromBytes(dis);
			this.layers[i] = layer;
		}
	}

	/**
	 * Overwrites the back buffer with every layer drawn at the raw offsets, with no top bar, then
	 * overlays it using GameView.fillAlphaRect. It does nothing before the buffer exists.
	 */
	public void initBattleBuffer() {
		if (this.m_bbImage != null && this.m_bbGraphics != null
				&& this.layers != null) {
			this.m_bbGraphics.setClip(0, 0, this.m_bbWidth, this.m_bbHeight);
			drawLayers(m_bbGraphics, 0, layers.length, false,
					DRAW_BATTLE_BUFFER);
			GameView.fillAlphaRect(this.m_bbGraphics, -2080374784,
					0, 0, this.m_bbWidth, this.m_bbHeight);
			this.m_bbGraphics.setColor(0);
		}
	}

	/**
	 * 绘制图层
	 * 
	 * @param g
	 *            画笔
	 * @param startIndex
	 * @param endIndex
	 * @param isDrawPlayer
	 *            是否绘制角色
	 * @param drawType
	 *            绘制类型
	 */
	public void drawLayers(Graphics g, int startIndex, int endIndex,
			boolean isDrawPlayer, byte drawType) {
		// The battle buffer is a plain image with no top bar, so it uses the raw offsets; the
		// other modes use the screen offsets.
		int _offsetX;
		int _offsetY;
		if (drawType == DRAW_BATTLE_BUFFER) { // 战斗背景缓冲
			_offsetX = offsetX;
			_offsetY = offsetY;
		} else {
			_offsetX = offsetLeftX;
			_offsetY = offsetTopY;
		}
		for (int i = startIndex; i < endIndex; i++) {
			MapLayer layer = layers[i];
			if (layer == null) {
				continue;
			}
			if (layer instanceof TileLayer) {
				TileLayer tileLayer = (TileLayer) layer;
				int dis = 0; // 偏移量
				int tileOffsetX = _offsetX;
				int tileOffsetY = _offsetY;
				// In normal mode, tile layers take the raw offsets, with the top bar height passed
				// separately as dis; the layers after them keep the screen offsets.
				if (drawType == DRAW_NORMAL_MAP) {
					tileOffsetX = offsetX;
					tileOffsetY = offsetY;
					dis = GameView.topImgHeight;
				}
				tileLayer.drawTileLayer(g, tileOffsetX, tileOffsetY, dis);
			} else {
				layer.draw(g, _offsetX, _offsetY, screenWidth, screenHeight,
						isDrawPlayer);
			}
		}
	}

	/**
	 * An escort UI replaces the map entirely. The map is drawn only once TAG_IS_INIT is set: in
	 * images-off mode as flat blocked cells plus the player layer, otherwise as the scrolled back
	 * buffer plus the layers from the player layer up. The top bar image always goes on top, and
	 * the mini-map only when isDrawPlayer is true.
	 */
	public void draw(Graphics g, boolean isDrawPlayer) {
		if (escortUI != null) {
			escortUI.draw(g);
		} else {
			if (layers == null || mapImages == null) {
				return;
			}

			if (isTag(TAG_IS_INIT)) {
				if (this.isTag(TAG_MAP_IMG_OFF)) { // 显示地图关闭
					drawOFFMap(g);
					drawArrowGuide(g);
					drawLayers(g, this.playerLayerIndex,
							this.playerLayerIndex + 1, isDrawPlayer,
							DRAW_MAP_CLOSE);
				} else {
					// TAG_FORCE_PAINT requests a full rebuild of the buffer on the next frame and
					// is cleared once that is done.
					if (isTag(TAG_FORCE_PAINT)) {
						initMapBuffer();
						setTag(TAG_FORCE_PAINT, false);
					}
					// updateMapBuffer runs only when the camera moved since the last frame; both
					// offsets are then stored for the next comparison.
					if (oldOffsetX != offsetX || oldOffsetY != offsetY) {
						updateMapBuffer(offsetX, offsetY);
					}
					oldOffsetX = offsetX;
					oldOffsetY = offsetY;
					this.drawMapBuffer(g, GameView.topImgHeight);
					drawArrowGuide(g);
					drawLayers(g, this.playerLayerIndex, layers.length,
							isDrawPlayer, DRAW_NORMAL_MAP);
				}

				Utilities.drawGameImage(g, GameView.topViewImg, 0, 0, 0);

				if (isDrawPlayer) {
					drawSmallMap(g);
				}
			}
		}
	}

	/**
	 * Walks only the visible cell range from updateRectangle, so setCameraToPlayer must have run
	 * for the current camera.
	 */
	public void drawOFFMap(Graphics g) {
		g.setColor(9997161);
		g.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		int offsetX = offsetLeftX;
		int offsetY = offsetTopY;
		for (int iy = this.mapStartGy; iy <= this.mapEndGy; iy++) {
			for (int ix = this.mapStartGx; ix <= this.mapEndGx; ix++) {
				boolean isCross = isCanPass(ix, iy);
				if (!isCross) {
					g.setColor(6508872);
					g.fillRect(ix * GameMap.GRID_WIDTH + offsetX, iy
							* GameMap.GRID_HEIGHT + offsetY,
							GameMap.GRID_WIDTH, GameMap.GRID_HEIGHT);
				}
			}
		}
	}

	/**
	 * Best-first search in pixel steps of moveSpeed (24 from makeArrowGuide, one cell per step),
	 * with cells marked in searchStep. It returns Byte direction codes from start to target, or
	 * null when start equals target or every reachable cell is used up. A node's cost is
	 * Tool.getCost to the start plus Tool.getCost to the target, not the distance walked.
	 */
	public Vector findPath(int startGx, int startGy, int endGx, int endGy,
			int moveSpeed) {
		if (startGx == endGx && startGy == endGy) {
			return null;
		}
		int startX = startGx * GRID_WIDTH;
		int startY = startGy * GRID_HEIGHT;
		int endX = endGx * GRID_WIDTH;
		int endY = endGy * GRID_HEIGHT;
		clearSearchTable();
		Vector openList = new Vector();
		Vector closeList = new Vector();
		// 坐标点X,Y、该点上的寻路代价和方向
		int[] pos = {startX, startY,
				Tool.getCost(startX, startY, endX, endY), 8};
		closeList.addElement(pos);
		// The start is marked visited so its neighbours never queue it again.
		this.searchStep[startGy][startGx] = 1;
		do {
			findAndCalculate(pos[0], pos[1], startX, startY, endX, endY,
					endGx, endGy, openList, closeList, moveSpeed);
			pos = findLessCostPos(openList);
			if (pos == null) {
				return null;
			} else {
				// The cheapest open node moves to the closed list, and the loop stops once that
				// node is the target pixel.
				openList.removeElement(pos);
				closeList.addElement(pos);
				this.searchStep[pos[1] / GRID_HEIGHT][pos[0] / GRID_WIDTH] = 1;
			}
		} while ((pos[0] != endX) || (pos[1] != endY));
		return getPath(closeList, pos, startX, startY, moveSpeed);
	}

	/**
	 * Tries the four neighbours one step away: y - speed with code 2, y + speed with 3, x - speed
	 * with 0 and x + speed with 1.
	 */
	protected void findAndCalculate(int currentX, int currentY, int sx, int sy,
			int tx, int ty, int endGx, int endGy, Vector openList,
			Vector closeList, int speed) {
		int tempx = currentX;
		int tempy = currentY - speed;
		this.calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy,
				openList, closeList, 2);

		tempx = currentX;
		tempy = currentY + speed;
		this.calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy,
				openList, closeList, 3);

		tempx = currentX - speed;
		tempy = currentY;
		this.calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy,
				openList, closeList, 0);

		tempx = currentX + speed;
		tempy = currentY;
		this.calculateCost(tempx, tempy, sx, sy, tx, ty, endGx, endGy,
				openList, closeList, 1);
	}

	/**
	 * 计算相邻点代价并加入开放列表
	 * 
	 * @param x
	 * @param y
	 * @param sx
	 * @param sy
	 * @param tx
	 * @param ty
	 * @param endGx
	 * @param endGy
	 * @param openlist
	 * @param closeList
	 * @param dir
	 */
	protected void calculateCost(int x, int y, int sx, int sy, int tx, int ty,
			int endGx, int endGy, Vector openlist, Vector closeList,
			int dir) {
		int gx = x / GRID_WIDTH;
		int gy = y / GRID_HEIGHT;
		NPC npc = GameWorld.getNPC(gx, gy);

		// A usable NPC that is not passable blocks its cell but as the end (GameWorld.walk talks to it).
		// A blocked end cell is still accepted when an NPC stands on it, so a path can lead up to
		// an NPC. searchStep <= 0 means not yet queued, and setting it to 1 keeps each cell in the
		// open list only once.
		if ((gx >= 0 && gx < mapColumns && gy >= 0 && gy < mapRows)
				&& (isCanPass(gx, gy) || ((gx == endGx && gy == endGy) && GameWorld
						.getNPC(endGx, endGy) != null))
				&& (npc == null || !npc.isEnable() || npc.isPassable() || (gx == endGx && gy == endGy))
				&& searchStep[gy][gx] <= 0) {
			// Example: with start (0, 0), target (96, 0) and a neighbour at (24, 0), the cost is
			// getCost to (0, 0) plus getCost to (96, 0), and the node keeps the direction code
			// used to reach it.
			int[] temp = new int[MAX_INDEX];
			temp[INDEX_X] = x;
			temp[INDEX_Y] = y;
			temp[INDEX_COST] = Tool.getCost(x, y, sx, sy)
					+ Tool.getCost(x, y, tx, ty);
			temp[INDEX_DIR] = dir;
			openlist.addElement(temp);
			this.searchStep[gy][gx] = 1;
		}
	}

	/**
	 * 寻找最小代价点
	 * 
	 * @param openList
	 * @return
	 */
	protected int[] findLessCostPos(Vector openList) {
		// A linear scan; because of the strict comparison, ties go to the node added earliest. An
		// empty list returns null.
		int[] lessCostPos = null;
		if (openList.size() == 0) {
			return lessCostPos;
		}
		lessCostPos = (int[]) openList.elementAt(0);
		for (int i = 1; i < openList.size(); i++) {
			int[] temp = (int[]) openList.elementAt(i);
			if (temp[INDEX_COST] < lessCostPos[INDEX_COST]) {
				lessCostPos = temp;
			}
		}
		return lessCostPos;
	}

	/**
	 * 获取路径
	 * 
	 * @param closeList
	 *            遍历过的点
	 * @param targetPos
	 *            目标点
	 * @param startX
	 * @param startY
	 * @param moveSpeed
	 * @return
	 */
	protected Vector getPath(Vector closeList, int[] targetPos, int startX,
			int startY, int moveSpeed) {
		// Walks back from the target: from each node it moves by getMoveXByDir and getMoveYByDir
		// of the stored direction and looks up the node closed at that position, recording
		// getReverseDir of the direction. Inserting at index 0 leaves the list ordered from start
		// to target, and a missing node makes the whole result null.
		if (targetPos == null
				|| (targetPos[INDEX_X] == startX && targetPos[INDEX_Y] == startY)) {
			return null;
		}
		Vector result = new Vector();
		int nextPos = Tool.setKeyXY(targetPos[INDEX_X]
				+ WorldPanel.getMoveXByDir((byte) targetPos[INDEX_DIR],
						moveSpeed), targetPos[INDEX_Y]
				+ WorldPanel.getMoveYByDir((byte) targetPos[INDEX_DIR],
						moveSpeed));
		result.insertElementAt(new Byte(WorldPanel
				.getReverseDir(targetPos[INDEX_DIR])), 0);
		while (true) {
			short xKey = (short) Tool.getXKey(nextPos);
			short yKey = (short) Tool.getYKey(nextPos);
			if (xKey != startX || yKey != startY) {
				int[] pathInfo = getPathInfoByPos(xKey, yKey, closeList);
				if (pathInfo == null) {
					return null;
				}
				// The matched node is removed so later lookups cannot match it again.
				closeList.removeElement(pathInfo);
				nextPos = Tool.setKeyXY(pathInfo[INDEX_X]
						+ WorldPanel.getMoveXByDir((byte) pathInfo[INDEX_DIR],
								moveSpeed), pathInfo[INDEX_Y]
						+ WorldPanel.getMoveYByDir((byte) pathInfo[INDEX_DIR],
								moveSpeed));
				result.insertElementAt(new Byte(WorldPanel
						.getReverseDir(pathInfo[INDEX_DIR])), 0);
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Searches from the end, so the most recently closed node at that position wins; returns null
	 * if there is none.
	 */
	protected int[] getPathInfoByPos(int x, int y, Vector list) {
		int[] found = null;
		for (int i = list.size() - 1; i >= 0; i--) {
			int[] temp = (int[]) list.elementAt(i);
			if (temp[INDEX_X] == x && temp[INDEX_Y] == y) {
				found = temp;
				break;
			}
		}
		return found;
	}

	/**
	 * Clears TAG_IS_INIT first so draw skips the map during the rebuild. The buffer covers the
	 * viewport rounded up to whole cells plus one spare column and row for part-cells while
	 * scrolling. Example: width 240 gives (240 + 23) / 24 + 1 = 11 columns, or 264 pixels.
	 */
	public void initMapBuffer() {
		setTag(TAG_IS_INIT, false);
		setCameraToPlayer(GameWorld.myPlayer);
		m_x = -offsetX / GRID_WIDTH;
		m_y = -offsetY / GRID_HEIGHT;
		m_bbx = 0;
		m_bby = 0;
		m_bbScreenWidth = GameCanvas.SCREEN_WIDTH;
		m_bbScreenHeight = GameMap.screenHeight;
		m_bbNumCols = (GameCanvas.SCREEN_WIDTH + (GRID_WIDTH - 1)) / GRID_WIDTH
				+ 1;
		m_bbNumRows = (GameMap.screenHeight + (GRID_HEIGHT - 1)) / GRID_HEIGHT
				+ 1;
		this.m_bbWidth = m_bbNumCols * GRID_WIDTH;
		this.m_bbHeight = m_bbNumRows * GRID_HEIGHT;

		// A map no taller than the viewport is buffered whole; updateMapBuffer then ignores
		// vertical motion and drawMapBuffer follows offsetY directly.
		if (this.mapHeight <= GameMap.screenHeight) {
			this.m_y = 0;
			this.m_bbNumRows = this.mapRows;
			this.m_bbHeight = this.mapHeight;
			this.m_bbScreenHeight = this.mapHeight;
		}

		// The image is reallocated only when its size changes. The old one is released and
		// System.gc is requested before the new allocation, and a zero size returns with
		// TAG_IS_INIT still cleared.
		if (m_bbImage == null || this.m_bbWidth != m_bbImage.getWidth()
				|| this.m_bbHeight != m_bbImage.getHeight()) {
			this.m_bbColRepaint = new boolean[m_bbNumCols];
			this.m_bbRowRepaint = new boolean[m_bbNumRows];
			if (m_bbImage != null) {
				m_bbImage = null;
				m_bbGraphics = null;
				System.gc();
			}
			if (this.m_bbWidth == 0 || this.m_bbHeight == 0) {
				return;
			}
			this.m_bbImage = Image.createImage(this.m_bbWidth, this.m_bbHeight);
			this.m_bbGraphics = m_bbImage.getGraphics();
			this.m_bbGraphics.setColor(0);
			this.m_bbGraphics.fillRect(0, 0, this.m_bbWidth, this.m_bbHeight);
		}
		initDrawBuffer();
		// Syncs the last-frame offsets so the next draw does not scroll a buffer that was just
		// built.
		oldOffsetX = offsetX;
		oldOffsetY = offsetY;
		setTag(TAG_IS_INIT, true);
	}

	/**
	 * Redraws every buffer column from map column m_x + i. fillCol already covers all rows, so the
	 * row flags only need clearing.
	 */
	private final void initDrawBuffer() {
		for (int i = m_bbNumCols - 1; i >= 0; i--) {
			fillCol(m_x + i, m_y, i, 0);
		}
		for (int i = m_bbNumRows - 1; i >= 0; i--) {
			this.m_bbRowRepaint[i] = false;
		}
	}

	/**
	 * Clips to one buffer column and redraws only layers below the player layer. Tile rows wrap in
	 * the buffer so that map row start_grid_y lands on buffer row _bufferRowOffset. Example: with
	 * 12 rows and offset 10, grid rows y to y + 11 go to buffer rows 10, 11, 0, ..., 9.
	 */
	private final void fillCol(int start_grid_x, int start_grid_y,
			int _bufferColOffset, int _bufferRowOffset) {
		m_bbGraphics.setClip(_bufferColOffset * GRID_WIDTH, 0, GRID_WIDTH,
				m_bbHeight);
		m_bbColRepaint[_bufferColOffset] = false;
		int yOld = start_grid_y;
		int rowOld = _bufferRowOffset;
		for (int layerIndex = 0; layerIndex < playerLayerIndex; layerIndex++) {
			MapLayer layer = layers[layerIndex];
			if (layer == null) {
				continue;
			}
			int gridY = yOld;
			int bufferRow = rowOld;
			if (layer instanceof PixelLayer) {
				PixelLayer pixelLayer = (PixelLayer) layer;
				pixelLayer.drawColObject(m_bbGraphics, _bufferColOffset
						* GRID_WIDTH, bufferRow * GRID_HEIGHT, m_bbHeight,
						start_grid_x * GRID_WIDTH, gridY * GRID_HEIGHT);
			} else if (layer instanceof TileLayer) {
				TileLayer tileLayer = (TileLayer) layer;
				for (int remaining = m_bbNumRows - 1; remaining >= 0; remaining--, gridY++, bufferRow++) {
					if (bufferRow >= m_bbNumRows) {
						bufferRow = 0;
					}
					tileLayer.drawTileObject(m_bbGraphics, start_grid_x, gridY,
							_bufferColOffset * GRID_WIDTH, bufferRow
									* GRID_HEIGHT);
				}
			}
		}
	}

	/**
	 * Mirror of fillCol along the other axis: clips to one buffer row and writes map columns from
	 * start_grid_x into buffer columns starting at _bufferColOffset, wrapping to 0 past the last
	 * column.
	 */
	private final void fillRow(int start_grid_x, int start_grid_y,
			int _bufferColOffset, int _bufferRowOffset) {
		m_bbGraphics.setClip(0, _bufferRowOffset * GRID_HEIGHT, m_bbWidth,
				GRID_HEIGHT);
		m_bbRowRepaint[_bufferRowOffset] = false;
		int xOld = start_grid_x;
		int colOld = _bufferColOffset;
		for (int layerIndex = 0; layerIndex < playerLayerIndex; layerIndex++) {
			MapLayer layer = layers[layerIndex];
			if (layer == null) {
				continue;
			}
			int gridX = xOld;
			int bufferCol = colOld;
			if (layer instanceof PixelLayer) {
				PixelLayer pixelLayer = (PixelLayer) layer;
				pixelLayer.drawRowObject(m_bbGraphics, bufferCol * GRID_WIDTH,
						_bufferRowOffset * GRID_HEIGHT, m_bbWidth, gridX
								* GRID_WIDTH, start_grid_y * GRID_HEIGHT);
			} else if (layer instanceof TileLayer) {
				TileLayer tileLayer = (TileLayer) layer;
				for (int remaining = m_bbNumCols - 1; remaining >= 0; remaining--, gridX++, bufferCol++) {
					if (bufferCol >= m_bbNumCols) {
						bufferCol = 0;
					}
					tileLayer.drawTileObject(m_bbGraphics, gridX, start_grid_y,
							bufferCol * GRID_WIDTH, _bufferRowOffset
									* GRID_HEIGHT);
				}
			}
		}
	}

	/**
	 * The buffer is treated as a torus, with the view's top-left cell at buffer slot (m_bbx,
	 * m_bby). The image is drawn four times, shifted by its own width and height, so the wrap
	 * seams join on screen. Example: offsetX -30, m_bbx 3 and 11 columns give dx 72 + 6 = 78, so
	 * the copies sit at x -78 and 186.
	 */
	public void drawMapBuffer(Graphics g, int dis) {
		if (m_bbImage != null) {
			int f_xdel = -offsetX % GRID_WIDTH;
			int f_ydel = -offsetY % GRID_HEIGHT;

			int dx = m_bbx * GRID_WIDTH;
			int dy = m_bby * GRID_HEIGHT;
			dx += f_xdel;
			dy += f_ydel;
			// For a short map, the clip top follows the map's top edge, offsetY + dis, so nothing
			// is drawn above it.
			if (this.mapHeight <= GameMap.screenHeight) {
				dy = -offsetY;
				g.setClip(0, -dy + dis, m_bbScreenWidth, m_bbScreenHeight);
			} else {
				g.setClip(0, dis, m_bbScreenWidth, m_bbScreenHeight);
			}
			int lefX = -dx;
			int rightX = this.m_bbWidth - dx;
			int topY = -dy;
			int bottomY = this.m_bbHeight - dy;
			topY += dis;
			bottomY += dis;
			g.drawImage(m_bbImage, lefX, topY, 0);
			g.drawImage(m_bbImage, lefX, bottomY, 0);
			g.drawImage(m_bbImage, rightX, topY, 0);
			g.drawImage(m_bbImage, rightX, bottomY, 0);
			// 更改裁剪区域
			g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		}
	}

	/**
	 * f_xdel is the number of pixels between the view's left edge and the left of cell m_x. Each
	 * whole cell crossed moves m_x and m_bbx one step and flags the slot that must now hold a new
	 * map column. Example: m_x 1, m_bbx 3 and offsetX changing from -30 to -60 give f_xdel 36, so
	 * m_x becomes 2, m_bbx becomes 4 and column 3 is refilled with map column 12.
	 */
	private final void updateMapBuffer(int offsetX, int offsetY) {
		int f_xdel = -offsetX - m_x * GRID_WIDTH;
		int f_ydel = -offsetY - m_y * GRID_HEIGHT;

		if (this.mapHeight <= GameMap.screenHeight) {
			f_ydel = 0;
		}
		m_mov_x = 0;
		m_mov_y = 0;
		for (; f_xdel < 0; f_xdel += GRID_WIDTH) {
			m_x--;
			m_bbx--;
			m_mov_x--;
			if (m_bbx < 0) {
				m_bbx = m_bbNumCols - 1;
			}
			m_bbColRepaint[m_bbx] = true;
		}
		for (; f_xdel >= GRID_WIDTH; f_xdel -= GRID_WIDTH) {
			m_x++;
			m_bbx++;
			m_mov_x++;
			if (m_bbx >= m_bbNumCols) {
				m_bbx = 0;
				m_bbColRepaint[m_bbNumCols - 1] = true;
			} else {
				m_bbColRepaint[m_bbx - 1] = true;
			}
		}
		// Flagged columns are refilled in view order, so the i-th column from m_bbx gets map
		// column m_x + i.
		for (int i = 0, idx = m_bbx; i < m_bbNumCols;) {
			if (idx >= m_bbNumCols) {
				idx -= m_bbNumCols;
			}
			if (m_bbColRepaint[idx]) {
				fillCol(m_x + i, m_y, idx, m_bby);
			}
			i++;
			idx++;
		}
		for (; f_ydel < 0; f_ydel += GRID_HEIGHT) {
			m_y--;
			m_bby--;
			m_mov_y--;
			if (m_bby < 0) {
				m_bby = m_bbNumRows - 1;
			}
			m_bbRowRepaint[m_bby] = true;
		}
		for (; f_ydel >= GRID_HEIGHT; f_ydel -= GRID_HEIGHT) {
			m_y++;
			m_bby++;
			m_mov_y++;
			if (m_bby >= m_bbNumRows) {
				m_bby = 0;
				m_bbRowRepaint[m_bbNumRows - 1] = true;
			} else {
				m_bbRowRepaint[m_bby - 1] = true;
			}
		}
		// Rows are refilled after the columns, using the updated m_x and m_bbx, so each new row
		// spans the current view.
		for (int i = 0, idx = m_bby; i < m_bbNumRows;) {
			if (idx >= m_bbNumRows) {
				idx -= m_bbNumRows;
			}
			if (m_bbRowRepaint[idx]) {
				fillRow(m_x, m_y + i, m_bbx, idx);
			}
			i++;
			idx++;
		}
	}

	/**
	 * Reuses loaded GameImage objects from the previous map for unloaded entries that isEquals
	 * matches, so loadMapPalette skips them. The instances are shared between both maps, not
	 * copied.
	 */
	public void copyOldImage(GameMap oldMap) {
		if (oldMap == null || this.mapImages == null
				|| oldMap.mapImages == null) {
			return;
		}
		int length = this.mapImages.length;
		int oldMapLength = oldMap.mapImages.length;
		for (int i = 0; i < length; i++) {
			GameImage gameImage = this.mapImages[i];
			if (gameImage != null && gameImage.getImage() == null) {
				for (int j = 0; j < oldMapLength; j++) {
					GameImage oldGameImage = oldMap.mapImages[j];
					if (oldGameImage != null && gameImage.isEquals(oldGameImage)) {
						this.mapImages[i] = oldGameImage;
						break;
					}
				}
			}
		}
	}

	/**
	 * Lists image IDs found neither in the cache nor in the pack, plus palette keys (setPlKey +
	 * 10000) not yet cached. The Hashtable removes duplicates, and the order follows its
	 * enumeration. The result is empty when nothing is missing and null when there is no image
	 * list.
	 */
	public short[] getReqImageAndPlList() {
		if (this.mapImages != null) {
			int length = mapImages.length;
			Hashtable hash = new Hashtable();
			for (int i = 0; i < length; i++) {
				GameImage gameImage = this.mapImages[i];
				if (gameImage != null && gameImage.getImage() == null) {
					int imageID = gameImage.getNameID();
					Integer key = new Integer(imageID);
					if (ResourceHandler.mapImage.get(key) == null
							&& !ResourceHandler
									.isMapImageInPack((short) imageID)) { //是否在资源包中
						hash.put(key, key);
					}
					int plID = gameImage.getPalID();
					if (plID > 0) {
						Integer key1 = new Integer(Utilities.setPlKey(imageID,
								plID) + 10000);
						if (ResourceHandler.mapImage.get(key1) == null) {
							hash.put(key1, key1);
						}
					}
				}
			}
			short[] reqPngArray = new short[hash.size()];
			int k=0;
            for( Enumeration e=hash.elements();e.hasMoreElements();){
            	reqPngArray[k]=((Integer)e.nextElement()).shortValue();
            	k++;
            }
			return reqPngArray;
		}
		return null;
	}

	/**
	 * Opens UI 111 bound to the escort, then casts the escort to NewEscort, so callers must pass a
	 * NewEscort or the cast throws.
	 */
	public void createNewEscortUI(Escort escort) {
		if (escort != null) {
			escortUI = UIHandler.createUIFromXML(111);
			UIObject.getUIObj(escortUI).setEscort(escort);
			escortUI.setDefaultListener();
			escortUI.show();
			WorldMessage.initWorldShowLocation(escortUI, false);
			UIHandler.updateDataToNewEscortUI(true);
			NewEscort newescort = (NewEscort) escort;
			newescort.setMyposXY();
			newescort.setHunposXY();
		}
	}

	/**
	 * Same set-up as createNewEscortUI but with UI 90, and without the NewEscort position set-up.
	 */
	public void createEscortUI(Escort escort) {
		if (escort != null) {
			escortUI = UIHandler.createUIFromXML(90);
			UIObject.getUIObj(escortUI).setEscort(escort);
			escortUI.setDefaultListener();
			escortUI.show();
			WorldMessage.initWorldShowLocation(escortUI, false);
			UIHandler.updateDataToEscortUI(true);
		}
	}

	/**
	 * With no escort UI left, draw and the escort input handlers fall back to the map.
	 */
	public void clearEscortUI() {
		escortUI = null;
	}

	/**
	 * Records the pointer, then fires action 0 on the pressed widget and focuses it. Returns true
	 * only when a widget was hit.
	 */
	public boolean handleEscortMouse(int pointx, int pointy) {
		boolean handled = false;
		if (escortUI != null) {
			GameView.setPointer(pointx, pointy, 1);
			GContainer frame = escortUI.getFrameContainer();
			if (frame != null) {
				GWidget touchGWidget = frame.searchPressGWidget(pointx, pointy);
				if (touchGWidget != null) {
					escortUI.setActionGWidget(touchGWidget);
					UIHandler.setWindowFocusGWidget(touchGWidget);
					escortUI.notifyLayerAction(0);
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * For UI 111 the key goes to the NewEscort and counts as handled once a UI object exists, even
	 * without an escort. Any other escort UI handles the key itself. Returns false only when no
	 * escort UI is open or UI 111 has no UI object.
	 */
	public boolean handleEscortKey(int keyCode) {
		boolean handled = false;
		if (escortUI != null) {
			if (escortUI.getType() == 111) {
				UIObject uiObj = escortUI.getUIObject();
				if (uiObj != null) {
					NewEscort newescort = (NewEscort) uiObj.getEscort();
					if (newescort != null) {
						newescort.handleKey(keyCode);
					}
					handled = true;
				}
			} else {
				escortUI.handleKey(keyCode);
				handled = true;
			}
		}
		return handled;
	}
}
