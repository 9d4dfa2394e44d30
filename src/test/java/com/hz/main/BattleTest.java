/*
 * Drives whole battles through the same frame loop the canvas runs. A scripted GameServer answers
 * requests and pushes messages, while enter puts the player on map 2 with three monster NPCs. walk
 * steps into one of them to start a battle, and keys, tap and until feed input and let frames pass
 * until the scripted answers arrive. GameWorld, GameCanvas and UIHandler are static, so stop
 * resets them after each test. Every test must call enter first, because stop uses the server it
 * creates. Requests the game sent are read back with sent and checked field by field.
 */
package com.hz.main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GLinePanel;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIHandler;

/**
 * Battles as the player meets them on map 2 (at 2,8): a guide's wolf on the right fought to its
 * end beside the player's pet, two wolves below, a net battle on the left that the server starts;
 * then the rules the orders rest on.
 */
public class BattleTest
{
    /**
     * A single off-screen image the size of the canvas, shared by all tests, so each frame's
     * painting code runs as it would on the device.
     */
    private static Image screen;

    private GameServer server;

    @BeforeClass
    public static void device()
    {
        Emulator.start();
        screen = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    /**
     * Undoes what a test leaves in the static game state: open screens, the battle stage, the
     * battle itself and the auto-fight flag. watchingAndLeaving sets that flag, and it would
     * otherwise carry into the next test's battle.
     */
    @After
    public void stop()
    {
        server.stop();
        UIHandler.closeAllUI();
        GameCanvas.gStage = GameCanvas.STAGE_WORLD;
        GameWorld.endBattle();
        GameWorld.TAG_IS_AUTO_FIGHT_FLAG = false;
    }

    /** a monster NPC (NPC.fromBytes) at gx, gy fighting battle id */
    private static void monsterNPC(Message m, int id, int status, int gx, int gy, int battleId)
    {
        // Fields are written in the order NPC.fromBytes reads them. The same 1232 appears as the
        // wolf in the group data enter pushes; status, cell and battle id vary per call.
        m.putByte((byte) 0);
        m.putByte((byte) id);
        m.putByte((byte) 0);
        m.putByte(NPC.NPC_MONSTER);
        m.putShort((short) 1232);
        m.putShort((short) 0);
        m.putString("野狼" + id);
        m.putString("");
        m.putString("");
        m.putByte((byte) status);
        m.putByte((byte) 2);
        m.putByte((byte) gx);
        m.putByte((byte) gy);
        m.putByte((byte) 0);
        m.putByte((byte) 0);
        // The battle id chooses the fight that walking into this NPC starts. enter uses 1 and 2
        // for the two pushed groups and 10001 for the battle the server starts.
        m.putShort((short) battleId);
        m.putByte((byte) 15);
    }

    /**
     * Enters map 2 at 2,8 with the NPCs, pushed with them the skill 重击 (an enemy, 10 MP), groups 1 (a wolf
     * at 0) and 2 (wolves at 0 and 2), the wolf, and the pet if asked; then the test's script.
     */
    private void enter(boolean pet, String script) throws Exception
    {
        Message npcs = new Message(0);
        npcs.putByte((byte) 3);
        // With the player at 2,8, the guide wolf of group 1 is to the right at 3,8, the net
        // battle's wolf to the left at 1,8, and group 2 below at 2,9. These match walk's keys -4,
        // -3 and -2.
        monsterNPC(npcs, 3, 3 | NPC.STATUS_GUIDE_NPC, 3, 8, 1);
        monsterNPC(npcs, 4, 3, 1, 8, 10001);
        monsterNPC(npcs, 5, 3, 2, 9, 2);
        StringBuffer hex = new StringBuffer();
        byte[] body = Body.of(npcs);
        // Each byte becomes two lowercase hex digits: OR with 0x100 forces three digits and
        // substring(1) drops the leading 1, so 0x0A gives "10a" and then "0a".
        for (int i = 0; i < body.length; i++)
            hex.append(Integer.toHexString((body[i] & 0xFF) | 0x100).substring(1));
        // The script first answers the world entry's requests, the last of them with the NPC
        // bytes. It then pushes skill, group and (if asked) pet data in one message, and the
        // test's own script follows.
        server = Game.serve("request 10000\nrequest 11049\nrequest 10103\nreply bytes " + hex
            + "\nmessage 10201 int " + (Define.DATA_PLAYER_SKILL | 6144 | (pet ? Define.DATA_PLAYER_PET : 0))
            + " byte 1 short 1 byte 1 string 重击 byte 3 string 重击 byte 0 byte 0 short 0 byte 0 short 0 byte 0 short 0"
            + " byte 1 byte 10 byte 0 byte 1 short 10 short 0 byte 0 short 0 short 0 byte 0 byte 0 byte 0 byte 0 boolean false byte 0 short 0"
            + " byte 2 int 1 byte 0 byte 1 byte 0 int 9001 int 2 byte 0 byte 2 byte 0 int 9001 byte 2 int 9001"
            + " byte 1 int 9001 string 野狼 byte 1 int 1232 int 80 int 0 short 1 short 1 short 1 short 1 short 1 short 3 short 5"
            + " short 80 byte 1 int 0 byte 0 byte 0"
            // the pet: MyPet.fromBytesDetail
            + " byte 1 string 小狗 byte 1 int 1 int 100 int 0 int 0 int 100 int 0 short 5 short 5 short 5 short 5 short 5 byte 0 byte 0"
            + " byte 0 byte 0 long 2592000000 short 80 byte 0 short 5 short 8 byte 1 byte 0 byte 0 byte 0 short 0 byte 0 byte 0 int 0\n" + script);
        Player me = new Player();
        me.setName("勇者");
        me.setId(7);
        // HP 300, attack 20..30 and hit rate 90 match the player record that start places at
        // position 25 for id 7.
        me.hp = me.hpMax = 300;
        me.mp = me.mpMax = 120;
        me.atkMin = 20;
        me.atkMax = 30;
        me.hitrate = 90;
        me.setPosition(2, 8);
        GameWorld.myPlayer = me;
        GameWorld.mapID = 2;
        // Reset together with the map and player, since GameWorld's fields are static and shared
        // by every test.
        GameWorld.nextBattleTime = 0;
        WorldPanel.init();
        assertTrue(GameWorld.enterWorld());
        GameWorld.changeStage(GameCanvas.STAGE_WORLD);
        // Handles the messages already received, so the NPCs, skill, groups and pet are in place
        // before the test walks.
        MsgHandler.dispatchReceived();
    }

    /** one game frame with the key (as GameCanvas.run passes it: the open screen first), then paint */
    private static void frame(int key)
    {
        MsgHandler.dispatchReceived();
        // The open screen sees the key first; when it takes the key, logic runs with 0 so the
        // world or battle doesn't act on it a second time.
        if (key != 0 && UIHandler.keyUI(key))
            key = 0;
        GameCanvas.logic(key);
        GameView.paint(screen.getGraphics(), GameCanvas.gStage);
        UIHandler.drawUI(screen.getGraphics());
    }

    /** the keys, each followed by a frame without one */
    private static void keys(int... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            frame(keys[i]);
            // A keyless frame after each key gives that key's effect a frame of its own before the
            // next key arrives.
            frame(0);
        }
    }

