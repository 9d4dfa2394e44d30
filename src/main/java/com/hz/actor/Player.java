/*
 * Carries the full character sheet and the battle state for every fighter kind. Attributes go
 * through get and addValue: getStored and setStored map an id to a field or to Model's values
 * array, get layers the power bonuses on top, and addValue bounds and records each change. The
 * battle status bits are kept in step with battleBufferList by addBuffer, runBufferList and
 * removeBuffer. Skills, auto-skill ids, missions, equipment powers and the mercenary team are held
 * here for the battle code and for get.
 */
package com.hz.actor;

import java.util.Vector;

import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.core.Buffer;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.main.GameCanvas;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

/**
 * A player: the model plus the player's own state, and the fighter of a battle (MyPet, Monster and
 * Mercenary are players too).
 * Attributes (get/addValue ids): 2/3 hp/mp, 6-10 str..wis, 11-13 money1-3,
 * 29/30 hpMax/mpMax, 33/34 = 73/74 atkMin/atkMax, 35 atk_time (swings), 43/44 hitrate/hitMagic,
 * 91/92 hpDisplay/mpDisplay, 106 level, 250 shield charges (keepout_atk_time is what is left of
 * them in a battle); every other id is a value of the sheet. get adds to the attributes that
 * powers raise (POWER_OF_VALUE) the powers of the passive skills, the equipped items, the
 * formation and the escort fight powers: flat first, then percent. addValue changes the stored
 * value (hp and mp within 0..max) and leaves the change it made in readAddValue.
 * Player-detail block (fromBytesPlayerDetail): int id, String name, byte job, byte level, int
 * icon1, int icon2, int icon3, int hp, int mp, int hpMax, int mpMax, int exp, int expMax, int sp,
 * short str, con, agi, ilt, wis, byte cp, short atkMin, short atkMax, int hitrate, int hitMagic,
 * byte atk_time, int money1, money2, money3, byte vipLevel, long VIP time left (ms), int cityId,
 * byte countryRank, int leaderId (0 = no team), boolean shopMode, int enchantValue, boolean safeLock
 * (the account's safe lock is set: GameWorld.doLogin hands it to SafeLock), byte n, n x (short value
 * id, int value) the rest of the sheet.
 */
public class Player extends Model
{
    /** {attribute, flat power, percent power}: the pairs of Define.processBattlePower */
    private static final short[][] POWER_OF_VALUE = {
        {6, 1, 2}, {7, 3, 4}, {8, 5, 6}, {9, 7, 8}, {10, 9, 10}, {29, 11, 12}, {30, 13, 14},
        {31, 53, 23}, {43, 54, 24}, {42, 55, 25}, {44, 56, 26}, {45, 57, 27}, {36, 58, 28},
        {37, 59, 29}, {38, 60, 30}, {39, 61, 31}, {40, 62, 32}, {41, 63, 33}, {48, 64, 34},
        {49, 65, 35}, {51, 67, 37}, {53, 68, 38}, {52, 69, 39}, {54, 70, 40}, {55, 71, 41},
        {56, 72, 42}, {57, 73, 43}, {58, 74, 44}, {59, 75, 45}, {46, 76, 46}, {60, 77, 47},
        {61, 78, 48}, {250, 178, 0}
    };

    /**
     * addValue(2) keeps it within 0..get(29); a direct write is not bounded until checkHPMP runs.
     */
    public int hp;

    public int mp;

    public int hpMax;

    public int mpMax;

    /**
     * addValue(91) bounds it the same way hp is bounded, by get(29).
     */
    public int hpDisplay;

    public int mpDisplay;

    public int exp;

    public int expMax;

    public int sp;

    public short str;

    public short con;

    public short agi;

    public short ilt;

    public short wis;

    public byte cp;

    public byte vipLevel;

    /** when the VIP runs out (local clock, ms) */
    public long vipEndTime;

    public short atkMin;

    public short atkMax;

    public int hitrate;

    public int hitMagic;

    /**
     * The stored swings; get(35) adds the powers and bounds the result to 1..99.
     */
    public int atk_time;

    /**
     * Changed by addValue(250) and doKeepAtkTime; neither lets it go below 0.
     */
    public int keepout_atk_time;

