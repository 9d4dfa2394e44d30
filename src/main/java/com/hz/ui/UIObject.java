/*
 * Pages list data for a UI screen and carries the loose values that screen's handlers exchange
 * through the getters, setters and public slots. Paging runs through getPageData: it fills
 * curPageObjList from a server request chosen by the handler's type or, if the client-data flag is
 * set, by slicing pageObjList; it then recomputes maxPage, saves the state to the active cache
 * entry if caching is on, and redraws through updatePageDataToUI. Several screens can share one
 * instance through pageHash: initMultiplePage registers a PageObj per key, and getMultipleData
 * must be called first to copy that entry into the live fields. Flags are kept in status and read
 * or written only through setStatusBit and isStatusBit.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Arena;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.CountryBoss;
import com.hz.core.CountryWar;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.Furnace;
import com.hz.core.GameUpGrade;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Milestone;
import com.hz.core.Mission;
import com.hz.core.MountRaiders;
import com.hz.core.NewEscort;
import com.hz.core.PayDescribe;
import com.hz.core.PayInfo;
import com.hz.core.PetComposite;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.SkyArena;
import com.hz.core.SpriteGuide;
import com.hz.core.TeamBoss;
import com.hz.core.Vitality;
import com.hz.core.WarArmy;
import com.hz.gui.GLabel;
import com.hz.main.ChatMsg;
import com.hz.main.GameWorld;

import java.util.Hashtable;
import java.util.Vector;

/**
 * UI数据对象
 */
public class UIObject {
    /**
     * 分页状态位
     */
    int status;

    /**
     * Writes one flag into status through Tool.setBit; pass one of the PAGE_SET_* or IS_GUIDE
     * constants as index.
     */
    public void setStatusBit(boolean value, int index) {
        status = Tool.setBit(value, index, status);
    }

    /**
     * Reads one flag from status through Tool.isBit, with the same index constants as
     * setStatusBit.
     */
    public boolean isStatusBit(int index) {
        return Tool.isBit(index, status);
    }

    /**
     * 设置是否已加载数据
     */
    public void setPageLoad(boolean value) {
        // Once this flag is set, doLoadPageData only redraws and no longer fetches;
        // setMultipleNoLoad clears it on a cached page.
        setStatusBit(value, PAGE_SET_LOAD);
    }

    /**
     * 是否使用客户端数据分页,默认否
     */
    public void setPageClientData(boolean value) {
        // With this flag set, getPageData slices pageObjList locally through setCurPageObjList and
        // never calls the server helpers.
        setStatusBit(value, PAGE_SET_CLIENT_DATA);
    }

    /**
     * Flag indexes used with setStatusBit and isStatusBit; each live status and each PageObj
     * status holds its own copy of these flags.
     */
    public static final int PAGE_SET_LOAD = 1;

    /**
     * 是否需要向服务器请求更新数据
     */
    public void setPageRequestUpdate(boolean value) {
        // Read by doRequestPageUpdate: when set it fetches again, otherwise it only redraws what
        // is held.
        setStatusBit(value, PAGE_SET_REQUEST_UPDATE);
    }

    public static final int PAGE_SET_CLIENT_DATA = 2;
    public static final int PAGE_SET_REQUEST_UPDATE = 4;
    /**
     * PAGE_SET_MULTIPLE is set by every PageObj constructor, so once a cached page has been
     * restored getPageData also writes its results back to that cache entry.
     */
    public static final int PAGE_SET_MULTIPLE = 8;
    public static final int IS_GUIDE = 16;// 是否新手引导界面

    /**
     * Cached paging states keyed by an Integer built from the caller's int key; created on the
     * first initMultiplePage call and null until then.
     */
    Hashtable pageHash;
    /**
     * The cache entry last restored by getMultipleData; getPageData writes back into it, so after
     * a restore it stays the target of later saves.
     */
    PageObj pageObj;

    /**
     * Snapshot of all live paging fields, so one UIObject can switch between several paged lists
     * without losing each list's page, totals and flags.
     */
    private class PageObj {
        private int totalNum;
        private Vector pageObjList;
        private int curPage;
        private Vector curPageObjList;
        private int maxPage;
        private int pageDisplayNum;
        private int status;

        /**
         * Only the page size, the full list and the flags are set here; the page number and totals
         * stay 0 until setData stores a loaded state.
         */
        public PageObj(int pageDisplayNum, int status, Vector pageObjList) {
            this.status = Tool.setBit(true, PAGE_SET_MULTIPLE, status);// 开启缓存标记
            this.pageDisplayNum = pageDisplayNum;
            this.pageObjList = pageObjList;
        }

