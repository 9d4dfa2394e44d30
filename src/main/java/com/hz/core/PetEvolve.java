package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * A pet that can evolve, as the server names it: short slotPos (the pet item's slot), String info
 * (what the evolution takes and gives).
 */
public class PetEvolve {
	public short slotPos;
	public String info;

	/** isGuide (the guide push): queued as a pet-evolve guide, which opens the evolve screen; else opened now */
	public static void doGetPetEvolveData(Message msg, boolean isGuide) {
		PetEvolve petEvolve = new PetEvolve();
		petEvolve.slotPos = msg.getShort();
		petEvolve.info = msg.getString();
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

	/** 进化 on the evolve screen ui (MsgHandler.MSG_PET_EVOLVE, short slot): the screen closes, the reply's String says what the pet became */
	public static void doPetEvolve(UIHandler ui) {
		Message msg = new Message(MsgHandler.MSG_PET_EVOLVE);
		msg.putShort(((PetEvolve) ui.getObj()).slotPos);
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			ui.close();
			UIHandler.alertMessage(msg.getString());
		}
	}
}
