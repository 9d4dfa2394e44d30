/*
 * Client side of pet fusion at an NPC shop, where every server exchange is a blocking request
 * keyed by GameWorld.shopID. doGetPetCompositeShopData builds one entry per fusable pet and hangs
 * its per-grade requirement records on a nested PetComposite; doPetCompositeSelectMenu turns those
 * records into a grade menu. doPetCompositeSelect loads the chosen pet's details, and
 * doPetCompositeSelectPetData fetches the candidate pets from the bag into vcompositeList, where
 * instance methods count entries flagged ischoice against petneednum. doPetCompositeImmediately
 * asks the server whether the materials are met, then doPetCompositeEnSure confirms, sends the
 * request and applies the returned money and slot removals.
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

import java.util.Vector;

/** 
 * 宠物合成数据 
 */
public class PetComposite {
    public MyPet petcompositepet;		//要合成的宠物
    public byte petbackicon;       		//该宠物可以合成的背景图标
    public PetComposite petcomposite;	//合成所需的材料数据
    public byte petgrade;
    /**
     * Holds different element kinds depending on who fills it: requirement records from
     * getPetCompositefrombytes in shop data, or candidate bag pets with slot, name, level, grade
     * and choice flag from doPetCompositeSelectPetData.
     */
    public Vector vcompositeList;
    
    public byte petneednum;				//同类型宠物所需数量
    public short pettype;
    public int petid;
    public byte petneedgrade;			//需要该类型宠物的品质
    
    public short petslotpos;			//可合成的宠物在背包中的位置
    public String petname;
    public byte petlevel;
    /**
     * Three cost amounts, one per currency; each is displayed only when it is above zero.
     */
    public int petneedmoney1;
    public int petneedmoney2;
    public int petneedmoney3;
    public String petneedinfo;			//客户端需要显示的文本信息
    
    /**
     * Marks a candidate in vcompositeList as selected; isFullFit, getSelectInfo,
     * getSelectslotposArray and getEnSureSelectInfo count only entries with this flag set.
     */
    public boolean ischoice;
    
    /**
     * 获取宠物合成商店数据
     * @return 合成列表，失败时为 null
     */
    public static Vector doGetPetCompositeShopData(){
    	Vector itemList;
    	Message msg;
    	// The reply is read strictly in sequence: a result byte, an entry count byte, then per
    	// entry the pet bytes, a name, an icon byte, an int record count and that many requirement
    	// records.
    	msg = new Message(11509);
    	msg.putShort(GameWorld.shopID); //当前NPC id
        if (!MsgHandler.waitForRequest(msg))
            itemList = null;
        else{
        	msg = MsgHandler.getReceiveMsg();
        	if (msg == null)
                itemList = null;
            else{
            	itemList = new Vector();
            	// A negative result byte means failure; its message is shown and null is returned,
            	// discarding the list created just above.
            	byte rs = msg.getByte();
                if (rs < 0) {
                	UIHandler.alertMessage(msg.getString());
                	itemList = null; 
                } else {
            	    // The count is a signed byte, so a value over 127 reads as negative and the
            	    // loop adds nothing.
            	    byte size = msg.getByte();
                	for (int i = 0; i < size; i++) {
                		PetComposite petComposite = new PetComposite();
                		
                		// The outer entry keeps the pet to produce, while its requirement records
                		// live on this second PetComposite, which doPetCompositeSelectMenu and
                		// getPetCompositeNeedInfo read through petcomposite.vcompositeList.
                		petComposite.petcomposite = new PetComposite();
                		petComposite.petcompositepet = MyPet.fromBytesInfo(msg, GameWorld.myPlayer);
                		// The name follows the pet's byte info in the stream and is applied to the
                		// pet just built, so these reads must stay in this order.
                		petComposite.petcompositepet.setName(msg.getString());
                		petComposite.petbackicon = msg.getByte();
                	 	int infosize = msg.getInt();
                	 	petComposite.petcomposite.vcompositeList = new Vector();
                		for (int j = 0; j < infosize; j++) {
                			// With a non-null msg this call always returns a record, so every one
                			// read is added.
                			PetComposite petCompositedata = getPetCompositefrombytes(msg);
                            if (petCompositedata != null) {
                            	petComposite.petcomposite.vcompositeList.addElement(petCompositedata);
                            }
                        }
                	itemList.addElement(petComposite);
                    }
                }
            }
        }        
        return itemList;
    }
    
