/*
 * Drives the recharge screens through the same UI calls a tap makes, against a scripted GameServer
 * that answers each request id with a canned reply, then checks the requests the client sent and
 * the state the replies left. Each test starts with serve, which starts the server and installs a
 * fresh player with 500 money1 and an empty bag. After every test, clear closes all screens, drops
 * the player and stops that server. The helpers button and fire reach entry i of a screen's button
 * window, and last reads the newest recorded request, so an assertion on last must follow the step
 * that sends it.
 */
package com.hz.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.gui.GLabel;
import com.hz.actor.Player;
import com.hz.gui.GWidget;
import com.hz.gui.GLabel;
import com.hz.main.GameForm;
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
 * The recharge menu's channels step by step and each kind of bill, its description, VIP and the
 * recharge achievements, and the WO+ icons and windows, as a user meets them, against the server
 * stand-in.
 */
public class PayTest {

	private static GameServer server;

	/** the first step: a card channel leading to a second step, SMS, 360 and the bank */
	private static final String CHANNELS = "request 17001\nreply int 0 int 4"
			+ " int 3 string openType string 1 string title string 点卡 string processId string 2"
			+ " int 3 string openType string 39 string title string 短信 string processId string -1"
			+ " int 3 string openType string 19 string title string 360 string processId string -1"
			+ " int 3 string openType string 3 string title string 银行 string processId string -1"
			+ " int 1 int 0\n";

	@BeforeClass
	public static void device() {
		Emulator.startGame();
	}

	@After
	public void clear() {
		// Closing screens first keeps a menu left over from one test from being found by
		// getUIByType in the next.
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
		// Every test calls serve before anything else, so server is set by the time this runs.
		server.stop();
	}

	/**
	 * Starts the scripted server, then installs the player. The 500 money1 is the figure the 360
	 * case expects to stay unchanged and the VIP case sees drop to 400.
	 */
	private static Player serve(String script) throws Exception {
		server = Game.serve(script);
		Player p = new Player();
		p.money1 = 500;
		// A bag is needed because the WO+ claim puts an item into slot 30 and that test reads it
		// back.
		p.bag = new PlayerBag(p);
		GameWorld.myPlayer = p;
		return p;
	}

	private static Message last() {
		// Returns the newest recorded request, so it reflects only the step just before the call.
		return (Message) server.getRequests().lastElement();
	}

	/** the entry i of the open menu or window */
	private static GWidget button(int type, int i) {
		// Entries are the children of the screen's button window in display order, with index 0
		// the first one shown.
		return UIHandler.getUIByType(type).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(i);
	}

	private static void fire(int type, int i) {
		// Mirrors a tap: it marks the entry as the action widget, then notifies the screen's
		// layer.
		UIHandler ui = UIHandler.getUIByType(type);
		ui.setActionGWidget(button(type, i));
		ui.notifyLayerAction(0);
	}

