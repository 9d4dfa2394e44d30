/*
 * Keeps the client-side state of one escort run on a grid of at most 4 by 4 cells, together with
 * the static handlers that exchange escort messages with the server. fromBytes parses a server
 * snapshot into visited cells, cell events, timers and one or two ListPlayer models.
 * processEscortRefreshMsg and processEscortRefreshPosMsg then update that state. logic, called
 * each tick, walks the escort model pixel by pixel toward its new cell and polls for a refresh
 * every five seconds. Cell indices from the escort window are mapped to row and column and checked
 * by isCanMove before doEscortMove sends a move. The status bit field is shared by the move
 * request path, the refresh handler and logic.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 押镖，讨伐押镖的逻辑控制。
 */

public class Escort {
    // 地图格子类型（模型动作）
    public static final int IMAGE_DEFAULT        = 0;
    public static final int IMAGE_BATTLE         = 1;
    public static final int IMAGE_ITEM           = 2;
    public static final int IMAGE_GOOD_BUF       = 3;
    public static final int IMAGE_MONSTER        = 4;
    public static final int IMAGE_BAD_BUF        = 5;
    public static final int IMAGE_EVENT          = 6;
    public static final int IMAGE_START          = 7;     // 起始格（空白）
    public static final int IMAGE_END            = 8;
    public static final int IMAGE_NO_PASS        = 9;     // 无效格  
    /**
     * Passed to ImageSet.createImageSet with the "/common/" path in fromBytes to load the cell
     * images.
     */
    public static final short IMAGE_SET_ID       = 5;
    /**
     * Interval in milliseconds between the automatic refresh requests sent from logic, and also
     * the delay before the first one after fromBytes.
     */
    public static final int POST_UPDATE_TIME     = 5 * 1000;

    /**
     * 押镖的状态
     */
    public static final byte ESCORT_STATE_READY         = 0;              // 准备
    public static final byte ESCORT_STATE_START         = 1;              // 开始
    public static final byte ESCORT_STATE_FIGHT_MON     = 2;
    public static final byte ESCORT_STATE_FIGHT_HUN     = 3;
    public static final byte ESCORT_STATE_FINISH_SYSTEM = 4;              // 意外失败
    public static final byte ESCORT_STATE_FINISH_FAVOURER = 5;
    public static final byte ESCORT_STATE_FINISH_HUN    = 6;
    public static final byte ESCORT_STATE_FINISH_CANCEL = 7;
    public static final byte ESCORT_STATE_FINISH_OVER   = 8;              // 时间超时

    /**
     * 对方的状态
     */
    public static final byte ESCORT_STATE_FAVOURER_NORMAL = 0;          // 普通
    public static final byte ESCORT_STATE_FAVOURER_BATTLE = 1;
    public static final byte ESCORT_STATE_FAVOURER_OFFLINE= 2;

    /**
     * 当前轮到光环还是恶匪
     */
    public static final byte ESCORT_TURN_FAVOURER         = 1;
    public static final byte ESCORT_TURN_HUN              = 2;

    public static final byte OLDESCORT = 0;     // 旧的押镖类型
    public static final byte NEWESCORT = 1;     // 新的押镖类型
    /**
     * Static and set from the refresh message in processEscortRefreshMsg, where it picks which
     * position parser runs. The local of the same name in fromBytes shadows it and leaves it
     * unchanged.
     */
    public static byte escortType = -1;

    // 状态
    public static final int STATUS_MOVE     = 1;          //  是否已经下达过开始移动的状态,服务器响应之后清除
    public static final int STATUS_ROB_MOVE = 2;          //  是否轮到抢劫他人押镖移动,
    public static final int STATUS_VIEW     = 4;          // 规定时间内，不需要频繁刷新数据而设置的状态
    public static final int STATUS_UPDATE_POS = 8;         // 规定时间内，自动移动的状态--超时状态

    // 脚印的位置
    private boolean[][] moveList;

    // 人物外形的位置
    public ListPlayer escortModel;
    /**
     * Second model, created by fromBytes only for the ESCORT_TURN_HUN side. isCanMove and
     * processEscortRefreshPosMsg test whether it exists to decide on turn-based handling.
     */
    public ListPlayer robEscortModel;
    
    // 图像集
    public ImageSet imgSet;

    // id
    public int id;
    /**
     * Holds the STATUS_* bits. doEscortMove sets the move bit, isCanMove reads it, and the refresh
     * handler and setRobMove clear it.
     */
    public int status;            // 记录状态位
    /**
     * Top-left point of the countdown text drawn by paint, set through setTimeXY.
     */
    public int timeX;
    public int timeY;
    /**
     * Holds ESCORT_TURN_FAVOURER or ESCORT_TURN_HUN once fromBytes has run. The default NEWESCORT
     * has the same value 1 as ESCORT_TURN_FAVOURER, so getNowRow and getNowCol treat an untyped
     * instance as the favourer side.
     */
    public byte type = NEWESCORT; // 默认会用新的逻辑控制

    /**
     * Absolute times in milliseconds. Before nextMoveTime the player must wait; between
     * nextMoveTime and nextOverTime a move is allowed; after nextOverTime paint shows the timeout
     * label.
     */
    public long nextMoveTime;   // 下一次移动时间
    public long nextOverTime;  // 下一次超时移动时间
    /**
     * clearRefreshTime sets this to 0, which makes the next logic call send a refresh.
     */
    public long nextUpdateTime; // 系统时间刷新
    
