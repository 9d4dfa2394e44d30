/*
 * Builds mercenaries from the server's list reply and keeps the local player's fighting team
 * current. doMercenaryListMsg sends the page request and blocks for the reply. It decodes the
 * fighting team into the player's merList and the requested page into a Vector, reading each
 * record through fromBytes. After a battle, refreshWorldMercenaryData copies a battle copy's hp
 * and mp onto the team entry with the same id, so the team must first have been loaded by a list
 * request.
 */
package com.hz.actor;

import java.util.Vector;

import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;

/**
 * A mercenary (type 5, GameText 88) fighting on the player's side; the local player's are in
 * Player.getMerList.
 */
public class Mercenary extends Player
{
    /** Define.MERCENARY_FIGHT_TYPE_*: how it fights (猛攻, 治疗, 守护, 诅咒) */
    public byte fightType;

    public Mercenary()
    {
        // Player's constructor sets type 3; this overrides it with 5 right after.
        setType((byte) 5);
    }

    /**
     * a page of the player's mercenaries (MsgHandler.MSG_MERCENARY_LIST: short page size, short
     * page from 1): {Vector of Mercenary, Integer total}. The reply: byte m, m x a mercenary, those
     * fighting beside the player now (Player.getMerList), then int total, byte n, n x a mercenary
     * of the page; a mercenary is int id, String name, byte job, byte level, int hp, int hpMax, int
     * mp, int mpMax, byte fight type (Define.MERCENARY_FIGHT_TYPE_*).
     */
    public static Object[] doMercenaryListMsg(int pageSize, int pageNum)
    {
        Message msg = new Message(MsgHandler.MSG_MERCENARY_LIST);
        msg.putShort((short) pageSize);
        msg.putShort((short) pageNum);
        // A failed send or a missing reply gives null, and then neither the team nor the page is
        // touched.
        if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null)
            return null;
        // The team is replaced on every page request, even with none fighting: m = 0 gives a
        // zero-length array, not null.
        Model[] team = new Model[msg.getByte()];
        for (int i = 0; i < team.length; i++)
            team[i] = fromBytes(msg);
        GameWorld.myPlayer.setMerList(team);
        int total = msg.getInt();
        Vector page = new Vector();
        for (int n = msg.getByte(), i = 0; i < n; i++)
            page.addElement(fromBytes(msg));
        return new Object[] {page, new Integer(total)};
    }

    /**
     * Reads one record in exactly the field order given in the method comment above; any change
     * there must be made here too.
     */
    private static Mercenary fromBytes(Message msg)
    {
        Mercenary mer = new Mercenary();
        mer.id = msg.getInt();
        mer.name = msg.getString();
        mer.job = msg.getByte();
        mer.setLevel(msg.getByte());
        mer.hp = msg.getInt();
        mer.hpMax = msg.getInt();
        mer.mp = msg.getInt();
        mer.mpMax = msg.getInt();
        mer.fightType = msg.getByte();
        return mer;
    }

    /** After a battle: the world's copy of this mercenary takes its hp and mp. */
    public void refreshWorldMercenaryData()
    {
        Player player = GameWorld.myPlayer;
        Model[] merList = player == null ? null : player.getMerList();
        if (merList == null)
            return;
        for (int i = 0; i < merList.length; i++)
        {
            // The check merList[i] != this skips the object itself, so calling this on the team
            // entry changes nothing. Matching is by id only, and checkHPMP then pulls the copied
            // values back into 0..max.
            if (merList[i] instanceof Mercenary && merList[i] != this && merList[i].getId() == getId())
            {
                Mercenary mer = (Mercenary) merList[i];
                mer.hp = hp;
                mer.mp = mp;
                mer.checkHPMP();
            }
        }
    }
}
