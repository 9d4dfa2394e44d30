/*
 * Keeps the logged-in client's static state (the account, the player, the current map and its
 * NPCs, the walk plan, the guide) and acts on it. doLogin fills the player from the login reply,
 * then enterWorld loads the packs and the map named by mapID through loadWorldMap. Input only
 * plans a walk through walkPath, tapGx/tapGy and walkNPC. walk, called from logic whenever the
 * player's control list is empty, takes one step at a time, and arrival leads to a map jump, a
 * talk or a battle. Battles open through toBattle and startBattle and close with endBattle.
 */
package com.hz.main;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.GuideManager;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.MessageFrame;
import com.hz.core.MonsterGroup;
import com.hz.core.PetComposite;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * The logged-in game: the account, the player and the world the server names.
 */
public class GameWorld
{
    public static String username = "";

    public static String password = "";

    public static String tempUsername = "";

    public static String tempPassword = "";

    /**
     * The login form's save choice, passed back to the next login form.
     */
    public static boolean isSave;

    /**
     * Kept from the last login so getPlayerID still answers after myPlayer is null.
     */
    public static int lastPlayerID;

    public static Player myPlayer;

    /** the map the server put the player on */
    public static short mapID;

    /** the map the player is on, from /map/ */
    public static GameMap gameMap;

    /** the other players on the map: Integer id -> Model */
    public static Hashtable otherModels;

    /** the map's NPCs, from the server */
    private static NPC[] npcList;

    /** the NPC whose missions were asked for last (NPC.doGetMissionData) */
    public static int npcid;

    /** BattleAniEngine keeps the next battle from coming before this time */
    public static long nextBattleTime;

    /** the steps (Byte directions) the player has still to walk */
    private static Vector walkPath;

    /** the NPC the player walks to, talked to on arrival */
    private static NPC walkNPC;

    /** a tapped cell the player walks to once the current step is done; -1: none */
    private static int tapGx = -1, tapGy;

    /** a step was started and not yet checked on arrival */
    private static boolean isWalking;

    /** the player walks this many pixels a frame (a cell in 4 frames) */
    private static final byte PLAYER_STEP = 6;

    /** the 360 pay SDK's refresh token of the last order (PayInfo) */
    public static String REF_TOKEN = "";

    /** the battle fights on by itself (BattlePanel's auto-fight button) */
    public static boolean TAG_IS_AUTO_FIGHT_FLAG;

    /**
     * The guide's hint, its mode (0 none, 1 a guide NPC offers a mission, 5 / 6 the battle's
     * attack button / target) and the rectangle it points at.
     */
    public static MessageFrame guideFrame;

    private static int guide;

    private static int guideX, guideY, guideW, guideH;

    /** the type of the guide running now (GuideManager's types, 0 none) */
    public static byte guideType;

    /** the shop (or teacher) the player deals with */
    public static short shopID;

    /** the player's own stall: the items put up for sale */
    public static Vector shopList;

    /** the equipment chosen to be absorbed by an enchant */
    public static Vector tempEnChantList;

    /** world controls (Control) holding a battle's end back (type 81); no message this client reads queues one */
    private static Vector globalControlList = new Vector();

    /**
     * One int of flags, read and written only through Tool.isBit and Tool.setBit.
     */
    private static int loginSetting;

    public static boolean isLoginSetting(int type)
    {
        return Tool.isBit(type, loginSetting);
    }

    public static void setLoginSetting(boolean flag, int type)
    {
        loginSetting = Tool.setBit(flag, type, loginSetting);
    }

    public static void changeStage(int stage)
    {
        GameCanvas.gStage = stage;
    }

    public static int getPlayerID()
    {
        return myPlayer == null ? lastPlayerID : myPlayer.getId();
    }

