/*
 * Client-side model of a pet: a Player of type 4 bound to an owning Player, filled from server
 * messages in a full detail layout, a short info layout, or, for other players' pets, a bare
 * Model. Stat lookups in get add the pet's own skill bonuses to the owner's bag, skill and
 * formation bonuses before bounding the result. Bits in bornStatus change how battle statuses are
 * set and read. The static do* helpers send a request through MsgHandler, block for the reply and
 * refill the pet; the See and Info helpers then set tab status 32 so later calls skip the network.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class MyPet extends Player {
	public static final int MAX_GROW_POINT = 10;   
	/**
	 * Index 0 is passed to the money text and money-array helpers, and index 1 is the amount
	 * shown; an amount of 0 or less makes getPetChangeNameMoneyText return empty, so renaming
	 * skips the cost prompt and the money check.
	 */
	public static int[] PET_CHANGE_NAME_MONEY = {12, 50};
	
	/**
	 * Bit mask; status i (1 to 30) is present when the bit from Define.getBufferBitValue(i) is
	 * set.
	 */
	public int bornStatus;//天生要带的buffer
	public byte grow;
	public byte compre;
	public byte growLevel;
	/**
	 * Absolute expiry time in milliseconds, built from the remaining time the server sends;
	 * getPetAge and isAlive compare it with the current clock.
	 */
	public long ageTime;
	public short petHitrate;
	public byte atkType;
	public byte petAtkTime;
	public byte grade;
	public String talentSkill1;
	public String talentSkill2;
	public byte skillLevel1;
	public byte skillLevel2;
	public byte color;
	public String petraidersinfo;
	public int petneedid;
	public short pettype;
	public byte petmaxage;
	public Item petItem;
	/**
	 * May be null, as in doSeeRaidersPet; when set, it supplies the position snap, formationSkill
	 * and the owner bonus layers used in stat lookups.
	 */
	public Player owner;
	
	
	public MyPet(Player _owner) {
		super();
		setType((byte)4);
		owner = _owner;
	}
	
	/**
	 * atkType 0 or 2 selects animation position 1; every other type selects 0.
	 */
	public byte getAttackAnimePos(){
		if(atkType == 0 || atkType == 2)
			return 1;
		return 0;
	}
	
	/**
	 * The first byte is both status and id: a negative value is returned as the error code with no
	 * other field read, otherwise it becomes the id. Fields must be read in exactly the sender's
	 * order, since any shift corrupts every later field. Returns -1 for a null pet.
	 */
	public static int fromBytesDetail(Message msg, MyPet pet){
		if(pet == null)
			return -1;
		byte rs = msg.getByte();
		if(rs < 0)
			return rs;
		pet.id = rs;
		pet.name = msg.getString();
		pet.level = msg.getByte();
		pet.icon1 = msg.getInt();
		
		//属性
		pet.hp = msg.getInt();//当前hp
		pet.mp = msg.getInt();
		pet.exp = msg.getInt();
		pet.expMax = msg.getInt();
		pet.sp = msg.getInt();
		pet.str = msg.getShort();
		pet.con = msg.getShort();
		pet.agi = msg.getShort();
		pet.ilt = msg.getShort();
		pet.wis = msg.getShort();
		pet.grow = msg.getByte();
		pet.compre = msg.getByte();
		pet.cp = msg.getByte();
		pet.growLevel = msg.getByte();
		// The long is the remaining lifetime, turned into an absolute time by adding the current
		// clock.
		pet.ageTime = System.currentTimeMillis() + msg.getLong();
		pet.petHitrate = msg.getShort();
		pet.atkType = msg.getByte();
		pet.atkMin = msg.getShort();
		pet.atkMax = msg.getShort();
		pet.petAtkTime = msg.getByte();
		pet.job = msg.getByte();
		pet.grade = msg.getByte();
		
		// The status byte variable is reused as a count, followed by that many short skill ids.
		rs = msg.getByte();
		pet.autoSkillID = new short[rs];
		for (int i = 0; i < rs; i++) {
			pet.autoSkillID[i] = msg.getShort();
		}
		
		//战斗技能
		pet.autoSkillID_Initiative = msg.getShort();
		
		//被动技能
		pet.skillList = MsgHandler.processDataPlayerSkillMsg(msg, false);
		
		pet.vipLevel = msg.getByte();
		pet.bornStatus = msg.getInt();
		
		//位置
		if(pet.owner != null)
			pet.setPos(pet.owner.getPx(), pet.owner.getPy());
		return 0;
	}
	
	/**
	 * Reads the shorter info layout, with an int id, a type given as a short and cut to a byte,
	 * and talent skill names; its only failure is a null pet.
	 */
	public static int fromBytesDetails(Message msg, MyPet pet){
		if(pet == null)
			return -1;
		pet.id = msg.getInt();
		pet.setType((byte)msg.getShort());
		pet.name = msg.getString();
		pet.job = msg.getByte();
		pet.grade = msg.getByte();
		pet.atkType = msg.getByte();
		pet.str = msg.getShort();
		pet.con = msg.getShort();
		pet.agi = msg.getShort();
		pet.ilt = msg.getShort();
		pet.wis = msg.getShort();
		pet.grow = msg.getByte();
		pet.compre = msg.getByte();
		pet.talentSkill1 = msg.getString();
		pet.talentSkill2 = msg.getString();
		pet.setIcon1(msg.getInt());
		pet.bornStatus = msg.getInt();
		return 0;
	}
	
	/**
	 * The pet passed to fromBytesDetails is never null here, so this never returns null.
	 */
	public static MyPet fromBytesInfo(Message msg, Player owner){
		MyPet pet = new MyPet(owner);
		int ret = fromBytesDetails(msg, pet);
		if(ret < 0)
			pet = null;
		return pet;
	}
	
	/**
	 * Returns null when the detail status byte is negative.
	 */
	public static MyPet fromBytesMyPlayer(Message msg, Player owner){
		MyPet pet = new MyPet(owner);
		int ret = fromBytesDetail(msg, pet);
		if(ret < 0)
			pet = null;
		return pet;
	}
	
	/**
	 * Builds a plain Model holding only id, name and icon, placed on the given model's grid cell;
	 * a negative first byte gives null after reading just that byte.
	 */
	public static Model fromBytesOtherPlayer(Message msg, Model model){
		Model pet;
		byte rs = msg.getByte();
		if(rs < 0)
			pet = null;
		else{
			pet = new Model((byte)4);
			pet.id = rs;
			pet.name = msg.getString();
			pet.icon1 = msg.getInt();
			
			pet.setPosition(model.getGx(), model.getGy());
		}
		return pet;
	}
	
	/**
	 * Copies nothing; it returns an empty pet bound to the owner.
	 */
	public static MyPet clone(Player owner){
		MyPet pet = new MyPet(owner);
		return pet;
	}
	
	public boolean isBornStatus(int flag){
		return (bornStatus & flag) != 0;
	}
	
	/**
	 * Flag 1, and flags that are not born statuses, go straight to super. A born-status flag whose
	 * buffer type is 26 is refused with false, so that born status can never be set in battle.
	 */
	public boolean setBattleStatus(int flag) {
		if(flag == 1 || !isBornStatus(flag))
			return super.setBattleStatus(flag);
			
		int buffer_type = Define.getBufferType(flag, true);
		if(buffer_type == 26)
			return false;
		return super.setBattleStatus(flag);
	}
	
	/**
	 * For a born-status flag other than 1, buffer type 25 or the bit for buffer 30 reports true
	 * without consulting super.
	 */
	public boolean isBattleStatus(int flag) {
		if(flag == 1)
			return super.isBattleStatus(flag);
		
		if(!isBornStatus(flag))
			return super.isBattleStatus(flag);
			
		int buffer_type = Define.getBufferType(flag, true);
		if(buffer_type == 25 || flag == Define.getBufferBitValue(30))
			return true;
		return super.isBattleStatus(flag);
	}
	
	public void addValue(int id, int value) {
		switch(id){
		case 83:
			// Id 83 is the pet's grow level, combined through Tool.sumValue with bounds 0 and 120.
			growLevel = (byte)Tool.sumValue(growLevel, value, 
					0, 120);
			break;
		default:
			super.addValue(id, value);
			break;
		}
	}
	
	/**
	 * Pet-specific ids are computed here. Any other id copies the owner's formationSkill onto the
	 * pet first, so super's lookup sees the owner's formation.
	 */
	public int get(int valueID) {
		int v = -1;
		switch(valueID){
		case 81: 
			v = this.color;
			break;
		// Ids 6 to 10 pair flat and percent skill ids with owner bag power ids 92 to 96.
		case 6:
			v = this.str;
			v = getBaseValue(v, 1, 2,
					(byte)1, 0, Short.MAX_VALUE, 92);
			break;
		case 7:
			v = this.con;
			v = getBaseValue(v, 3, 4,
					(byte)1, 0, Short.MAX_VALUE, 93);
			break;
		case 8:
			v = this.agi;
			v = getBaseValue(v, 5, 6,
					(byte)1, 0, Short.MAX_VALUE, 94);
			break;
		case 9:
			v = this.ilt;
			v = getBaseValue(v, 7, 8,
					(byte)1, 0, Short.MAX_VALUE, 95);
			break;
		case 10: 
			v = this.wis;
			v = getBaseValue(v, 9, 10,
					(byte)1, 0, Short.MAX_VALUE, 96);
			break;
		case 30:
			v = get(9);
			// Example: get(9)=20, get(10)=10, get(106)=1 gives 100+20+40+0=160 before bonuses,
			// with mpMax as the buffer value.
			v = v * 5 + get(10)*2 + 40 + ((get(106)-1) * 5);
			v = getPowerValue(v, mpMax, 13, 
					14, (byte)1, 1, 9999999, 91);
			break;
		case 29:
			// Example: get(7)=20, get(6)=10, get(106)=2 gives 130+30+100+20=280 before bonuses,
			// with hpMax as the buffer value.
			v = get(7) * 65 / 10 + get(6) * 3 + 100 + ((get(106)-1) * 20);
			v = getPowerValue(v, hpMax, 11, 
					12, (byte)1, 1, 9999999, 90);
			break;
		case 35:
		case 77:
			// The bound of 1 to 99 applies before skill 130 is added, so the result can pass 99.
			v = Tool.sumValue(petAtkTime + 1, atk_time, 1, 99);
			v += getSkillPowerValue(1, 130);
			break;
		case 73:
			v = atkMin;
			// No flat or percent skill ids (0), only owner bag power 89; a second sumValue then
			// bounds the value to 0 to 99999999.
			v = getPowerValue(v, 0,
					0, 0, (byte)1, 0, 1000000, 89);
			v = Tool.sumValue(v, 0, 0, 99999999);
			break;
		case 74:
			v = atkMax;
			v = getPowerValue(v, 0,
					0, 0, (byte)1, 0, 1000000, 89);
			v = Tool.sumValue(v, 0, 0, 99999999);
			break;
		// Ids 75, 76 and 78 are always 0 for a pet.
		case 75:
			v = 0;
			break;
		case 76:
			v = 0;
			break;
		case 78:
			v = 0;
			break;
		case 43:
			v = petHitrate;
			// Both hit ids start from petHitrate with bag power 0, so the owner's bag and skill
			// layers are skipped; id 44 has a floor of 20.
			v = getPowerValue(v, hitrate, 54, 24, (byte)1, 0, Short.MAX_VALUE, 0);
			break;
		case 44:
			v = petHitrate;
			v = getPowerValue(v, hitMagic, 56, 26, 
					(byte)1, 20, Short.MAX_VALUE, 0);
			break;
		case 83:
			v = this.growLevel;
			break;
		case 82:
			v = grade;
			break;
		case 32:
			v = atkType;
			break;
		default:
			if(owner != null)
				formationSkill = owner.formationSkill;
			v = super.get(valueID);
			break;
		}
		return v;
	}
	//属性修炼根据主人修炼算
	private int getBaseValue(int basevalue, int powervalue, int powerpercent, byte type, int min, int max, int bagpower){
		// Flat power is added first, then the percentage of that sum, with integer division: base
		// 50, power 10, pow_per 20 gives 60+12=72. A percentage of zero or less is ignored, and
		// the result is bounded to min and max.
		int value = basevalue;
		int power = getSkillPowerValue(type, powervalue);//技能层
		int pow_per = getSkillPowerValue(type, powerpercent);//技能层百分比
		if(owner != null){
			pow_per += owner.getBagEquipPowerValue(bagpower);//包裹层
			pow_per += owner.getSkillPowerValue(1, bagpower);
		}
		if(owner != null && owner.formationSkill != null){
			power += owner.formationSkill.getPowerValue(powervalue);
			pow_per += owner.formationSkill.getPowerValue(powerpercent);
		}
		value += power;
		if(pow_per > 0)
			value += (value * pow_per) / 100;
		value = Tool.sumValue(value, 0, min, max);
		return value;
	}
	//主人的包裹层和技能层只在bagpower大于0时计入
	private int getPowerValue(int basevalue, int bufferValue, int powervalue, int powerpercent, byte type, int min, int max, int bagpower){
		// Same steps as getBaseValue, except bufferValue is passed into the final Tool.sumValue
		// instead of 0.
		int value = basevalue;
		int power = getSkillPowerValue(type, powervalue);//技能层
		int pow_per = getSkillPowerValue(type, powerpercent);//技能层百分比
		if(owner != null && bagpower > 0){
			pow_per += owner.getBagEquipPowerValue(bagpower);//包裹层
			pow_per += owner.getSkillPowerValue(1, bagpower);
		}
		if(owner != null && owner.formationSkill != null){
			power += owner.formationSkill.getPowerValue(powervalue);
			pow_per += owner.formationSkill.getPowerValue(powerpercent);
		}
		value += power;
		if(pow_per > 0)
			value += (value * pow_per) / 100;
		value = Tool.sumValue(value, bufferValue, min, max);
		return value;
	}
	
	public void getBaseAttributeDesc(String name, int attributevalue, StringBuffer sb){
		// Attributes of 0 or less are left out of the description.
		if(attributevalue > 0)
			sb.append(name+attributevalue + "\n");
	}
	/** 宠物的年龄 天 */
	public int getPetAge(){
		// Whole days left before ageTime, truncated: 36 hours left gives 1. A past expiry gives 0.
		int age = (int)((ageTime - System.currentTimeMillis())/(24*60*60*1000L));
		if(age < 0)
			age = 0;
		return age;
	}
	
	public boolean isAlive(){
		// A VIP pet counts as not alive while the owner's VIP is overdue, even if ageTime has not
		// passed.
		if(vipLevel > 0)
			if(owner != null)
				if(GameWorld.isVipOverDue(owner))/** 宠物是VIP, 主人VIP过期, 宠物不能出战 */
					return false;
		return ageTime > System.currentTimeMillis();
	}
	
	public static boolean doPetSeeMsg(MyPet pet){
		if(pet == null || pet.petItem == null)
			return false;
		// The local player's current pet, or a pet already marked with tab status 32, needs no
		// request. Otherwise the request uses the pet item's slot.
		if(pet == GameWorld.myPlayer.getPet() ||
        		pet.isTabStatus(32)){
			return true;
        }
		
		// Blocks until the reply arrives; any failure at request, reply or parse returns false and
		// leaves status 32 unset, so a later call retries.
		Message msg = MsgHandler.createPetSeeMsg(pet.petItem.slotPos);
		if(!MsgHandler.waitForRequest(msg))
			return false;
		msg = MsgHandler.getReceiveMsg();
    	if(msg == null)
    		return false;
    	//发现ID替换原来ID
    	if(MyPet.fromBytesDetail(msg, pet) < 0)
    		return false;
    	pet.refreshWorldSprite();
    	pet.setTabStatus(true, 32);
    	return true;
	}
	
	public static boolean doPetInfoMsg(MyPet pet, int type, Object[] data){
		if(pet == null || data == null)
			return false;
		
		if(pet.isTabStatus(32))
			return true;
		
		// The request is built from type and data; a null message means the arguments were not
		// accepted, and the call returns false.
		Message msg = MsgHandler.createPetInfoMsg(type, data);
		if(msg == null)
    		return false;
		if(!MsgHandler.waitForRequest(msg))
			return false;
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
    		return false;
		//发现ID替换原来ID
    	if(MyPet.fromBytesDetail(msg, pet) < 0)
    		return false;
    	pet.refreshWorldSprite();
    	pet.setTabStatus(true, 32);
    	return true;
	}
	
	public static boolean doPetChangeNameMsg(MyPet pet, UIHandler forbidden_ui){
		// Order matters: safe-lock check, listed-in-shop refusal, optional cost confirmation
		// (answer 20 cancels) and money check, then the name form, and only then the server
		// request.
		if(!SafeLock.doSafeLockVerify())
			return false;
		if(pet == null || pet == null || pet.petItem == null)
			return false;
		if(pet.petItem.isShopLocked()) {
			UIHandler.alertMessage("上架的宠物不能改名！");
			return false;
		}
		String text = getPetChangeNameMoneyText();
		if(!Tool.isNullText(text)){
			text += "是否继续？";
			if(UIHandler.waitForTwiceSureUI("宠物改名", text, 3) == 20)
				return false;
			int[] moneys = GameWorld.getMoneyArrayValue(MyPet.PET_CHANGE_NAME_MONEY);
			if(!Model.checkEnoughMoney(moneys[0], moneys[1], moneys[2]))
				return false;
		}
		GameForm gameform = GameForm.createPetChangeNameForm(pet.getName());
		Message msg = GameForm.waitForGameForm(gameform);
		if(msg == null)
			return false;
		text = msg.getString();
		if(Tool.isNullText(text))
			return false;
		msg = MsgHandler.createPetChangeName(pet.petItem.slotPos, text);
		if(!MsgHandler.waitForRequest(msg))
			return false;
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
			return false;
		// The reply carries three money ints in order; the local name and the item name change
		// only after a reply arrives.
		Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
		pet.setName(text);
		pet.petItem.name = text;
		return true;
	}
	public static String getPetChangeNameMoneyText(){
		int changemoney = PET_CHANGE_NAME_MONEY[1];
		if(changemoney <= 0)
			return "";
		// The amount, in red, is put into the %U slot of the prompt, and a newline is added at the
		// end.
		String text = Model.getMoneyText(PET_CHANGE_NAME_MONEY[0]) + changemoney;
		text = PowerString.makeColorString(text, 0xff0000);
		text = Utilities.manageString("宠物改名需要花费%U", text);
		return text+"\n";
	}
	
	public static Vector doGetBagPetItem(Player pet){
		if(pet == null)
			return null;
		PlayerBag bag = pet.bag;
		if(bag == null)
			return null;
		Vector v = new Vector();
		Item item;
		// Slots 0 to bagEnd inclusive are scanned; only items of type 32 become pets. With no
		// player or no bag the method returns null.
		for(int i = 0; i <= bag.bagEnd; i++){
			item = bag.getItem(i);
			if(item == null)
				continue;
			if(item.type != 32)
				continue;
			v.addElement(itemChangePet(item, pet));
		}
		return v;
	}
	//自己出战位(pos为1)的宠物直接使用当前宠物
	public static MyPet itemChangePet(Item item, Player pet){
		if(item == null)
			return null;
		MyPet kid;
		// For the local player, slot 1 reuses the live pet object so its loaded stats are kept;
		// every other case builds a pet from the item.
		if(item.slotPos == 1){
			if(pet == GameWorld.myPlayer)
				kid = (MyPet)pet.getPet();
			else
				kid = createItemPet(item, pet);
		} else
			kid = createItemPet(item, pet);
		kid.petItem = item;
		return kid;
	}
	//根据物品创建一个宠物
	public static MyPet createItemPet(Item item, Player pet){
		MyPet kid = new MyPet(pet);
		kid.setName(item.name);
		kid.setLevel(item.reqLv);
		kid.setIcon1(item.icon);
		kid.grade = item.grade;
		kid.setPlayerSprite(kid.createSprite(false));
		return kid;
	}
	//按1到30的顺序列出宠物的天生状态，change_line为true时用", "分隔，否则换行
	public String getPetBornStatusInfo(boolean change_line, int line_max, boolean need_explain){
		String bird_s;
		String linestr = "\n";
		if(change_line)
			linestr = ", ";
		bird_s = linestr;
		boolean flag;
		StringBuffer sb = new StringBuffer();
		boolean have = false;
		int num = 0;
		// A mask of 0 or below counts as having no born statuses.
		if(bornStatus <= 0)
			return sb.toString();
		for(int i = 1; i <= 30; i++){
			flag = isBornStatus(Define.getBufferBitValue(i));
			if(flag){
				// Only in comma mode with a positive line_max: after line_max entries, "..." is
				// added and the loop stops; with 3, a fourth status shows as "...".
				if(change_line && line_max > 0 && num >= line_max){
					sb.append("...");
					break;
				}
				String explain_s = "";
				if(need_explain)
					explain_s = ": " + Define.getBufferInfoString(i);
				// Buffer type 30 entries are never coloured; other entries are shown in green only
				// when explanations are requested.
				if(Define.getBufferType(i) == 30){
					if(have)
						sb.append(bird_s);
					 sb.append(Define.getBufferString(i) + explain_s);
				}
				else if(need_explain){
					if(have)
						sb.append(bird_s);
					sb.append(PowerString.makeColorString(Define.getBufferString(i), 0x00ff00) + explain_s);
				}
				else{
					if(have)
						sb.append(bird_s);
					sb.append(Define.getBufferString(i) + explain_s);
				}
				have = true;
				num++;
			}
		}
		return sb.toString();
	}
	
	public String getDescribe(){
		StringBuffer sb = new StringBuffer();
		String color = PowerString.makeColorString(Define.getGradeString(grade,true), Define.getGradeColor(grade));
		sb.append("品质:" + color + "\n");
		sb.append("攻击类型:" + Define.getAtkTypeString(atkType) + "\n");
		sb.append("名称:" + name + "\n");
		sb.append("类型:" + Define.getJobString(job) + "\n");
		getBaseAttributeDesc("力量:", str, sb);
		getBaseAttributeDesc("体质:", con, sb);
		getBaseAttributeDesc("敏捷:", agi, sb);
		getBaseAttributeDesc("智力:", ilt, sb);
		getBaseAttributeDesc("感知:", wis, sb);
		sb.append("宠物成长:" + GameWorld.dogetResetItemInfo(grow) + "\n");
		sb.append("宠物领悟:" + GameWorld.dogetResetItemInfo(compre) + "\n");
		sb.append("天赋技能:" + talentSkill1 + "," + talentSkill2 + "\n");
		// At most three born statuses are shown, each with its explanation.
		String bornstatusinfo = getPetBornStatusInfo(true, 3, true);
		if(!Tool.isNullText(bornstatusinfo))
			bornstatusinfo = "天生状态 : \n" + bornstatusinfo;
		sb.append(bornstatusinfo);
		
		return sb.toString();
	}
	
	public String getPetCompositeDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append("名称:" + name + "\n");
		sb.append("类型:" + Define.getJobString(job) + "\n");
		sb.append("天赋技能:" + talentSkill1 + "," + talentSkill2 + "\n");
		// A line_max of 0 lists every born status, without explanations.
		String bornstatusinfo = getPetBornStatusInfo(true, 0, false);
		if(!Tool.isNullText(bornstatusinfo))
			bornstatusinfo = "天生状态: " + bornstatusinfo;
		sb.append(bornstatusinfo);
		return sb.toString();
	}
	
	public boolean isHaveCanNotReliveBuffer() {
		// Born status 30 alone is enough to block reviving.
		if (isBornStatus(Define.getBufferBitValue(30))) {
			return true;
		}
		return super.isHaveCanNotReliveBuffer();
	}
	
	/**
	 * Sends request 15514 with the petneed id. A negative status byte shows the server's text and
	 * returns null. Otherwise the reply holds the full detail layout, starting with its own id
	 * byte. The pet has no owner, so there is no position snap and no owner bonus.
	 */
	public static MyPet doSeeRaidersPet(int petneed){
		Message msg = new Message(15514);
		msg.putInt(petneed);
		if(!MsgHandler.waitForRequest(msg))
			return null;
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
			return null;
		byte rs = msg.getByte();
		if(rs < 0){
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		MyPet pet = new MyPet(null);
		fromBytesDetail(msg, pet);
		return pet;
	}
}
