package com.hz.core;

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
}
