/*
 * Holds an item's attributes, read from server messages in a fixed field order, and renders its
 * details and reward text in grade and power colours. It also drives the bag screen: doItemMenu
 * stores the item in the screen's UIObject and builds the menu of actions the item allows.
 * doMenuButton reads the item back from there, runs the chosen action against the server and
 * redraws. Status bits mark mail selection, stall listing and enchant absorption, and server
 * requests finish before the local bag or player changes.
 */
package com.hz.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * An item of a bag slot, a reward or a mail attachment; type is one of Define.ITEM_TYPE_*.
 * Wire: attributes (fromBytesAtts2) = int id, String name, byte type, byte grade, int icon, byte
 * reqLv, short durMax, byte area, byte round, 3 x (short power, short value); an item (fromBytes) =
 * the attributes, short quantity, short durability, 2 x (short enchantPower, short value); a mail
 * attachment (fromMailBytes) = short slotPos, then an item.
 */
public class Item {
	/** isCanUse: in the world, in a battle */
	public static final int USE_WORLD = 1;
	public static final int USE_BATTLE = 2;

	/** status bits: chosen for a mail, listed on the own stall, put into the enchant absorb list */
	public static final int STATUS_SELECT = 1;
	public static final int STATUS_SELLING = 2;
	public static final int STATUS_INTEGRAL = 4;

	public int id;
	public String name;
	public byte type;
	public int icon;
	public byte grade;
	public byte reqLv;
	/**
	 * Values from PlayerBag.BAG_START up are bag slots; lower ones are worn equipment.
	 */
	public short slotPos;
	public short quantity;
	public short durability;
	public short durMax;
	public byte area;
	public int round;
	public int power1;
	public int power2;
	public int power3;
	public short powerValue1;
	public short powerValue2;
	public short powerValue3;
	public int enchantPower1;
	public int enchantPower2;
	public short enchantPowerValue1;
	public short enchantPowerValue2;
	/**
	 * STATUS_* bits, changed through setStatus.
	 */
	public int status;

	public Item() {
	}

	public static void fromBytesAtts2(Item item, Message msg) {
		// Each read takes the next field, so this order must match the server's exactly.
		item.id = msg.getInt();
		item.name = msg.getString();
		item.type = msg.getByte();
		item.grade = msg.getByte();
		item.icon = msg.getInt();
		item.reqLv = msg.getByte();
		item.durMax = msg.getShort();
		item.area = msg.getByte();
		// round and the powers are read narrower than their fields; a signed byte above 127
		// arrives negative.
		item.round = msg.getByte();
		item.power1 = msg.getShort();
		item.powerValue1 = msg.getShort();
		item.power2 = msg.getShort();
		item.powerValue2 = msg.getShort();
		item.power3 = msg.getShort();
		item.powerValue3 = msg.getShort();
	}

	public static void fromBytes(Item item, Message msg) {
		// Item messages reuse the attribute layout, then add the per-copy fields.
		fromBytesAtts2(item, msg);
		item.quantity = msg.getShort();
		item.durability = msg.getShort();
		item.enchantPower1 = msg.getShort();
		item.enchantPowerValue1 = msg.getShort();
		item.enchantPower2 = msg.getShort();
		item.enchantPowerValue2 = msg.getShort();
	}

	public static Item fromMailBytes(Message msg) {
		Item item = new Item();
		// In mail attachments the slot position precedes the item data.
		item.slotPos = msg.getShort();
		fromBytes(item, msg);
		return item;
	}

	/** the player's level reaches the item's; oldEquip, the item it would replace, sets no requirement */
	public static boolean isValidEquipRequire(Player player, Item item, Item oldEquip) {
		return player != null && item != null && player.getLevel() >= item.reqLv;
	}

	/**
	 * Copies every field, status included; name refers to the same immutable String.
	 */
	public Item clone_2() {
		Item item = new Item();
		item.id = id;
		item.name = name;
		item.type = type;
		item.icon = icon;
		item.grade = grade;
		item.reqLv = reqLv;
		item.slotPos = slotPos;
		item.quantity = quantity;
		item.durability = durability;
		item.durMax = durMax;
		item.area = area;
		item.round = round;
		item.power1 = power1;
		item.power2 = power2;
		item.power3 = power3;
		item.powerValue1 = powerValue1;
		item.powerValue2 = powerValue2;
		item.powerValue3 = powerValue3;
		item.enchantPower1 = enchantPower1;
		item.enchantPower2 = enchantPower2;
		item.enchantPowerValue1 = enchantPowerValue1;
		item.enchantPowerValue2 = enchantPowerValue2;
		item.status = status;
		return item;
	}

