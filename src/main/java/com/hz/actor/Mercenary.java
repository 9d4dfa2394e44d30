package com.hz.actor;

import com.hz.main.GameWorld;

/**
 * A mercenary (type 5, GameText 88) fighting on the player's side; the local player's are in
 * Player.getMerList.
 */
public class Mercenary extends Player
{
    public Mercenary()
    {
        setType((byte) 5);
    }

    public static Object[] doMercenaryListMsg(int pageStart, int pageNum)
    {
        throw new UnsupportedOperationException("mercenary list");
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
