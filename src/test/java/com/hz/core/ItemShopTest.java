/*
 * Runs the bag screen, an NPC shop, the market, stalls and enchanting as a user taps them. The
 * server is scripted by Game.serve, and the test checks the bag, money, labels and the exact order
 * of request ids. player installs a level-set player with 100 HP of 300, 100 gold and 200 copper,
 * and put places bag items. tap presses a widget on its own thread and waits until that tap's
 * whole job, confirmations included, has finished. entry, menu, cell, button and label find
 * widgets by type, event and text, and clear stops the server and resets the static lists
 * afterward.
 */
package com.hz.core;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText2;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * The bag screen from the world menu, an NPC's shop, the market and enchanting, tapped as a user
 * taps them, against the server stand-in; and the rules they rest on.
 */
public class ItemShopTest {

	private static GameServer server;

	@BeforeClass
	public static void device() {
		Emulator.startGame(); // the display of the price form
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
		GameWorld.shopList = null;
		// The absorb test serves nothing, so the server may be null here.
		if (server != null) {
			server.stop();
		}
		server = null;
	}

	/** an item in the script's words (Item.fromBytes): no grade, icon, durability or enchant */
	static String item(int id, String name, int type, int reqLv, int power, int value, int quantity) {
		// Power, value and quantity sit at the positions Item.fromBytes reads them; everything
		// else is zero.
		return " int " + id + " string " + name + " byte " + type + " byte 0 int 0 byte " + reqLv
				+ " short 0 byte 0 byte 0 short " + power + " short " + value + " short 0 short 0 short 0 short 0 short "
				+ quantity + " short 0 short 0 short 0 short 0 short 0";
	}

	private static Player player(int level) {
		Player p = new Player();
		p.setLevel((byte) level);
		// HP below its maximum so a heal has room to show.
		p.hp = 100;
		p.hpMax = 300;
		p.money1 = 100;
		p.money3 = 200;
		p.bag = new PlayerBag(p);
		GameWorld.myPlayer = p;
		return p;
	}

	private static Item put(Player p, int slot, int id, String name, int type, int power, int quantity) {
		Item item = new Item();
		item.slotPos = (short) slot;
		item.id = id;
		item.name = name;
		item.type = (byte) type;
		item.power1 = power;
		// Every item gets value 50 and required level 5; the equip level rule below rests on that
		// 5.
		item.powerValue1 = 50;
		item.reqLv = 5;
		item.quantity = (short) quantity;
		p.bag.addItem(item);
		return item;
	}

	/** taps the widget as the game thread would; a confirmation is answered OK, messages are closed first */
	static void tap(final GWidget w) throws Exception {
		UIHandler alert;
		// Messages left open are closed so the press lands on the widget, not on an alert.
		while ((alert = UIHandler.getUIByType(UIHandler.TYPE_ALERT)) != null) {
			alert.close();
		}
		Thread game = new Thread() {
			public void run() {
				// Pressed two pixels inside the widget's corner, on a separate thread because a
				// job may block on a confirmation.
				UIHandler.pointerReleasedUI(w.getAbsX() + 2, w.getAbsY() + 2);
			}
		};
		game.start();
		// Presses key 53 whenever a confirmation is up; the wait ends only when the tapping thread
		// has finished.
		Game.await("the tap's job done", () -> {
			if (UIHandler.getUIByType(UIHandler.TYPE_TWICE_SURE) != null) {
				UIHandler.keyUI(53);
			}
			return !game.isAlive();
		});
	}

	/** the entry of the top screen of the type whose window (event) says text */
	static GWidget entry(int type, int event, String text) {
		GWindow win = UIHandler.getUIByType(type).getGWindowByEventType(event);
		for (int i = 0; i < win.getChildNum(); i++) {
			// The first label containing the text wins; tests also call this just to assert a row
			// is present.
			if (((GLabel) win.getJavaChild(i)).getText().indexOf(text) >= 0) {
				return win.getJavaChild(i);
			}
		}
		throw new AssertionError(text + " missing");
	}