	/** shows the attachment's details */
	public boolean doMailViewItem(Mail mail) {
		UIHandler.alertMessage(name, getDesc(GameWorld.myPlayer));
		return true;
	}

	/** type, grade, level requirement (red when the viewer lacks it), durability, powers, enchant */
	public String getDesc(Player viewer) {
		StringBuffer sb = new StringBuffer();
		sb.append(Define.getItemTypeString(type)).append("    ").append(
				PowerString.makeColorString(Define.getGradeString(grade, isPetType()), Define.getGradeColor(grade)));
		// A reqLv of 0 or less means no requirement, and the line is left out.
		if (reqLv > 0) {
			String req = Utilities.manageString("需求等级:%U", String.valueOf(reqLv));
			// Red only when a viewer is known and below the level; a null viewer shows the line
			// plain.
			if (viewer != null && viewer.getLevel() < reqLv) {
				req = PowerString.makeColorString(req, 0xff0000);
			}
			sb.append('\n').append(req);
		}
		if (durMax > 0) {
			// Example: durability 30 and durMax 100 show "30/100".
			sb.append('\n').append(Utilities.manageString("耐久:%U", durability + "/" + durMax));
		}
		appendPower(sb, power1, powerValue1);
		appendPower(sb, power2, powerValue2);
		appendPower(sb, power3, powerValue3);
		if (round > 0) {
			sb.append('\n').append(Utilities.manageString("持续%U回合", String.valueOf(round)));
		}
		if (isEnchanted()) {
			sb.append('\n').append(PowerString.makeColorString(getEnchantInfo(), 0xc45712));
		}
		return sb.toString();
	}

	private static void appendPower(StringBuffer sb, int power, short value) {
		// Skips empty slots: power 0 or a zero value.
		if (power > 0 && value != 0) {
			sb.append('\n').append(PowerString.makeColorString(Define.getPowerDesc(power, value), 0x00ff00));
		}
	}

	private boolean isEnchanted() {
		// A slot counts only when both its power and its value are nonzero.
		return (enchantPower1 != 0 && enchantPowerValue1 != 0) || (enchantPower2 != 0 && enchantPowerValue2 != 0);
	}

	public String getEnchantInfo() {
		StringBuffer sb = new StringBuffer("附魔属性:");
		if (enchantPower1 != 0 && enchantPowerValue1 != 0) {
			sb.append(Define.getPowerDesc(enchantPower1, enchantPowerValue1));
		}
		if (enchantPower2 != 0 && enchantPowerValue2 != 0) {
			// The comma appears only when both slots are set.
			if (enchantPower1 != 0 && enchantPowerValue1 != 0) {
				sb.append(',');
			}
			sb.append(Define.getPowerDesc(enchantPower2, enchantPowerValue2));
		}
		// With neither slot set, a placeholder follows the label.
		if (!isEnchanted()) {
			sb.append("无");
		}
		return sb.toString();
	}

	/** the name in its grade's colour */
	public String getNameInfo() {
		return PowerString.makeColorString(name, Define.getGradeColor(grade));
	}

	/** the name in its grade's colour and the quantity: "name*3" */
	public String getRewardDesc() {
		// Example: quantity 3 gives the coloured name followed by "*3".
		return getNameInfo() + "*" + quantity;
	}

	/** USE_BATTLE: battle and anytime items; USE_WORLD: anytime and out-of-battle items */
	public boolean isCanUse(int useType) {
		// Anytime items count for both uses; a useType other than the two constants is never
		// usable.
		switch (useType) {
		case USE_BATTLE:
			return type == Define.ITEM_TYPE_BATTLE_USE || type == Define.ITEM_TYPE_ANYTIME_USE;
		case USE_WORLD:
			return type == Define.ITEM_TYPE_ANYTIME_USE || type == Define.ITEM_TYPE_NOT_BATTLE_USE;
		}
		return false;
	}

	/** armour, weapon or weapon ball: what can be worn */
	public boolean isEquip() {
		// Relies on the armour and weapon type constants forming one contiguous range; weapon
		// balls lie outside it.
		return (type >= Define.ITEM_TYPE_ARMOR_HEAD && type <= Define.ITEM_TYPE_WEAPON_ONEHAND_HAND)
				|| type == Define.ITEM_TYPE_WEAPON_BALL;
	}

