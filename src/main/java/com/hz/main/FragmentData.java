/*
 * Caches sprite and fragment byte arrays that arrive in server messages, in two static hashtables
 * keyed by Integer id, and builds requests for sprites that are not cached yet. doMapSpriteRequest
 * and doBattleSpriteRequest collect missing icon ids from NPCs, map sprites and battle players
 * into a hashtable used as a set. doSpriteRequest then sends those ids together with the ids of
 * every fragment already held. fromSimpleData (a plain list) or fromNormalData (a GZIP payload
 * read by fromSpr then fromFr) fills the caches and queues the worker jobs that build sprites from
 * them. checkCache empties both tables at once when their combined size reaches the limit.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.common.Tool;
import com.hz.map.GameMap;
import com.hz.map.PlayerLayer;
import com.hz.net.GZIP;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class FragmentData
{
    /**
     * Fragment entries keyed by Integer id, each holding data and pngData; created on first use in
     * fromFr and null until then.
     */
    private static Hashtable frDataHash;

    /**
     * Sprite entries keyed by Integer id, typed TYPE_SPR or TYPE_SIMPLE_SPR; created on first use
     * and null until a reply fills it.
     */
    private static Hashtable sprHash;

    public static final byte TYPE_FR = 0;

    public static final byte TYPE_SPR = 1;

    public static final byte TYPE_SIMPLE_SPR = 2;

    /**
     * Left at TYPE_FR by fromFr; the sprite readers overwrite it.
     */
    public byte type = TYPE_FR;

    public byte[] data;

    /**
     * Set only for fragment entries and null when the stored length is zero or less.
     */
    public byte[] pngData;

    /**
     * isServerFragment treats ids at or above this as server fragments.
     */
    private static final int SPR_FR_START = 20000;

    /**
     * Sprite ids at or above this come from the server, so 3999 is built locally and 4000 is
     * requested.
     */
    private static final int SPR_SERVER_START = 4000;

    /**
     * A battle sprite whose name id equals this is treated as a placeholder and requested again.
     */
    public static final int BATTLE_DEFAULT_MONSTER_ID = 1232;

    /**
     * Byte limit for both caches together, not for each one.
     */
    private static final int MAX_DATA_CACHE = 50000;

    public static void checkCache()
    {
        // With 30000 sprite bytes and 20000 fragment bytes the sum reaches 50000, so both tables
        // are cleared completely rather than trimmed, and later requests fetch the data again.
        int sprLen = Tool.countByteArrayHashSize(sprHash) + Tool.countByteArrayHashSize(frDataHash);
        if (sprLen >= MAX_DATA_CACHE)
        {
            if (sprHash != null)
                sprHash.clear();

            if (frDataHash != null)
                frDataHash.clear();
        } // end if
    } // end checkCache()

    public static boolean isServerSpr(int id)
    {
        return id >= SPR_SERVER_START;
    }

    public static boolean isServerFragment(int id)
    {
        return id >= SPR_FR_START;
    }

    public static FragmentData getSprByID(int id)
    {
        // Gives null both when no reply has created the table yet and when the id is absent.
        return sprHash == null ? null : (FragmentData) sprHash.get(new Integer(id));
    }

    public static FragmentData getFrDataByID(int id)
    {
        return frDataHash == null ? null : (FragmentData) frDataHash.get(new Integer(id));
    }

    public static void doMapSpriteRequest(boolean isWait, boolean isCheckMapSprite)
    {
        // Set when any NPC needs server data, even if that data is already cached.
        boolean isDoWorker = false;

        // Used as a set, with each key mapped to itself, so an icon shared by several NPCs or map
        // sprites is requested only once.
        Hashtable hash = new Hashtable();

        NPC npcList[] = GameWorld.getNPCList();
        if (npcList != null)
        {
            for (int i = 0; i < npcList.length;i++)
            {
                NPC npc = npcList[i];
                if (npc == null)
                    continue;
                int icon = npc.getIcon1();
                if (npc.isNeedLoadFromServer(icon))
                {
                    isDoWorker = true;
                    Integer key = new Integer(icon);
                    if (sprHash == null || sprHash.get(key) == null)
                        hash.put(key, key);
                } // end if
            } // end for - i
        } // end if

        // Checked before map sprites are added, so it depends on NPCs alone. If every needed NPC
        // icon is cached, WORK_NPC_SPRITE is queued now; otherwise fromSimpleData or
        // fromNormalData queues it when the reply arrives.
        if (hash.size() <= 0 && isDoWorker) // npc所需数据均已缓存，直接加入工作
        {
            Worker.addWork(Worker.WORK_NPC_SPRITE, null);
        } // end if

        // Map sprite ids go into the same set, so one message covers both NPCs and the map.
        if (isCheckMapSprite)
            doMapSpriteRequest(hash);

        if (hash.size() > 0) // 加载npc数据
            doSpriteRequest(hash, isWait);
    } // end doMapSpriteRequest()

    /**
     * Builds local map sprites in place, builds cached server sprites from the worker, and adds
     * uncached server ids to the caller's set.
     */
    private static final void doMapSpriteRequest(Hashtable hash)
    {
        if (hash == null)
            return;

        GameMap map = GameWorld.gameMap;
        if (map == null)
            return;

        PlayerLayer playerLayer = map.getPlayerLayer();
        if (playerLayer == null)
            return;

        short spriteIDList[] = playerLayer.mapSpriteIDList;
        GameSprite spriteList[] = playerLayer.mapSprites;
        // The id and sprite arrays are read as parallel lists, so a length mismatch stops the pass
        // before any index is used.
        if (spriteIDList == null || spriteIDList.length <= 0 || spriteList == null || spriteList.length != spriteIDList.length)
            return;

        // 添加地图中没有png的aniPlayer
        for (int i = 0; i < spriteIDList.length; i ++)
        {
            short sid = spriteIDList[i];
            if (spriteList[i] == null)// 如果没有图片，并且图片不存在服务器上，则创建
            {
                if (!isServerSpr(sid))
                {
                    // Ids below SPR_SERVER_START are built locally without a request.
                    spriteList[i] = GameSprite.createSprite(sid);
                } // end if
                else
                {
                    Integer key = new Integer(sid);
                    if (sprHash == null || sprHash.get(key) == null)
                        hash.put(key, key);
                    else
                    { // 加入图片工作集
                        // Data is already cached, so the sprite is built now and its id slot
                        // becomes -1, and the slot is not added to the request set.
                        spriteList[i] = GameSprite.createWorkerSprite(sid, false);
                        spriteIDList[i] = -1;
                    } // end else
                } // end else
            } // end if
        } // end for - i
    } // end doMapSpriteRequest()

    public static void doBattleSpriteRequest()
    {
        Battle battle = GameCanvas.battle;
        if (battle == null)
            return;

        Player battlePlayer[] = battle.playerList;
        if (battlePlayer == null)
            return;

        Hashtable hash = new Hashtable();
        for (int i = 0; i < battlePlayer.length; i ++)
        {
            Player player = battlePlayer[i];
            // Only players whose getType() is 2 are checked.
            if (player == null || player.getType() != 2)
                continue;

            int icon = player.getIcon1();
            if (isServerSpr(icon)) // 需要从服务器获得
            {
                GameSprite battleSprite = player.battleSprite;
                // A request is needed when there is no battle sprite yet or it still shows the
                // default monster.
                if (battleSprite == null || battleSprite.getNameID() == BATTLE_DEFAULT_MONSTER_ID) // 如果没有加载出正确的怪物需要请求服务器
                {
                    Integer key = new Integer(icon);
                    if (sprHash == null || sprHash.get(key) == null)
                        hash.put(key, key);
                } // end if
            } // end if
        } // end for - i

        // Sent without waiting, so the battle keeps running while the reply is pending.
        if (hash.size() > 0) // 有图片需要被请求
            doSpriteRequest(hash, false);
    } // end doBattleSpriteRequest()

    private static final void doSpriteRequest(Hashtable hash, boolean isWait)
    {
        // Ids are narrowed to short, so a sprite id must fit in 16 bits to go out unchanged.
        short reqSprList[] = new short[hash.size()];
        int k = 0;
        for (Enumeration e = hash.elements(); e.hasMoreElements(); k ++)
        {
            Integer id = (Integer) e.nextElement();
            reqSprList[k] = id.shortValue();
        } // end for - e

        // Stays null until some fragment has been cached; otherwise it lists every cached fragment
        // id.
        short skipFrIDList[] = null;
        if (frDataHash != null)
        {
            skipFrIDList = new short[frDataHash.size()];
            k = 0;
            for (Enumeration e = frDataHash.keys(); e.hasMoreElements(); k ++)
            {
                Integer id = (Integer) e.nextElement();
                skipFrIDList[k] = id.shortValue();
            } // end for - e
        } // end if

        Message msg = MsgHandler.createGetSpriteMessage(reqSprList, skipFrIDList);
        // When isWait is true the request goes through waitForRequest with loading text set;
        // otherwise it goes through sendRequest.
        if (isWait)
        {
            MsgHandler.loadingText = "\u52a0\u8f7d\u6570\u636e...";
            MsgHandler.waitForRequest(msg);
        } // end if
        else
            MsgHandler.sendRequest(msg);
    } // end doSpriteRequest(Hashtable hash, boolean isWait)

    public static void fromSimpleData(Message msg)
    {
        // Count is read as an unsigned byte (0 to 255); zero returns before any work is queued.
        int num = msg.getByte() & 0xFF;
        if (num <= 0)
            return;

        if (sprHash == null)
            sprHash = new Hashtable();

        for (int i = 0; i < num; i ++)
        {
            short id = msg.getShort();

            // Stored uncompressed as TYPE_SIMPLE_SPR; a repeated id replaces the earlier entry.
            byte[] data = msg.getBytes();
            FragmentData dataObject = new FragmentData();
            dataObject.type = TYPE_SIMPLE_SPR;
            dataObject.data = data;
            sprHash.put(new Integer(id), dataObject);
        } // end for - i

        // Both sprite jobs are queued so map and NPC sprites waiting on this data get built.
        Worker.addWork(Worker.WORK_SPRITE, null);
        Worker.addWork(Worker.WORK_NPC_SPRITE, null);
        // 战斗开始默认此功能结束后打开
        if (GameCanvas.battleAni != null && !GameCanvas.battleAni.isTag(BattleAniEngine.TAG_IS_WORKER_START))
        {
            Worker.addWork(Worker.WORK_BATTLE_MENU, null);// 显示菜单条
            GameCanvas.battleAni.setTag(BattleAniEngine.TAG_IS_WORKER_START, true);
        } // end if
    } // end fromSimpleData()

    public static void fromNormalData(Message msg)
    {
        // The whole payload is one GZIP-compressed array; if it is empty or fails to inflate, the
        // method returns without queuing any work.
        byte[] data = msg.getBytes();
        if (data == null || data.length <= 0)
            return;

        try
        {
            data = GZIP.inflate(data);
        } // end try
        catch (Exception e)
        {
            return;
        } // end catch

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try
        {
            // Order matters: the inflated stream holds the sprite section first and the fragment
            // section after it.
            fromSpr(dis);
            fromFr(dis);
        } // end try
        catch (Exception e)
        {}
        finally
        {
            Tool.safeCloseInputStream(bais);
            Tool.safeCloseInputStream(dis);
        } // end finally

        Worker.addWork(Worker.WORK_SPRITE, null);
        Worker.addWork(Worker.WORK_NPC_SPRITE, null);
        // 战斗开始默认此功能结束后打开
        if (GameCanvas.battleAni != null && !GameCanvas.battleAni.isTag(BattleAniEngine.TAG_IS_WORKER_START))
        {
            Worker.addWork(Worker.WORK_BATTLE_MENU, null);// 显示菜单条
            GameCanvas.battleAni.setTag(BattleAniEngine.TAG_IS_WORKER_START, true);
        } // end if
    } // end fromNormalData()

    private static final void fromSpr(DataInputStream dis) throws Exception
    {
        byte[] data = null;
        FragmentData dataObject = null;
        short id = 0;
        // Unsigned byte count, the same as in fromSimpleData.
        int num = dis.readByte() & 0xFF;
        if (num <= 0)
            return;

        if (sprHash == null)
            sprHash = new Hashtable();

        for (int i = 0; i < num; i ++)
        {
            id = dis.readShort();
            data = getArrayData(dis);
            // Entries whose length field is zero or less are not cached.
            if (data != null)
            {
                Integer key = new Integer(id);
                dataObject = new FragmentData();
                dataObject.type = TYPE_SPR;
                dataObject.data = data;
                sprHash.put(key, dataObject);
            } // end if
        } // end for - i
    } // end fromSpr(DataInputStream dis)

    private static final void fromFr(DataInputStream dis) throws Exception
    {
        short id = 0;
        int num = dis.readByte() & 0xFF;
        if (num <= 0)
            return;

        if (frDataHash == null)
            frDataHash = new Hashtable();

        for (int i = 0; i < num; i ++)
        {
            id = dis.readShort();
            FragmentData data = new FragmentData();
            // Both arrays are read even when either is null, so an entry with no data and no png
            // is still stored under its id.
            data.data = getArrayData(dis);
            data.pngData = getArrayData(dis);
            Integer key = new Integer(id);
            frDataHash.put(key, data);
        } // end for - i
    } // end fromFr(DataInputStream dis)

    private static final byte[] getArrayData(DataInputStream dis) throws Exception
    {
        byte[] data = null;

        // Length is a signed short, so one entry holds at most 32767 bytes; zero or a negative
        // value gives null and reads nothing more.
        short length = dis.readShort();
        if (length <= 0)
            return data;

        data = new byte[length];
        for (int i = 0; i < length; i ++)
            data[i] = dis.readByte();

        return data;
    } // end getArrayData(DataInputStream dis)
} // end class FragmentData
