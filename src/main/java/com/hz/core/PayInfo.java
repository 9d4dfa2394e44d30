/*
 * Fetches payment options from the server, holds them as a list of child entries, and runs the
 * payment flow for whichever entry the player picks. getNewOnlyInstance sends message 17001 and
 * parses a keyed reply; getOnlyInstance reads a fixed-layout list through fromBytes. A chosen
 * entry is sent to doMenuAction, which branches on opeType to doPayBill or do360Pay. doPayBill
 * either opens a nested list (processId != -1) or builds a 17002 request and handles the reply.
 * Every exchange uses the same order: build a Message, MsgHandler.waitForRequest, then
 * MsgHandler.getReceiveMsg to read the answer.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.belteria.common.QiHooGameManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PayInfo {
	int id;// 唯一标示ID
	byte opeType = 1;// 操作类型
	String title;// 标题
	String info;// 介绍
	int money;
	String remark;// 备注
	/**
	 * A value of -1 makes doPayBill submit straight to the server; any other value, including the
	 * default 0, opens the nested list UI instead.
	 */
	public int processId;
	public int isValid;	
	Hashtable nowht;
	/**
	 * Key/value pairs the server asked for, sent back unchanged in the next getNewOnlyInstance
	 * request for this entry.
	 */
	Hashtable needht;
	String linkId = "";
	/**
	 * Read by fromBytes only when opeType is CHARGE_TYPE_ZHIFUBAO, and shown by doZhiFuBaoAction
	 * before its request.
	 */
	String aliInfo;
	String aliURL;

	/**
	 * Child entries, each a PayInfo; the children's own billList stays null, so getPayListInfo on
	 * a child returns an empty string.
	 */
	Vector billList;

	/**
	 * Wire codes compared against opeType; some pairs share a value, e.g. CHARGE_TYPE_UNIPAY and
	 * CHARGE_DEFINE_TYPE_UNIPAY are both 111, so either name matches the same case.
	 */
	public static final byte CHARGE_TYPE_CARD = 1;// 卡类型
	public static final byte CHARGE_TYPE_ZHIFUBAO = 2;// 支付宝
	public static final byte CHARGE_TYPE_BANK = 3;// 网上银行
	public static final byte CHARGE_TYPE_TENCENT = 4;// 腾讯充值
	public static final byte CHARGE_TYPE_91 = 5;// 91充值
	public static final byte CHARGE_TYPE_GFAN = 6;
	
	public static final byte CHARGE_TYPE_UC_JAVA = 7;// uc充值 J2ME	
	public static final byte CHARGE_TYPE_UC_ANDRIOD = 8;// uc充值 Andriod
	public static final byte CHARGE_TYPE_UNICOM = 28;// 联通充值
	public static final byte CHARGE_TYPE_TELECOM = 27;// 电信充值
	public static final byte CHARGE_TYPE_CMCC = 20;// 移动充值	
	public static final byte CHARGE_TYPE_QIHOO = 19;	//360支付
	public static final byte CHARGE_TYPE__SAMSUNG_UNIONPAY = 24;
	public static final byte CHARGE_TYPE_ESURFING_ZHIFUBAO = 0x67;//翼支付充值
	public static final byte CHARGE_TYPE_CMCC_SMS = 0x6A;// 106 短代平台
	public static final byte CHARGE_TYPE_LINK_ONLINE = 29;// 在线充值（银联）
	public static final byte CHARGE_TYPE_NEW_BANK = 0x6D;// 在线充值(新银行)
	public static final byte CHARGE_TYPE_CMCC_MM = 26;// MM计费点
	public static final byte CHARGE_TYPE_CMCC_OFFICIAL = 39;// 三网官网充值	
	/**
	 * 127 is the largest value a byte holds, so no code above it can be stored in opeType.
	 */
	public static final byte CHARGE_TYPE_CMCCMM = 127;// MM
	public static final byte CHARGE_TYPE_MO9 = 51;//MO9
	public static final byte CHARGE_TYPE_UNIPAY = 111;// 直接调用支付宝	
	public static final byte CHARGE_TYPE_SINA = 0x6C;// 新浪支付
	public static final byte CHARGE_DEFINE_TYPE_UNIPAY = 111;// 直接调用支付宝	
	public static final byte CHARGE_DEFINE_TYPE_SINA = 0x6C;// 新浪支付
	public static final byte CHARGE_DEFINE_TYPE_TELECOM = 32;// 电信充值
	public static final byte CHARGE_DEFINE_TYPE_TELECOM_SZF = 36;// 电信充值
	public static final byte CHARGE_DEFINE_TYPE_UNICOM = 33;// 联通充值
	public static final byte CHARGE_TYPE_TELECOM_TIANYI = 115;// 0x0073电信天翼
	public static final byte CHARGE_DEFINE_TYPE_CMCC = 25;// 移动充值
	public static final byte CHARGE_DEFINE_TYPE_LENOVO = 0x78;// 联想充值

	public static final byte CHARGE_DEFINE_TYPE_TENCENT_QB = 6;// 腾讯Q币
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_QB_SELF = 7;// 腾讯Q币(自有平台)
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_QK = 8;// 腾讯Q卡
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_SZ = 9;// 腾讯神州行
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_SMS = 10;// 腾讯钱包短信支付
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_NEWPLAT = 0x17;// 腾讯王者战场新平台

	/**
	 * Instances come only from the static factories and from the parsing inside this class.
	 */
	private PayInfo() {
	}
	
	// 组装充值信息,(只有操作类型)
	public static PayInfo getNewOnlyInstance(PayInfo info, boolean isfirst) {
		// Builds and sends message 17001. A null info is allowed only when isfirst is true, which
		// sends the opening request; otherwise it sends info's processId and needht. Returns null
		// when the request or reply fails.
		PayInfo mi = info;
		if (mi == null && !isfirst) return null;

		Message msg = new Message(17001);
		if (mi == null && isfirst) {
			msg.putInt(1);// 平台类型
			// The pair count 2 matches the clientType and version pairs written below.
			msg.putInt(2);
			msg.putString("clientType");
			byte type = 2;
			msg.putString(type+"");
			msg.putString("version");
			msg.putString("315800");
		} else {
			msg.putInt(mi.processId);			
			int tempsize=0;
			if(mi.needht!=null){
				tempsize+=mi.needht.size();							
			}
			// 额外的 channelType 参数
			tempsize++;

			// Count is needht's size plus one for channelType; for example, 3 required pairs give
			// 4.
			msg.putInt(tempsize);
			if(mi.needht!=null&&mi.needht.size()>0){				
				// Hashtable enumeration order is not fixed, so the server has to match these pairs
				// by key, not by position.
				Enumeration tempe= mi.needht.keys();				
				while(tempe.hasMoreElements()){
					String tempkey=(String)tempe.nextElement();					
					String tempvalue=(String)mi.needht.get(tempkey);
					msg.putString(tempkey);
					msg.putString(tempvalue);
				}
			}
			msg.putString("channelType");
			msg.putString(mi.opeType+"");
		}

		// getReceiveMsg is only valid after waitForRequest succeeds, so a failed wait returns
		// before any read.
		if (!MsgHandler.waitForRequest(msg)){
			return null;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) return null;

		// When info was passed in, that same object is reused and its billList is replaced.
		if (mi == null) mi = new PayInfo();
		// This leading int is discarded; processId is taken from the int that follows the bill
		// list.
		msg.getInt();// lay2的下套处理流程ID
		 
		// The reply holds a bill count, then for each bill a pair count and that many key/value
		// strings.
		int allsize = msg.getInt();
		mi.billList = new Vector();

		for (int billIndex = 0; billIndex < allsize; billIndex++) {
			PayInfo payinfodata = new PayInfo();
			int datasize = msg.getInt();
			for (int j = 0; j < datasize; j++) {
				String strkey = msg.getString();
				String strvalue = msg.getString();
			    // Both strings are already read, so skipping an empty pair keeps the stream
			    // aligned for the next one.
			    if ((Tool.isNullText(strkey))||(Tool.isNullText(strvalue))) {
			    	System.out.println("continue;");
			        continue;
			    }
			    // Unrecognised keys fall through and are dropped.
			    if(strkey.equals("openType")){
			    	payinfodata.opeType=(byte)Tool.parseInt(strvalue);
			    }else if(strkey.equals("defineId")){
			    	payinfodata.id=Tool.parseInt(strvalue);
			    }else if(strkey.equals("title")){
			    	payinfodata.title=strvalue;
			    }else if(strkey.equals("info")){
			    	payinfodata.info=strvalue;
			    }else if(strkey.equals("money")){
			    	payinfodata.money=Tool.parseInt(strvalue);
			    }else if(strkey.equals("gameMoney1")){			    	
			    	// 忽略
			    }else if(strkey.equals("remark")){
			    	payinfodata.remark=strvalue;
			    }else if(strkey.equals("processId")){
			    	payinfodata.processId=Tool.parseInt(strvalue);
			    }else if(strkey.equals("isValid")){
			    	payinfodata.isValid=Tool.parseInt(strvalue);
			    }			    
			}
			// A bill is added even if none of its keys matched, leaving opeType at 1 and the other
			// numbers at 0.
			mi.billList.addElement(payinfodata);
		}
		// After the bills come the next processId and the required pairs shared by all bills.
		mi.processId = msg.getInt();
		int needsize = msg.getInt();
		Hashtable temphashtable=new Hashtable();
		for (int k = 0; k < needsize; k++) {
		     
		      String strkey = msg.getString();
		      String strvalue = msg.getString();
		      if ((Tool.isNullText(strkey))||(Tool.isNullText(strvalue))) continue;
		      temphashtable.put(strkey, strvalue);
		}

			
		// Each bill gets its own new Hashtable filled from the shared pairs, so adding to one
		// bill's needht leaves the others unchanged.
		for (int h = 0; h < mi.billList.size(); h++) {
			PayInfo payinfodata = (PayInfo) mi.billList.elementAt(h);
			if(payinfodata==null) continue;
			payinfodata.needht = new Hashtable();
			if (temphashtable != null && temphashtable.size() > 0) {
				Enumeration tempe = temphashtable.keys();
				while (tempe.hasMoreElements()) {
					String tempkey = (String)tempe.nextElement();
					String tempvalue = (String)temphashtable.get(tempkey);
					if (!Tool.isNullText(tempkey)&& !Tool.isNullText(tempvalue)) {
						payinfodata.needht.put(tempkey, tempvalue);
					}
				}
			}
		}
	
		return mi;
	}
	

	// 组装充值信息,(只有操作类型)
	public static PayInfo getOnlyInstance() {
		// Uses a fixed layout: a byte count, then that many records in fromBytes order; a count of
		// 0 or below gives an empty list.
		Message msg = MsgHandler.createPayInfoList();
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		PayInfo mi = new PayInfo();
		mi.billList = new Vector();
		byte size = msg.getByte();// 计费点数量大小
		for (int i = 0; i < size; i++) {
			mi.billList.addElement(fromBytes(msg));
		}
		return mi;
	}
	
	/**
	 * Builds one line per non-null bill in the form title：info, with info coloured yellow
	 * (0xFFFF00) by makeColorString.
	 */
	public String getPayListInfo(){
		StringBuffer sb=new StringBuffer();
		if(billList!=null){
			for (int i = 0; i < billList.size(); i++) {
				PayInfo info = (PayInfo) billList.elementAt(i);
				if(info!=null){
					sb.append(info.title);
					sb.append("：");
					sb.append(PowerString.makeColorString(info.info, 0xFFFF00));// 黄色
					sb.append("\n");
				}
			}
		}
				
		return sb.toString();
	}
	

	// 解析PayInfo
	public static PayInfo fromBytes(Message msg) {
		// Fields are read in a fixed order that must match the server: byte opeType, int id, int
		// money, then title, info and remark, plus aliInfo only for CHARGE_TYPE_ZHIFUBAO.
		// processId stays 0, so doPayBill on these entries opens the list UI.
		PayInfo mi = new PayInfo();
		mi.opeType = msg.getByte();
		mi.id = msg.getInt();
		mi.money = msg.getInt();
		mi.title = msg.getString();
		mi.info = msg.getString();
		mi.remark = msg.getString();
		if (mi.opeType == CHARGE_TYPE_ZHIFUBAO) {//支付宝
			mi.aliInfo = msg.getString();
		}
		return mi;
	}
	// 执行当前菜单动作
	public boolean doMenuAction(){
		// True means the choice was handled; only the doPayBill and do360Pay branches can return
		// false, and every other type returns true, several of them without doing anything.
		boolean doresult = false;
		switch(opeType){
		case CHARGE_TYPE_CARD:// 卡类型
		case CHARGE_TYPE_CMCC_OFFICIAL://三网官网充值
			doresult = doPayBill();
			break;
		case CHARGE_TYPE_BANK:// 网上银行			
			UIHandler.alertMessage("功能尚在开发中！");
			doresult = true;
			break;
		case CHARGE_TYPE_TENCENT://是腾讯
			doresult = true;;
			break;
		case CHARGE_TYPE_ZHIFUBAO:				
			doresult = doPayBill();
			break;
		case CHARGE_TYPE_QIHOO://360支付	
			doresult = do360Pay(id);
			break;
		case CHARGE_TYPE_CMCC_MM:// MM计费点
			doresult = true;;
			break;
		case CHARGE_TYPE_UNICOM:// 联通
			doresult = true;;
			break;
		case CHARGE_TYPE_CMCC:// 移动
			doresult = true;;
			break;
		case CHARGE_TYPE_TELECOM:// 电信
			doresult = true;;	
			break;
		case CHARGE_TYPE_LINK_ONLINE:// 在线充值(银联)
			doresult = true;;
			break;
		case CHARGE_TYPE_NEW_BANK:// 在线充值(新银行)
			doresult = doPayBill();
			break;
		case CHARGE_TYPE_MO9://MO9
			doresult = doPayBill();
			break;
		case CHARGE_TYPE_UNIPAY:// 直接调用支付宝						
			doresult = doPayBill();
			break;
		default:
			doresult = true;;
			break;
		}
		
		return doresult;
	}
	
	/**
	 * Called by doMenuAction with this entry's id; the parameter hides the field of the same name.
	 */
	public boolean do360Pay(int id)
	{
		Message msg = MsgHandler.createQiHooPay(id);
		if (! MsgHandler.waitForRequest(msg))
			return false;

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) return false;
		
		// The reply is read in a fixed order of strings and ints; each read must stay in step with
		// the server's layout.
		String	access_token 		=	msg.getString();
		String	strid 					=	msg.getString();
		String	appkey 				=	msg.getString();
		String	private_key 		=	msg.getString();	
		int 		costmoney 			=	msg.getInt();
		int 		moneyratio 			=	msg.getInt();
		String	goodsname 			=	msg.getString();
		String	goodsid 				=	msg.getString();
		String	notify_url 			=	msg.getString();
		String	strgamename	 	=	msg.getString();
		String	playername 		=	msg.getString();
		int		playerid 				=	msg.getInt();
		String	orderId 				=	msg.getString();
		String	refreshtoken		=	msg.getString();
		// The refresh token is stored globally before the payment call and is also passed to it.
		GameWorld.REF_TOKEN = refreshtoken;
		String	cpid						=	msg.getString();
		String	cpserviceid			=	msg.getString();
		String	consumercode		=	msg.getString();
		String	provider				=	msg.getString();
		String	providertel			=	msg.getString();	
		
		
		QiHooGameManager.doPay(access_token, strid, appkey,
				private_key, costmoney, moneyratio, goodsname, goodsid,
				notify_url, strgamename, playername, playerid, orderId,
				refreshtoken, cpid, cpserviceid,consumercode,provider,providertel);
		
		// Returns true once QiHooGameManager.doPay has been called; doPay's own outcome is not
		// checked here.
		return true;
	}
	
	// 填写计费点卡信息表单
	public boolean doBillAction() {
		String cardNumber;// 卡号
		String cardPassword;// 卡密码

		GameForm gameForm = GameForm.createBillForm(title, remark);
		// A null result, such as a cancelled form, ends the method with false before anything is
		// sent.
		Message formMsg = GameForm.waitForGameForm(gameForm);// 等待具体计费点的用户输入结果
		if (formMsg == null) return false;

		cardNumber = formMsg.getString();
		cardPassword = formMsg.getString();
		// The form's first string is the card number and its second is the password, in that
		// order.
		Message msg = MsgHandler.createPayInfoBill(id, cardNumber, cardPassword);// 付费提交数据
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) return false;
		
		String alertMsg = msg.getString();
		// The server's reply text is shown as is.
		UIHandler.alertMessage(alertMsg);
		
		return true;
	}

	// 处理支付宝点卡业务
	public boolean doZhiFuBaoAction() {
		boolean doresult = true;
		// aliInfo is shown before the request; it is only filled by fromBytes for
		// CHARGE_TYPE_ZHIFUBAO entries.
		UIHandler.alertMessage(aliInfo);// 提示信息;
		Message msg = MsgHandler.createPayInfoZhiFuBao(id);
		if (!MsgHandler.waitForRequest(msg)) return false;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) return false;
		
		String url = msg.getString();
		// Opens the URL the server returned.
		Tool.platformRequest(url);
		return doresult;
	}

	// 卡类型的创建申请数据包
	public Message doCardPutMsg() {

		String cardNumber;// 卡号
		String cardPassword;// 卡密码

		GameForm gameForm = GameForm.createBillForm(title, remark);
		Message formMsg = GameForm.waitForGameForm(gameForm);
		// Returns null on a cancelled form, which doPayBill treats as failure.
		if (formMsg == null) return null;

		cardNumber = formMsg.getString();
		cardPassword = formMsg.getString();

		// Message 17002 layout: the operation type, a pair count, then the pairs; 3 here for
		// defineId, cardNumber and cardPassword.
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(3);
		msg.putString("defineId");
		msg.putString(id+"");
		msg.putString("cardNumber");
		msg.putString(cardNumber);
		msg.putString("cardPassword");
		msg.putString(cardPassword);
		return msg;
	


	}

	// 创建申请支付宝的数据包
	public Message doZhiFuBaoPutMsg() {
		Message msg = new Message(17002);
		msg.putInt(opeType);
		// A single pair, defineId, so the count is 1.
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(id+"");
		return msg;
	}
	
	//创建申请短代平台的数据包
	public Message doDuanDaiPutMsg() {
		// Same layout as doZhiFuBaoPutMsg; doPayBill uses it for CHARGE_TYPE_CMCC_OFFICIAL.
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(id+"");
		return msg;
	}
	
	//创建申请MO9的数据包
	public Message doMO9PutMsg() {
		// Same single defineId layout; doPayBill uses it for CHARGE_TYPE_MO9 and logs the values.
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(id+"");
		Tool.debug("PayInfo.doCmccMMPutMsg() opeType = " + opeType + " ,id= " + id);
		return msg;
	}

	// 进入计费点,从服务器读取资料
	public boolean doPayBill() {
		boolean doresult = true;

		// Any processId other than -1 shows the nested list for this entry and returns true
		// without contacting the server.
		if (processId != -1) {
			UIHandler.createPayInfoListUI2(this);
		} else {
			Message msg = null;

			// Only card, CHARGE_TYPE_ZHIFUBAO, CMCC_OFFICIAL and MO9 build a request. NEW_BANK
			// opens remark as a URL and returns at once. Every other type leaves msg null and
			// returns false below.
			switch (opeType) {
			
			case CHARGE_TYPE_CARD:// 卡类型				
				msg = doCardPutMsg();
				break;
			case CHARGE_TYPE_ZHIFUBAO:
				msg = doZhiFuBaoPutMsg();
				break;
			case CHARGE_TYPE_CMCC_OFFICIAL://三网官网充值
				msg = doDuanDaiPutMsg();
				break;
			case CHARGE_TYPE_MO9://MO9
				msg = doMO9PutMsg();
				break;	
			case CHARGE_TYPE_NEW_BANK:// 在线充值(新银行)
				Tool.platformRequest(remark);
				return true;
			case CHARGE_TYPE_CMCC://移动
			case CHARGE_TYPE_UNICOM://联通
			case CHARGE_TYPE_TELECOM://电信
			case CHARGE_TYPE_LINK_ONLINE:// 在线充值(银联)		

			case CHARGE_TYPE_QIHOO:

			case CHARGE_TYPE_CMCC_MM:

			case CHARGE_TYPE_UNIPAY:				

			default:
				break;
			}

			if (msg == null) {
				return false;
			}
			if (!MsgHandler.waitForRequest(msg)) return false;

			msg = MsgHandler.getReceiveMsg();
			if (msg == null) return false;

			// A negative status means an error text follows; it is shown and the method returns
			// false.
			int rs = msg.getInt();
			if (rs < 0) {
				UIHandler.alertMessage(msg.getString());
				return false;
			}
			// These two values are read so that the parameter count below comes from the right
			// position.
			String strpayId = msg.getString();
			int stroperType = msg.getInt();
			int paramsize = msg.getInt();//返回回来的参数数量

			String cardMessage = "";
            String description = "";
            String instruction = "";
			String mo9_address = "";			
			// Only Cardmessage, description, instruction and mo9_address are kept; other listed or
			// unknown keys are read and dropped, and any missing key leaves its string empty.
			for (int j = 0; j < paramsize; j++) {
				String strKey = msg.getString();
				String strValue = msg.getString();

				if(strKey.equals("Cardmessage")){
					cardMessage=strValue;
				}else if(strKey.equals("sig")){
					
				}else if(strKey.equals("partner")){
					
				}else if(strKey.equals("seller")){
					
				}else if(strKey.equals("outTradeNo")){
					
				}else if(strKey.equals("subject")){
					
				}else if(strKey.equals("body")){
					
				}else if(strKey.equals("total_fee")){

				}else if(strKey.equals("notify_url")){
					
				}else if(strKey.equals("description")){
					description=strValue;
				}else if(strKey.equals("instruction")){
					instruction=strValue;
				}else if(strKey.equals("mo9_pay_to_email")){
					
				}else if(strKey.equals("mo9_version")){
					
				}else if(strKey.equals("mo9_notify_url")){
					
				}else if(strKey.equals("mo9_invoice")){
					
				}else if(strKey.equals("mo9_payer_id")){
					
				}else if(strKey.equals("mo9_lc")){
					
				}else if(strKey.equals("mo9_amount")){
					
				}else if(strKey.equals("mo9_currency")){
					
				}else if(strKey.equals("mo9_item_name")){
					
				}else if(strKey.equals("mo9_app_id")){
					
				}else if(strKey.equals("mo9_sign")){
					
				}else if(strKey.equals("mo9_url")){
					
				}else if(strKey.equals("mo9_address")){	
					mo9_address=strValue;
				}
				
			
				
				
			}
		
			
			// The last step depends on the type: card shows the server text, MO9 opens
			// mo9_address, CMCC_OFFICIAL asks before sending.
			switch (opeType) {
			case CHARGE_TYPE_CARD://读取卡类型	
				UIHandler.alertMessage(cardMessage);
				break;
			case CHARGE_TYPE_MO9:
				Tool.platformRequest(mo9_address);
				break;	
			case CHARGE_TYPE_CMCC_OFFICIAL://三网官网充值
				
				int askResult=UIHandler.waitForTwiceSureUI(GameText.getText(15),
	                    description, 6);
				// An answer of 20 from the confirmation dialog returns false, so instruction is
				// not sent.
				if (askResult == 20) {
	                    return false;
	            }				
				com.belteria.common.Tool.doSendMsg(instruction); 
				break;
				
			default:
				break;
			}
		}
		// Every path that reaches this line returns true.
		return doresult;
	}


	
	
	/**
	 * Returns the live Vector, not a copy; it is null until a list fetch has filled it.
	 */
	public Vector getBillList() {
	    return billList;
	}
	

	public String getTitle() {
	    return title;
	}

	public String getInfo() {
	    return info;
	}
}