	@Test
	public void cardChannelTwoStepsToTheServersAnswer() throws Exception {
		// The second 17001 reply lists the card kinds for the chosen channel. 17002 is answered
		// with code -1 and a message, which the test expects to surface as an alert.
		serve(CHANNELS + "request 17001\nreply int 0 int 1 int 5 string openType string 1 string defineId string 11"
				+ " string title string 神州行 string info string 50元 string processId string -1 int 2 int 0\n"
				+ "request 17002\nreply int -1 string 卡号不能为空\n");
		UIAction.doMenuButton(UIDefine.EVENT_ALL_CHARGE_SHOP);
		assertEquals(UIDefine.SUB_TYPE_CHARGE, UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU).getSubType());
		fire(UIHandler.TYPE_CHOICE_MENU, 0); // 点卡: the next step's list
		Message step = last();
		// The follow-up request carries the chosen channel's processId, which is 2 for 点卡 in
		// CHANNELS.
		assertEquals(17001, step.getId());
		assertEquals(2, step.getInt());
		// Each card kind is labelled title：info, here 神州行 and 50元 from the reply.
		assertEquals("神州行：50元", ((GLabel) button(UIHandler.TYPE_CHOICE_MENU, 0)).getText());
		// Choosing the card kind blocks until the card form is answered, so it runs on its own
		// thread while this thread fills in the form.
		Thread pay = new Thread() {
			public void run() {
				fire(UIHandler.TYPE_CHOICE_MENU, 0);
			}
		};
		pay.start();
		// Waits for the form the pay thread shows.
		GameForm form = Game.awaitForm("the card form", null);
		((TextField) form.get(1)).setString("123");
		// Answering OK releases the pay thread, which then sends 17002.
		form.commandAction(GameForm.CMD_OK, form);
		// Waiting for the thread to end ensures the bill request has been recorded before last
		// reads it.
		Game.await("the bill sent", () -> !pay.isAlive());
		Message bill = last();
		assertEquals(17002, bill.getId());
		// The bill body as read back is two ints, then key/value strings; defineId 11 is taken
		// from the chosen card kind.
		assertEquals(1, bill.getInt());
		assertEquals(3, bill.getInt());
		assertEquals("defineId", bill.getString());
		assertEquals("11", bill.getString());
		assertEquals("cardNumber", bill.getString());
		assertEquals("", bill.getString());
		// The -1 reply shows up as an alert.
		assertNotNull("the server's refusal", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	@Test
	public void smsIsSentOnlyOnceConfirmed360AndBankPayNothing() throws Exception {
		// 17002 answers the SMS channel with the instruction CZ10, and 17006 answers the 360
		// billing.
		Player p = serve(CHANNELS + "request 17002\nreply int 0 string P1 int 39 int 2 string description string 资费10元"
				+ " string instruction string CZ10\n"
				+ "request 17006\nreply string t string 3 string k string pk int 10 int 10 string 金 string 3 string u"
				+ " string g string 勇者 int 1 string Q7 string r string c string s string cc string p string 0\n");
		UIAction.doMenuButton(UIDefine.EVENT_ALL_CHARGE_SHOP);
		// The SMS send is seen only through what reaches System.err. That stream is captured in
		// UTF-8 for the confirmed tap and restored in finally, even if the tap throws.
		PrintStream err = System.err;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		System.setErr(new PrintStream(sent, true, "UTF-8"));
		try {
			// The tap on the confirmation screen is queued before firing, because the SMS goes out
			// only once that screen is confirmed.
			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			fire(UIHandler.TYPE_CHOICE_MENU, 1); // 短信: confirmed, the SMS goes out
		} finally {
			System.setErr(err);
		}
		// The captured output must contain CZ10 from the 17002 reply.
		assertTrue(sent.toString("UTF-8").contains("CZ10"));

		UIAction.doMenuButton(UIDefine.EVENT_ALL_CHARGE_SHOP);
		fire(UIHandler.TYPE_CHOICE_MENU, 2); // 360: the billing answers unpaid
		assertEquals(17006, last().getId());
		// money1 stays at the 500 that serve set, so the 360 answer credited nothing.
		assertEquals(500, p.money1);
		assertNotNull("told that nothing was paid", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		UIHandler.closeAllUI();

		// The count is taken before the menu is reopened, so the single extra request is the one
		// reopening sends; choosing 银行 adds none.
		int requests = server.getRequests().size();
		UIAction.doMenuButton(UIDefine.EVENT_ALL_CHARGE_SHOP);
		fire(UIHandler.TYPE_CHOICE_MENU, 3); // 银行: only a message
		assertEquals(requests + 1, server.getRequests().size());
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	@Test
	public void descriptionVipAndAchievements() throws Exception {
		// Replies cover the 17007 description, the channels, 17011 and 17012 for the VIP offer and
		// purchase, 17010 for the privileges and 17008 for the achievements.
		Player p = serve("request 17007\nreply short 1 byte 1 int 0 string 首充 string 送VIP\n" + CHANNELS
				+ "request 17011\nreply string 开通VIP byte 1 int 4 string 月卡 string 100金\n"
				+ "request 17012\nreply byte 0 string 开通成功 byte 1 long 86400000 int 400\n"
				+ "request 17010\nreply string 活跃度+100\n"
				+ "request 17008\nreply short 1 byte 1 int 1 string 首充 string t\n");
		UIAction.doMenuButton(UIAction.EVENT_PAY_DESCRIBE);
		UIHandler des = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE);
		des.setActionGWidget(button(UIHandler.TYPE_AREA_MESSAGE, 0)); // 充值: the channels
		des.notifyLayerAction(0);
		assertEquals(17001, last().getId());
		UIHandler.closeAllUI();

		UIAction.doMenuButton(UIAction.EVENT_VIP);
		assertEquals(17011, last().getId());
		Game.tapLater(UIHandler.TYPE_TWICE_SURE);
		fire(UIHandler.TYPE_AREA_MESSAGE, 0); // 月卡 100金
		Message open = last();
		assertEquals(17012, open.getId());
		// The purchase sends the offer's int 4 from the 17011 reply.
		assertEquals(4, open.getInt());
		assertTrue(GameWorld.isVip(p));
		// Traced: serve set money1 to 500, and the 17012 reply ends with int 400, which becomes
		// money1; the 100金 price therefore shows as 500 going to 400.
		assertEquals(400, p.money1);
		UIHandler.closeAllUI();
		UIAction.doMenuButton(UIAction.EVENT_VIP);
		// Once the player is VIP, the same menu button sends 17010 instead of 17011.
		assertEquals("a VIP sees the privileges", 17010, last().getId());
		UIHandler.closeAllUI();

		UIAction.doMenuButton(UIAction.EVENT_PAY_ACHIEVE);
		// The first achievement row pairs the [已完成] marker with the title 首充 from the 17008 reply.
		assertEquals("[已完成] 首充", ((GLabel) UIHandler.getUIByType(115).getGWindowByEventType(UIHandler.EVENT_LIST_ROWS)
				.getJavaChild(0)).getText());
	}

	@Test
	public void woAddIconsRewardClaimAndBusinessHall() throws Exception {
		// This item block is reused in both 11125 replies, so the claimed item is 金创药 either way.
		String drug = " int 5101 string 金创药 byte 26 byte 0 int 0 byte 0 short 0 byte 20 byte 0 short 49 short 50"
				+ " short 0 short 0 short 0 short 0";
		// 10000 is answered with a pushed 17009 message carrying two true flags. The two 11125
		// replies and the 11126 reply serve the reward window, the claim and the business hall.
		Player p = serve("request 10000\nmessage 17009 boolean true boolean true\n"
				+ "request 11125\nreply byte 0 byte 2" + drug + " int 30 boolean true byte 0\n"
				+ "request 11125\nreply byte 0 byte 1 short 2 short 30" + drug
				+ " short 2 short 0 short 0 short 0 short 0 short 0 int 30 boolean false byte 0\n"
				+ "request 11126\nreply byte 0 string http://127.0.0.1/ int 30 boolean true\n");
		// Builds the world panel whose reward widget is watched below.
		WorldPanel.init();
		GWidget reward = WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIDefine.EVENT_ALL_WO_REWARD);
		// The pushed flags are handled only by dispatchReceived on this thread, after
		// waitForRequest reports the soft sync.
		assertTrue(MsgHandler.waitForRequest(new Message(MsgHandler.MSG_SOFT_SYNC)));
		MsgHandler.dispatchReceived();
		assertTrue("the server's flags show the icons", reward.isShow());

		UIAction.doMenuButton(UIDefine.EVENT_ALL_WO_REWARD);
		assertEquals(67, UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE).getSubType());
		fire(UIHandler.TYPE_AREA_MESSAGE, 1); // 领取
		Message claim = last();
		assertEquals(11125, claim.getId());
		// The claim sends WOADD_OPEN_TYPE1 as its first byte.
		assertEquals(WoAdd.WOADD_OPEN_TYPE1, claim.getByte());
		// The second 11125 reply carries short 2 and short 30, which show up as quantity 2 in slot
		// 30. It ends with false where the first reply had true, and after it the icon is hidden.
		assertEquals(2, p.bag.getBagItemBySlotPos((short) 30).quantity);
		assertFalse("claimed: the icon goes", reward.isShow());
		UIHandler.closeAllUI();

		UIAction.doMenuButton(UIDefine.EVENT_ALL_ENTER_WO_ACTIVITY);
		assertEquals(68, UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE).getSubType());
		fire(UIHandler.TYPE_AREA_MESSAGE, 0); // 返回
		// Choosing 返回 closes the hall window, and 11126 is still the last request sent.
		assertNull(UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
		assertEquals(11126, last().getId());
	}
}