    /**
     * 获取宠物合成数据
     * @param msg 数据流
     * @return 合成数据，msg 为 null 时为 null
     */
    public static PetComposite getPetCompositefrombytes(Message msg){
    	PetComposite petComposite;
    	if(msg == null)
    		petComposite =  null;
    	else{
    		
    		petComposite = new PetComposite();
    		petComposite.petid = msg.getInt();
    		petComposite.petname = msg.getString();
    		petComposite.pettype = msg.getShort();
    		petComposite.petgrade = msg.getByte();
    		petComposite.petneednum = msg.getByte();
    		petComposite.petneedmoney1 = msg.getInt();
    		petComposite.petneedmoney2 = msg.getInt();
    		petComposite.petneedmoney3 = msg.getInt();
    		petComposite.petneedgrade = msg.getByte();
    		
    	}
    	return petComposite;
    }
    
    /**
     * 宠物合成对话框
     * @param uiHandler
     * @param petComposite
     */
	public static void doPetCompositeSelectMenu(UIHandler uiHandler,PetComposite petComposite){
    	
    	// Besides the null checks, this dereferences petComposite.petcomposite, so the argument
    	// must be an entry built by doGetPetCompositeShopData.
    	if (uiHandler == null || petComposite == null || petComposite.petcomposite.vcompositeList == null || petComposite.petcomposite.vcompositeList.size() <= 0)
    		return;
    	
    	Vector menuList = new Vector();
    	Vector eventList = new Vector();
    	
    	// The first item is text 4 paired with event -1, keeping menuList and eventList
    	// index-aligned; each later item pairs one grade label with its requirement record. With
    	// records for two grades the menu has three items and eventList holds -1 followed by both
    	// records.
    	Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
    	for (int i = 0; i < petComposite.petcomposite.vcompositeList.size(); i++) {
    		PetComposite compositedata = (PetComposite) petComposite.petcomposite.vcompositeList.elementAt(i);
    		if (compositedata != null) {
    			menuList.addElement("合成" + Define.getGradeString(compositedata.petgrade, true));
    			eventList.addElement(compositedata);
    		}
    	}
    	
    	UIHandler.createAreaMessageWin(petComposite.petcompositepet.getPetCompositeDesc() + "\n" + petComposite.getPetCompositeNeedInfo(), Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 55, uiHandler);
    	
    }
    
	/**
	 * 宠物合成材料描述
	 * @return 描述文本
	 */
    private String getPetCompositeNeedInfo(){
     	// The header names the produced pet, then one line per non-null requirement record is
     	// appended.
     	String strInfo = Utilities.manageString("合成不同品质的%U需要以下材料：",petcompositepet.getName());
     	for (int i = 0; i < petcomposite.vcompositeList.size(); i++) {
     		PetComposite compositedata = (PetComposite) petcomposite.vcompositeList.elementAt(i);
     		if (compositedata != null) {
    			strInfo += ("\n" + compositedata.getPetCompositeInfo());
    		}
    	}
     	return strInfo ;
    }

    private String getPetCompositeInfo(){
    	String strInfo = "";
    	Player player = GameWorld.myPlayer;
    	if (player != null) {
    		// For example, grade label, " : ", the name coloured by the needed grade, then "X2"
    		// when two are needed, followed only by the currencies with positive amounts; with no
    		// player the line is empty.
    		strInfo =Define.getGradeString(petgrade, true) + " : " + PowerString.makeColorString(petname, Define.getGradeColor(petneedgrade)) + (petneednum > 0 ? "X" + petneednum : "");
    		if (petneedmoney1 > 0)
    			strInfo += " 黄金" + petneedmoney1;
    		
    		if (petneedmoney2 > 0)
    			strInfo += " 金叶" + petneedmoney2;
    		
    		if (petneedmoney3 > 0)
    			strInfo += " 铜币" + petneedmoney3;
    	}
    	
    	return strInfo;
    }
   
