/*
 * Describes one animation frame as a list of placed fragments. Each entry names a FragmentFile in
 * the owning GameSprite's fragmentFiles, a fragment within it, an offset from the frame origin and
 * a transform. fromBytes fills the parallel arrays, turning stored ids into indices through
 * GameSprite. It must run before the size, draw or cloak methods, which return early or return 0
 * while the arrays are null. Mirroring negates horizontal offsets here and is also passed on to
 * FragmentFile.draw.
 */
package com.hz.sprite;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class Frame {
	/**
	 * Parallel arrays with one entry per placed fragment; values here index
	 * gameSprite.fragmentFiles.
	 */
	byte[] fragmentFileIndexs;
	byte[] fragmentIndexs;
	byte[] transformTypes;
	byte[] centerXs;
	byte[] centerYs;
	public Frame() {
		fragmentFileIndexs = null;
		fragmentIndexs = null;
		centerXs = null;
		centerYs = null;
		transformTypes = null;
	}

	public void fromBytes(DataInputStream dis, byte fragmentIds[],
			GameSprite gameSprite) {
		// Exceptions are swallowed; arrays are allocated before the loop, so a truncated stream
		// leaves the remaining entries at zero.
		try {
			byte fragmentFileId;
			byte fragmentId;
			byte fragmentFileIndex;
			byte fragmentIndex;
			// Five bytes per placed fragment: file id, fragment id, center x, center y, transform.
			int nFragment = Tool.byte2short(dis.readByte());
			if (nFragment > 0) {
				this.fragmentFileIndexs = new byte[nFragment];
				this.fragmentIndexs = new byte[nFragment];
				this.centerXs = new byte[nFragment];
				this.centerYs = new byte[nFragment];
				this.transformTypes = new byte[nFragment];
				for (int i = 0; i < nFragment; ++i) {
					fragmentFileId = dis.readByte();
					// The file index must be resolved first because the fragment id is looked up
					// within that file.
					fragmentFileIndex = GameSprite.getFragmentFileIndex(
							fragmentIds, fragmentFileId);
					fragmentId = dis.readByte();
					fragmentIndex = gameSprite.getFragmentIndexById(
							fragmentFileIndex, fragmentId);
					this.fragmentFileIndexs[i] = fragmentFileIndex;
					this.fragmentIndexs[i] = fragmentIndex;
					this.centerXs[i] = dis.readByte();
					this.centerYs[i] = dis.readByte();
					// The stored transform code is converted by Utilities.getTranslate before it
					// is kept.
					this.transformTypes[i] = Utilities.getTranslate(dis
							.readByte());
				}
			}
		} catch (Exception e) {
		}
	}

	public int getFrameWidth(GameSprite gameSprite) {
		if (this.fragmentFileIndexs == null) {
			return 0;
		}
		FragmentFile fragmentFiles[] = gameSprite.fragmentFiles;
		if (fragmentFiles == null) {
			return 0;
		}
		// min and max start at 0, so the origin is always inside the span, e.g. one fragment at cx
		// 10 with width 8 gives half 4, span 0..14, result 14. Halves truncate, so an odd width
		// loses a pixel.
		int min = 0;
		int max = 0;
		for (int index = 0; index < this.fragmentFileIndexs.length; ++index) {
			FragmentFile fragmentFile = fragmentFiles[this.fragmentFileIndexs[index]];
			if (fragmentFile != null) {
				int halfWidth = fragmentFile.getWidthByIndex(
						this.fragmentIndexs[index], this.transformTypes[index]) / 2;
				min = Math.min(this.centerXs[index] - halfWidth, min);
				max = Math.max(this.centerXs[index] + halfWidth, max);
			}
		}
		return Math.abs(min - max);
	}

	public int getFrameHeight(GameSprite gameSprite) {
		if (this.fragmentFileIndexs == null) {
			return 0;
		}
		FragmentFile fragmentFiles[] = gameSprite.fragmentFiles;
		if (fragmentFiles == null) {
			return 0;
		}
		// Fragments whose file returns height 0 for its name-id range contribute only their center
		// point.
		int min = 0;
		int max = 0;
		for (int index = 0; index < this.fragmentFileIndexs.length; ++index) {
			FragmentFile fragmentFile = fragmentFiles[this.fragmentFileIndexs[index]];
			if (fragmentFile != null) {
				int halfHeight = fragmentFile.getHeightByIndex(
						this.fragmentIndexs[index], this.transformTypes[index]) / 2;
				min = Math.min(min, this.centerYs[index] - halfHeight);
				max = Math.max(max, this.centerYs[index] + halfHeight);
			}
		}
		int height = Math.abs(min - max);
		// 高度最大取100
		if (height > 100)
			return 100;
		return height;
	}

	public void draw(Graphics g, int x, int y, boolean isRotate,
			GameSprite gameSprite) {
		FragmentFile fragmentFiles[] = gameSprite.fragmentFiles;
		if (fragmentFiles == null || this.fragmentFileIndexs == null) {
			return;
		}
		for (int index = 0; index < this.fragmentFileIndexs.length; ++index) {
			FragmentFile fragmentFile = fragmentFiles[this.fragmentFileIndexs[index]];
			if (fragmentFile != null) {
				int fragmentIndex = this.fragmentIndexs[index];
				byte transform = this.transformTypes[index];
				// A mirrored frame flips the offset about x; y is unaffected.
				int newX = isRotate ? x - this.centerXs[index]
						: x + this.centerXs[index];
				int newY = y + this.centerYs[index];
				// Fragments are drawn in array order, so later entries paint over earlier ones.
				fragmentFile.draw(g, fragmentIndex, newX, newY, isRotate,
						transform, 3);
			}
		}
	}

	public void updateCloakCoord(int x, int y, boolean isRotate,
			GameSprite gameSprite) {
		FragmentFile fragmentFiles[] = gameSprite.fragmentFiles;
		if (fragmentFiles == null || this.fragmentFileIndexs == null) {
			return;
		}
		GameSprite cloakSprite = gameSprite.cloakSprite;
		GameSprite innerSprite = gameSprite.innerSprite;
		for (int index = 0; index < this.fragmentFileIndexs.length; ++index) {
			FragmentFile fragmentFile = fragmentFiles[this.fragmentFileIndexs[index]];
			// The first fragment whose file name id divided by 1000 equals 6 places both the cloak
			// and inner sprites at its offset point, then stops; if none matches, neither sprite
			// moves.
			if (fragmentFile != null && fragmentFile.getNameID() / 1000 == 6) {
				int newX = isRotate ? x - this.centerXs[index] : x
						+ this.centerXs[index];
				int newY = y + this.centerYs[index];
				if (cloakSprite != null)
					cloakSprite.setSpritePosition(newX, newY);
				if (innerSprite != null)
					innerSprite.setSpritePosition(newX, newY);
				return;
			}
		}
	}
}