    /** the change the last addValue made */
    public int readAddValue;

    public int money1;

    public int money2;

    public int money3;

    public int cityId;

    public int skyarenaPoint;

    /** battle seat */
    public byte position;

    public short[] autoSkillID;

    /**
     * -1 when none is set; removeSkill puts it back to -1 when its skill goes.
     */
    public int autoSkillID_Initiative = -1;

    public Vector skillList;

    public Vector formationList;

    public Skill formationSkill;

    public PlayerBag bag;

    public Mission[] missionList;

    /** the missions handed in: mission n is bit n&7 of byte n>>3 (Mission reads and sets it) */
    public byte[] missionFinish;

    /**
     * null until the first addBuffer.
     */
    public Vector battleBufferList;

    public Vector battleEffectSpriteList;

    public Vector battlePlanControlList;

    public GameSprite battleSprite;

    public GameSprite dieSprite;

    public MessageFrame dialogAIFrame;

    /** the player's setting bits, kept by GameStore */
    private int setting;

    /**
     * Bitmask: bit 1 means the fighter left the battle, and the other bits come from
     * Define.getBufferBitValue.
     */
    private int battleStatus;

    /**
     * 0 or less means no team; equal to id means this player leads.
     */
    private int leaderID;

    private byte countryRank;

    private boolean shopMode;

    /** the own stall's type, kept from the bag's switch (Enchant.doChangeShopType): Define.PLAYER_SHOP_TYPE_* */
    public byte shopType;

    private int enchantValue;

    /** the account's safe lock is set (player-detail block) */
    public boolean safeLock;

    /**
     * Replaced as a whole by Mercenary.doMercenaryListMsg; null before the first list request.
     */
    private Model[] merList;

    /** escort fight powers: short[]{power, value} */
    private Vector fightPowerList;

    public Player()
    {
        super((byte) 3);
    }

    public int getSetting()
    {
        return setting;
    }

    public boolean isSettingBit(int bit)
    {
        return Tool.isBit(bit, setting);
    }

    public void setSettingBit(int bit)
    {
        // Takes a mask, which is ORed in; clearSettingBit removes the same mask.
        setting |= bit;
    }

    public void clearSettingBit(int bit)
    {
        setting &= ~bit;
    }

    /** Reads the player-detail block (class comment). */
    public void fromBytesPlayerDetail(Message msg)
    {
        id = msg.getInt();
        name = msg.getString();
        job = msg.getByte();
        level = msg.getByte();
        setIcon1(msg.getInt());
        setIcon2(msg.getInt());
        setIcon3(msg.getInt());
        hp = msg.getInt();
        mp = msg.getInt();
        hpMax = msg.getInt();
        mpMax = msg.getInt();
        exp = msg.getInt();
        expMax = msg.getInt();
        sp = msg.getInt();
        str = msg.getShort();
        con = msg.getShort();
        agi = msg.getShort();
        ilt = msg.getShort();
        wis = msg.getShort();
        cp = msg.getByte();
        atkMin = msg.getShort();
        atkMax = msg.getShort();
        hitrate = msg.getInt();
        hitMagic = msg.getInt();
        atk_time = msg.getByte();
        money1 = msg.getInt();
        money2 = msg.getInt();
        money3 = msg.getInt();
        vipLevel = msg.getByte();
        // The wire gives the time left; adding the local clock when the block is read turns it
        // into an end time.
        vipEndTime = System.currentTimeMillis() + msg.getLong();
        cityId = msg.getInt();
        countryRank = msg.getByte();
        leaderID = msg.getInt();
        shopMode = msg.getBoolean();
        enchantValue = msg.getInt();
        safeLock = msg.getBoolean();
        // values is dropped before the trailing pairs are read, so ids missing from this block
        // read 0 afterwards. The pairs go straight into the array through Model.setValue, not
        // through setStored, and ids outside 0..255 are dropped.
        values = null;
        byte n = msg.getByte();
        for (int i = 0; i < n; i++)
        {
            setValue(msg.getShort(), msg.getInt());
        }
    }

