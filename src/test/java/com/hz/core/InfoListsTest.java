/*
 * Drives the world menu's information screens through UIAction and UIHandler. It checks the labels
 * they build and the requests they send to a server scripted by Game.serve, whose script pairs
 * each expected request id with the fields of its reply or push. Each test first calls serve,
 * which starts that server and installs a level-10 player with an empty bag as GameWorld.myPlayer.
 * clear then closes every screen, drops the player and the lottery and stops the server, so no
 * test sees another's screens. fire, window, text and last are the shared ways to tap, find a
 * window, read a label and read back the newest request.
 */
package com.hz.core;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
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
 * The world menu's help, rankings, guides, achievements and monster book, the login lottery from
 * the server's open push to the wheel's stop, vitality's boxes and a condition's guidance to the
 * online reward, and the server's equip guide push, as a user meets them, against the server
 * stand-in.
 */
public class InfoListsTest {

	/**
	 * Assigned by serve in each test and stopped by clear; every test must call serve, because
	 * clear calls stop on it with no null check.
	 */
	private static GameServer server;

	@BeforeClass
	public static void device() {
		// Runs once for the class, before any screen is built.
		Emulator.start();
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
		// The lottery lives in a static on GameCanvas, so it is cleared here as well as by the
		// lottery's own back button.
		GameCanvas.loginLotteryDraw = null;
		server.stop();
	}

	/**
	 * Sets the level and a fresh PlayerBag because the screens read both from myPlayer; returns
	 * the player so a test can check the money that replies write into it.
	 */
	private static Player serve(String script) throws Exception {
		server = Game.serve(script);
		Player p = new Player();
		p.setLevel((byte) 10);
		p.bag = new PlayerBag(p);
		GameWorld.myPlayer = p;
		return p;
	}

	/**
	 * Selecting the widget first matters: notifyLayerAction(0) then runs the handler's action for
	 * whatever widget is selected, the path a real tap takes.
	 */
	static void fire(UIHandler ui, GWidget w) {
		ui.setActionGWidget(w);
		ui.notifyLayerAction(0);
	}

	static GWindow window(UIHandler ui, int event) {
		return ui.getGWindowByEventType(event);
	}

	static String text(UIHandler ui, int window, int i) {
		return ((GLabel) window(ui, window).getJavaChild(i)).getText();
	}

	/**
	 * The returned message is read field by field, so successive getInt or getByte calls walk its
	 * body from the start.
	 */
	static Message last() {
		return (Message) server.getRequests().lastElement();
	}

