/*
 * Queues and shows step-by-step guide prompts pushed by the server, for two handled kinds: a pet
 * evolve prompt and a bag item prompt. doGuidePush reads a push message and either shows an item
 * prompt at once or stores it in the static queue. doCheckGuide is then called to keep the active
 * guide in nowGuideManager while its UI stays open, or else to pull the next handled entry from
 * the queue and show it. doPetGuideBagEquipSelectGuide builds the bag prompt, and clearGuide later
 * drops the prompt frames and the status flags it set.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class GuideManager {

	/**
	 * Type codes arrive as the first byte of a push message and are kept in guideType; only
	 * GUIDE_TYPE_PET_EVOLVE and GUIDE_TYPE_ITEM_USE have handling in doGuidePush and doCheckGuide.
	 */
	public static final byte GUIDE_TYPE_CP = 1;
	public static final byte GUIDE_TYPE_MAIL = 2;
	public static final byte GUIDE_TYPE_COUNTRY = 3;
	public static final byte GUIDE_TYPE_MAP = 4;

	public static final byte GUIDE_TYPE_PET_EVOLVE = 5;
	public static final byte GUIDE_TYPE_LEARN_SKILL = 6;
	public static final byte GUIDE_TYPE_LOTTERY_DRAW = 7;
	public static final byte GUIDE_TYPE_ITEM_USE = 8;
	public static final byte GUIDE_TYPE_EQUIP = 9;
	public static final byte GUIDE_TYPE_LEVEL15_ASS = 10;
	public static final byte GUIDE_TYPE_SHOP = 11;
	public static final byte GUIDE_TYPE_MOSAIC = 12;
	public static final byte GUIDE_TYPE_NEW_LEARN_SKILL = 13;
	public static final byte GUIDE_TYPE_PET_LEARN_SKILL = 14;
	public static final byte GUIDE_TYPE_IDENTIFY = 15;
	public static final byte GUIDE_TYPE_SYNTHIS = 16;// 合成向导类型

	/**
	 * A queued PET_EVOLVE entry opens its UI only when this is non-null.
	 */
	public PetEvolve petEvolve;

	/**
	 * Pending guides in arrival order; created lazily by doAddGuideManager and set back to null by
	 * doClearGuideManager, so every reader checks for null first.
	 */
	public static Vector vGuideManagerLists;

	/**
	 * The guide being shown; doCheckGuide keeps it while its UI is still open.
	 */
	public static GuideManager nowGuideManager;

	/**
	 * Slot and power1 values copied from an ITEM_USE push, replayed later through
	 * doPetGuideBagEquipSelectGuide.
	 */
	public short guidePower1;
	public short guideSlotPos;
	public byte guideType;

	/**
	 * Set by clearGuide from status flags 65536 and 131072 of the UI it is given.
	 */
	public static boolean isPetGuide = false;

	public static boolean isMountGuide = false;

	public static Vector getvGuideManager() {
		return vGuideManagerLists;
	}

	public static void setvGuideManager(Vector vGuideManager) {
		vGuideManagerLists = vGuideManager;
	}

	/**
	 * Appends at the end, so doCheckGuide's scan from index 0 handles older entries first.
	 */
	public static void doAddGuideManager(GuideManager guideManager) {
		if (vGuideManagerLists == null) {
			vGuideManagerLists = new Vector();
		}
		vGuideManagerLists.addElement(guideManager);
	}

	/**
	 * Nulling the vector means the next add starts a new one; nowGuideManager is left as it is.
	 */
	public static void doClearGuideManager() {
		if (vGuideManagerLists != null) {
			vGuideManagerLists.removeAllElements();
			vGuideManagerLists = null;
		}
	}

	/**
	 * Reads a type byte and then the fields for that type; unknown types read nothing more from
	 * the message.
	 */
	public static void doGuidePush(Message msg) {
		byte type = msg.getByte();
		switch (type) {
		case GUIDE_TYPE_PET_EVOLVE: {
			PetEvolve.doGetPetEvolveData(msg, true);
		}
			break;
		case GUIDE_TYPE_ITEM_USE: {// 装备道具点击背包使用按钮引导
			short slotPos = msg.getShort();
			short power1 = msg.getShort();
			UIAction.doMenuButton(11232);
			// For 179 or 180 the prompt is queued when an item guide is already marked in
			// GameWorld or the game is not in the world stage, leaving it to doCheckGuide;
			// otherwise it is shown at once. Any other power1 only triggers menu button 11232.
			if (179 == power1) {
				if (GameWorld.guideType == GuideManager.GUIDE_TYPE_ITEM_USE || GameCanvas.gStage != GameCanvas.STAGE_WORLD) {
					GuideManager guideManager = new GuideManager();
					guideManager.guideType = GuideManager.GUIDE_TYPE_ITEM_USE;
					guideManager.guideSlotPos = slotPos;
					guideManager.guidePower1 = power1;
					GuideManager.doAddGuideManager(guideManager);
				} else {
					doPetGuideBagEquipSelectGuide(slotPos, power1);
				}
			}
			if (180 == power1) {
				if (GameWorld.guideType == GuideManager.GUIDE_TYPE_ITEM_USE || GameCanvas.gStage != GameCanvas.STAGE_WORLD) {
					GuideManager guideManager = new GuideManager();
					guideManager.guideType = GuideManager.GUIDE_TYPE_ITEM_USE;
					guideManager.guideSlotPos = slotPos;
					guideManager.guidePower1 = power1;
					GuideManager.doAddGuideManager(guideManager);
				} else {
					doPetGuideBagEquipSelectGuide(slotPos, power1);
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns early while the active guide's UI is still open. Otherwise it clears that guide and
	 * shows the first queued entry of a handled type.
	 */
	public static void doCheckGuide() {
		if (nowGuideManager != null) {
			boolean isBreak = false;
			switch (nowGuideManager.guideType) {
			case GuideManager.GUIDE_TYPE_PET_EVOLVE: {
				UIHandler xmlEvolve = UIHandler.getUIByType(165);
				if (xmlEvolve == null) {
					isBreak = true;
					nowGuideManager = null;
				}
				break;
			}
			case GuideManager.GUIDE_TYPE_ITEM_USE: {
				UIHandler xmlEquip = UIHandler.getUIByType(2);
				UIHandler xmlEquipPop = UIHandler.getUIByType(4);
				// The item guide counts as finished only when both UI type 2 and UI type 4 are
				// closed.
				if (xmlEquip == null && xmlEquipPop == null) {
					isBreak = true;
					nowGuideManager = null;
				}
				break;
			}
			// An unknown active type does not block the queue, though nowGuideManager is not
			// cleared here.
			default:
				isBreak = true;
				break;
			}
			if (!isBreak) {
				return;
			}
		}

		if (vGuideManagerLists == null) {
			return;
		}

		if (vGuideManagerLists.size() < 1) {
			return;
		}

		GuideManager tempGuideManager = null;
		// Each handled entry is removed before use; entries of other types stay in the queue.
		for (int i = 0; i < vGuideManagerLists.size(); i++) {
			tempGuideManager = (GuideManager) vGuideManagerLists.elementAt(i);
			if (tempGuideManager == null) {
				continue;
			}
			switch (tempGuideManager.guideType) {
			case GuideManager.GUIDE_TYPE_PET_EVOLVE: {
				nowGuideManager = (GuideManager) vGuideManagerLists.elementAt(i);
				vGuideManagerLists.removeElementAt(i);
				// With no petEvolve the switch is left and the scan goes on to later entries.
				if (nowGuideManager == null || nowGuideManager.petEvolve == null) {
					break;
				}
				UIAction.doMenuButton(11232);
				UIHandler.closeAllUI();
				if (nowGuideManager == null || nowGuideManager.petEvolve == null) {
					break;
				}
				UIHandler.createPetEvolveUI(nowGuideManager.petEvolve);
				return;
			}
			case GuideManager.GUIDE_TYPE_ITEM_USE: {
				nowGuideManager = (GuideManager) vGuideManagerLists.elementAt(i);
				vGuideManagerLists.removeElementAt(i);
				if (nowGuideManager == null) {
					break;
				}
				doPetGuideBagEquipSelectGuide(nowGuideManager.guideSlotPos, nowGuideManager.guidePower1);
			}
				return;
			}
		}
	}

	/**
	 * Closes every UI, opens the equip UI for the local player, and picks one of two status flags
	 * by power1. It then focuses the bag widget for slotPos and draws a prompt bubble and guide
	 * rect over it. Nothing happens if there is no player or the equip UI cannot be found.
	 */
	public static final void doPetGuideBagEquipSelectGuide(short slotPos, short power1) {
		UIHandler.closeAllUI();
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
		UIHandler tempXml = UIHandler.getUIByType(2);
		if (tempXml != null) {
			if (179 == power1) {
				tempXml.setStatusFlag(true, 65536);
				tempXml.setStatusFlag(false, 131072);
			}
			if (180 == power1) {
				tempXml.setStatusFlag(false, 65536);
				tempXml.setStatusFlag(true, 131072);
			}
			// For slots from 60 up, the second bag tab is focused and its data reloaded, and the
			// slot is shifted down. Example: slotPos 65 becomes 35, giving child index 5. Slot 40
			// keeps its value and gives child 10.
			if (slotPos >= 60) {
				GWindow bagTabWindow = (GWindow) tempXml.getGWidgetByEventType(32);
				if (bagTabWindow != null) {
					bagTabWindow.setFocus(1);
					UIHandler.updateDataToMyPlayerBag(tempXml, player);
					slotPos -= 30;
				}
			}

			GWindow winBag = (GWindow) tempXml.getGWidgetByEventType(34);
			if (winBag != null) {
				GWidget gw = winBag.getJavaChild(slotPos - 30);
				if (gw != null) {
					Object obj = gw.getObj();
					if (obj instanceof Item) {
						Item item = (Item) obj;
					}
					String message = "点击这里选择装备物品";
					MessageFrame messageFrame = new MessageFrame(1);
					// The bubble is centred horizontally on the widget, 5 px below its top; the
					// guide rect matches the widget bounds.
					messageFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
					GameWorld.setGuideRect(gw.getXX(), gw.getYY(), gw.getW(), gw.getH());
					tempXml.getFrameContainer().addTopDraw(messageFrame);
					winBag.setFocus(gw);
					UIHandler.updateItemNameToBagUI(tempXml, gw);
				}
			}
		}
	}

	/**
	 * Removes the prompt frames and clears both UI status flags when either of them, or either
	 * static flag, is set.
	 */
	public static void clearGuide(UIHandler tempXml) {
		if (tempXml != null) {
			boolean isguidepet = tempXml.isStatusFlag(65536);
			boolean isguidemount = tempXml.isStatusFlag(131072);
			if (tempXml.isStatusFlag(65536) || isPetGuide || tempXml.isStatusFlag(131072) || isMountGuide) {
				MessageFrame.clearUIMsgFrame(tempXml.getFrameContainer());
				if (tempXml.isStatusFlag(65536)) {
					tempXml.setStatusFlag(false, 65536);
				}
				if (tempXml.isStatusFlag(131072)) {
					tempXml.setStatusFlag(false, 131072);
				}
				if (isPetGuide) {
					isPetGuide = false;
				}
				if (isMountGuide) {
					isMountGuide = false;
				}
			}
			// Whatever the branch above did, the static flags end up equal to the UI flags read on
			// entry. For example, flag 65536 set on entry leaves isPetGuide true, while the UI
			// flag itself is now cleared.
			isPetGuide = isguidepet;
			isMountGuide = isguidemount;
		}
	}

}