    public int get(int valueId)
    {
        int v;
        switch (valueId)
        {
            // These ids return the stored field with no powers added: current hp and mp, money,
            // base attack and the display values.
            case 2:
            case 3:
            case 11:
            case 12:
            case 13:
            case 73:
            case 74:
            case 91:
            case 92:
                return getStored(valueId);
            // 33 and 34 read the same fields as 73 and 74, also without bonuses.
            case 33:
                return get(73);
            case 34:
                return get(74);
            case 35:
                // Swings are stored atk_time plus power 130 plus the held weapon's swing power,
                // bounded to 1..99. A weapon without a swing power gives id 0, which adds nothing.
                // E.g. atk_time 1, power 130 summing to 1 and the weapon's power summing to 2
                // gives 4.
                v = atk_time + getPowerBonus(130) + getPowerBonus(getWeaponAtkTimePower());
                return Tool.sumValue(v, 0, 1, 99);
        }
        // For every other id: the stored value, then, if the id is listed in POWER_OF_VALUE, its
        // flat power, then its percent power applied to the new total. E.g. str (id 6) 100, power
        // 1 summing to 20, power 2 summing to 10: 100 + 20 = 120, then 120 + 120*10/100 = 132.
        v = getStored(valueId);
        for (int i = 0; i < POWER_OF_VALUE.length; i++)
        {
            if (POWER_OF_VALUE[i][0] == valueId)
            {
                v += getPowerBonus(POWER_OF_VALUE[i][1]);
                int percent = getPowerBonus(POWER_OF_VALUE[i][2]);
                // Only a positive percent applies, so a negative sum is ignored. Integer division
                // truncates: 15 at 10 percent adds 1.
                if (percent > 0)
                    v += v * percent / 100;
                // The first matching row is the only one used.
                break;
            }
        }
        return v;
    }

    public void addValue(int valueId, int value)
    {
        if (valueId == 250)
        {
            // a battle's shield charges; get(250) gives those it starts with
            int charges = keepout_atk_time;
            // Charges never go below 0, and readAddValue holds the change actually made. E.g. 2
            // charges and value -5 leave 0 and readAddValue -2.
            keepout_atk_time = Math.max(0, charges + value);
            readAddValue = keepout_atk_time - charges;
            return;
        }
        // The change is made on the stored value, not the one get returns with bonuses, so powers
        // are never written back into the fields.
        int before = getStored(valueId);
        int after = before + value;
        switch (valueId)
        {
            case 2:
            case 91:
                // Bounded by the maximum with powers (get(29)), and a negative maximum counts as
                // 0. E.g. hp 90, max with bonus 100, value +30: hp becomes 100 and readAddValue
                // 10.
                after = Tool.sumValue(after, 0, 0, Math.max(0, get(29)));
                break;
            case 3:
            case 92:
                after = Tool.sumValue(after, 0, 0, Math.max(0, get(30)));
                break;
            case 11:
            case 12:
            case 13:
                // Money has a floor of 0 and no cap here.
                after = Math.max(0, after);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 73:
            case 74:
                // These fields are shorts, so the sum is bounded to the short range before
                // setStored casts it.
                after = Tool.sumValue(after, 0, Short.MIN_VALUE, Short.MAX_VALUE);
                break;
        }
        setStored(valueId, after);
        // Read back after the set, so readAddValue is the change after bounding and any cast, not
        // the value asked for.
        readAddValue = getStored(valueId) - before;
    }

    /** the value kept for an id, without the bonuses of get */
    private int getStored(int valueId)
    {
        switch (valueId)
        {
            case 2:
                return hp;
            case 3:
                return mp;
            case 6:
                return str;
            case 7:
                return con;
            case 8:
                return agi;
            case 9:
                return ilt;
            case 10:
                return wis;
            case 11:
                return money1;
            case 12:
                return money2;
            case 13:
                return money3;
            case 29:
                return hpMax;
            case 30:
                return mpMax;
            case 35:
                return atk_time;
            case 43:
                return hitrate;
            case 44:
                return hitMagic;
            case 73:
                return atkMin;
            case 74:
                return atkMax;
            case 91:
                return hpDisplay;
            case 92:
                return mpDisplay;
        }
        // Ids without a field fall to Model.get: 106 gives level, and any other id gives the
        // values array or 0.
        return super.get(valueId);
    }

