/*
 * Skill holds one skill or formation as read from server messages, and runs the client side of
 * learning, dropping, toggling and showing skills. Static parsers fill the public fields in the
 * exact order the server writes them, and getDesc and getFormationInfo turn those fields into
 * display text. The request methods check their inputs, some verify the safe lock or ask for
 * confirmation, then send a Message, block in MsgHandler.waitForRequest, read the reply in order,
 * and write the result into GameWorld.myPlayer, its pet, the bag and the open UI. Menu handling
 * runs from doDropSkillMenu, which builds a window, to doPlayerSkillDropSelect, which acts on the
 * chosen label through doMenuButton's event codes, and back to doDropSkillMenu to refresh it.
 * Formations are Skill objects with type 4, and player.formationList is replaced as a whole from
 * server replies.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Skill {

  /**
   * Type code for skills whose base message omits the combat block in fromBaseBytes; getDesc also
   * skips the area and attack-type line for this type.
   */
  public static final byte SKILL_ATK_TYPE = 1;

  /**
   * From fromBaseBytes this is an unsigned 16-bit value (0 to 65535); formations read it as a full
   * int.
   */
  public int id;

  /**
   * Total level, including any addLevel bonus levels.
   */
  public byte level;

  public String name;

  /**
   * Besides SKILL_ATK_TYPE, 4 marks a formation (set by fromByteFormationSkill) and routes menus
   * to formation actions, and 3 enables the weapon-broken check in isCanUse.
   */
  public byte type;

  public String info;

  /**
   * Skill-point cost, read only by fromShopBytes and shown in shop descriptions when above 0.
   */
  public int sp;

  /**
   * Prices in three currencies; getMoney, getMoneyType and getMoneyIcon all pick the first one
   * above 0 in the order 1, 2, 3.
   */
  public int money1, money2, money3;

  /**
   * 0 means no job requirement, so getDesc prints nothing for it.
   */
  public int reqJob;

  public short reqLevel;

  public short anime2, anime3;

  public byte anime1;

  /**
   * Weapon-restriction code checked by isValidSkillWeapon; 0 accepts any equipment and values
   * above 0 add a restriction line to getDesc.
   */
  public byte skillWeapon;

  public byte skillAtkType;

  /**
   * Signed; getDesc prints a positive value with a leading "+".
   */
  public int atk_time;

  public byte area;

  public byte position;

  /**
   * Costs checked by isCanUse; both are read as unsigned 16-bit values.
   */
  public int useMP, useHP;

  /**
   * Three effect slots: each powerN pairs with powerValueN and statusBitN, and 0 in powerN leaves
   * that slot out of every description.
   */
  public short power1, power2, power3;

  /**
   * Shown as a duration line only when above 0.
   */
  public int round;

  public short powerValue1, powerValue2, powerValue3;

  /**
   * When non-zero, getDesc appends Define.getBufferString of it to the slot's text, or shows it
   * alone if the slot's value is 0.
   */
  public byte statusBit1, statusBit2, statusBit3;

  /**
   * Index 0 is the money kind passed to Model.getMoneyText and index 1 the amount; an amount of 0
   * or less hides the cost text and is converted by GameWorld.getMoneyArrayValue before the money
   * check.
   */
  public static int[] DELETE_SKILL_MONEY = { 12, 0 };

  /**
   * Bonus levels inside level; only set from replies that flag an added skill, never by the
   * parsers.
   */
  public byte addLevel;

  public static boolean isformationopen = false;

  /**
   * One shared instance, so any writer to its fields changes it for every holder of the reference.
   */
  public static final Skill DUMMY_SKILL = new Skill();

  /**
   * Example: with {12, 500} the result is the "需求" text filled with getMoneyText(12) followed by
   * 500, colored 0xff0000; with the shipped amount 0 it returns the empty string.
   */
  public static String getDelSkillMoneyStr() {
    int mType = DELETE_SKILL_MONEY[1];
    if (mType <= 0) {
      return "";
    }
    return PowerString.makeColorString(Utilities.manageString("需求%U", new StringBuilder(String
        .valueOf(Model.getMoneyText(DELETE_SKILL_MONEY[0]))).append(mType).toString()), 0xff0000);
  }

  /**
   * Splits level into base and bonus when addLevel is set: level 5 with addLevel 2 fills text 177
   * with "3+2", while addLevel 0 fills it with plain "5".
   */
  public String getRealLevelInfo() {
    if (addLevel > 0) {
      return Utilities.manageString(GameText.getText(177), new StringBuilder(String
          .valueOf(level - addLevel)).append("+").append(addLevel).toString());
    }
    return Utilities.manageString(GameText.getText(177), new StringBuilder(String
        .valueOf(level)).toString());
  }

  /**
   * True when every level comes from the bonus: level 2 with addLevel 2 gives 2 - 2 = 0, so true;
   * level 3 with addLevel 2 leaves 1 base level, so false.
   */
  public boolean isAddSkill() {
    if (addLevel > 0 && level - addLevel <= 0) {
      return true;
    }
    return false;
  }

  /**
   * Reads only the base layout; shop fields stay 0.
   */
  public static Skill fromBytes(Message msg) {
    Skill skill = new Skill();
    fromBaseBytes(msg, skill);
    return skill;
  }

  /**
   * The shop layout is the base layout followed directly by the shop fields, so the two reads must
   * run in this order on one message.
   */
  public static Skill fromShopBytes(Message msg) {
    Skill skill = new Skill();
    fromBaseBytes(msg, skill);
    fromShopBytes(msg, skill);
    return skill;
  }

  /**
   * Fills only the shop fields on an existing skill, reading from the message's current position;
   * a read failure is swallowed and leaves the remaining fields as they were.
   */
  public static Skill fromShopBytes(Message msg, Skill skill) {
    try {
      // The mask keeps shorts unsigned: a raw short of -1 becomes 65535 instead of staying
      // negative.
      skill.sp = msg.getShort() & 0xffff;
      skill.money1 = (msg.getShort() & 0xffff);
      skill.money2 = (msg.getShort() & 0xffff);
      skill.money3 = msg.getInt();
      // Single bytes are sign-extended here, so values above 127 arrive negative.
      skill.reqJob = msg.getByte();
      skill.reqLevel = msg.getByte();
    } catch (Exception ex) {
    }
    return skill;
  }

  public static Skill fromBaseBytes(Message msg, Skill skill) {
    // Any exception while reading stops parsing silently; fields read so far keep their values and
    // the rest keep their defaults, and the partly filled skill is still returned.
    try {
      skill.id = (msg.getShort() & 0xffff);
      skill.level = msg.getByte();

      skill.name = msg.getString();
      skill.type = msg.getByte();
      skill.info = msg.getString();
      skill.skillWeapon = msg.getByte();
      // Power codes arrive as one byte and are widened by Tool.byte2short, unlike formations,
      // which send full shorts.
      skill.power1 = Tool.byte2short(msg.getByte());
      skill.powerValue1 = msg.getShort();
      skill.power2 = Tool.byte2short(msg.getByte());
      skill.powerValue2 = msg.getShort();
      skill.power3 = Tool.byte2short(msg.getByte());
      skill.powerValue3 = msg.getShort();
      // The combat block (attack type through statusBit3) exists only when type is not 1; for type
      // 1 those fields stay 0 and the next bytes belong to whatever follows in the message.
      if (skill.type != 1) {
        skill.skillAtkType = msg.getByte();
        skill.area = msg.getByte();

        skill.round = msg.getByte();
        skill.atk_time = msg.getByte();
        skill.useMP = (msg.getShort() & 0xffff);
        skill.useHP = (msg.getShort() & 0xffff);
        skill.anime1 = msg.getByte();
        skill.anime2 = msg.getShort();
        skill.anime3 = msg.getShort();
        skill.position = msg.getByte();
        skill.statusBit1 = msg.getByte();
        skill.statusBit2 = msg.getByte();
        skill.statusBit3 = msg.getByte();
      }
    } catch (Exception ex) {
    }
    return skill;
  }

  /**
   * Copies the wire fields only: addLevel and the formation fields (formationtype, skillId,
   * iconIndex, teamcount, isDefault) start at their defaults in the clone.
   */
  public Skill getClone() {
    Skill skill = new Skill();
    skill.id = this.id;
    skill.level = this.level;
    skill.name = this.name;
    skill.type = this.type;
    skill.info = this.info;
    skill.sp = this.sp;
    skill.money1 = this.money1;
    skill.money2 = this.money2;
    skill.money3 = this.money3;
    skill.reqJob = this.reqJob;
    skill.reqLevel = this.reqLevel;
    skill.anime1 = this.anime1;
    skill.anime2 = this.anime2;
    skill.anime3 = this.anime3;
    skill.skillWeapon = this.skillWeapon;
    skill.skillAtkType = this.skillAtkType;
    skill.atk_time = this.atk_time;
    skill.area = this.area;
    skill.position = this.position;
    skill.useMP = this.useMP;
    skill.useHP = this.useHP;
    skill.round = this.round;
    skill.power1 = this.power1;
    skill.powerValue1 = this.powerValue1;
    skill.statusBit1 = this.statusBit1;
    skill.power2 = this.power2;
    skill.powerValue2 = this.powerValue2;
    skill.statusBit2 = this.statusBit2;
    skill.power3 = this.power3;
    skill.powerValue3 = this.powerValue3;
    skill.statusBit3 = this.statusBit3;
    return skill;
  }

  /**
   * Generic attribute read: only code 1 is known and returns skillAtkType; any other code gives 0.
   */
  public int get(int attribute) {
    int value = 0;
    switch (attribute) {
    case 1:
      value = this.skillAtkType;
    }

    return value;
  }

  /**
   * Example: money1 0, money2 300, money3 50 returns 300, because money2 is the first positive
   * price; all zero returns 0.
   */
  public int getMoney() {
    if (this.money1 > 0) {
      return this.money1;
    }
    if (this.money2 > 0) {
      return this.money2;
    }
    if (this.money3 > 0) {
      return this.money3;
    }
    return 0;
  }

  /**
   * Returns the money kind that getDesc pairs with each price (11, 12, 13); with no positive price
   * it falls back to 13.
   */
  public int getMoneyType() {
    int mType = 13;
    if (this.money1 > 0) {
      mType = 11;
    } else if (this.money2 > 0) {
      mType = 12;
    } else if (this.money3 > 0) {
      mType = 13;
    }
    return mType;
  }

  /**
   * Icon index 0, 1 or 2 for the same first positive price; the fallback is 2.
   */
  public int getMoneyIcon() {
    int icon = 2;
    if (this.money1 > 0) {
      icon = 0;
    } else if (this.money2 > 0) {
      icon = 1;
    } else if (this.money3 > 0) {
      icon = 2;
    }
    return icon;
  }

  /**
   * Adds the values of every slot holding the given power, so power1 and power3 both equal to 7
   * with values 10 and 5 return 15; no match returns 0.
   */
  public int getPowerValue(int power) {
    int value = 0;
    if (this.power1 == power) {
      value += this.powerValue1;
    }
    if (this.power2 == power) {
      value += this.powerValue2;
    }
    if (this.power3 == power) {
      value += this.powerValue3;
    }
    return value;
  }

  /**
   * True if any of the three slots holds power 80 or 97.
   */
  public boolean isRebornSkill() {
    return (this.power1 == 80) || (this.power1 == 97) || (this.power2 == 80) || (this.power2 == 97)
        || (this.power3 == 80) || (this.power3 == 97);
  }

  /**
   * A skill with no HP cost always passes, even for a null player; otherwise player.get(2) must
   * exceed the cost, so useHP 50 needs at least 51.
   */
  public boolean isEnoughHP(Player player) {
    boolean isEnough = true;
    if (this.useHP > 0) {
      if (player == null) {
        isEnough = false;
      } else if (player.get(2) < this.useHP + 1)
        isEnough = false;
    }
    return isEnough;
  }

  /**
   * Name colored 0xffff00, then the level formatted by text 177 in parentheses; addLevel is not
   * split out here.
   */
  public String getName() {
    return new StringBuilder(String.valueOf(PowerString.makeColorString(this.name, 0xffff00)))
        .append(" (").append(Utilities.manageString(GameText.getText(177),
          new StringBuilder(String.valueOf(this.level)).toString())).append(")").toString();
  }

  /**
   * Width -1 is passed through to Utilities.composeString for the effect lines.
   */
  public String getDesc(boolean isShop) {
    return getDesc(isShop, -1);
  }

  /**
   * Builds text in a fixed order: shop costs and requirements (shop only), name and type line,
   * area and attack type, the composed effect list, then info. Each effect entry is {text, color}
   * with null for no color, and allW is the width handed to Utilities.composeString.
   */
  public String getDesc(boolean isShop, int allW) {
    StringBuffer sb = new StringBuffer();
    Vector strList = new Vector();
    String tempStr;

    // All three prices are listed when several are positive, each with its own color; tempStr
    // starts with a space, so an empty result means no price.
    if (isShop) {
      tempStr = "";
      if (this.money1 > 0) {
        tempStr = new StringBuilder(String.valueOf(tempStr)).append(
          PowerString.makeColorString(new StringBuilder(" ")
              .append(Model.getMoneyText(11)).append(this.money1).toString(),
            16776960)).toString();
      }

      if (this.money2 > 0) {
        tempStr = new StringBuilder(String.valueOf(tempStr)).append(
          PowerString.makeColorString(new StringBuilder(" ")
              .append(Model.getMoneyText(12)).append(this.money2).toString(),
            10144511)).toString();
      }

      if (this.money3 > 0) {
        tempStr = new StringBuilder(String.valueOf(tempStr)).append(
          PowerString.makeColorString(new StringBuilder(" ")
              .append(Model.getMoneyText(13)).append(this.money3).toString(),
            12867346)).toString();
      }

      // Tool.isNullText decides whether any part was added; only then is the "花费" line written.
      if (!Tool.isNullText(tempStr)) {
        sb.append(Utilities.manageString("花费:%U",
          new StringBuilder(String.valueOf(tempStr)).append("\n").toString()));
      }

      if (this.sp > 0) {
        sb.append(Utilities.manageString("消耗技能点:%U点\n", new StringBuilder(String
            .valueOf(this.sp)).toString()));
      }

      tempStr = "";
      // Job and level requirements share one "需求" line; a 0 in either leaves it out.
      if (this.reqJob != 0) {
        tempStr = new StringBuilder(String.valueOf(tempStr)).append(Utilities.manageString(
          " 职业%U", Define.getJobString((byte) this.reqJob))).toString();
      }

      if (this.reqLevel != 0) {
        tempStr = new StringBuilder(String.valueOf(tempStr)).append(Utilities.manageString(
          " 等级%U", new StringBuilder(String.valueOf(this.reqLevel)).toString())).toString();
      }

      if (!Tool.isNullText(tempStr)) {
        sb.append(Utilities.manageString("需求:%U",
          new StringBuilder(String.valueOf(tempStr)).append("\n").toString()));
      }
    }

    // Without a name, the type string is skipped too.
    if (this.name != null) {
      sb.append(getName());
      sb.append("    " + Define.getSkillTypeString(this.type));
      sb.append("\n");
    }

    // Type 1 skills carry no area or attack type from fromBaseBytes, so the line is left out for
    // them.
    if (this.type != SKILL_ATK_TYPE) {
      sb.append(Define.getSkillAreaString(this.area));
      sb.append("    " + Define.getAtkTypeString(this.skillAtkType) + "\n");
    }

    // Per slot: a non-zero value gives the power text, with the status text after a comma when
    // statusBit is set; a zero value with a set statusBit gives the status text alone; both zero
    // give nothing. All are colored 65280.
    if (this.power1 != 0) {
      if (this.powerValue1 != 0) {
        String powerDesc = Define.getPowerDesc(this.power1, this.powerValue1, this);
        if (this.statusBit1 != 0) {
          powerDesc = new StringBuilder(String.valueOf(powerDesc)).append(",").append(
            Define.getBufferString(this.statusBit1)).toString();
        }
        strList.addElement(new Object[] { powerDesc, new Integer(65280) });
      } else if (this.statusBit1 != 0) {
        strList.addElement(new Object[] { Define.getBufferString(this.statusBit1),
            new Integer(65280) });
      }
    }

    if (this.power2 != 0) {
      if (this.powerValue2 != 0) {
        String powerDesc = Define.getPowerDesc(this.power2, this.powerValue2, this);
        if (this.statusBit2 != 0) {
          powerDesc = new StringBuilder(String.valueOf(powerDesc)).append(",").append(
            Define.getBufferString(this.statusBit2)).toString();
        }
        strList.addElement(new Object[] { powerDesc, new Integer(65280) });
      } else if (this.statusBit2 != 0) {
        strList.addElement(new Object[] { Define.getBufferString(this.statusBit2),
            new Integer(65280) });
      }
    }

    if (this.power3 != 0) {
      if (this.powerValue3 != 0) {
        String powerDesc = Define.getPowerDesc(this.power3, this.powerValue3, this);
        if (this.statusBit3 != 0) {
          powerDesc = new StringBuilder(String.valueOf(powerDesc)).append(",").append(
            Define.getBufferString(this.statusBit3)).toString();
        }
        strList.addElement(new Object[] { powerDesc, new Integer(65280) });
      } else if (this.statusBit3 != 0) {
        strList.addElement(new Object[] { Define.getBufferString(this.statusBit3),
            new Integer(65280) });
      }
    }

    // Entries with null as their color are composed without color.
    if (this.round > 0) {
      Object[] entry = { Utilities.manageString("持续%U回合", new StringBuilder(String
        .valueOf(this.round)).toString()), null };
      strList.addElement(entry);
    }

    // Example: 2 becomes "+2"; -1 already carries its minus sign and becomes "-1".
    if (this.atk_time != 0) {
      String sign = this.atk_time > 0 ? "+" : "";
      Object[] entry = { Utilities.manageString("攻击次数:%U", new StringBuilder(String.valueOf(sign))
          .append(this.atk_time).toString()), null };
      strList.addElement(entry);
    }

    // MP and HP costs are joined on one line; negative costs still print because the test is != 0.
    tempStr = "";
    if (this.useMP != 0) {
      tempStr = new StringBuilder(String.valueOf(tempStr)).append(" ").append(
        Utilities
            .manageString("%U法力", new StringBuilder(String.valueOf(this.useMP)).toString()))
          .toString();
    }

    if (this.useHP != 0) {
      tempStr = new StringBuilder(String.valueOf(tempStr)).append(" ").append(
        Utilities
            .manageString("%U生命", new StringBuilder(String.valueOf(this.useHP)).toString()))
          .toString();
    }

    if (!Tool.isNullText(tempStr)) {
      Object[] entry = { Utilities.manageString("技能消耗:%U", tempStr), null };
      strList.addElement(entry);
    }

    // The restriction is checked against GameWorld.myPlayer's equipment (get(71), get(72)),
    // whoever owns the skill, and is colored 16711680 when that check fails.
    if (this.skillWeapon > 0) {
      tempStr = Utilities.manageString("武器限制:%U",
        Define.getSkillWeaponString(this.skillWeapon));
      if (!isValidSkillWeapon(GameWorld.myPlayer.get(71), GameWorld.myPlayer.get(72), this)) {
        strList.addElement(new Object[] { tempStr, new Integer(16711680) });
      } else {
        Object[] entry = { tempStr, null };
        strList.addElement(entry);
      }
    }
    // The effect entries are composed into text before info is appended, so info always comes
    // last.
    sb.append(Utilities.composeString(strList, allW, 2));
    Vector list = new Vector();

    if (this.info != null) {
      sb.append(new StringBuilder(String.valueOf(this.info)).append("\n").toString());
    }
    String desc = sb.toString();

    return desc;
  }

  /**
   * Checks run in order and stop at the first failure, appending one reason to sb when sb is
   * given: MP, then HP, then weapons, and weapons only for player type 3. A null player or skill
   * returns false without a message.
   */
  public static boolean isCanUse(Player player, Skill skill, StringBuffer sb) {
    boolean canUse = false;
    if ((player == null) || (skill == null)) {
      return canUse;
    }
    // player.get(3) must be at least useMP; equal passes, unlike the HP check, which needs one
    // point more.
    if (player.get(3) < skill.useMP) {
      if (sb != null) {
        sb.append("MP不足");
      }
    } else if (!skill.isEnoughHP(player)) {
      if (sb != null) {
        sb.append("HP不足");
      }
    } else {
      if (player.getType() == 3) {
        int left_weapon = player.get(71);
        int right_weapon = player.get(72);
        // For type 3 skills, weapon values of -400 in both hands, or -400 paired with -1 in either
        // order, fail with "武器损坏" before the restriction is checked.
        if ((skill.type == 3)
            && (((left_weapon == -400) && (right_weapon == -400)) || ((left_weapon == -400) && (right_weapon == -1)) || ((left_weapon == -1) && (right_weapon == -400)))) {
          if (sb != null) {
            sb.append("武器损坏");
          }
          return canUse;
        }
        // The same two weapon values are then matched against skillWeapon.
        if (!isValidSkillWeapon(left_weapon, right_weapon, skill)) {
          if (sb != null) {
            sb.append("武器不符");
          }
          return canUse;
        }
      }
      canUse = true;
    }
    return canUse;
  }

  /**
   * Maps skillWeapon to the Define checks on the two weapon values; each case returns true on a
   * match and otherwise breaks to the final false.
   */
  public static boolean isValidSkillWeapon(int weapon1, int weapon2, Skill skill) {
    switch (skill.skillWeapon) {
    // Code 0 means unrestricted.
    case 0:
      return true;

    // Passes with either one-hand check; the break runs only when both fail.
    case 2:
      if ((!Define.isValidOneSword(weapon1, weapon2))
          && (!Define.isValidOneBlade(weapon1, weapon2)))
        break;
      return true;

    case 17:
      if (Define.isValidBow(weapon1, weapon2)) {
        return true;
      }
      break;
    case 16:
      if (Define.isValidTwoCrossbow(weapon1, weapon2)) {
        return true;
      }
      break;
    case 1:
      if ((Define.isNullHand(weapon1, weapon2))
          || (Define.isValidSword(weapon1, weapon2))
          || (Define.isValidBlade(weapon1, weapon2))
          || (Define.isValidHeavy(weapon1, weapon2))
          || (Define.isValidLance(weapon1, weapon2))) {
        return true;
      }
      break;
    // Passes with a one-hand weapon or with empty hands.
    case 5:
      if ((!Define.isOneHandWeapon(weapon1, weapon2))
          && (!Define.isNullHand(weapon1, weapon2)))
        break;
      return true;

    // Needs both a one-hand weapon and a valid one-hand sword.
    case 6:
      if ((Define.isOneHandWeapon(weapon1, weapon2))
          && (Define.isValidOneSword(weapon1, weapon2))) {
        return true;
      }
      break;
    case 20:
      if (Define.isValidSword(weapon1, weapon2)) {
        return true;
      }
      break;
    case 21:
      if ((Define.isOneHandWeapon(weapon1, weapon2))
          && (Define.isValidOneBlade(weapon1, weapon2))) {
        return true;
      }
      break;
    case 18:
      if (Define.isNullHand(weapon1, weapon2))
        return true;
      break;
    case 8:
      if (Define.isValidTwoSword(weapon1, weapon2)) {
        return true;
      }
      break;
    case 11:
      if (Define.isValidTwoBlade(weapon1, weapon2)) {
        return true;
      }
      break;
    case 12:
      if (Define.isValidTwoHeavy(weapon1, weapon2)) {
        return true;
      }
      break;
    // Codes 7, 10 and 15 compare the raw values directly and need both hands to hold the same
    // fixed value.
    case 7:
      if ((weapon1 == 13) && (weapon2 == 13)) {
        return true;
      }
      break;
    case 10:
      if ((weapon1 == 15) && (weapon2 == 15)) {
        return true;
      }
      break;
    case 15:
      if ((weapon1 == 21) && (weapon2 == 21)) {
        return true;
      }
      break;
    case 9:
      if (Define.isValidBlade(weapon1, weapon2)) {
        return true;
      }
      break;
    case 13:
      if (Define.isValidLance(weapon1, weapon2)) {
        return true;
      }
      break;
    case 19:
      if (Define.isValidStaff(weapon1, weapon2)) {
        return true;
      }
      break;
    case 22:
      if (Define.isValidBall(weapon1, weapon2)) {
        return true;
      }
      break;
    case 3:
      if ((Define.isValidTwoSword(weapon1, weapon2))
          || (Define.isValidTwoBlade(weapon1, weapon2))
          || (Define.isValidTwoHeavy(weapon1, weapon2))
          || (Define.isValidLance(weapon1, weapon2))) {
        return true;
      }
      break;
    case 4:
      if ((Define.isValidCrossbow(weapon1, weapon2)) || (Define.isValidBow(weapon1, weapon2)))
        return true;
      break;
    case 14:
      if (Define.isValidCrossbow(weapon1, weapon2)) {
        return true;
      }
      break;
    // Unknown codes always fail.
    default:
      return false;
    }

    return false;
  }

  /**
   * Two-step exchange: 14007 asks what the item would teach and at what cost, the user confirms,
   * then 14008 applies it. The reply updates the learner's skills and sp, removes the used items
   * from the bag and refreshes the parent and equipment UIs. Returns false at any failed check,
   * cancel or missing reply.
   */
  public static boolean doUseLearnSkillItem(UIHandler uiHandler, Item useItem,
      boolean ispet, MyPet openPet, Item openItem) {
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return false;
    }
    PlayerBag bag = player.bag;
    if (bag == null) {
      return false;
    }
    if (!SafeLock.doSafeLockVerify()) {
      return false;
    }
    if ((uiHandler == null) || (useItem == null)) {
      return false;
    }

    // The request carries the item's bag slot, then the pet item's slot, which stays -1 for the
    // player.
    Message msg = new Message(14007);
    msg.putShort(useItem.slotPos);
    short petslotpos = -1;
    // Pet learning needs the pet detail window's pet and item, otherwise the user is told to open
    // that window.
    if (ispet) {
      if ((openPet == null) || (openItem == null)) {
        UIHandler.alertMessage("请进入宠物详细界面使用!");
        return false;
      }
      petslotpos = openItem.slotPos;
    }
    msg.putShort(petslotpos);
    // waitForRequest blocks until the reply or failure; only then is getReceiveMsg read.
    if (!MsgHandler.waitForRequest(msg)) {
      return false;
    }
    msg = MsgHandler.getReceiveMsg();
    if (msg == null) {
      return false;
    }
    StringBuffer sb = new StringBuffer();
    // needlv and reqIndex must be read to reach the later fields even though only sp, id and level
    // are used after them.
    int needlv = msg.getInt();
    byte reqIndex = msg.getByte();
    int needsp = msg.getInt();
    short skillID = msg.getShort();
    byte skilllevel = msg.getByte();
    byte size = msg.getByte();
    Skill nextSkill = null;
    // A size above 0 means a full base-layout skill follows, used for the name and description.
    if (size > 0) {
      nextSkill = Skill.fromBytes(msg);
    }
    String strpet = GameText.getText(214);
    if (ispet) {
      strpet = GameText.getText(77);
    }
    // Level 1 means a new skill and gets the "new skill" text with the colored name; any other
    // level gets the level-up text with the plain name.
    if (skilllevel == 1) {
      sb.append(Utilities
          .manageString("%U将习得新的技能/cffff00%U/p,需要消耗%Usp,是否继续?\n",
            new String[] {
                strpet,
                nextSkill != null ? nextSkill.getName() : "",
                new StringBuilder(String.valueOf(needsp)).toString() }));
    } else {
      sb.append(Utilities
          .manageString("%U的/cffff00%U/p等级提升至/cffff00%U/p级,需要消耗%Usp,是否继续?\n",
            new String[] {
                strpet,
                nextSkill != null ? nextSkill.name : "",
                new StringBuilder(String.valueOf(skilllevel))
                    .toString(),
                new StringBuilder(String.valueOf(needsp)).toString() }));
    }
    if (nextSkill != null) {
      sb.append(nextSkill.getDesc(false));
    }
    // Only result 10 continues; anything else cancels before the second request.
    int askResult = UIHandler.waitForTwiceSureUI(GameText.getText(15),
      sb.toString(), 6);
    if (askResult != 10) {
      return false;
    }
    // Subtypes 0 and 1 keep the item window open; every other subtype closes it before the
    // request.
    short subtype = uiHandler.getSubType();
    if ((subtype != 0) && (subtype != 1)) {
      uiHandler.close();
    }
    // The skill id goes back as an int, though it arrived as a short, followed by the level and a
    // true flag.
    Message msgsure = new Message(14008);
    msgsure.putInt(skillID);
    msgsure.putByte(skilllevel);
    msgsure.putBoolean(true);
    msgsure.putShort(useItem.slotPos);
    msgsure.putShort(petslotpos);
    if (!MsgHandler.waitForRequest(msgsure)) {
      return false;
    }
    msgsure = MsgHandler.getReceiveMsg();
    if (msgsure == null) {
      return false;
    }
    // Reply order: sp, base-layout skill, added flag, optional added-level byte, then deleted item
    // count and slot; reads must keep this order.
    int nowsp = msgsure.getInt();
    Skill findSkill = Skill.fromBytes(msgsure);
    boolean isAddSkill = msgsure.getBoolean();
    byte addlevel = 0;
    // The added-level byte is present only when the flag is true.
    if (isAddSkill) {
      findSkill.addLevel = msgsure.getByte();
      addlevel = findSkill.addLevel;
    }
    if (findSkill == null) {
      return false;
    }
    // The skill and sp go to the pet or the player, and checkHPMP runs after learning so it sees
    // the new skill.
    if (ispet) {
      openPet.learnSkill(findSkill);
      openPet.sp = nowsp;
      openPet.checkHPMP();

    } else {
      player.learnSkill(findSkill);
      player.sp = nowsp;
      player.checkHPMP();
    }
    UIHandler.updateWorldPlayerInfoUI();
    // A count of 0 or less leaves the bag untouched.
    byte itemdelnum = msgsure.getByte();
    short itemslotPos = msgsure.getShort();
    if (itemdelnum > 0) {
      bag.removeBagItemByPos(itemslotPos, itemdelnum);

    }
    // Event 50 goes to the parent window, not to uiHandler itself, which may already be closed.
    UIHandler parentUI = uiHandler.getParent();
    if (parentUI != null) {
      parentUI.notifyLayerAction(50);
    }

    // The equipment UI of type 2 is refreshed with GameWorld.myPlayer even when a pet learned the
    // skill.
    UIHandler equipUI = UIHandler.getUIByType(2);

    UIHandler.updateDataToPlayerEquipUI(equipUI, GameWorld.myPlayer, false);

    String straddlevel = "";
    // With bonus levels the alert starts with "name(base+bonus)"; for level 5 with addLevel 2 that
    // is "name(3+2)".
    if (addlevel > 0) {
      straddlevel = new StringBuilder(String.valueOf(PowerString.makeColorString(
        new StringBuilder(String.valueOf(findSkill.name)).append("(")
            .append(findSkill.level - addlevel).append("+")
            .append(addlevel).append(")").toString(), 65280)))
          .append("\n").toString();
    }
    UIHandler.alertMessage(new StringBuilder(String.valueOf(straddlevel)).append(
      findSkill.getDesc(false)).toString());
    return true;
  }

  /**
   * Buys a skill from the shop GameWorld.shopID. Returns the skill that should replace learnSkill
   * in the UI: the next level sent by the server, or learnSkill itself when none came; null on any
   * failure or price change.
   */
  public static Skill doLearnSkill(UIHandler uiHandler, Player player, Skill learnSkill) {
    if (!SafeLock.doSafeLockVerify()) {
      return null;
    }
    if ((uiHandler == null) || (player == null) || (learnSkill == null)) {
      return null;
    }

    UIObject uiObj = uiHandler.getUIObject();
    if (uiObj == null) {
      return null;
    }

    // The client-side money check runs before any request is sent.
    if (!Model.checkEnoughMoney(learnSkill.money1, learnSkill.money2, learnSkill.money3)) {
      return null;
    }

    Message msg = MsgHandler.createLearnSkill(GameWorld.shopID, learnSkill);
    if (!MsgHandler.waitForRequest(msg)) {
      return null;
    }
    msg = MsgHandler.getReceiveMsg();
    if (msg == null) {
      return null;
    }

    // Result below 0 carries an error text; 1 means prices changed; any other non-zero value fails
    // silently; 0 is success.
    byte result = msg.getByte();
    if (result < 0) {
      UIHandler.errorMessage(msg.getString());
      return null;
    }
    // On a price change the shop list is reloaded and pushed into the UI object before the user is
    // alerted, and null keeps the caller from treating it as learned.
    if (result == 1) {
      Object[] objectList = GameWorld.getShopSkillList(GameWorld.shopID);
      uiObj.setPageObjList((Vector) objectList[0]);
      uiObj.object = objectList[1];
      uiHandler.notifyLayerAction(109);
      UIHandler.alertMessage("该国家管理员已经调整了税率导致价钱波动,请您重新过目!");
      return null;
    }
    if (result != 0) {
      return null;
    }

    // Success layout: skill id, sp, three money values, next-skill count, optional shop-layout
    // next skill, added flag, optional added skill with its level.
    int skillID = msg.getInt();
    int newSP = msg.getInt();
    int newMoney1 = msg.getInt();
    int newMoney2 = msg.getInt();
    int newMoney3 = msg.getInt();

    Skill nextSkill = null;

    int nextSkillNum = msg.getByte();
    if (nextSkillNum > 0) {
      nextSkill = fromShopBytes(msg);
    }

    // sp and money are applied before the skill is located, so they stay updated even if the later
    // lookups return null.
    player.sp = newSP;
    Model.setPlayerMoney(newMoney1, newMoney2, newMoney3, null);

    Vector skillList = uiObj.getPageObjList();
    if (skillList == null) {
      return null;
    }
    Skill findSkill = null;
    int findIndex = -1;
    // Finds the learned skill in the page list by id; the first match wins and findIndex stays -1
    // without one.
    for (int i = 0; i < skillList.size(); ++i) {
      Skill skill = (Skill) skillList.elementAt(i);
      if ((skill != null) && (skill.id == skillID)) {
        findIndex = i;
        findSkill = skill;
        break;
      }
    }
    // The flag follows the optional next skill in the message, so it must be read after it; an
    // added skill replaces the list entry as the one learned.
    boolean isAddSkill = msg.getBoolean();
    if (isAddSkill) {
      findSkill = fromBytes(msg);
      findSkill.addLevel = msg.getByte();
    }

    if (findIndex == -1) {
      return null;
    }
    if (findSkill == null) {
      return null;
    }
    player.learnSkill(findSkill);
    player.checkHPMP();
    UIHandler.updateWorldPlayerInfoUI();
    // The next level replaces the shop entry at the same position only when its id matches; a
    // mismatch returns null after the skill has already been learned.
    if (nextSkill != null) {
      if (nextSkill.id != findSkill.id) {
        return null;
      }
      skillList.removeElementAt(findIndex);
      skillList.insertElementAt(nextSkill, findIndex);
    }
    if (nextSkill == null) {
      nextSkill = learnSkill;
    }
    return nextSkill;
  }

  /**
   * Drops the whole skill after confirmation and the delete cost check. Type 4 players send skill
   * type 1, others 0. The reply's id must match a held skill before anything is applied.
   */
  public static boolean doDropSkill(Player player, Skill skill) {
    if (!SafeLock.doSafeLockVerify()) {
      return false;
    }
    if ((player == null) || (skill == null)) {
      return false;
    }
    String costDesc = getDelSkillMoneyStr();

    // The prompt holds the skill name, the delete cost text and the full description at
    // MessageFrame.WIDTH_MAX.
    int askResult = UIHandler.waitForTwiceSureUI(GameText.getText(13),
      Utilities.manageString("您确定要放弃技能%U吗?%U", new String[] {
          skill.name,
          new StringBuilder("\n").append(costDesc).append(
            "\n").append(skill.getDesc(false, MessageFrame.WIDTH_MAX))
              .toString() }), 6);
    // Only result 20 cancels here; any other answer goes ahead.
    if (askResult == 20) {
      return false;
    }

    // The cost is checked after confirmation, so the dialog shows even when money is short.
    int[] moneyArray = GameWorld.getMoneyArrayValue(DELETE_SKILL_MONEY);
    if (!Model.checkEnoughMoney(moneyArray[0], moneyArray[1], moneyArray[2])) {
      return false;
    }

    byte skillType = 0;
    if (player.getType() == 4) {
      skillType = 1;
    }

    Message msg = MsgHandler.createDropSkill(skill.id, skillType);
    if (!MsgHandler.waitForRequest(msg)) {
      return false;
    }
    msg = MsgHandler.getReceiveMsg();
    if (msg == null) {
      return false;
    }

    int skillID = msg.getInt();
    int newSP = msg.getInt();
    int newMoney1 = msg.getInt();
    int newMoney2 = msg.getInt();
    int newMoney3 = msg.getInt();
    // A reply id the player does not hold returns false before sp and money are written.
    Skill dropSkill = player.getSkillByID(skillID);
    if (dropSkill == null) {
      return false;
    }
    // With the added flag the server sends a replacement skill, so bonus levels survive and the
    // skill is learned again instead of removed.
    boolean isAddSkill = msg.getBoolean();
    if (isAddSkill) {
      Skill addSkill = fromBytes(msg);
      addSkill.addLevel = msg.getByte();
      player.learnSkill(addSkill);
    } else {
      player.removeSkill(dropSkill);
    }

    player.sp = newSP;
    player.checkHPMP();
    Model.setPlayerMoney(newMoney1, newMoney2, newMoney3, null);

    UIHandler.updateWorldPlayerInfoUI();
    return true;
  }

  /**
   * Same flow and reply layout as doDropSkill, but asks to drop one level and sends
   * createDropSkillOneLevel.
   */
  public static boolean doDropSkillOneLevel(Player player, Skill skill) {
    if (!SafeLock.doSafeLockVerify()) {
      return false;
    }
    if ((player == null) || (skill == null)) {
      return false;
    }
    String costDesc = getDelSkillMoneyStr();

    int askResult = UIHandler.waitForTwiceSureUI(GameText.getText(13), Utilities
        .manageString("您确定要放弃技能%U/cff0000一级/p吗?%U", new String[] {
            skill.name,
            new StringBuilder("\n").append(costDesc).append(
              "\n").append(skill.getDesc(false, MessageFrame.WIDTH_MAX))
                .toString() }), 6);
    if (askResult == 20) {
      return false;
    }

    int[] moneyArray = GameWorld.getMoneyArrayValue(DELETE_SKILL_MONEY);
    if (!Model.checkEnoughMoney(moneyArray[0], moneyArray[1], moneyArray[2])) {
      return false;
    }

    byte skillType = 0;
    if (player.getType() == 4) {
      skillType = 1;
    }

    Message msg = MsgHandler.createDropSkillOneLevel(skill.id, skillType);
    if (!MsgHandler.waitForRequest(msg)) {
      return false;
    }
    msg = MsgHandler.getReceiveMsg();
    if (msg == null) {
      return false;
    }

    int skillID = msg.getInt();
    int newSP = msg.getInt();
    int newMoney1 = msg.getInt();
    int newMoney2 = msg.getInt();
    int newMoney3 = msg.getInt();
    Skill dropSkill = player.getSkillByID(skillID);
    if (dropSkill == null) {
      return false;
    }
    boolean isAddSkill = msg.getBoolean();
    if (isAddSkill) {
      Skill addSkill = fromBytes(msg);
      addSkill.addLevel = msg.getByte();
      player.learnSkill(addSkill);
    } else {
      player.removeSkill(dropSkill);
    }

    player.sp = newSP;
    player.checkHPMP();
    Model.setPlayerMoney(newMoney1, newMoney2, newMoney3, null);

    UIHandler.updateWorldPlayerInfoUI();
    return true;
  }

  /**
   * Toggles auto use: a skill not in the auto list (isAutoSkill below 0) is activated, one in it
   * is deactivated. Local state changes only after the request succeeds; the reply body is not
   * read.
   */
  public static boolean doSetAutoSkill(Player player, Skill skill) {
    boolean isSuccess = false;
    if ((player == null) || (skill == null)) {
      return isSuccess;
    }

    boolean isActive = false;

    if (player.isAutoSkill(skill.id) < 0)
      isActive = true;
    else {
      isActive = false;
    }

    Message msg = MsgHandler.createAutoSkillMsg(player, skill.id, isActive);
    if (MsgHandler.waitForRequest(msg)) {
      if (isActive)
        player.setAutoSkillActive(skill.id);
      else {
        player.setAutoSkillInvalid(skill.id);
      }
      isSuccess = true;
    }

    return isSuccess;
  }

  /**
   * Dispatches menu event codes: 11019 shows information, 11020 forgets a formation or opens the
   * drop menu, 11021 learns, 11022 toggles auto use, 11039 sets the default formation or toggles
   * the auto-battle skill. -1 and unknown codes do nothing. Success refreshes uiHandler with event
   * 109.
   */
  public static boolean doMenuButton(UIHandler uiHandler, Player player, Skill skill, int eventType)
  {
    boolean isSuccess = false;

    if ((uiHandler == null) || (player == null) || (skill == null)) {
      return isSuccess;
    }
    if (eventType == -1)
      isSuccess = false;
    else if (eventType == 11019)
    {
      // Formations show their own short text in a plain alert; other skills show the full
      // description.
      if (skill.type == 4) {
        UIHandler.alertMessage(skill.getFormationInfo());
      } else {
        UIHandler.alertMessage("技能信息", skill.getDesc(false, MessageFrame.WIDTH_MAX), 6, true);
      }
      isSuccess = false;
    }
    else if (eventType == 11020)
    {
      // For non-formation skills only the drop menu opens, so isSuccess stays false and nothing is
      // refreshed here.
      if (skill.type == 4)
        isSuccess = doForGetFormation(player, skill);
      else {
        doDropSkillMenu(player, skill, uiHandler, false);
      }
    }
    else if (eventType == 11021) {
      // Learning returns early. A learned skill sets the UI skill to the next one and refreshes the
      // parent instead of this layer's trailing refresh; a failed one keeps the skill.
      Skill nextSkill = doLearnSkill(uiHandler, player, skill);

      isSuccess = nextSkill != null;

      if (isSuccess) {
        uiHandler.getUIObject().setSkill(nextSkill);
      }
      if ((uiHandler.getParent() != null) && (isSuccess)) {
        uiHandler.getParent().notifyLayerAction(109);
      }
      return isSuccess;
    }
    else if (eventType == 11022)
    {
      isSuccess = doSetAutoSkill(player, skill);
    }
    else if (eventType == 11039) {
      // For skills, the same event cancels when this skill is already the auto-battle skill and
      // sets it otherwise.
      if (skill.type == 4) {
        isSuccess = doSetDefaultFormation(player, skill);
      }
      else if (player.autoSkillID_Initiative == skill.id)
        isSuccess = doPlayerCancelSkillInitiative(player, skill);
      else {
        isSuccess = doPlayerSetSkillInitiative(player, skill);
      }
    }
    if (isSuccess) {
      uiHandler.notifyLayerAction(109);
    }
    return isSuccess;
  }

  /**
   * Builds or refreshes the skill action window. With isUpdate and a null skill (the skill no
   * longer exists) it closes the window. The window data is {player, skill}, read back when an
   * entry is chosen.
   */
  public static void doDropSkillMenu(Player player, Skill skill, UIHandler uiHandler, boolean isUpdate)
  {
    if ((isUpdate) && (skill == null)) {
      if (uiHandler != null) {
        uiHandler.close();
      }
      return;
    }

    if ((player == null) || (uiHandler == null) || (skill == null)) {
      return;
    }

    // Actions are hidden for a pet window (type 52) showing another pet, a player window (type 3)
    // showing another player, and always in window type 127; 返回 text 4 and "技能信息" stay.
    boolean isShowSkillMenu = true;
    if ((uiHandler.getType() == 52) && (GameWorld.myPlayer.getPet() != player))
      isShowSkillMenu = false;
    else if ((uiHandler.getType() == 3) && (GameWorld.myPlayer != player))
      isShowSkillMenu = false;
    else if (uiHandler.getType() == 127) {
      isShowSkillMenu = false;
    }

    Vector menuList = new Vector();
    menuList.addElement(GameText.getText(4));
    // The entries are the labels doPlayerSkillDropSelect dispatches on.
    if ((isShowSkillMenu) && (skill.type == 4)) {
      // The label is text 12 when the formation is default and 11 otherwise, so one entry toggles
      // the state.
      menuList.addElement(GameText.getText(skill.isDefault ? 12 : 11));
      menuList.addElement("遗忘");
    }
    if ((isShowSkillMenu) && (skill.type != 4)) {
      // Text 11 when the skill is not in the auto list, 12 when it is.
      menuList.addElement(GameText.getText(player.isAutoSkill(skill.id) < 0 ? 11 : 12));
      menuList.addElement(player.autoSkillID_Initiative == skill.id ? "关闭自动战斗" : "设置自动战斗");
      // Dropping one level is offered only above level 1.
      if (skill.level > 1) {
        menuList.addElement("放弃一级");
      }
      menuList.addElement("全部放弃");
    }
    menuList.addElement("技能信息");

    // A formation shows its own information, as 11019 does.
    String desc = skill.type == 4 ? skill.getFormationInfo() : skill.getDesc(false, MessageFrame.WIDTH_MAX);
    // An update rewrites the open window in place; otherwise a new window of type 44 opens under
    // uiHandler.
    if (isUpdate)
      UIHandler.updateAreaMessageWindowInfo(uiHandler, desc,
        Tool.getStringArrayByVector(menuList),
        new Object[] { player, skill });
    else
      UIHandler.createAreaMessageWin(desc,
        Tool.getStringArrayByVector(menuList),
        new Object[] { player, skill }, UIAction
            .getUIActionInstance(), (byte) 44, uiHandler);
  }

  /**
   * menuStr must be non-null. After any action but 技能信息 the skill is re-fetched by id, so the window shows
   * the new level or closes if the skill is gone.
   */
  public static void doPlayerSkillDropSelect(Player player, Skill skill, UIHandler uiHandler, String menuStr)
  {
    if ((player == null) || (skill == null) || (uiHandler == null)) {
      return;
    }
    UIHandler parentUI = uiHandler.getParent();
    if (parentUI == null) {
      return;
    }
    boolean isSuccess = false;
    // Labels 11 and 12 both toggle, so the label read in the window decides nothing beyond the
    // branch.
    if (menuStr.equals("全部放弃"))
      isSuccess = doDropSkill(player, skill);
    else if (menuStr.equals("放弃一级"))
      isSuccess = doDropSkillOneLevel(player, skill);
    else if ((menuStr.equals(GameText.getText(11))) || (menuStr.equals(GameText.getText(12))))
    {
      // Formations toggle their default state directly; other skills use event 11022.
      if (skill.type == 4)
        isSuccess = doSetDefaultFormation(player, skill);
      else
        isSuccess = doMenuButton(uiHandler, player, skill, 11022);
    }
    else if ((menuStr.equals("设置自动战斗")) || (menuStr.equals("关闭自动战斗")))
    {
      isSuccess = doMenuButton(uiHandler, player, skill, 11039);
    }
    else if (menuStr.equals("遗忘"))
    {
      isSuccess = doForGetFormation(player, skill);
    }
    else if (menuStr.equals("技能信息"))
    {
      doMenuButton(uiHandler, player, skill, 11019);
      return; // nothing changed: the window keeps its entries
    }
    if (isSuccess) {
      parentUI.notifyLayerAction(109);
    }
    // A skill dropped whole makes this lookup null, which closes the window through
    // doDropSkillMenu.
    Skill dropskill = player.getSkillByID(skill.id);
    doDropSkillMenu(player, dropskill, uiHandler, true);
  }

  /**
   * Sends 14009 with the skill kind (1 for player type 4, else 0) and the skill id; only a
   * received reply sets autoSkillID_Initiative.
   */
  public static boolean doPlayerSetSkillInitiative(Player player, Skill skill) {
    boolean isSuccess = false;
    if ((player == null) || (skill == null)) {
      return isSuccess;
    }

    Message msg = new Message(14009);
    byte skillType = 0;
    if ((player != null) && (player.getType() == 4)) {
      skillType = 1;
    }

    msg.putByte(skillType);
    msg.putInt(skill.id);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg == null) {
        return isSuccess;
      }
      player.autoSkillID_Initiative = skill.id;
      UIHandler.alertMessage(Utilities.manageString("你已将/cffff00%U/p设置为自动战斗技能，在战斗中使用自动战斗时会自动使用该技能。", skill.name));

      isSuccess = true;
    }

    return isSuccess;
  }

  /**
   * Sends 14010 with only the skill kind, since one auto-battle skill is kept per side.
   */
  public static boolean doPlayerCancelSkillInitiative(Player player, Skill skill)
  {
    boolean isSuccess = false;
    if ((player == null) || (skill == null)) {
      return isSuccess;
    }
    Message msg = new Message(14010);
    byte skillType = 0;
    if ((player != null) && (player.getType() == 4)) {
      skillType = 1;
    }

    msg.putByte(skillType);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg == null) {
        return isSuccess;
      }
      // -1 never equals a skill id from fromBaseBytes, whose ids run 0 to 65535, so menus then
      // show the "设置自动战斗" label.
      player.autoSkillID_Initiative = -1;
      UIHandler.alertMessage("已取消自动战斗技能设置。");

      isSuccess = true;
    }
    return isSuccess;
  }

  /**
   * Reads a full skill update into GameWorld.myPlayer: skill list, auto list, then the auto-battle
   * skill id, in that order.
   */
  public static void updatePlayerSkill(Message msg) {
    if (msg == null) {
      return;
    }
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }
    // processDataPlayerSkillMsg must consume the skill part first, so the count byte read next
    // lines up.
    player.skillList = MsgHandler.processDataPlayerSkillMsg(msg, true);

    byte autoSkillSize = msg.getByte();

    // The auto list is rebuilt to exactly the count sent; a count of 0 leaves it empty.
    player.autoSkillID = new short[autoSkillSize];

    for (int i = 0; i < autoSkillSize; ++i) {
      player.autoSkillID[i] = msg.getShort();
    }

    player.autoSkillID_Initiative = msg.getShort();
  }

  /**
   * Formation-only fields, filled by fromByteFormationSkill; formationtype is compared with the
   * reply code when a formation book is used.
   */
  public byte formationtype;
  /**
   * Byte id sent in formation requests 14015 and 14013; separate from id.
   */
  public byte skillId;
  public byte iconIndex;
  public byte teamcount;
  /**
   * Decides whether doSetDefaultFormation sets or clears the default and which label the menu
   * shows.
   */
  public boolean isDefault;

  /**
   * Returns null, not an empty Vector, when the count is 0 or less; callers store that into
   * formationList.
   */
  public static Vector doGetFormation(Message msg) {
    Vector vector = null;
    byte size = msg.getByte();
    if (size > 0) {
      vector = new Vector();
    }
    for (int i = 0; i < size; ++i) {
      Skill tempSkill = fromByteFormationSkill(msg);
      if (tempSkill != null) {
        vector.addElement(tempSkill);
      }
    }
    return vector;
  }

  /**
   * The player's formations from the server (MsgHandler.MSG_FORMATION_LIST, nothing sent): the
   * reply is laid out as the default formation's, byte rs (below 0: the error text), then the
   * formation list.
   */
  public static boolean doGetFormationList(Player player) {
    if ((player == null) || (!MsgHandler.waitForRequest(new Message(MsgHandler.MSG_FORMATION_LIST)))) {
      return false;
    }
    Message msg = MsgHandler.getReceiveMsg();
    if (msg == null) {
      return false;
    }
    if (msg.getByte() < 0) {
      UIHandler.alertMessage(msg.getString());
      return false;
    }
    // The list is replaced as a whole, with null when the server sends no formations.
    player.formationList = doGetFormation(msg);
    return true;
  }

  /**
   * Formation layout; power slots are full shorts here, and type is forced to 4 so menus and
   * descriptions treat the result as a formation.
   */
  public static Skill fromByteFormationSkill(Message msg) {
    Skill skill = new Skill();
    skill.formationtype = msg.getByte();
    skill.id = msg.getInt();
    skill.skillId = msg.getByte();
    skill.level = msg.getByte();
    skill.name = msg.getString();
    skill.iconIndex = msg.getByte();
    skill.power1 = msg.getShort();
    skill.powerValue1 = msg.getShort();
    skill.power2 = msg.getShort();
    skill.powerValue2 = msg.getShort();
    skill.power3 = msg.getShort();
    skill.powerValue3 = msg.getShort();
    skill.teamcount = msg.getByte();
    skill.isDefault = msg.getBoolean();
    skill.type = 4;
    return skill;
  }

  public static void doUseFormationBookItem(Item item, UIHandler uiHandler) {
    if ((item == null) || (uiHandler == null)) {
      return;
    }
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }
    PlayerBag bag = player.bag;
    if (bag == null) {
      return;
    }
    if (!SafeLock.doSafeLockVerify()) {
      return;
    }
    // Request 14012 carries the book's bag slot and item id.
    Message msg = new Message(14012);
    msg.putShort(item.slotPos);
    msg.putInt(item.id);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg == null) {
        return;
      }
      byte rs = msg.getByte();
      // A non-negative rs is the formation kind. It replaces an existing entry whose formationtype
      // matches; otherwise the entry is appended. The book is removed from the bag before the
      // reply is parsed.
      if (rs >= 0) {
        bag.removeBagItemByPos(item.slotPos, 1);
        Skill skill = fromByteFormationSkill(msg);
        if (player.formationList == null) {
          player.formationList = new Vector();
        }

        boolean ishas = false;
        for (int i = 0; i < player.formationList.size(); ++i) {
          Skill tempskill = (Skill) player.formationList.elementAt(i);
          if ((tempskill != null)
              && (rs == tempskill.formationtype)) {
            ishas = true;
            player.formationList.setElementAt(skill, i);
            break;
          }
        }
        if (!ishas) {
          player.formationList.addElement(skill);
        }
        // The bag UI is refreshed after the book was removed.
        UIHandler.updateDataToMyPlayerBag(uiHandler, player);
        UIHandler.alertMessage("学习阵型成功！");
      } else {
        UIHandler.alertMessage(msg.getString());
      }
    }
  }

  /**
   * Sends the formation's skillId to make it default, or 0 when it is already default, which
   * clears it. A non-negative reply carries the new full formation list.
   */
  public static boolean doSetDefaultFormation(Player player, Skill skill) {
    boolean isSuccess = false;
    if ((player == null) || (skill == null)) {
      return isSuccess;
    }
    byte tempskillid = skill.skillId;
    if (skill.isDefault) {
      tempskillid = 0;
    }

    Message msg = new Message(14015);
    msg.putByte(tempskillid);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg == null) {
        return isSuccess;
      }
      byte rs = msg.getByte();
      if (rs < 0) {
        UIHandler.alertMessage(msg.getString());
      } else {
        player.formationList = doGetFormation(msg);
        isSuccess = true;
      }
    }
    return isSuccess;
  }

  /**
   * Forgets a formation after the safe lock and a confirmation where only result 10 continues.
   * Success replaces formationList with the list in the reply.
   */
  public static boolean doForGetFormation(Player player, Skill skill) {
    boolean isSuccess = false;
    if ((player == null) || (skill == null)) {
      return isSuccess;
    }
    if (!SafeLock.doSafeLockVerify()) {
      return isSuccess;
    }
    int askResult = UIHandler.waitForTwiceSureUI(GameText.getText(15),
      Utilities.manageString("确认是否要遗忘 /cFF0000%U/p ？", skill.name), 3);

    if (askResult != 10) {
      return isSuccess;
    }
    byte tempskillid = skill.skillId;
    Message msg = new Message(14013);
    msg.putByte(tempskillid);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg == null) {
        return isSuccess;
      }
      byte rs = msg.getByte();
      if (rs < 0) {
        UIHandler.alertMessage(msg.getString());
      } else {
        player.formationList = doGetFormation(msg);
        isSuccess = true;
        UIHandler.alertMessage("遗忘阵型成功！");
      }
    }
    return isSuccess;
  }

  /**
   * Handles a pushed formation state: with the flag set, both the player and the pet point to the
   * same new Skill object; without it both are cleared. The world icons are refreshed either way.
   */
  public static void doUpdateFormation(Message msg) {
    if (msg == null) {
      return;
    }
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }
    MyPet pet = (MyPet) player.getPet();
    boolean isHasFormation = msg.getBoolean();
    if (isHasFormation) {
      player.formationSkill = fromByteFormationSkill(msg);
      if (pet != null)
        pet.formationSkill = player.formationSkill;
    } else {
      player.formationSkill = null;
      if (pet != null) {
        pet.formationSkill = null;
      }
    }
    UIHandler.updateWorldIconPoint();
  }

  /**
   * Name line, then each slot with both power and value set, colored 65280 and separated by two
   * spaces, then the team size; teamcount 3 adds a line saying 3 people are needed.
   */
  public String getFormationInfo() {
    String strinfo = new StringBuilder(String.valueOf(this.name)).append("\n").toString();
    if ((this.power1 != 0) && (this.powerValue1 != 0)) {
      String powerDesc = Define.getPowerDesc(this.power1, this.powerValue1, this);
      strinfo = new StringBuilder(String.valueOf(strinfo)).append(PowerString.makeColorString(powerDesc, 65280)).append("  ").toString();
    }
    if ((this.power2 != 0) && (this.powerValue2 != 0)) {
      String powerDesc = Define.getPowerDesc(this.power2, this.powerValue2, this);
      strinfo = new StringBuilder(String.valueOf(strinfo)).append(PowerString.makeColorString(powerDesc, 65280)).append("  ").toString();
    }
    if ((this.power3 != 0) && (this.powerValue3 != 0)) {
      String powerDesc = Define.getPowerDesc(this.power3, this.powerValue3, this);
      strinfo = new StringBuilder(String.valueOf(strinfo)).append(PowerString.makeColorString(powerDesc, 65280)).toString();
    }
    if (this.teamcount > 0) {
      strinfo = new StringBuilder(String.valueOf(strinfo)).append(Utilities.manageString("\n该阵型需要人数:%U人", new StringBuilder(String.valueOf(this.teamcount)).toString())).toString();
    }

    return strinfo;
  }

  /**
   * Opens window type 62 with the current formation's text; player.formationSkill must be set,
   * since getFormationInfo is called on it unconditionally.
   */
  public static void doWorldSeeFormation()
  {
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }

    Vector menuList = new Vector();
    Vector eventList = new Vector();
    Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
    // Only a team leader gets the event 11237 entry; everyone gets 返回 text 4 with event -1.
    if (player.isLeader()) {
      Tool.addChoiceMenu(menuList, "阵型设置", eventList, 11237);
    }
    UIHandler.createAreaMessageWin(player.formationSkill.getFormationInfo(), Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 62, null);
  }
}
