/*
 * Exercises mail, the relation and master lists, and the photo album through the real menu actions
 * and screens, with every server request answered by the script that start() hands to Game.serve.
 * Each test begins from the player that player() builds (200 copper, a sword in bag slot 40, a
 * fresh world panel). It then taps widgets through tap(), row() and text() and checks two things:
 * what the screens show, and the requests the server logged, usually the newest one via last().
 * Request counts taken before a tap show whether a step sent anything.
 */
package com.hz.core;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.gui.GLabel;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/**
 * Mail from the world menu (inbox, tabs, reading, taking, writing, the login's safe lock asked
 * before the first mail), the relation list's player menu, and an album's photo deleted, against
 * the stand-in.
 */
public class MailTest
{
    /**
     * Shared by every test for the class's lifetime, and the request log the assertions read;
     * stop() shuts it down.
     */
    private static GameServer server;

    /**
     * Spliced into both the mail-read and the take replies, so the read mail and what is taken
     * carry the same item record.
     */
    static final String ITEM = "int 501 string 药 byte 27 byte 0 int 0 byte 1 short 0 byte 0 byte 0 short 0 short 0 short 0 short 0"
            + " short 0 short 0 short 2 short 0 short 0 short 0 short 0 short 0";

    @BeforeClass
    public static void start() throws Exception
    {
        // Each request code is paired with the reply the tests expect. Codes listed twice get
        // different answers: the first 11041 returns two mails and the second none, the first
        // 21001 returns one friend and the second none, and the first 10106 refuses while the
        // second accepts.
        server = Game.serve("request 11049\nreply byte 2 byte 0 byte 0 byte 0 byte 0\n"
                + "request 11041\nreply short 2 byte 2 long 7 string 甲 byte 2 boolean false boolean false"
                + " long 8 string 乙 byte 4 boolean true string 问候 boolean false\n"
                + "request 11041\nreply short 0 byte 0\n"
                + "request 11042\nreply int 9 int 32 boolean false string hi string today int 0 int 0 int 0 int 0 int 0"
                + " int 0 byte 1 short 0 " + ITEM + " byte 0\n"
                + "request 11043\nreply int 5 int 0 int 300 byte 1 short 2 short 31 " + ITEM + "\n"
                + "request 11046\nmessage -1 string nobody\nrequest 11047\nreply\n"
                + "request 21001\nreply short 1 byte 1 int 9 string 丙 byte 3 byte 1 int 0 string 在线\n"
                + "request 21001\nreply short 0 byte 0\nrequest 21002\nreply string ok\n"
                + "request 21003\nreply short 1 byte 1 int 4 string 师 byte 40 byte 1 int 0 string 师父\n"
                + "request 21005\nreply short 2 byte 2 int 301 string a short 1 int 302 string b short 0\n"
                + "request 21006\nreply short 1 byte 1 string 丙 string nice\nrequest 21007\nreply\n"
                // the login: the player-detail block with the safe lock set, then its world data (none)
                + "request 10001\nreply int 0 int 1 string 我 byte 1 byte 10 int 0 int 0 int 0 int 100 int 50 int 100 int 50 int 0"
                + " int 100 int 0 short 5 short 5 short 5 short 5 short 5 byte 0 short 1 short 2 int 90 int 80 byte 1 int 0 int 0"
                + " int 200 byte 0 long 0 int 0 byte 0 int 0 boolean false int 0 boolean true byte 0 short 1 byte 5 byte 14\n"
                + "request 10101\nreply int 0\n"
                + "request 10106\nmessage -1 string 密码错误\nrequest 10106\nreply\n");
    }

    @AfterClass
    public static void stop()
    {
        server.stop();
        // Cleared so a later test class doesn't inherit this class's logged-in player.
        GameWorld.myPlayer = null;
    }