    /**
     * Asks the account with the login form and logs in with it. The reply gives the player and
     * the map; an error reply is shown and the form comes again. True once logged in.
     */
    public static boolean doLogin()
    {
        // waitForGameForm returns the filled form, and a null form ends the login with false. The
        // fields are read in the form's order: username, password, save flag.
        Message form = GameForm.waitForGameForm(GameForm.createLoginForm(tempUsername, tempPassword, isSave));
        if (form == null)
            return false;
        // The temp fields get the trimmed values too, so a later login form is filled with what
        // was typed.
        tempUsername = username = form.getString().trim();
        tempPassword = password = form.getString().trim();
        isSave = form.getBoolean();

        Message msg = MsgHandler.createLoginMsg(username, password);
        // The login message variable is reused for the reply. A failed wait or a missing reply
        // both return false.
        if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null)
            return false;
        // A negative first int means the reply holds an error text. Otherwise the reads below
        // (player detail, map short, gx byte, gy byte) must follow the reply's layout exactly.
        if (msg.getInt() < 0)
        {
            UIHandler.errorMessage(msg.getString());
            return false;
        }
        Player player = new Player();
        // The stored game settings are applied before the detail read fills the rest of the
        // player.
        player.setSettingBit(GameStore.getGameSetting());
        MsgHandler.processDataPlayerDetail(msg, player);
        mapID = msg.getShort();
        player.setPosition(msg.getByte(), msg.getByte());
        myPlayer = player;
        lastPlayerID = player.getId();
        SafeLock.isLock = player.safeLock;
        // the player's world data (missions, finished missions, bag, skills, ...) as the login asks for it
        MsgHandler.worldReflashType = Define.LOGIN_DATA_FLAG;
        if (!MsgHandler.waitForRequest(MsgHandler.createWorldDataReflashMsg()))
            return false;
        // Reached only after the world data request succeeds, so a login that fails late saves
        // nothing.
        GameStore.saveSystem();
        return true;
    }

    /**
     * Enters the world after login: the packs, the player's sprite, then the map the login named.
     * False (the reason shown) when that map can't be loaded.
     */
    public static boolean enterWorld()
    {
        // The packs and formation badges load only on the first entry, and later calls reuse them.
        if (ResourceHandler.packImgIDList == null)
        {
            ResourceHandler.loadAllIDList();
            // GameMap takes the map pack's images from packImgData, which nothing else loads
            ResourceHandler.packImgData = ResourceHandler.loadPackageData("/map/", ResourceHandler.PACKAGE_DATA_MAP);
            GameView.loadFormation();
        }
        GameMap.initGameMapData();
        otherModels = new Hashtable();
        // gameMap is nulled first, so loadWorldMap's copyOldImage receives no earlier map.
        gameMap = null;
        myPlayer.setPlayerSprite(myPlayer.createSprite(false));
        myPlayer.setAnimationByDir(false);
        if (!loadWorldMap(mapID, myPlayer.getGx(), myPlayer.getGy()))
            return false;
        UIHandler.updateNewMailNotice();
        return true;
    }

    /**
     * Puts the player on cell gx, gy of map id (from /map/), with the map's NPCs asked of the
     * server and the sprites they lack.
     */
    private static boolean loadWorldMap(short id, int gx, int gy)
    {
        // A RuntimeException from loadLocalMap is handled like a null map. Both show the error and
        // return before any state changes, leaving the previous map, mapID and NPC list in place.
        GameMap map = null;
        try
        {
            map = GameMap.loadLocalMap(id, false);
        }
        catch (RuntimeException e)
        {
            // no such map file
        }
        if (map == null)
        {
            UIHandler.errorMessage(Utilities.manageString("地图%U无法加载。", String.valueOf(id)));
            return false;
        }
        // The NPC data is fetched before anything is reset. Then the walk plan and queued moves
        // are cleared, so nothing planned on the old map runs on the new one.
        NPC[] npcs = NPC.doGetNPCData(new byte[0]);
        UIHandler.closeAllUI();
        walkPath = null;
        walkNPC = null;
        tapGx = -1;
        isWalking = false;
        myPlayer.controlList.removeAllElements();
        myPlayer.setPosition(gx, gy);
        myPlayer.setAnimationByDir(false);
        otherModels.clear();
        // This runs while gameMap still holds the old map, which the assignment a few lines below
        // replaces. Moving that assignment above this call would hand the new map to itself.
        map.copyOldImage(gameMap);
        ResourceHandler.checkMapCache();
        FragmentData.checkCache();
        mapID = id;
        gameMap = map;
        npcList = npcs;
        NPC.initNPCListData(npcList);
        map.init();
        FragmentData.doMapSpriteRequest(true, true);
        GameMap.initSmallMapWidth(WorldPanel.gameworldPanelUI);
        return true;
    }

    public static int getCurMapID()
    {
        return mapID;
    }

    public static NPC[] getNPCList()
    {
        return npcList;
    }

    /** the shown NPC on a cell, or null */
    public static NPC getNPC(int gx, int gy)
    {
        // Checking npcList in the loop condition makes a map without NPCs return null. When two
        // visible NPCs share a cell, the first in the list wins.
        for (int i = 0; npcList != null && i < npcList.length; i++)
        {
            NPC npc = npcList[i];
            if (npc != null && npc.isVisible() && npc.getGx() == gx && npc.getGy() == gy)
                return npc;
        }
        return null;
    }

    /** the player or another player on the map, by id; null when not here */
    public static Model getModel(int id)
    {
        // The own player is matched first, so its id needs no entry in otherModels.
        if (myPlayer != null && myPlayer.getId() == id)
            return myPlayer;
        return otherModels == null ? null : (Model) otherModels.get(new Integer(id));
    }

    /** one frame of the world: queued work, the actors, the player's walk and the camera */
    public static void logic()
    {
        Worker.doWork();
        // isMotion flips between 0 and 1 every 500 ms. At 1250 ms, 1250 / 500 = 2 and 2 % 2 = 0;
        // at 1750 ms it is 3 % 2 = 1. drawGuide uses it to blink the guide frame.
        GameCanvas.isMotion = (int) (System.currentTimeMillis() / 500 % 2);
        if (gameMap == null || myPlayer == null)
            return;
        // While an escort runs it takes the whole frame: the NPCs, the other players, the walk and
        // the camera are all skipped.
        if (GameCanvas.getEscort() != null)
        {
            GameCanvas.getEscort().logic();
            return;
        }
        for (int i = 0; npcList != null && i < npcList.length; i++)
        {
            if (npcList[i] != null)
                npcList[i].logic();
        }
        for (java.util.Enumeration e = otherModels.elements(); e.hasMoreElements();)
            ((Model) e.nextElement()).logic();
        myPlayer.logic();
        // walk runs only after the previous move control has been used up, so the player advances
        // exactly one cell per planned step.
        if (myPlayer.controlList.isEmpty())
            walk();
        gameMap.setCameraToPlayer(myPlayer);
        // Guides are checked only when no screen is open over the world.
        if (!UIHandler.isUIOpen())
            GuideManager.doCheckGuide();
        // the login lottery's one prompt after the server says it is open
        if (LoginLotteryDraw.LoginAlert())
        {
            LoginLotteryDraw.isHasOpen = true;
            if (UIHandler.waitForTwiceSureUI("登录抽奖", "今天还可以抽奖" + LoginLotteryDraw.leftCount + "次，现在去抽奖吗？") == UIHandler.EVENT_OK)
                UIAction.doMenuButton(UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP);
        }
    }

    /**
     * The player stands on a cell: a jump area reached jumps; else the next step of the walk,
     * which a blocked cell stops and an NPC in the way turns into a talk.
     */
    private static void walk()
    {
        int gx = myPlayer.getGx();
        int gy = myPlayer.getGy();
        // isWalking marks a step that walk itself started, so jump areas are checked only on
        // arrival. Standing on an area after landing from a jump does not jump again, because
        // loadWorldMap clears isWalking.
        if (isWalking)
        {
            isWalking = false;
            NPC area = getJumpAreaNPC(gx, gy);
            if (area != null)
            {
                walkPath = null;
                walkNPC = null;
                // Only the first of the area's jump targets is used.
                doJumpMap(area.jumpMapID[0], area.jumpMapGx[0], area.jumpMapGy[0]);
                return;
            }
        }
        // A tap made mid-step is path-found here from the cell the finished step reached, then
        // cleared.
        if (tapGx >= 0)
        {
            walkPath = gameMap.findPath(gx, gy, tapGx, tapGy, GameMap.GRID_WIDTH);
            tapGx = -1;
        }
        if (walkPath == null || walkPath.isEmpty())
        {
            walkPath = null;
            // At the end of the path, the NPC the walk was aimed at is talked to when Tool.getCost
            // between its cell and the player's is at most 1. Otherwise it is just forgotten.
            if (walkNPC != null && Tool.getCost(walkNPC.getGx(), walkNPC.getGy(), gx, gy) <= 1)
                talkTo(walkNPC);
            walkNPC = null;
            return;
        }
        // Steps are taken from the head of the path, one per call.
        byte dir = ((Byte) walkPath.elementAt(0)).byteValue();
        walkPath.removeElementAt(0);
        int nx = gx + WorldPanel.getMoveXByDir(dir, 1);
        int ny = gy + WorldPanel.getMoveYByDir(dir, 1);
        myPlayer.setDir(dir);
        NPC npc = getNPC(nx, ny);
        // An enabled NPC on the next cell stops the walk when it is the target or does not let the
        // player pass, and it is talked to instead. A passable NPC that is not the target is
        // walked past if the map cell allows it.
        if (npc != null && npc.isEnable() && (npc == walkNPC || !npc.isPassable()))
        {
            walkPath = null;
            walkNPC = null;
            myPlayer.setAnimationByDir(false);
            talkTo(npc);
        }
        else if (!gameMap.isCanPass(nx, ny))
        {
            walkPath = null;
            walkNPC = null;
            myPlayer.setAnimationByDir(false);
        }
        else
        {
            // The move is queued on the player's control list. isWalking makes the next call check
            // the new cell for a jump area.
            myPlayer.controlList.addElement(Control.createMove(myPlayer.getId(), dir, PLAYER_STEP, myPlayer.getType()));
            isWalking = true;
        }
    }

    /** a shown, usable jump-area NPC whose area holds the cell */
    private static NPC getJumpAreaNPC(int gx, int gy)
    {
        for (int i = 0; npcList != null && i < npcList.length; i++)
        {
            NPC npc = npcList[i];
            if (npc != null && npc.npcType == NPC.NPC_JUMP_MAP_AREA && npc.isVisible() && npc.isEnable()
                    && npc.jumpMapID != null && npc.isInJumpMapArea(gx, gy))
                return npc;
        }
        return null;
    }

    /**
     * A monster NPC starts its battle (not before nextBattleTime: just after a battle), with the attack
     * guide when the NPC is a guide's; any other NPC talks (NPC.doNpc).
     */
    private static void talkTo(NPC npc)
    {
        if (npc.npcType == NPC.NPC_MONSTER)
        {
            // A monster with no battle, a disabled one, or one met before nextBattleTime does
            // nothing.
            if (npc.battleID != null && npc.isEnable() && System.currentTimeMillis() >= nextBattleTime)
            {
                npc.hide(false);
                toBattle(npc.battleID[0]);
                // a guide's monster shows the new player where to attack
                if (npc.isGuide() && GameCanvas.battleAni != null)
                    GameCanvas.battleAni.setGuide();
            }
        }
        else
            NPC.doNpc(npc);
    }

    /**
     * A key in the world: the arrows (and 2, 4, 6, 8) walk one cell, fire (5) talks to the NPC
     * the player faces. False for other keys.
     */
    public static boolean handleKey(int key)
    {
        if (gameMap == null || myPlayer == null)
            return false;
        if (GameCanvas.getEscort() != null)
            return gameMap.handleEscortKey(key);
        byte dir;
        // 54, 52, 56 and 50 are the codes of the characters '6', '4', '8' and '2', and 53 is '5'.
        // Each digit shares its direction with the negative code below it.
        switch (key)
        {
            case 54:
            case -4:
                dir = 0;
                break;
            case 52:
            case -3:
                dir = 1;
                break;
            case 56:
            case -2:
                dir = 2;
                break;
            case 50:
            case -1:
                dir = 3;
                break;
            case 53:
            case -5:
                // Fire acts only between steps, so a talk never starts mid-move. It returns true
                // even when no NPC is faced, which consumes the key.
                if (myPlayer.controlList.isEmpty())
                {
                    int face = WorldPanel.getFaceXY(myPlayer.getGx(), myPlayer.getGy(), myPlayer.getDir());
                    NPC npc = getNPC(Tool.getXKey(face), Tool.getYKey(face));
                    if (npc != null && npc.isEnable())
                        talkTo(npc);
                }
                return true;
            default:
                return false;
        }
        // A key walk cancels any tap target or NPC and replaces the path with this single step,
        // which walk takes on its next call.
        walkNPC = null;
        tapGx = -1;
        walkPath = new Vector();
        walkPath.addElement(new Byte(dir));
        return true;
    }

    /**
     * A tap on the map walks the player there by the map's path search (round blocked cells); a
     * tapped NPC is talked to on arrival. False for taps off the map.
     */
    public static boolean handlePointer(int x, int y)
    {
        if (gameMap == null || myPlayer == null)
            return false;
        if (GameCanvas.getEscort() != null)
            return gameMap.handleEscortMouse(x, y);
        // Taps on the top or bottom bar, or left of or above the map's offset, are not the map's.
        // Passing this check keeps the divisions below non-negative.
        if (y < GameView.topImgHeight || y >= GameCanvas.SCREEN_HEIGHT - GameView.bottomImgHeight
                || x < GameMap.offsetLeftX || y < GameMap.offsetTopY)
            return false;
        // The screen position becomes a cell, for example x = 60 with offsetLeftX 8 and a cell
        // width of 24 gives gx = 52 / 24 = 2.
        int gx = (x - GameMap.offsetLeftX) / GameMap.GRID_WIDTH;
        int gy = (y - GameMap.offsetTopY) / GameMap.GRID_HEIGHT;
        if (gx >= gameMap.mapColumns || gy >= gameMap.mapRows)
            return false;
        GameView.setPointer(x, y, 0);
        // Another Player on the tapped cell opens that player's menu and plans no walk. Other
        // kinds of model on the cell are ignored.
        for (java.util.Enumeration e = otherModels.elements(); e.hasMoreElements();)
        {
            Model other = (Model) e.nextElement();
            if (other.getGx() == gx && other.getGy() == gy && other instanceof Player)
            {
                ListPlayer.doShowPlayerMenu(null, (Player) other, 0);
                return true;
            }
        }
        NPC npc = getNPC(gx, gy);
        // a jump area is walked into, not talked to
        walkNPC = npc != null && npc.isEnable() && npc.npcType != NPC.NPC_JUMP_MAP_AREA ? npc : null;
        // The tap is only stored here. walk searches the path when the current step has ended.
        walkPath = null;
        tapGx = gx;
        tapGy = gy;
        return true;
    }

    /**
     * Asks the server to move the player to cell gx, gy of map mapId, then loads the map the
     * server's answer names (a refusal is shown by waitForRequest).
     */
    public static void doJumpMap(short mapId, byte gx, byte gy)
    {
        // The map is loaded only after the server's reply, using the map and cell that the reply
        // names, not the ones asked for.
        Message msg = MsgHandler.createJumpMapMsg(mapId, gx, gy);
        if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null)
            loadWorldMap(msg.getShort(), msg.getByte(), msg.getByte());
    }

    public static void setGuide(int mode)
    {
        // A nonzero mode keeps the previous rectangle and hint until setGuideRect or guideFrame
        // replace them.
        guide = mode;
        if (mode == 0)
        {
            guideFrame = null;
            guideW = guideH = 0;
        }
    }

    public static void setGuideRect(int x, int y, int w, int h)
    {
        guideX = x;
        guideY = y;
        guideW = w;
        guideH = h;
    }

    /** the running guide: its rectangle framed and its hint */
    public static void drawGuide(Graphics g)
    {
        if (guide == 0)
            return;
        // The frame is drawn one pixel outside the rectangle on every side, covering x - 1 to x +
        // w. It shows only on the frames where isMotion is 1, which makes it blink.
        if (guideW > 0 && guideH > 0 && GameCanvas.isMotion == 1)
        {
            g.setColor(0xFFFF00);
            g.drawRect(guideX - 1, guideY - 1, guideW + 1, guideH + 1);
        }
        if (guideFrame != null)
            guideFrame.draw(g);
    }

    public static boolean isHaveGlobalControl(int type)
    {
        for (int i = 0; i < globalControlList.size(); i++)
        {
            if (((Control) globalControlList.elementAt(i)).type == type)
                return true;
        }
        return false;
    }

    /** a price {currency 11 / 12 / 13, amount} as {money1, money2, money3} */
    public static int[] getMoneyArrayValue(int[] moneyCost)
    {
        int[] money = new int[3];
        // Currency codes 11 to 13 go to slots 0 to 2. {12, 500} gives {0, 500, 0}, and any other
        // code gives all zeros.
        int slot = moneyCost[0] - 11;
        if (slot >= 0 && slot < money.length)
            money[slot] = moneyCost[1];
        return money;
    }

    /** a pet's growth or comprehension value as shown in its description */
    public static String dogetResetItemInfo(byte value)
    {
        return String.valueOf(value);
    }

    /** the items' names in their grade colours, with "*quantity" when asked */
    public static String[] getItemNameInfo(Vector items, boolean withQuantity)
    {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++)
        {
            Item item = (Item) items.elementAt(i);
            names[i] = withQuantity ? item.getRewardDesc() : item.getNameInfo();
        }
        return names;
    }

    /** the suits the equipment asked about last makes ("" none), shown with a worn item's info */
    public static String itemSuitInfo = "";

    /** asks the server which suits the equipment (the player's, or a viewed player's) makes: itemSuitInfo */
    public static void doGetItemSuit(Item[] equips)
    {
        Message msg = null;
        // A null or empty equipment list sends no request and clears itemSuitInfo, as does a
        // failed request.
        if (equips != null && equips.length > 0 && MsgHandler.waitForRequest(MsgHandler.createItemSuitMsg(equips)))
            msg = MsgHandler.getReceiveMsg();
        itemSuitInfo = msg == null ? "" : msg.getString();
    }

    /** a VIP whose time has not run out */
    public static boolean isVip(Player p)
    {
        return p != null && p.vipLevel > 0 && !isVipOverDue(p);
    }

    /** a VIP whose time ran out */
    public static boolean isVipOverDue(Player p)
    {
        // vipEndTime is compared with System.currentTimeMillis, so it is a time in milliseconds. A
        // player with vipLevel 0 is never a VIP and never overdue.
        return p != null && p.vipLevel > 0 && p.vipEndTime <= System.currentTimeMillis();
    }

    /** the level from which equipment can be broken up */
    public static final int RESOLVE_OPEN_LEVEL = 10;

    /** whether the player may break up equipment: from RESOLVE_OPEN_LEVEL on */
    public static boolean isShowResolveMenu()
    {
        return myPlayer != null && myPlayer.getLevel() >= RESOLVE_OPEN_LEVEL;
    }

    /** the pet composite NPC's shop id (this client's choice: no range of Define's holds it) */
    public static final short SHOP_PET_COMPOSITE = 10019;

    /**
     * the marketplace opens the market, the pet composite shop the pets it makes; another shop id
     * is an NPC's shop, its goods from the server
     */
    public static void doBrowseShop(short shopId, NPC npc)
    {
        shopID = shopId;
        Vector pets;
        if (shopId == Define.SHOP_MARKETPLACE)
            UIHandler.createGoodsUI(true);
        else if (shopId == SHOP_PET_COMPOSITE)
        {
            if ((pets = PetComposite.doGetPetCompositeShopData()) != null)
                UIHandler.createPetCompositeShopUI(npc, pets);
        }
        else
            openShop(MsgHandler.createShopListMsg(shopId), npc);
    }

    /** another player's stall (MsgHandler.MSG_STALL_GOODS): its goods, the stall's screen */
    public static void doBrowseStall(Player owner)
    {
        openShop(MsgHandler.createStallGoodsMsg(owner.getId()), owner);
    }

    /** the shop screen of the owner (an NPC or a player) with the goods of the reply: byte kind, ShopItem.readList */
    private static void openShop(Message request, Model owner)
    {
        if (MsgHandler.waitForRequest(request))
        {
            Message msg = MsgHandler.getReceiveMsg();
            if (msg != null)
            {
                byte kind = msg.getByte();
                UIHandler.createShopUI(owner, kind, ShopItem.readList(msg));
            }
        }
    }

    /** a teacher's skill shop: its skills from the server, each offered to learn */
    public static void openShopSkill(short shopId)
    {
        shopID = shopId;
        Object[] shop = getShopSkillList(shopId);
        if (shop != null)
            UIAction.openShopSkill(shop);
    }

    /**
     * the skills a teacher's shop lists, {Vector of Skill, extra}, for the skill shop's screen;
     * the reply: byte n, n x a shop skill (Skill.fromShopBytes); extra is none (null)
     */
    public static Object[] getShopSkillList(short shopId)
    {
        if (!MsgHandler.waitForRequest(MsgHandler.createShopSkillList(shopId)))
            return null;
        Message msg = MsgHandler.getReceiveMsg();
        if (msg == null)
            return null;
        Vector skills = new Vector();
        for (int n = msg.getByte(), i = 0; i < n; i++)
            skills.addElement(Skill.fromShopBytes(msg));
        return new Object[] {skills, null};
    }

    public static UIHandler getEscortUI()
    {
        return gameMap == null ? null : gameMap.getEscortUI();
    }

    /** the player's seat in a battle (its pet stands on the seat before) */
    private static final int BATTLE_MY_SEAT = 25;

    /**
     * Starts a battle against the monster group battleId the server sent
     * (MsgHandler.monsterGroupTable, monsters from monsterTable); a net battle id
     * (Define.isNetBattleID) is asked of the server, which starts that battle.
     */
    public static void toBattle(short battleId)
    {
        if (Define.isNetBattleID(battleId))
        {
            MsgHandler.waitForRequest(MsgHandler.createEnterRemoteBattle(battleId));
            return;
        }
        // Local battles need both the group and its monsters already received into MsgHandler's
        // tables. Without the group, a message is shown and no battle starts.
        MonsterGroup group = (MonsterGroup) MsgHandler.monsterGroupTable.get(new Integer(battleId));
        if (group == null || myPlayer == null)
        {
            UIHandler.alertMessage(Utilities.manageString("没有战斗%U的数据。", String.valueOf(battleId)));
            return;
        }
        Player[] list = new Player[Battle.MAX_POS];
        // Seats outside 0 to MAX_POS - 1 and monster ids missing from monsterTable are skipped.
        // Each seat gets the result of getClone rather than the table's own entry.
        for (int i = 0; i < group.seats.length; i++)
        {
            Monster monster = (Monster) MsgHandler.monsterTable.get(new Integer(group.monsterIds[i]));
            if (monster != null && group.seats[i] >= 0 && group.seats[i] < list.length)
                list[group.seats[i]] = monster.getClone();
        }
        // The player always takes seat 25, replacing any monster the group placed there. The pet
        // takes seat 24 only when it is a living MyPet.
        list[BATTLE_MY_SEAT] = myPlayer;
        Model pet = myPlayer.getPet();
        if (pet instanceof MyPet && ((MyPet) pet).isAlive())
            list[BATTLE_MY_SEAT - 1] = (MyPet) pet;
        startBattle(Battle.createLocalBattle(System.currentTimeMillis(), list, group));
    }

    /** opens the battle over the map (stage 31): a local one, or one the server started (MsgHandler) */
    public static void startBattle(Battle battle)
    {
        // Clearing the walk plan keeps the player from resuming its walk toward the monster once
        // the battle ends.
        walkPath = null;
        walkNPC = null;
        tapGx = -1;
        UIHandler.closeAllUI();
        GameCanvas.battle = battle;
        GameCanvas.battleAni = new BattleAniEngine(battle, gameMap);
        changeStage(GameCanvas.STAGE_BATTLE);
        FragmentData.doBattleSpriteRequest();
    }

    /** the battle has left its stage: the engine goes, and its marks leave the player and the pet */
    public static void endBattle()
    {
        clearBattleState(myPlayer);
        if (myPlayer != null)
            clearBattleState(myPlayer.getPet());
        if (GameCanvas.battleAni != null)
            GameCanvas.battleAni.clear();
        GameCanvas.battleAni = null;
        GameCanvas.battle = null;
        setGuide(0);
        UIHandler.updateWorldPlayerInfoUI();
    }

    /** a fighter's buffers (their changes undone), statuses (an escape too) and revivals of one battle */
    private static void clearBattleState(Model m)
    {
        if (m instanceof Player)
        {
            ((Player) m).clearBufferList(true);
            ((Player) m).clearBattleStatus(-1);
            // 7 << 27 covers bits 27, 28 and 29, which are cleared together.
            m.setTabStatus(false, 7 << 27);
        }
    }

    /** stage 13, after a mode (country war, sky arena, ...): the world's data again, then the world */
    public static void reloadWorld()
    {
        // The result of the refresh request is ignored, so the stage returns to the world even
        // when the request fails.
        MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
        MsgHandler.waitForRequest(MsgHandler.createWorldDataReflashMsg());
        changeStage(GameCanvas.STAGE_WORLD);
    }
}
