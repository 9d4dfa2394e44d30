/*
 * Saves login details, the selected server, proxy use, the last player id, and the game and guide
 * bit flags in a single record of the device record store. saveSystem writes the fields in a fixed
 * order and readSystem reads them back in the same order, so a new field must go in at the same
 * position in both. loadRecord and saveRecord map a zero-based slot id to a record-store record id
 * one higher, and pad with empty records when saving past the end.
 */
package com.hz.main;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.net.HttpConnector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class GameStore
{
    private static final byte REC_SYSTEM = 0;

    /**
     * The guide values are single bits (1, 2, 4) that are combined in guideSetting.
     */
    public static final int GUIDE_INTO_CITY = 1;

    public static final int GUIDE_PLAYER = 2;

    public static final int GUIDE_CARD_SCREENSHOT = 4;

    private static final String RECORD_STORE = "sjol";

    public static String newGameIP = "";

    /**
     * Bit flags copied from the player in saveSetting and restored by readSystem.
     */
    private static int gameSetting;

    private static int guideSetting;

    public static void setGuideSetting(boolean flag, int type)
    {
        // Sets the bit for type when flag is true and clears it otherwise.
        guideSetting = Tool.setBit(flag, type, guideSetting);
    }

    public static boolean isGuideSetting(int type)
    {
        return Tool.isBit(type, guideSetting);
    }

    public static int getGameSetting()
    {
        return gameSetting;
    } // end getGameSetting()

    public static void setGameSetting(int setting)
    {
        gameSetting = setting;
    } // end setGameSetting(int setting)

    public static boolean isGameSetting(int type)
    {
        return Tool.isBit(type, gameSetting);
    } // end isGameSetting(int type)

    public static void saveSetting()
    {
        Player player = GameWorld.myPlayer;
        if (player == null)
            return;

        // Takes the player's current flags, then rewrites the whole system record, not only the
        // settings.
        gameSetting = player.getSetting();
        saveSystem();
    } // end static void saveSetting()

    public static int getLoginSetting()
    {
        int loginSetting = 0;
        // Keeps only bits 18 to 30 of gameSetting; for 0x40001 the result is 0x40000, because bit
        // 18 is kept and bit 0 is dropped.
        for (int i = 18; i <= 30; i ++)
        {
            int value = 1 << i;
            boolean flag = Tool.isBit(value, gameSetting);
            if (flag)
                loginSetting |= value;
        } // end for - i

        return loginSetting;
    } // end getLoginSetting()

    public static void readSystem()
    {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try
        {
            byte[] data = loadRecord(RECORD_STORE, REC_SYSTEM);
            if (data != null)
            {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                // Fields are read in the order saveSystem writes them; an exception partway leaves
                // the fields already read assigned and the rest unchanged.
                GameWorld.username = dis.readUTF();
                GameWorld.isSave = dis.readBoolean();
                GameWorld.password = dis.readUTF();

                GameWorld.tempUsername = GameWorld.username;
                GameWorld.tempPassword = GameWorld.password;

                ServerInfo.loadRMS(dis);

                HttpConnector.proxy = dis.readBoolean();

                GameWorld.lastPlayerID = dis.readInt();

                gameSetting = dis.readInt();

                guideSetting = dis.readInt();

                newGameIP = dis.readUTF();
            } // end if
        } // end try
        catch (Exception e)
        {}
        // Closed after the try block whether or not reading succeeded.
        Tool.safeCloseInputStream(dis);
        Tool.safeCloseInputStream(bais);
    } // end readSystem()

    public static void saveSystem()
    {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // The password is written as an empty string when isSave is false, so every later
            // field stays at the same position.
            dos.writeUTF(GameWorld.username.trim());
            dos.writeBoolean(GameWorld.isSave);
            if (GameWorld.isSave)
                dos.writeUTF(GameWorld.password.trim());
            else
                dos.writeUTF("");

            // ServerInfo writes its own section here, and loadRMS must read it at the same
            // position.
            ServerInfo.saveRMS(dos);

            dos.writeBoolean(HttpConnector.proxy);

            dos.writeInt(GameWorld.lastPlayerID);

            dos.writeInt(gameSetting);

            dos.writeInt(guideSetting);

            dos.writeUTF(newGameIP);
            // Any exception before this line drops the save without notice.
            saveRecord(RECORD_STORE, REC_SYSTEM, baos.toByteArray());
        } // end try
        catch (Exception e)
        {}
        Tool.safeCloseOutputStream(dos);
        Tool.safeCloseOutputStream(baos);
    } // end saveSystem()

    public static byte[] loadRecord(String storeName, int id)
    {
        RecordStore rs = null;
        byte[] record = null;
        try
        {
            // Opened with create=true, which makes an empty store if none exists; saveRecord opens
            // with create=false and cannot save until the store exists.
            rs = RecordStore.openRecordStore(storeName, true);
            int numRecords = rs.getNumRecords();
            // Slot 0 maps to record id 1, since record-store ids start at 1.
            if (numRecords != 0 && id < numRecords)
                record = rs.getRecord(id + 1);
        } // end try
        catch (Exception e)
        {
            
        }
        finally
        {
            safeCloseRecord(rs);
        } // end finally

        return record;
    } // end loadRecord(String storeName, int id)

    public static void saveRecord(String storeName, int id, byte[] array)
    {
        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(storeName, false);
            int numRecords = rs.getNumRecords();
            // Pads with empty records up to the slot: with 0 records and id 2, records 1 and 2 are
            // added empty and the data becomes record 3.
            if (numRecords <= id)
            {
                for (int i = numRecords; i < id; i ++)
                    rs.addRecord(null, 0, 0);
                rs.addRecord(array, 0, array.length);
            } // end if
            else
                rs.setRecord(id + 1, array, 0, array.length);
        } // end try
        catch (Exception e)
        {}
        safeCloseRecord(rs);
    } // end saveRecord(String storeName, int id, byte[] array)

    private static final void safeCloseRecord(RecordStore rs)
    {
        if (rs != null)
        {
            try
            {
                rs.closeRecordStore();
            } // end try
            catch (Exception e)
            {}
        } // end if
    } // end safeCloseRecord(RecordStore rs)
} // end class GameStore