    /** runs frames until the condition holds (the server's answers come meanwhile) */
    private static void until(String what, java.util.function.BooleanSupplier condition)
    {
        Game.await(what, () -> {
            if (condition.getAsBoolean())
                return true;
            // Each failed check runs one frame, which also dispatches whatever the server has sent
            // since the last one.
            frame(0);
            return false;
        });
    }

    /** walks one cell (key -2 down, -3 left, -4 right) into the NPC there */
    private static void walk(int key)
    {
        GameWorld.handleKey(key);
        // Frames stop as soon as a battle has begun, after at most 10. One more frame always runs
        // afterwards, inside the battle when one started.
        for (int i = 0; i < 10 && GameCanvas.gStage == GameCanvas.STAGE_WORLD; i++)
            frame(0);
        frame(0);
    }

    /** taps the screen at x, y */
    private static void tap(int x, int y)
    {
        // x goes in the high 16 bits and y in the low ones, so 195,450 becomes 195 << 16 | 450.
        // Tests follow a tap with a frame for it to take effect.
        GameCanvas.pointReleasedFlag = x << 16 | y;
    }

    /** a battle start (MsgHandler.MSG_BATTLE_START) with the answer to 12505: player id at 25, the wolf at 0 */
    private static String start(int id)
    {
        // The given id is placed at position 25. start(7) makes the player the fighter there;
        // start(8) puts someone else there, so the player only watches.
        return "request 12505\nmessage " + MsgHandler.MSG_BATTLE_START + " byte 2 long 5 int 0 byte 2 byte 25 byte 3"
            + " int " + id + " string 勇者 byte 1 byte 10 int 0 int 0 int 0 int 300 int 0 int 300 int 0 int 0 int 1 int 0"
            + " short 5 short 5 short 5 short 5 short 5 byte 0 short 20 short 30 int 90 int 0 byte 1 int 0 int 0 int 0 byte 0"
            + " long 0 int 0 byte 0 int 0 boolean false int 0 boolean false byte 0 byte 0 byte 2 int 9001\n";
    }