    private void setStored(int valueId, int value)
    {
        switch (valueId)
        {
            case 2:
                hp = value;
                break;
            case 3:
                mp = value;
                break;
            case 6:
                str = (short) value;
                break;
            case 7:
                con = (short) value;
                break;
            case 8:
                agi = (short) value;
                break;
            case 9:
                ilt = (short) value;
                break;
            case 10:
                wis = (short) value;
                break;
            case 11:
                money1 = value;
                break;
            case 12:
                money2 = value;
                break;
            case 13:
                money3 = value;
                break;
            case 29:
                hpMax = value;
                break;
            case 30:
                mpMax = value;
                break;
            case 35:
                atk_time = value;
                break;
            case 43:
                hitrate = value;
                break;
            case 44:
                hitMagic = value;
                break;
            case 73:
                atkMin = (short) value;
                break;
            case 74:
                atkMax = (short) value;
                break;
            case 91:
                hpDisplay = value;
                break;
            case 92:
                mpDisplay = value;
                break;
            case 106:
                // Level lives in Model as a byte; passing the difference to Model.addValue applies
                // its 0..Byte.MAX_VALUE bounds.
                super.addValue(106, value - level);
                break;
            default:
                // Every other id goes to the values array, and setValue drops ids outside 0..255.
                setValue(valueId, value);
                break;
        }
    }

    /** a power of the passive skills, the equipped items, the formation and the escort */
    private int getPowerBonus(int powerId)
    {
        // Power id 0 means none, such as a 0 in the percent column of POWER_OF_VALUE or a weapon
        // without a swing power.
        if (powerId <= 0)
            return 0;
        // Sums passive skills (type 1) and equipment including enchant powers, then the formation
        // skill and every escort entry with this id; repeated entries all add.
        int v = getSkillPowerValue(1, powerId) + getBagEquipPowerValue(powerId);
        if (formationSkill != null)
            v += formationSkill.getPowerValue(powerId);
        if (fightPowerList != null)
        {
            for (int i = 0; i < fightPowerList.size(); i++)
            {
                short[] power = (short[]) fightPowerList.elementAt(i);
                if (power[0] == powerId)
                    v += power[1];
            }
        }
        return v;
    }

    /** the power adding swings with the weapon held (Define.processBattlePower 122-129, 174) */
    private int getWeaponAtkTimePower()
    {
        // Pairs of weapon types share one power (13/14, 15/16, 17/18, and 21 to 23). -401 (no
        // weapon) has its own power, while -400 (broken) and any unlisted type give 0.
        switch (getEquipWeaponType())
        {
            case 13:
            case 14:
                return 122;
            case 15:
            case 16:
                return 123;
            case 17:
            case 18:
                return 124;
            case 20:
                return 125;
            case 19:
                return 126;
            case -401:
                return 127;
            case 21:
            case 22:
            case 23:
                return 128;
            case 24:
                return 129;
            case 34:
                return 174;
        }
        return 0;
    }

    /** hp and mp back within 0..max */
    public void checkHPMP()
    {
        // Bounded by the maximum with powers, so hp above the base hpMax is kept while powers
        // raise the maximum.
        hp = Tool.sumValue(hp, 0, 0, Math.max(0, get(29)));
        mp = Tool.sumValue(mp, 0, 0, Math.max(0, get(30)));
    }

    public boolean isDead()
    {
        // Zero or below counts as dead.
        return hp <= 0;
    }

    /** dead, but status 29 holds the death back until the round's end */
    public boolean isDeadDelay()
    {
        // A set tab bit 1<<29 cancels the hold, so a dead fighter with status 29 then counts as
        // dead at once.
        return isDead() && isBattleStatus(Define.getBufferBitValue(29)) && !isTabStatus(1 << 29);
    }

    public boolean isDeadNoWithDelay()
    {
        return isDead() && !isDeadDelay();
    }

    /** status bits: 1 left the battle, Define.getBufferBitValue(status) for the buffers */
    public boolean isBattleStatus(int statusBits)
    {
        return Tool.isBit(statusBits, battleStatus);
    }

    public boolean setBattleStatus(int statusBits)
    {
        // Player never refuses a status; Monster's override can return false.
        battleStatus |= statusBits;
        return true;
    }