	@Test
	public void helpTwoLevelsDownToAText() throws Exception {
		// Two 16005 exchanges: the first lists one entry with id 1, the second lists an entry
		// carrying an extra text string, which ends the descent.
		serve("request 16005\nreply int -1 string 帮助 byte 1 int 1 byte 0 string 新手\n"
				+ "request 16005\nreply int -1 string 新手 byte 1 int 11 byte 1 string 行走 string 方向键\n");
		UIAction.doMenuButton(UIAction.EVENT_GAME_HELP);
		UIHandler root = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		assertEquals("新手", text(root, 2, 0));
		fire(root, window(root, 2).getJavaChild(0));
		// The second request carries the id of the tapped entry, 1, from the first reply.
		assertEquals(1, last().getInt());
		UIHandler level = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		fire(level, window(level, 2).getJavaChild(0));
		// Still two requests: the leaf's text opens as an alert without asking the server again.
		assertEquals(2, server.getRequests().size());
		assertNotNull("the leaf's text", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	@Test
	public void rankingsKindAndOwnPlace() throws Exception {
		serve("request 13541\nreply byte 2 byte 1 string 等级榜 byte 1 byte 0 string 全部 byte 2 string 财富榜 byte 0\n"
				+ "request 13542\nreply short 2 byte 1 string 等级 byte 2 int 7 string 甲 byte 2 short 1 byte 1 string 60 byte 3"
				+ " int 8 string 乙 byte 0 short 2 byte 1 string 58\n"
				+ "request 13542\nreply short 1 byte 1 string 铜币 byte 1 int 9 string 丙 byte 0 short 1 byte 1 string 99\n"
				+ "request 13543\nreply string 第3名\n"
				+ "request 18004\nreply short 1 byte 1 int 1 string 巅峰 string t\n");
		UIAction.doMenuButton(UIAction.EVENT_RANK);
		UIHandler ui = UIHandler.getUIByType(202);
		// The title joins the kind, its sub-kind and the column name from the replies.
		assertEquals("等级榜·全部  等级", ((GLabel) ui.getGWidgetByEventType(UIHandler.EVENT_TITLE)).getText());
		// Rows are numbered from each row's rank field, and the VIP part appears only on the row
		// whose data carries one.
		assertEquals("1. 甲 VIP3  60", text(ui, 30, 0));
		assertEquals("2. 乙  58", text(ui, 30, 1));
		fire(ui, window(ui, 2).getJavaChild(0)); // 类型: the kinds' menu
		UIHandler menu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		// Picking the second kind asks for its page; the request starts with byte 2, then -1, and
		// the table is rebuilt from that one-row reply.
		fire(menu, window(menu, 2).getJavaChild(1));
		Message page = last();
		assertEquals(2, page.getByte());
		assertEquals(-1, page.getByte());
		assertEquals("1. 丙  99", text(ui, 30, 0));
		// The earlier two rows are gone, so a new page replaces the list rather than appending to
		// it.
		assertEquals(1, window(ui, 30).getChildNum());
		fire(ui, window(ui, 2).getJavaChild(2)); // 我的排名
		// 我的排名 sends the current kind, 2, as its first byte and shows the reply's text as an
		// alert.
		assertEquals(2, last().getByte());
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		fire(ui, window(ui, 30).getJavaChild(0)); // 丙's menu: the achievements
		menu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		// The sixth entry of a row's menu asks for that player's achievements with id 9, taken
		// from the row's reply.
		fire(menu, window(menu, 2).getJavaChild(5));
		assertEquals(9, last().getInt());
		assertEquals("[已完成] 巅峰", text(UIHandler.getUIByType(206), 30, 0));
	}

	@Test
	public void guidesFiltersRowsAndComments() throws Exception {
		// The mount's attribute fields, spliced into the 16010 reply so it has the length the
		// client reads.
		String atts = " byte 30 byte 2 int 0 byte 20 short 100 byte 0 byte 0 short 0 short 0 short 0 short 0 short 0 short 0";
		// One build record, used twice in the 16011 reply so the list has two rows.
		String build = " byte 60 int 2 string 暴力流 byte 1 int 0 byte 1 int 7 string 甲";
		serve("request 16010\nreply int 1 byte 1 int 5 string 赤兔马" + atts + " string 速度快\n"
				+ "request 16011\nreply int 1" + build + " byte 1" + build + "\n"
				+ "request 18002\nreply short 1 byte 1 int 1 string GM string 推荐\n"
				+ "request 16015\nreply int 0 int 7 string 甲 byte 1 byte 60 int 0 int 0 int 0 int 300 int 120 int 300 int 120"
				+ " int 50 int 1000 int 5 short 12 short 10 short 8 short 6 short 9 byte 0 short 20 short 30 int 90 int 80"
				+ " byte 1 int 1000 int 50 int 200 byte 0 long 0 int 0 byte 0 int 0 boolean false int 0 boolean false byte 0 short 0 byte 0\n");
		UIAction.doMenuButton(UIDefine.EVENT_ALL_MOUNT_RAIDERS);
		UIHandler mounts = UIHandler.getUIByType(124);
		assertTrue(text(mounts, 30, 0).endsWith("赤兔马/p"));
		fire(mounts, window(mounts, 2).getJavaChild(0)); // 等级
		UIHandler menu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		fire(menu, window(menu, 2).getJavaChild(2));
		Message page = last();
		// Skips the short and the int that precede the filter byte in the page request.
		page.getShort();
		page.getInt();
		// The third entry of the level menu picks the 41 to 50 band; the same band shows in the
		// title below.
		assertEquals(MountRaiders.SEARCH_LEVEL_41_50, page.getByte());
		assertEquals("坐骑攻略 41-50级", ((GLabel) mounts.getGWidgetByEventType(UIHandler.EVENT_TITLE)).getText());
		fire(mounts, window(mounts, 30).getJavaChild(0));
		assertEquals(58, UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE).getSubType());
		UIHandler.closeAllUI();

		UIAction.doMenuButton(UIDefine.EVENT_ALL_PLAYER_RAIDERS);
		UIHandler builds = UIHandler.getUIByType(125);
		// The row joins name, level, the job text from Define.getJobString and the comment count
		// from the build record.
		assertEquals("甲 60级 " + Define.getJobString((byte) 1) + " 点评2", text(builds, 30, 0));
		fire(builds, window(builds, 30).getJavaChild(0));
		menu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		fire(menu, window(menu, 2).getJavaChild(0)); // 点评
		// 点评 asks for the comments with the build's player id, 7.
		assertEquals(7, last().getInt());
		assertEquals("[GM] GM: 推荐", text(UIHandler.getUIByType(126), 30, 0));
		// Closed so the choice menu found next belongs to the row tapped again below.
		UIHandler.getUIByType(126).close();
		fire(builds, window(builds, 30).getJavaChild(0));
		menu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
		fire(menu, window(menu, 2).getJavaChild(1)); // 属性: the featured player's sheet
		UIHandler sheet = UIHandler.getUIByType(UIDefine.TYPE_RAIDERS_PLAYER_INFO);
		assertFalse("no chat with a featured player", sheet.getGWidgetByEventType(34).isShow());
		fire(sheet, sheet.getGWidgetByEventType(UIDefine.EVENT_RAIDERS_PLAYER_TAB_ATTR));
		// The attribute tab holds a Player read from the 16015 reply, whose str field is 12.
		assertEquals(12, ((Player) sheet.getFrameContainer().getObj()).str);
		UIHandler.closeAllUI();

	}

	@Test
	public void achievementsAndMonsterBookPage() throws Exception {
		StringBuffer ten = new StringBuffer(" byte 10");
		// i & 1 alternates the status field 0, 1, 0 …, so the first row, a0, reads as not done.
		for (int i = 0; i < 10; i++) {
			ten.append(" int ").append(i & 1).append(" string a").append(i).append(" string t");
		}
		serve("request 18003\nreply short 11" + ten + "\nrequest 18003\nreply short 11 byte 1 int 1 string 巅峰 string t\n"
				+ "request 18005\nreply short 1 byte 1 int 12 string 野狼 string 郊外\n");
		UIAction.doMenuButton(UIAction.EVENT_ACHIEVE_LIST);
		UIHandler ui = UIHandler.getUIByType(92);
		assertEquals("[未完成] a0", text(ui, 30, 0));
		// Eleven in all at ten a page gives one of two pages.
		assertEquals("1/2", ((GLabel) ui.getGWidgetByEventType(904)).getText());
		// The next-page widget sends a request holding 0, the page size 10 and the page number 2,
		// in that order.
		fire(ui, ui.getGWidgetByEventType(903));
		Message page = last();
		assertEquals(0, page.getInt());
		assertEquals(10, page.getByte());
		assertEquals(2, page.getShort());
		// The second page shows the single entry of the second 18003 reply.
		assertEquals("[已完成] 巅峰", text(ui, 30, 0));
		UIAction.doMenuButton(UIAction.EVENT_MONSTER_BOOK);
		ui = UIHandler.getUIByType(82);
		assertEquals("野狼  12级", text(ui, 30, 0));
		// Tapping a monster row opens its detail as an alert.
		fire(ui, window(ui, 30).getJavaChild(0));
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	@Test
	public void lotteryOpensSpinsToTheServersSlotAndShowsRecords() throws Exception {
		String prize = " boolean false int 11 int 100 string 铜币100";
		// Sixteen copies of one prize fill all sixteen wheel slots.
		StringBuffer prizes = new StringBuffer(" byte 16");
		for (int i = 0; i < 16; i++) {
			prizes.append(prize);
		}
		// The 10205 push is sent once the client's 10000 request arrives; the other replies answer
		// the opening, the spin and the records.
		serve("request 10000\nmessage 10205 int 2 boolean true\n"
				+ "request 11106\nreply byte 0 string 每天登录可抽奖 string VIP多抽一次 byte 1 int 3 int 2 string 甲 string 10:00"
				+ " string 乙 string 11:00 string 丙 string 12:00" + prizes + " byte 0\n"
				+ "request 11107\nreply byte 0 int 5 boolean false int 9 int 0 int 300 int 0 int 1 int 3 string 抽中铜币100\n"
				+ "request 18006\nreply short 1 byte 1 int 0 string 12-01 string 铜币100\n");
		WorldPanel.init();
		GWidget icon = WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP);
		assertFalse(icon.isShow());
		// Blocks until the client sends the soft sync, which releases the scripted push;
		// dispatchReceived then handles it on this thread.
		assertTrue(MsgHandler.waitForRequest(new Message(MsgHandler.MSG_SOFT_SYNC)));
		MsgHandler.dispatchReceived();
		assertTrue("the push shows the icon", icon.isShow());

		UIAction.doMenuButton(UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP);
		LoginLotteryDraw draw = GameCanvas.loginLotteryDraw;
		assertEquals(66, GameCanvas.gStage);
		UIHandler ui = draw.loginLotteryDrawUI;
		assertEquals("铜币100", ((GLabel) ui.getGWidgetByEventType(UIDefine.EVENT_LOGIN_LOTTERYDRAW_ITEM16)).getText());
		// Three draws with two left, from the two ints of the 11106 reply.
		assertEquals("剩余抽奖次数 2/3", ((GLabel) ui.getGWidgetByEventType(UIDefine.EVENT_LOGIN_LOTTERYDRAW_DESC3)).getText());
		fire(ui, ui.getGWidgetByEventType(UIDefine.EVENT_LOGIN_LOTTERYDRAW_BUTTON1));
		assertEquals(11107, last().getId());
		// The wheel turns only as logic is called; the cap of 1000 steps makes a wheel that never
		// stops fail the next assertion instead of hanging the test.
		for (int i = 0; i < 1000 && LoginLotteryDraw.isRun; i++) {
			draw.logic(0);
		}
		assertFalse(LoginLotteryDraw.isRun);
		// Only the slot the 11107 reply names, index 5, may carry the highlight colour when the
		// wheel stops.
		for (int i = 0; i < 16; i++) {
			int bg = ui.getGWidgetByEventType(UIDefine.EVENT_LOGIN_LOTTERYDRAW_ITEM1 + i).bgColor;
			assertEquals("slot " + i, i == 5, bg == 0xC8A020);
		}
		// The copper total is set from the reply, 300, and the world panel's money label follows
		// it.
		assertEquals(300, GameWorld.myPlayer.money3);
		assertEquals("铜币 300", ((GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.EVENT_MONEY3)).getText());
		assertEquals(1, draw.count);
		assertNotNull("the reward", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		UIHandler.closeAllUI();

		fire(ui, ui.getGWidgetByEventType(UIAction.EVENT_LOTTERY_RECORDS));
		// The records screen shows the date and the prize of the one 18006 row.
		assertEquals("12-01  铜币100", text(UIHandler.getUIByType(209), UIHandler.EVENT_LIST_ROWS, 0));
		UIHandler.closeAllUI();
		// Event -1 is the back button, which leaves the lottery and clears the static.
		fire(ui, ui.getGWidgetByEventType(-1));
		assertNull("back leaves the lottery", GameCanvas.loginLotteryDraw);
	}

	@Test
	public void vitalityBoxesAndAConditionToTheOnlineReward() throws Exception {
		// Replies for the vitality panel, two box claims, a condition's hint and the online
		// reward.
		Player p = serve("request 14551\nreply boolean true short 30 short 0 short 2 short 1 byte 1 short 2 byte 0"
				+ " short 2 byte 2 string 领取在线奖励 int 0 int 1 short 10 boolean false byte 7 string 附魔装备 int 0 int 1 short 10 boolean false\n"
				+ "request 14553\nreply byte 0 byte 1 byte 0 short 100 short 0 short 0\n"
				+ "request 14554\nreply byte 0 byte 1 byte 0 int 600 int 0 int 0\n"
				+ "request 18007\nreply string 小红药 string 在线满10分钟可领 int 0\n"
				+ "request 18008\nreply int 600 int 5 int 0 byte 0\n");
		WorldPanel.init();
		UIAction.doMenuButton(UIAction.EVENT_VITALITY);
		UIHandler ui = UIHandler.getUIByType(169);
		// The first box is claimable, per the panel's reply.
		assertEquals("宝箱1 可领取", text(ui, UIDefine.EVENT_VITALITY_ITEM_WINDOW, 0));
		fire(ui, window(ui, UIDefine.EVENT_VITALITY_ITEM_WINDOW).getJavaChild(1));
		UIHandler box = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE);
		// The second box has not been earned, so its message shows the back button alone.
		assertEquals("a box not earned: back only", 1, window(box, 2).getChildNum());
		box.close();
		fire(ui, window(ui, UIDefine.EVENT_VITALITY_ITEM_WINDOW).getJavaChild(0));
		box = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE);
		// The second button claims the box; the 14554 reply writes 600 into money1, and the panel
		// label and box text are refreshed from it.
		fire(box, window(box, 2).getJavaChild(1)); // 领取奖励
		assertEquals(14554, last().getId());
		assertEquals(600, p.money1);
		assertEquals("黄金 600", ((GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.EVENT_MONEY1)).getText());
		assertEquals("宝箱1 已领取", text(ui, UIDefine.EVENT_VITALITY_ITEM_WINDOW, 0));
		UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();

		// A confirmation blocks the tapping thread, so a helper thread waits for it and taps its
		// second button; the one-element array hands the dialog back from the lambda.
		UIHandler[] asked = new UIHandler[1];
		new Thread(() -> {
			asked[0] = Game.awaitValue("the condition's question", () -> UIHandler.getUIByType(UIHandler.TYPE_TWICE_SURE));
			Game.tap(asked[0].getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(1)); // 取消
		}).start();
		fire(ui, window(ui, UIDefine.EVENT_VITALITY_LIST_WINDOW).getJavaChild(1)); // 附魔装备
		// The question read once fire returns, which happens only after the helper has answered
		// it.
		assertTrue(((GLinePanel) asked[0].getGWidgetByEventType(UIHandler.EVENT_TEXT)).getText().length() > 0);
		// Armed before the tap, because the confirmation that tap raises must be answered while
		// fire is still running.
		Game.tapLater(UIHandler.TYPE_TWICE_SURE);
		// The online-reward entry closes the vitality panel and opens the reward screen.
		fire(ui, window(ui, UIDefine.EVENT_VITALITY_LIST_WINDOW).getJavaChild(0));
		assertNull("the panel closes", UIHandler.getUIByType(169));
		UIHandler reward = UIHandler.getUIByType(UIDefine.TYPE_ONLINE_REWARD);
		fire(reward, reward.getGWidgetByEventType(UIDefine.EVENT_ONLINE_REWARD_GET));
		// money2 takes 5 from the 18008 reply, and the reward screen closes into an alert.
		assertEquals(5, p.money2);
		assertNull(UIHandler.getUIByType(UIDefine.TYPE_ONLINE_REWARD));
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	@Test
	public void equipGuidePushHintsTheCellAndAQueuedOneWaits() throws Exception {
		// The 10204 push arrives once the client sends its 10000 request.
		Player p = serve("request 10000\nmessage 10204 byte 8 short 31 short 179\n");
		Item item = new Item();
		item.slotPos = 31;
		item.name = "宠物蛋";
		p.bag.addItem(item);
		GameCanvas.gStage = 31; // in a battle: the guide waits in the queue
		assertTrue(MsgHandler.waitForRequest(new Message(MsgHandler.MSG_SOFT_SYNC)));
		MsgHandler.dispatchReceived();
		// The bag is not opened while the stage is 31; the guide stays queued.
		assertNull(UIHandler.getUIByType(2));
		GameCanvas.gStage = 20;
		// With the stage changed, the check runs the queued guide and opens the bag with the
		// pet-guide flag set.
		GuideManager.doCheckGuide();
		UIHandler bag = UIHandler.getUIByType(2);
		assertTrue(bag.isStatusFlag(UIDefine.FLAG_IS_PET_GUIDE));
		// The grid starts at slot 30, so the item at slot 31 is cell 1, the focused one.
		assertEquals(1, bag.getGWindowByEventType(UIHandler.EVENT_BAG_GRID).focusIndex);
		// A second check must not open the bag again while that guide runs.
		GuideManager.doCheckGuide();
		assertSame("the running guide stays while the bag is open", bag, UIHandler.getUIByType(2));
		fire(bag, bag.getGWindowByEventType(UIHandler.EVENT_BAG_GRID).getJavaChild(1));
		assertFalse("a tap ends the hint", bag.isStatusFlag(UIDefine.FLAG_IS_PET_GUIDE));
	}
}
