/*
 * Holds the identity, look and place shared by every actor, and runs its per-tick movement.
 * logic() takes the head Control of controlList; a move order calls doMove, which turns the model,
 * sets the walking animation and steps px, py towards the next cell. Only when both axes land on
 * that cell does doMove advance gx, gy and let logic drop the order. Static helpers check and set
 * the local player's money through GameWorld.myPlayer and UIHandler. Values without a field of
 * their own live in a 256-slot array made on first use.
 */
package com.hz.actor;

import java.util.Vector;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.Control;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

/**
 * What every actor of the world has: its id and name, its type (1 NPC, 2 monster, 3 player, 4 pet,
 * 5 mercenary), its look, its place and the orders queued on it.
 * Place: gx, gy is the grid cell; px, py the cell's top-left pixel (gx*24, gy*24) while standing,
 * between two cells while walking. The world draws the sprite's feet at (px+12, py+24).
 * logic() runs the first order of controlList (a move walks one cell) and advances the sprite.
 * Directions are WorldPanel's: 0 right, 1 left, 2 down, 3 up, 4 up-left, 5 down-left, 6 up-right,
 * 7 down-right.
 */
public class Model
{
    /** the local player's head, reused by GameSprite.createHeadSpriteByIcon */
    public static GameSprite myHeadSprite;

    public int id;

    public String name;

    public byte job;

    public byte level;

    public int icon1;

    public int icon2;

    private int icon3;

    public short status;

    public GameSprite playerSprite;

    /**
     * Queue of Control orders; only the head one runs each tick, in the order they were added.
     */
    public Vector controlList = new Vector();

    private byte type;

    private byte dir;

    /**
     * setPosition and setPos keep cell and pixel in step; during a walk px, py move ahead while
     * gx, gy stay on the old cell until arrival.
     */
    private int gx, gy, px, py;

    /** per-session flags, kept apart from status */
    private int tabStatus;

    /** attribute values (Player.get ids) that have no field of their own */
    protected int[] values;

    private Model pet;

    public Model(byte type)
    {
        this.type = type;
    }

    /**
     * Models made this way are type 3.
     */
    public Model(int id, String name)
    {
        this((byte) 3);
        this.id = id;
        this.name = name;
    }

    /** Enough money of each kind (m1 黄金, m2 金叶, m3 铜币) for the local player; else an alert. */
    public static boolean checkEnoughMoney(int money1, int money2, int money3)
    {
        Player player = GameWorld.myPlayer;
        if (player == null)
            return false;
        // Only the first kind found short is reported, checked money1, then money2, then money3.
        // E.g. money1 100 of 50 needed and money2 0 of 10 needed gives lack 12.
        int lack = 0;
        if (player.money1 < money1)
            lack = 11;
        else if (player.money2 < money2)
            lack = 12;
        else if (player.money3 < money3)
            lack = 13;
        if (lack == 0)
            return true;
        // The lacking kind's name from getMoneyText fills the pattern.
        UIHandler.alertMessage(Utilities.manageString("%U不足！", getMoneyText(lack)));
        return false;
    }

    /** The local player's money as the server gave it; ui (if any) shows it again. */
    public static void setPlayerMoney(int money1, int money2, int money3, UIHandler ui)
    {
        Player player = GameWorld.myPlayer;
        if (player == null)
            return;
        player.money1 = money1;
        player.money2 = money2;
        player.money3 = money3;
        if (ui != null)
            UIHandler.updateDataToPlayerMoney(ui, player);
        // The world's player info is refreshed whether or not a ui is given.
        UIHandler.updateWorldPlayerInfoUI();
    }

    /** The name of a kind of money: 11 黄金 (money1), 12 金叶 (money2), 13 铜币 (money3). */
    public static String getMoneyText(int moneyType)
    {
        switch (moneyType)
        {
            case 11:
                return "黄金";
            case 12:
                return "金叶";
            case 13:
                return "铜币";
        }
        // Any other code gives an empty name.
        return "";
    }

    /** Level (106) or a value kept for this model; 0 for one never set. */
    public int get(int valueId)
    {
        // Level is its own byte field, so id 106 never reads the values array.
        if (valueId == 106)
            return level;
        // The array exists only after the first setValue, so a model never set answers 0 for every
        // other id; ids outside the array also give 0.
        if (values == null || valueId < 0 || valueId >= values.length)
            return 0;
        return values[valueId];
    }

    public void addValue(int valueId, int value)
    {
        if (valueId == 106)
        {
            // 0 and Byte.MAX_VALUE are passed as the bounds of the sum, so the result fits the
            // byte field.
            level = (byte) Tool.sumValue(level, value, 0, Byte.MAX_VALUE);
            return;
        }
        // For a plain Model this reads the values array, adds, and writes back through setValue.
        setValue(valueId, get(valueId) + value);
    }

