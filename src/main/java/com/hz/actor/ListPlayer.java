/*
 * Reads players out of server messages and drives the player menu, VIP purchase and several paged
 * lists. The fromBytes readers consume fields in a fixed order, so each must start exactly where a
 * record starts in the Message. Each list request sends a message through
 * MsgHandler.waitForRequest and, when that succeeds, reads the answer from
 * MsgHandler.getReceiveMsg. doShowPlayerMenu builds a choice menu that carries the player, and
 * doMenuButton later receives that menu's event numbers. Board players keep a grid cell separate
 * from their pixel position, which move shifts.
 */
package com.hz.actor;

import java.util.Vector;

import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.InfoData;
import com.hz.core.OpenVip;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/**
 * A player shown in a list or on a board (the escort board: a grid cell of its own, moved by
 * pixels), or another player on the map. Escort team member block (fromBytesToEscortTeam): int id,
 * byte type (3 member, 5 mercenary), String name, byte level, byte job, int icon1, int icon2, int
 * icon3. Player record of the relation, master and map lists (fromBytes): int id, String name, byte
 * level, byte job, int icon1, String note (what the list shows after the player: 在线, 师父, ...).
 */
public class ListPlayer extends Player
{
    /** relation types: the relation list's tabs; MsgHandler.createRelationSetMsg's 0 removes one */
    public static final byte RELATION_NONE = 0;
    public static final byte RELATION_FRIEND = 1;
    public static final byte RELATION_BLACK = 2;

    /** the player menu (a choice menu of this sub-type) and its entries */
    public static final byte SUB_PLAYER_MENU = 97;
    /**
     * These events must keep their order and spacing, because doMenuButton subtracts EVENT_MAIL to
     * get a relation type.
     */
    public static final int EVENT_MAIL = 6001;
    public static final int EVENT_FRIEND = 6002;
    public static final int EVENT_BLACK = 6003;
    public static final int EVENT_REMOVE = 6004;
    public static final int EVENT_INFO = 6005;
    public static final int EVENT_ALBUM = 6006;
    public static final int EVENT_ACHIEVE = 6007;
    public static final int EVENT_STALL = 6008;

    private int gridX, gridY;

    /**
     * Starts empty, so a player not read by fromBytes shows no note.
     */
    public String note = "";

    /** what a player on the map is doing (Define.NEAR_*: NEAR_SHOP a stall, NEAR_ENCHANT_SHOP an enchant stall) */
    public byte state;

    public ListPlayer()
    {
    }

    /**
     * Fields are read in the block's order, and the next block starts right after icon3; reading
     * them in any other order would shift every later field.
     */
    public static Player fromBytesToEscortTeam(Message msg)
    {
        ListPlayer player = new ListPlayer();
        player.setId(msg.getInt());
        player.setType(msg.getByte());
        player.setName(msg.getString());
        player.setLevel(msg.getByte());
        player.setJob(msg.getByte());
        player.setIcon1(msg.getInt());
        player.setIcon2(msg.getInt());
        player.setIcon3(msg.getInt());
        return player;
    }

    /** a page of the market's buyer ranking: short total, byte n, n x (String name, int amount, kept as money1) */
    public static Object[] doActorBuy(ListPlayer listPlayer, int pageSize, int pageNum)
    {
        // A failed or unanswered request gives null, and the caller gets no page.
        Message msg = MsgHandler.waitForRequest(MsgHandler.createActorBuyMsg(pageSize, pageNum)) ? MsgHandler.getReceiveMsg() : null;
        if (msg == null)
            return null;
        // The total counts all buyers, not only this page. It is returned beside the page as an
        // Integer, the same {list, total} shape doPlayerListMsg returns.
        Integer total = new Integer(msg.getShort());
        Vector list = new Vector();
        // n is a signed byte, so a page holds at most 127 entries, and a count read as negative
        // skips the loop.
        byte n = msg.getByte();
        for (int i = 0; i < n; i++)
        {
            ListPlayer buyer = new ListPlayer();
            buyer.setName(msg.getString());
            // The amount is kept in Player's money1 field, so the list can show it without a field
            // of its own.
            buyer.money1 = msg.getInt();
            list.addElement(buyer);
        }
        return new Object[] { list, total };
    }

    public static ListPlayer fromBytes(Message msg)
    {
        ListPlayer player = new ListPlayer();
        player.setId(msg.getInt());
        player.setName(msg.getString());
        player.setLevel(msg.getByte());
        player.setJob(msg.getByte());
        player.setIcon1(msg.getInt());
        player.note = msg.getString();
        return player;
    }

    /**
     * the other players on the map the player entered: byte n, n x (the record, byte gx, byte gy,
     * byte state: Define.NEAR_*, the plainest that carries a state to Define.NEARSTR)
     */
    public static void doMapPlayersPush(Message msg)
    {
        // The map's other players are replaced, not merged: everyone from the previous map is
        // dropped first.
        GameWorld.otherModels.clear();
        byte n = msg.getByte();
        for (int i = 0; i < n; i++)
        {
            ListPlayer player = fromBytes(msg);
            // The grid bytes follow the record directly, then the state; refreshWorldSprite runs
            // only after position and state are both set.
            player.setPosition(msg.getByte(), msg.getByte());
            player.state = msg.getByte();
            player.refreshWorldSprite();
            // Keyed by player id, so when one push has a duplicate id, the last record wins.
            GameWorld.otherModels.put(new Integer(player.getId()), player);
        }
    }

