/*
 * Tests NPC records and the NPC dialog. npcs builds a two-record message in the layout that
 * NPC.parseNPCData reads: npc writes the fields every record shares, and npcs writes each record's
 * type-specific tail. The menu tests call NPC.doNpc with GameWorld.myPlayer set, then read the
 * dialog through entries, which walks the mission screen's button window. After each test all
 * screens are closed and the player is cleared, so no dialog carries over into the next test.
 */
package com.hz.actor;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
import com.hz.core.Mission;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIHandler;

/**
 * NPC records as NPC.parseNPCData reads them, and the NPC's menu and mission dialog as the player
 * sees them (NPC.doNpc): entries, what an entry does, and a mission accepted against the server.
 */
public class NPCMenuTest {

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
	}

	/** an NPC record: sign, id, group, type, icon, business icon, name, welcome, talk, status, dir, gx, gy, range */
	private static void npc(Message m, int id, int type, String name, int status) {
		m.putByte((byte) 0);
		m.putByte((byte) id);
		m.putByte((byte) 0);
		m.putByte((byte) type);
		m.putShort((short) 0);
		m.putShort((short) 0);
		m.putString(name);
		m.putString("");
		m.putString(name + "在此。");
		// A status of 3 gives a record that isVisible and isEnable both report true.
		m.putByte((byte) status);
		// Direction 2, then the grid position 4,6 that getGx and getGy return.
		m.putByte((byte) 2);
		m.putByte((byte) 4);
		m.putByte((byte) 6);
		m.putByte((byte) 0);
		m.putByte((byte) 0);
	}

	private static NPC[] npcs() {
		Message m = new Message(0);
		// The record count: two NPCs follow.
		m.putByte((byte) 2);
		npc(m, 1, NPC.NPC_SHOP, "掌柜", 3);
		// The shop record's tail: its topic, then shop id 9.
		m.putString("买卖");
		m.putShort((short) 9);
		npc(m, 2, NPC.NPC_POWER, "守卫", 3 | 8);
		m.putShort((short) 0); // appears with mission 0, hides with mission 7 handed in
		m.putByte((byte) 0);
		m.putShort((short) 7);
		m.putByte((byte) 3);
		// Each list from here is a count followed by its entries: one jump to map 2, one battle
		// with id 77, then empty shop and teacher lists.
		m.putByte((byte) 1); // jump
		m.putString("去城外");
		m.putShort((short) 2);
		m.putByte((byte) 3);
		m.putByte((byte) 4);
		m.putShort((short) 0);
		m.putByte((byte) 0);
		m.putByte((byte) 1); // battle
		m.putString("切磋");
		m.putShort((short) 77);
		m.putShort((short) 0);
		m.putByte((byte) 0);
		m.putByte((byte) 0); // shop
		m.putByte((byte) 0); // teacher
		return NPC.parseNPCData(Body.of(m));
	}

	private static String[] entries() {
		// Entries are the texts of the button window's labels, in child order.
		GWindow w = UIHandler.getUIByType(UIHandler.TYPE_MISSION).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW);
		String[] s = new String[w.getChildNum()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ((GLabel) w.getJavaChild(i)).getText();
		}
		return s;
	}

	@Test
	public void parsesTheRecords() {
		NPC[] list = npcs();
		assertEquals(2, list.length);
		assertEquals("掌柜", list[0].name);
		assertEquals(NPC.NPC_SHOP, list[0].npcType);
		assertEquals("买卖", list[0].topic);
		assertEquals(9, list[0].shopID[0]);
		assertEquals(4, list[0].getGx());
		assertEquals(6, list[0].getGy());
		assertTrue(list[0].isVisible() && list[0].isEnable());
		assertEquals(7, list[1].missionData[2]);
		assertEquals("去城外", list[1].menuJumpMap[0]);
		assertEquals(2, list[1].jumpMapID[0]);
		assertEquals(77, list[1].battleID[0]);
		// Three bytes end partway through a record, and the parser returns null instead of a
		// partial array.
		assertNull("a cut record", NPC.parseNPCData(new byte[] { 1, 0, 2 }));
	}

	@Test
	public void menusAndTheirEntries() {
		NPC[] list = npcs();
		GameWorld.myPlayer = new Player();
		// The shop NPC's menu is its topic followed by the leave entry.
		assertTrue(NPC.doNpc(list[0]));
		assertArrayEquals(new String[] { "买卖", "离开" }, entries());
		UIHandler.closeAllUI();

		list[1].setTabStatus(true, 4); // missions loaded
		assertTrue(NPC.doNpc(list[1]));
		// The widget with event type 3 is the title label, which shows the NPC's name.
		assertEquals("守卫", ((GLabel) UIHandler.getUIByType(UIHandler.TYPE_MISSION).getGWidgetByEventType(3)).getText());
		assertArrayEquals(new String[] { "去城外", "切磋", "离开" }, entries());
		UIHandler.keyUI(56);
		UIHandler.keyUI(53); // 切磋: battle 77, whose monsters the server never sent
		// Battle 77 has no monster data, so choosing it closes the mission dialog and leaves an
		// alert open.
		assertNull(UIHandler.getUIByType(UIHandler.TYPE_MISSION));
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	@Test
	public void acceptsAMissionAndShowsTheAnswer() throws Exception {
		// The stub answers request 10302 with message -1 carrying "full", which later shows up as
		// MsgHandler.errorText.
		GameServer server = Game.serve("request 10302\nmessage -1 string \"full\"\n");
		try {
			NPC npc = npcs()[0];
			// The shop record becomes a mission NPC with missions 5 and 6 added by hand, so the
			// accept is the only request the server receives.
			npc.npcType = NPC.NPC_MISSION;
			npc.setTabStatus(true, 4);
			npc.missions = new Vector();
			for (int id = 5; id <= 6; id++) {
				Mission m = new Mission((short) id);
				m.name = "任务" + id;
				npc.missions.addElement(m);
			}
			GameWorld.myPlayer = new Player();
			NPC.doNpc(npc);
			String[] menu = entries();
			// Three entries: the two missions and the leave entry. The first ends with mission 5's
			// name after the marker the menu puts before it.
			assertEquals(3, menu.length);
			assertTrue(menu[0].endsWith("[可接]/p任务5"));
			// Choosing the first mission replaces the menu with its single accept entry.
			UIHandler.keyUI(53);
			assertArrayEquals(new String[] { "接受任务" }, entries());
			// a tap on it, as the game thread hands it on: the request runs frames of its own
			GWidget accept = UIHandler.getUIByType(UIHandler.TYPE_MISSION).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0);
			Game.tap(accept);
			// Waiting a frame lets the request go out and its answer be handled before the checks.
			GameCanvas.waitFrame();
			assertEquals(1, server.getRequests().size());
			Message sent = (Message) server.getRequests().lastElement();
			assertEquals(10302, sent.getId());
			// The request carries the accepted mission's id, 5, as a short.
			assertEquals(5, sent.getShort());
			assertEquals("full", MsgHandler.errorText);
			assertNotNull("the answer", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
			// The error answer raises an alert and leaves the mission dialog open.
			assertNotNull("the dialog stays", UIHandler.getUIByType(UIHandler.TYPE_MISSION));
		} finally {
			server.stop();
		}
	}
}