    protected void setValue(int valueId, int value)
    {
        // Ids outside 0..255 are dropped silently; the array is made once, with 256 slots, on the
        // first id that fits.
        if (valueId < 0 || valueId >= 256)
            return;
        if (values == null)
            values = new int[256];
        values[valueId] = value;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public byte getType()
    {
        return type;
    }

    public void setType(byte type)
    {
        this.type = type;
    }

    public byte getJob()
    {
        return job;
    }

    public void setJob(byte job)
    {
        this.job = job;
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte level)
    {
        this.level = level;
    }

    /** bit 0 of icon1 (GameSprite's icon layout) */
    public byte getSex()
    {
        // Masks bit 0, so the result is always 0 or 1.
        return (byte) (icon1 & 1);
    }

    public int getIcon1()
    {
        return icon1;
    }

    public int getIcon2()
    {
        return icon2;
    }

    public int getIcon3()
    {
        return icon3;
    }

    public void setIcon1(int icon)
    {
        icon1 = icon;
    }

    public void setIcon2(int icon)
    {
        icon2 = icon;
    }

    public void setIcon3(int icon)
    {
        icon3 = icon;
    }

    public boolean isTabStatus(int bit)
    {
        return Tool.isBit(bit, tabStatus);
    }

    public void setTabStatus(boolean on, int bit)
    {
        tabStatus = Tool.setBit(on, bit, tabStatus);
    }

    /** the pet that follows this model, or null */
    public Model getPet()
    {
        return pet;
    }

    public void setPet(Model pet)
    {
        this.pet = pet;
    }

    public GameSprite getPlayerSprite()
    {
        return playerSprite;
    }

    public void setPlayerSprite(GameSprite sprite)
    {
        playerSprite = sprite;
    }

    public int getGx()
    {
        return gx;
    }

    public int getGy()
    {
        return gy;
    }

    public int getPx()
    {
        return px;
    }

    public int getPy()
    {
        return py;
    }

    /** Stands on a grid cell. */
    public void setPosition(int gx, int gy)
    {
        this.gx = gx;
        this.gy = gy;
        // E.g. with 24-pixel cells, cell (3, 2) stands at pixel (72, 48).
        px = gx * GameMap.GRID_WIDTH;
        py = gy * GameMap.GRID_HEIGHT;
    }

    /** Stands on a pixel; the cell is the one holding that pixel. */
    public void setPos(int px, int py)
    {
        this.px = px;
        this.py = py;
        // Integer division picks the cell: pixel (71, 48) lies in cell (2, 2).
        gx = px / GameMap.GRID_WIDTH;
        gy = py / GameMap.GRID_HEIGHT;
    }

    public byte getDir()
    {
        return dir;
    }

    public void setDir(byte dir)
    {
        this.dir = dir;
    }

    /**
     * The sprite's world animation for the direction: standing or walking, the back view for the
     * upward directions, mirrored for the rightward ones (the art faces left).
     */
    public void setAnimationByDir(boolean isMoving)
    {
        GameSprite sprite = playerSprite;
        if (sprite == null)
            return;
        // Up is 3, 4 and 6, right is 0, 6 and 7, so 6 (up-right) shows the back view mirrored.
        boolean isBack = dir == 3 || dir == 4 || dir == 6;
        sprite.setRotate(dir == 0 || dir == 6 || dir == 7);
        // The id picked here is the front view; the back view is taken as that id plus one.
        int animation = isMoving ? GameSprite.ANIMATION_MOVE : GameSprite.ANIMATION_STAND;
        // a sprite without a back view shows its front
        if (!isBack || !sprite.setCurAnimation(animation + 1))
            sprite.setCurAnimation(animation);
    }

    /**
     * One tick: the first order of controlList goes on (a move walks byte1 pixels towards the next
     * cell in direction byte0 and is done on arrival), then the sprite's animation advances.
     */
    public void logic()
    {
        if (!controlList.isEmpty())
        {
            Control control = (Control) controlList.elementAt(0);
            // A non-move order is removed as soon as it reaches the head; a move stays until
            // doMove reports arrival.
            if (control.type != Control.TYPE_MOVE || doMove(control.byte0, control.byte1))
            {
                controlList.removeElementAt(0);
                // When the queue empties, the model goes back to the standing animation in its
                // last direction.
                if (controlList.isEmpty())
                    setAnimationByDir(false);
            }
        }
        // The sprite advances every tick, whether or not an order ran.
        if (playerSprite != null)
            playerSprite.action();
    }

    /** true once the model stands on the next cell */
    private boolean doMove(byte moveDir, int step)
    {
        if (dir != moveDir)
            setDir(moveDir);
        setAnimationByDir(true);
        // The target is the top-left pixel of the neighbouring cell in moveDir, counted from gx,
        // gy, which stay unchanged until arrival.
        int tx = (gx + WorldPanel.getMoveXByDir(moveDir, 1)) * GameMap.GRID_WIDTH;
        int ty = (gy + WorldPanel.getMoveYByDir(moveDir, 1)) * GameMap.GRID_HEIGHT;
        // A step of at least 1 keeps a zero or negative speed from stalling the move forever.
        step = Math.max(1, step);
        // Each axis moves step pixels towards the target, bounded between the current pixel and
        // the target, so it cannot overshoot. E.g. px 0, tx 24, step 5 gives 5, 10, 15, 20, then
        // 24 on the fifth tick.
        px = Tool.sumValue(px, step * sign(tx - px), Math.min(px, tx), Math.max(px, tx));
        py = Tool.sumValue(py, step * sign(ty - py), Math.min(py, ty), Math.max(py, ty));
        if (px != tx || py != ty)
            return false;
        // The cell changes only here, once both axes have arrived; a diagonal move waits for the
        // slower axis.
        gx = tx / GameMap.GRID_WIDTH;
        gy = ty / GameMap.GRID_HEIGHT;
        return true;
    }

    private static int sign(int v)
    {
        return v > 0 ? 1 : (v < 0 ? -1 : 0);
    }
}
