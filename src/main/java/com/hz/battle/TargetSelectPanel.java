/*
 * Runs target choice for a battle command by moving a cursor over battle positions and working out
 * which positions the command would hit. Keypad keys and pointer taps both go through
 * dealCursorLogic: choosing a new position moves the cursor there, and choosing the current
 * position again finishes selection if the cursor is enabled. initCursor asks the Battle for the
 * area around the cursor, keeps it as targetPos, and stores the cursor and its enabled flag on the
 * parent panel. The parent panel holds the cursor, the enabled flag and the order player, so this
 * class reads and writes that shared state.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.Skill;

public class TargetSelectPanel {
	private static final int MOVE_UP = 0;
	private static final int MOVE_DOWN = 1;
	private static final int MOVE_LEFT = 2;
	private static final int MOVE_RIGHT = 3;
	private static final int MAX_SIDE_ROW = 2;
	private static final int INIT_FAIL = -1;
	private static final int INIT_SUCCESS = 1;
	private boolean isFinishSelect;
	Item selectItem;
	Skill selectSkill;
	private byte[] targetPos;
	BattlePanel parentBattlePanel;
	BattleAniEngine aniEngine;
	Battle battle;
	private byte areaType;

	public byte[] getTargetPos() {
		return targetPos;
	}

	public void setTargetPos(byte[] targetPos) {
		this.targetPos = targetPos;
	}

	public boolean isFinishSelect() {
		return isFinishSelect;
	}

	public void setFinishSelect(boolean isFinishSelect) {
		this.isFinishSelect = isFinishSelect;
	}

	public void setSelectItem(Item item) {
		selectItem = item;
	}

	public void setSelectSkill(Skill skill) {
		selectSkill = skill;
	}

	public TargetSelectPanel(BattlePanel parentBattlePanel, byte areaType) {
		this.parentBattlePanel = parentBattlePanel;
		if (parentBattlePanel != null) {
			aniEngine = parentBattlePanel.battleAni;
			battle = parentBattlePanel.battle;
		}
		this.areaType = areaType;
	}

	/**
	 * Keeps the panel's previous cursor only if it yields a valid target. Otherwise it takes the
	 * cursor found by the battle's AI search, or 0, and accepts it whether or not it is valid.
	 */
	public void init() {
		int oldCursor = parentBattlePanel.getCursor();
		if (initCursor(oldCursor, areaType, true) != INIT_SUCCESS) {
			Player orderPlayer = parentBattlePanel.getOrderPlayer();
			int cursor = 0;
			if (parentBattlePanel != null && orderPlayer != null && battle != null) {
				cursor = battle.searchAICursor(orderPlayer, areaType);
			}
			initCursor(cursor, areaType, false);
		}
	}
	
	
	public void logic() {
	}

	/**
	 * Each side holds two positions per row, with the left side starting at 0 and the right at 20.
	 * Up and down wrap within the side's rows. Stepping past a side's column jumps to the other
	 * side, with the row clamped to that side's row count. For example, from cursor 23 (right
	 * side, row 1, column 1), moving right gives column 2, so the cursor switches to offset 0 and
	 * column 0 and lands on pos 2 if rowLeft is at least 2.
	 */
	private final void moveKeyCursor(int moveType) {
		int cursor = parentBattlePanel.getCursor();
		int side = Battle.getPositionSide(cursor);

		int sideRowNum;
		int row;
		int column;
		int sideOffsetPos = 0;

		// side 1 is the left side; right-side positions start at 20
		if (side == 1) {
			sideRowNum = battle.rowLeft;
		} else {
			sideRowNum = battle.rowRight;
			sideOffsetPos = 20;
		}

		row = (cursor - sideOffsetPos) / 2;
		column = (cursor - sideOffsetPos) % 2;
		switch (moveType) {
		case MOVE_UP:
			row--;
			if (row < 0) {
				row = sideRowNum - 1;
			}
			break;
		case MOVE_DOWN:
			row++;
			if (row >= sideRowNum) {
				row = 0;
			}
			break;
		case MOVE_LEFT:
			column--;
			if (column < 0) {
				if (side == 1) {
					sideOffsetPos = 20;
					if (row >= battle.rowRight) {
						row = battle.rowRight - 1;
					}
				} else {
					sideOffsetPos = 0;
					if (row >= battle.rowLeft) {
						row = battle.rowLeft - 1;
					}
				}
				column = 1;
			}
			break;
		case MOVE_RIGHT:
			column++;
			if (column >= MAX_SIDE_ROW) {
				if (side == 1) {
					sideOffsetPos = 20;
					if (row >= battle.rowRight) {
						row = battle.rowRight - 1;
					}
				} else {
					sideOffsetPos = 0;
					if (row >= battle.rowLeft) {
						row = battle.rowLeft - 1;
					}
				}
				column = 0;
			}
			break;
		}

		// The move goes through dealCursorLogic, so landing on the current cursor confirms it.
		// With rowLeft 1, moving up from row 0 wraps back to row 0, and that finishes the
		// selection when the cursor is enabled.
		int pos = row * MAX_SIDE_ROW + column + sideOffsetPos;
		dealCursorLogic(pos);
	}

	/**
	 * Keys 50, 56, 52 and 54 are the characters '2', '8', '4' and '6' and move the cursor. Key 53
	 * ('5') re-chooses the current cursor to confirm it, and 35 ('#') opens chat.
	 */
	public void handleKey(int key) {
		switch (key) {
		case -7:

			// With TAG_IS_BATTLE_SEE set, selection is cleared and the popup menu opens. Otherwise
			// control goes back to the battle menu.
			if (aniEngine != null && aniEngine.isTag(BattleAniEngine.TAG_IS_BATTLE_SEE)) {
				parentBattlePanel.cleanTargetSelect();
				parentBattlePanel.gotoPopMenu();
				break;
			}
			parentBattlePanel.gotoBattleMenu();
			break;
		case 35:
			parentBattlePanel.doBattleChat();
			break;
		case 56:
			moveKeyCursor(MOVE_DOWN);
			break;

		case 50:
			moveKeyCursor(MOVE_UP);
			break;

		case 52:
			moveKeyCursor(MOVE_LEFT);
			break;

		case 54:
			moveKeyCursor(MOVE_RIGHT);
			break;

		case 53:
			dealCursorLogic(parentBattlePanel.getCursor());
			break;
		}
	}

	/**
	 * The hit box is the side's spacing plus 30 wide, centred on the position's x, and it reaches
	 * h upward from its y. The first position in index order that contains the point wins. A
	 * coordinate of -1 means there is no point.
	 */
	public void handlerMouse(int pointx, int pointy) {
		if (pointx == -1 || pointy == -1)
			return;
		for (byte i = 0; i < Battle.MAX_POS; i++) {
			int coordX = aniEngine.getPosition(i, BattleAniEngine.COORD_X);
			int coordY = aniEngine.getPosition(i, BattleAniEngine.COORD_Y);
			int w, h;

			if (Battle.isLeftSide(i)) {
				w = aniEngine.getPosData(BattleAniEngine.POS_LEFT_SPACE) + 30;
				h = aniEngine.getPosData(BattleAniEngine.POS_LEFT_HEIGHT);
			} else {
				w = aniEngine.getPosData(BattleAniEngine.POS_RIGHT_SPACE) + 30;
				h = aniEngine.getPosData(BattleAniEngine.POS_RIGHT_HEIGHT);
			}
			int x = coordX - w / 2;
			int y = coordY - h;

			if (Tool.rectIn(x, y, w, h, pointx, pointy)) {
				dealCursorLogic(i);
				return;
			}

		}

	}

	public void dealCursorLogic(int pos) {
		if (parentBattlePanel.getCursor() == pos) {
			if (parentBattlePanel.isCursorEnable()) {
				setFinishSelect(true);
			}
		} else {
			// A different position is taken even when it has no valid target, and it is then shown
			// as disabled.
			initCursor(pos, areaType, false);
		}
	}

	/**
	 * Returns INIT_SUCCESS only when the panel was updated. With initOldCursor true, a cursor with
	 * no valid target leaves everything unchanged. Without an order player it always fails.
	 */
	public int initCursor(int cursor, byte area, boolean initOldCursor) {
		int result = INIT_FAIL;
		Player orderPlayer = parentBattlePanel.getOrderPlayer();
		if (orderPlayer != null) {

			byte[] tarPos = null;

			if (battle != null) {
				// area 35 targets the pet owner's position only
				if(area == 35){
					int selectPos = Battle.getPetOwnerPos(orderPlayer);
					if(selectPos >= 0){
						tarPos = new byte[]{(byte) selectPos};
					}
				}else{
					tarPos = battle.getSelectArea(orderPlayer.position, cursor, area);
				}
				
			}
			// With no battle, tarPos stays null and the cursor is disabled.
			boolean isCursorEnable = isCursorEnable(tarPos);


			if (!initOldCursor || isCursorEnable) {
				parentBattlePanel.setCursorEnable(isCursorEnable);
				parentBattlePanel.setCursor((byte) cursor);
				setTargetPos(tarPos);
				result = INIT_SUCCESS;
			}
		}
		return result;
	}

	/**
	 * Counts the positions holding a player that the command can hit, and enables the cursor if
	 * there is at least one. Order 3 with an item needs a living target or a reborn item. Order 2
	 * with a skill needs the skill to be usable, the target not in battle status 1, and either a
	 * living target or a reborn skill. Order 1 needs a valid player other than the order player's
	 * own position. Order 5 needs a valid player. Any other case counts any player.
	 */
	private final boolean isCursorEnable(byte[] tarPos) {
		boolean enabled = false;
		int orderIndex;
		int getNum;
		int pos;
		Player p;
		if (tarPos != null) {
			orderIndex = parentBattlePanel.getOrderIndex();
			getNum = 0;
			for (int i = 0; i < tarPos.length; i++) {
				pos = tarPos[i];

				p = battle.getPlayerByPos(pos);
				if (p != null) {
					if (selectItem != null && orderIndex == 3) {
						if (!p.isDead() || selectItem.isRebornItem()) {
							getNum++;
						}
					} else if (selectSkill != null && orderIndex == 2) {
						if (Skill.isCanUse(parentBattlePanel.getOrderPlayer(), selectSkill, null)) {
							if (!p.isBattleStatus(1)) {
								if (!p.isDead() || selectSkill.isRebornSkill()) {
									getNum++;
								}
							}
						}
					} else if (orderIndex == 1) {

						if (battle.isValidBattlePlayer(p)) {
							Player orderPlayer = parentBattlePanel
									.getOrderPlayer();
							if (orderPlayer == null || p.position != orderPlayer.position) {
								getNum++;
							}
						}
					} else if (orderIndex != 5 || battle.isValidBattlePlayer(p)) {
						getNum++;
					}
				}
			}
			if (getNum > 0) {
				enabled = true;
			}
			return enabled;
		}
		return enabled;
	}
}