    public void clearBattleStatus(int statusBits)
    {
        battleStatus &= ~statusBits;
    }

    public void addBuffer(Buffer buffer)
    {
        if (buffer == null)
            return;
        if (battleBufferList == null)
            battleBufferList = new Vector();
        battleBufferList.addElement(buffer);
        // Buffers of one status share one bit, and removeBuffer clears the bit only when the last
        // of them goes.
        setBattleStatus(Define.getBufferBitValue(buffer.getStatus()));
    }

    /**
     * At the round's start the buffers act again (poison, regeneration) and their effect Controls
     * are returned; at its end they count down and the expired ones end.
     */
    public Vector runBufferList(boolean isRoundStart)
    {
        Vector controls = new Vector();
        if (battleBufferList == null)
            return controls;
        // Walks a copy, because doRound and removeBuffer can change battleBufferList during the
        // loop.
        Buffer[] list = new Buffer[battleBufferList.size()];
        battleBufferList.copyInto(list);
        for (int i = 0; i < list.length; i++)
        {
            // an effect may revive the player, which clears the list
            if (!battleBufferList.contains(list[i]))
                continue;
            // At the round start the effects run and nothing counts down; at the end, a buffer
            // whose countDown returns true is removed.
            if (isRoundStart)
                list[i].doRound(this, controls);
            else if (list[i].countDown())
                removeBuffer(list[i]);
        }
        return controls;
    }

    /** Ends every buffer; isAll false keeps those of status 30 (no revival), which run on. */
    public void clearBufferList(boolean isAll)
    {
        if (battleBufferList == null)
            return;
        // Goes backwards so each removal does not shift entries still to be visited.
        for (int i = battleBufferList.size() - 1; i >= 0; i--)
        {
            Buffer buffer = (Buffer) battleBufferList.elementAt(i);
            if (isAll || buffer.getStatus() != 30)
                removeBuffer(buffer);
        }
    }

    public void removeBufferByStatus(byte status)
    {
        if (battleBufferList != null)
        {
            for (int i = battleBufferList.size() - 1; i >= 0; i--)
            {
                Buffer buffer = (Buffer) battleBufferList.elementAt(i);
                if (buffer.getStatus() == status)
                    removeBuffer(buffer);
            }
        }
        // The bit is cleared even when no buffer list exists.
        clearBattleStatus(Define.getBufferBitValue(status));
    }

    private void removeBuffer(Buffer buffer)
    {
        // destroy is called with this player before the buffer leaves the list.
        buffer.destroy(this);
        battleBufferList.removeElement(buffer);
        // While another buffer of the same status remains, the status bit stays set.
        for (int i = 0; i < battleBufferList.size(); i++)
        {
            if (((Buffer) battleBufferList.elementAt(i)).getStatus() == buffer.getStatus())
                return;
        }
        clearBattleStatus(Define.getBufferBitValue(buffer.getStatus()));
    }

    public boolean isHaveCanNotReliveBuffer()
    {
        return isBattleStatus(Define.getBufferBitValue(30));
    }

    /** a hit the shield took uses one of its charges */
    public void doKeepAtkTime(Battle battle)
    {
        if (keepout_atk_time > 0)
            keepout_atk_time--;
    }

    /** the skill's name in a bubble over the fighter */
    public void checkBattleMsg(String text)
    {
        // Null or empty text leaves any earlier bubble in place.
        if (!Tool.isNullText(text))
            dialogAIFrame = new MessageFrame(text, GameCanvas.SCREEN_WIDTH / 3, 0, 4, false);
    }

    /** a pet's sprite from its icon, a monster's by its sprite id, a person's from the three icons */
    public GameSprite createSprite(boolean isBattle)
    {
        // Type 4 is a pet and type 2 a monster; every other type, including players and
        // mercenaries, is built from the three icons.
        switch (getType())
        {
            case 4:
                return GameSprite.createPetSpriteByIcon(icon1, isBattle);
            case 2:
                return GameSprite.createSprite(icon1, isBattle);
        }
        return GameSprite.createSpriteByIcon(icon1, icon2, getIcon3(), isBattle);
    }

    public void refreshWorldSprite()
    {
        setPlayerSprite(createSprite(false));
        // The new sprite starts standing, facing the current direction.
        setAnimationByDir(false);
    }