    public byte favourerStatus; // 对方的状态
    public int round;           // 当前回合
    /**
     * Milliseconds per one-pixel step, worked out by setNowGrid from the time left until
     * nextMoveTime.
     */
    public int moveTime;        // 移动的每帧的时间
    public int moveDirX;        // 移动的方向X
    public int moveDirY;
    /**
     * An automatic walk is in progress while moveCount is below moveMaxCount; clearAutoMove sets
     * both to 0 to stop it.
     */
    public int moveCount;       // 当前移动到第几帧
    public int moveMaxCount;    // 一共移动多少帧
    public long moveStartTime;  // 移动开始的时间
    
    
    /**
     * 事件列表
     */
    private byte[][] eventList;

    // 事件列表
    private int[] eventID;
    private String[] eventButton;
    private String eventContent;

    /**
     * Filled only for rob-list entries built by doEscortRobListMsg.
     */
    public String simpleDesc;
    public String teamDesc;         // 组队信息
    public int money1;              // 类型一货币数
    public int money2;              // 类型二货币数
    public int money3;
    /**
     * The next logic call shows it once as an alert and then clears it.
     */
    public String battleMsg;

    /**
     * Sets or clears the bits of s in status according to the boolean. The parameter named id is
     * that flag, not the escort id.
     */
    public void setStatus(boolean id, int s){
        status = Tool.setBit(id, s, status);
    }

    public boolean isStatus(int s){
        return Tool.isBit(s, status);
    }

    /**
     * On the hun's turn it allows the rob move and drops any pending move bit, so a new order can
     * be sent. Any other turn value only clears the rob-move bit.
     */
    public void setRobMove(int turn){
        if (turn == ESCORT_TURN_HUN){
            setStatus(true, STATUS_ROB_MOVE);
            setStatus(false, STATUS_MOVE);
        }else{
            setStatus(false, STATUS_ROB_MOVE);
        }
    }

    public boolean isRobMove(){
        return isStatus(STATUS_ROB_MOVE);
    }

    public void setTimeXY(int x, int y){
        timeX = x;
        timeY = y;
    }

