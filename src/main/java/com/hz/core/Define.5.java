package com.hz.core;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.main.Control;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.string.PowerString;

import java.util.Vector;

/**
 * Static helpers for player id areas, animation type bits, and applying battle and world powers to
 * players.
 */
public class Define {

    /**
     * Returns false only when login setting 1 is on and the name does not start with a lowercase
     * letter a to z. A null or empty name throws inside the try and ends up accepted.
     */
    public static boolean checkID(String name) {
        boolean result = false;
        try {
            if (GameWorld.isLoginSetting(1)) {
                char c = name.charAt(0);
                if (c < 'a' || c > 'z') {
                    return result;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    // The area is encoded as one or two leading letters, each area covering 50000000 ids.
    public static String getAreaID(int playerID, boolean ishasChar) {
        // Example: 1300000005 gives area 26 and remainder 5, and 60000000 gives area 1 and
        // remainder 10000000.
        int charID = playerID / 50000000;
        int intID = playerID % 50000000;
        char c = (char) (charID + 97);
        char c2 = '!';
        // Areas 26 and up become "a" plus a second letter. Area 26 gives 'a' + 26 = 123, and 123 %
        // 'z' is 1, so it prints "aa". Area 27 gives "ab", and the largest int reaches area 42,
        // "aq".
        if (c > 'z') {
            c2 = (char) (c % 'z' + 97 - 1);
            c = 'a';
        }
        String result = "";
        if (ishasChar) {
            if (c2 != '!') {
                result = new StringBuilder().append(result).append(c).append(c2).append(intID).toString();
            } else {
                result = new StringBuilder().append(result).append(c).append(intID).toString();
            }
        } else {
            result = new StringBuilder().append(result).append(intID).toString();
        }
        return result;
    }

    /**
     * Reverses getAreaID, and null or blank input returns 0. With a leading lowercase letter the
     * area comes from the prefix; otherwise the whole string is read as a number in the same area
     * as myID.
     */
    public static int getIdByAreaID(String playerStrID, int myID) {
        int id = 0;
        try {
            if (playerStrID != null && !playerStrID.trim().equals("") && playerStrID.length() > 0) {
                char c = playerStrID.charAt(0);
                char point = '!';
                if (playerStrID.length() >= 2) {
                    point = playerStrID.charAt(1);
                }
                int area;
                if (c >= 'a' && c <= 'z') {
                    // In a two-letter prefix only the second letter counts. "aa5" gives area 26
                    // and id 1300000005, matching getAreaID.
                    if (point >= 'a' && point <= 'z') {
                        area = (26 + (point - 'a'));
                        playerStrID = playerStrID.substring(2);
                    } else {
                        // "b10000000" gives area 1 and id 60000000.
                        area = c - 97;
                        playerStrID = playerStrID.substring(1);
                    }
                } else {
                    // Example: myID 75000000 is area 1, so "123" becomes 50000123.
                    area = myID / 50000000;
                }
                id = 50000000 * area;
                id += Tool.parseInt(playerStrID, 0);
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Takes the low three bits, 0 to 7; for 29 (binary 011101) the start type is 5.
     */
    public static byte getAnimeStartType(int animeStartType) {
        return (byte) (animeStartType & 7);
    }

    /**
     * Takes bits 3 to 5; for 29 the trace type is 3.
     */
    public static byte getAnimeTraceType(int animeStartType) {
        return (byte) ((animeStartType >> 3) & 7);
    }

    /**
     * Applies power p with strength value to attacker, the player that receives the change; target
     * is consulted only for resistance and for the HP damage reduction. Nothing happens unless b
     * and attacker are non-null and p is positive. Cases that return skip the buffer step at the
     * end, and cases that break reach it.
     */
    public static void processBattlePower(Battle b, Player attacker, Player target, Skill skill, int p, short value, int status, int round, int animeID, Vector controls) {
        int addValue = 0;
        int attributeID = -1;
        int readAddValue = 0;
        if (b != null && attacker != null) {
            if (p > 0) {
                // Statuses 27, 28 and 29 are dropped when the matching tab bit is set. The value
                // change still applies, but without the status and without the immunity checks
                // below.
                if (status == 27 && attacker.isTabStatus(134217728)) {
                    status = 0;
                }
                if (status == 28 && attacker.isTabStatus(268435456)) {
                    status = 0;
                }
                if (status == 29 && attacker.isTabStatus(536870912)) {
                    status = 0;
                }
                if (status != 0) {
                    // Any status other than 25 and 26 is refused under buffer bit 21, and the
                    // whole power is cancelled, not just the status.
                    if (status != 25 && status != 26 && attacker.isBattleStatus(getBufferBitValue(21))) {
                        WorldMessage.addSystemChat(new StringBuilder().append(getBufferString(status)).append("无效,(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")无敌状态!").toString());
                        return;
                    } else if (getBufferType(status) == (byte) 26) {
                        if (attacker.isBattleStatus(getBufferBitValue(20))) {
                            WorldMessage.addSystemChat(new StringBuilder().append(getBufferString(status)).append("无效,(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")全减益免疫!").toString());
                            return;
                        } else if (status == 8 && attacker.isBattleStatus(getBufferBitValue(18))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫定身!").toString());
                            return;
                        } else if (status == 7 && attacker.isBattleStatus(getBufferBitValue(17))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫封魔!").toString());
                            return;
                        } else if (status == 9 && attacker.isBattleStatus(getBufferBitValue(19))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫混乱!").toString());
                            return;
                        } else if (status == 5 && attacker.isBattleStatus(getBufferBitValue(22))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫禁言!").toString());
                            return;
                        } else if (status == 6 && attacker.isBattleStatus(getBufferBitValue(23))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫封技!").toString());
                            return;
                        } else if (status == 10 && attacker.isBattleStatus(getBufferBitValue(24))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫衰弱!").toString());
                            return;
                        } else if (b.isWilSuccess(attacker, target, skill)) {
                            WorldMessage.addSystemChat(new StringBuilder().append(getBufferString(status)).append("无效,(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")状态抵抗!").toString());
                            return;
                        }
                    }
                }
                // Cases 23 to 48 add value percent of the attribute's current amount. Cases 53 to
                // 78 add value flat to the same attribute, 30 cases apart. Example: an attribute
                // at 250 with value 20 adds 50. Integer division truncates, so small bases can
                // round to 0.
                switch (p) {
                    case 23:
                        attributeID = 31;
                        addValue = (attacker.get(31) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 24:
                        attributeID = 43;
                        addValue = (attacker.get(43) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 25:
                        attributeID = 42;
                        addValue = (attacker.get(42) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 26:
                        attributeID = 44;
                        addValue = (attacker.get(44) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 27:
                        attributeID = 45;
                        addValue = (attacker.get(45) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 28:
                        attributeID = 36;
                        addValue = (attacker.get(36) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 29:
                        attributeID = 37;
                        addValue = (attacker.get(37) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 30:
                        attributeID = 38;
                        addValue = (attacker.get(38) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 31:
                        attributeID = 39;
                        addValue = (attacker.get(39) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 32:
                        attributeID = 40;
                        addValue = (attacker.get(40) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 33:
                        attributeID = 41;
                        addValue = (attacker.get(41) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 34:
                        attributeID = 48;
                        addValue = (attacker.get(48) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 35:
                        attributeID = 49;
                        addValue = (attacker.get(49) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 37:
                        attributeID = 51;
                        addValue = (attacker.get(51) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 38:
                        attributeID = 53;
                        addValue = (attacker.get(53) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 39:
                        attributeID = 52;
                        addValue = (attacker.get(52) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 40:
                        attributeID = 54;
                        addValue = (attacker.get(54) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 41:
                        attributeID = 55;
                        addValue = (attacker.get(55) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 42:
                        attributeID = 56;
                        addValue = (attacker.get(56) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 43:
                        attributeID = 57;
                        addValue = (attacker.get(57) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 44:
                        attributeID = 58;
                        addValue = (attacker.get(58) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 45:
                        attributeID = 59;
                        addValue = (attacker.get(59) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 46:
                        attributeID = 46;
                        addValue = (attacker.get(46) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 47:
                        attributeID = 60;
                        addValue = (attacker.get(60) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 48:
                        attributeID = 61;
                        addValue = (attacker.get(61) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 49:
                        attributeID = 2;
                        addValue = value;
                        // Area 30 skills bypass keep-out. When keep-out absorbs the loss, HP is
                        // not changed, but the break still lets a buffer be recorded below.
                        if (skill != null && skill.area != 30 && processBattleKeepOutPower(attacker, addValue, controls)) {
                            break;
                        }
                        // Healing is halved under buffer bit 2, and damage is untouched.
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(2))) {
                            addValue /= 2;
                        }
                        // If the HP change could not be applied because the player is already
                        // dead, only a status 30 buffer is kept and the method returns.
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            b.checkDie1Hp(attacker, null);
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    case 50:
                        attributeID = 2;
                        // The HP change is value percent of attribute 29.
                        addValue = (attacker.get(29) * value) / 100;
                        // The keep-out check sees the value before the reduction below.
                        if (skill != null && skill.area != 30 && processBattleKeepOutPower(attacker, addValue, controls)) {
                            break;
                        }
                        if (addValue < 0) {
                            // Damage reduction is in per mille. It is calTouch of the receiver
                            // minus the other player's attribute 205, capped at 700, so at least
                            // 30 percent of the loss remains. Example: -200 with 300 becomes -200
                            // + 60 = -140, and at the cap it becomes -60.
                            readAddValue = Battle.calTouch(attacker);
                            if (target != null && attacker != target) {
                                readAddValue -= target.get(205);
                            }
                            if (readAddValue > 700) {
                                readAddValue = 700;
                            }
                            if (readAddValue > 0) {
                                addValue -= (addValue * readAddValue) / 1000;
                                if (addValue > 0) {
                                    addValue = 0;
                                }
                            }
                        }
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(2))) {
                            addValue /= 2;
                        }
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            b.checkDie1Hp(attacker, null);
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    case 51:
                        attributeID = 3;
                        addValue = value;
                        // Mana gain is halved under buffer bit 1. MP changes skip keep-out and the
                        // checkDie1Hp call.
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(1))) {
                            addValue /= 2;
                        }
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    case 52:
                        attributeID = 3;
                        // The MP change is value percent of attribute 30.
                        addValue = (attacker.get(30) * value) / 100;
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(1))) {
                            addValue /= 2;
                        }
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    case 53:
                        attributeID = 31;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 54:
                        attributeID = 43;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 55:
                        attributeID = 42;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 56:
                        attributeID = 44;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 57:
                        attributeID = 45;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 58:
                        attributeID = 36;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 59:
                        attributeID = 37;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 60:
                        attributeID = 38;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 61:
                        attributeID = 39;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 62:
                        attributeID = 40;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 63:
                        attributeID = 41;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 64:
                        attributeID = 48;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 65:
                        attributeID = 49;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 67:
                        attributeID = 51;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 68:
                        attributeID = 53;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 69:
                        attributeID = 52;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 70:
                        attributeID = 54;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 71:
                        attributeID = 55;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 72:
                        attributeID = 56;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 73:
                        attributeID = 57;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 74:
                        attributeID = 58;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 75:
                        attributeID = 59;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 76:
                        attributeID = 46;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 77:
                        attributeID = 60;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 78:
                        attributeID = 61;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 79:
                        attributeID = 90;
                        addValue = value;
                        // Removes buffers whose status is value. With round above 0, a buffer on
                        // attribute 90 is still recorded below.
                        attacker.removeBufferByStatus((byte) value);
                        break;
                    case 80:
                        // Revive cases leave attributeID at -1, so a successful revive records no
                        // buffer, and a refused one returns.
                        if (processBattleReborn(attacker, addValue, addValue, animeID, controls)) {
                            break;
                        }
                        return;
                    case 97: {
                        // Revives with value percent of attributes 29 and 30.
                        int addHPValue = (attacker.get(29) * value) / 100;
                        int addMPValue = (attacker.get(30) * value) / 100;
                        if (processBattleReborn(attacker, addHPValue, addMPValue, animeID, controls)) {
                            break;
                        }
                        return;
                    }
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    case 126:
                    case 127:
                    case 128:
                    case 129:
                    case 130:
                    case 174: {
                        // The bonus only applies when the equipped weapon matches the power's weapon kind.
                        int weaponType = attacker.getEquipWeaponType();
                        // Power 130 has no clause here, so it applies with any weapon. Power 127
                        // requires weapon type -401.
                        if (p == 122 && weaponType != 13 && weaponType != 14
                                || p == 123 && weaponType != 15 && weaponType != 16
                                || p == 124 && weaponType != 17 && weaponType != 18
                                || p == 125 && weaponType != 20
                                || p == 126 && weaponType != 19
                                || p == 174 && weaponType != 34
                                || p == 127 && weaponType != -401
                                || p == 128 && weaponType != 21 && weaponType != 22 && weaponType != 23
                                || p == 129 && weaponType != 24) {
                            return;
                        }
                        attributeID = 35;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    }
                    case 178:
                        attributeID = 250;
                        addValue = value;
                        // keepout_atk_time is read before the change. If the change would use it
                        // all up while the keep-out tab bit is set, one less is taken. Example: a
                        // count of 2 with value -2 becomes -1.
                        readAddValue = attacker.keepout_atk_time;
                        if (addValue < 0 && readAddValue + addValue <= 0 && attacker.isTabStatus(1073741824)) {
                            addValue++;
                        }
                        attacker.addValue(attributeID, addValue);
                        break;
                    default:
                        break;
                }
                // A buffer is kept only for timed powers with a known attribute and some effect.
                // Duration is stored as round - 1, and status and duration are narrowed to bytes.
                if (round > 0 && attributeID >= 0 && (addValue != 0 || status != 0)) {
                    int realAdd = attacker.readAddValue;
                    // For keep-out, the recorded amount is measured from keepout_atk_time after
                    // the change against the earlier count less one, instead of readAddValue.
                    if (p == 178 && addValue < 0 && attacker.isTabStatus(1073741824)) {
                        readAddValue--;
                        realAdd = attacker.keepout_atk_time - readAddValue;
                    }
                    Buffer buffer = new Buffer(b, (short) attributeID, addValue, (byte) status, (byte) (round - 1), (short) animeID, realAdd);
                    attacker.addBuffer(buffer);
                }
            }
        }
    }

    /**
     * Used when an HP or MP change could not reach the player; in that case only status 30 keeps a
     * buffer.
     */
    public static void addBufferBySpecial(int round, int attributeID, int addValue, int status, Player attacker, Battle b, int animeID) {
        if (status == 30 && round > 0 && attributeID >= 0 && (addValue != 0 || status != 0)) {
            attacker.addBuffer(new Buffer(b, (short) attributeID, addValue, (byte) status, (byte) (round - 1), (short) animeID, attacker.readAddValue));
        }
    }

    /**
     * Revives target only when it is dead and not under buffer bit 30. Buffers are cleared before
     * HP is restored, the effect with status 18 is queued, and MP is added only when non-zero.
     * Returns whether the revive happened.
     */
    public static boolean processBattleReborn(Player target, int addHPValue, int addMPValue, int animeID, Vector controls) {
        if (!target.isDead() || target.isBattleStatus(getBufferBitValue(30))) {
            return false;
        }
        target.clearBufferList(true);
        target.addValue(2, addHPValue);
        int status = 18;
        Control control = Control.createBattleTargetEffect(target.position, addHPValue, status, animeID);
        if (controls != null) {
            controls.addElement(control);
        }
        if (addMPValue != 0) {
            target.addValue(3, addMPValue);
        }
        return true;
    }

    /**
     * Absorbs a loss through keep-out; only a negative amount with keepout_atk_time above 0
     * qualifies. The 16384 flag is added to the effect only on the first absorption, before the
     * tab bit is set, and the count itself is not changed here. Returns true when the caller must
     * skip the change.
     */
    private static boolean processBattleKeepOutPower(Player target, int realRreduce, Vector controls) {
        if (target == null || realRreduce >= 0 || target.keepout_atk_time <= 0) {
            return false;
        }
        int sortType = 2;
        if (!target.isTabStatus(1073741824)) {
            sortType = 2 | 16384;
        }
        target.setTabStatus(true, 1073741824);
        Control control = Control.createBattleTargetEffect(false, target.position, 0, sortType, 0);
        if (controls != null) {
            controls.addElement(control);
        }
        return true;
    }

    /**
     * Same as the six-argument form with sortMP false.
     */
    public static boolean processBattleHpMpPower(Player target, int attributeID, int addValue, int animeID, Vector controls) {
        return processBattleHpMpPower(target, attributeID, addValue, animeID, controls, false);
    }

    /**
     * Applies the change and queues its effect, or returns false without changing anything for a
     * null or dead target. For HP the 8 flag marks a target that reports isDeadNoWithDelay after
     * the change, so addValue has to run before that check. Other attributes use flag 64.
     */
    public static boolean processBattleHpMpPower(Player target, int attributeID, int addValue, int animeID, Vector controls, boolean sortMP) {
        if (target == null || target.isDead()) {
            return false;
        }
        target.addValue(attributeID, addValue);
        int status = 2;
        if (attributeID == 2) {
            if (target.isDeadNoWithDelay()) {
                status = 2 | 8;
            }
        } else {
            status = 2 | 64;
        }
        Control control = Control.createBattleTargetEffect(sortMP, target.position, addValue, status, animeID);
        if (controls != null) {
            controls.addElement(control);
        }
        return true;
    }

    /**
     * Applies powers 49 to 52 outside battle to the player, pet, mercenaries and their pets, with
     * 50 and 52 scaling by attributes 29 and 30. Returns false for a null player, a non-positive
     * power or any other power.
     */
    public static boolean processWorldPower(Player player, int power, short value) {
        if (player == null || power <= 0) {
            return false;
        }
        boolean result = false;
        switch (power) {
            case 49:
                addValuePlayer(player, 2, value, false, -1);
                result = true;
                break;
            case 50:
                addValuePlayer(player, 2, value, true, 29);
                result = true;
                break;
            case 51:
                addValuePlayer(player, 3, value, false, -1);
                result = true;
                break;
            case 52:
                addValuePlayer(player, 3, value, true, 30);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The percentage is worked out from each model's own attribute: value 10 gives +80 to a player
     * with 800 and +30 to a pet with 300. Every non-null mercenary entry must be a Mercenary
     * instance.
     */
    public static void addValuePlayer(Player player, int attribute, int addValue, boolean ishasPerAttribute, int per_attribute) {
        if (player != null) {
            player.addValue(attribute, ishasPerAttribute ? (player.get(per_attribute) * addValue) / 100 : addValue);
            Model pet = player.getPet();
            if (pet != null) {
                pet.addValue(attribute, ishasPerAttribute ? (pet.get(per_attribute) * addValue) / 100 : addValue);
            }
            Model[] merList = player.getMerList();
            if (merList != null) {
                for (int i = 0; i < merList.length; i++) {
                    Mercenary mer = (Mercenary) merList[i];
                    if (mer != null) {
                        mer.addValue(attribute, ishasPerAttribute ? (mer.get(per_attribute) * addValue) / 100 : addValue);
                        pet = mer.getPet();
                        if (pet != null) {
                            pet.addValue(attribute, ishasPerAttribute ? (pet.get(per_attribute) * addValue) / 100 : addValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * The overloads fill in defaults: no extra object, addvalue 0 and isRealEnodow true unless
     * given.
     */
    public static String getPowerDesc(int power, short value) {
        return getPowerDesc(power, value, null);
    }

    public static String getPowerDesc(int power, short value, Object extra) {
        return getPowerDesc(power, value, (short) 0, extra, true);
    }

    public static String getPowerDesc(int power, short value, short addvalue, boolean isRealEnodow) {
        return getPowerDesc(power, value, addvalue, null, isRealEnodow);
    }

}