    /********************************************************************* 以下宠物合成界面相关信息 **********************************************************************************************************/
	
	/**
	 * 显示所选合成结果的宠物信息界面
	 * @param parentUI
	 * @param petComposite
	 */
    public static void doPetCompositeSelect(UIHandler parentUI, PetComposite petComposite) {
        // The request carries type, grade, shop id and requirement id; the reply holds pet detail
        // bytes followed by a short type and a byte maximum age.
        if (parentUI == null || petComposite == null)
            return;
        
        Message msg;
        msg = new Message(11511);
        msg.putShort(petComposite.pettype);
        msg.putByte(petComposite.petgrade);
        msg.putShort(GameWorld.shopID); //当前NPC id
        msg.putInt(petComposite.petid);
        
        if (MsgHandler.waitForRequest(msg)){
        	msg = MsgHandler.getReceiveMsg();
        	if (msg != null) {
                // The shared petcompositepet field is replaced here, so the entry's pet from the
                // shop list is overwritten by this detailed one.
                petComposite.petcompositepet = new MyPet(null);
                MyPet.fromBytesDetail(msg, petComposite.petcompositepet);
                
                short temtype = msg.getShort();
                byte petmaxage = msg.getByte();
                
                if (petComposite.petcompositepet != null) {
                	petComposite.petcompositepet.pettype = temtype;
                	petComposite.petcompositepet.petmaxage = petmaxage;
                	// petneedid carries the requirement id on the pet, so
                	// doPetCompositeImmediately and doPetCompositeSelectPetData can send it back
                	// later.
                	petComposite.petcompositepet.petneedid = petComposite.petid;
                	petComposite.petcompositepet.refreshWorldSprite();
                    UIHandler.createPetInfoUI(petComposite.petcompositepet, parentUI, (byte) 4);
                }
        	}
        }
    }
    
    /**
     * 立即合成：向服务器请求材料信息，满足时进入确认
     * @param uiHandler
     * @param pet
     */
    public static void doPetCompositeImmediately(UIHandler uiHandler,MyPet pet){
    	// The reply starts with a boolean and a string; the string becomes the confirmation text
    	// when satisfied and the alert text otherwise, and only the satisfied case goes on to read
    	// slots and three costs.
    	if(pet != null){
    		Message msg = new Message(11513);
    		msg.putShort(pet.pettype);
    		msg.putByte(pet.grade);
    		msg.putShort(GameWorld.shopID);
    		msg.putInt(pet.petneedid);
    		if(MsgHandler.waitForRequest(msg)){
    			msg = MsgHandler.getReceiveMsg();
    			if(msg != null){
    				boolean isfullfill = msg.getBoolean();
    				String strinfo = msg.getString();
    				if(isfullfill){
    					byte temslotsize = msg.getByte();
    					// The slot count is a signed byte, so the array can hold at most 127
    					// positions.
    					short []temslotpos = new short[temslotsize];
    					for (int i = 0; i < temslotsize; i++) {
    						temslotpos[i] = msg.getShort();
    					}
    					int money1 = msg.getInt();
    					int money2 = msg.getInt();
    					int money3 = msg.getInt();
    					doPetCompositeEnSure(pet.pettype, pet.grade, temslotpos, strinfo, money1, money2, money3,pet.petneedid);
    					
    				}else{
    					UIHandler.alertMessage(strinfo);
    				}
    			}
    		}
    	}
    }
    
