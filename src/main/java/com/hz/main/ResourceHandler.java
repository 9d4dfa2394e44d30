/*
 * Reads resource packs bundled with the application and locates single resources in them by
 * numeric id. A ".pn" file holds a short count followed by that many short ids. A ".pd" file read
 * by loadPackageData holds a count followed by length-prefixed byte arrays. getAniData instead
 * reads a ".pd" as an id list, an offset list, and then a data area addressed by those offsets.
 * The get*PakIDByIndex methods map id ranges to pack numbers so the right file is opened, and
 * mapImage is a byte-array cache that checkMapCache trims.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.map.GameMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ResourceHandler
{
    /**
     * Not filled by loadAllIDList; clearPackData drops it.
     */
    public static byte[][] packImgData;

    public static short[] packImgIDList;

    public static final int PACKAGE_DATA_MAP = 1;
    
    public static final int PACKAGE_DATA_PL = 2;
    
    public static final int PACKAGE_DATA_FR = 3;

    /**
     * Entry i belongs to packFrIDList[i]; getPackImageData relies on this index alignment.
     */
    public static byte[][] packFrData;

    public static short[] packFrIDList;

    public static void clearPackData()
    {
        packImgData = null;
    } // end clearPackData()

    public static void loadAllIDList()
    {
        // Loads "/map/1.pn", "/ani/3.pn" and "/ani/3.pd"; any of them is null if its resource
        // cannot be read.
        packImgIDList = loadPackageName("/map/", PACKAGE_DATA_MAP);
        packFrIDList = loadPackageName("/ani/", PACKAGE_DATA_FR);
        packFrData = loadPackageData("/ani/", PACKAGE_DATA_FR);
    } // end loadAllIDList()

    public static byte[][] loadPackageData(String basePath, int packID)
    {
        DataInputStream dis = null;
        try
        {
            // For basePath "/ani/" and packID 3 this opens "/ani/3.pd".
            String path = basePath + packID + ".pd";
            dis = new DataInputStream(Utilities.getResourceAsStream(path));
            // A missing or truncated resource ends in the catch block, and the method returns
            // null.
            return fromBytesPackData(dis);
        } // end try
        catch (Exception e)
        {}
        finally
        {
            Tool.safeCloseInputStream(dis);
        } // end finally

        return null;
    } // end loadPackageData(int packID)

    public static short[] loadPackageName(String basePath, int packID)
    {
        DataInputStream dis = null;
        try
        {
            String path = basePath + packID + ".pn";
            dis = new DataInputStream(Utilities.getResourceAsStream(path));
            return fromBytesPackName(dis);
        } // end try
        catch (Exception e)
        {}
        finally
        {
            Tool.safeCloseInputStream(dis);
        } // end finally

        return null;
    } // end loadPackageName(int packID)

    private static final byte[][] fromBytesPackData(DataInputStream dis) throws IOException
    {
        // The count and each array length are signed shorts read ahead of each array.
        short length = dis.readShort();
        byte[][] data = new byte[length][];
        for (int i = 0; i < length; i ++)
        {
            short size = dis.readShort();
            data[i] = new byte[size];
            dis.readFully(data[i]);
        } // end for - i

        return data;
    } // end fromBytesPackData(DataInputStream)

    private static final short[] fromBytesPackName(DataInputStream dis) throws IOException
    {
        short length = dis.readShort();
        short[] idList = new short[length];
        for (int i = 0; i < length; i ++)
            idList[i] = dis.readShort();

        return idList;
    } // end fromBytesPackName(DataInputStream dis)

    /**
     * The offset table has the same count-then-shorts layout as an id list.
     */
    private static final short[] fromBytesOffsetName(DataInputStream dis) throws IOException
    {
        return fromBytesPackName(dis);
    } // end fromBytesOffsetName(DataInputStream dis)

    public static void allClear()
    {
        // Clears only the map image cache; the pack arrays stay loaded.
        mapImage.clear();
    } // end allClear()

    public static void checkMapCache()
    {
        int numOfBytes = 0;
        // Removes entries in hashtable enumeration order, not by age, until the total is at or
        // under the limit; at 52000 bytes, removing a 3000-byte entry leaves 49000 and stops.
        numOfBytes = Tool.countByteArrayHashSize(mapImage);
        if (numOfBytes >= MAX_MAP_CACHE)
        {
            Enumeration keys = mapImage.keys();
            while (keys.hasMoreElements())
            {
                Integer key = (Integer) keys.nextElement();
                byte[] data = (byte[]) mapImage.get(key);
                if (data == null)
                    continue;

                numOfBytes -= data.length;
                mapImage.remove(key);
                if (numOfBytes <= MAX_MAP_CACHE)
                    break;
            } // end while
        } // end if
    } // end checkMapCache()

    // cacheImageData
    public static Hashtable mapImage = new Hashtable();

    /**
     * Size limit in bytes for mapImage.
     */
    public static final int MAX_MAP_CACHE = 50000;

    public static short[] getRequireMapImageAndPlList()
    {
        GameMap map = GameWorld.gameMap;
        return map == null ? null : map.getReqImageAndPlList();
    } // end getRequireMapImageAndPlList()

    public static boolean isMapImageInPack(short imageID)
    {
        // A negative search result is treated as not present.
        int searchID = Tool.binarySearch(packImgIDList, imageID);
        return searchID >= 0;
    } // end isMapImageInPack(short imageID)

    public static byte[] getPackImageData(byte[][] data, short[] idList, int imageID)
    {
        byte[] bs = null;

        // Null or empty data gives null without a search.
        if (data != null && data.length > 0)
        {
            int searchID = Tool.binarySearch(idList, imageID);
            if (searchID >= 0)
                bs = data[searchID];
        } // end if

        return bs;
    } // end getPackImageData(short imageID)

    private static final int getUIPakIDByIndex(int id)
    {
        // For example, id 75 maps to pack 2; ids of 300 and above give -1, so getUIDataInPack
        // returns null.
        return id < 60 ? 1 : // 人物UI
               id < 80 ? 2 : // 角色头像
               id < 110 ? 3 : // 技能图标
               id < 160 ? 4 : // 道具图标UI
               id < 300 ? 5 : // 地图小图标
                   -1;
    } // end getUIPakIDByIndex(int id)

    public static boolean isNeedChangeColorId(int id)
    {
        // True below 11000 and in 12000 to 12999 and 14000 to 14999.
        return id < 11000 ||
               (id >= 12000 && id < 13000) ||
               (id >= 14000 && id < 15000);
    } // end isNeedChangeColorId(int id)

    public static byte[] getUIDataInPack(int id)
    {
        int pakId = getUIPakIDByIndex(id);
        return pakId < 0 ? null : ResourceHandler.getAniData(id, pakId, "/ui/");
    } // end getUIDataInPack(int id)

    private static final int getAniPlPakIDByIndex(int id)
    {
        // The ranges are tested in order, so 8384 maps to 202 and 8385 maps to 203; ids of 20000
        // and above give -1.
        return id < 6000 ? 200 : // 玩家不含头饰
               id < 8000 ? 201 : // 玩家头饰
               id < 8385 ? 202 : // 玩家武器
               id < 10000 ? 203 : // 蒙面玩家
               id < 20000 ? 204 : // 宝宝
                   -1;
    } // end getAniPlPakIDByIndex(int id)

    private static final int getAniPngPakIDByIndex(int id)
    {
        // The range checks run in order: 8800 maps to 41, 8833 to 11999 map to 16, 12116 maps to
        // 17 while 12117 maps to 22, and ids of 20000 and above give -1.
        return id < 2000 ? 10 : // 临时预留
        id < 4000 ? 11 : id< 5000? 12: id< 6000? 13: id< 7000? 14: id< 8000? 15:
        
        id < 8065 ? 30 : id < 8129 ? 31 : id < 8193 ? 32 : id < 8257 ? 33 : 
        id < 8321 ? 34 : id < 8385 ? 35 : id < 8449 ? 36 : id < 8513 ? 37 : 
        id < 8577 ? 38 : id < 8641 ? 39 : id < 8705 ? 40 : id < 8833 ? 41 : // 打击特效
        
        id < 12000 ? 16 : id< 14000? (id>=12117?22:17):
        
        id< 14061? 18:
        id< 14125? 49: // 巅峰对决结束时使用的牌子 
        
        id< 15000? 48: // 巅峰对决结束时使用的王冠 
        id< 16000? 19: id< 17000? 20: id< 20000? 21: -1;
    } // end getAniPngPakIDByIndex(int id)

    public static byte[] getAniPlDataInPack(int id)
    {
        int pakId = getAniPlPakIDByIndex(id);
        return pakId < 0 ? null : ResourceHandler.getAniData(id, pakId, "/ani/");
    } // end getAniPlDataInPack(int id)

    private static final int ANI_PNG_PAK = 19;

    public static byte[] getAniPngDataInPack(int id)
    {
        int pakId = getAniPngPakIDByIndex(id);
        // Pack 19 (ids 15000 to 15999) is not read from a pack; each id is its own file
        // "/ani/<id>.png".
        if (pakId == ANI_PNG_PAK) // 坏人
            return Utilities.getFileByte("/ani/" + id + ".png");
        else
            return pakId < 0 ? null : ResourceHandler.getAniData(id, pakId, "/ani/");
    } // end getAniPngDataInPack(int id)
    
    private static final int getAniSprPakIDByIndex(int id)
    {
    	// Ids 100 to 199 keep the default 100, ids below 100 map to 50, and ids from 1400 to 1999,
    	// from 4000 to 29999, and from 34999 up map to -1.
    	int pakId = 100;
    	if (id<100)
    	{
    		pakId = 50;
    	}
    	else if (id>=200)
    	{
    		if (id < 300) // 法宝
            {
                pakId = 101;
            } // end if
            else if (id < 400) // 称谓效果
            {
                pakId = 102;
            } // end if
            else if (id < 500) // 技能动画
            {
                pakId = 103;
            } // end if
            else if (id < 600) // buffer效果
            {
                pakId = 104;
            } // end if
            else if (id < 621) // 伤害数字
            {
                pakId = 105;
            } // end if
            else if (id < 700) // 人物动画
            {
            	pakId=98;
            } // end if
            else if (id<800) // boss魔耳墩
            {
                pakId = 106;
            } // end if
            else if (id<1100) // boss孟极
            {
                pakId = 109;
            } // end if
            else if (id<1300)
            {
                pakId = 107;
            } // end if
            else if (id<1400) // 恶魔殿
            {
                pakId = 108;
            } // end if
            else if (id>=2000 && id<4000)
            {
                // One pack per hundred ids, so 2345 maps to 123; 2963 to 2999 would compute 129
                // but use 130.
                pakId = (id-2000)/100 + 120;
                if (pakId==129 && id>=2963 && id<3000)
                {
                	pakId=130;
                }
            } // end if
            else if (id>=30000 && id<34999)
            {
                // One pack per hundred ids, so 30470 computes 154 and is then moved to 180.
                pakId = (id-30000)/100 + 150;
                if (pakId==154 && id>=30463 && id<30500)
                {
                	pakId=180;
                }
            } // end if
            else
            {
            	pakId = -1;
            }
    	}

    	return pakId;
    } // end getAniSprPakIDByIndex(int id)

    public static byte[] getAniSprDataInPack(int id)
    {
        int pakId = getAniSprPakIDByIndex(id);
        return pakId < 0 ? null : ResourceHandler.getAniData(id, pakId, "/ani/");
    } // end getAniSprDataInPack(int id)

    public static byte[] getAniData(int id, int pakId, String path)
    {
        byte[] result = null;
        DataInputStream dis = null;
        try
        {
            // This ".pd" layout is an id list, then an offset list, then the data area that the
            // offsets point into.
            dis = new DataInputStream(Utilities.getResourceAsStream(path + pakId + ".pd"));
            short[] idList = fromBytesPackName(dis);
            int index = Tool.binarySearch(idList, id);
            if (index < 0)
                return result;
            short[] offsetList = fromBytesOffsetName(dis);
            if (offsetList == null)
                return result;
            // Offsets are unsigned 16-bit, and an entry's length is the next offset minus its own,
            // so the offset list holds one more value than the id list. With offsets 0, 120, 300,
            // index 1 reads 180 bytes starting 120 bytes into the data area.
            int startOffset = (offsetList[index] & 0XFFFF);
            int endOffset = (offsetList[index + 1] & 0XFFFF);
            int readLength = endOffset - startOffset;
            result = new byte[readLength];
            // Skips startOffset bytes by reading them into a throwaway buffer, which leaves the
            // stream at the entry's start.
            dis.readFully(new byte[startOffset]);
            dis.readFully(result);
        } // end try
        catch (Exception e)
        {
            // Any read error gives null rather than a partly filled array.
            result = null;
        } // end catch
        finally
        {
            Tool.safeCloseInputStream(dis);
        } // end finally

        return result;
    } // end getAniData(int id, int pakId, String path)
} // end class ResourceHandler