        /**
         * 保存缓存数据
         */
        public void setData() {
            // Copies the outer live fields into this entry; getPageData calls it after each load
            // while caching is on.
            totalNum = UIObject.this.totalNum;
            pageObjList = UIObject.this.pageObjList;
            curPage = UIObject.this.curPage;
            curPageObjList = UIObject.this.curPageObjList;
            maxPage = UIObject.this.maxPage;
            pageDisplayNum = UIObject.this.pageDisplayNum;
            status = UIObject.this.status;
        }

        /**
         * 取出数据到当前
         */
        public void getData() {
            // Overwrites the outer live fields with this entry, status included, which also
            // switches on PAGE_SET_MULTIPLE for the live state.
            UIObject.this.totalNum = totalNum;
            UIObject.this.pageObjList = pageObjList;
            UIObject.this.curPage = curPage;
            UIObject.this.curPageObjList = curPageObjList;
            UIObject.this.maxPage = maxPage;
            UIObject.this.pageDisplayNum = pageDisplayNum;
            UIObject.this.status = status;
        }

        /**
         * 清除已加载标记
         */
        public void setNoLoad() {
            // Clears the loaded flag in this entry only; the live status is untouched until
            // getData copies this entry back.
            status = Tool.setBit(false, PAGE_SET_LOAD, status);
        }
    }

    /**
     * Zero-based page index; the server requests use it plus one, and it is clamped to maxPage
     * minus one by initPageParam.
     */
    private int curPage;
    private Vector curPageObjList;
    private int maxPage;
    private int pageDisplayNum;
    /**
     * Full list for client-side paging; curPageObjList is cut from it and totalNum taken from its
     * size.
     */
    private Vector pageObjList;

    public Vector tempObjList;

    /**
     * Item count across all pages; a server reply or the size of pageObjList sets it, and maxPage
     * is computed from it.
     */
    private int totalNum;

    /**
     * General slots read by the server request dispatch: intValue1 is passed as a list selector to
     * several helpers, intValue2 chooses between search and purchase lists and is cast to a byte
     * for album requests.
     */
    public int intValue1;
    public int intValue2;
    public int intValue3;
    public int intValue4;
    public String strValue = "";
    /**
     * Screen-specific payload: getPageData casts it to Object[] for goods searches and to String
     * for album lists, removePhoto treats it as a Vector, getHashtableValue as a Hashtable, and
     * some redraw cases replace it with the current page list.
     */
    public Object object;
    private Player player;
    private Skill skill;
    private NPC npc;
    private Mission mission;
    private Country country;
    private Item item;
    private Item orderItem;
    private MyPet pet;
    private ChatMsg chatMsg;

    private Model model;
    private ListPlayer listPlayer;
    private PlayerCard card;
    private Photo photo;
    private LotteryDraw lotteryDraw;
    private Arena arena;
    private TeamBoss teamBoss;
    private Mercenary mercenary;
    private Mail mail;
    private ShopItem shopItem;
    private Escort escort;
    private NewEscort newescort;
    private Achieve achieve;
    private City city;
    private PayInfo payInfo;
    private CountryWar countryWar;
    private WarArmy warArmy;
    private InfoData infoData;
    private ActivityData activityData;
    private ActorLoginReward actorloginreward;
    private SpriteGuide spriteguide;
    private PayDescribe paydescribe;
    private SkyArena skyarena;
    private GameUpGrade gameupgrade;
    private CountryBoss countryBoss;
    private PetComposite petcomposite;
    private Raiders raiders;
    private MountRaiders mountraiders;
    private PlayerRaiders playerraiders;
    private PlayerRaidersComment playerraidersComment;
    private Furnace furnace;
    private LoginLotteryDraw loginLotteryDraw;
    private Enchant enchant;
    private Vitality vitality;
    private Milestone milestone;

    /**
     * Owning screen handler; its type and subtype choose the request and the redraw, and when it
     * is null getPageData and updatePageDataToUI do nothing.
     */
    UIHandler uiHandler;

    /**
     * Registers the new object with the handler through setObj so the handler can reach it; a null
     * handler is allowed and simply skipped.
     */
    public UIObject(UIHandler uiHandler) {
        this.uiHandler = uiHandler;
        if (this.uiHandler != null) {
            this.uiHandler.setObj(this);
        }
    }

    /**
     * Factory that only forwards to the constructor, so the handler registration happens here too.
     */
    public static UIObject getUIObj(UIHandler uiHandler) {
        return new UIObject(uiHandler);
    }