    /**
     * 宠物合成时材料和金钱的确认
     * @param pettype
     * @param grade
     * @param slotposarray
     * @param strinfo
     * @param needmoney1
     * @param needmoney2
     * @param needmoney3
     * @param petneedid
     * @return 是否合成成功
     */
    public static boolean doPetCompositeEnSure(short pettype,byte grade,short []slotposarray,String strinfo,int needmoney1,int needmoney2,int needmoney3,int petneedid){
    	// Player, bag, safe lock and the double confirmation dialog are each checked before any
    	// message is built; any failure, or a dialog result other than 10, returns false with
    	// nothing sent.
    	boolean isgetreward = false;
    	Player player = GameWorld.myPlayer;
    	if(player == null)
    		return false;
    	
    	PlayerBag bag = player.bag;
    	if(bag == null)
    		return false;
    	
    	if(!SafeLock.doSafeLockVerify())
    		return false;
    	
    	int verifyres = UIHandler.waitForTwiceSureUI(GameText.getText(15), strinfo, 3);
    	if(verifyres != 10)
    		return false;
    	
        // If the local money check fails, the method returns false without contacting the server.
        if (Model.checkEnoughMoney(needmoney1, needmoney2, needmoney3)){
	    	Message msgsend = new Message(11512);
	    	msgsend.putShort(pettype);
	    	msgsend.putByte(grade);
	    	msgsend.putShort(GameWorld.shopID); //当前NPC id
	    	// The slot count is written as a single byte, so it must fit the same signed byte
	    	// range the server sent.
	    	msgsend.putByte((byte)slotposarray.length);
	    	for (int j = 0; j < slotposarray.length; j++) {
	    		msgsend.putShort(slotposarray[j]);
			}
	        msgsend.putInt(needmoney1);
	        msgsend.putInt(needmoney2);
	        msgsend.putInt(needmoney3);
	        msgsend.putInt(petneedid);
	        if (!MsgHandler.waitForRequest(msgsend))
	            return false;
	        
	        msgsend = MsgHandler.getReceiveMsg();
	        if (msgsend == null)
	            return false;
	        int i = 0;
	        
	        // Reward items are consumed from the reply first and their text is kept for the alert
	        // below; the money ints and slot list are read after them, so this call must come
	        // first.
	        String getrewardstr = MsgHandler.processAddItemMsg(msgsend, 2);
	        
	        int money1 = msgsend.getInt();
	        int money2 = msgsend.getInt();
	        int money3 = msgsend.getInt();
	        
	        // The server's totals overwrite the local amounts rather than having the costs
	        // subtracted here.
	        player.money1 = money1;
	        player.money2 = money2;
	        player.money3 = money3;
	        
	      //移除已合成的宠物
	        int size = msgsend.getInt();
	        // The slots removed from the bag come from the server's reply, not from the slotposarray
	        // array that was sent, so the bag follows whatever the server actually consumed.
	        for (i = 0; i < size; i ++) {
	        	short slotpos = msgsend.getShort();
	        	bag.removeItem(slotpos);
	        }
	        
	        UIHandler.alertMessage(getrewardstr);
	        //刷新玩家信息界面
	        UIHandler.updateWorldPlayerInfoUI();
	        
	        // Only an open UI of this type gets its money display refreshed; if none exists the
	        // update is skipped.
	        UIHandler uiHandler = UIHandler.getUIByType(201, 4);
	        if(uiHandler != null)
	        	UIHandler.updateDataToPlayerMoney(uiHandler, player);
	        
	        isgetreward = true;
        }
       
       return isgetreward;
    }
    