    /**
     * Builds one line per non-null model: the name, a role tag, the level filled into text 177,
     * and the job name. The element at index 0 is always tagged (队长) whatever its type. Later
     * elements get (队员) for type 3, text 88 for type 5, and no tag for other types. Null entries
     * are skipped but still count for the index-0 check.
     */
    public static String getModelListDesc(Vector modelList){
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < modelList.size(); i++) {
            Model m = (Model)modelList.elementAt(i);
            if (m != null){
                s.append(m.getName());
                if (i == 0){
                    s.append("(队长)");
                }else{
                    if (m.getType() == 3){
                        s.append("(队员)");
                    }else if (m.getType() == 5){
                        s.append("(" + GameText.getText(88) + ")");
                    }
                }
                s.append("    ");
                s.append(Utilities.manageString(GameText.getText(177), m.getLevel() + ""));
                s.append(Define.getJobString(m.getJob()));
                s.append("\n");
            }
        }
        return s.toString();
    }

    /**
     * Protected, so instances come from fromBytes, doEscortRobListMsg or subclasses.
     */
    protected Escort(){

    }

    /**
     * Stops a walk in progress, because logic only steps while moveCount is below moveMaxCount.
     */
    public void clearAutoMove(){
        moveMaxCount = 0;
        moveCount = 0;
    }

    public static Escort fromBytes(Message msg, GameSprite favourSprite){
        Escort escort = null;
        // Reads fields in the server's order: grid size, the two timer offsets, visited-cell bits,
        // round, current cell, the row-by-col event bytes, then a side byte and side-specific
        // data. Any exception returns null. That includes a grid with zero rows or columns, or
        // more than 4, because the corner writes below then go out of range.
        try{
            byte row = msg.getByte();
            byte col = msg.getByte();
            int sTime = msg.getInt();
            int oTime = msg.getInt();
            int moveBits = msg.getInt();
            // Copies the unpacked flags into a fixed 4 by 4 array. Cells beyond the served size
            // stay false, and served cells beyond index 3 are dropped.
            boolean[][] temp = getMoveList(row, col, moveBits);
            boolean[][] moveList = new boolean[4][4];
            for (int x = 0; x < moveList.length; x++) {
                for (int y = 0; y < moveList[x].length; y++) {
                    boolean value = false;
                    if (x >= 0 && x <= temp.length-1 && y >= 0
                        && y <= temp[x].length-1){
                        value = temp[x][y];
                    }
                    moveList[x][y] = value;
                }
            }
            // Read as the round number and stored in escort.round, not in id.
            short id = msg.getShort();
            byte nowRow = msg.getByte();
            byte nowCol = msg.getByte();
            
            // All row*col bytes are read to keep the message position right. Only the 4 by 4
            // corner is kept below, with -1 filling missing cells so getEventImage reports them as
            // IMAGE_NO_PASS.
            byte[][] events = new byte[row][col];
            for (int x = 0; x < row; x++) {
                for (int y = 0; y < col; y++) {
                    events[x][y] = msg.getByte();
                }

            }
            byte[][] eventList = new byte[4][4];
            for (int x = 0; x < eventList.length; x++) {
                for (int y = 0; y < eventList[x].length; y++) {
                    byte value = -1;
                    if (x >= 0 && x <= events.length-1 && y >= 0
                        && y <= events[x].length-1){
                        value = events[x][y];
                    }
                    eventList[x][y] = value;
                }
            }
            
            byte favourer = 0;
            byte favourRow  = 0;
            byte favourCol  = 0;
            int iconType = 0;
            int iconID = 0;
            int iconColor = 0;

            byte size;
            // This local shadows the static escortType. It is stored in escort.type and chooses
            // which branch follows.
            byte escortType = msg.getByte();
            // For any side other than ESCORT_TURN_HUN, the message carries fight-power pairs that
            // replace the player's current list before checkHPMP runs.
            if (escortType != ESCORT_TURN_HUN){
                GameWorld.myPlayer.clearFightPower();
                size = msg.getByte();
                for (int i = 0; i < size; i++) {
                    short power1 = msg.getShort();
                    short power2 = msg.getShort();
                    GameWorld.myPlayer.addFightPower(power1, power2);
                }
                GameWorld.myPlayer.checkHPMP();
            }else{
                // The hun side instead receives icon data for building a sprite, then a turn byte
                // and the other model's cell.
                iconType = msg.getInt();
                iconID = msg.getInt();
                iconColor = msg.getInt();

                favourer = msg.getByte();
                favourRow = msg.getByte();
                favourCol = msg.getByte();
            }
            
            escort = new Escort();
            escort.type = escortType;
            escort.round = id;
            // 恶匪的位置
            byte x = nowRow;
            byte y = nowCol;
            if (escortType == ESCORT_TURN_HUN){
                // The byte read into favourer is used as the turn; ESCORT_TURN_HUN allows the rob
                // move.
                escort.setRobMove(favourer);

                escort.robEscortModel = new ListPlayer();
                escort.robEscortModel.setDir((byte)1);
                // The passed sprite is cloned for the rob model. favourSprite is then replaced by
                // a sprite built from the icon data, so the escort model below uses that icon
                // sprite.
                escort.robEscortModel.setPlayerSprite(GameSprite.cloneSprite(favourSprite));
                escort.robEscortModel.setAnimationByDir(false);
                escort.robEscortModel.setGridXY(favourCol, favourRow);
                x = favourRow;
                y = favourCol;
                favourSprite = GameSprite.createSpriteByIcon(iconType, iconID, iconColor, false);
            }
            escort.escortModel = new ListPlayer();
            escort.escortModel.setDir((byte)0);
            // setGridXY takes the column first, then the row.
            escort.escortModel.setGridXY(nowCol, nowRow);
            escort.escortModel.setPlayerSprite(GameSprite.cloneSprite(favourSprite));
            escort.escortModel.setAnimationByDir(false);
            escort.moveList = moveList;
            escort.moveList[x][y] = true;
            escort.eventList = eventList;
            // Start and end markers are forced into opposite corners, overwriting whatever event
            // the server sent there; a 3 by 3 grid puts the end at [2][2].
            escort.eventList[0][0] = IMAGE_START;
            escort.eventList[row - 1][col - 1] = IMAGE_END;
            escort.imgSet = ImageSet.createImageSet("/common/", IMAGE_SET_ID);
            // Server timings arrive as offsets in milliseconds and are turned into absolute times
            // here.
            escort.nextMoveTime = System.currentTimeMillis() + sTime;
            escort.nextOverTime = System.currentTimeMillis() + oTime;
            escort.nextUpdateTime = System.currentTimeMillis() + POST_UPDATE_TIME;

        }catch (Exception e){
            escort = null;
        }
        return escort;
    }

    /**
     * Converts a flat cell index and reports whether that cell was visited. Out-of-range rows or
     * columns return false instead of throwing.
     */
    public boolean isMove(int index){
        return isMove(getRowByIndex(index), getColByIndex(index));
    }

    private boolean isMove(int row, int col){
        if (row < 0 || row >= moveList.length || col < 0 || col >= moveList[row].length){
            return false;
        }
        return moveList[row][col];
    }

    /**
     * Marks a cell visited; coordinates outside the grid are ignored.
     */
    private void setMove(int row, int col){
        if (row < 0 || row >= moveList.length || col < 0 || col >= moveList[row].length){
            return;
        }
        moveList[row][col] = true;
    }

    /**
     * Anchors the model at the horizontal centre and bottom edge of the widget rectangle. A widget
     * at (100, 40) sized 30 by 30 places it at (115, 70).
     */
    public void setAbsByGWidget(int x, int y, int w, int h, ListPlayer model){
        if (model != null){
            model.setPos(w/2 + x, y + h);
        }
    }

    public boolean isMoveTime(){
        // True once nextMoveTime has passed, that is when Utilities.getPlanTime gives zero or
        // less.
        return Utilities.getPlanTime(nextMoveTime) <= 0;
    }

    public boolean isOverTimeMove(){
        return Utilities.getPlanTime(nextOverTime) <= 0;
    }

    /**
     * Both arguments are offsets in milliseconds from the current time.
     */
    public void refreshTime(int moveMsec, int overMsec){
        nextMoveTime = System.currentTimeMillis() + moveMsec;
        nextOverTime = System.currentTimeMillis() + overMsec;
    }

    public byte[][] getEventList(){
        return eventList;
    }

    public byte getEventImage(int index){
        // Returns IMAGE_NO_PASS for a negative event, and the real event for visited cells and for
        // the end cell. Any other unvisited cell gives IMAGE_DEFAULT, so events stay hidden until
        // the cell is reached. The index must lie inside the grid, since eventList is indexed
        // without a bounds check.
        int row = getRowByIndex(index);
        int col = getColByIndex(index);
        if (this.eventList[row][col] < 0){
            return IMAGE_NO_PASS;
        }
        byte event = getEvent(row, col);
        if (!isMove(row, col) && event != IMAGE_END){
            event = IMAGE_DEFAULT;
        }
        return event;
    }

    private byte getEvent(int row, int col){
        return eventList[row][col];
    }

    public boolean isNearGrid(int index){
        // Adjacent means a Manhattan distance of exactly 1 from the current cell of the side in
        // type. From (1, 1) on a 4 by 4 grid, index 6 is (1, 2) and counts; index 10 is (2, 2) and
        // does not.
        int row = getRowByIndex(index);
        int col = getColByIndex(index);
        return Math.abs(getNowRow() - row) + Math.abs(getNowCol() - col) == 1;
    }

    public boolean isNowGrid(int index){
        int row = getRowByIndex(index);
        int col = getColByIndex(index);
        return getNowRow() == row && getNowCol() == col;
    }

    public int getAllRow(){
        return this.moveList.length;
    }

    public int getAllCol(){
        return this.moveList[0].length;
    }

    private int getRowByIndex(int index){
        // Index to row: on the 4 by 4 grid, index 6 gives 6 / 4 = 1.
        return index / this.getAllRow();
    }

    private int getColByIndex(int index){
        // Index to column: index 6 gives 6 % 4 = 2.
        return index % this.getAllCol();
    }

    public int getIndexNow(ListPlayer model){
        // Inverse of the two conversions, row times column count plus column: column 2 of row 1
        // gives 1 * 4 + 2 = 6. A null model gives -1.
        if (model != null){
            return model.getGridY() * this.getAllCol() + model.getGridX();
        }
        return -1;
    }

    public int getNowRow(){
        // Reads from whichever model belongs to the side in type. If there is no matching model,
        // or type holds another value, the result is 0.
        if (type == ESCORT_TURN_FAVOURER && escortModel != null){
            return escortModel.getGridY();
        }else if (type == ESCORT_TURN_HUN && robEscortModel != null){
            return robEscortModel.getGridY();
        }
        return 0;
    }

    public int getNowCol(){
        if (type == ESCORT_TURN_FAVOURER && escortModel != null){
            return escortModel.getGridX();
        }else if (type == ESCORT_TURN_HUN && robEscortModel != null){
            return robEscortModel.getGridX();
        }
        return 0;
    }

    public void setNowGrid(int row, int col, boolean isFavCheck, GWindow win){
        // Moves the chosen model to a new cell and finds that cell's widget in win by flat index.
        // The rob model is placed at once. If the escort model's cell changed, it either starts a
        // timed walk that logic carries out, or it is placed at once. It is placed at once when
        // the offset is not along one axis, or is at least the widget's width plus height in
        // pixels.
        ListPlayer model;
        int x1, y1;
        if (isFavCheck){
            model = getEscortModel();
        }else{
            model = getEscortRobModel();
        }
        if (model != null){
            x1 = model.getGridX();
            y1 = model.getGridY();
            model.setGridXY(col, row);
            int index = getIndexNow(model);
            // A cell with no matching child widget leaves the grid position updated but the pixel
            // position unchanged.
            if (index >= 0 && index < win.getChildNum()){
                GWidget w = win.getJavaChild(index);
                int x = w.getAbsX();
                int y = w.getAbsY();
                int width = w.getW();
                int height = w.getH();
                if (!isFavCheck){
                    setAbsByGWidget(x, y, width, height, model);
                }else{
                    if (model.getGridX() != x1 || model.getGridY() != y1){
                        // The target point is the same centre-bottom anchor that setAbsByGWidget
                        // uses.
                        int px = x + width/2;
                        int py = y + height;
                        // 需要移动的像素距离
                        int dir = 0;
                        int moveX = 0;
                        int moveY = 0;
                        // Only a purely vertical or horizontal offset is animated, and dir ends up
                        // as its pixel distance. With the model at (115, 100) and the target at
                        // (115, 70), dir is 30 and moveY is -1.
                        if (px == model.getPx() && py < model.getPy()){
                            dir = Math.abs(model.getPy() - py);
                            moveY = -1;
                        }else{
                            if (px == model.getPx() && py > model.getPy()){
                                dir = Math.abs(py - model.getPy());
                                moveY = 1;
                            }else{
                                if (px < model.getPx() && py == model.getPy()){
                                    dir = Math.abs(model.getPx() - px);
                                    moveX = -1;
                                }else{
                                    if (px > model.getPx() && py == model.getPy()){
                                        dir = Math.abs(px - model.getPx());
                                        moveX = 1;
                                    }
                                }
                            }
                        }
                        // Spreads the walk over the time left until nextMoveTime: 30 pixels with
                        // 6000 ms left gives 200 ms per pixel. Larger jumps, diagonal offsets and
                        // unchanged pixel positions snap instead.
                        if ((moveX != 0 || moveY != 0) && dir < width + height){
                            moveCount = 0;
                            moveMaxCount = dir;
                            moveTime = (int)((nextMoveTime - System.currentTimeMillis())/dir);
                            moveStartTime = System.currentTimeMillis();
                            moveDirX = moveX;
                            moveDirY = moveY;
                        }else{
                            setAbsByGWidget(x, y, width, height, model);
                        }
                    }
                }
            }
        }
    }


    public void updateGridPos(){
        // Snaps the escort model to the centre-bottom of its cell widget in the escort window with
        // event type 9001. It also stops any walk and its animation.
        ListPlayer model = getEscortModel();
        if (model != null){
            model.setAnimationByDir(false);
            this.clearAutoMove();
            int index = getIndexNow(model);
            GWindow win = GameWorld.gameMap.getEscortUI().getGWindowByEventType(9001);
            if (index >= 0 && index < win.getChildNum()){
                GWidget w = win.getJavaChild(index);
                int x = w.getAbsX();
                int y = w.getAbsY();
                int width = w.getW();
                int height = w.getH();
                setAbsByGWidget(x, y, width, height, model);
            }
        }
    }

    public ImageSet getImageSet(){
        return this.imgSet;
    }

    public String getHunInfo(){
        // Waiting text for the hun side, chosen by favourerStatus; unknown values give an empty
        // string.
        switch (favourerStatus){
            case Escort.ESCORT_STATE_FAVOURER_NORMAL: return "对方正在行动,请稍候...";
            case Escort.ESCORT_STATE_FAVOURER_BATTLE: return "对方战斗中,请稍候...";
            case Escort.ESCORT_STATE_FAVOURER_OFFLINE: return "对方离线中,请稍候...";
        }
        return "";
    }

    public void paint(Graphics g){
        // Draws both models at their pixel positions, then a status line. On the hun side it shows
        // a centred waiting message while it is not its turn. Otherwise, 5 pixels inside timeX and
        // timeY, it shows the wait until nextMoveTime, then the time left until nextOverTime, and
        // finally a timeout label.
        if (escortModel != null && escortModel.getPlayerSprite() != null){
            escortModel.getPlayerSprite().draw(g, escortModel.getPx(), escortModel.getPy());
        }
        if (robEscortModel != null && robEscortModel.getPlayerSprite() != null){
            robEscortModel.getPlayerSprite().draw(g, robEscortModel.getPx(), robEscortModel.getPy());
        }
        int x = timeX;
        int y = timeY;
        final int font = Graphics.TOP | Graphics.LEFT;
        g.setColor(0x00);
        if (type == ESCORT_TURN_HUN){
            if (!isRobMove()){
                GameView.drawSimpleBorderString(g, 0x00, 0xFFFFFF, this.getHunInfo(), GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT, Graphics.TOP | Graphics.HCENTER);
            }
        }else{
            x = x + 5;
            y = y + 5;
            if (!isMoveTime()){
                g.drawString("等待:", x, y, font);
                Utilities.drawPlanTime(g, nextMoveTime, x + Utilities.FONT.stringWidth("等待:") + 5, y, font);
            }else{
                if (!this.isOverTimeMove()){
                    g.drawString("计时:", x, y, font);
                    Utilities.drawPlanTime(g, nextOverTime, x + Utilities.FONT.stringWidth("计时:") + 5, y, font);
                }else{
                    g.drawString("超时", x, y, font);
                }
            }
        }
    }

    public void logic(){
        // Runs once per tick.
        if (!Tool.isNullText(battleMsg)){
            UIHandler.alertMessage(GameText.getText(32), battleMsg);
            battleMsg = null;
        }
        if (escortModel != null){
            escortModel.logic();
            // Takes at most one pixel per call. A step happens once its scheduled time,
            // moveStartTime + moveCount * moveTime, has passed, so slow ticks delay the walk
            // instead of skipping pixels. The last step snaps the model onto the cell widget.
            if (moveCount < moveMaxCount &&
                 moveStartTime + moveCount * moveTime < System.currentTimeMillis()){
                moveCount++;
                byte dir = WorldPanel.getDirByMovePixels(moveDirX, moveDirY, false);
                if (escortModel.getDir() != dir){
                    escortModel.setDir(dir);
                }
                escortModel.setAnimationByDir(true);
                escortModel.move(moveDirX, moveDirY);
                if (moveCount == moveMaxCount){
                    escortModel.setAnimationByDir(false);
                    this.updateGridPos();
                }
            }
            // STATUS_UPDATE_POS is set once per move window, between nextMoveTime and
            // nextOverTime, and the model is snapped to its cell when the window opens. Outside
            // the window the bit is cleared, so the next window snaps again.
            if (!isMoveTime() || this.isOverTimeMove()){
                setStatus(false, STATUS_UPDATE_POS);
            }else{
                if (!isStatus(STATUS_UPDATE_POS)){
                    setStatus(true, STATUS_UPDATE_POS);
                    this.updateGridPos();
                }
            }
        }
        if (robEscortModel != null){
            robEscortModel.logic();
        }
        // Polling only runs while no HTTP request is in progress. The timer restarts after each
        // send, which allows at most one request per POST_UPDATE_TIME.
        if ((MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy())){
            if (System.currentTimeMillis() >= nextUpdateTime){
                MsgHandler.sendRequest(MsgHandler.createEscortRefreshMsg(round));
                nextUpdateTime = System.currentTimeMillis() + POST_UPDATE_TIME;
            }
        }
    }

    private static boolean[][] getMoveList(int row, int col, int moveBits){
        // 创建二维数组
        final int[] dim = new int[] { row, col };
         // Array.newInstance with a two-element dimension array builds the same row-by-col array
         // as new boolean[row][col].
         boolean[][] temp = (boolean[][])Array.newInstance(boolean.class, dim);

        int offset = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                boolean path = (moveBits & (1 << offset++)) != 0;
                temp[i][j] = path;
            }
        }
        return temp;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setSimpleDesc(String desc){
        simpleDesc = desc;
    }

    public String getSimpleDesc(){
        return simpleDesc;
    }

    public String getTeamDesc(){
        return this.teamDesc;
    }

    public void setTeamDesc(String desc){
        teamDesc = desc;
    }
    
    /**
     * The three currency amounts of a rob-list entry, formatted by getMoneyDesc.
     */
    public void setMoney1(int money){
        money1 = money;
    }

    public int getMoney1(){
        return money1;
    }

    public void setMoney2(int money){
        money2 = money;
    }

    public int getMoney2(){
        return money2;
    }

    public void setMoney3(int money){
        money3 = money;
    }

    public int getMoney3(){
        return money3;
    }

    public void setBattleMsg(String msg){
        battleMsg = msg;
    }

    public String getBattleMsg(){
        return battleMsg;
    }

    public ListPlayer getEscortModel(){
        return escortModel;
    }

    public ListPlayer getEscortRobModel(){
        return robEscortModel;
    }

    /****************************************************************************
     * 静态函数
     ***************************************************************************/
    /**
     * 判断是否可以移动到该坐标
     * @return boolean
     */
    public static boolean isCanMove(Escort escort, int index){
        // Checks in this order, alerting and returning false at the first failure. Members cannot
        // move. With a rob model it must be the rob turn; without one, the move window must be
        // open. No move may already be pending. The target must be an adjacent cell other than the
        // current one.
        if (GameWorld.myPlayer.isMember()){
            UIHandler.alertMessage("队员不能操作移动指令!");
            return false;
        }
        if (escort.getEscortRobModel() != null){
            if (!escort.isRobMove()){
                UIHandler.alertMessage("当前还未轮到您的回合,需要等待对方移动之后才能行动!");
                return false;
            }
        }else{
            if (!escort.isMoveTime()){
                UIHandler.alertMessage("移动CD冷却时间中,请耐心等候!");
                return false;
            }else{
                if (escort.isOverTimeMove()){
                    UIHandler.alertMessage("移动时间超时,游戏会自动帮你移动!");
                    return false;
                }
            }
        }
        if (escort.isStatus(Escort.STATUS_MOVE)){
            UIHandler.alertMessage("你已经下达移动指令了,请等待服务器刷新!");
            return false;
        }
        if (escort.isNowGrid(index)){
            UIHandler.alertMessage("当前格子无需操作!");
            return false;
        }
        if (!escort.isNearGrid(index)){
            UIHandler.alertMessage("不能移动跨格的位置,请选择附近一个格子!");
            return false;
        }
        return true;
    }

    /**
     * 移动操作
     * @param index 	[格子]
     * @return boolean
     */
    public static boolean doEscortMove(Escort escort, int index){
        // Validates the move, sends it and blocks until the reply arrives.
        if (escort == null){
            return false;
        }
        if (!isCanMove(escort, index)){
            return false;
        }
        int row = escort.getRowByIndex(index);
        int col = escort.getColByIndex(index); 
        // The pending-move bit is set before the request is sent. It is cleared by a failed
        // request, by a position refresh that shows a change, or by setRobMove on the hun's turn.
        escort.setStatus(true, Escort.STATUS_MOVE);
        Message msg = MsgHandler.createEscortMoveMsg(row, col);
        if (!MsgHandler.waitForRequest(msg)){
            escort.setStatus(false, Escort.STATUS_MOVE);
            return false;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null){
            escort.setStatus(false, Escort.STATUS_MOVE);
            return false;
        }
        // A positive count means the new cell holds events. The reply then carries the text, the
        // id and label of each button, and fresh timer offsets, and a message window with those
        // buttons opens. Zero or less forces a refresh on the next logic call instead.
        byte nums = msg.getByte();
        if (nums > 0){
            escort.eventContent = msg.getString();
            escort.eventID = new int[nums];
            escort.eventButton = new String[nums];
            for (int i = 0; i < nums; i++) {
                escort.eventID[i] = msg.getShort();
                escort.eventButton[i] = msg.getString();
            }
            int sTime = msg.getInt();
            int oTime = msg.getInt();
            escort.refreshTime(sTime, oTime);
            Vector eventList = new Vector();
            for (int i = 0; i < escort.eventID.length; i++) {
                eventList.addElement(new Integer(escort.eventID[i]));
            }
            UIHandler ui = UIHandler.createAreaMessageWin(escort.eventContent, escort.eventButton, eventList, UIAction.getUIActionInstance(), (byte)10, null);
            if (ui != null){
                ui.setStatusFlag(false, 16);
            }
        }else{
            clearRefreshTime(escort);
        }
        return true;
    }

    /**
     * 参与事件按钮
     * @param eventID
     * @return boolean
     */
    public static boolean doEscortEventMsg(Escort escort, int eventID){
        // Sends the chosen event button and waits. A positive battle id in the reply starts that
        // battle; otherwise the next logic call refreshes. It returns false only when the request
        // or the reply fails.
        Message msg = MsgHandler.createEscortEventMsg(eventID);
        if (MsgHandler.waitForRequest(msg)){
            msg = MsgHandler.getReceiveMsg();
            if (msg != null){
                short battleID = msg.getShort();
                if (battleID > 0){
                    // 开始战斗
                    GameWorld.toBattle(battleID);
                }else{
                    // 重置
                    clearRefreshTime(escort);
                }
                return true;
            }
        }
        return false;
    }

    public static void clearRefreshTime(Escort escort){
        // A null escort is ignored. Otherwise logic sends a refresh on its next call, unless an
        // HTTP request is busy.
        if (escort != null){
            escort.nextUpdateTime = 0;
        }
    }

    /**
     * 接受服务器传回刷新押镖的数据
     * @param msg
     * @param escort
     */
    public static void processEscortRefreshMsg(Message msg, Escort escort){
        // The leading type byte selects the case. -1 carries an error text and ends the escort,
        // and 2 carries a battle id. Other values carry reward blocks, followed by an end block
        // for 1 or a position block for 0.
        byte type = msg.getByte();
        if (type == -1){
            UIHandler.errorMessage(msg.getString());
            GameCanvas.clearEscort();
            MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
        }else if (type == 2){
            short battleID = msg.getShort();
            GameWorld.toBattle(battleID);
        }else{
            byte size = msg.getByte();
            // Open windows close only when rewards are present;
            // MsgHandler.processEscortEventReward parses each reward block.
            if (size > 0){
                UIHandler.closeAllUI();
            }
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < size; i++) {
                MsgHandler.processEscortEventReward(msg);
            }
            if (!Tool.isNullText(s.toString())){
                UIHandler.alertMessage(GameText.getText(32), s.toString());
            }
            UIHandler.updateWorldPlayerInfoUI();
            if (type == 1){
                UIHandler.closeAllUI();
                processEscortEndMsg(msg, escort);
            }else if (type == 0){
               // The static escortType chooses the position parser. NEWESCORT needs escort to be a
               // NewEscort, because it is cast.
               escortType = msg.getByte();
               if (escortType == NEWESCORT){
                    NewEscort.processEscortRefreshPosMsg(msg, (NewEscort)escort);
               }else if (escortType == OLDESCORT){
                    processEscortRefreshPosMsg(msg, escort);
               }
            }
        }
    }

    /**
     * 更新任务(服务器给过来的)
     * @param msg
     * @param escort
     */
    public static void processEscortRefreshPosMsg(Message msg, Escort escort){
        // Reads the favour side's cell, the timer offsets and the round. If the rob flag is set,
        // it then reads the turn, the hun cell and the other side's status.
        byte nowRow = msg.getByte();
        byte nowCol = msg.getByte();
        int sTime = msg.getInt();
        int oTime = msg.getInt();
        short round = msg.getShort();
        byte favourRow = nowRow;
        byte favourCol = nowCol;
        byte turn = 0;
        byte huntRow = 0;
        byte huntCol = 0;
        boolean rob = msg.getBoolean();
        if (rob){
            turn = msg.getByte();
            huntRow = msg.getByte();
            huntCol = msg.getByte();
            byte favourerStatus = msg.getByte();
            if (escort != null){
                escort.favourerStatus = favourerStatus;
            }
            // On the rob side the hun cell becomes the position compared below. This matches
            // getNowRow and getNowCol, which read the rob model when type is ESCORT_TURN_HUN.
            favourRow = huntRow;
            favourCol = huntCol;
        }
        if (escort != null){
            // A changed position means the server has processed a move, so open windows close and
            // the pending move bit is cleared.
            if (favourRow != escort.getNowRow() || favourCol != escort.getNowCol()){
                UIHandler.closeAllUI();
                escort.setStatus(false, Escort.STATUS_MOVE);
            }
            // The favour side's current cell is marked visited on every refresh.
            escort.setMove(nowRow, nowCol);
            escort.round = round;
            // refreshTime must run before setNowGrid, because the walk speed worked out there uses
            // the new nextMoveTime.
            escort.refreshTime(sTime, oTime);
            GWindow win = GameWorld.gameMap.getEscortUI().getGWindowByEventType(9001);
            escort.setNowGrid(nowRow, nowCol, true, win);
            if (escort.getEscortRobModel() != null){
                // The rob model is placed directly, and its turn bit follows the served turn.
                escort.setNowGrid(huntRow, huntCol, false, win);
                escort.setRobMove(turn);
            }
            UIHandler.updateDataToEscortUI(false);
        }
    }

    /**
     * 押镖任务结束逻辑
     * @param msg
     * @param escort
     */
    public static void processEscortEndMsg(Message msg, Escort escort){
        // escort must be non-null whenever msg is, because its type is read here. Success parses
        // the mission rewards. Failure carries a finish code and, on the favourer side, a server
        // text that replaces the default failure message.
        if (msg != null){
            String FAVOURER_FAIL = "";
            boolean success = msg.getBoolean();
            byte finish = 0;
            if (success){
                MsgHandler.processMissionReward(GameWorld.myPlayer, -1, msg);
            }else{
                finish = msg.getByte();
                if (escort.type == ESCORT_TURN_FAVOURER){
                    FAVOURER_FAIL = msg.getString();
                }
            }
            // The remaining-count byte is read in every case to keep the message position, but it
            // appears only in the favourer side's success text.
            byte count = msg.getByte();
            // The escort state is cleared before the data-block flags are parsed; after that, the
            // escort object is used only for its type.
            GameCanvas.clearEscort();
            MsgHandler.processDataBlockFlagMsg(msg);
            UIHandler.updateWorldIconPoint();
            String msg1 = ((escort.type == ESCORT_TURN_HUN)?"抢劫成功":"任务成功") + ",请留意任务邮箱的奖励邮件!\n";
            if (escort.type == ESCORT_TURN_FAVOURER){
                msg1 += Utilities.manageString("本次类型任务还剩%U次!", count+"");
            }
            String msg2 = "任务失败!";
            if (escort.type == ESCORT_TURN_HUN){
                // On the hun side the finish code picks a reason for ESCORT_STATE_FINISH_SYSTEM or
                // ESCORT_STATE_FINISH_CANCEL; other codes keep the plain failure text.
                if (finish == Escort.ESCORT_STATE_FINISH_SYSTEM){
                    msg2 += "执行者已在任务中阵亡!";
                }else if (finish == Escort.ESCORT_STATE_FINISH_CANCEL){
                    msg2 += "执行者放弃任务!";
                }
            }else{
                if (!Tool.isNullText(FAVOURER_FAIL)){
                    msg2 = FAVOURER_FAIL;
                }
            }
            if (!success){
                msg1 = msg2;
            }
            GameCanvas.setWorldShowMsg("任务结束", msg1);
        }
    }

    /**
     * 退出押镖
     * @return boolean
     */
    public static boolean doEscortPostQuitMsg(){
        int type = UIHandler.waitForTwiceSureUI("退出任务", "您确定要退出任务吗，押金不会退还。", 3);
        // A confirmation result of 20 stops here. Any other result sends the quit request and,
        // once a reply arrives, clears the escort.
        if (type != 20){
            Message msg = MsgHandler.createEscortPostQuit();
            if (MsgHandler.waitForRequest(msg)){
                msg = MsgHandler.getReceiveMsg();
                if (msg != null){
                    GameCanvas.clearEscort();
                    MsgHandler.processDataBlockFlagMsg(msg);
                    UIHandler.updateWorldIconPoint();
                    GameCanvas.setWorldShowMsg("退出任务", "成功退出任务，押金不退还。");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 玩家抢劫镖车 面版事件
     * @param pageSize
     * @param pageNum
     * @return Object[] 	[镖车列表与总数]
     */
    public static Object[] doEscortRobListMsg(int pageSize, int pageNum){
        // Returns a two-element array, a Vector of Escort entries for this page and an Integer
        // total row count, or null if the request or the reply fails.
        Message msg = MsgHandler.createEscortRobList(pageSize, pageNum);
        if (!MsgHandler.waitForRequest(msg)){
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg != null){
            short rowNum = msg.getShort();
            byte size = msg.getByte();
            Vector objList = new Vector();
            for (int i = 0; i < size; i++) {
                // Each entry uses Escort only to hold an id, amounts and descriptions; no grid,
                // timer or model is set up.
                Escort temp = new Escort();
                temp.setId(msg.getInt());
                temp.setMoney1(msg.getInt());
                temp.setMoney2(msg.getInt());
                temp.setMoney3(msg.getInt());
                byte nums = msg.getByte();
                Vector modelList = new Vector();
                for (int j = 0; j < nums; j++) {
                    Model model = new Model((byte)3);
                    model.setName(msg.getString());
                    model.setLevel(msg.getByte());
                    model.setJob(msg.getByte());
                    model.setType(msg.getByte());
                    modelList.addElement(model);
                    if (j == 0){
                        // The short description uses the member count and the first member's name:
                        // three members led by a given name give 【3人】 followed by that name.
                        temp.setSimpleDesc(Utilities.manageString("【%U人】%U", new String[]{nums + "", model.getName()}));
                    }
                }
                temp.setTeamDesc(getModelListDesc(modelList));
                objList.addElement(temp);
            }
            return new Object[]{objList, new Integer(rowNum)};
        }
        return null;
    }

    /**
     * 抢劫任务
     * @param escort
     * @return boolean
     */
    public static boolean doEscortRobMsg(Escort escort){
        if (escort == null){
            return false;
        }
        // Shows a confirmation that includes the deposit text from getMoneyDesc, then sends the
        // rob request for the entry's id. A true result means only that the request got a
        // response.
        int type = UIHandler.waitForTwiceSureUI("攻击任务", Utilities.manageString("你确定要攻击这玩家吗？他正在进行"+
                                                 "副本任务。如果你成功击败他们，你将获得他们任务奖励"+
                                                  "中的一部分。\n"+"如果确定，需要提交压金：%U"+
                                                  "如果攻击失败，将扣除所有押金。如果攻击成功，押"+
                                                  "金将随奖励一同发送至你邮箱。"
                                                  , escort.getMoneyDesc()), 6);
        if (type != 20){
            Message msg = MsgHandler.createEscortRob(escort.getId());
            if (MsgHandler.waitForRequest(msg)){
                return true;
            }
        }
        return false;
    }

    public String getMoneyDesc(){
        // Lists each positive amount as a coloured label followed by a space and always ends with
        // a newline, so all-zero amounts give only the newline.
        StringBuffer s = new StringBuffer();
        if (money1 > 0){
            s.append(PowerString.makeColorString("黄金" + money1, 0xffff00) + " ");
        }
        if (money2 > 0){
            s.append(PowerString.makeColorString("金叶" + money2, 0x9acaff) + " ");
        }
        if (money3 > 0){
            s.append(PowerString.makeColorString("铜币" + money3, 0xc45712) + " ");
        }
        s.append("\n");
        return s.toString();
    }

    public static boolean doEscortListPlayer(Escort escort){
        if (escort == null){
            return false;
        }
        // On the favourer side it only alerts and returns true. Otherwise it reads the team list
        // and opens the team window.
        if (escort.type == ESCORT_TURN_FAVOURER){
            UIHandler.alertMessage("押镖观察功能暂时不开放!");
            return true;
        }
        Message msg = MsgHandler.createEscortListPlayer();
        if (MsgHandler.waitForRequest(msg)){
            msg = MsgHandler.getReceiveMsg();
            if (msg != null){
                byte size = msg.getByte();
                Player[] playerList = new Player[size];
                int count = 0;
                for (int i = 0; i < playerList.length; i++) {
                    playerList[i] = ListPlayer.fromBytesToEscortTeam(msg);
                    if (playerList[i].getType() == 3){
                        count++;
                    }
                }
                // If more than one player has type 3, every player gets the first player's id as
                // leader id.
                if (count > 1){
                    int leadID = playerList[0].getId();
                    for (int i = 0; i < playerList.length; i++) {
                        playerList[i].setLeaderID(leadID);
                    }
                }
                if (playerList != null && playerList.length > 0){
                    UIHandler.createEscortTeamUI(playerList, (byte)0);
                    return true;
                }else{
                    UIHandler.alertMessage("任务队伍暂时还没有数据!");
                }
            }
        }
        return false;
    }

    public static void doEventEscort(int type, Escort escort, int index){
        // Dispatches escort window events: 9002 moves to the cell index, 9003 quits, 9005 shows
        // the team, and the 112xx codes go to UIAction.doMenuButton. Other codes are ignored.
        switch (type){
            case 9002:       doEscortMove(escort, index);                      break;
            case 9003:       doEscortPostQuitMsg();                            break;
            case 9005:       doEscortListPlayer(escort);                       break;
            case 11203:
            case 11204:
            case 11205:
            case 11206:
            case 11208:
            case 11209:      UIAction.doMenuButton(type);break;
        }
    }

    public static void doEventEscortRobList(int type, Escort escort){
        // Rob-list window events: 8902 shows the selected entry's team text, and 8904 tries to rob
        // it and closes every window on success. Other codes are ignored.
        switch (type){
            case 8902: {
                if (escort != null){
                    UIHandler.alertMessage("任务队伍", escort.getTeamDesc(), 6, true);
                }
                break;
            }
            case 8904: {
                if (doEscortRobMsg(escort)){
                    UIHandler.closeAllUI();
                }
                break;
            }
        }
    }

}