    /**
     * Removes the first Photo in the object Vector whose id equals that of find; comparison is by
     * id, not by reference, and at most one element is removed.
     */
    public void removePhoto(Photo find) {
        if (find != null && object != null && object instanceof Vector) {
            Vector vector = (Vector) object;
            for (int i = 0; i < vector.size(); i++) {
                Object obj = vector.elementAt(i);
                if (obj != null && obj instanceof Photo) {
                    Photo photo = (Photo) obj;
                    if (photo.id == find.id) {
                        vector.removeElement(photo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 取值,可以是整数
     */
    public String getHashtableValue(int key) {
        // Default text returned when object is not a Hashtable or holds no Integer under the key.
        String value = "无";
        if (object instanceof Hashtable) {
            // Keys are boxed into Integer, so the table must have been filled with Integer keys
            // for a lookup to match.
            Object itemnum = ((Hashtable) object).get(new Integer(key));
            if (itemnum != null && itemnum instanceof Integer) {
                value = itemnum.toString();
            }
        }
        return value;
    }

    /**
     * 缓存初始化分页数据
     */
    public void initMultiplePage(int key, int pageDisplayNum, int status, Vector pageObjList) {
        // A fresh entry replaces any earlier one with the same key, dropping its page and loaded
        // state.
        PageObj pageObj = new PageObj(pageDisplayNum, status, pageObjList);
        if (pageHash == null) {
            pageHash = new Hashtable();
        }
        pageHash.put(new Integer(key), pageObj);
    }

    /**
     * 取缓存数据,看是否已经读取服务器
     */
    public boolean getMultipleData(int key) {
        return getMultipleData(key, false);
    }

    /**
     * 取缓存数据,是否请求服务器更新数据
     */
    public boolean getMultipleData(int key, boolean requestServer) {
        // Returns false only when the key was never registered; true means the entry was restored,
        // even if the load that follows finds no data.
        boolean canUse = true;
        // A missing table or key leaves pageObj null, so a later getPageData saves nothing to the
        // cache.
        pageObj = pageHash != null ? (PageObj) pageHash.get(new Integer(key)) : null;
        if (pageObj == null) {
            UIHandler.alertMessage(Utilities.manageString("页缓存错误,key=%U还没有初始化!", key + ""));
            canUse = false;
        } else {
            // The entry must be copied into the live fields before loading, because both load
            // paths read curPage, pageDisplayNum and status from them.
            pageObj.getData();
            // Without requestServer the loaded flag decides between fetching and redrawing; with
            // it the page is always reloaded.
            if (!requestServer) {
                doLoadPageData();
            } else {
                getPageData();
            }
        }
        return canUse;
    }

    /**
     * 清除指定缓存页的已加载标记,下次需重新读取
     */
    public void setMultipleNoLoad(int key) {
        if (pageHash != null) {
            PageObj pageObj = (PageObj) pageHash.get(new Integer(key));
            if (pageObj != null) {
                pageObj.setNoLoad();
            }
        }
    }

    /**
     * 初始化分页的属性,总共有多少页
     */
    private void initPageParam() {
        // A page size of zero or less leaves maxPage and curPage unchanged, which also avoids
        // dividing by zero.
        if (pageDisplayNum > 0) {
            // Ceiling division: totalNum 23 and pageDisplayNum 10 give 2 plus 1 for the remainder,
            // so maxPage 3; totalNum 0 gives 0, raised to 1 so an empty list still shows one page.
            maxPage = totalNum / pageDisplayNum;
            if (totalNum % pageDisplayNum > 0) {
                maxPage++;
            }
            if (maxPage < 1) {
                maxPage = 1;
            }
            // Keeps curPage inside the new range after the list shrinks: curPage 4 with maxPage 3
            // becomes 2.
            if (curPage > maxPage - 1) {
                curPage = maxPage - 1;
            }
        }
    }

    /**
     * 回到第一页
     */
    private void resetCurPage() {
        curPage = 0;
    }

    // 从全部数据中移除对象
    public void removePageObj(Object obj) {
        // Removes only from the full list; curPageObjList and totalNum keep the old values until
        // the next client-side load.
        if (obj != null && pageObjList != null && !pageObjList.isEmpty()) {
            pageObjList.removeElement(obj);
        }
    }

    private boolean setCurPageObjList() {
        if (pageObjList != null) {
            // totalNum is taken from the list here, before initPageParam runs, so maxPage matches
            // the list size.
            totalNum = pageObjList.size();
            curPageObjList = new Vector();
            // Slice bounds: curPage 1 and pageDisplayNum 10 select indexes 10 to 19; indexes past
            // the end are skipped, so the last page may hold fewer items.
            int fromIndex = curPage * pageDisplayNum;
            int toIndex = fromIndex + pageDisplayNum;
            for (int i = fromIndex; i < toIndex; i++) {
                if (!Tool.isArrayIndexOutOfBounds(i, pageObjList)) {
                    curPageObjList.addElement(pageObjList.elementAt(i));
                }
            }
            // When items were removed and the current page is now past the end, step back one page
            // and slice again: 20 items, page size 10 and curPage 2 give an empty slice, so
            // curPage becomes 1 and indexes 10 to 19 are taken.
            if (curPageObjList.isEmpty() && totalNum > 0 && curPage > 0) {
                curPage--;
                setCurPageObjList();
            }
            // True means the list existed and the page should be redrawn, even if it is empty.
            return true;
        }
        return false;
    }

    public boolean isCurPageObjListEmpty() {
        return curPageObjList == null || curPageObjList.isEmpty();
    }

    private boolean prevPage() {
        // At the first page the user gets a notice and no request is made.
        if (curPage <= 0) {
            UIHandler.alertMessage("已到首页！");
            return false;
        }
        curPage--;
        return getPageData();
    }

    /**
     * 是否有前一页
     */
    public boolean isPrevPage() {
        return curPage > 0;
    }

    private boolean nextPage() {
        // At the last page the user gets a notice and no request is made; maxPage 3 allows curPage
        // 0 to 2.
        if (curPage >= maxPage - 1) {
            UIHandler.alertMessage("已到尾页！");
            return false;
        }
        curPage++;
        return getPageData();
    }

    /**
     * 是否有下一页
     */
    public boolean isNextPage() {
        return curPage < maxPage - 1;
    }

    /**
     * 未加载则请求数据，否则直接刷新界面
     */
    public void doLoadPageData() {
        // The flag is set before fetching, so a second call redraws instead of requesting again,
        // even if the first fetch returned nothing.
        if (!this.isStatusBit(PAGE_SET_LOAD)) {
            setStatusBit(true, PAGE_SET_LOAD);
            getPageData();
        } else {
            // 加载到界面
            updatePageDataToUI();
        }
    }

    /**
     * 根据setPageRequestUpdate判断是否请求服务器更新。
     */
    public void doRequestPageUpdate() {
        // Lets a screen choose between a fresh fetch and a redraw of what it already holds.
        if (this.isStatusBit(PAGE_SET_REQUEST_UPDATE)) {
            getPageData();
        } else {
            updatePageDataToUI();
        }
    }

    /**
     * 回到首页并重新加载数据
     */
    public void doResetPageData() {
        // Resets to the first page, then fetches, so a filter change never starts from a page that
        // may no longer exist.
        resetCurPage();
        getPageData();
    }

    /**
     * 只处理上翻(2)和下翻(3)动作
     */
    public boolean doUpAndDownPageAction(int direction) {
        // Direction 2 maps to the previous-page event 902 and 3 to the next-page event 903; any
        // other value maps to -1 and yields false.
        int pageAction = -1;
        if (direction == 2) {
            pageAction = 902;
        } else if (direction == 3) {
            pageAction = 903;
        }
        return doUpAndDownPageEvent(pageAction);
    }

    /**
     * 处理分页事件
     */
    public boolean doUpAndDownPageEvent(int eventType) {
        boolean isDown = false;// 看是否有按钮事件
        // Returns true whenever the event is 902 or 903, even when the move was refused at the
        // first or last page, so the caller knows the event was consumed.
        if (eventType == 902) {
            prevPage();
            isDown = true;
        } else if (eventType == 903) {
            nextPage();
            isDown = true;
        }
        return isDown;
    }

    /**
     * 加载分页数据
     */
    public boolean getPageData() {
        // Stays false when there is no handler, no request matched, or the loaded page is empty.
        boolean canUse = false;
        if (uiHandler != null) {
            boolean must2UI = false;
            // Server path: each branch sends the page size and a one-based page number for the
            // handler's type and expects back the page items plus the total count.
            if (!this.isStatusBit(PAGE_SET_CLIENT_DATA)) {// 从服务器获取数据
                Object[] objArray = null;
                int type = uiHandler.getType();
                int subType = uiHandler.getSubType();
                // Local shadow of curPage converted to the one-based numbering the requests use:
                // curPage 0 is sent as page 1.
                int curPage = this.curPage + 1;
                if (type == 44) {
                    objArray = Mail.doMailListMsg(intValue1, pageDisplayNum, curPage);
                } else if (type == 61) {// 佣兵视图
                    objArray = Mercenary.doMercenaryListMsg(pageDisplayNum, curPage);
                } else if (type == 60) {// 关系视图
                    objArray = ListPlayer.doRelationListMsg(uiHandler, pageDisplayNum, curPage);
                } else if ((type == 68 || type == 151) && intValue2 == 62) { // 查找
                    objArray = ShopItem.doGoodsSellFindMsg((Object[]) object, pageDisplayNum, curPage);
                } else if (type == 207 && intValue2 != 114) { // 查找
                    objArray = ShopItem.doGoodsSellFindMsg((Object[]) object, pageDisplayNum, curPage);
                } else if ((type == 68 || type == 151 || type == 207) && intValue2 == 114) {
                    // 购买列表
                    objArray = ShopItem.doGoodsPurchaseListMsg(intValue1, orderItem, pageDisplayNum, curPage);
                } else if (type == 82) {// 怪物列表
                    objArray = ListPlayer.doMonsterBookListMsg(this, intValue1, pageDisplayNum, curPage);
                } else if (type == 79) { // 国家列表和宣战列表
                    // Country screens branch on subtype 0, 1 and 3; any other subtype leaves
                    // objArray null and the load ends early.
                    if (subType == 0) { // 国家列表
                        objArray = Country.doCountryList(country, pageDisplayNum, curPage);
                    } else if (subType == 1) { // 宣战列表
                        objArray = Country.doWarDeclareList(country, pageDisplayNum, curPage);
                    } else if (subType == 3) {
                        objArray = Country.doCommandCreateWarDeclareList(country, pageDisplayNum, curPage);
                    }
                } else if (type == 74) {// 国家成员
                    objArray = Country.doCountryMemberList(country, pageDisplayNum, curPage);
                } else if (type == 89) {// 劫镖列表
                    objArray = Escort.doEscortRobListMsg(pageDisplayNum, curPage);
                } else if (type == 112) { // 新的劫镖列表
                    objArray = NewEscort.doEscortRobListMsg(pageDisplayNum, curPage);
                } else if (type == 92) { // 成就列表
                    objArray = Achieve.doAchieveListMsg(achieve, intValue1, pageDisplayNum, curPage);
                } else if (type == 206) { // 查看成就列表
                    objArray = Achieve.doSeeAchieveListMsg(achieve, pageDisplayNum, curPage);
                } else if (type == 83) { // 评论列表
                    objArray = Photo.doPhotoCommentListMsg(model, pageDisplayNum, curPage);
                } else if (type == 84) { // 相册列表
                    objArray = Photo.doGetAlbumsList(intValue1, (String) object, pageDisplayNum, curPage, (byte) intValue2);
                } else if (type == 98) { // 分配人员
                    objArray = Country.doCountryAssignMemList(pageDisplayNum, curPage, intValue1, country);
                } else if (type == 131) {
                    objArray = CountryWar.doWarArmyList(countryWar, intValue1, pageDisplayNum, curPage);
                } else if (type == 136) {
                    objArray = Country.doGetSoldierList(country, pageDisplayNum, curPage);
                } else if (type == 141) { // 联盟列表
                    objArray = Country.doUIGetUnionList(uiHandler, country, pageDisplayNum, curPage);
                } else if (type == 140) { // 国战排名列表
                    objArray = Country.doUIGetWarTopList(uiHandler, country, pageDisplayNum, curPage);
                } else if (type == 202) { // 玩家排名视图
                    objArray = InfoData.doViewRankInfo(infoData, pageDisplayNum, curPage);
                } else if (type == 204) {// 购买人员排名
                    objArray = ListPlayer.doActorBuy(listPlayer, pageDisplayNum, curPage);
                } else if (type == 208) { // 师徒关系
                    objArray = ListPlayer.doMasterList(listPlayer, pageDisplayNum, curPage);
                } else if (type == 209) { // 玩家抽奖记录
                    objArray = LotteryDraw.doActorLotteryDrawList(uiHandler, lotteryDraw, pageDisplayNum, curPage);
                } else if (type == 205) { // 竞技场附近玩家列表
                    objArray = Arena.doArenaNearActorList(uiHandler, arena, intValue1, pageDisplayNum, curPage);
                } else if (type == 115) { // 充值成就
                    objArray = Achieve.doPayAchieveList(achieve, pageDisplayNum, curPage);
                } else if (type == UIDefine.TYPE_PET_RAIDERS) { // 宠物攻略
                    objArray = Raiders.doPetRaidersGetData(raiders, pageDisplayNum, curPage);
                } else if (type == UIDefine.TYPE_MOUNT_RAIDERS) { // 坐骑攻略
                    objArray = MountRaiders.doGetMountRaidersData(mountraiders, pageDisplayNum, curPage);
                } else if (type == UIDefine.TYPE_PLAYER_RAIDERS) { // 玩家攻略
                    objArray = PlayerRaiders.doGetPlayerRaidersData(playerraiders, pageDisplayNum, curPage);
                } else if (type == UIDefine.TYPE_PLAYER_RAIDERS_COM) { // 玩家攻略评论
                    objArray = PlayerRaidersComment.doPlayerRaidersCommentGetData(playerraidersComment, pageDisplayNum, curPage);
                }
                // No matching type or no reply ends the load at once, with no page recalculation,
                // cache save or redraw.
                if (objArray == null) {
                    return canUse;
                }
                // The page is reset first, so a reply without exactly two elements leaves an empty
                // page and totalNum 0 and skips the redraw.
                curPageObjList = new Vector();
                totalNum = 0;
                // Expected reply: element 0 is the Vector for this page and element 1 the Integer
                // total across all pages.
                if (objArray != null && objArray.length == 2) {
                    curPageObjList = (Vector) objArray[0];
                    totalNum = ((Integer) objArray[1]).intValue();
                    must2UI = true;
                }
            } else {// 客户端数据分页
                // Client path: redraw whenever pageObjList exists, empty or not.
                must2UI = setCurPageObjList();
            }
            // Runs after totalNum is known and before the save and redraw, so the cached state and
            // the page label use the new maxPage.
            initPageParam();// 页面数据加载后，需要计算页面的参数
            // Caching happens only after getMultipleData has restored an entry, because that is
            // what sets PAGE_SET_MULTIPLE and pageObj.
            if (isStatusBit(PAGE_SET_MULTIPLE) && pageObj != null) { // 保存到缓存页
                pageObj.setData();
            }
            // 加载到页面数据
            if (must2UI) {
                updatePageDataToUI();
            }
            // The result reports whether the current page holds items, independent of whether a
            // redraw happened.
            canUse = !isCurPageObjListEmpty();// 是否有数据
        }
        return canUse;
    }

    /**
     * 更新数据到界面
     */
    private void updatePageDataToUI() {
        // Chooses the redraw by the handler's type; a type with no case still gets its page labels
        // refreshed.
        if (uiHandler != null) {
            int type = uiHandler.getType();
            try {
                switch (type) {
                    case 41:
                        UIHandler.updateDataToKeyShopUI(uiHandler, curPageObjList);
                        break;
                    case 42:
                        UIHandler.updateDataToShopItemUI(uiHandler, curPageObjList);
                        break;
                    case 44:
                        UIHandler.updateDataToMailListUI(uiHandler, curPageObjList);
                        break;
                    case 60:
                        UIHandler.updateDataToRelationListUI(uiHandler, curPageObjList);
                        break;
                    case 61:
                        UIHandler.updateDataToMercenaryListUI(uiHandler, curPageObjList);
                        break;
                    case 68:
                    case 207:
                        UIHandler.updateDataToShopItemUI(uiHandler, curPageObjList);
                        UIHandler.updateDataToPlayerMoney(uiHandler, GameWorld.myPlayer, true);
                        break;
                    case 73:
                        UIHandler.updateDataToNearPlayerUI(uiHandler, curPageObjList);
                        break;
                    case 74:
                        UIHandler.updateCountryInfoMemberUI(uiHandler, country, true);
                        break;
                    case 79:
                        UIHandler.updateCountryStatusUI(uiHandler, country, false);
                        break;
                    case 82:
                        UIHandler.updateDataToMonsterListUI(uiHandler, curPageObjList);
                        break;
                    case 83:
                        UIHandler.updateDataToPhotoCommentListUI(uiHandler, curPageObjList, false);
                        break;
                    case 84:
                        UIHandler.updateDataToPhotoAlbumsListUI(uiHandler, curPageObjList);
                        break;
                    case 89:
                        UIHandler.updateDataToEscortRobListUI(uiHandler, curPageObjList);
                        break;
                    case 92:
                        UIHandler.updateDataToAchieveListUI(uiHandler, curPageObjList, false);
                        break;
                    case 98:
                        UIHandler.updateCountryAssignMember(uiHandler, curPageObjList);
                        break;
                    case 112: // 新的劫镖
                        UIHandler.updateDataToNewEscortRobListUI(uiHandler, curPageObjList);
                        break;
                    case 115:
                        UIHandler.updateDataToPayAchieveUI(uiHandler);
                        break;
                    case UIDefine.TYPE_PET_COMPOSITEDATA: // 宠物融合
                        // These cases store the current page in object before redrawing, so the
                        // redraw reads it from there instead of getting the list as an argument.
                        object = curPageObjList;
                        UIHandler.updateDataToPetCompositeDataUI(uiHandler);
                        break;
                    case UIDefine.TYPE_PET_RAIDERS:
                        UIHandler.updateDataToPetRaidersUI(uiHandler);
                        break;
                    case UIDefine.TYPE_MOUNT_RAIDERS:
                        UIHandler.updateDataToMountRaidersUI(uiHandler);
                        break;
                    case UIDefine.TYPE_PLAYER_RAIDERS:
                        UIHandler.updateDataToPlayerRaidersUI(uiHandler);
                        break;
                    case UIDefine.TYPE_PLAYER_RAIDERS_COM:
                        UIHandler.updateDataToPlayerRaidersCommentUI(uiHandler);
                        break;
                    case 131:
                        UIHandler.updateCountryWarArmyListUI(uiHandler, false);
                        break;
                    case 136:
                        UIHandler.updateCountryArmySoldierUI(uiHandler, country, false);
                        break;
                    case 140: // 国战排名列表
                        UIHandler.updateWarTopUI(uiHandler, country, false);
                        break;
                    case 141: // 联盟列表
                        UIHandler.updateWarUnionUI(uiHandler, country, false);
                        break;
                    case 151:
                        UIHandler.updateDataToKeyGoodListUI(uiHandler, curPageObjList);
                        break;
                    case 153:
                        UIHandler.updateDataToGoodTypeUI(uiHandler, curPageObjList);
                        break;
                    case UIDefine.TYPE_ENCHANT:
                        object = curPageObjList;
                        UIHandler.updateDataToEnchantUI(uiHandler);
                        break;
                    case 201:
                        object = curPageObjList;
                        UIHandler.updateShopUI(uiHandler, false);
                        break;
                    case 202: // 玩家排名视图
                        UIHandler.updateRankListUI(uiHandler);
                        break;
                    case 204:// 购买人员排名
                        UIHandler.updateActorBuyListUI(uiHandler, false);
                        break;
                    case 209: // 玩家抽奖记录
                        UIHandler.updateDataToLotteryDrawUI(uiHandler, false);
                        UIHandler.updateArenaUI(uiHandler, false);
                        break;
                    case 205:
                        UIHandler.updateArenaUI(uiHandler, false);
                        break;
                    case 206:
                        UIHandler.updateDataToSeeAchieveUI(uiHandler);
                        break;
                    case 208:
                        UIHandler.updateDataToMasterListUI(uiHandler, false);
                        break;
                    default:
                        break;
                }
                // 更新页数
                GLabel label = (GLabel) uiHandler.getGWidgetByEventType(904);
                if (label != null) {
                    label.setText(getPageText());
                }
                label = (GLabel) uiHandler.getGWidgetByEventType(964);
                if (label != null) {
                    label.setText(getPageText());
                }
                // Runs last, after the redraw and labels, so the screen's message frame is cleared
                // once the new page is shown.
                MessageFrame.clearUIMsgFrame(uiHandler.getFrameContainer());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 左边是当前页,右边是总页
     */
    private String getPageText() {
        // Shows the one-based page over the page count: curPage 0 with maxPage 3 shows 1/3.
        return (curPage + 1) + "/" + maxPage;
    }

    /**
     * 全部数据中的序号(从1开始)
     */
    public int getIndex(int index) {
        // Turns a zero-based position on the current page into a one-based position in the whole
        // list: curPage 2, page size 10 and index 3 give 24.
        return curPage * pageDisplayNum + index + 1;
    }

    /**
     * 当前页数据
     */
    public Vector getCurObjList() {
        return curPageObjList;
    }

    /**
     * A null list is replaced by an empty Vector, so client-side paging then shows an empty page
     * instead of failing to load.
     */
    public void setPageObjList(Vector pageObjList) {
        this.pageObjList = pageObjList;
        if (this.pageObjList == null) {
            this.pageObjList = new Vector();
        }
    }

    public Vector getPageObjList() {
        return this.pageObjList;
    }

    public void setPageDisplayNum(int number) {
        pageDisplayNum = number;
    }

    public int getPageDisplayNum() {
        return pageDisplayNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int _totalNum) {
        this.totalNum = _totalNum;
    }

    /**
     * Holders for the domain objects a screen works on; each getter returns exactly what its
     * setter last stored, and none of them is used by the paging code except country, achieve,
     * orderItem, model, listPlayer and the others passed to requests.
     */
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Skill getSkill() {
        return skill;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    public NPC getNpc() {
        return npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(Item item) {
        orderItem = item;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public ListPlayer getListPlayer() {
        return listPlayer;
    }

    public void setListPlayer(ListPlayer listPlayer) {
        this.listPlayer = listPlayer;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public PlayerCard getPlayerCard() {
        return card;
    }

    public void setPlayerCard(PlayerCard card) {
        this.card = card;
    }

    public LotteryDraw getLotteryDraw() {
        return lotteryDraw;
    }

    public void setLotteryDraw(LotteryDraw lotteryDraw) {
        this.lotteryDraw = lotteryDraw;
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public TeamBoss getTeamBoss() {
        return teamBoss;
    }

    public void setTeamBoss(TeamBoss teamBoss) {
        this.teamBoss = teamBoss;
    }

    public Mercenary getMercenary() {
        return mercenary;
    }

    public void setMercenary(Mercenary mercenary) {
        this.mercenary = mercenary;
    }

    public Mail getMail() {
        return mail;
    }

    public void setMail(Mail mail) {
        this.mail = mail;
    }

    public ShopItem getShopItem() {
        return shopItem;
    }

    public void setShopItem(ShopItem shopItem) {
        this.shopItem = shopItem;
    }

    public Escort getEscort() {
        return escort;
    }

    public void setEscort(Escort escort) {
        this.escort = escort;
    }

    public NewEscort getNewescort() {
        return newescort;
    }

    public void setNewescort(NewEscort newescort) {
        this.newescort = newescort;
    }

    public Achieve getAchieve() {
        return achieve;
    }

    /**
     * Unlike the other setters this returns the same object, so a caller can chain it right after
     * construction.
     */
    public UIObject setAchieve(Achieve achieve) {
        this.achieve = achieve;
        return this;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    public MyPet getMyPet() {
        return pet;
    }

    public void setMyPet(MyPet pet) {
        this.pet = pet;
    }

    public CountryWar getCountryWar() {
        return countryWar;
    }

    public void setCountryWar(CountryWar countryWar) {
        this.countryWar = countryWar;
    }

    public WarArmy getWarArmy() {
        return warArmy;
    }

    public void setWarArmy(WarArmy warArmy) {
        this.warArmy = warArmy;
    }

    public InfoData getInfoData() {
        return infoData;
    }

    public void setInfoData(InfoData infoData) {
        this.infoData = infoData;
    }

    public ActivityData getActivityData() {
        return activityData;
    }

    public void setActivityData(ActivityData activityData) {
        this.activityData = activityData;
    }

    public ActorLoginReward getActorloginreward() {
        return actorloginreward;
    }

    public void setActorloginreward(ActorLoginReward actorloginreward) {
        this.actorloginreward = actorloginreward;
    }

    public SpriteGuide getSpriteguide() {
        return spriteguide;
    }

    public void setSpriteguide(SpriteGuide spriteguide) {
        this.spriteguide = spriteguide;
    }

    public PayDescribe getPaydescribe() {
        return paydescribe;
    }

    public void setPaydescribe(PayDescribe paydescribe) {
        this.paydescribe = paydescribe;
    }

    public SkyArena getSkyarena() {
        return skyarena;
    }

    public void setSkyarena(SkyArena skyarena) {
        this.skyarena = skyarena;
    }

    public GameUpGrade getGameupgrade() {
        return gameupgrade;
    }

    public void setGameupgrade(GameUpGrade gameupgrade) {
        this.gameupgrade = gameupgrade;
    }

    public CountryBoss getCountryBoss() {
        return countryBoss;
    }

    public void setCountryBoss(CountryBoss countryBoss) {
        this.countryBoss = countryBoss;
    }

    public PetComposite getPetcomposite() {
        return petcomposite;
    }

    public void setPetcomposite(PetComposite petcomposite) {
        this.petcomposite = petcomposite;
    }

    public Raiders getRaiders() {
        return raiders;
    }

    public void setRaiders(Raiders raiders) {
        this.raiders = raiders;
    }

    public MountRaiders getMountraiders() {
        return mountraiders;
    }

    public void setMountraiders(MountRaiders mountraiders) {
        this.mountraiders = mountraiders;
    }

    public PlayerRaiders getPlayerraiders() {
        return playerraiders;
    }

    public void setPlayerraiders(PlayerRaiders playerraiders) {
        this.playerraiders = playerraiders;
    }

    public PlayerRaidersComment getPlayerraidersComment() {
        return playerraidersComment;
    }

    public void setPlayerraidersComment(PlayerRaidersComment playerraidersComment) {
        this.playerraidersComment = playerraidersComment;
    }

    public Furnace getFurnace() {
        return furnace;
    }

    public void setFurnace(Furnace furnace) {
        this.furnace = furnace;
    }

    public LoginLotteryDraw getLoginLotteryDraw() {
        return loginLotteryDraw;
    }

    public void setLoginLotteryDraw(LoginLotteryDraw loginLotteryDraw) {
        this.loginLotteryDraw = loginLotteryDraw;
    }

    public Enchant getEnchant() {
        return enchant;
    }

    public void setEnchant(Enchant enchant) {
        this.enchant = enchant;
    }

    public Vitality getVitality() {
        return vitality;
    }

    public void setVitality(Vitality vitality) {
        this.vitality = vitality;
    }

    public Milestone getMilestone() {
        return milestone;
    }

    public void setMilestone(Milestone milestone) {
        this.milestone = milestone;
    }


}
