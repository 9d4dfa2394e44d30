/*
 * Holds one image plus a table of rectangular fragments cut from it, and draws a chosen fragment.
 * createFragmentFile reads the fragment table from bytes, either supplied or fetched from the
 * resource pack. It can load the image first, and it returns null if anything throws. Fragment
 * data sits in five parallel byte arrays sharing one index. getIndexById maps a stored id to that
 * index, which the size getters and draw then use. cloneFragmentFile gives a new object sharing
 * the same image and arrays.
 */
package com.hz.sprite;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.GameImage;
import com.hz.main.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FragmentFile {
	/**
	 * Kept as given, not reduced to a base id; getHeightByIndex tests it against fixed ranges.
	 */
	private short fragmentNameID = -1;
	protected GameImage gameImage;
	/**
	 * Parallel arrays with one entry per fragment, filled by fromBytes; they stay null when the
	 * count read is zero.
	 */
	protected byte ids[];
	protected byte xCoords[];
	protected byte yCoords[];
	protected byte widthCoords[];
	protected byte heightCoords[];

	protected FragmentFile(short nameID) {
		this.fragmentNameID = nameID;
		this.gameImage = new GameImage(nameID, -1);
	}

	public int getNameID() {
		return this.fragmentNameID;
	}

	public int getPalID() {
		return this.gameImage == null ? -1 : this.gameImage.getPalID();
	}

	/**
	 * After this, draw does nothing and getPalID returns -1 until loadImage creates a new
	 * GameImage.
	 */
	public void clearImage() {
		this.gameImage = null;
	}

	protected boolean isNullImage() {
		return this.gameImage == null || this.gameImage.getImage() == null;
	}

	protected final void loadImage(String imageLocation, short imageNameID) {
		loadImage(imageLocation, imageNameID, null);
	}

	protected final void loadImage(String imageLocation, short imageNameID,
			byte[] packData) {
		byte[] palData = null;
		Image img = null;
		int tmp = 0;
		// packData takes precedence over every other source, and palData is still null on this
		// path.
		if (packData != null) {
			img = Utilities.loadColorImage(packData, palData);
		} else if (imageLocation == "/common/") {
			img = Utilities.readPNGFile(new StringBuilder().append(
					imageLocation).append(imageNameID).append(".png")
					.toString());
		} else if (!((tmp = (imageNameID - 1) & 3) <= 0 || !ResourceHandler
				.isNeedChangeColorId(imageNameID))) {
			// Reached when (imageNameID - 1) & 3 is nonzero and isNeedChangeColorId accepts the
			// id. Pixels then come from the id minus that offset while the palette comes from the
			// id itself, e.g. id 7 gives offset 2, so pixels of 5 with the palette of 7.
			palData = ResourceHandler.getAniPlDataInPack(imageNameID);
			img = Utilities.loadColorImage(ResourceHandler
					.getAniPngDataInPack(imageNameID - tmp), palData);
		} else {
			img = Utilities.loadColorImage(ResourceHandler
					.getAniPngDataInPack(imageNameID), palData);
		}
		if (this.gameImage == null) {
			this.gameImage = new GameImage(this.fragmentNameID, -1);
		}

		this.gameImage.setImage(img);
	}

	public static FragmentFile createFragmentFile(String imageLocation,
			short imageNameID, boolean isLoadPng, byte[] frData, byte[] packData) {
		FragmentFile file = null;
		DataInputStream dis = null;
		try {
			if (frData == null) {
				short newNamedID = imageNameID;
				// Same offset rule as loadImage, so the fragment table is read from the base id,
				// e.g. 7 reads the table of 5.
				int tmp = (imageNameID - 1) & 3;
				if (tmp > 0
						&& ResourceHandler.isNeedChangeColorId(imageNameID)) {
					newNamedID -= tmp;
				}
				frData = ResourceHandler.getPackImageData(
						ResourceHandler.packFrData,
						ResourceHandler.packFrIDList, newNamedID);
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(frData);
			dis = new DataInputStream(bais);
			// The object keeps the requested id, not the base id used for the table.
			file = new FragmentFile(imageNameID);
			if (isLoadPng) {
				// The image loads before the table is parsed; a later parse failure still discards
				// the whole object.
				file.loadImage(imageLocation, imageNameID, packData);
			}
			file.fromBytes(dis);
		} catch (Exception e) {
			file = null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
		return file;
	}

	protected final void fromBytes(DataInputStream dis) throws Exception {
		// The count is one byte, followed by five bytes per fragment in the order id, x, y, width,
		// height.
		int nFragment = Tool.byte2short(dis.readByte());
		if (nFragment > 0) {
			this.ids = new byte[nFragment];
			this.xCoords = new byte[nFragment];
			this.yCoords = new byte[nFragment];
			this.widthCoords = new byte[nFragment];
			this.heightCoords = new byte[nFragment];
			for (int i = 0; i < nFragment; ++i) {
				this.ids[i] = dis.readByte();
				this.xCoords[i] = dis.readByte();
				this.yCoords[i] = dis.readByte();
				this.widthCoords[i] = dis.readByte();
				this.heightCoords[i] = dis.readByte();
			}
		}
	}

	public static FragmentFile cloneFragmentFile(FragmentFile baseFragmentFile) {
		FragmentFile newFragmentFile = null;
		if (baseFragmentFile == null) {
			return null;
		}
		// Arrays and image are shared by reference, so element changes show in both objects; the
		// GameImage made by the constructor is dropped.
		newFragmentFile = new FragmentFile(baseFragmentFile.fragmentNameID);
		newFragmentFile.gameImage = baseFragmentFile.gameImage;
		newFragmentFile.ids = baseFragmentFile.ids;
		newFragmentFile.xCoords = baseFragmentFile.xCoords;
		newFragmentFile.yCoords = baseFragmentFile.yCoords;
		newFragmentFile.widthCoords = baseFragmentFile.widthCoords;
		newFragmentFile.heightCoords = baseFragmentFile.heightCoords;
		return newFragmentFile;
	}

	public byte getIndexById(byte id) {
		if (ids == null) {
			return -1;
		}
		int nIds = ids.length;
		// With exactly one fragment, index 0 is returned whatever id is asked for.
		if (nIds == 1) {
			return 0;
		}
		// The first matching id wins; no match gives -1.
		for (byte i = 0; i < nIds; ++i) {
			if (this.ids[i] == id) {
				return i;
			}
		}
		return -1;
	}

	private final boolean isRotate(int transform) {
		return transform == 5 || transform == 6;
	}

	/**
	 * Returns 0 for an out-of-range index; transforms 5 and 6 return the stored height instead.
	 */
	public int getWidthByIndex(int index, int transform) {
		if (this.widthCoords == null || index < 0
				|| index >= this.widthCoords.length) {
			return 0;
		}
		if (isRotate(transform)) {
			return Tool.byte2short(this.heightCoords[index]);
		}
		return Tool.byte2short(this.widthCoords[index]);
	}

	public int getHeightByIndex(int index, int transform) {
		// These name-id ranges return 0 before any bounds check.
		if (((fragmentNameID >= 8000) && (fragmentNameID <= 10000))
				|| ((fragmentNameID >= 15000) && (fragmentNameID < 16000))) {
			return 0;
		}
		if (this.heightCoords == null || index < 0
				|| index >= this.heightCoords.length) {
			return 0;
		}
		if (isRotate(transform)) {
			return Tool.byte2short(this.widthCoords[index]);
		}
		return Tool.byte2short(this.heightCoords[index]);
	}

	public void draw(Graphics g, int fragmentIndex, int x, int y,
			boolean isRotate, int transform, int anchor) {
		if (this.gameImage != null && this.xCoords != null && fragmentIndex >= 0
				&& fragmentIndex < this.xCoords.length) {
			int fx = Tool.byte2short(this.xCoords[fragmentIndex]);
			int fy = Tool.byte2short(this.yCoords[fragmentIndex]);
			int fw = Tool.byte2short(this.widthCoords[fragmentIndex]);
			int fh = Tool.byte2short(this.heightCoords[fragmentIndex]);
			// Mirrored drawing shifts an odd-width fragment one pixel left, e.g. fw 9 moves x by
			// -1, and replaces the transform via Utilities.getTransformAfterMirror.
			if (isRotate) {
				x -= (fw & 1) == 1 ? 1 : 0;
				transform = Utilities.getTransformAfterMirror(transform);
			}
			// fx, fy, fw, fh select the source rectangle inside the shared image.
			Utilities.drawGameRegion(g, this.gameImage.getImage(), fx, fy, fw,
					fh, transform, x, y, anchor);
		}
	}
}
