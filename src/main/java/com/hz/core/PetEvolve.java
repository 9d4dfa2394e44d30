/*
 * Carries the evolution offer for one pet and runs the evolve flow. The offer is read from a
 * requested reply (doGetPetEvolve) or from a guide push. It is then either queued as a guide or
 * shown on the evolve screen, which keeps the PetEvolve as its object. doPetEvolve later takes the
 * offer back from that screen, asks for confirmation, sends the request, and applies the reply to
 * money, the pet and its bag item.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.common.Utilities;
import com.hz.main.GameText2;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * A pet that can evolve, as the server names it: short slotPos (the pet item's slot), String info
 * (what the evolution takes and gives), int money3 (what it costs in 铜币).
 */
public class PetEvolve {
	public short slotPos;
	public String info;
	public int money3;

	/** isGuide (the guide push): queued as a pet-evolve guide, which opens the evolve screen; else opened now */
	public static void doGetPetEvolveData(Message msg, boolean isGuide) {
		// The fields are read in wire order: slot, info, then cost.
		PetEvolve petEvolve = new PetEvolve();
		petEvolve.slotPos = msg.getShort();
		petEvolve.info = msg.getString();
		petEvolve.money3 = msg.getInt();
		if (isGuide) {
			GuideManager guide = new GuideManager();
			guide.guideType = GuideManager.GUIDE_TYPE_PET_EVOLVE;
			guide.petEvolve = petEvolve;
			GuideManager.doAddGuideManager(guide);
		} else {
			UIHandler.createPetEvolveUI(petEvolve);
		}
	}

	/** the evolve screen of a pet of the bag (MsgHandler.MSG_PET_EVOLVE_DATA, short slot; the reply as the guide's) */
	public static void doGetPetEvolve(MyPet pet) {
		Message msg = new Message(MsgHandler.MSG_PET_EVOLVE_DATA);
		msg.putShort(pet.petItem.slotPos);
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			doGetPetEvolveData(msg, false);
		}
	}

	/**
	 * 进化 on the evolve screen ui, once the cost is agreed to (MsgHandler.MSG_PET_EVOLVE, short
	 * slot): the screen closes. The reply: String what the pet became, int money1..3 left, the
	 * evolved pet's detail block (MyPet.fromBytesDetail), which pet (the pet screen's) takes when it
	 * is the one evolved; the bag's pet item takes its name.
	 */
	public static boolean doPetEvolve(UIHandler ui, MyPet pet) {
		PetEvolve petEvolve = (PetEvolve) ui.getObj();
		// The cost from money3 goes into the question, and any answer other than 10 stops here
		// without sending a request.
		if (UIHandler.waitForTwiceSureUI("宠物进化", Utilities.manageString(GameText2.STR_PET_EVOLVE_ASK, String.valueOf(petEvolve.money3)), 3) != 10) {
			return false;
		}
		Message msg = new Message(MsgHandler.MSG_PET_EVOLVE);
		msg.putShort(petEvolve.slotPos);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return false;
		}
		// The screen closes only after the server has answered; a failed request leaves it open.
		ui.close();
		String text = msg.getString();
		// The reply is read strictly in order: the message text, then the three money amounts,
		// then the pet's detail block.
		Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
		// If the caller's pet is missing or belongs to another slot, a fresh MyPet bound to the
		// bag item at the evolved slot receives the new detail instead.
		if (pet == null || pet.petItem == null || pet.petItem.slotPos != petEvolve.slotPos) {
			pet = new MyPet(null);
			pet.petItem = GameWorld.myPlayer.bag.getItem(petEvolve.slotPos);
		}
		MyPet.fromBytesDetail(msg, pet);
		if (pet.petItem != null) {
			pet.petItem.name = pet.getName();
		}
		pet.refreshWorldSprite();
		UIHandler.alertMessage(text);
		return true;
	}
}
