/*
 * Checks the skill screens, a teacher's skill shop, the formation screens and the skill-use rules
 * against a scripted GameServer. The assertions cover the requests sent, the player's skills, sp
 * and money, and the labels left on screen. The static helpers are shared with PetJobsTest: fire
 * marks entry index of a screen's window as the action widget and notifies the layer, and labels
 * reads the texts of a window's GLabel children in order. sent reads the i-th recorded request,
 * and skill builds one passive skill's reply block. Each test stops its own server in finally,
 * while clear closes screens and drops the player.
 */
package com.hz.core;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/**
 * The skill list from the world menu (a skill's window: auto, auto fight, drop a level) and a
 * teacher's skill shop (learning with and without the money), against the server stand-in.
 */
public class SkillJobsTest {

	/** a passive skill (no combat block) as the wire has it */
	static String skill(int id, int level) {
		// Only id and level vary; callers append their own extra fields, as the shop and learn
		// replies do.
		return " short " + id + " byte " + level + " string 强身 byte 1 string 体质 byte 0 byte 0 short 0 byte 0 short 0 byte 0 short 0";
	}

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
	}

	/** fires entry index of the top screen of the type, as a tap on it does */
	static void fire(int type, int index) {
		fire(type, UIHandler.EVENT_BUTTON_WINDOW, index);
	}

	static void fire(int type, int window, int index) {
		UIHandler ui = UIHandler.getUIByType(type);
		// The window is looked up by event type, so the same index means different entries in the
		// button window and in a list-rows window.
		ui.setActionGWidget(ui.getGWindowByEventType(window).getJavaChild(index));
		ui.notifyLayerAction(0);
	}

	static String[] labels(int type) {
		return labels(type, UIHandler.EVENT_BUTTON_WINDOW);
	}

	static String[] labels(int type, int window) {
		GWindow w = UIHandler.getUIByType(type).getGWindowByEventType(window);
		// Sized by getChildNum so every child is read; each child is cast to GLabel, so a window
		// holding another widget kind throws a ClassCastException here.
		String[] s = new String[w.getChildNum()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ((GLabel) w.getJavaChild(i)).getText();
		}
		return s;
	}

	static Message sent(GameServer server, int i) {
		// Zero-based in send order across the whole test.
		return (Message) server.getRequests().elementAt(i);
	}

	@Test
	public void skillWindowSetsAutoAndAutoFightAndDropsALevel() throws Exception {
		// Empty replies answer 14004 and 14009. The 14003 reply carries sp 30, money3 3 and skill
		// 7 at level 1.
		GameServer server = Game.serve("request 14004\nreply\nrequest 14009\nreply\n"
				+ "request 14003\nreply int 7 int 30 int 1 int 2 int 3 boolean true" + skill(7, 1) + " byte 0\n");
		try {
			Player p = new Player();
			p.skillList = new Vector();
			Skill s = new Skill();
			s.id = 7;
			// The local skill starts at level 2 so one level can be dropped.
			s.level = 2;
			s.name = "强身";
			s.type = 1;
			p.skillList.addElement(s);
			GameWorld.myPlayer = p;
			UIAction.doMenuButton(UIAction.EVENT_SKILL_LIST);
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			assertArrayEquals(new String[] { "返回", "设为自动", "设置自动战斗", "放弃一级", "全部放弃", "技能信息" }, labels(UIHandler.TYPE_AREA_MESSAGE));
			fire(UIHandler.TYPE_AREA_MESSAGE, 1);
			assertEquals(0, p.isAutoSkill(7));
			Message auto = sent(server, 0);
			assertEquals(MsgHandler.MSG_AUTO_SKILL, auto.getId());
			// The auto request reads back as byte 0, skill id 7 as an int, then true.
			assertEquals(0, auto.getByte());
			assertEquals(7, auto.getInt());
			assertTrue(auto.getBoolean());
			// Entry 2 makes it the auto fight skill, and both labels then switch to their cancel
			// forms.
			fire(UIHandler.TYPE_AREA_MESSAGE, 2);
			assertEquals(7, p.autoSkillID_Initiative);
			assertEquals("取消自动", labels(UIHandler.TYPE_AREA_MESSAGE)[1]);
			assertEquals("关闭自动战斗", labels(UIHandler.TYPE_AREA_MESSAGE)[2]);
			Game.tapLater(UIHandler.TYPE_TWICE_SURE);
			fire(UIHandler.TYPE_AREA_MESSAGE, 3);
			// The drop is the third request (auto, auto fight, drop), and its reply leaves level
			// 1, sp 30 and money3 3.
			assertEquals(MsgHandler.MSG_DROP_SKILL_ONE_LEVEL, sent(server, 2).getId());
			assertEquals(1, p.getSkillByID(7).level);
			assertEquals(30, p.sp);
			assertEquals(3, p.money3);
			// At level 1 the drop-one-level entry is gone, which leaves five.
			assertEquals("no level to drop", 5, labels(UIHandler.TYPE_AREA_MESSAGE).length);
			assertTrue("the list shows the new level", labels(UIHandler.TYPE_CHOICE_MENU)[0].indexOf("1") > 0);
		} finally {
			server.stop();
		}
	}

	@Test
	public void teacherTeachesForMoneyAndOffersTheNextLevel() throws Exception {
		// A shop skill is the skill block plus shop fields; the trailing byte 10 shows as the
		// requirement 需求: 等级10.
		String shopSkill = skill(9, 1) + " short 20 short 100 short 0 int 0 byte 0 byte 10";
		GameServer server = Game.serve("request 14016\nreply byte 1" + shopSkill + "\n"
				+ "request 14001\nreply byte 0 int 9 int 80 int 400 int 0 int 0 byte 1" + skill(9, 2)
				+ " short 40 short 200 short 0 int 0 byte 0 byte 0 boolean false\n");
		try {
			Player p = new Player();
			p.skillList = new Vector();
			GameWorld.myPlayer = p;
			GameWorld.openShopSkill((short) 5);
			// Opening teacher 5 sends its id as the first request.
			assertEquals(5, sent(server, 0).getShort());
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			assertTrue(UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE).getUIObject().getSkill().getDesc(true).indexOf("需求: 等级10\n") >= 0);
			// Before money1 is set, the learn is stopped on the client: no request is sent, only
			// an alert is shown.
			fire(UIHandler.TYPE_AREA_MESSAGE, 0);
			assertEquals("not enough money: nothing sent", 1, server.getRequests().size());
			assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
			UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();
			p.money1 = 500;
			// With money1 at 500, learning sends teacher 5 and skill 9. The reply sets sp 80 and
			// money1 400, and the window moves on to the level-2 skill it carries.
			fire(UIHandler.TYPE_AREA_MESSAGE, 0);
			Message learn = sent(server, 1);
			assertEquals(MsgHandler.MSG_LEARN_SKILL, learn.getId());
			assertEquals(5, learn.getShort());
			assertEquals(9, learn.getInt());
			assertNotNull(p.getSkillByID(9));
			assertEquals(80, p.sp);
			assertEquals(400, p.money1);
			assertEquals("the next level offered", 2, ((Skill) UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE).getUIObject().getSkill()).level);
		} finally {
			server.stop();
		}
	}

	@Test
	public void formationWindowSetsTheDefaultAndStaysOpenOnARefusal() throws Exception {
		// The formation block shared by the replies; the caller appends the isDefault flag, false
		// in the list and true after setting.
		String f = " byte 1 int 301 byte 1 byte 1 string 锋矢阵 byte 0 short 1 short 10 short 0 short 0 short 0 short 0 byte 1 boolean ";
		GameServer server = Game.serve("request 14017\nreply byte 0 byte 1" + f + "false\nrequest 14015\nreply byte 0 byte 1" + f + "true\n"
				+ "request 14015\nreply byte -1 string 人数不足\n");
		try {
			Player p = new Player();
			GameWorld.myPlayer = p;
			UIAction.doMenuButton(11237);
			assertArrayEquals(new String[] { "锋矢阵", "返回" }, labels(UIHandler.TYPE_CHOICE_MENU));
			fire(UIHandler.TYPE_CHOICE_MENU, 0);
			assertArrayEquals(new String[] { "返回", "设为自动", "遗忘", "技能信息" }, labels(UIHandler.TYPE_AREA_MESSAGE));
			fire(UIHandler.TYPE_AREA_MESSAGE, 1);
			// The set request is the second, after the list, and sends byte 1; the reply's true
			// makes the formation default, shown as (默认) in the list.
			Message set = sent(server, 1);
			assertEquals(14015, set.getId());
			assertEquals(1, set.getByte());
			assertTrue(((Skill) p.formationList.elementAt(0)).isDefault);
			assertEquals("锋矢阵(默认)", labels(UIHandler.TYPE_CHOICE_MENU)[0]);
			assertArrayEquals("the window shows the new default", new String[] { "返回", "取消自动", "遗忘", "技能信息" },
					labels(UIHandler.TYPE_AREA_MESSAGE));
			// The second 14015 reply is byte -1 with 人数不足, so an alert shows and the window stays
			// open.
			fire(UIHandler.TYPE_AREA_MESSAGE, 1);
			assertEquals(3, server.getRequests().size());
			assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
			assertNotNull("refused: the window stays", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
		} finally {
			server.stop();
		}
	}

	@Test
	public void formationBookUsedFromTheBag() throws Exception {
		// The 14012 reply adds 鹤翼阵 to formationList.
		GameServer server = Game.serve("request 14012\nreply byte 2 byte 2 int 302 byte 2 byte 1 string 鹤翼阵 byte 0 short 3 short 10"
				+ " short 0 short 0 short 0 short 0 byte 3 boolean false\n");
		try {
			Player p = new Player();
			p.bag = new PlayerBag(p);
			Item book = new Item();
			book.slotPos = 30;
			book.id = 8002;
			book.name = "阵法书";
			book.power1 = Define.POWER_FORMATION_BOOK;
			book.quantity = 1;
			p.bag.addItem(book);
			GameWorld.myPlayer = p;
			// The bag screen from createWorldEquipUI is fetched by type 2 and given the book, then
			// the use action runs on it as a menu choice would.
			UIHandler.createWorldEquipUI(p, 0);
			UIHandler bag = UIHandler.getUIByType(2);
			bag.getUIObject().setItem(book);
			Item.doMenuButton(bag, UIAction.EVENT_ITEM_USE);
			Message use = sent(server, 0);
			// The use request sends slot 30 and item id 8002.
			assertEquals(30, use.getShort());
			assertEquals(8002, use.getInt());
			assertEquals("鹤翼阵", ((Skill) p.formationList.elementAt(0)).name);
			assertNull("the book is used up", p.bag.getItem(30));
		} finally {
			server.stop();
		}
	}

	@Test
	public void useNeedsMpAndMoreHpThanItCostsAndOnlyOwnSkillsDrop() {
		com.hz.actor.MyPet pet = new com.hz.actor.MyPet(null);
		pet.hp = 50;
		pet.mp = 10;
		Skill s = new Skill();
		s.name = "火球";
		s.level = 2;
		s.useMP = 10;
		s.useHP = 50;
		StringBuffer why = new StringBuffer();
		// hp 50 against useHP 50 is refused with HP不足: the pet needs more HP than the cost.
		assertFalse(Skill.isCanUse(pet, s, why));
		assertEquals("HP不足", why.toString());
		pet.hp = 51;
		// Raising hp to 51 passes with mp 10 equal to useMP 10, while useMP 11 fails.
		assertTrue("MP equal to the cost is enough", Skill.isCanUse(pet, s, null));
		s.useMP = 11;
		assertFalse(Skill.isCanUse(pet, s, null));

		GameWorld.myPlayer = new Player();
		pet.skillList = new Vector();
		pet.skillList.addElement(s);
		// SUB_PET_RAIDERS opens the pet as another's, so the skill window offers no auto or drop
		// entries.
		UIHandler.createPetInfoUI(pet, null, com.hz.ui.UIDefine.SUB_PET_RAIDERS);
		fire(UIHandler.TYPE_PET_INFO, 0);
		assertArrayEquals("another's pet: the info alone", new String[] { "返回", "技能信息" }, labels(UIHandler.TYPE_AREA_MESSAGE));
		UIHandler win = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE);
		// The window itself, not one of its children, is set as the action widget.
		win.setActionGWidget(win.getGWidgetByEventType(UIHandler.EVENT_BUTTON_WINDOW));
		win.notifyLayerAction(0); // a tap between the buttons: no entry
		// The info opens an alert that tapLater answers; afterwards the window still has only 返回
		// and 技能信息.
		Game.tapLater(UIHandler.TYPE_ALERT);
		fire(UIHandler.TYPE_AREA_MESSAGE, 1);
		assertArrayEquals("after the info: the info alone", new String[] { "返回", "技能信息" }, labels(UIHandler.TYPE_AREA_MESSAGE));
	}
}
