/*
 * Extends a mission with chain data, and formats its ring header and the time left on the current
 * ring.
 */
package com.hz.core;

import com.hz.common.Utilities;
import com.hz.string.PowerString;

/**
 * A random mission: one ring of a chain, with a time limit; rmissionStatus 1 = may be handed in.
 * Its tail of Mission.fromBytes: byte rmissionStatus, short ring, int seconds left.
 */
public class RandomMission extends Mission {
	public byte rmissionStatus;
	short ring;
	long endTime;

	public RandomMission(short id) {
		super(id);
	}

	/** the header of the random mission's dialogs: its ring */
	public static String getRandomMissionDoingDesc(RandomMission mission) {
		return PowerString.makeColorString(Utilities.manageString("随机任务 第%U环", String.valueOf(mission.ring)),
				0xffff00) + "\n";
	}

	/** the time this ring has left, mm:ss */
	public String getRandomMissionTime() {
		// left is treated as seconds; a value at or below zero means the ring's time has run out.
		int left = Utilities.getPlanTime(endTime);
		if (left <= 0) {
			return "本环任务时间已到。";
		}
		// Both parts are padded to two digits: 125 seconds gives 2 and 5, shown as "02:05".
		int min = left / 60;
		int sec = left % 60;
		return Utilities.manageString("本环任务剩余时间：%U", (min < 10 ? "0" : "") + min + (sec < 10 ? ":0" : ":") + sec);
	}
}