	/**
	 * Returns null when pet is null or no reply arrives, and an otherwise empty PetComposite with
	 * no list when the server reports the materials are not met, after showing its message.
	 */
	public static PetComposite doPetCompositeSelectPetData(MyPet pet){
		PetComposite petcomposite = null;
		if(pet != null){
			Message msg = new Message(11510);
			msg.putShort(pet.pettype);
			msg.putByte(pet.grade);
			msg.putShort(GameWorld.shopID); //当前NPC id
			msg.putInt(pet.petneedid); 
			if(MsgHandler.waitForRequest(msg)){
				msg = MsgHandler.getReceiveMsg();
				if(msg != null){
					petcomposite= new PetComposite();
					boolean isfullfit = msg.getBoolean();
					if(isfullfit){
						// The id comes from the pet's petneedid rather than from the reply, which
						// carries only count, type, grade, candidates, costs and info text.
						petcomposite.petid = pet.petneedid;
						petcomposite.petneednum = msg.getByte();
						petcomposite.pettype = msg.getShort();
						petcomposite.petgrade = msg.getByte();
						petcomposite.vcompositeList = new Vector();
						byte size = msg.getByte();
						for (int i = 0; i < size; i++) {
							PetComposite petcompositedata = new PetComposite();
							// The server sends each candidate's initial choice flag, so some
							// materials can arrive preselected.
							petcompositedata.ischoice = msg.getBoolean();
							petcompositedata.petslotpos = msg.getShort();
							petcompositedata.petname = msg.getString();
							petcompositedata.petlevel = msg.getByte();
							petcompositedata.petgrade = msg.getByte();
							petcomposite.vcompositeList.addElement(petcompositedata);
						} 
						petcomposite.petneedmoney1 = msg.getInt();
						petcomposite.petneedmoney2 = msg.getInt();
						petcomposite.petneedmoney3 = msg.getInt();
						petcomposite.petneedinfo = msg.getString();
					}else{
						UIHandler.alertMessage(msg.getString());
					}
				}
			}
		}
		return petcomposite;
	}
    
    /**
     * 更新选择合成材料状态
     * @param petcomposite
     */
    public void updateVcompositeList(PetComposite petcomposite){
    	// Every entry whose slot matches is replaced by the given object; with no match the list
    	// is unchanged, and the argument must be non-null whenever the list has entries.
    	if(vcompositeList != null && vcompositeList.size() >0){
    		for (int i = 0; i < vcompositeList.size(); i++) {
				PetComposite tempetcomposite = (PetComposite) vcompositeList.elementAt(i);
				if(tempetcomposite != null && tempetcomposite.petslotpos == petcomposite.petslotpos){
					vcompositeList.setElementAt(petcomposite, i);
				}
			}
    	}
    }
    
    /**
     * 选择合成材料是否满足合成要求
     * @return 不需要材料时为 true
     */
     public boolean isFullFit(){
    	 // A needed count of zero or less counts as satisfied; otherwise exactly petneednum
    	 // entries must be chosen, so choosing 3 when 2 are needed returns false.
    	 if(petneednum <= 0){
    		 return true;
    	 }
    	 if(vcompositeList == null || vcompositeList.size() <= 0  ){
    		 return false;
    	 }
    	 
    	 int k=0;
    	 for (int i = 0; i < vcompositeList.size(); i++) {
			PetComposite tempetcomposite = (PetComposite) vcompositeList.elementAt(i);
			if(tempetcomposite != null && tempetcomposite.ischoice == true){
	          k++;
			}
    	 }
    	
    	 return k == petneednum;
     }
     
     /**
      * For example, with 2 needed and 1 chosen the suffix is " × 2 (1)" with the 1 in red; with 2
      * chosen it is green, and with none chosen the bracket is omitted.
      */
     public String getSelectInfo(){
    	 String strSelectInfo = "";
    	 strSelectInfo += " × " + petneednum;
    	 if(vcompositeList != null && vcompositeList.size() >0){
    		 int k=0;
	    	 for (int i = 0; i < vcompositeList.size(); i++) {
				PetComposite tempetcomposite = (PetComposite) vcompositeList.elementAt(i);
				if(tempetcomposite != null && tempetcomposite.ischoice == true){
		          k++;
				}
	    	 }
	    	 if(k > 0){
	    		int color = 0x00FF00;
	    		if(k != petneednum){
	    			color = 0xFF0000;
	    		}
	    		strSelectInfo +=" (" + PowerString.makeColorString(k + "", color) + ")";
	    	 }
    	 }
		return Utilities.manageString("选择合成材料 %U", strSelectInfo);
     }
     
