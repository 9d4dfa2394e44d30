/*
 * Keeps every item of a player in one array indexed by slot number, with equipment slots first and
 * bag cells from BAG_START on. addItem grows the array and bagEnd whenever an item's slot lies
 * beyond them. Lookups by slot stay bounds-checked, and the bag-only scans walk BAG_START through
 * bagEnd.
 */
package com.hz.core;

import com.hz.actor.Player;

import java.util.Vector;

/**
 * A player's items by slot. Slots below BAG_START hold the equipment and the pet in use (slot 1,
 * see MyPet.itemChangePet); the bag proper runs from BAG_START to bagEnd (inclusive), 30 cells a
 * tab (GuideManager: slot 60 opens the second tab).
 */
public class PlayerBag {
	public static final int BAG_START = 30;
	/** one tab of 30 cells until the server's data says more */
	public int bagEnd = BAG_START + 29;

	private Item[] items;

	/** owner: the player whose bag field holds it */
	public PlayerBag(Player owner) {
		// The array is sized to bagEnd + 1, so it starts with 60 slots, indexes 0 to 59.
		items = new Item[bagEnd + 1];
	}

	/**
	 * Clears one status bit on every item in every slot, equipment included; a missing player or
	 * bag is ignored.
	 */
	public static void clearBagAllItemStatus(Player player, int statusBit) {
		if (player == null || player.bag == null) {
			return;
		}
		Item[] list = player.bag.items;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) {
				list[i].setStatus(false, statusBit);
			}
		}
	}

	/** empties every slot, then puts each item at its slotPos */
	public void initBagItem(Vector list) {
		// The array is rebuilt at the current bagEnd, which keeps any growth caused by earlier
		// items.
		items = new Item[bagEnd + 1];
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				addItem((Item) list.elementAt(i));
			}
		}
	}

	/** puts the item at its slotPos, in place of what was there; the bag grows to hold it */
	public void addItem(Item item) {
		if (item == null || item.slotPos < 0) {
			return;
		}
		// Example: an item at slot 75 in a 60-slot array makes a 76-slot copy, and bagEnd becomes
		// 75, so the new cells join the bag scans.
		if (item.slotPos >= items.length) {
			Item[] list = new Item[item.slotPos + 1];
			System.arraycopy(items, 0, list, 0, items.length);
			items = list;
		}
		if (item.slotPos > bagEnd) {
			bagEnd = item.slotPos;
		}
		items[item.slotPos] = item;
	}

	/** the item at any slot (equipment or bag), null when empty or out of range */
	public Item getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}

	/** the item at a slot of the bag proper (BAG_START..bagEnd) */
	public Item getBagItemBySlotPos(short slotPos) {
		if (slotPos < BAG_START || slotPos > bagEnd) {
			return null;
		}
		return getItem(slotPos);
	}

	/** the bag's items usable there (Item.USE_WORLD, USE_BATTLE), in slot order */
	public Vector getCanUseItemList(int useType) {
		Vector list = new Vector();
		for (int i = BAG_START; i <= bagEnd; i++) {
			Item item = getItem(i);
			if (item != null && item.isCanUse(useType)) {
				list.addElement(item);
			}
		}
		return list;
	}

	/** how many of an item id the bag proper holds */
	public int getItemCount(int itemId) {
		int count = 0;
		for (int i = BAG_START; i <= bagEnd; i++) {
			Item item = getItem(i);
			if (item != null && item.id == itemId) {
				// Stack sizes are summed, so two stacks of 5 and 3 count as 8.
				count += item.quantity;
			}
		}
		return count;
	}

	/** takes quantity off the stack at the slot; the slot empties when none are left */
	public void removeBagItemByPos(short slotPos, int quantity) {
		Item item = getItem(slotPos);
		if (item == null) {
			return;
		}
		item.quantity -= quantity;
		// Removing more than the stack holds also empties the slot, since any quantity at or below
		// zero counts as empty.
		if (item.quantity <= 0) {
			removeItem(slotPos);
		}
	}

	public void removeItem(short slotPos) {
		if (slotPos >= 0 && slotPos < items.length) {
			items[slotPos] = null;
		}
	}
}