    /** a page of players: short total, byte n, n records; null when the request fails */
    private static Object[] doPlayerListMsg(Message sendMsg)
    {
        // sendMsg is reused to hold the answer, and is assigned only after the request has
        // succeeded.
        if (!MsgHandler.waitForRequest(sendMsg) || (sendMsg = MsgHandler.getReceiveMsg()) == null)
            return null;
        // Example: total 23 with n 10 gives a list of ten players and Integer(23) for the whole
        // list.
        short total = sendMsg.getShort();
        byte n = sendMsg.getByte();
        Vector list = new Vector();
        for (int i = 0; i < n; i++)
            list.addElement(fromBytes(sendMsg));
        return new Object[] {list, new Integer(total)};
    }

    /** the player's masters and apprentices (UI 208) */
    public static Object[] doMasterList(ListPlayer listPlayer, int pageSize, int pageNum)
    {
        // Page size and page number are narrowed to byte and short. Example: a page size of 200
        // becomes (byte) -56.
        return doPlayerListMsg(MsgHandler.createMasterListMsg((byte) pageSize, (short) pageNum));
    }

    /** the monster book's page of the kind: rows (InfoData) of a monster's level, name and text */
    public static Object[] doMonsterBookListMsg(UIObject uiObject, int type, int pageStart, int pageNum)
    {
        // Delegates to MsgHandler.requestListPage with the monster book message id and the kind as
        // its type.
        return MsgHandler.requestListPage(MsgHandler.MSG_MONSTER_BOOK, type, pageStart, pageNum);
    }

    /** the relations of the list's tab (UI 60; the UIObject's intValue1 is its RELATION_ type) */
    public static Object[] doRelationListMsg(UIHandler ui, int pageSize, int pageNum)
    {
        // The relation type comes from the list's UIObject, so each tab asks for its own relations
        // with the same code.
        return doPlayerListMsg(MsgHandler.createRelationListMsg((byte) ui.getUIObject().intValue1, (byte) pageSize,
                (short) pageNum));
    }

