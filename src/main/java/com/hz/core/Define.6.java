package com.hz.core;
import com.hz.common.Tool;
import com.hz.string.PowerString;

/**
 * Turns an attribute code ("power") and its numbers into one line of display text; the class holds
 * no state.
 */
public class Define {
	
	/**
	 * power selects the label; value is the base amount and addvalue a bonus shown in brackets
	 * after it. src is only read for code 82, and isBind only controls colouring of the bonus.
	 */
	public static String getPowerDesc(int power, short value, short addvalue, Object src, boolean isBind) {
		StringBuffer sb = new StringBuffer();
		String stradd = "";
		// The bracket never shows a minus sign. For example, addvalue 3 gives "(+3)", addvalue -3
		// gives "(3)", and 0 leaves stradd empty. The short is widened to int before negation, so
		// -32768 becomes 32768 rather than overflowing.
		if (addvalue > 0) {
			stradd = "(+" + (int) addvalue + ")";
		} else if (addvalue < 0) {
			stradd = "("+(int)(-addvalue)+")";
		}

		// For unbound items the bonus bracket is wrapped in a colour. This is done even when
		// stradd is empty.
		if(!isBind) {	//不绑定
			stradd = PowerString.makeColorString(stradd, 11576954);
		}
		// short + short is computed as int, so this sum cannot overflow. Only this sum, not value
		// alone, decides whether a "+" is printed.
		int valuesum = value + addvalue ;
		// For example, value 10 and addvalue 3 give "10(+3)". A negative value keeps its own minus
		// from the int-to-string conversion, which is why the negative branches add no sign.
		String strvalue = value+stradd;
		// Used where the wording already states the direction (damage, deduction, raising a target
		// stat). Only the base value is negated: value -5 with addvalue 2 gives "5(+2)".
		String deuStrValue= (-value) + stradd;
		String s = "";
		String tempStr="";
		// Most cases print label + "+" + strvalue when valuesum >= 0, otherwise label + strvalue.
		// Codes ending in "%" are percentage variants of a flat code. Codes with no case, such as
		// 15 to 22, fall to default.
		switch (power) {
		case 1:	//力量
			s = valuesum >= 0 ? "力量" + "+" + strvalue : "力量" + strvalue;
			break;
		case 2:	//力量 百分比
			s = valuesum >= 0 ? "力量" + "+" + strvalue + "%" : "力量" + strvalue + "%";
			break;
		case 3:
			//体质
			s = valuesum >= 0 ? "体质" + "+" + strvalue : "体质" + strvalue;
			break;
		case 4:		//体质百分比加成
			s = valuesum >= 0 ? "体质" + "+" + strvalue + "%" :
				"体质" + strvalue + "%";
			break;
		case 5:
			s = valuesum >= 0 ? "敏捷" + "+" + strvalue : "敏捷" + strvalue;
			break;
		case 6:
			s = valuesum >= 0 ? "敏捷" + "+" + strvalue + "%" : 
				"敏捷"+ strvalue + "%";
			break;
		case 7:
			s = valuesum >= 0 ? "智力" + "+" + strvalue : "智力" + strvalue;
			break;
		case 8:
			s = valuesum >= 0 ? "智力" + "+" + strvalue + "%" :
				"智力" + strvalue + "%";
			break;
		case 9:
			s = valuesum >= 0 ? "感知" + "+" + strvalue : "感知" + strvalue;
			break;
		case 10:
			s = valuesum >= 0 ? "感知" + "+" + strvalue + "%" :
				"感知" + strvalue + "%";
			break;
		case 11:
			s = valuesum >= 0 ? "生命上限" + "+" + strvalue : "生命上限" + strvalue;
			break;
		case 12:
			s = valuesum >= 0 ? "生命上限" + "+" + strvalue + "%" : "生命上限"  + strvalue + "%";
			break;
		case 13:
			s = valuesum >= 0 ? "法力上限" + "+" + strvalue : "法力上限" + strvalue;
			break;
		case 14:
			s = valuesum >= 0 ? "法力上限" + "+" + strvalue + "%" : "法力上限" + strvalue + "%";
			break;
		case 23:
			s = valuesum >= 0 ? "出手速度"+ "+" + strvalue + "%" : "出手速度" + strvalue + "%";
			break;
		case 24:
			s = valuesum >= 0 ? "命中率" + "+" + strvalue + "%" : "命中率" + strvalue + "%";
			break;
		case 25:
			// This label keeps a space before the sign in both branches, and so does code 55.
			s = valuesum >= 0 ? "躲闪" + " +" + strvalue + "%" : "躲闪" + " " + strvalue + "%";
			break;
		case 26:
			s = valuesum >= 0 ? "魔法命中" + "+" + strvalue + "%" : "魔法命中" + strvalue + "%";
			break;
		case 27:
			s = valuesum >= 0 ? "致命率" + "+" + strvalue + "%" : "致命率" + strvalue + "%";
			break;
		case 28:
			s = valuesum >= 0 ? "劈砍攻击力" + "+" + strvalue + "%" : "劈砍攻击力" + strvalue + "%";
			break;
		case 29:
			s = valuesum >= 0 ? "穿刺攻击力" + "+" + strvalue + "%" : "穿刺攻击力" + strvalue + "%";
			break;
		case 30:
			s = valuesum >= 0 ? "魔法攻击力" + "+" + strvalue + "%" : "魔法攻击力" + strvalue + "%";
			break;
		case 31:
			s = valuesum >= 0 ? "劈砍防御力" + "+" + strvalue + "%" : "劈砍防御力" + strvalue + "%";
			break;
		case 32:
			s = valuesum >= 0 ? "穿刺防御力" + "+" + strvalue + "%" : "穿刺防御力" + strvalue + "%";
			break;
		case 33:
			s = valuesum >= 0 ? "魔法防御力" + "+" + strvalue + "%" : "魔法防御力" + strvalue + "%";
			break;
		case 34:
			s = valuesum >= 0 ? "基础状态抵抗" + "+" + strvalue + "%" : "基础状态抵抗" + strvalue + "%";
			break;
		case 35:
			s = valuesum >= 0 ? "伤害减免" + "+" + strvalue + "%" : "伤害减免" + strvalue + "%";
			break;
		case 37:
			s = valuesum >= 0 ? "格挡" + "+" + strvalue + "%" : "格挡" + strvalue + "%";
			break;
		case 38:
			s = valuesum >= 0 ? "洞察" + "+" + strvalue + "%" : "洞察" + strvalue + "%";
			break;
		case 39:
			s = valuesum >= 0 ? "破甲" + "+" + strvalue + "%" : "破甲" + strvalue + "%";
			break;
		case 40:
			s = valuesum >= 0 ? "法力护盾" + "+" + strvalue + "%" : "法力护盾" + strvalue + "%";
			break;
		case 41:
			s = valuesum >= 0 ? "反击" + "+" + strvalue + "%" :"反击"  + strvalue + "%";
			break;
		case 42:
			s = valuesum >= 0 ? "魔法反馈" + "+" + strvalue + "%" : "魔法反馈"  + strvalue + "%";
			break;
		case 43:
			s = valuesum >= 0 ? "生命吸收" + "+" + strvalue + "%" : "生命吸收"  + strvalue + "%";
			break;
		case 44:
			s = valuesum >= 0 ? "法力吸收" + "+" + strvalue + "%" : "法力吸收"  + strvalue + "%";
			break;
		case 45:
			s = valuesum >= 0 ? "魔法穿透" + "+" + strvalue + "%" : "魔法穿透"  + strvalue + "%";
			break;
		case 46:
			s = valuesum >= 0 ? "强制命中率" + "+" + strvalue + "%" : "强制命中率"  + strvalue + "%";
			break;
		case 47:
			s = valuesum >= 0 ? "每回合自动恢复生命" + "+" + strvalue + "%" : "每回合自动造成生命"  + deuStrValue + "%的伤害";
			break;
		case 48:
			s = valuesum >= 0 ? "每回合自动恢复法力" + "+" + strvalue + "%" : "每回合自动造成法力"  + deuStrValue + "%的伤害";
			break;
		case 49:
			s = valuesum >= 0 ? "生命" + "+" + strvalue : "生命" + strvalue;
			break;
		case 50:
			s = valuesum >= 0 ? "回复最大生命值" + "+" + strvalue + "%" : "造成最大生命值" + deuStrValue + "%的伤害";
			break;
		case 51:
			// The negative branch prints the bare base value, without the bonus bracket or its
			// colour.
			s = valuesum >= 0 ? "法力" + "+" + strvalue : "法力" + (int) value;
			break;
		case 52:
			s = valuesum >= 0 ? "回复最大法力值" + "+" + strvalue + "%" : "扣除最大法力值" + deuStrValue + "%";
			break;
		case 53:
			s = valuesum >= 0 ? "出手速度" + "+" + strvalue : "出手速度" + strvalue;
			break;
		case 54:
			s = valuesum >= 0 ? "命中" + "+" + strvalue : "命中" + strvalue;
			break;
		case 55:
			// 躲闪
			s = valuesum >= 0 ? "躲闪" + " +" + strvalue : "躲闪" + " " + strvalue;
			break;
		case 56:
			s = valuesum >= 0 ? "魔法命中" + "+" + strvalue : "魔法命中" + strvalue;
			break;
		case 57:
			s = valuesum >= 0 ? "致命点" + "+" + strvalue : "致命点" + strvalue;
			break;
		case 58:
			// 劈砍攻击力
			s = valuesum >= 0 ? "劈砍攻击力" + "+" + strvalue : "劈砍攻击力" + strvalue;
			break;
		case 59:
			// 穿刺攻击力
			s = valuesum >= 0 ? "穿刺攻击力" + "+" + strvalue : "穿刺攻击力" + strvalue;
			break;
		case 60:
			// 魔法攻击力
			s = valuesum >= 0 ? "魔法攻击力" + "+" + strvalue : "魔法攻击力" + strvalue;
			break;
		case 61:
			// 劈砍防御力
			s = valuesum >= 0 ? "劈砍防御力" + "+" + strvalue : "劈砍防御力" + strvalue;
			break;
		case 62:
			// 穿刺防御力
			s = valuesum >= 0 ? "穿刺防御力" + "+" + strvalue : "穿刺防御力" + strvalue;
			break;
		case 63:
			// 魔法防御力
			s = valuesum >= 0 ? "魔法防御力" + "+" + strvalue : "魔法防御力" + strvalue;
			break;
		case 64:
			// 状态抵抗值
			s = valuesum >= 0 ? "状态抵抗值" + "+" + strvalue : "状态抵抗值" + strvalue;
			break;
		case 65:
			s = valuesum >= 0 ? "伤害减免" + "+" + strvalue : "伤害减免" + strvalue;
			break;
		case 67:
			s = valuesum >= 0 ? "格挡" + "+" + strvalue : "格挡" + strvalue;
			break;
		case 68:
			s = valuesum >= 0 ? "洞察" + "+" + strvalue : "洞察" + strvalue;
			break;
		case 69:
			s = valuesum >= 0 ? "破甲" + "+" + strvalue : "破甲" + strvalue;
			break;
		case 70:
			s = valuesum >= 0 ? "法力护盾" + "+" + strvalue : "法力护盾" + strvalue;
			break;
		case 71:
			s = valuesum >= 0 ? "反击" + "+" + strvalue : "反击" + strvalue;
			break;
		case 72:
			s = valuesum >= 0 ? "魔法反馈" + "+" + strvalue : "魔法反馈" + strvalue;
			break;
		case 73:
			s = valuesum >= 0 ? "基础生命吸收" + "+" + strvalue : "基础生命吸收" + strvalue;
			break;
		case 74:
			s = valuesum >= 0 ? "基础法力吸收" + "+" + strvalue : "基础法力吸收" + strvalue;
			break;
		case 75:
			s = valuesum >= 0 ? "魔法穿透" + "+" + strvalue : "魔法穿透" + strvalue;
			break;
		case 76:
			s = valuesum >= 0 ? "基础强制命中率" + "+" + strvalue : "基础强制命中率" + strvalue;
			break;
		case 77:
			s = valuesum >= 0 ? "每回合自动恢复生命" + "+" + strvalue : "每回合自动扣除生命" + strvalue;
			break;
		case 78:
			s = valuesum >= 0 ? "每回合自动恢复法力" + "+" + strvalue : "每回合自动扣除法力" + strvalue;
			break;
		case 79:
			// Passes the combined valuesum, not strvalue, so no bonus bracket or colour appears.
			s = "清除目标" + getBufferString(valuesum) + "状态";
			break;
		case 80:
			s = "战斗中复活并回复生命和法力" + strvalue + "点";
			break;
		case 81:
			s = valuesum >= 0 ? "技能附带伤害" + "+" + strvalue : "技能附带伤害" + strvalue;
			break;
		case 82:
			sb.append("技能附带");
			// The type word is inserted only when src is a Skill: attack types 4 and 5 read as
			// magic, all others as physical. For any other src the text goes straight from "技能附带"
			// to "命中".
			if (src != null && src instanceof Skill) {
				Skill skill = (Skill) src;
				sb.append((skill.skillAtkType==4||skill.skillAtkType==5) ? "魔法" : "物理");				
			}		
			sb.append("命中" + (valuesum >= 0 ? ("+" + strvalue) : "" + strvalue));		
			s = sb.toString();
			break;
		case 84:
			s = valuesum >= 0 ? "附带致命点" + "+" + strvalue : "附带致命点" + strvalue;
			break;
		case 85:
			s = valuesum >= 0 ? "附加强制命中率" + "+" + strvalue + "%" : "附加强制命中率" + strvalue + "%";
			break;
		case 86:
			s = valuesum >= 0 ? "无视目标+" + strvalue + "点法术防御" : "无视目标" + strvalue + "点法术防御";
			break;
		case 87:
			s = valuesum >= 0 ? "无视目标+" + strvalue + "点物理防御" : "技能附带破甲" + strvalue + 
					"点物理防御"; 
			break;
		case 88:
			s = "清除自身" + getBufferString(valuesum) + "状态";
			break;
		case 89:
			s = valuesum >= 0 ? "宠物伤害" + "+" + strvalue + "%" : "宠物伤害" + strvalue + "%"; 
			break;
		case 90:
			s = valuesum >= 0 ? "宠物生命上限" + "+" + strvalue + "%" : "宠物生命上限" + strvalue + "%"; 
			break;
		case 91:
			s = valuesum >= 0 ? "宠物法力上限" + "+" + strvalue + "%" : "宠物法力上限" + strvalue + "%"; 
			break;
		case 92:
			s = valuesum >= 0 ? "宠物力量" + "+" + strvalue + "%" : "宠物力量" + strvalue + "%"; 
			break;
		case 93:
			s = valuesum >= 0 ? "宠物体质" + "+" + strvalue + "%" : "宠物体质" + strvalue + "%"; 
			break;
		case 94:
			s = valuesum >= 0 ? "宠物敏捷" + "+" + strvalue + "%" : "宠物敏捷" + strvalue + "%"; 
			break;
		case 95:
			s = valuesum >= 0 ? "宠物智力" + "+" + strvalue + "%" : "宠物智力" + strvalue + "%"; 
			break;
		case 96:
			s = valuesum >= 0 ? "宠物感知" + "+" + strvalue + "%" : "宠物感知" + strvalue + "%"; 
			break;
		case 97:
			// Codes 97 to 99, 113 to 119 and 157 to 166 have no sign branch. A negative value
			// shows up with its own minus inside the sentence.
			s = "复活并回复体力及法力" + strvalue + "%";
			break;
		case 98:
			s = "战斗后，自动恢复生命和法力" + strvalue + "%";
			break;
		case 99:
			s = "开通" + strvalue + "格仓库";
			break;
		case 100:
			s = "直接开启";
			break;
		case 101:
			s = "需要万能钥匙";
			break;
		case 102:
			s = "需要神秘钥匙";
			break;
		case 104:
			s = valuesum >= 0 ? "传送到世界地图" + "+" + strvalue : "传送到世界地图" + strvalue;
			break;
		case 103:
			// Codes 103, 106, 108, 109, 111 and 176 to 182 deliberately produce an empty string,
			// unlike unknown codes, which reach default.
			s = "";
			break;
		case 105:
			s = valuesum >= 0 ? "ToXY" + "+" + strvalue : "ToXY" + " " + strvalue;
			break;
		case 106:
			s = "";
			break;
		case 107:
			s = valuesum >= 0 ? "重置任务" + "+" + strvalue : "重置任务" + strvalue;
			break;
		case 108:
			s = "";
			break;
		case 109:
			s = "";
			break;
		case 111:
			s = "";
			break;
		case 112:
			s = valuesum >= 0 ? "称号" + "+" + strvalue : "称号" + strvalue;
			break;
		case 113:
			s = strvalue+"%几率替目标抵挡劈砍攻击";
			break;
		case 114:
			s = strvalue+"%几率替目标抵挡穿刺攻击";
			break;
		case 115:
			s = strvalue+"%几率替目标抵挡魔法攻击";
			break;
		case 116:
			s = strvalue+"%几率替目标抵挡诅咒攻击";
			break;
		case 117:
			s = strvalue+"%几率替目标抵挡所有攻击";
			break;
		case 118:
			s = "使用后，目前所携带宠物经验+" + strvalue;
			break;
		case 119:
			s = "使用后，角色经验+" + strvalue;
			break;
		case 120:
			// valuesum is the multiplier in tenths
			s = "战斗经验" + (valuesum/10) + "." + (valuesum%10) + "倍";
			break;
		case 121:
			s = "未鉴定属性";
			break;
		case 122:
			s = valuesum >= 0 ? "用剑时攻击次数" + "+" + strvalue : "用剑时攻击次数" + strvalue;
			break;
		case 123:
			s = valuesum >= 0 ? "用刀时攻击次数" + "+" + strvalue : "用刀时攻击次数" + strvalue;
			break;
		case 124:
			s = valuesum >= 0 ? "用重型时攻击次数" + "+" + strvalue : "用重型时攻击次数" + strvalue;
			break;
		case 125:
			s = valuesum >= 0 ? "用长柄时攻击次数" + "+" + strvalue : "用长柄时攻击次数" + strvalue;
			break;
		case 126:
			s = valuesum >= 0 ? "用法杖时攻击次数" + "+" + strvalue : "用法杖时攻击次数" + strvalue;
			break;
		case 127:
			s = valuesum >= 0 ? "空手时攻击次数" + "+" + strvalue : "空手时攻击次数" + strvalue;
			break;
		case 128:
			s = valuesum >= 0 ? "用远程武器时攻击次数" + "+" + strvalue : "用远程武器时攻击次数" + strvalue;
			break;
		case 129:
			s = valuesum >= 0 ? "用手持物时攻击次数" + "+" + strvalue : "用手持物时攻击次数" + strvalue;
			break;
		case 130:
			s = valuesum >= 0 ? "攻击次数" + "+" + strvalue : "攻击次数" + strvalue;
			break;
		case 131:
			s = "合成属性";
			break;
		case 133: 
			s = valuesum >= 0 ? "剑类武器伤害、耐久" + "+" + strvalue + "%" : "剑类武器伤害、耐久" + strvalue + "%";
			break;
		case 134:
			s = valuesum >= 0 ? "刀类伤害、耐久" + "+" + strvalue + "%" : "刀类伤害、耐久" + strvalue + "%";
			break;
		case 135:
			s = valuesum >= 0 ? "重型武器伤害、耐久" + "+" + strvalue + "%" : "重型武器伤害、耐久" + strvalue + "%";
			break;
		case 136:    
			s = valuesum >= 0 ? "长柄武器伤害、耐久" + "+" + strvalue + "%" : "长柄武器伤害、耐久" + strvalue + "%";
			break;
		case 137:   
			s = valuesum >= 0 ? "法杖武器伤害、耐久" + "+" + strvalue + "%" : "法杖武器伤害、耐久" + strvalue + "%";
			break;
		case 138:   
			s = valuesum >= 0 ? "空手伤害" + "+" + strvalue + "%" : "空手伤害" + strvalue + "%";
			break;
		case 139:    
			s = valuesum >= 0 ? "远程武器伤害、耐久" + "+" + strvalue + "%" : "远程武器伤害、耐久" + strvalue + "%";
			break;
		case 140:   
			s = valuesum >= 0 ? "手持物伤害、耐久" + "+" + strvalue + "%" : "手持物伤害、耐久" + strvalue + "%";
			break;
		case 141: 
			s = valuesum >= 0 ? "武器伤害、耐久" + "+" + strvalue + "%" : "武器伤害、耐久" + strvalue + "%";
			break;
		case 142: 
			s = valuesum >= 0 ? "装备防具耐久" + "+" + strvalue + "%" : "装备防具耐久" + strvalue + "%";
			break;	
		case 145:
			s = valuesum >= 0 ? "恢复自身生命+" + strvalue : "恢复自身生命" + strvalue;
			break;
		case 146:
			s = valuesum >= 0 ? "恢复自身生命+" + strvalue + "%" : "恢复自身生命" + strvalue + "%";
			break;
		case 147:
			s = valuesum >= 0 ? "恢复自身法力+" + strvalue : "恢复自身法力" + strvalue;
			break;
		case 148:
			s = valuesum >= 0 ? "恢复自身法力+" + strvalue + "%" : "恢复自身法力" + strvalue + "%";
			break;
		case 149:
			// Formats the combined valuesum through Tool.getPointValue, so the bonus is not shown
			// separately and is not coloured.
			tempStr = Tool.getPointValue(valuesum, 1);
			s = valuesum >= 0 ? "附带生命吸收+" + tempStr + "%" : "附带生命吸收" + tempStr + "%";
			break;
		case 150:
			tempStr = Tool.getPointValue(valuesum, 1);
			s = valuesum >= 0 ? "附带法力吸收+" + tempStr + "%" : "附带法力吸收" + tempStr + "%";
			break;
		case 151:
			// Codes 151 to 156 invert the sign in the text. A positive value lowers the target's
			// stat ("-"), and a negative one raises it ("+") using the negated base value.
			s = valuesum >= 0 ? "目标反击值-" + strvalue : "目标反击值+" + deuStrValue;
			break;
		case 152:
			s = valuesum >= 0 ? "目标魔法反馈值-" + strvalue : "目标魔法反馈值+" + deuStrValue;
			break;
		case 153:
			s = valuesum >= 0 ? "目标格挡值-" + strvalue : "目标格挡值+" + deuStrValue;
			break;
		case 154:
			s = valuesum >= 0 ? "目标洞察值-" + strvalue : "目标洞察值+" + deuStrValue;
			break;
		case 155:
			// The absolute value is formatted here, so the direction comes only from the "-" or
			// "+" in the label.
			tempStr = Tool.getPointValue(Math.abs(valuesum), 1);
			s = valuesum >= 0 ? "目标状态抵抗率-" + tempStr : "目标状态抵抗率+" + tempStr;
			break;
		case 156:
			s = valuesum >= 0 ? "目标伤害减免值-" + strvalue : "目标伤害减免值+" + deuStrValue;
			break;
		case 157:
			s = "主人受到劈砍攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 158:
			s = "主人受到穿刺攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 159:
			s = "主人受到魔法攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 160:
			s = "主人受到诅咒攻击时," + strvalue + "%几率为其承受攻击效果";
			break;
		case 161:
			s = "主人受到攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 162:
			s = "受到劈砍攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 163:
			s = "受到穿刺攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 164:
			s = "受到魔法攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 165:
			s = "受到诅咒攻击时,所携带宠物" + strvalue + "%几率为其承受攻击效果";
			break;
		case 166:
			s = "受到攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 167:
			// Same tenths rule as code 120: valuesum 25 shows "2.5倍".
			s = "任务经验" + (valuesum/10) + "." + (valuesum%10) + "倍";
			break;
		case 171:
			s = valuesum >= 0 ? "无视洞察+" + strvalue : "无视洞察" + strvalue;
			break;
		case 168:
			s = valuesum >= 0 ? "无视反击+" + strvalue : "无视反击" + strvalue;
			break;
		case 169:
			s = valuesum >= 0 ? "无视魔法反馈+" + strvalue : "无视魔法反馈" + strvalue;
			break;
		case 170:
			s = valuesum >= 0 ? "无视格挡+" + strvalue : "无视格挡" + strvalue;
			break;
		case 172:
			s = valuesum >= 0 ? "无视状态抵抗+" + strvalue : "无视状态抵抗" + strvalue;
			break;
		case 173:
			s = valuesum >= 0 ? "无视伤害减免+" + strvalue : "无视伤害减免" + strvalue;
			break;
		case 174:
			s = valuesum >= 0 ? "用法器时攻击次数+" + strvalue : "用法器时攻击次数" + strvalue;
			break;
		case 175:
			s = valuesum >= 0 ? "法器武器伤害、耐久" + "+" + strvalue + "%" : "法器武器伤害、耐久" + strvalue + "%";
			break;
		case 176:
		case 177:
		case 179:
		case 180:
		case 181:
		case 182:
			s = "";
			break;
		case 178:
			s = valuesum >= 0 ? "免伤护盾+" + strvalue : "免伤护盾" + strvalue;
			break;		
		case 183:
			s = "需要黄金钥匙";
			break;
        case 184:
        	s = "登陆礼盒";
        	break;
		default:
			// Unhandled codes still produce visible text rather than an empty string. For example,
			// power 200 with valuesum 3 gives "未知power_200_3".
			s = "未知power_" + power + "_" + valuesum;
			break;
		}
		
		return s;
	}
}
