/*
 * Parses a war stratagem or general's skill from a message in wire order, and builds its display
 * name with the level.
 */
package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.net.Message;

/**
 * A stratagem or general's skill of the country war, used by its id did. Block (fromBytes): int
 * did, String name, byte level, String info (what it does).
 */
public class WarCommand {

	public int did;
	public String name;
	public byte level;
	public String info;

	public static WarCommand fromBytes(Message msg) {
		WarCommand command = new WarCommand();
		command.did = msg.getInt();
		command.name = msg.getString();
		command.level = msg.getByte();
		command.info = msg.getString();
		return command;
	}

	/**
	 * The name with its level, e.g. "火攻(3级)".
	 */
	public String getNameInfo() {
		// The level fills the %U of GameText entry 177, and the result goes in parentheses after
		// the name.
		return name + "(" + Utilities.manageString(GameText.getText(177), String.valueOf(level)) + ")";
	}
}