    /** Define.ATKTYPE_*: the skill's, or for a plain attack the weapon's (attribute 32) */
    public byte getAttackType(Skill skill)
    {
        // DUMMY_SKILL counts as a plain attack; get(32) is the stored value, since 32 has no row
        // in POWER_OF_VALUE.
        if (skill == null || skill == Skill.DUMMY_SKILL)
            return (byte) get(32);
        return skill.skillAtkType;
    }

    /** 1: runs to the target (melee), 0: stays */
    public byte getAttackAnimePos()
    {
        byte atkType = getAttackType(null);
        // Attack types 0 and 2 run to the target; any other type stays in place.
        return (byte) (atkType == 0 || atkType == 2 ? 1 : 0);
    }

    /** the effect a plain attack shows on its target */
    public short getAttackRangeAnime()
    {
        byte atkType = getAttackType(null);
        return atkType == 1 || atkType == 3 ? GameSprite.EFF_RANGE : GameSprite.EFF_HIT;
    }

    /** Define.ITEM_TYPE_* of the weapon held (attributes 72 right, 71 left); -400 broken, -401 none */
    public int getEquipWeaponType()
    {
        int left = get(71);
        int right = get(72);
        // The right hand comes before the left. E.g. left 15 and right 0 gives 15; -400 comes back
        // only when neither hand holds a positive type.
        if (right > 0)
            return right;
        if (left > 0)
            return left;
        if (left == -400 || right == -400)
            return -400;
        return -401;
    }

    /** the items in the equipment slots (the pet in use excepted) */
    public Item[] getBagAllEquip()
    {
        Vector equips = new Vector();
        if (bag != null)
        {
            // Slots below PlayerBag.BAG_START are the equipment slots; the rest are the bag
            // itself.
            for (int i = 0; i < PlayerBag.BAG_START; i++)
            {
                Item item = bag.getItem(i);
                if (item != null && item.type != Define.ITEM_TYPE_PET)
                    equips.addElement(item);
            }
        }
        Item[] items = new Item[equips.size()];
        equips.copyInto(items);
        return items;
    }

    public int getBagEquipPowerValue(int powerId)
    {
        if (bag == null)
            return 0;
        Item[] items = getBagAllEquip();
        int value = 0;
        for (int i = 0; i < items.length; i++)
        {
            Item item = items[i];
            // Each item's three base powers and two enchant powers add wherever their id matches,
            // so one item can add the same power more than once.
            if (item.power1 == powerId)
                value += item.powerValue1;
            if (item.power2 == powerId)
                value += item.powerValue2;
            if (item.power3 == powerId)
                value += item.powerValue3;
            if (item.enchantPower1 == powerId)
                value += item.enchantPowerValue1;
            if (item.enchantPower2 == powerId)
                value += item.enchantPowerValue2;
        }
        return value;
    }

    /** the power summed over the skills of that type (1 passive) */
    public int getSkillPowerValue(int skillType, int powerId)
    {
        int value = 0;
        if (skillList != null)
        {
            for (int i = 0; i < skillList.size(); i++)
            {
                Skill skill = (Skill) skillList.elementAt(i);
                // Null entries and skills of other types are skipped.
                if (skill != null && skill.type == skillType)
                    value += skill.getPowerValue(powerId);
            }
        }
        return value;
    }

    public static Vector getSkillListByType(Vector skillList, byte skillType)
    {
        Vector list = new Vector();
        if (skillList != null)
        {
            for (int i = 0; i < skillList.size(); i++)
            {
                Skill skill = (Skill) skillList.elementAt(i);
                if (skill != null && skill.type == skillType)
                    list.addElement(skill);
            }
        }
        return list;
    }

    /** the skill of the id, else the formation of the id */
    public Skill getSkillByID(int skillId)
    {
        Skill skill = getSkillByID(skillList, skillId);
        // Skills are searched first, so when a skill and a formation share an id, the skill is
        // returned.
        return skill != null ? skill : getSkillByID(formationList, skillId);
    }