     public short[] getSelectslotposArray(){
    	 short[] slotposarray = null;
    	 if(vcompositeList != null && vcompositeList.size() >0){
    		 // The array is sized by petneednum and filled in list order, stopping once it is
    		 // full; if fewer are chosen, the remaining positions keep Java's default 0, and with
    		 // an empty list null is returned.
    		 slotposarray = new short[ petneednum];
    		 int k=0;
	    	 for (int i = 0; i < vcompositeList.size(); i++) {
				PetComposite tempetcomposite = (PetComposite) vcompositeList.elementAt(i);
				if(tempetcomposite != null && tempetcomposite.ischoice == true){
					if(k > petneednum -1)
						break;
					slotposarray[k] = tempetcomposite.petslotpos;
		            k++;
				}
	    	 }
    	 }
    	 
    	 return  slotposarray;
     }
     
     /**
      * The summary lists each positive cost, coloured by getMoneyStr against the player's current
      * money, then the chosen pets grouped by identical display text.
      */
     public String getEnSureSelectInfo(){
    	 Player player = GameWorld.myPlayer;
    	 if(player == null)
    		 return "";
    	 
    	 String strsureinfo = "";
    	 if(petneedmoney1 > 0){
    		 strsureinfo += "黄金" + getMoneyStr(player.money1, petneedmoney1, 11) + "\n";
    	 }
    	 if(petneedmoney2 > 0){
    		 strsureinfo += "金叶" + getMoneyStr(player.money2, petneedmoney2, 12) + "\n";
    	 }
    	 if(petneedmoney3 > 0){
    		 strsureinfo += "铜币" + getMoneyStr(player.money3, petneedmoney3, 13) + "\n";
    	 }
    	 if(vcompositeList != null && vcompositeList.size() >0){
    		 Vector tempv = new Vector();
    		 int[] tempcount = new int[vcompositeList.size()];
    		 int size = 0;
	    	 for(int i = 0;i < vcompositeList.size();i++){
	    		 PetComposite tempetcomposite = (PetComposite) vcompositeList.elementAt(i);
	    		 if(tempetcomposite != null && tempetcomposite.ischoice){
	    			 // The grouping key includes colour, name and level, so chosen pets differing
	    			 // in any of these are listed separately.
	    			 String str = "/c" + Integer.toHexString(Define.getGradeColor(tempetcomposite.petgrade)) + tempetcomposite.petname + "/p  " + Utilities.manageString( GameText.getText(177),tempetcomposite.petlevel + "");

	    			 if(!tempv.contains(str)){
	    				 tempv.addElement(str);
	    				 tempcount[size] = 1;
	    				 size ++;
	    			 }else{
	    				// tempcount is filled at index size as each new string is appended, so
	    				// tempv and tempcount share indices; two identical chosen pets yield one
	    				// line ending in "× 2".
	    				int myindex = tempv.lastIndexOf(str);
	    				tempcount[myindex] ++;
	    			 }
	    		 }
	    	 }
	    	 
	    	 for (int j = 0; j < tempv.size(); j++) {
				String s = (String) tempv.elementAt(j);
				strsureinfo += s +" × "+ tempcount[j] + "\n"; 
			}
    	 }
    	 
    	// The two %U slots are filled in order with the summary built above and the server's
    	// petneedinfo.
    	return  Utilities.manageString("确认使用以下：\n%U\n\n合成后作为材料的宠物将会消失，不可返还。\n%U",new String[] {strsureinfo,petneedinfo});

     }
     
     public String getMoneyStr(int nowmoney,int needmoney,int type){
    	 // The amount stays red when the player has less than needed; when enough, type 11, 12 or
    	 // 13 picks its own colour and any other type keeps red. For example, holding 50 against
    	 // 100 needed gives a red "100".
    	 int color = 0xFF0000;
    	 if(nowmoney >= needmoney){
	    	 switch(type){
		    	 case 11:
		    		 color = 0xFFFF00;
		    		 break;
		    	 case 12:
		    		 color = 0x9ACAFF;
		    		 break;
		    	 case 13:
		    		 color = 0xC45712;
		    		 break;
	    	 }
    	 }

    	 return PowerString.makeColorString(needmoney + "", color);
     }
}