    /** the last request of the id the server got (a request not waited for may take a while) */
    private Message sent(int id)
    {
        return Game.awaitValue("request " + id, () -> {
            // Searches from the newest request back, so a repeated id yields its latest message.
            // Returning null until it arrives keeps awaitValue waiting.
            for (int i = server.getRequests().size() - 1; i >= 0; i--)
                if (((Message) server.getRequests().elementAt(i)).getId() == id)
                    return (Message) server.getRequests().elementAt(i);
            return null;
        });
    }

    @Test
    public void localBattleFoughtToItsEnd() throws Exception
    {
        // pushed with the result: the player as the server keeps it (MsgHandler.processDataPlayerDetail), HP 180
        enter(true, "request 12502\nmessage 10201 int " + Define.DATA_PLAYER_DETAIL + " int 7 string 勇者 byte 1 byte 10 int 0 int 0"
            + " int 0 int 180 int 120 int 300 int 120 int 0 int 0 int 0 short 5 short 5 short 5 short 5 short 5 byte 0 short 20"
            + " short 30 int 90 int 0 byte 1 int 0 int 0 int 0 byte 0 long 0 int 0 byte 0 int 0 boolean false int 0 boolean false byte 0\n");
        // Taken before the walk, so its visibility can be checked again after the battle ends.
        NPC wolf = GameWorld.getNPC(3, 8);
        walk(-4);
        assertEquals(GameCanvas.STAGE_BATTLE, GameCanvas.gStage);
        assertFalse("the monster left the map", wolf.isVisible());
        assertSame(GameWorld.myPlayer, GameCanvas.battle.getPlayerByPos(25));
        assertNotNull(GameCanvas.battle.getPlayerByPos(0));
        assertSame("the pet from the server's data", GameWorld.myPlayer.getPet(), GameCanvas.battle.getPlayerByPos(24));
        assertNotNull("the guide points at the attack", GameWorld.guideFrame);
        keys(-5, -5, -5, -5); // the popup's first order, attack, on the cursor's target; the pet's too
        assertEquals(1, GameCanvas.battle.round);
        assertNull("the target hint goes with the attack", GameWorld.guideFrame);
        assertFalse("the round plays", GameCanvas.battleAni.isTag(1));
        tap(195, 450); // 跳过动画
        frame(0);
        assertTrue("the round's end shows at once", GameCanvas.battleAni.isTag(1));
        keys(0, -2, -2, -2, -2, -2, -2, -2, -5); // 宠物自动
        // Choosing 宠物自动 sets bit 1024 of the player's settings.
        assertTrue(GameWorld.myPlayer.isSettingBit(1024));
        keys(-1, -1, -1, -1, -1, -1, -1, -5, -5); // attack: the pet fights by itself
        assertEquals(2, GameCanvas.battle.round);
        // Runs up to 1000 frames until the stage is back to the world. It presses fire every tenth
        // frame to answer whatever the battle's end shows.
        for (int i = 0; i < 1000 && GameCanvas.gStage == GameCanvas.STAGE_BATTLE; i++)
            frame(i % 10 == 0 ? -5 : 0);
        assertEquals(GameCanvas.STAGE_WORLD, GameCanvas.gStage);
        assertNull(GameCanvas.battleAni);
        until("the player block pushed with the result", () -> GameWorld.myPlayer.hp == 180);
        assertEquals("the world panel shows the player block pushed with the result", "体力 180/300",
            ((GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.EVENT_PLAYER_HP)).getText());
        // The result is read in order: the first int must equal the 300 HP the player entered
        // with, and the third must be positive. The short after the fifth field names group 1, the
        // group pushed for this wolf's battle id.
        Message result = sent(12502);
        assertEquals(300, result.getInt());
        result.getInt();
        assertTrue(result.getInt() > 0);
        result.getInt();
        result.getShort();
        assertEquals("monster group", 1, result.getShort());
        // The monster returns only after world ticks pass; 150 logic calls are enough here.
        for (int i = 0; i < 150; i++)
            GameWorld.logic();
        assertTrue("the monster is back", wolf.isVisible());
    }

