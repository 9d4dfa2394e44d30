/*
 * Exercises the pet screens, the pet composite shop and the mercenary list through the UI calls a
 * tap makes, against a scripted GameServer. It then checks the recorded requests, the player's
 * money and bag, and which screens are left open. It borrows fire, labels, sent and skill from
 * SkillJobsTest, so entries are addressed by screen type and index and requests by their send
 * order. pet builds the reply block for one pet, player installs a player whose bag holds the pet
 * item on slot 32, and formLater answers a rename form from another thread. clear closes all
 * screens and drops the player after each test, while each test stops its own server in finally.
 */
package com.hz.core;

import static com.hz.core.SkillJobsTest.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.main.GameForm;
import com.hz.main.GameMIDlet;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * The pet list and the pet's screen (rename, evolve, the evolve guide), the pet composite NPC
 * (compose at once and with chosen pets) and the mercenary list, against the server stand-in;
 * then the rules of the rename price and of choosing the material pets.
 */
public class PetJobsTest {

	/** the pet-detail block (MyPet.fromBytesDetail) of a pet without skills */
	static String pet(String name) {
		// Only the name varies, so one block serves both the first view and the evolved pet 烈焰狐.
		return " byte 1 string " + name + " byte 5 int 0 int 100 int 50 int 10 int 100 int 3 short 10 short 10 short 10 short 10 short 10"
				+ " byte 3 byte 3 byte 0 byte 0 long 864000000 short 50 byte 0 short 10 short 20 byte 0 byte 1 byte 2 byte 0 short -1 byte 0 byte 0 int 0";
	}

	@BeforeClass
	public static void device() {
		Emulator.startGame();
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
	}

	/** a player whose bag holds the pet item 火狐 on slot 32 */
	static Player player() {
		Player p = new Player();
		p.bag = new PlayerBag(p);
		// Slot 32 is the key every test relies on: requests send it as the pet's slot, and renames
		// and evolves are read back through getItem(32).
		Item it = new Item();
		it.slotPos = 32;
		it.type = 32;
		it.name = "火狐";
		p.bag.addItem(it);
		// Renames are paid from money2; after one rename it reads 50.
		p.money2 = 100;
		GameWorld.myPlayer = p;
		return p;
	}

	/** answers the next form (the rename form) with text */
	static void formLater(final String text) {
		// Captured before the thread starts, so it is the screen shown before the tap that opens
		// the form.
		final Displayable before = GameMIDlet.getDisplay().getCurrent();
		new Thread() {
			public void run() {
				GameForm d = Game.awaitForm("the rename form", before);
				((TextField) d.get(0)).setString(text);
				d.commandAction(GameForm.CMD_OK, d);
			}
		}.start();
	}

