/*
 * Checks PlayerBag and Item without a server or screen. initBagItem and addItem place items by
 * slotPos, and the test then covers lookup by index and by bag slot and the bag end growing for a
 * far slot. It also covers battle-usable filtering and counts, Mail.doMaildeduct taking
 * attachments off the stacks, and status bits. Item.fromMailBytes reads a field block written in
 * the order that code reads it.
 */
package com.hz.core;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.hz.actor.Player;
import com.hz.net.Message;

/**
 * The bag rules the jobs rest on: items by slot, bounds, stacks taken off (through Mail's
 * deduction), the battle item list, status bits, and the item block as the server sends it.
 */
public class ItemBagTest {

	private static Item item(int id, byte type, int slot, int quantity) {
		Item item = new Item();
		item.id = id;
		item.name = "item" + id;
		item.type = type;
		item.slotPos = (short) slot;
		item.quantity = (short) quantity;
		return item;
	}

	@Test
	public void slotsStacksAndBounds() {
		Player player = new Player();
		PlayerBag bag = new PlayerBag(player);
		player.bag = bag;
		Item sword = item(2001, Define.ITEM_TYPE_WEAPON_ONEHAND_SWORD, 0, 1);
		Item potion = item(1001, Define.ITEM_TYPE_BATTLE_USE, 31, 5);
		Item food = item(1002, Define.ITEM_TYPE_NOT_BATTLE_USE, 32, 1);
		Vector list = new Vector();
		list.addElement(sword);
		list.addElement(potion);
		list.addElement(food);
		bag.initBagItem(list);

		assertSame(sword, bag.getItem(0));
		// Slot 0 holds equipment: getItem finds it, the bag lookup does not.
		assertNull("equipment is not the bag", bag.getBagItemBySlotPos((short) 0));
		assertSame(potion, bag.getBagItemBySlotPos((short) 31));
		assertNull(bag.getItem(-1));
		assertNull(bag.getItem(bag.bagEnd + 1));
		// With items up to slot 32 the bag ends at 59; a slot past that end raises bagEnd to the
		// slot itself, 75.
		assertEquals(59, bag.bagEnd);

		Item far = item(3001, Define.ITEM_TYPE_OTHER, 75, 1);
		bag.addItem(far);
		assertEquals("the second tab holds it", 75, bag.bagEnd);
		assertSame(far, bag.getBagItemBySlotPos((short) 75));

		// Only the battle-use potion qualifies; the food and the sword do not.
		Vector usable = bag.getCanUseItemList(Item.USE_BATTLE);
		assertEquals(1, usable.size());
		assertSame(potion, usable.elementAt(0));
		assertEquals(5, bag.getItemCount(1001));

		Mail mail = new Mail();
		mail.attachItem = new Item[] { item(1001, Define.ITEM_TYPE_BATTLE_USE, 31, 2), item(1002, Define.ITEM_TYPE_NOT_BATTLE_USE, 32, 1) };
		Mail.doMaildeduct(player, mail);
		// Deduction goes by the attached items: the potion's stack drops from 5 by 2 to 3, and the
		// lone food item leaves its slot.
		assertEquals("two off the stack", 3, potion.quantity);
		assertNull("the last one empties the slot", bag.getItem(32));
		// An empty slot and a slot far past the bag must not throw.
		bag.removeBagItemByPos((short) 40, 1);
		bag.removeItem((short) 500);

		potion.setStatus(true, Item.STATUS_SELECT);
		potion.setSelling(true);
		// Clearing the select bit leaves the selling bit, which still locks the item for the shop.
		PlayerBag.clearBagAllItemStatus(player, Item.STATUS_SELECT);
		assertEquals(Item.STATUS_SELLING, potion.status);
		assertTrue(potion.isShopLocked());
	}

	@Test
	public void itemBlocksAsTheServerSendsThem() {
		Message msg = new Message(1);
		// The slot comes first in the mail form of the block.
		msg.putShort((short) 2); // mail attachment slot
		msg.putInt(1001);
		msg.putString("回春丹");
		msg.putByte((byte) 27);
		msg.putByte((byte) 2);
		msg.putInt(7);
		msg.putByte((byte) 10);
		msg.putShort((short) 0);
		msg.putByte((byte) 1);
		msg.putByte((byte) 0);
		msg.putShort((short) 80);
		msg.putShort((short) 50);
		for (int i = 0; i < 4; i++) {
			msg.putShort((short) 0);
		}
		// This short lands in quantity, 3, which the reward text repeats below as *3.
		msg.putShort((short) 3);
		msg.putShort((short) 0);
		msg.putShort((short) 1);
		msg.putShort((short) 5);
		msg.putShort((short) 0);
		msg.putShort((short) 0);
		Item item = Item.fromMailBytes(msg);
		assertEquals(2, item.slotPos);
		assertEquals(1001, item.id);
		assertEquals("回春丹", item.name);
		assertEquals(3, item.quantity);
		assertTrue(item.isCanUse(Item.USE_BATTLE) && item.isCanUse(Item.USE_WORLD));
		// Power 80 is the one the reborn check accepts.
		assertTrue("power 80 revives", item.isRebornItem());
		assertTrue(item.getEnchantInfo().indexOf("力量+5") > 0);
		Item copy = item.clone_2();
		// The clone carries the enchant values along.
		assertEquals(item.enchantPowerValue1, copy.enchantPowerValue1);
		assertTrue(item.getRewardDesc().endsWith("*3"));
	}
}
