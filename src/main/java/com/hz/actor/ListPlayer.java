package com.hz.actor;

import java.util.Vector;

import com.hz.core.OpenVip;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/**
 * A player shown in a list or on a board (the escort board: a grid cell of its own, moved by
 * pixels). Escort team member block (fromBytesToEscortTeam): int id, byte type (3 member, 5
 * mercenary), String name, byte level, byte job, int icon1, int icon2, int icon3.
 */
public class ListPlayer extends Player
{
    private int gridX, gridY;

    public ListPlayer()
    {
    }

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
        Message msg = MsgHandler.waitForRequest(MsgHandler.createActorBuyMsg(pageSize, pageNum)) ? MsgHandler.getReceiveMsg() : null;
        if (msg == null)
            return null;
        Integer total = new Integer(msg.getShort());
        Vector list = new Vector();
        byte n = msg.getByte();
        for (int i = 0; i < n; i++)
        {
            ListPlayer buyer = new ListPlayer();
            buyer.setName(msg.getString());
            buyer.money1 = msg.getInt();
            list.addElement(buyer);
        }
        return new Object[] { list, total };
    }

    public static Object[] doMasterList(ListPlayer listPlayer, int pageStart, int pageNum)
    {
        throw new UnsupportedOperationException("master list");
    }

    /** the monster book's page of the kind: rows (InfoData) of a monster's level, name and text */
    public static Object[] doMonsterBookListMsg(UIObject uiObject, int type, int pageStart, int pageNum)
    {
        return MsgHandler.requestListPage(MsgHandler.MSG_MONSTER_BOOK, type, pageStart, pageNum);
    }

    public static Object[] doRelationListMsg(UIHandler ui, int pageStart, int pageNum)
    {
        throw new UnsupportedOperationException("relation list");
    }

    public static void doShowPlayerMenu(UIHandler parent, Player player, int menuType)
    {
        throw new UnsupportedOperationException("player menu");
    }

    public static void doOpenVIP(UIHandler parent, OpenVip openVip)
    {
        throw new UnsupportedOperationException("open VIP");
    }

    public static void getVipInfo()
    {
        throw new UnsupportedOperationException("VIP info");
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
        setPos(getPx() + dx, getPy() + dy);
    }
}