	@Test
	public void petScreenRenamesAndEvolves() throws Exception {
		// Replies cover viewing the pet, the rename, the evolve preview (15521) and the evolve
		// (15522), whose reply ends with a fresh pet block named 烈焰狐.
		GameServer server = Game.serve("request 15501\nreply" + pet("火狐") + "\nrequest 15503\nreply int 1 int 50 int 3\n"
				+ "request 15521\nreply short 32 string \"需要进化石\" int 100\nrequest 15522\nreply string \"进化成功\" int 1 int 2 int 40"
				+ pet("烈焰狐") + "\n");
		try {
			Player p = player();
			UIAction.doMenuButton(UIAction.EVENT_PET_LIST);
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			// The view request carries the pet's slot, 32.
			assertEquals(32, sent(server, 0).getShort());
			assertArrayEquals(new String[] { "改名", "学习技能", "进化", "返回" }, labels(UIHandler.TYPE_PET_INFO));
			MyPet pet = UIHandler.getUIByType(UIHandler.TYPE_PET_INFO).getUIObject().getMyPet();

			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			formLater("");
			fire(UIHandler.TYPE_PET_INFO, 0);
			// The empty name was confirmed but never sent, so the count is still the single view
			// request.
			assertEquals("an empty name is not sent", 1, server.getRequests().size());
			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			formLater("小狐");
			fire(UIHandler.TYPE_PET_INFO, 0);
			Message rename = sent(server, 1);
			assertEquals(32, rename.getShort());
			assertEquals("小狐", rename.getString());
			assertEquals("小狐", pet.getName());
			assertEquals("小狐", p.bag.getItem(32).name);
			// The rename takes money2 from 100 to 50.
			assertEquals(50, p.money2);
			assertEquals("the list shows the new name", "小狐", labels(UIHandler.TYPE_CHOICE_MENU)[0]);

			// Entry 2, 进化, asks for the evolve preview and sends the slot.
			fire(UIHandler.TYPE_PET_INFO, 2);
			assertEquals(32, sent(server, 2).getShort());
			// The evolve tap waits on a confirmation, so it runs on its own thread while this
			// thread inspects and answers that screen.
			Thread evolve = new Thread() {
				public void run() {
					fire(UIDefine.TYPE_PET_EVOLVE, 0);
				}
			};
			evolve.start();
			UIHandler ask = Game.awaitValue("the evolve question", () -> UIHandler.getUIByType(UIHandler.TYPE_TWICE_SURE));
			// Three requests so far (view, rename, preview): the evolve is not sent until the
			// question is answered.
			assertEquals("nothing sent before the answer", 3, server.getRequests().size());
			assertEquals("宠物进化", MailTest.text(ask, UIHandler.EVENT_TITLE));
			Game.tap(ask.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0));
			Game.await("the evolve done", () -> !evolve.isAlive());
			assertEquals(MsgHandler.MSG_PET_EVOLVE, sent(server, 3).getId());
			assertNull(UIHandler.getUIByType(UIDefine.TYPE_PET_EVOLVE));
			assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
			// The 15522 reply's int 40 becomes money3, and the bag item, the open pet and the list
			// all take the new name 烈焰狐.
			assertEquals(40, p.money3);
			assertEquals("烈焰狐", p.bag.getItem(32).name);
			assertEquals("the pet screen's pet evolved", "烈焰狐", pet.getName());
			assertEquals("烈焰狐", labels(UIHandler.TYPE_CHOICE_MENU)[0]);

			// Builds a guide push by hand in the order doGuidePush reads it (type byte, pet slot
			// 32, text, int), so the evolve guide is checked without the server.
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeByte(GuideManager.GUIDE_TYPE_PET_EVOLVE);
			o.writeShort(32);
			o.writeUTF("宠物可以进化了");
			o.writeInt(100);
			GuideManager.doGuidePush(new Message(MsgHandler.MSG_GUIDE_PUSH, b.toByteArray()));
			GuideManager.doCheckGuide();
			assertNotNull("the guide opens the evolve screen", UIHandler.getUIByType(UIDefine.TYPE_PET_EVOLVE));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aRefusedPetViewOpensNothingAndIsAskedAgain() throws Exception {
		// The first 15501 is refused with byte -1, the retry succeeds, and 15502 is also refused.
		GameServer server = Game.serve("request 15501\nreply byte -1\nrequest 15501\nreply" + pet("火狐")
				+ "\nrequest 15502\nreply byte -1\n");
		try {
			player();
			UIAction.doMenuButton(UIAction.EVENT_PET_LIST);
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			// A refusal opens no pet screen, and a second tap asks again: two requests, then the
			// screen.
			assertNull(UIHandler.getUIByType(UIHandler.TYPE_PET_INFO));
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			assertEquals(2, server.getRequests().size());
			assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_PET_INFO));
			// a mail's pet
			MyPet pet = new MyPet(null);
			assertFalse(MyPet.doPetInfoMsg(pet, 3, new Object[] { new Long(9), new Short((short) 1) }));
			assertFalse(pet.isTabStatus(32));
		} finally {
			server.stop();
		}
	}

	@Test
	public void petLearnsFromASkillBook() throws Exception {
		// 14007 previews the book on the pet, and 14008 teaches skill 23 and returns sp 40.
		GameServer server = Game.serve("request 15501\nreply" + pet("火狐") + "\nrequest 14007\nreply int 1 byte 0 int 10 short 23 byte 1 byte 1"
				+ skill(23, 1) + "\nrequest 14008\nreply int 40" + skill(23, 1) + " boolean false byte 1 short 33\n");
		try {
			Player p = player();
			Item book = new Item();
			// Slot 33 holds the only book, so entry 0 of the book list is this book.
			book.slotPos = 33;
			book.type = Define.ITEM_TYPE_SKILL_BOOK;
			book.name = "技能书";
			book.quantity = 1;
			p.bag.addItem(book);
			UIAction.doMenuButton(UIAction.EVENT_PET_LIST);
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			fire(UIHandler.TYPE_PET_INFO, 1);
			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			Message preview = sent(server, 1);
			// The preview sends the book's slot before the pet's: 33, then 32.
			assertEquals(33, preview.getShort());
			assertEquals("the pet's slot", 32, preview.getShort());
			MyPet pet = UIHandler.getUIByType(UIHandler.TYPE_PET_INFO).getUIObject().getMyPet();
			assertNotNull(pet.getSkillByID(23));
			assertEquals(40, pet.sp);
			assertNull("the book is used up", p.bag.getItem(33));
			// Five entries now, one more than the four pet actions shown before learning.
			assertEquals("the pet screen shows the skill", 5, labels(UIHandler.TYPE_PET_INFO).length);
		} finally {
			server.stop();
		}
	}

	@Test
	public void compositeNpcComposesAtOnceAndWithChosenPets() throws Exception {
		// This body is shared by both 11512 answers. Its int 90 is what money2 shows after
		// composing at once, down from the 100 that player set.
		String slots = " byte 0 int 0 int 90 int 0 int 1 short 33\n";
		// 11509 lists the kinds, 11511 shows one, 11513 previews and 11512 composes. The first
		// 11512 answer is followed by a pushed 10204 guide, and 11510 lists the candidate pets in
		// slots 33 and 34.
		GameServer server = Game.serve("request 11509\nreply byte 0 byte 1 int 7 short 4 string 烈焰狐 byte 1 byte 3 byte 0"
				+ " short 1 short 1 short 1 short 1 short 1 byte 1 byte 1 string a string b int 0 int 0 string 烈焰狐 byte 0 int 1"
				+ " int 7 string 火狐 short 4 byte 3 byte 2 int 0 int 10 int 0 byte 2\n"
				+ "request 11511\nreply" + pet("烈焰狐") + " short 4 byte 30\n"
				+ "request 11513\nreply boolean true string 用两只火狐合成 byte 1 short 33 int 0 int 10 int 0\n"
				+ "request 11512\nreply" + slots + "message 10204 byte 5 short 33 string 可以进化了 int 100\nrequest 11512\nreply" + slots
				+ "request 11510\nreply boolean true byte 1 short 4 byte 3 byte 2 boolean false short 33 string 火狐 byte 5 byte 2"
				+ " boolean false short 34 string 火狐 byte 6 byte 2 int 0 int 10 int 0 string 合成\n");
		try {
			Player p = player();
			GameWorld.doBrowseShop(GameWorld.SHOP_PET_COMPOSITE, new NPC());
			// Opening the composite shop sends its shop id as a short.
			assertEquals(GameWorld.SHOP_PET_COMPOSITE, sent(server, 0).getShort());
			assertEquals("烈焰狐", labels(201, UIHandler.EVENT_LIST_ROWS)[0]);
			fire(201, UIHandler.EVENT_LIST_ROWS, 0);
			fire(UIHandler.TYPE_AREA_MESSAGE, 1);
			assertArrayEquals(new String[] { "立即合成", "选择合成材料", "返回" }, labels(UIHandler.TYPE_PET_INFO));
			assertEquals("the kind's talents", "b", UIHandler.getUIByType(UIHandler.TYPE_PET_INFO).getUIObject().getMyPet().talentSkill2);

			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			fire(UIHandler.TYPE_PET_INFO, 0);
			// Composing at once is request 3, after the shop list, the kind and the preview; it
			// sends the kind's short 4.
			Message now = sent(server, 3);
			assertEquals(11512, now.getId());
			assertEquals(4, now.getShort());
			assertEquals(90, p.money2);
			// the evolve guide pushed with it waits in the world while a screen is open: the result stays
			GameWorld.gameMap = new GameMap();
			GameWorld.otherModels = new Hashtable();
			// dispatchReceived handles the pushed 10204 guide. Yet with the pet screen open, logic
			// leaves the result alert up and opens no evolve screen.
			MsgHandler.dispatchReceived();
			GameWorld.logic();
			assertNotNull("the result", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
			assertNull(UIHandler.getUIByType(UIDefine.TYPE_PET_EVOLVE));

			// Entry 1 opens the material list, and tapping row 1 marks it with the [选] prefix.
			fire(UIHandler.TYPE_PET_INFO, 1);
			fire(UIDefine.TYPE_PET_COMPOSITEDATA, UIHandler.EVENT_LIST_ROWS, 1);
			assertTrue(labels(UIDefine.TYPE_PET_COMPOSITEDATA, UIHandler.EVENT_LIST_ROWS)[1].startsWith("[选]"));
			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			fire(UIDefine.TYPE_PET_COMPOSITEDATA, 0);
			// Request 5 follows the 11510 list at 4. The fields before the count are read past;
			// the count is 1, and the slot is 34, row 1 of the 11510 list.
			Message chosen = sent(server, 5);
			assertEquals(11512, chosen.getId());
			chosen.getShort();
			chosen.getByte();
			chosen.getShort();
			assertEquals(1, chosen.getByte());
			assertEquals("the chosen pet", 34, chosen.getShort());
			assertNull(UIHandler.getUIByType(UIDefine.TYPE_PET_COMPOSITEDATA));
			UIHandler.closeAllUI();
			// With every screen closed, the next logic call opens the evolve screen the guide was
			// holding.
			GameWorld.logic();
			assertNotNull("the screens closed, the guide", UIHandler.getUIByType(UIDefine.TYPE_PET_EVOLVE));
		} finally {
			server.stop();
		}
	}

	@Test
	public void mercenaryListPagesAndShowsARowsInfo() throws Exception {
		// One mercenary block, used as the player's own list entry and as row 0 of the page.
		String mer = " int 5 string 阿福 byte 1 byte 8 int 90 int 100 int 20 int 30 byte 0";
		// The reply carries the player's one mercenary, then a page of two rows whose second is
		// 小兰.
		GameServer server = Game.serve("request 15531\nreply byte 1" + mer + " int 12 byte 2" + mer + " int 6 string 小兰 byte 2 byte 7"
				+ " int 80 int 80 int 40 int 40 byte 1\n");
		try {
			Player p = player();
			UIAction.doMenuButton(UIAction.EVENT_MERCENARY_LIST);
			assertEquals(1, p.getMerList().length);
			assertEquals("阿福", p.getMerList()[0].getName());
			assertTrue(labels(61, UIHandler.EVENT_LIST_ROWS)[0].startsWith("阿福"));
			// Tapping row 1 shows that row's info in an alert titled with its name.
			fire(61, UIHandler.EVENT_LIST_ROWS, 1);
			assertEquals("小兰", MailTest.text(UIHandler.getUIByType(UIHandler.TYPE_ALERT), UIHandler.EVENT_TITLE));
			UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();
			UIHandler ui = UIHandler.getUIByType(61);
			assertEquals("治疗", Define.getMercenaryFightString(ui.getUIObject().getMercenary().fightType));
			// Firing widget 903 sends a second request whose two shorts are 10 and 2, in that
			// order.
			ui.setActionGWidget(ui.getGWidgetByEventType(903));
			ui.notifyLayerAction(0);
			Message next = sent(server, 1);
			assertEquals(10, next.getShort());
			assertEquals(2, next.getShort());
		} finally {
			server.stop();
		}
	}

	@Test
	public void renamePriceAndMaterialChoice() {
		// The price text names 50, the same amount the rename took from money2.
		assertTrue(MyPet.getPetChangeNameMoneyText().indexOf("50") > 0);
		PetComposite pc = new PetComposite();
		pc.petneednum = 2;
		// Without a list, isFullFit is false even though two pets are needed.
		assertFalse("no list", pc.isFullFit());
		pc.vcompositeList = new java.util.Vector();
		// Three candidates with rows 0 and 2 chosen: two chosen for two needed fits.
		// getSelectslotposArray gives their slots, 40 and 42, in list order.
		for (int i = 0; i < 3; i++) {
			PetComposite m = new PetComposite();
			m.petslotpos = (short) (40 + i);
			m.ischoice = i != 1;
			pc.vcompositeList.addElement(m);
		}
		assertTrue(pc.isFullFit());
		assertArrayEquals(new short[] { 40, 42 }, pc.getSelectslotposArray());
		((PetComposite) pc.vcompositeList.elementAt(1)).ischoice = true;
		// Choosing the third gives three for two, which no longer fits; with petneednum 0 it fits
		// even with all three chosen.
		assertFalse("three chosen for two", pc.isFullFit());
		pc.petneednum = 0;
		assertTrue("none needed", pc.isFullFit());
	}
}