    /**
     * The menu of another player, over parent (a list, or null in the world): mail, friend and
     * blacklist (in the relation list, menuType 60: remove), the player's info, album and
     * achievements; the stall of a player whose state is a stall (摆摊 or 附魔).
     */
    public static void doShowPlayerMenu(UIHandler parent, Player player, int menuType)
    {
        Vector labels = new Vector();
        Vector events = new Vector();
        // Labels and events are built in two parallel vectors, so label i always fires event i.
        Tool.addChoiceMenu(labels, "写信", events, EVENT_MAIL);
        // In the relation list (60), the remove entry takes the place of the friend and blacklist
        // entries.
        if (menuType == 60)
            Tool.addChoiceMenu(labels, "删除关系", events, EVENT_REMOVE);
        else
        {
            Tool.addChoiceMenu(labels, "加为好友", events, EVENT_FRIEND);
            Tool.addChoiceMenu(labels, "加入黑名单", events, EVENT_BLACK);
        }
        Tool.addChoiceMenu(labels, "查看资料", events, EVENT_INFO);
        Tool.addChoiceMenu(labels, "相册", events, EVENT_ALBUM);
        Tool.addChoiceMenu(labels, "成就", events, EVENT_ACHIEVE);
        // Only a ListPlayer carries a map state; any other Player counts as NEAR_NULL and gets no
        // stall entry.
        byte state = player instanceof ListPlayer ? ((ListPlayer) player).state : Define.NEAR_NULL;
        if (state == Define.NEAR_SHOP || state == Define.NEAR_ENCHANT_SHOP)
            Tool.addChoiceMenu(labels, "查看摊位", events, EVENT_STALL);
        Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
        UIHandler menu = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), events, -1,
                UIAction.getUIActionInstance(), SUB_PLAYER_MENU, parent);
        // The player rides on the menu's UIObject, and doMenuButton reads it back from there.
        UIObject.getUIObj(menu).setPlayer(player);
    }

    /**
     * An entry of the player menu: a mail to the player, a relation set (the server's answer is
     * shown; the relation list is asked again), the player's info (a text), album or achievements.
     */
    public static void doMenuButton(UIHandler menu, int event)
    {
        Player player = menu.getUIObject().getPlayer();
        // The parent (a list, or null) is kept so that a removal can refresh it after the answer.
        UIHandler parent = menu.getParent();
        Message msg = null;
        switch (event)
        {
            case EVENT_MAIL:
                UIHandler.createMailSendUI(player.getName(), (byte) 2);
                return;
            case EVENT_ALBUM:
                UIHandler.createPhotoAlbumsUI(player.getId(), player.getName());
                return;
            case EVENT_ACHIEVE:
                UIHandler.createSeeAchieveUI(player);
                return;
            case EVENT_STALL:
                GameWorld.doBrowseStall(player);
                return;
            case EVENT_INFO:
                msg = MsgHandler.createPlayerInfoMsg(player.getId());
                break;
            default:
                // Example: EVENT_BLACK gives 6003 - 6001 = 2, which is RELATION_BLACK;
                // EVENT_REMOVE sends RELATION_NONE instead.
                msg = MsgHandler.createRelationSetMsg((byte) (event == EVENT_REMOVE ? RELATION_NONE
                        : event - EVENT_MAIL), player.getId(), player.getName());
                break;
        }
        // The answer's string is shown for info requests and relation sets alike. A failed request
        // shows nothing, but a removal still refreshes the list below.
        if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null)
            UIHandler.alertMessage(player.getName(), msg.getString());
        if (event == EVENT_REMOVE && parent != null)
        {
            parent.getUIObject().setPageRequestUpdate(true);
            parent.getUIObject().doRequestPageUpdate();
        }
    }

    /**
     * Opening VIP (UIDefine.TYPE_OPEN_VIP): the offers (openVip, asked of the server when null:
     * MsgHandler.MSG_OPEN_VIP_LIST) as a window over parent, its text and a button each (an
     * InfoData: id, name, price).
     */
    public static void doOpenVIP(UIHandler parent, OpenVip openVip)
    {
        Message msg = null;
        // The server is asked only when no offers were passed in. The && chain stops at the first
        // failure and leaves openVip null.
        if (openVip == null && MsgHandler.waitForRequest(new Message(MsgHandler.MSG_OPEN_VIP_LIST))
                && (msg = MsgHandler.getReceiveMsg()) != null)
        {
            openVip = new OpenVip();
            openVip.strInfo = msg.getString();
            openVip.itemVector = new Vector();
            // n is read as a signed byte, so a count of zero or a negative count gives an empty
            // offer list.
            for (int n = msg.getByte(); n > 0; n--)
            {
                InfoData offer = new InfoData();
                offer.id = msg.getInt();
                offer.menu = msg.getString();
                offer.content = msg.getString();
                openVip.itemVector.addElement(offer);
            }
        }
        // openVip still being null here means the request failed, and no window opens.
        if (openVip == null)
            return;
        // Cloned so the closing entry that Tool.addChoiceMenu adds to data below stays out of
        // openVip.itemVector, which a later call may pass in again.
        Vector data = (Vector) openVip.itemVector.clone();
        Vector labels = new Vector();
        for (int i = 0; i < data.size(); i++)
            labels.addElement(((InfoData) data.elementAt(i)).menu + " " + ((InfoData) data.elementAt(i)).content);
        Tool.addChoiceMenu(labels, GameText.getText(4), data, -1);
        UIHandler.createAreaMessageWin(openVip.strInfo, Tool.getStringArrayByVector(labels), data,
                UIAction.getUIActionInstance(), (byte) UIDefine.TYPE_OPEN_VIP, parent);
    }

    /** Opens VIP with an offer of doOpenVIP's window, once confirmed; the server's answer sets the player's VIP and gold. */
    public static void doBuyVIP(InfoData offer)
    {
        Player player = GameWorld.myPlayer;
        // Any answer other than EVENT_OK from the confirmation returns without sending a request.
        if (UIHandler.waitForTwiceSureUI("开通VIP", "确定花费" + offer.content + "开通" + offer.menu + "吗？") != UIHandler.EVENT_OK)
            return;
        Message msg = new Message(MsgHandler.MSG_OPEN_VIP);
        msg.putInt(offer.id);
        if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null)
            return;
        // A negative rs skips reading the VIP fields; the message text is shown either way.
        byte rs = msg.getByte();
        String text = msg.getString();
        if (rs >= 0)
        {
            player.vipLevel = msg.getByte();
            // The server sends the time left, and adding the current time turns it into an end
            // time on this device's clock. Example: 86400000 left gives now plus one day.
            player.vipEndTime = System.currentTimeMillis() + msg.getLong();
            player.money1 = msg.getInt();
            UIHandler.updateWorldPlayerInfoUI();
        }
        UIHandler.alertMessage(text);
    }

    /** The VIP's privileges (MsgHandler.MSG_VIP_INFO: String text) in an alert. */
    public static void getVipInfo()
    {
        Message msg = new Message(MsgHandler.MSG_VIP_INFO);
        if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null)
            UIHandler.alertMessage("VIP特权", msg.getString());
    }

    public int getGridX()
    {
        return gridX;
    }

    public int getGridY()
    {
        return gridY;
    }

    /** the board cell; the pixel place is set apart (setPos) */
    public void setGridXY(int gridX, int gridY)
    {
        this.gridX = gridX;
        this.gridY = gridY;
    }

    /** moves by pixels */
    public void move(int dx, int dy)
    {
        // Shifts only the pixel position; the grid cell from setGridXY stays as it was.
        setPos(getPx() + dx, getPy() + dy);
    }
}
