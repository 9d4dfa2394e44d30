/*
 * A plain record whose meaning depends on type: the factory methods fill the generic fields
 * (byte0, byte1, int0, int1, counter) per type, and a skill record also packs its animation
 * parameters into datas as a byte stream and can carry its effect records in subControls.
 */
package com.hz.main;

import com.hz.common.Tool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * A script record: a world order queued on a model (move), or one step of a battle round that
 * Battle writes and the battle animation reads.
 */
public class Control {
	/** World move: int0 model id, byte0 direction, byte1 step, counter model type. */
	public static final byte TYPE_MOVE = 1;
	/** Attack, skill or item use: byte0 actor seat, datas (see createBattleUseSkillControl), subControls its effects. */
	public static final byte TYPE_BATTLE_SKILL = 31;
	/** Escape: byte0 seat, byte1 1 = success. */
	public static final byte TYPE_BATTLE_ESCAPE = 32;
	/** Effect on a seat: byte0 seat, int0 value change, counter Battle.EFFECT_* flags, int1 effect animation id. */
	public static final byte TYPE_BATTLE_EFFECT = 33;
	/** The same, on the actor itself, played as its action starts. */
	public static final byte TYPE_BATTLE_SELF_EFFECT = 34;

	public byte type;
	public byte byte0;
	public byte byte1;
	public int int0;
	public int int1;
	public int counter;
	public byte[] datas;
	public Control[] subControls;

	/**
	 * Private, so records are made only through the factories, which set type first.
	 */
	private Control(byte type) {
		this.type = type;
	}

	public static Control createMove(int modelId, byte dir, byte step, byte modelType) {
		Control control = new Control(TYPE_MOVE);
		control.int0 = modelId;
		control.byte0 = dir;
		control.byte1 = step;
		control.counter = modelType;
		return control;
	}

	public static Control createBattleEscape(byte position, byte escapeResult) {
		Control control = new Control(TYPE_BATTLE_ESCAPE);
		control.byte0 = position;
		control.byte1 = escapeResult;
		return control;
	}

	public static Control createBattleTargetEffect(byte position, int value, int effectStatus, int animeId) {
		return createBattleTargetEffect(false, position, value, effectStatus, animeId);
	}

	/** isSelf: the actor's own change (a skill's HP/MP cost), shown as its action starts. */
	public static Control createBattleTargetEffect(boolean isSelf, byte position, int value, int effectStatus, int animeId) {
		Control control = new Control(isSelf ? TYPE_BATTLE_SELF_EFFECT : TYPE_BATTLE_EFFECT);
		control.byte0 = position;
		control.int0 = value;
		control.counter = effectStatus;
		control.int1 = animeId;
		return control;
	}

	/**
	 * datas, in the order AnimationControl.executeSkill reads them: byte cursor; byte setting (1: an
	 * area byte follows, 4: a last effect id follows, 2: a name follows); [byte area]; byte animePos;
	 * byte start type (anime1); short effect id (anime2); [short last effect id (anime3)]; [UTF name].
	 */
	public static Control createBattleUseSkillControl(byte position, int targetCursor, byte area, byte animePos, int anime1, int anime2, int anime3, String name) {
		Control control = new Control(TYPE_BATTLE_SKILL);
		control.byte0 = position;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			int setting = 0;
			// Each optional part sets a bit in setting and is written only when its bit is set, so
			// the reader can skip absent parts. Example: area -1, anime3 0, name null give setting
			// 0 and six bytes: cursor, setting, animePos, anime1, then anime2 as two bytes; with
			// all three present setting is 7.
			if (area >= 0) {
				setting |= 1;
			}
			if (anime3 != 0) {
				setting |= 4;
			}
			if (name != null) {
				setting |= 2;
			}
			// writeByte keeps only the low eight bits of targetCursor and anime1, writeShort the
			// low sixteen of anime2 and anime3.
			dos.writeByte(targetCursor);
			dos.writeByte(setting);
			if (area >= 0) {
				dos.writeByte(area);
			}
			dos.writeByte(animePos);
			dos.writeByte(anime1);
			dos.writeShort(anime2);
			if (anime3 != 0) {
				dos.writeShort(anime3);
			}
			if (name != null) {
				dos.writeUTF(name);
			}
			// If writing fails, datas stays null; the record is returned either way.
			control.datas = baos.toByteArray();
		} catch (Exception e) {
		} finally {
			Tool.safeCloseOutputStream(dos);
		}
		return control;
	}

	public void setSubControlList(Control[] controls) {
		this.subControls = controls;
	}
}