	/** The bag screen's menu of the item (its UIObject's item): what the item allows, then back. */
	public static void doItemMenu(UIHandler bagUI, Item item) {
		// Stored first so doMenuButton can find the item once an entry is chosen.
		bagUI.getUIObject().setItem(item);
		Vector labels = new Vector();
		Vector events = new Vector();
		// A worn item (slotPos below BAG_START) can only be viewed or taken off.
		boolean inBag = item.slotPos >= PlayerBag.BAG_START;
		Tool.addChoiceMenu(labels, "查看", events, UIAction.EVENT_ITEM_INFO);
		// Skill books and formation books get the use entry even though isCanUse does not cover
		// them.
		if (inBag && (item.isCanUse(USE_WORLD) || item.type == Define.ITEM_TYPE_SKILL_BOOK
				|| item.power1 == Define.POWER_FORMATION_BOOK)) {
			Tool.addChoiceMenu(labels, "使用", events, UIAction.EVENT_ITEM_USE);
		}
		if (inBag && item.power1 == Define.POWER_ENCHANT_ITEM) {
			Tool.addChoiceMenu(labels, "附魔", events, UIDefine.EVENT_ALL_ENCHANTING);
		}
		if (item.isEquip()) {
			Tool.addChoiceMenu(labels, inBag ? "装备" : "卸下", events, inBag ? UIAction.EVENT_ITEM_EQUIP
					: UIAction.EVENT_ITEM_UNEQUIP);
		}
		// The absorb entry follows STATUS_INTEGRAL: when set it offers the take-out event, when
		// clear the put-in event.
		if (inBag && item.isEquip() && Enchant.isOpen()) {
			boolean in = (item.status & STATUS_INTEGRAL) != 0;
			Tool.addChoiceMenu(labels, in ? "取下吸收" : "放入吸收", events, in ? UIDefine.EVENT_ALL_ITEM_CANCEL_ENCHANT
					: UIDefine.EVENT_ALL_ITEM_PUT_ENCHANT);
		}
		if (inBag && item.isEquip() && bagUI.getSubType() == UIDefine.SUB_KEY_BAG_RESOLVE) {
			Tool.addChoiceMenu(labels, "分解", events, UIAction.EVENT_ITEM_RESOLVE);
		}
		// Stall entries appear only outside shop mode, labelled by isShopLocked.
		if (inBag && !GameWorld.myPlayer.isShopMode()) {
			Tool.addChoiceMenu(labels, item.isShopLocked() ? "下架" : "上架", events, item.isShopLocked()
					? UIAction.EVENT_ITEM_TAKE_DOWN : UIAction.EVENT_ITEM_PUT_UP);
		}
		if (inBag) {
			Tool.addChoiceMenu(labels, "丢弃", events, UIAction.EVENT_ITEM_DROP);
		}
		// The last entry carries event -1, for going back.
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), events, -1, UIAction.getUIActionInstance(),
				UIAction.SUB_ITEM_MENU, bagUI);
	}

	/** An entry of the item menu on the bag screen's item; the screen is redrawn after a change. */
	public static void doMenuButton(UIHandler bagUI, int event) {
		Item item = bagUI.getUIObject().getItem();
		Player player = GameWorld.myPlayer;
		switch (event) {
		case UIAction.EVENT_ITEM_INFO:
			// Suit info belongs to worn equipment only; bag items show none.
			String suit = item.slotPos < PlayerBag.BAG_START ? GameWorld.itemSuitInfo : "";
			// trim drops the trailing newline when suit is empty.
			UIHandler.alertMessage(item.getNameInfo(), (item.getDesc(player) + "\n" + suit).trim(), Graphics.LEFT | Graphics.TOP, false);
			// Viewing changes nothing, so it returns and skips the redraw at the end.
			return;
		case UIAction.EVENT_ITEM_USE:
			if (item.type == Define.ITEM_TYPE_SKILL_BOOK) {
				Skill.doUseLearnSkillItem(bagUI, item, false, null, null);
			} else if (item.power1 == Define.POWER_FORMATION_BOOK) {
				Skill.doUseFormationBookItem(item, bagUI);
			} else if (doUseItem(player, item)) {
				WorldMessage.addPromptMsg(Utilities.manageString("使用了%U", item.getNameInfo()));
			}
			break;
		case UIDefine.EVENT_ALL_ENCHANTING:
			Enchant.doEnchantGetLists(item, false, bagUI);
			return;
		case UIAction.EVENT_ITEM_PUT_UP:
			// A failed listing returns without a redraw.
			if (!ShopItem.doStallPutUp(item)) {
				return;
			}
			break;
		case UIAction.EVENT_ITEM_TAKE_DOWN:
			ShopItem.doStallTakeDown(item);
			break;
		case UIDefine.EVENT_ALL_ITEM_PUT_ENCHANT:
		case UIDefine.EVENT_ALL_ITEM_CANCEL_ENCHANT:
			Enchant.doItemEnChantOnUI(bagUI, item, event == UIDefine.EVENT_ALL_ITEM_PUT_ENCHANT);
			return;
		case UIAction.EVENT_ITEM_EQUIP:
			// No break follows: once the level check passes, control falls into the unequip case,
			// which sends the equip or unequip message according to event.
			if (!isValidEquipRequire(player, item, null)) {
				UIHandler.alertMessage("等级不足，无法装备！");
				return;
			}
		case UIAction.EVENT_ITEM_UNEQUIP:
			if (!MsgHandler.waitForRequest(MsgHandler.createItemMsg(event == UIAction.EVENT_ITEM_EQUIP
					? MsgHandler.MSG_ITEM_EQUIP : MsgHandler.MSG_ITEM_UNEQUIP, item))) {
				return;
			}
			// After either change the suit info is recomputed from all equipped items.
			GameWorld.doGetItemSuit(player.getBagAllEquip());
			break;
		case UIAction.EVENT_ITEM_DROP:
		case UIAction.EVENT_ITEM_RESOLVE:
			boolean drop = event == UIAction.EVENT_ITEM_DROP;
			String sure = drop ? "确定丢弃%U吗？" : "分解%U后无法复原，确定吗？";
			// Confirmation comes first; a cancel or a failed request returns before the bag is
			// touched.
			if (UIHandler.waitForTwiceSureUI(drop ? "丢弃" : "分解", Utilities.manageString(sure, item.getNameInfo())) != UIHandler.EVENT_OK
					|| !MsgHandler.waitForRequest(MsgHandler.createItemMsg(drop ? MsgHandler.MSG_ITEM_DROP
							: MsgHandler.MSG_ITEM_RESOLVE, item))) {
				return;
			}
			// Removed locally only once the server has accepted.
			player.bag.removeItem(item.slotPos);
			if (!drop) {
				// The resolve reply lists what was gained, processed with ADD_ITEM_TO_BAG and
				// shown as text.
				UIHandler.alertMessage("分解获得:\n" + MsgHandler.processAddItemMsg(MsgHandler.getReceiveMsg(), MsgHandler.ADD_ITEM_TO_BAG));
			}
			break;
		}
		// Reached only by the break paths: the equip screen is redrawn from the player's new
		// state.
		UIHandler.updateDataToPlayerEquipUI(bagUI, player, false);
	}

	/**
	 * Uses one of the item in the world: once the server takes it, its HP/MP powers go to the
	 * player, the pet and the mercenaries (Define.processWorldPower) and one leaves the bag.
	 */
	public static boolean doUseItem(Player player, Item item) {
		if (!MsgHandler.waitForRequest(MsgHandler.createItemMsg(MsgHandler.MSG_ITEM_USE, item))) {
			return false;
		}
		// All three slots go through processWorldPower, empty ones included.
		Define.processWorldPower(player, item.power1, item.powerValue1);
		Define.processWorldPower(player, item.power2, item.powerValue2);
		Define.processWorldPower(player, item.power3, item.powerValue3);
		// One unit leaves the slot whatever the quantity.
		player.bag.removeBagItemByPos(item.slotPos, 1);
		UIHandler.updateWorldPlayerInfoUI();
		return true;
	}

	public boolean isPetType() {
		return type == Define.ITEM_TYPE_PET;
	}

	/** revives a dead target: power 80 or 97, as Skill.isRebornSkill */
	public boolean isRebornItem() {
		// Any of the three slots holding 80 or 97 qualifies.
		return power1 == 80 || power1 == 97 || power2 == 80 || power2 == 97 || power3 == 80 || power3 == 97;
	}

	public boolean isShopLocked() {
		return (status & STATUS_SELLING) != 0;
	}

	public void setIntegral(boolean integral) {
		setStatus(integral, STATUS_INTEGRAL);
	}

	public void setSelling(boolean selling) {
		setStatus(selling, STATUS_SELLING);
	}

	public void setStatus(boolean on, int bit) {
		// Tool.setBit switches the one bit and keeps the others; setIntegral and setSelling both
		// come through here.
		status = Tool.setBit(on, bit, status);
	}
}