    @Test
    public void remoteRoundSentAndAnswered() throws Exception
    {
        // the first poll: the wolf's side is ready; after the orders: the round's orders of all
        enter(false, start(7) + "request 12503\nrequest 12504\nreply byte 1 byte 0 byte 0 byte 0\n"
            + "request 12504\nreply byte 1 byte 25 byte 1 byte 25 bytes 0100 byte 0\n");
        // Left of 2,8 stands the wolf with battle id 10001, whose battle the scripted start
        // answers.
        walk(-3);
        assertEquals(GameCanvas.STAGE_BATTLE, GameCanvas.gStage);
        assertSame(GameWorld.myPlayer, GameCanvas.battle.getPlayerByPos(25));
        // The first 12504 reply marks the wolf's side ready, and orders are given only after that.
        until("the wolf's ok mark", () -> GameCanvas.battle.isWaitStatus(0));
        keys(-5, -5); // attack, the wolf
        until("the round", () -> GameCanvas.battle.round > 0);
        Message plan = sent(MsgHandler.MSG_BATTLE_PLAN);
        // The plan holds a leading 0 byte, then the order: 1 for attack, on position 0, the wolf.
        assertEquals(0, plan.getByte());
        assertArrayEquals(new byte[] {1, 0}, plan.getBytes());
        assertEquals("the round fought with the server's orders", 1, GameCanvas.battle.round);
        // Less than the 80 HP the wolf starts with shows that the round played with the server's
        // orders hit it.
        assertTrue(GameCanvas.battle.getPlayerByPos(0).hp < 80);
    }

    @Test
    public void itemOfAServerRoundLeavesTheBagOnce() throws Exception
    {
        // the poll after the order: the round's orders, the player's 金创药 (slot 32, HP +50) on itself
        enter(false, start(7) + "request 12503\nrequest 12504\nreply byte 1 byte 0 byte 0 byte 0\n"
            + "request 12504\nreply byte 1 byte 25 byte 1 byte 25 bytes 031920 byte 0\n");
        Player me = GameWorld.myPlayer;
        // A battle-use potion in slot 32 with two in the stack; the plan must name the slot.
        Item potion = new Item();
        potion.id = 5101;
        potion.type = Define.ITEM_TYPE_BATTLE_USE;
        potion.area = 20;
        potion.power1 = 49;
        potion.powerValue1 = 50;
        potion.slotPos = 32;
        potion.quantity = 2;
        me.bag = new PlayerBag(me);
        me.bag.initBagItem(new java.util.Vector(java.util.Arrays.asList(potion)));
        // Below the 300 maximum, so the heal shows up as a rise.
        me.hp = 200;
        walk(-3);
        until("the wolf's ok mark", () -> GameCanvas.battle.isWaitStatus(0));
        keys(-2, -2, -5, -5, -5, -5); // 物品, the potion (its text, then chosen), on the player
        until("the round", () -> GameCanvas.battle.round > 0);
        Message plan = sent(MsgHandler.MSG_BATTLE_PLAN);
        plan.getByte();
        // Order 3 uses an item, here on position 25 (the player) from slot 32.
        assertArrayEquals(new byte[] {3, 25, 32}, plan.getBytes());
        // Two minus one: the potion leaves the bag once, though the order is both sent in the plan
        // and played back in the server's round.
        assertEquals("one potion used", 1, me.bag.getItemCount(5101));
        assertTrue("the round heals with it", me.hp > 200);
    }

