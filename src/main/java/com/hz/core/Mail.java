/*
 * Represents one game mail on the client and drives its whole life cycle. Server replies are
 * parsed into Mail objects: a short list entry first, then the full detail into the same object.
 * Static request methods send list, detail, send, pick-up, delete, return and report messages
 * through MsgHandler, blocking until each reply arrives. The type is a bit set tested with
 * isTypeBit, while a separate private bit set holds the client-side deleted flag, which actions
 * set once the server accepts them. Money comes in three currencies, split into amounts given
 * (money1..3) and amounts the receiver must pay (reqMoney1..3), and these decide which menus,
 * confirmations and pick-up paths apply.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class Mail
{
	// 邮件类型
	public static final int MAIL_TYPE_SEND = 1;
	/**
	 * Type values are single bits, so a mail can carry several at once. Combined values such as
	 * MAIL_TYPE_BACK | MAIL_TYPE_RECEIPT (192) and MAIL_TYPE_SERVICE | MAIL_TYPE_SYSTEM (18) are
	 * compared exactly in isAllAttach, isServiceEmail and removeNewMailNum.
	 */
	public static final int MAIL_TYPE_SYSTEM = 2;
	public static final int MAIL_TYPE_MONEY = 4;
	public static final int MAIL_TYPE_TASK = 8;
	public static final int MAIL_TYPE_SERVICE = 16;
	public static final int MAIL_TYPE_PLAYER = 32;
	public static final int MAIL_TYPE_BACK = 64;
	public static final int MAIL_TYPE_RECEIPT = 128;

	// 最大附件数量
	public static final byte MAIL_MAX_ATTACHMENT = 3;
	/**
	 * Equals 127, the largest value of the signed byte that doMailListMsg narrows the page size
	 * to.
	 */
	public static final byte PAGE_NUM_MAX = Byte.MAX_VALUE;
	
	// GM专用收件类型
	public static final byte MAIL_GM_BUG = 0;//提交BUG
	public static final byte MAIL_GM_MONEY = 1;//充值

	// 删除状态位
	public static final int DEL_STATUS = 1;
	
	// 邮件的状态
	public static final short MAIL_STATUS_UNREAD_TEXT = 1;
	/**
	 * Each unread code plus 3 gives its read counterpart, which is the mapping setReadStatus
	 * applies; for example 2 becomes 5.
	 */
	public static final short MAIL_STATUS_UNREAD_ITEM = 2;
	public static final short MAIL_STATUS_UNREAD_TRADE = 3;
	
	public static final short MAIL_STATUS_READ_TEXT = 4;
	public static final short MAIL_STATUS_READ_ITEM = 5;
	public static final short MAIL_STATUS_READ_TRADE = 6;
	
	// 信件ID
	public long id;

	// 发件人PID
	public int toPID;

	// 类型
	public int type;

	// 名称和时间
	public String title;
	/**
	 * Filled as raw text from the detail reply by fromBytes and never parsed here.
	 */
	public String datetime;

	// 内容
	private String content;

	// 发送的内容
	public String sendcontent;

	// 收/发件人名称
	private String toName;

	// 金钱附件
	public int money1;
	public int money2;
	public int money3;
	
	// 需要的金钱
	public int reqMoney1;
	/**
	 * Any positive required amount makes the mail a paid one. It blocks direct bulk pick-up in
	 * isDirectAttach, makes isHasAttachItem true even with no items, and triggers the payment
	 * confirmation in doAttachItemMsg.
	 */
	public int reqMoney2;
	public int reqMoney3;

	/**
	 * Holds one of the six MAIL_STATUS_* codes, read as a byte from a list entry. Any other value
	 * makes getTitleDesc use its unknown-mail label and getStatusDesc return an empty string.
	 */
	private byte status;

	// 临时状态位
	private int intValue1;
	/**
	 * Read from each list entry; when true, opening the mail, alone or during bulk pick-up, first
	 * requires SafeLock verification.
	 */
	public boolean needcheck;

	// 附件
	public Item[] attachItem;

	// 选择附件
	public Item[] selectItem;

	// 新邮件数量
	public int[] newMailNum;
	
	// 邮件发送类型
	public byte sendType;
	
	public Mail()
	{
		// Five counters, one per mailbox tab, filled by newMailNoticeAction and decremented by
		// removeNewMailNum; both methods rely on the same index order.
		newMailNum = new int[5];
	}

	// 是否有其中类型
	public boolean isTypeBit(int tt)
	{
		// True if any bit of tt is set, so a combined mask such as MAIL_TYPE_BACK |
		// MAIL_TYPE_RECEIPT matches a mail that has either bit.
		return (type & tt) != 0;
	}

	// 设置临时属性
	private void setTabStatus(boolean isBool, int tt)
	{
		// Callers in this class only ever pass true with DEL_STATUS, so once set the deleted flag
		// is never cleared here.
		intValue1 = Tool.setBit(isBool, tt, intValue1);
	}
	
	public boolean isTabStatus(int tt) 
	{
		return Tool.isBit(tt, intValue1);
	}
	
	// 增加一个道具
	public boolean addAttachItem(Item item)
	{
		// Returns false for a null item or when every slot is full. The array is created lazily
		// with MAIL_MAX_ATTACHMENT slots, but an array set by fromBytes keeps the received length
		// instead.
		boolean isAdd = false;
		if(item != null)
		{
			if(attachItem == null)
			{
				attachItem = new Item[MAIL_MAX_ATTACHMENT];
			}
			
			// 遍历寻找空间
			for(int i=0; i<attachItem.length; i++)
			{
				if(attachItem[i] == null)
				{
					attachItem[i] = item;
					return true;
				}
			}
		}
		
		return isAdd;
	}
	
	// 设置一个道具
	public boolean setAttachItem(Item item, int pos)
	{
		if(attachItem == null)
		{
			attachItem = new Item[MAIL_MAX_ATTACHMENT];
		}
		
		// An out-of-range position returns false and changes nothing, though the array is still
		// created first. Passing a null item clears the slot.
		if(pos >= 0 && pos < attachItem.length)
		{
			attachItem[pos] = item;
			return true;
		}

		return false;
	}
	
	//是否有相同的附加道具
	public int isSameAttachItem(Item item)
	{
		if(item == null)
		{
			return -1;
		}
		
		if(attachItem == null)
		{
			return -1;
		}
		
		for(int i=0; i<attachItem.length; i++)
		{
			if(attachItem[i] == null)
			{
				continue;
			}
			
			// Items match only when both slot position and id agree. The first matching index is
			// returned; otherwise the result is -1, also for a null item or no array.
			if(attachItem[i].slotPos == item.slotPos && attachItem[i].id == item.id)
			{
				return i;
			}
		}

		return -1;
	}
	
	
	// 是否有需要的金钱
	public boolean isHasReqMoney(StringBuffer sb)
	{
		boolean isReq = false;

		if(sb == null)
		{
			// A null buffer is replaced by a local one, so the text built below is discarded, but
			// the boolean result still holds.
			sb = new StringBuffer();
		}

		// Text is built only when some amount is required. With every reqMoney at zero, nothing is
		// appended and false is returned even if money is given.
		if(reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0)
		{
			isReq = true;
			
			String tempStr = "";
			
			if(reqMoney1>0)
			{
				tempStr += PowerString.makeColorString("黄金 -" + reqMoney1, 0xFF0000) + " ";
			}
			if(reqMoney2>0)
			{
				tempStr += PowerString.makeColorString("金叶 -" + reqMoney2, 0xFF0000) + " ";
			}
			if(reqMoney3>0)
			{
				tempStr += PowerString.makeColorString("铜币 -" + reqMoney3, 0xFF0000) + " ";
			}
			if(!Tool.isNullText(tempStr))
			{
				sb.append(Utilities.manageString("付费：%U\n", tempStr));
			}
			
			tempStr = "";
			if(money1>0)
			{
				tempStr += "黄金 +" + money1 + " ";
			}
			if(money2>0)
			{
				tempStr += "金叶 +" + money2 + " ";
			}
			if(money3>0)
			{
				tempStr += "铜币 +" + money3 + " ";
			}
			if(!Tool.isNullText(tempStr))
			{
				sb.append(Utilities.manageString("赠送：%U\n", tempStr));
			}
			
			// 得到正负增量
			int m1 = money1 - reqMoney1;
			tempStr = "";
			// The net per currency is given minus required, shown in red when negative and in
			// another color when positive. For example, money1=100 and reqMoney1=300 give m1=-200,
			// printed in red as " -200"; a net of zero is left out.
			if(m1 != 0)
			{
				boolean isLess = (m1 < 0);
				tempStr += PowerString.makeColorString("黄金" + (isLess?" "+m1:" +"+m1) + " ", isLess?0xFF0000:0xFADA89);
			}
			
			int m2 = money2 - reqMoney2;
			if(m2 != 0)
			{
				boolean isLess = (m2 < 0);
				tempStr += PowerString.makeColorString("金叶" + (isLess?" "+m2:" +"+m2) + " ", isLess?0xFF0000:0xFADA89);
			}
			
			
			int m3 = money3 - reqMoney3;
			if(m3 != 0)
			{
				boolean isLess = (m3< 0);
				tempStr += PowerString.makeColorString("铜币" + (isLess?" "+m3:" +"+m3) + " ", isLess?0xFF0000:0xFADA89);
			}
			
			if(!Tool.isNullText(tempStr))
			{
				sb.append(Utilities.manageString("总计：%U\n", tempStr));
			}
		}

		return isReq;
	}

	// 是否有附件
	public boolean isHasAttachItem()
	{
		boolean has = false;
		if(attachItem != null)
		{
			if(attachItem.length >= 0)
			{
				for(int i = 0; i < attachItem.length; i++)
				{
					if(attachItem[i] != null)
					{
						has = true;
						break;
					}
				}
			}
		}
		
		// Money given or required also counts as an attachment, so a mail with no items but a
		// price still gets the pick-up menu entries.
		if(money1>0 || money2>0 || money3>0)
		{
			has = true;
		}
		
		if(reqMoney1 > 0|| reqMoney2>0 || reqMoney3>0)
		{
			has = true;
		}
		
		return has;
	}

	// 是否有选择Items
	public boolean isHasSelectItem()
	{
		if(selectItem != null)
		{
			if(selectItem.length >= 0)
			{
				for(int i = 0; i < selectItem.length; i++)
				{
					if(selectItem[i] != null)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public String getMissionRewardDesc()
	{
		StringBuffer sb = new StringBuffer();
		
		// 得到任务内容
		sb.append(Mission.convertDesc(content));
		sb.append("\n");
		
		// 得到完成奖励
		Mission m = new Mission((short)-1);
		// A throwaway Mission with id -1 is filled only to reuse its reward text. money1 is passed
		// as an argument rather than a field, and the attachment array is shared by reference.
		m.money2 = money2;
		m.money3 = money3;
		m.rewardItems = attachItem;
		String rewardString = m.getMissionRewardString(false, money1);
		sb.append(rewardString);

		return sb.toString();
	}

	public String getTitleDesc()
	{
		StringBuffer sb = new StringBuffer();
		
		// The prefix follows type bits in priority order: sent mail names the recipient, returned
		// mail names who returned it, and anything else names the sender.
		if(isTypeBit(MAIL_TYPE_SEND))
		{
			sb.append(Utilities.manageString("发给[%U]的", toName));
		}
		else if(isTypeBit(MAIL_TYPE_BACK))
		{
			sb.append(Utilities.manageString("[%U]退回", toName));
		}
		else
		{
			sb.append(Utilities.manageString("[%U]发给", toName));
		}
		
		// Text and item statuses use the same GameText entry; only trade statuses get their own
		// label.
		switch(status)
		{
		case MAIL_STATUS_UNREAD_TEXT:
		case MAIL_STATUS_READ_TEXT:
			sb.append(GameText.getText(86));
			break;
		case MAIL_STATUS_UNREAD_ITEM:
		case MAIL_STATUS_READ_ITEM:
			sb.append(GameText.getText(86));
			break;
		case MAIL_STATUS_UNREAD_TRADE:
		case MAIL_STATUS_READ_TRADE:
			sb.append("交易邮件");
			break;
		default:
			sb.append("未知邮件!");
			break;
		}
		
		return sb.toString();
	}

	public String getStatusDesc()
	{
		String desc = "";
		// The deleted flag takes precedence over the read status.
		if(isTabStatus(DEL_STATUS))
		{
			desc = "[已删除]";
		}
		else
		{
			switch(status)
			{
			case MAIL_STATUS_UNREAD_TEXT:
			case MAIL_STATUS_UNREAD_ITEM:
			case MAIL_STATUS_UNREAD_TRADE:
				desc = "(新)";
				break;
			case MAIL_STATUS_READ_TEXT:
			case MAIL_STATUS_READ_ITEM:
			case MAIL_STATUS_READ_TRADE:
				desc = "[已读]";
				break;
			}
		}

		return desc;
	}
	
	// 是否具有全解
	public static boolean isAllAttach(int type)
	{
		// Only exact type values qualify: task mail, or the combined return/receipt value 192. A
		// type carrying just one of those two bits is refused.
		return (type == MAIL_TYPE_TASK || type == (MAIL_TYPE_BACK | MAIL_TYPE_RECEIPT));
	}
	
	public boolean isDirectAttach()
	{
		boolean isDirectAtt = false;
		
		// Direct pick-up needs no payment and no item choice, plus either money or at least one
		// attached item. For example, money2=50 with no reqMoney and no selectItem returns true.
		if(reqMoney1 > 0|| reqMoney2>0 || reqMoney3>0)
		{
			return false;
		}
		
		// 是否有需要选择的附件
		if(isHasSelectItem())
		{
			return false;
		}
		
		if(money1 > 0 || money2 > 0 || money3 > 0)
		{
			isDirectAtt = true;
		}
		else
		{
			if(attachItem != null)
			{
				if(attachItem.length >= 0)
				{
					for(int i = 0; i < attachItem.length; i++)
					{
						if(attachItem[i] != null)
						{
							isDirectAtt = true;
							break;
						}
					}
				}
			}
		}
		
		return isDirectAtt;
	}
	
	public void setReadStatus()
	{
		// Only unread codes change, so read or unknown statuses stay as they are, and a second
		// call changes nothing.
		switch(status)
		{
		case MAIL_STATUS_UNREAD_TEXT:
			status = MAIL_STATUS_READ_TEXT;
			break;
		case MAIL_STATUS_UNREAD_ITEM:
			status = MAIL_STATUS_READ_ITEM;
			break;
		case MAIL_STATUS_UNREAD_TRADE:
			status = MAIL_STATUS_READ_TRADE;
			break;
		default:
			break;
		}
	}
	
	// 判断邮件支付是否正确
	public boolean isPayMoneySure()
	{
		boolean isSure = false;
		
		// Summarises what the sender gives away. The dialog appears only when something is given
		// and no price is set; if nothing is attached or any price is set, false is returned
		// without a dialog.
		StringBuffer sb = new StringBuffer();
		
		if(attachItem != null && attachItem.length >= 0)
		{
			for(int i=0; i<attachItem.length; i++)
			{
				Item item = attachItem[i];
				if(item == null)
				{
					continue;
				}
				
				sb.append(Utilities.manageString("附件: %U\n", item.getRewardDesc()));
			}
		}
		
		if(money1 > 0)
		{
			sb.append(PowerString.makeColorString(Utilities.manageString("赠送：%U\n", "黄金" + money1), 0xFFFF00));
		}
		
		if(money2 > 0)
		{
			sb.append(PowerString.makeColorString(Utilities.manageString("赠送：%U\n", "金叶" + money2), 0xFFFF00));
			sb.append("\n");
		}
		
		if(money3 > 0)
		{
			sb.append(PowerString.makeColorString(Utilities.manageString("赠送：%U\n", "铜币" + money3), 0xFFFF00));
			sb.append("\n");
		}
		
		if(Tool.isNullText(sb.toString()) || reqMoney1 > 0|| reqMoney2>0 || reqMoney3 > 0)
		{
			return false;
		}
		else
		{
			String info = sb.toString();
			info += "/cFF0000但没有填写收取费用/p，是否继续发送？";
			// A dialog result of 20 makes this return true, which doMailSendMsg treats as a reason
			// to stop; any other result returns false and the send continues.
			switch(UIHandler.waitForTwiceSureUI(GameText.getText(57), info, 3))
			{
			case 20:
				isSure = true;
				break;
			default:
				isSure = false;
				break;
			}
		}

		return isSure;
	}
	
	// 开启菜单
	public static void getMailOperateMenu(Mail mail, Vector menuList, Vector eventList)
	{
		// Fills two parallel vectors, so each label in menuList sits at the same index as its
		// event code in eventList; doMenuButton later receives these codes. Nothing is added for a
		// null mail.
		if(mail != null)
		{
			if(mail.isTypeBit(Mail.MAIL_TYPE_PLAYER))
			{
				menuList.addElement(GameText.getText(58));
				eventList.addElement(new Integer(11080));
			}
			
			// With attachments, sent mail gets event 11082, which doMenuButton routes to
			// doBackmailMsg. Received mail gets 11083 for pick-up, preceded by 11081 for player
			// mail. Without attachments, only 11084 (delete) is offered.
			if(mail.isHasAttachItem())
			{
				if(mail.isTypeBit(Mail.MAIL_TYPE_SEND))
				{
					menuList.addElement(GameText.getText(54));
					eventList.addElement(new Integer(11082));
				}
				else
				{
					if(mail.isTypeBit(Mail.MAIL_TYPE_PLAYER))
					{
						menuList.addElement(GameText.getText(76));
						eventList.addElement(new Integer(11081));
					}
					
					menuList.addElement(GameText.getText(51));
					eventList.addElement(new Integer(11083));
				}
			}
			else
			{
				menuList.addElement(GameText.getText(52));
				eventList.addElement(new Integer(11084));
			}
		}
	}
	
	// 解析邮件详情
	public static Mail fromBytes(Message msg, Mail mail)
	{
		// Fields are read in the exact order of the detail reply, so any change must follow the
		// server layout. The mail must already hold its list type, because the MAIL_TYPE_SEND test
		// below runs before type is read.
		mail.toPID = msg.getInt();

		if(mail.isTypeBit(MAIL_TYPE_SEND))//如果是发件箱
		{
			// For sent mail, this second int is read and dropped to keep the stream aligned, and
			// type is then reset to exactly MAIL_TYPE_SEND.
			msg.getInt();//收件人PID 
			
			mail.type = MAIL_TYPE_SEND;//强制设置为发件箱状态
		}
		else
		{
			mail.type = msg.getInt();
		}

		boolean isDel = msg.getBoolean();
		// The flag is only set, never cleared, so a mail already marked deleted stays marked
		// whatever the reply says.
		if(isDel)
		{
			mail.setTabStatus(true, DEL_STATUS);
		}
		
		mail.content = msg.getString();
		mail.datetime = msg.getString();

		// 获得金钱
		mail.money1 = msg.getInt();
		mail.money2 = msg.getInt();
		mail.money3 = msg.getInt();

		// 获得需求
		mail.reqMoney1 = msg.getInt();
		mail.reqMoney2 = msg.getInt();
		mail.reqMoney3 = msg.getInt();

		// 获得附件
		byte size = msg.getByte();
		// A count of zero or less leaves any previous array in place. Otherwise the array takes
		// the received size, up to 127, which can exceed MAIL_MAX_ATTACHMENT.
		if(size > 0)
		{
			mail.attachItem = new Item[size];
			for(int i = 0; i < size; i++)
			{
				mail.attachItem[i] = Item.fromMailBytes(msg);
			}
		}

		// 获得选择
		size = msg.getByte();
		if(size > 0)
		{
			mail.selectItem = new Item[size];
			for(int i = 0; i < size; i++)
			{
				mail.selectItem[i] = Item.fromMailBytes(msg);
			}
		}

		// Only types exactly equal to task or system carry a title in the reply. Other mail keeps
		// its list title, or rebuilds it from toName and status when that title is empty.
		if(mail.type == MAIL_TYPE_TASK || mail.type == MAIL_TYPE_SYSTEM)
		{
			mail.title = msg.getString();
		}
		else
		{
			if(Tool.isNullText(mail.title))
			{
				mail.title = mail.getTitleDesc();
			}
		}

		// 发送的内容
		if(mail.type == MAIL_TYPE_SERVICE)
		{
			// Read only when type is exactly MAIL_TYPE_SERVICE; a combined service/system type has
			// no such string in this parse.
			mail.sendcontent = msg.getString();
		}
		
		return mail;
	}
	
	public static Mail fromBytesSimpleMail(Message msg, int type)
	{
		// Parses one list entry. type comes from the requested list, not the stream, and must be
		// set before getTitleDesc so the title prefix is right.
		Mail mail = new Mail();
		mail.type = type;

		mail.id = msg.getLong();
		mail.toName = msg.getString();
		mail.status = msg.getByte();
		boolean isTitle = msg.getBoolean();
		if(isTitle)
		{
			mail.title = msg.getString();
		}
		else
		{
			mail.title = mail.getTitleDesc();
		}
		
		mail.needcheck = msg.getBoolean();

		return mail;
	}
	
	/**
	 * Removes from the sender what a sent mail carried. Each positive money amount is passed
	 * negated to player.addValue, then each attached item is removed from the bag by slot position
	 * and quantity. Required money is left alone.
	 */
	public static void doMaildeduct(Player player, Mail mail)
	{
		if(player != null && mail != null)
		{
			// 扣除相应的金钱
			if(mail.money1 > 0)
			{
				player.addValue(11, -(mail.money1));
			}
			if(mail.money2 > 0)
			{
				player.addValue(12, -(mail.money2));
			}
			if(mail.money3 > 0)
			{
				player.addValue(13, -(mail.money3));
			}
			// The shown player info is refreshed right after the money change, before bag items
			// are removed.
			UIHandler.updateWorldPlayerInfoUI();
			
			// 扣除相应的包裹
			PlayerBag bag = player.bag;
			if(bag != null)
			{
				Item[] deleteItem = mail.attachItem;
				if(deleteItem != null && deleteItem.length > 0)
				{
					for(int i=0; i<deleteItem.length; i++)
					{
						Item item = deleteItem[i];
						if(item != null)
						{
							bag.removeBagItemByPos(item.slotPos, item.quantity);
						}
					}
				}
			}
		}
	}
	
	//邮件发送
	public static boolean doMailSendMsg(Mail mail, int sendType)
	{
		boolean isSuccess = false;
		
		// Checks run in order: safe lock, non-empty recipient, then the payment confirmation. Each
		// failure returns false before any message is built.
		if(!SafeLock.doSafeLockVerify())
		{
			return isSuccess;
		}

		if(mail != null)
		{
			if(Tool.isNullText(mail.toName))
			{
				UIHandler.warnMessage("收件人不能为空!");
				return isSuccess;
			}
			
			// 判断付款信息的完整性
			if(mail.isPayMoneySure())
			{
				return isSuccess;
			}
			
			Message sendMsg;
			
			// 按ID、名字或UID发送
			switch(sendType)
			{
			// sendType 1 parses toName as a numeric ID, using 0 when it is not a number; 2 sends
			// by name and 3 by UID. Any other value returns false.
			case 1:
				sendMsg = MsgHandler.createMailSendByID(mail, Tool.parseInt(mail.toName, 0));
				break;
			case 2:
				sendMsg = MsgHandler.createMailSendByName(mail, mail.toName);
				break;
			case 3:
				sendMsg = MsgHandler.createMailSendByUID(mail, mail.toName);
				break;
			default:
				return isSuccess;
			}
			
			if(sendMsg != null)
			{
				// Money and items are deducted locally only after the server confirms, so a failed
				// request leaves the player unchanged.
				isSuccess = MsgHandler.waitForRequest(sendMsg);
				if(isSuccess)
				{
					//扣除相应的金钱和道具
					Mail.doMaildeduct(GameWorld.myPlayer, mail);
					String successText = "发送邮件成功!";
					if(mail.reqMoney1 > 0 || mail.reqMoney2 > 0 || mail.reqMoney3 > 0)
					{
						successText += "\n1)交易成功后，请在/cffff00回执/退回邮件/p里查收";
						successText += "\n2)如果对方卡邮，长时间没回复，您可以在/cffff00已发交易邮件/p主动收回邮件";
					}
					UIHandler.alertMessage(successText);
				}
			}
		}
		
		return isSuccess;
	}
	
	//邮件列表请求
	public static final Object[] doMailListMsg(int mailType, int pageSize, int pageNum)
	{
		Object[] os = null;
		
		// 发送邮件请求
		Message sendMsg = MsgHandler.createMailListMsg(mailType, (byte)pageSize, (short)pageNum);
		if(MsgHandler.waitForRequest(sendMsg))
		{
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg != null)
			{
				// The reply holds the total mail count, then this page's count, then that many
				// list entries. The result is {Vector of Mail, Integer total}, or null if the
				// request or reply fails.
				short allSize = receiveMsg.getShort();
				byte size = receiveMsg.getByte();
				Vector mailList = new Vector();
				for ( int i = 0; i < size; i++ )
				{
					Mail mail = Mail.fromBytesSimpleMail(receiveMsg, mailType);
					if(mail != null)
					{
						mailList.addElement(mail);
					}
				}
				
				return new Object[]
				{
						mailList, new Integer(allSize)
				};
			}
		}
		
		return os;
	}
	
	// 举报邮件
	public static final boolean doMailInformMsg(Mail mail)
	{
		boolean isSuccess = false;
		
		// 检测是否为玩家邮件
		if(mail == null || !mail.isTypeBit(MAIL_TYPE_PLAYER))
		{
			return isSuccess;
		}
		
		// The report is sent for every dialog result except 20.
		if(UIHandler.waitForTwiceSureUI(GameText.getText(15), "举报后邮件将提交到GM审查是否为问题邮件,是否确认举报？") != 20)
		{
			// Request 11051 carries only the mail id.
			Message msg = new Message(11051);
			msg.putLong(mail.id);
			
			if(MsgHandler.waitForRequest(msg))
			{
				isSuccess = true;
				UIHandler.alertMessage("谢谢您的举报!");
			}
		}
		
		return isSuccess;
	}

	// 打开邮件内容
	public static final boolean doMailDetailMsg(Mail mail)
	{
		boolean isSuccess = false;
		
		if(mail != null)
		{
			// Bit 1 is DEL_STATUS, so a mail already marked deleted is not requested again.
			if(mail.isTabStatus(1))
			{
				UIHandler.alertMessage("邮件不存在！");
			}
			else
			{
				// SafeLock is asked only for mails flagged needcheck.
				if(!mail.needcheck || SafeLock.doSafeLockVerify())
				{
					Message sendMsg = MsgHandler.createMailDetailMsg(mail.id);
					if(MsgHandler.waitForRequest(sendMsg))
					{
						Message receiveMsg = MsgHandler.getReceiveMsg();
						if(receiveMsg != null)
						{
							// Both view choices use the list type captured before fromBytes, which
							// replaces type with the server value for received mail.
							boolean isTaskType = mail.isTypeBit(MAIL_TYPE_TASK);
							boolean isServiceType = mail.isTypeBit(MAIL_TYPE_SERVICE) && !mail.isTypeBit(MAIL_TYPE_SYSTEM);

							// 收集到信息
							Mail.fromBytes(receiveMsg, mail);
							
							// 设置已读
							mail.setReadStatus();
							
							// 具体任务 分类显示读信类型
							if(isTaskType)
							{
								NPC.doMissionInfoView(mail);
							}
							else if(isServiceType)
							{
								UIHandler.createServiceMailReceUI(mail);
							}
							else
							{
								UIHandler.createMailReceUI(mail);
							}
							
							// 刷新列表
							UIHandler.notifyUIAction(44, 111);
							
							isSuccess = true;
						}
					}
				}
			}
		}
		
		return isSuccess;
	}
	
	// 邮件附件处理请求(如有指定则传递指定道具，否则传null)
	public static final boolean doAttachItemMsg(Mail mail, Item selectItem)
	{
		boolean isSuccess = false;
		
		// Task mail skips the safe-lock check; every other type needs it.
		if(!mail.isTypeBit(MAIL_TYPE_TASK))
		{
			if(!SafeLock.doSafeLockVerify())
			{
				return isSuccess;
			}
		}
		
		// Returned and receipt mail never ask for payment. For others, isHasReqMoney fills sb with
		// the price summary; a dialog result of 20, or too little money per
		// Model.checkEnoughMoney, stops before any request.
		if(!mail.isTypeBit(Mail.MAIL_TYPE_BACK) && !mail.isTypeBit(Mail.MAIL_TYPE_RECEIPT))
		{
			// 判断是否有付费的
			StringBuffer sb = new StringBuffer();
			if(mail.isHasReqMoney(sb))
			{
				String info = Utilities.manageString("收取该邮件需要付费\n%U是否继续？", sb.toString());
				int twiceResult = UIHandler.waitForTwiceSureUI(GameText.getText(51), info, 6);
				if(twiceResult == 20 || !Model.checkEnoughMoney(mail.reqMoney1, mail.reqMoney2, mail.reqMoney3))
				{
					return isSuccess;
				}
			}
		}
		
		// When the mail offers a choice and the caller passed none, the first non-null choice is
		// used. When it offers none, any passed item is ignored, so item id 0 is sent.
		if(mail.isHasSelectItem())
		{
			if(selectItem == null)
			{
				int i = 0;
				for(i=0; i<mail.selectItem.length; i++)
				{
					if(mail.selectItem[i]!=null)
					{
						selectItem = mail.selectItem[i];
						break;
					}
				}
			}
		}
		else
		{
			selectItem = null;
		}

		// 得到当前ID
		int itemId = 0;
		if(selectItem != null)
		{
			itemId = selectItem.id;
		}

		// 判断是否能全接 
		if(mail.isTypeBit(MAIL_TYPE_TASK) && mail.isTabStatus(DEL_STATUS))
		{
			// A task mail already marked deleted reports success without contacting the server.
			isSuccess = true;
			return isSuccess;
		}
		
		// 不能全接则请求
		Message msg = MsgHandler.createMailAttachMsg(mail, itemId);
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if(msg != null)
			{
				// The reply text is shown, then the mail is marked deleted so it is not picked up
				// again.
				UIHandler.alertMessage(GameText.getText(51), String.valueOf(msg.getTempSb()) + msg.getMsgInfo());
				mail.setTabStatus(true, DEL_STATUS);
				UIHandler.notifyUIAction(44, 111);
				isSuccess = true;
			}
		}
		
		return isSuccess;
	}
	
	// 邮件全解处理(根据当前邮件标签和类型处理)
	public static void doAllAttach(Vector mailList, int type)
	{
		// Runs only after the safe lock passes, for a tab whose exact type passes isAllAttach,
		// with a non-empty list and a current player.
		if(!SafeLock.doSafeLockVerify())
		{
			return;
		}
		
		if(!Mail.isAllAttach(type))
		{
			return;
		}
		
		if(mailList == null || mailList.size() == 0)
		{
			return;
		}
		
		// 获得玩家
		Player player = GameWorld.myPlayer;
		if(player == null)
		{
			return;
		}
		
		// Balances before the loop are kept so that gains can be shown afterwards as per-currency
		// differences.
		int startMoney1 = player.get(11);
		int startMoney2 = player.get(12);
		int startMoney3 = player.get(13);
		
		// 开始读取
		int i = 0;
		// count starts at 1 and grows with each pick-up, so it numbers the next mail in the
		// loading text. If it is still 1 at the end, nothing was picked up; for example, two
		// successes leave it at 3.
		int count = 1;
		
		StringBuffer sb = new StringBuffer();
		
		try
		{
			for(i=0; i<mailList.size(); i++)
			{
				Mail mail = (Mail)mailList.elementAt(i);
				if(mail != null)
				{
					// Mails marked deleted are skipped. Each other mail is fetched in full first,
					// because list entries lack the money and item data that isDirectAttach needs.
					if(mail.isTabStatus(DEL_STATUS))
					{
						continue;
					}
					
					MsgHandler.loadingText = Utilities.manageString("读取第%U封邮件...", String.valueOf(count));

					if(mail.needcheck)
					{
						if(!SafeLock.doSafeLockVerify())
						{
							// Failing a required safe-lock check ends the whole run without a
							// summary; mails already picked up stay picked up.
							return;
						}
					}
					
					Message msg = MsgHandler.createMailDetailMsg(mail.id);
					if(MsgHandler.waitForRequest(msg))
					{
						msg = MsgHandler.getReceiveMsg();
						if(msg != null)
						{
							fromBytes(msg, mail);
							if(mail.isDirectAttach())
							{
								MsgHandler.loadingText = Utilities.manageString("提取第%U封邮件...", String.valueOf(count));
								// Uses item id 0, since isDirectAttach has already ruled out mails
								// that offer a choice.
								if(MsgHandler.waitForRequest(MsgHandler.createMailAttachMsg(mail, 0)))
								{
									msg = MsgHandler.getReceiveMsg();
									if(msg != null)
									{
										sb.append(msg.getMsgInfo());
										mail.setTabStatus(true, DEL_STATUS);
										count++;
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception ends the loop, shows an alert and requests a full world refresh
			// instead of the summary.
			UIHandler.alertMessage("提取邮件异常");
			MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
			return;
		}
		
		if(count == 1)
		{
			// 没有提取到任何邮件
			UIHandler.alertMessage("当前页没有可提取的邮件");
		}
		else
		{
			String info = "";
			// Only positive differences are listed; for example, 1000 before and 1250 after lists
			// 250.
			int gainMoney1 = player.get(11)-startMoney1;
			if(gainMoney1>0){info += PowerString.makeColorString("黄金"+gainMoney1, 16776960)+" ";}
			int gainMoney2 = player.get(12)-startMoney2;
			if(gainMoney2>0){info += PowerString.makeColorString("金叶"+gainMoney2, 10144511)+" ";}
			int gainMoney3 = player.get(13)-startMoney3;
			if(gainMoney3>0){info += PowerString.makeColorString("铜币"+gainMoney3, 12867346)+" ";}
			
			if(!Tool.isNullText(info))
			{
				info = Utilities.manageString("共提取金钱%U\n", info);
			}
			info  += sb.toString();
			
			UIHandler.alertMessage(GameText.getText(15), Utilities.manageString("成功提取当前页邮件\n%U", info), 6, true);
			UIHandler.notifyUIAction(44, 111);
		}
	}
	
	// 删除邮件请求
	public static final boolean doDeleteMailMsg(Mail mail)
	{
		boolean isSuccess = false;
		
		if(!SafeLock.doSafeLockVerify())
		{
			return isSuccess;
		}
		
		if(mail != null)
		{
			// On success, the mail is only marked deleted locally; this method does not remove it
			// from any list.
			Message msg = MsgHandler.createMailDeleteMsg(mail.id);
			if(MsgHandler.waitForRequest(msg))
			{
				isSuccess = true;
				mail.setTabStatus(true, DEL_STATUS);
				UIHandler.notifyUIAction(44, 111);
				UIHandler.alertMessage("删除邮件成功！");
			}
		}

		return isSuccess;
	}
	
	// 回退邮件请求
	public static final boolean doBackmailMsg(Mail mail)
	{
		boolean isSuccess = false;
		
		if(!SafeLock.doSafeLockVerify())
		{
			return isSuccess;
		}
		
		if(mail != null)
		{
			// Follows the same flow as deletion but sends the return request; the local mail is
			// also marked deleted.
			Message msg = MsgHandler.createMailBackMsg(mail.id);
			if(MsgHandler.waitForRequest(msg))
			{
				isSuccess = true;
				mail.setTabStatus(true, DEL_STATUS);
				UIHandler.notifyUIAction(44, 111);
				UIHandler.alertMessage("返回邮件成功！");
			}
		}
		
		return isSuccess;
	}
	
	public static final void doMailSendGMMsg(int tab, String content)
	{
		// tab and content go into the request unchanged; an alert appears only on success.
		Message msg = MsgHandler.createMailSendGMMsg(tab, content);
		if(MsgHandler.waitForRequest(msg))
		{
			UIHandler.alertMessage("客服邮件发送成功!");
		}
	}
	
	public static boolean doMenuButton(UIHandler uiHandler, Mail mail, int eventType)
	{
		// For events that need no item.
		return doMenuButton(uiHandler, mail, null, eventType);
	}
	
	public static boolean doMenuButton(UIHandler uiHandler, Mail mail, Item item, int eventType)
	{
		boolean isSuccess = false;
		
		if(uiHandler == null || mail == null)
		{
			return isSuccess;
		}
		
		// 11404 and 11084 both delete, and 11082 and 11081 both return. 910 shows an item but
		// leaves isSuccess false, so the UI stays open. Any success closes uiHandler.
		switch(eventType)
		{
		case 11404:
			isSuccess = doDeleteMailMsg(mail);
			break;
		case 11298:
			isSuccess = doMailInformMsg(mail);
			break;
		case 910:
			mail.doItemSee(item, uiHandler);
			break;
		case 11403:
			UIHandler.alertMessage("该功能暂不支持");
			break;
		case 11084:
			isSuccess = doDeleteMailMsg(mail);
			break;
		case 11083:
			isSuccess = doAttachItemMsg(mail, item);
			break;
		case 11082:
			isSuccess = doBackmailMsg(mail);
			break;
		case 11080:
			UIHandler.createMailSendUI(mail.toName, (byte)2);
			isSuccess = true;
			break;
		case 11081:
			isSuccess = doBackmailMsg(mail);
			break;
		case 11085:
			isSuccess = doMailSendMsg(mail, mail.sendType);
			if(isSuccess)
			{
				// Clears a bag-wide item status for the current player after a successful send.
				PlayerBag.clearBagAllItemStatus(GameWorld.myPlayer, 1);
			}
			break;
		default:
			break;
		}
		
		if(isSuccess)
		{
			uiHandler.close();
		}
		
		return isSuccess;
	}
	
	private boolean doItemSee(Item item, UIHandler uiHandler)
	{
		boolean isSuccess = false;
		
		if(item == null)
		{
			return isSuccess;
		}

		// A pet is fetched using this mail's id and the item's slot position, and its info is
		// shown only when that request succeeds, yet success is reported either way. Other items
		// use their own mail view.
		if(item.isPetType())
		{
			MyPet pet = new MyPet(null);
			pet.petItem = item;
			
			if(MyPet.doPetInfoMsg(pet, 3, new Object[]{new Long(this.id), new Short(item.slotPos)}))
			{
				UIHandler.createPetInfoUI(pet, uiHandler);
			}
			isSuccess = true;
		}
		else
		{
			isSuccess = item.doMailViewItem(this);
		}
		
		return isSuccess;
	}
	
	
	public void newMailNoticeAction()
	{
		Message msg = MsgHandler.createMailNewNotice();
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if(msg != null)
			{
				// The five counts arrive as bytes in the index order that removeNewMailNum uses.
				newMailNum[0] = Tool.byte2short(msg.getByte());
				newMailNum[1] = Tool.byte2short(msg.getByte());
				newMailNum[2] = Tool.byte2short(msg.getByte());
				newMailNum[3] = Tool.byte2short(msg.getByte());
				newMailNum[4] = Tool.byte2short(msg.getByte());
			}
		}
	}
	
	// 是否为服务邮件
	public static boolean isServiceEmail(int type)
	{
		boolean isServiceEmail = false;
		
		// Accepts only the exact values 16 and 18, unlike isTypeBit, which would match any type
		// containing the service bit.
		if(type == Mail.MAIL_TYPE_SERVICE || type == (Mail.MAIL_TYPE_SERVICE | Mail.MAIL_TYPE_SYSTEM))
		{
			isServiceEmail = true;
		}
		
		return isServiceEmail;
	}
	
	// 删除对应的邮件通知
	public int removeNewMailNum(int subType)
	{
		// Each tab type decrements its counter and returns the new value; for example,
		// MAIL_TYPE_TASK with newMailNum[1]=3 returns 2. An unlisted type returns 0 and changes
		// nothing.
		switch(subType)
		{
		case Mail.MAIL_TYPE_PLAYER:
			return --newMailNum[0];
		case Mail.MAIL_TYPE_TASK:
			return --newMailNum[1];
		case Mail.MAIL_TYPE_MONEY:
			return --newMailNum[2];
		case Mail.MAIL_TYPE_SERVICE | Mail.MAIL_TYPE_SYSTEM:
			return --newMailNum[3];
		case Mail.MAIL_TYPE_BACK | Mail.MAIL_TYPE_RECEIPT:
			return --newMailNum[4];
		}
		
		return 0;
	}
	
	public static void doMailSendGM()
	{
		GameForm gameForm = GameForm.createSendGMMail();
		Message formMsg = GameForm.waitForGameForm(gameForm);
		if(formMsg != null)
		{
			// The form result holds the tab as an int followed by the text; a null result means
			// nothing is sent.
			int tab = formMsg.getInt();
			String content = formMsg.getString();
			Mail.doMailSendGMMsg(tab, content);
		}
	}

	public String getToName() 
	{
		return toName;
	}
	
	public String getToName(boolean isEmptyToSign) 
	{
		// The placeholder is returned only when asked for and toName is empty; the stored name is
		// not changed.
		if(isEmptyToSign && Tool.isNullText(toName))
		{
			return "<请选择玩家>";
		}
		return toName;
	}
	
	public void setToName(String name) 
	{
		this.toName = name;
	}

	public String getContent() 
	{
		return content;
	}
	
	public String getContent(boolean isEmptyToSign) 
	{
		if(isEmptyToSign && Tool.isNullText(content))
		{
			return "<请输入内容>";
		}
		return content;
	}
	
	public void setContent(String text) 
	{
		this.content = text;
	}
}