    private static Skill getSkillByID(Vector list, int skillId)
    {
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                Skill skill = (Skill) list.elementAt(i);
                if (skill != null && skill.id == skillId)
                    return skill;
            }
        }
        return null;
    }

    /** adds the skill, or puts it in place of the one with its id */
    public void learnSkill(Skill skill)
    {
        if (skill == null)
            return;
        if (skillList == null)
            skillList = new Vector();
        Skill old = getSkillByID(skillList, skill.id);
        if (old != null)
            skillList.setElementAt(skill, skillList.indexOf(old));
        else
            skillList.addElement(skill);
    }

    /** the skill goes, and with it its auto and initiative use */
    public void removeSkill(Skill skill)
    {
        if (skill == null || skillList == null)
            return;
        // Looked up by id, so a different object with the same id removes the learned one. The
        // auto and initiative ids are cleared even when no skill was found.
        Skill old = getSkillByID(skill.id);
        if (old != null)
            skillList.removeElement(old);
        setAutoSkillInvalid(skill.id);
        if (autoSkillID_Initiative == skill.id)
            autoSkillID_Initiative = -1;
    }

    public int getAutoSkillCount()
    {
        return autoSkillID == null ? 0 : autoSkillID.length;
    }

    /** the index in autoSkillID, or -1 */
    public int isAutoSkill(int skillId)
    {
        if (autoSkillID != null)
        {
            for (int i = 0; i < autoSkillID.length; i++)
            {
                if (autoSkillID[i] == skillId)
                    return i;
            }
        }
        return -1;
    }

    public void setAutoSkillActive(int skillId)
    {
        // An id already present is not added twice; a new id goes at the end, growing the array by
        // one.
        if (isAutoSkill(skillId) >= 0)
            return;
        int n = getAutoSkillCount();
        short[] ids = new short[n + 1];
        if (n > 0)
            System.arraycopy(autoSkillID, 0, ids, 0, n);
        ids[n] = (short) skillId;
        autoSkillID = ids;
    }

    public void setAutoSkillInvalid(int skillId)
    {
        int index = isAutoSkill(skillId);
        if (index < 0)
            return;
        // Copies the entries around the index, removing the single occurrence that
        // setAutoSkillActive's uniqueness allows. E.g. {5, 8, 9} without 8 gives {5, 9}.
        short[] ids = new short[autoSkillID.length - 1];
        System.arraycopy(autoSkillID, 0, ids, 0, index);
        System.arraycopy(autoSkillID, index + 1, ids, index, ids.length - index);
        autoSkillID = ids;
    }

    public Mission getMissionById(short missionId)
    {
        if (missionList != null)
        {
            for (int i = 0; i < missionList.length; i++)
            {
                // Null slots are skipped, and the first match is returned.
                if (missionList[i] != null && missionList[i].getId() == missionId)
                    return missionList[i];
            }
        }
        return null;
    }

    public Model[] getMerList()
    {
        return merList;
    }

    public void setMerList(Model[] merList)
    {
        this.merList = merList;
    }

    /** the team's leader, 0 without a team */
    public int getLeaderID()
    {
        return leaderID;
    }

    public void setLeaderID(int leaderId)
    {
        leaderID = leaderId;
    }

    public boolean isPlayerTeam()
    {
        return leaderID > 0;
    }

    public boolean isLeader()
    {
        // Leads only while in a team and when the leader id is this player's own id.
        return isPlayerTeam() && leaderID == id;
    }

    /** in a team that someone else leads */
    public boolean isMember()
    {
        return isPlayerTeam() && leaderID != id;
    }

    /** running a stall */
    public boolean isShopMode()
    {
        return shopMode;
    }

    public void setShopMode(boolean shopMode)
    {
        this.shopMode = shopMode;
    }

    public byte getCountryRank()
    {
        return countryRank;
    }

    public int getEnchantValue()
    {
        return enchantValue;
    }

    public void setEnchantValue(int value)
    {
        enchantValue = value;
    }

    public void clearFightPower()
    {
        // Drops every escort power; get stops adding them from the next call on.
        fightPowerList = null;
    }

    /** an escort fight power, added by get like an item's */
    public void addFightPower(short powerId, short value)
    {
        if (fightPowerList == null)
            fightPowerList = new Vector();
        // Entries are not merged, so two entries of one power both count in getPowerBonus.
        fightPowerList.addElement(new short[] { powerId, value });
    }
}