    @Test
    public void leftSoftKeyOverTheOrdersNeverFlees() throws Exception
    {
        enter(false, "");
        walk(-4);
        keys(-6); // 攻击 has the focus; the popup's hot key 5 is 逃跑
        // No round has played and status bit 1 (the mark escape sets, see
        // escapeLosesAndLeavesNoMark) is clear, so the key did not flee.
        assertEquals(0, GameCanvas.battle.round);
        assertFalse(GameWorld.myPlayer.isBattleStatus(1));
        assertNotNull("the orders stay", UIHandler.getUIByType(101));
    }

    @Test
    public void chatSentShowsInTheChatRoom() throws Exception
    {
        enter(false, "request 10105\nreply int -1 string 勇者：你好\n");
        // Starts the full game so that a display exists to show the chat form.
        Emulator.startGame();
        walk(-4);
        WorldMessage.addSystemChat("野狼免疫定身!");
        tap(70, 450); // 发言 (layout 100)
        until("the chat form", () -> GameMIDlet.getDisplay().getCurrent() instanceof GameForm); // shown from the emulator's thread
        GameForm form = (GameForm) GameMIDlet.getDisplay().getCurrent();
        ((TextField) form.get(0)).setString("你好");
        form.commandAction(GameForm.CMD_OK, form);
        Message chat = sent(MsgHandler.MSG_CHAT);
        // The message carries -1, the channel the chat lines are read from below, followed by the
        // typed text.
        assertEquals(-1, chat.getInt());
        assertEquals("你好", chat.getString());
        // indexOf > 0 rather than >= 0, because the line begins with the speaker's name before 你好.
        until("the chat line said", () -> ChatMsg.getLines(-1).indexOf("你好") > 0);
        tap(10, 450); // 聊天室
        frame(0);
        UIHandler room = UIHandler.getUIByType(UIHandler.TYPE_CHAT_ROOM);
        // The room joins the system line added earlier and the spoken line with a newline, oldest
        // first.
        assertEquals("野狼免疫定身!\n勇者：你好", ((GLinePanel) room.getGWidgetByEventType(UIHandler.EVENT_TEXT)).getText());
    }