    @Before
    public void player()
    {
        // Closes screens left over from the previous test, so getUIByType finds only the ones this
        // test opens.
        UIHandler.closeAllUI();
        Player p = GameWorld.myPlayer = new Player();
        p.setId(1);
        p.setName("我");
        // 200 is the base the money asserts count from: 300 after taking the mail, 150 after
        // sending 50, and too little for a 1000 charge.
        p.money3 = 200;
        p.bag = new PlayerBag(p);
        Item item = new Item();
        // Slot 40 and id 77 are what the write test picks from the bag menu and then expects gone.
        item.slotPos = 40;
        item.id = 77;
        item.name = "剑";
        item.quantity = 1;
        p.bag.addItem(item);
        // Rebuilds gameworldPanelUI, whose copper label the tests check after money changes.
        WorldPanel.init();
    }

    /** taps the widget as the pointer would */
    static void tap(GWidget w)
    {
        // Releases the pointer two pixels inside the widget's top-left corner, so the hit lands on
        // the widget itself rather than its edge.
        UIHandler.pointerReleasedUI(w.getAbsX() + 2, w.getAbsY() + 2);
    }

    static GWidget row(UIHandler ui, int i)
    {
        // Row i is the i-th child of the screen's button window, which holds the list rows and the
        // option buttons.
        return ui.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(i);
    }

    static String text(UIHandler ui, int event)
    {
        return ((GLabel) ui.getGWidgetByEventType(event)).getText();
    }

    static Message last()
    {
        // The newest logged request; its getters read fields in the order the client wrote them.
        return (Message) server.getRequests().lastElement();
    }

    @Test
    public void inboxReadTakeAndTabs()
    {
        UIAction.doMenuButton(UIAction.EVENT_MAIL_LIST);
        UIHandler list = UIHandler.getUIByType(44);
        assertEquals("玩家2", text(list, 4451));
        // The first mail is shown as new and the second as already read, matching the boolean
        // flags in the 11041 reply.
        assertEquals("(新)[甲]发给邮件", ((GLabel) row(list, 0)).getText());
        assertEquals("[已读]问候", ((GLabel) row(list, 1)).getText());
        assertFalse("no 全部提取 on the player tab", list.getGWidgetByEventType(UIHandler.EVENT_MAIL_ALL_ATTACH).isShow());

        // Reading the first mail marks its row read and changes the 4451 label from 玩家2 to 玩家1.
        tap(row(list, 0));
        assertEquals("[已读][甲]发给邮件", ((GLabel) row(list, 0)).getText());
        assertEquals("玩家1", text(list, 4451));
        UIHandler read = UIHandler.getUIByType(UIHandler.TYPE_MISSION, UIHandler.TYPE_MAIL_READ);
        GWindow options = read.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW);
        assertEquals("reply, send back, take, report, back", 5, options.getChildNum());
        // Child 2 is the take option, per the order in the assertion above.
        tap(options.getJavaChild(2));
        Message take = last();
        assertEquals(MsgHandler.MSG_MAIL_ATTACH, take.getId());
        // The take request carries mail id 7, which came from the list reply.
        assertEquals(7, take.getLong());
        // 200 before the take, and 300 after it, matching the int 300 in the 11043 reply.
        assertEquals(300, GameWorld.myPlayer.money3);
        assertEquals("the world panel's too", "铜币 300", text(WorldPanel.gameworldPanelUI, UIHandler.EVENT_MONEY3));
        // Slot 31 is the short 31 in the take reply, ahead of the item record.
        assertNotNull(GameWorld.myPlayer.bag.getItem(31));
        assertNull("read screen closed", UIHandler.getUIByType(UIHandler.TYPE_MISSION));
        assertEquals("[已删除][甲]发给邮件", ((GLabel) row(list, 0)).getText());