	static GWidget menu(String text) {
		return entry(UIHandler.TYPE_CHOICE_MENU, UIHandler.EVENT_BUTTON_WINDOW, text);
	}

	static GWidget cell(int index) {
		// The grid starts at bag slot 30, so cell 0 is slot 30 and cell 1 is slot 31.
		return UIHandler.getUIByType(2).getGWindowByEventType(UIHandler.EVENT_BAG_GRID).getJavaChild(index);
	}

	static int[] requests() {
		// Request ids in the order the server received them, for whole-sequence checks.
		int[] ids = new int[server.getRequests().size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Message) server.getRequests().elementAt(i)).getId();
		}
		return ids;
	}

	@Test
	public void bagUsesEquipsTakesOffDropsAndResolves() throws Exception {
		String sword = item(2001, "铁剑", 13, 5, 0, 0, 1);
		String potion = item(1001, "红药", Define.ITEM_TYPE_ANYTIME_USE, 0, 49, 50, 1);
		server = Game.serve("request 16001\nreply\n"
				+ "request 16002\nreply int 16 short 2 short 13" + sword + " short 30" + potion + "\n"
				+ "request 16006\nreply string 铁甲套装(1/4)\n"
				+ "request 16003\nreply int 16 short 2 short 31" + sword + " short 30" + potion + "\n"
				+ "request 16004\nreply\n"
				+ "request 18901\nreply byte 1 short 3 short 31" + item(3001, "铁块", 29, 0, 0, 0, 3) + "\n");
		Player p = player(10);
		Player pet = new Player();
		pet.hp = 50;
		pet.hpMax = 200;
		p.setPet(pet);
		put(p, 30, 1001, "红药", Define.ITEM_TYPE_ANYTIME_USE, 49, 2);
		put(p, 31, 2001, "铁剑", 13, 0, 1);

		UIAction.doMenuButton(UIAction.EVENT_BAG);
		// The grid shows thirty cells, slots 30 to 59.
		assertEquals(30, UIHandler.getUIByType(2).getGWindowByEventType(UIHandler.EVENT_BAG_GRID).getChildNum());
		tap(cell(0));
		tap(menu("使用"));
		assertEquals("HP power 49 on the player", 150, p.hp);
		assertEquals("and on the pet", 100, pet.hp);
		// One of the two potions is used.
		assertEquals(1, p.bag.getItem(30).quantity);

		tap(cell(1));
		tap(menu("装备"));
		// The 16002 reply moves the sword into slot 13 and leaves 31 empty; the 16006 reply
		// supplies the suit text.
		assertEquals("铁剑", p.bag.getItem(13).name);
		assertNull(p.bag.getItem(31));
		assertEquals("铁甲套装(1/4)", GameWorld.itemSuitInfo);
		GWindow worn = UIHandler.getUIByType(2).getGWindowByEventType(UIHandler.EVENT_EQUIP_WINDOW);
		tap(worn.getJavaChild(0));
		tap(menu("查看"));
		assertEquals("铁剑", ((GLabel) UIHandler.getUIByType(UIHandler.TYPE_ALERT).getGWidgetByEventType(3)).getText()
				.substring(8, 10));
		tap(worn.getJavaChild(0));
		tap(menu("卸下"));
		assertEquals(0, worn.getChildNum());
		// The 16003 reply puts the sword back in slot 31 and empties the worn window.
		assertEquals("铁剑", p.bag.getItem(31).name);

		tap(cell(0));
		tap(menu("丢弃"));
		assertNull(p.bag.getItem(30));

		UIHandler.closeAllUI();
		UIAction.doMenuButton(UIAction.EVENT_BAG_RESOLVE);
		tap(cell(1));
		tap(menu("分解"));
		// The 18901 reply puts three iron pieces in slot 31, where the sword was.
		assertEquals("铁块", p.bag.getItem(31).name);
		assertArrayEquals(new int[] { 16001, 16002, 16006, 16003, 16004, 18901 }, requests());
	}

	@Test
	public void levelRulesOfResolveAndEquip() throws Exception {
		server = Game.serve("");
		Player p = player(9);
		// At level 9 there is no resolve menu, and its button opens no bag.
		assertFalse(GameWorld.isShowResolveMenu());
		UIAction.doMenuButton(UIAction.EVENT_BAG_RESOLVE);
		assertNull(UIHandler.getUIByType(2));
		p.setLevel((byte) 4);
		put(p, 30, 2001, "铁剑", 13, 0, 1);
		UIAction.doMenuButton(UIAction.EVENT_BAG);
		tap(cell(0));
		tap(menu("装备"));
		// Level 4 is below the item's required 5: an alert, the sword stays, and nothing is sent.
		assertNotNull("level 4 < 5", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		assertNotNull(p.bag.getItem(30));
		assertEquals(0, requests().length);
		p.setLevel((byte) 10);
		assertTrue(GameWorld.isShowResolveMenu());
	}

	/** a ShopItem in the script's words: owner, slot, the item, the price */
	static String goods(int owner, int slot, String item, int money1, int money3) {
		return " int " + owner + " short " + slot + item + " int " + money1 + " int 0 int " + money3;
	}

	static String label(int type, int event) {
		return ((GLabel) UIHandler.getUIByType(type).getGWidgetByEventType(event)).getText();
	}

	@Test
	public void npcShopBuysWithEachMoneyAndChecksTheMoney() throws Exception {
		String potion = item(1001, "红药", Define.ITEM_TYPE_ANYTIME_USE, 0, 49, 50, 1);
		// The potion costs 20 copper and the sword 500 gold.
		server = Game.serve("request 16007\nreply byte 0 byte 2" + goods(0, 0, potion, 0, 20)
				+ goods(0, 1, item(2001, "铁剑", 13, 5, 0, 0, 1), 500, 0) + "\n"
				+ "request 16008\nreply int 100 int 0 int 180 byte 1 short 1 short 30" + potion + "\n");
		Player p = player(10);
		GameWorld.doBrowseShop((short) 9, null);
		tap(entry(201, UIHandler.EVENT_LIST_ROWS, "红药"));
		// Copper is set from the 16008 reply, 180, which matches 200 minus the potion's 20.
		assertEquals(180, p.money3);
		assertEquals("红药", p.bag.getItem(30).name);
		assertTrue(label(201, UIHandler.EVENT_MONEY3).endsWith("180"));
		tap(entry(201, UIHandler.EVENT_LIST_ROWS, "铁剑"));
		// The sword is refused locally, 100 gold being under 500, so no second 16008 follows.
		assertNotNull("黄金 100 < 500", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		assertArrayEquals(new int[] { 16007, 16008 }, requests());
		Message buy = (Message) server.getRequests().lastElement();
		// The buy request carries the shop id 9, owner 0, slot 0 and the item id.
		assertEquals(9, buy.getShort());
		assertEquals(0, buy.getInt());
		assertEquals(0, buy.getShort());
		assertEquals(1001, buy.getInt());
	}

	@Test
	public void marketPagesGoodsAndOrdersSellsAndRanksBuyers() throws Exception {
		String herb = item(5001, "草药", 25, 0, 0, 0, 1);
		server = Game.serve("request 16009\nreply short 12 byte 1" + goods(8, 33, item(2001, "铁剑", 13, 5, 0, 0, 1), 0, 90) + "\n"
				+ "request 16009\nreply short 12 byte 1" + goods(9, 34, item(2002, "铜剑", 13, 5, 0, 0, 1), 0, 80) + "\n"
				+ "request 18902\nreply short 1 byte 1" + goods(6, 2, herb, 0, 30) + "\n"
				+ "request 18903\nreply int 100 int 0 int 230 byte 0\n"
				+ "request 18904\nreply short 1 byte 1 string 富翁 int 9999\n");
		Player p = player(10);
		put(p, 30, 5001, "草药", 25, 0, 2);
		GameWorld.doBrowseShop(Define.SHOP_MARKETPLACE, null);
		entry(207, UIHandler.EVENT_LIST_ROWS, "铁剑");
		// Widget 903 is the next page; the second 16009 reply brings the copper sword.
		tap(UIHandler.getUIByType(207).getGWidgetByEventType(903));
		entry(207, UIHandler.EVENT_LIST_ROWS, "铜剑");
		// Twelve goods at ten a page gives two pages, and this is the second.
		assertEquals("2/2", label(207, 904));
		tap(entry(207, UIHandler.EVENT_BUTTON_WINDOW, "求购"));
		tap(entry(207, UIHandler.EVENT_LIST_ROWS, "草药"));
		// Selling one herb to a buy order: copper becomes 230 from the 18903 reply, and the stack
		// drops from 2 to 1.
		assertEquals(230, p.money3);
		assertEquals(1, p.bag.getItem(30).quantity);
		tap(entry(207, UIHandler.EVENT_BUTTON_WINDOW, "排行"));
		entry(204, UIHandler.EVENT_LIST_ROWS, "富翁  9999");
		UIHandler.getUIByType(204).close();
		tap(entry(207, UIHandler.EVENT_BUTTON_WINDOW, "分类"));
		// The category screen's bow entry sends a new 16009 whose first byte is the bow code.
		tap(entry(153, UIHandler.EVENT_LIST_ROWS, "弓"));
		entry(151, UIHandler.EVENT_LIST_ROWS, "铜剑");
		assertArrayEquals(new int[] { 16009, 16009, 18902, 18903, 18904, 16009 }, requests());
		Message page = (Message) server.getRequests().elementAt(1);
		// The second page request holds byte 0, page size 10 and page 2.
		assertEquals(0, page.getByte());
		assertEquals(10, page.getByte());
		assertEquals(2, page.getShort());
		assertEquals("bows", Define.SEARCH_ITEM_TYPE_BOW, ((Message) server.getRequests().lastElement()).getByte());
	}

	/** enchanting opened by the server's data block, as the login's */
	private static void openEnchant() {
		Message open = new Message(0);
		open.putInt(Define.DATA_NOTICE);
		open.putBoolean(true);
		// A DATA_NOTICE flag set to true is what turns enchanting on.
		MsgHandler.processDataBlockFlagMsg(open);
		assertTrue("the server opens enchanting", Enchant.isOpen());
	}

	@Test
	public void enchantAbsorbsAndApplies() throws Exception {
		// The reply's cloth differs from the plain one only in its last two shorts, read back as
		// enchantPower2 7.
		String enchanted = item(2003, "布衣", 1, 0, 0, 0, 1).replaceFirst(" short 0 short 0$", " short 7 short 5");
		// Each absorb asks with 11519; the enchant value then comes from the later reply, 115.
		server = Game.serve("request 11519\nreply int 15 int 15\nrequest 11519\nreply int 15 int 115\n"
				+ "request 11521\nreply byte 0 byte 1 short 33 int 2003\n"
				+ "request 11520\nreply byte 0" + enchanted + " int 110\n");
		Player p = player(20);
		openEnchant();
		put(p, 30, 2001, "铁剑", 13, 0, 1);
		put(p, 31, 2002, "皮帽", 0, 0, 1);
		put(p, 32, 4001, "魔石", 35, Define.POWER_ENCHANT_ITEM, 1);
		put(p, 33, 2003, "布衣", 1, 0, 1);
		UIAction.doMenuButton(UIAction.EVENT_BAG);
		tap(cell(0));
		tap(menu("放入吸收"));
		tap(cell(1));
		tap(menu("放入吸收"));
		tap(entry(2, UIHandler.EVENT_BUTTON_WINDOW, "吸收"));
		// 全部吸收 takes every item placed for absorbing, so both slots empty.
		tap(entry(UIHandler.TYPE_AREA_MESSAGE, UIHandler.EVENT_BUTTON_WINDOW, "全部吸收"));
		assertNull(p.bag.getItem(30));
		assertNull(p.bag.getItem(31));
		assertEquals(115, p.getEnchantValue());

		tap(cell(2));
		tap(menu("附魔"));
		// Picking the target sends 11521 and then 11520, whose reply replaces the cloth and sets
		// the value to 110.
		tap(entry(UIDefine.TYPE_ENCHANT, UIHandler.EVENT_LIST_ROWS, "布衣"));
		assertEquals(7, p.bag.getItem(33).enchantPower2);
		assertNull("the enchant item used", p.bag.getItem(32));
		assertEquals(110, p.getEnchantValue());
	}

	/** the bag's button of the text */
	static GWidget button(String text) {
		return entry(2, UIHandler.EVENT_BUTTON_WINDOW, text);
	}

	@Test
	public void ownStallPutsUpOpensSwitchesAndCloses() throws Exception {
		server = Game.serve("request 18905\nreply byte 0\nrequest 18906\nreply\nrequest 18905\nreply byte -1\n");
		Player p = player(20);
		put(p, 30, 1001, "红药", Define.ITEM_TYPE_ANYTIME_USE, 49, 2);
		put(p, 31, 2001, "铁剑", 13, 0, 1);
		UIAction.doMenuButton(UIAction.EVENT_BAG);
		for (int i = 0; i < 2; i++) {
			tap(cell(i));
			// Queues the price, 5 then 6, for the form that 上架 opens.
			PetJobsTest.formLater(String.valueOf(5 + i));
			tap(menu("上架"));
			assertTrue("售 in the bag", ((GLabel) cell(i)).getText().endsWith("售"));
		}
		tap(button("出摊"));
		assertTrue(p.isShopMode());
		Message open = (Message) server.getRequests().lastElement();
		assertEquals(Define.PLAYER_SHOP_TYPE_NORMAL, open.getByte());
		// The open request lists the two items, the first at slot 30 with its id and gold price.
		assertEquals(2, open.getByte());
		assertEquals(30, open.getShort());
		assertEquals(1001, open.getInt());
		assertEquals("黄金", 5, open.getInt());

		tap(button("摆摊"));
		UIHandler typeMenu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		// Drawing once lays the menu out, so its height and position are real before the bottom
		// edge is checked.
		UIHandler.drawUI(javax.microedition.lcdui.Image.createImage(320, 480).getGraphics()); // as the screen shows it
		assertTrue("on the screen", typeMenu.getFrameContainer().getYY() + typeMenu.getFrameContainer().getH() <= 480);
		tap(menu("附魔摆摊"));
		// While the stall is open, switching type is refused and both goods stay listed.
		assertEquals("refused while open", 2, GameWorld.shopList.size());
		tap(button("收摊"));
		assertFalse(p.isShopMode());
		tap(button("摆摊"));
		tap(menu("附魔摆摊"));
		// Once closed, switching to the enchant stall drops the list and unlocks the goods.
		assertNull("taken down", GameWorld.shopList);
		assertFalse(p.bag.getItem(31).isShopLocked());

		UIHandler.closeAllUI();
		UIAction.doMenuButton(UIAction.EVENT_BAG);
		assertTrue("the next bag keeps the type", label(2, UIHandler.EVENT_BAG_INFO).endsWith("附魔摆摊"));
		tap(button("出摊"));
		// The second 18905 reply, -1, shows the enchant-start failure text and leaves shop mode
		// off.
		assertEquals(GameText2.STR_ENCHANT_START_FAIL, ((GLinePanel) UIHandler.getUIByType(UIHandler.TYPE_ALERT)
				.getGWidgetByEventType(1)).getText());
		assertFalse(p.isShopMode());
		assertEquals(Define.PLAYER_SHOP_TYPE_ENCHANT, ((Message) server.getRequests().lastElement()).getByte());
		assertArrayEquals(new int[] { 18905, 18906, 18905 }, requests());
	}

	@Test
	public void anotherPlayersStallSellsAndItsEnchantStallEnchantsOnTheSecondTap() throws Exception {
		String sword = item(2001, "铁剑", 13, 5, 0, 0, 1);
		server = Game.serve("request 18907\nreply byte 0 byte 1" + goods(7, 30, sword, 0, 40) + "\n"
				+ "request 18908\nreply int 100 int 0 int 160 byte 1 short 1 short 45" + sword + "\n"
				+ "request 18907\nreply byte 1 byte 1" + goods(8, 3, item(4001, "魔石", 35, 0, 181, 1, 2), 0, 50) + "\n"
				+ "request 11521\nreply byte 0 byte 1 short 33 int 2003\n"
				+ "request 11524\nreply byte 0 int 100 int 150" + item(2003, "布衣", 1, 0, 0, 0, 1) + "\n");
		Player p = player(20);
		WorldPanel.init();
		openEnchant();
		put(p, 33, 2003, "布衣", 1, 0, 1);
		Message players = new Message(MsgHandler.MSG_MAP_PLAYERS);
		// Two nearby players, 7 with an ordinary stall and 8 with an enchant stall, as the map
		// push carries them.
		players.putByte((byte) 2);
		for (int i = 7; i <= 8; i++) {
			players.putInt(i);
			players.putString(i == 7 ? "李逍遥" : "林月如");
			players.putByte((byte) 10);
			players.putByte((byte) 1);
			players.putInt(0);
			players.putString("");
			players.putByte((byte) i);
			players.putByte((byte) 12);
			players.putByte(i == 7 ? Define.NEAR_SHOP : Define.NEAR_ENCHANT_SHOP);
		}
		// A fresh table is set before the push, which fills it.
		GameWorld.otherModels = new java.util.Hashtable();
		ListPlayer.doMapPlayersPush(players);

		UIAction.doMenuButton(UIAction.EVENT_NEAR_PLAYER);
		tap(entry(73, UIHandler.EVENT_BUTTON_WINDOW, "李逍遥"));
		tap(menu("查看摊位"));
		tap(entry(42, UIHandler.EVENT_LIST_ROWS, "铁剑"));
		// The 18908 reply sets copper to 160 and puts the sword in slot 45; the stall's list then
		// empties.
		assertEquals(160, p.money3);
		assertEquals("铁剑", p.bag.getItem(45).name);
		assertEquals("sold out", 0, UIHandler.getUIByType(42).getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).getChildNum());
		Message buy = (Message) server.getRequests().lastElement();
		assertEquals(7, buy.getInt());
		assertEquals(30, buy.getShort());

		UIHandler.getUIByType(42).close();
		tap(entry(73, UIHandler.EVENT_BUTTON_WINDOW, "林月如"));
		tap(menu("查看摊位"));
		tap(entry(42, UIHandler.EVENT_LIST_ROWS, "魔石"));
		tap(entry(UIHandler.TYPE_AREA_MESSAGE, UIHandler.EVENT_BUTTON_WINDOW, "布衣"));
		// The first tap on the cloth only sends 11521 to choose it; the second pays with 11524.
		assertEquals("the first tap selects", 11521, ((Message) server.getRequests().lastElement()).getId());
		tap(entry(UIHandler.TYPE_AREA_MESSAGE, UIHandler.EVENT_BUTTON_WINDOW, "布衣"));
		assertEquals(150, p.money3);
		assertEquals("铜币 150", ((GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.EVENT_MONEY3)).getText());
		buy = (Message) server.getRequests().lastElement();
		assertEquals(11524, buy.getId());
		assertEquals("the stall's owner", 8, buy.getInt());
		assertArrayEquals(new int[] { 18907, 18908, 18907, 11521, 11524 }, requests());
	}

	@Test
	public void absorbListHoldsThirty() {
		Player p = player(20);
		// The static list is reset before and after, so other tests neither affect nor see it.
		GameWorld.tempEnChantList = null;
		for (int i = 0; i < 30; i++) {
			assertTrue(Enchant.doItemEnChantOnUI(null, put(p, 30 + i, 2001, "铁剑", 13, 0, 1), true));
		}
		// Thirty items are accepted, and the thirty-first is refused.
		assertFalse(Enchant.doItemEnChantOnUI(null, put(p, 60, 2001, "铁剑", 13, 0, 1), true));
		assertEquals(30, GameWorld.tempEnChantList.size());
		GameWorld.tempEnChantList = null;
	}
}