    @Test
    public void watchingAndLeaving() throws Exception
    {
        enter(false, start(8) + "request 12503\nrequest 12504\nreply byte 0 byte 0 byte 0\nrequest 12506\nreply\n");
        // Set on purpose: the flag must not make a watcher send orders.
        GameWorld.TAG_IS_AUTO_FIGHT_FLAG = true; // left on by an earlier battle
        walk(-3);
        assertEquals(GameCanvas.STAGE_BATTLE, GameCanvas.gStage);
        assertNotSame(GameWorld.myPlayer, GameCanvas.battle.getPlayerByPos(25));
        // More than four requests means several polls have passed since the battle start.
        until("the watcher's polls", () -> server.getRequests().size() > 4);
        for (int i = 0; i < server.getRequests().size(); i++)
            assertNotEquals("a watcher gives no orders", MsgHandler.MSG_BATTLE_PLAN, ((Message) server.getRequests().elementAt(i)).getId());
        tap(130, 450); // 查看 (layout 100), then the fighter under the cursor
        keys(0, -5);
        assertNotNull("人物信息", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();
        tap(260, 450); // 离开观战
        frame(0);
        assertNotNull(sent(MsgHandler.MSG_FIGHT_SEE_QUIT));
        assertNull("the battle is left", GameCanvas.battleAni);
    }

    @Test
    public void skillRefusedForMp() throws Exception
    {
        enter(false, "");
        GameWorld.myPlayer.mp = 5;
        walk(-4);
        // Set by the helper thread, so the test can prove the alert appeared.
        final boolean[] refused = new boolean[1];
        // The refusal's alert waits for its OK while the keys run on this thread. Another thread
        // therefore finds the alert and taps inside its first button.
        new Thread() {
            public void run()
            {
                UIHandler alert = Game.awaitValue("the refusal", () -> UIHandler.getUIByType(UIHandler.TYPE_ALERT));
                refused[0] = true;
                GWidget ok = alert.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0);
                // Two pixels in from the button's corner lands inside it.
                tap(ok.getXX() + 2, ok.getYY() + 2);
            }
        }.start();
        // 技能, the skill (the list shows its text), then the skill again: refused, the reason waits for its OK
        keys(-2, -5, -5, -5);
        assertTrue(refused[0]);
        assertNotNull("the skills stay to choose from", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
        // MP 5 is below the skill's 10, so nothing was spent and no round played.
        assertEquals(5, GameWorld.myPlayer.mp);
        assertEquals(0, GameCanvas.battle.round);
    }

    @Test
    public void autoFightUsesTheSkillItCanPayThenAttacksTheFirstLivingEnemy() throws Exception
    {
        enter(false, "request 12502\n");
        // Skill 1 is the one enter pushes, costing 10 MP.
        GameWorld.myPlayer.autoSkillID_Initiative = 1;
        // Below 2,8 is group 2, with wolves at positions 0 and 2.
        walk(-2);
        Battle battle = GameCanvas.battle;
        battle.getPlayerByPos(0).hp = 0; // the first wolf is dead
        keys(-2, -2, -2, -2, -2, -2, -2, -5); // the last order: auto fight
        until("the round", () -> battle.round > 0);
        assertTrue(GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
        // 120 minus the skill's 10. MP is then dropped to 5, so later rounds can't pay for the
        // skill and fall back to attacking.
        assertEquals("the initiative skill's MP", 110, GameWorld.myPlayer.mp);
        GameWorld.myPlayer.mp = 5;
        for (int i = 0; i < 3000 && GameCanvas.gStage == GameCanvas.STAGE_BATTLE; i++)
            frame(0);
        Message result = sent(12502); // the rounds' orders follow HP, MP, seed, group, pet
        // Eleven shorts cover the fields ahead of the rounds' orders.
        for (int i = 0; i < 11; i++)
            result.getShort();
        assertEquals(0, battle.getPlayerByPos(0).hp);
        // Order 2 is the skill, aimed at position 2 because the wolf at 0 is dead.
        assertArrayEquals("the skill on the living wolf", new byte[] {2, 2, 0, 1}, result.getBytes());
        assertArrayEquals("then a plain attack", new byte[] {1, 2}, result.getBytes());
    }

    @Test
    public void escapeLosesAndLeavesNoMark() throws Exception
    {
        enter(false, "");
        walk(-4);
        keys(-2, -2, -2, -2, -5); // 逃跑
        // The battle may already be gone by the time the escape is seen, hence the null check.
        until("the escape", () -> GameCanvas.battle == null || GameCanvas.battle.isBattleFinish());
        // Bit 1 marks the escape; the player lost the battle but is still alive.
        assertTrue(GameWorld.myPlayer.isBattleStatus(1));
        assertTrue(GameWorld.myPlayer.hp > 0);
        until("the way back to the world", () -> GameCanvas.gStage != GameCanvas.STAGE_BATTLE);
        assertEquals(GameCanvas.STAGE_WORLD, GameCanvas.gStage);
        // The bit is cleared on the way back, so the next battle doesn't begin with it set.
        assertFalse("the next battle finds the player in it", GameWorld.myPlayer.isBattleStatus(1));
    }
}