        // The alert listing what was taken must be dismissed before the tab under it can be
        // tapped.
        tap(row(UIHandler.getUIByType(UIHandler.TYPE_ALERT), 0)); // OK under what was taken
        tap(list.getGWidgetByEventType(4452)); // the task tab: its own page, and 全部提取
        Message page = last();
        assertEquals(Mail.MAIL_TYPE_TASK, page.getInt());
        assertTrue(list.getGWidgetByEventType(UIHandler.EVENT_MAIL_ALL_ATTACH).isShow());
        // The second 11041 reply is empty, so the task tab shows no rows.
        assertEquals(0, list.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getChildNum());
    }

    @Test
    public void writeWithAnItemAsksTheChargeAndDeducts()
    {
        UIAction.doMenuButton(UIAction.EVENT_MAIL_WRITE);
        UIHandler write = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, UIHandler.SUB_MAIL_SEND);
        // Counted before the tap to prove that sending without a receiver asks nothing of the
        // server.
        int requests = server.getRequests().size();
        tap(row(write, 5)); // send without a receiver
        assertEquals("警告", text(UIHandler.getUIByType(UIHandler.TYPE_ALERT), UIHandler.EVENT_TITLE));
        assertEquals(requests, server.getRequests().size());
        UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();

        Mail mail = write.getUIObject().getMail();
        mail.setToName("丙");
        // Row 2 opens a choice menu of the bag's items, and its row 0 is the sword from slot 40.
        tap(row(write, 2)); // the bag's items
        tap(row(UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU), 0));
        assertEquals(77, mail.attachItem[0].id);
        mail.money3 = 50;
        // Queued before the tap because the send waits on the confirm dialog.
        Game.tapLater(UIHandler.TYPE_TWICE_SURE); // a gift without a charge: go on
        tap(row(write, 5));
        Message send = last();
        assertEquals(MsgHandler.MSG_MAIL_SEND_BY_NAME, send.getId());
        assertEquals("丙", send.getString());
        assertNull("the item left the bag", GameWorld.myPlayer.bag.getItem(40));
        // 200 - 50 = 150: the copper attached leaves the purse once the send succeeds.
        assertEquals(150, GameWorld.myPlayer.money3);
        assertEquals("铜币 150", text(WorldPanel.gameworldPanelUI, UIHandler.EVENT_MONEY3));
        assertNull(UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, UIHandler.SUB_MAIL_SEND));

        // by id: the server's refusal, nothing deducted, the screen stays
        UIHandler.createMailSendUI("5", (byte) 1);
        // Opened by id "5". The 11046 request gets an error message back, so money stays at 150
        // and the screen stays open.
        write = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, UIHandler.SUB_MAIL_SEND);
        write.getUIObject().getMail().reqMoney1 = 1;
        tap(row(write, 5));
        assertEquals(5, last().getInt());
        assertEquals(150, GameWorld.myPlayer.money3);
        assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, UIHandler.SUB_MAIL_SEND));
    }

    @Test(timeout = 30000)
    public void theLoginsSafeLockAsksBeforeTheFirstMailOnly()
    {
        // Logs in through requests 10001 and 10101. The queued form answers the name, and the
        // detail block sets the safe lock.
        Emulator.startGame();
        PetJobsTest.formLater("我");
        assertTrue(GameWorld.doLogin());
        try
        {
            int requests = server.getRequests().size();
            UIAction.doMenuButton(UIAction.EVENT_MAIL_WRITE);
            UIHandler write = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, UIHandler.SUB_MAIL_SEND);
            write.getUIObject().getMail().setToName("丙");
            PetJobsTest.formLater("bad");
            tap(row(write, 5));
            // Only one request was added: the bad password (10106, refused), and no mail.
            assertEquals("only the password went", requests + 1, server.getRequests().size());
            assertEquals("bad", last().getString());
            UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();

            PetJobsTest.formLater("good");
            tap(row(write, 5));
            // The good password is the request right after the bad one, and the mail follows it.
            assertEquals("good", ((Message) server.getRequests().elementAt(requests + 1)).getString());
            assertEquals(MsgHandler.MSG_MAIL_SEND_BY_NAME, last().getId());

            UIHandler.createMailSendUI("丙", (byte) 2);
            tap(row(UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, UIHandler.SUB_MAIL_SEND), 5));
            // requests + 4 counts bad password, good password, first mail and second mail; the
            // lock is not asked again.
            assertEquals("the next mail asks nothing", requests + 4, server.getRequests().size());
            assertEquals(MsgHandler.MSG_MAIL_SEND_BY_NAME, last().getId());
        }
        finally
        {
            // Reset even on failure so other tests never meet the password prompt.
            SafeLock.isLock = false;
        }
    }

    @Test
    public void relationMenuRemovesAndReloads()
    {
        UIAction.doMenuButton(UIAction.EVENT_RELATION_LIST);
        UIHandler list = UIHandler.getUIByType(60);
        // The relation list is requested for friends first.
        assertEquals(ListPlayer.RELATION_FRIEND, last().getByte());
        assertTrue(((GLabel) row(list, 0)).getText().startsWith("丙 3级"));
        tap(row(list, 0));
        UIHandler menu = UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU);
        assertEquals("删除关系", ((GLabel) row(menu, 1)).getText());
        tap(row(menu, 1));
        int n = server.getRequests().size();
        // The delete sends two requests: the set at n - 2, with RELATION_NONE and id 9 from the
        // list reply, then the reload at n - 1.
        Message set = (Message) server.getRequests().elementAt(n - 2);
        assertEquals(MsgHandler.MSG_RELATION_SET, set.getId());
        assertEquals(ListPlayer.RELATION_NONE, set.getByte());
        assertEquals(9, set.getInt());
        assertEquals("the list asked again", MsgHandler.MSG_RELATION_LIST, last().getId());
        // The reload gets the second, empty 21001 reply.
        assertEquals(0, list.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getChildNum());

        UIAction.doMenuButton(UIAction.EVENT_MASTER_LIST);
        // A master row is the name, the level with 级, the job string for byte 1, and the reply's
        // closing string.
        assertEquals("师 40级 " + Define.getJobString((byte) 1) + " 师父", ((GLabel) row(UIHandler.getUIByType(208), 0)).getText());
    }

    @Test
    public void takingAChargedMailAsksThenChecksTheMoney()
    {
        Mail mail = new Mail();
        mail.type = Mail.MAIL_TYPE_MONEY;
        mail.reqMoney3 = 1000;
        UIHandler.createMailReceUI(mail);
        int requests = server.getRequests().size();
        Game.tapLater(UIHandler.TYPE_TWICE_SURE);
        // The charge is 1000 against 200 copper. After the queued confirm the option returns
        // false, and the server is not asked.
        assertFalse(Mail.doMenuButton(UIHandler.getUIByType(UIHandler.TYPE_MISSION), mail, 11083));
        assertEquals("200 铜币 is not enough: nothing asked", requests, server.getRequests().size());
    }

    @Test
    public void ownPhotoDeletedFromItsAlbum()
    {
        UIAction.doMenuButton(UIAction.EVENT_MY_ALBUM);
        UIHandler albums = UIHandler.getUIByType(84);
        // The album list is requested for the player's id, 1.
        assertEquals(1, last().getInt());
        tap(row(albums, 0));
        UIHandler comments = UIHandler.getUIByType(83);
        // Opening the first row requests album 301's comments.
        assertEquals(301, last().getInt());
        assertEquals("丙：nice", ((GLabel) row(comments, 0)).getText());
        Game.tapLater(UIHandler.TYPE_TWICE_SURE);
        tap(comments.getGWidgetByEventType(UIHandler.EVENT_PHOTO_DELETE));
        assertEquals(MsgHandler.MSG_PHOTO_DELETE, last().getId());
        // Confirming the delete closes the comment screen.
        assertNull(UIHandler.getUIByType(83));
        assertEquals(1, albums.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getChildNum());
        // Album a is gone, leaving b with its 0 comments as the only row, both on screen and in
        // the list object.
        assertEquals("b (评论0)", ((GLabel) row(albums, 0)).getText());
        assertEquals(1, ((UIObject) albums.getObj()).getCurObjList().size());
    }
}
