/*
 * Builds the game's screens from XML widget layouts and runs the stack of open ones. Each
 * UIHandler parses /ui/<name>.xml into a GContainer tree, and the static uiList holds open screens
 * bottom to top: drawUI paints them, while keyUI and pointerReleasedUI pass input to the top one.
 * Input reaches the focused GWindow, and its results go out as action codes to the screen's
 * UIListener. The factory methods (dialogs, menus, lists, feature screens) fill a layout's
 * template widgets with game data, set the listener, sub-type and UIObject, then push the screen
 * with addUI. Modal helpers loop on GameCanvas.waitFrame until their screen leaves uiList.
 */
package com.hz.ui;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.BattlePanel;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Achieve;
import com.hz.core.Arena;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.MountRaiders;
import com.hz.core.Mission;
import com.hz.core.NewEscort;
import com.hz.core.PayInfo;
import com.hz.core.PetComposite;
import com.hz.core.PetEvolve;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerRaiders;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.SkyArena;
import com.hz.core.Vitality;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.core.WoAdd;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameText2;
import com.hz.main.MsgHandler;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.string.PowerString;

/**
 * One screen: a widget tree built from the layout /ui/&lt;type&gt;.xml, its type and sub-type, its
 * UIObject and its listener. Screens opened with addUI (dialogs, menus, feature screens) stack
 * over the stage, are drawn after it, and take its keys and pointer; panels that a stage owns
 * (world panel, battle orders) are only shown and drawn by that stage.
 */
public class UIHandler {

	/** Layouts of the dialogs this class builds. */
	public static final int TYPE_ALERT = 5;
	public static final int TYPE_TWICE_SURE = 6;
	public static final int TYPE_AREA_MESSAGE = 15;
	public static final int TYPE_CHOICE_MENU = 16;

	/** Widgets of those layouts: the text, the window of buttons or entries, the title. */
	public static final int EVENT_TEXT = 1;
	public static final int EVENT_BUTTON_WINDOW = 2;
	public static final int EVENT_TITLE = 3;

	/** Buttons of the dialogs, and what waitForTwiceSureUI returns for them. */
	public static final int EVENT_OK = 10;
	public static final int EVENT_CANCEL = 20;

	/** Status flag: back (key -7) closes the screen. Set on every screen at first. */
	public static final int FLAG_CAN_CLOSE = 16;

	/** The open screens, bottom to top. */
	static Vector uiList = new Vector();

	/**
	 * Shared by every screen made through createDialog. Fire (action 0) on a widget whose event is
	 * OK or cancel stores that event in answer, then closes the dialog. waitForTwiceSureUI reads
	 * answer once the dialog is off the stack. A fire on any other widget is ignored.
	 */
	private static final UIListener dialogListener = new UIListener() {
		public void processLayerAction(UIHandler ui, int actionType) {
			GWidget w = ui.getActionGWidget();
			if (actionType == 0 && w != null
					&& (w.getEventType() == EVENT_OK || w.getEventType() == EVENT_CANCEL)) {
				ui.answer = w.getEventType();
				ui.close();
			}
		}

		// Back also stores EVENT_CANCEL, so a caller waiting on the dialog sees cancel and never
		// the initial 0.
		public void processLayerClose(UIHandler ui) {
			ui.answer = EVENT_CANCEL;
			ui.close();
		}
	};

	int type;
	/**
	 * The variant of the layout. getUIByType(type, subType) and the listeners tell screens of one
	 * type apart by it. The factories set it from their byte or short arguments.
	 */
	short subType;
	/**
	 * Usually the screen's UIObject, which getUIObject casts it to. createPetEvolveUI stores a
	 * PetEvolve here instead.
	 */
	Object obj;
	UIListener listener;
	/**
	 * The screen this one was opened from. closeWithParent closes it as well, and mission options
	 * pass it on to the views they reopen.
	 */
	UIHandler parent;
	UIHandler innerUIHandler;
	GContainer frame;
	/**
	 * The widget of the last fire key or tap. Listeners read it in processLayerAction to learn
	 * which entry was chosen.
	 */
	GWidget actionGWidget;
	/**
	 * The window that receives keys. It is null until show picks the first window with children,
	 * or after updateAreaMessageWindowInfo clears it.
	 */
	GWindow focusWindow;
	/**
	 * One bit set shared by FLAG_CAN_CLOSE (16) and UIDefine flags such as FLAG_IS_ENCHANT_SELL.
	 * setStatusFlag changes one bit and leaves the others.
	 */
	int statusFlag = FLAG_CAN_CLOSE;
	/**
	 * False after close or closeAllUI. draw and firePointer then do nothing, even if a reference
	 * to the screen is still held somewhere.
	 */
	boolean isShow;
	boolean showLastLayer = true;
	/**
	 * Written on the input path by dialogListener and read by waitForTwiceSureUI after its loop
	 * ends. It is volatile, so the read sees the latest write even if the two run on different
	 * threads.
	 */
	volatile int answer;

	// ------------------------------------------------------------------ the stack, for GameCanvas

	/** Paints the frames and lines over the world, every open screen from the bottom up, then the tap mark. */
	public static void drawUI(Graphics g) {
		// Frames and world messages go under every open screen, so a screen always covers them.
		MessageFrame.drawFrames(g);
		WorldMessage.draw(g);
		// Works on a snapshot array, so a screen that leaves uiList while the loop runs does not
		// shift the indexes.
		Object[] list = getOpenUI();
		int start = 0;
		// Searches from the top down to index 1 for the highest screen that hides what lies below
		// it. Drawing starts there. E.g. with three screens where only index 1 has showLastLayer
		// false, start is 1 and screen 0 is not painted. Index 0 is never tested, since nothing
		// lies below it.
		for (int i = list.length - 1; i > 0; i--) {
			if (!((UIHandler) list[i]).showLastLayer) {
				start = i;
				break;
			}
		}
		for (int i = start; i < list.length; i++) {
			((UIHandler) list[i]).draw(g);
		}
		// The tap mark recorded in pointerReleasedUI is painted last, over every screen.
		GameView.drawPointer(g);
	}

	public static boolean isUIOpen() {
		return !uiList.isEmpty();
	}

	/**
	 * Gives the key to the top screen; false when no screen is open, and for the left soft key over
	 * the battle's screens: the battle reads it (BattlePanel's -6 cases).
	 */
	public static boolean keyUI(int keyCode) {
		UIHandler top = getTopUI();
		if (top == null || keyCode == -6 && top.listener instanceof BattlePanel) {
			return false;
		}
		// Returns true once a screen has the key, even if its focused window did nothing with it,
		// so the stage below never sees the key.
		top.handleKey(keyCode);
		return true;
	}

	/**
	 * Press and drag do nothing here. They report true while any screen is open, so the stage
	 * underneath does not react to them. Only the release fires a widget.
	 */
	public static boolean pointerPressedUI(int x, int y) {
		return isUIOpen();
	}

	public static boolean pointerDraggedUI(int x, int y) {
		return isUIOpen();
	}

	/**
	 * Fires the widget of the top screen under the pointer, else one of its inner screen. A tap
	 * beside a menu closes it.
	 */
	public static boolean pointerReleasedUI(int x, int y) {
		// With no screen open, the release belongs to the stage.
		UIHandler top = getTopUI();
		if (top == null) {
			return false;
		}
		// Records the tap point for GameView.drawPointer, which drawUI paints last.
		GameView.setPointer(x, y, 1);
		// The top screen is tried first, then its inner screen. back runs only when neither has a
		// widget at the point, the top is a menu, and the tap falls outside the menu's frame. back
		// still honours FLAG_CAN_CLOSE and the listener.
		if (!top.firePointer(x, y) && (top.innerUIHandler == null || !top.innerUIHandler.firePointer(x, y))
				&& top.type == TYPE_CHOICE_MENU && !top.frame.contains(x, y)) {
			top.back();
		}
		// Always true here, so a tap that hits nothing is still kept from the stage.
		return true;
	}

	/**
	 * A hidden screen or one without a frame takes no taps. This lets a closed inner screen fall
	 * through.
	 */
	private boolean firePointer(int x, int y) {
		if (frame == null || !isShow) {
			return false;
		}
		GWidget w = frame.searchPressGWidget(x, y);
		if (w == null) {
			return false;
		}
		// The widget becomes the action widget and its window's focus, and its window takes the
		// keys from now on. A later fire key therefore acts on the same item.
		setActionGWidget(w);
		setWindowFocusGWidget(w);
		if (w.getParentWindow() != null) {
			focusWindow = w.getParentWindow();
		}
		// Action 0 is the same code handleKey sends on fire, so listeners treat a tap and a key
		// press alike.
		notifyLayerAction(0);
		return true;
	}

	private static Object[] getOpenUI() {
		// Locked on uiList, as Vector's own methods are, so the size and the copy come from the
		// same state of the list.
		synchronized (uiList) {
			Object[] list = new Object[uiList.size()];
			uiList.copyInto(list);
			return list;
		}
	}

	private static UIHandler getTopUI() {
		synchronized (uiList) {
			return uiList.isEmpty() ? null : (UIHandler) uiList.lastElement();
		}
	}

	/**
	 * Ignores null and a screen that is already on the stack, so calling it twice neither
	 * duplicates the screen nor re-runs show. show runs before the push, so focus is set before
	 * the first draw or key.
	 */
	public static void addUI(UIHandler ui) {
		if (ui != null && !uiList.contains(ui)) {
			ui.show();
			uiList.addElement(ui);
		}
	}

	/**
	 * Hides every screen and empties the stack without calling any listener's processLayerClose.
	 * waitForClose loops then end, and waitForTwiceSureUI returns cancel because answer was never
	 * set.
	 */
	public static void closeAllUI() {
		Object[] list = getOpenUI();
		for (int i = 0; i < list.length; i++) {
			((UIHandler) list[i]).isShow = false;
		}
		uiList.removeAllElements();
	}

	/** The top open screen of the type, or null. */
	public static UIHandler getUIByType(int type) {
		// Searched from the top, so when two screens share a type the newer one is returned.
		Object[] list = getOpenUI();
		for (int i = list.length - 1; i >= 0; i--) {
			if (((UIHandler) list[i]).type == type) {
				return (UIHandler) list[i];
			}
		}
		return null;
	}

	public static UIHandler getUIByType(int type, int subType) {
		Object[] list = getOpenUI();
		for (int i = list.length - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) list[i];
			if (ui.type == type && ui.subType == subType) {
				return ui;
			}
		}
		return null;
	}

	/** Sends the action to the open screen of the type, if there is one. */
	public static void notifyUIAction(int type, int actionType) {
		// Lets code outside the screen raise an action on it as if a widget had fired. With no
		// such screen open, nothing happens.
		UIHandler ui = getUIByType(type);
		if (ui != null) {
			ui.notifyLayerAction(actionType);
		}
	}

	// ------------------------------------------------------------------ layouts

	/** The screen of the layout /ui/&lt;type&gt;.xml, or null when there is none. */
	public static UIHandler createUIFromXML(int type) {
		// E.g. type 16 reads /ui/16.xml.
		return createUIFromXML(String.valueOf(type), type);
	}

	/** The screen of the type on the layout /ui/&lt;name&gt;.xml (one layout for several types). */
	static UIHandler createUIFromXML(String name, int type) {
		// A missing resource gives null. Every factory that starts from a layout passes that on,
		// or returns without showing anything.
		InputStream in = UIHandler.class.getResourceAsStream("/ui/" + name + ".xml");
		if (in == null) {
			return null;
		}
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(in, "UTF-8");
			// Moves to the root element, because parseWidget expects the parser to sit on a
			// START_TAG.
			parser.nextTag();
			GWidget root = parseWidget(parser);
			// A root that is not a container gives null, since a screen's frame must be able to
			// hold children.
			if (!(root instanceof GContainer)) {
				return null;
			}
			UIHandler ui = new UIHandler();
			ui.type = type;
			ui.frame = (GContainer) root;
			return ui;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * One element and its children. Tags: container, window, linepanel, label, icon, widget.
	 * Attributes: x, y, w, h, event, bg, border (numbers, 0x.. for hex), show="false"; text,
	 * color, anchor ("left|top", "hcenter|vcenter", ...) for labels and line panels; gap, minh,
	 * hotkey="true" for windows; set (an image set of /common/) and index for icons.
	 */
	private static GWidget parseWidget(KXmlParser p) throws Exception {
		// Unknown tags become a plain GWidget, which still gets a position, size, event and
		// colours.
		String tag = p.getName();
		GWidget w;
		if ("container".equals(tag)) {
			w = new GContainer();
		} else if ("window".equals(tag)) {
			w = new GWindow();
		} else if ("linepanel".equals(tag)) {
			w = new GLinePanel();
		} else if ("label".equals(tag)) {
			w = new GLabel();
		} else if ("icon".equals(tag)) {
			w = new GIcon();
		} else {
			w = new GWidget();
		}
		// Missing numbers default to 0, and the background and border colours to -1.
		w.setPos(attr(p, "x", 0), attr(p, "y", 0));
		w.setSize(attr(p, "w", 0), attr(p, "h", 0));
		w.setEventType(attr(p, "event", 0));
		w.bgColor = attr(p, "bg", -1);
		w.borderColor = attr(p, "border", -1);
		// Only the exact text false hides a widget. An absent or any other value leaves it shown.
		w.setShow(!"false".equals(p.getAttributeValue(null, "show")));
		String text = p.getAttributeValue(null, "text");
		// A label keeps its own default colour and anchor when the attribute is missing, because
		// attr and anchor return the given default. Its text is set even when null.
		if (w instanceof GLabel) {
			GLabel label = (GLabel) w;
			label.setText(text);
			label.color = attr(p, "color", label.color);
			label.anchor = anchor(p.getAttributeValue(null, "anchor"), label.anchor);
		} else if (w instanceof GLinePanel) {
			((GLinePanel) w).color = attr(p, "color", ((GLinePanel) w).color);
			// A line panel's text is set only when the attribute is present, so a panel filled
			// later by code starts empty.
			if (text != null) {
				((GLinePanel) w).setText(text);
			}
		} else if (w instanceof GWindow) {
			GWindow win = (GWindow) w;
			win.setGap(attr(p, "gap", 0));
			// minh is -1 when absent and is passed to the window as given.
			win.setMinHeight(attr(p, "minh", -1));
			win.setCatchHotKey("true".equals(p.getAttributeValue(null, "hotkey")));
		} else if (w instanceof GIcon) {
			((GIcon) w).setImageSet(GameView.getImageSet(attr(p, "set", 0)));
			((GIcon) w).setIconIndex(attr(p, "index", -1));
		}
		// Each nextTag returns the next child's START_TAG or this element's END_TAG. The recursive
		// call consumes a child up to its own END_TAG, so the loop stops exactly at this element's
		// end. Children of widgets that are not containers are parsed and dropped.
		while (p.nextTag() == XmlPullParser.START_TAG) {
			GWidget child = parseWidget(p);
			if (w instanceof GContainer) {
				((GContainer) w).add(child);
			}
		}
		return w;
	}

	/**
	 * Hex values go through Long, so a colour with the top bit set parses and then wraps to a
	 * negative int. Decimal text goes through Integer.parseInt and throws on bad input, which
	 * createUIFromXML turns into null.
	 */
	private static int attr(KXmlParser p, String name, int def) {
		String v = p.getAttributeValue(null, name);
		if (v == null) {
			return def;
		}
		v = v.trim();
		if (v.startsWith("0x")) {
			return (int) Long.parseLong(v.substring(2), 16);
		}
		return Integer.parseInt(v);
	}

	/**
	 * Uses a substring test, so "left|top" gives LEFT|TOP and any separator works. A text naming
	 * none of the six names gives 0, not the default.
	 */
	private static int anchor(String v, int def) {
		if (v == null) {
			return def;
		}
		int a = 0;
		String[] names = { "hcenter", "vcenter", "left", "right", "top", "bottom" };
		int[] values = { Graphics.HCENTER, Graphics.VCENTER, Graphics.LEFT, Graphics.RIGHT, Graphics.TOP,
				Graphics.BOTTOM };
		for (int i = 0; i < names.length; i++) {
			if (v.indexOf(names[i]) >= 0) {
				a |= values[i];
			}
		}
		return a;
	}

	// ------------------------------------------------------------------ one screen

	public int getType() {
		return type;
	}

	public short getSubType() {
		return subType;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}

	public UIHandler getParent() {
		return parent;
	}

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	/**
	 * List and feature screens share the single UIAction instance as their listener.
	 */
	public void setDefaultListener() {
		listener = UIAction.getUIActionInstance();
	}

	/** A screen below this one that also takes the pointer where this one has no widget. */
	public void setInnerUIHandler(UIHandler innerUIHandler) {
		this.innerUIHandler = innerUIHandler;
	}

	/** With false, the screens below this one are not drawn while it is open. */
	public void setShowLastLayer(boolean showLastLayer) {
		this.showLastLayer = showLastLayer;
	}

	public GContainer getFrameContainer() {
		return frame;
	}

	/**
	 * The frame itself is checked first, then GContainer.getJavaChildByEvent searches the tree.
	 * Returns null before a layout is loaded.
	 */
	public GWidget getGWidgetByEventType(int eventType) {
		if (frame == null) {
			return null;
		}
		return frame.getEventType() == eventType ? frame : frame.getJavaChildByEvent(eventType);
	}

	/**
	 * A widget of that event that is not a window gives null, so callers get null instead of a
	 * cast error.
	 */
	public GWindow getGWindowByEventType(int eventType) {
		GWidget w = getGWidgetByEventType(eventType);
		return w instanceof GWindow ? (GWindow) w : null;
	}

	public void setActionGWidget(GWidget actionGWidget) {
		this.actionGWidget = actionGWidget;
	}

	public GWidget getActionGWidget() {
		return actionGWidget;
	}

	/** Focuses the widget in its window. */
	public static void setWindowFocusGWidget(GWidget widget) {
		// A widget outside any window is left as it is.
		if (widget != null && widget.getParentWindow() != null) {
			widget.getParentWindow().setFocus(widget);
		}
	}

	/**
	 * E.g. statusFlag 16 with setStatusFlag(false, 16) gives 0, after which back is ignored.
	 * Setting it true again gives 16.
	 */
	public void setStatusFlag(boolean value, int flag) {
		statusFlag = value ? statusFlag | flag : statusFlag & ~flag;
	}

	public boolean isStatusFlag(int flag) {
		return (statusFlag & flag) != 0;
	}

	/**
	 * Without a listener the action is dropped.
	 */
	public void notifyLayerAction(int actionType) {
		if (listener != null) {
			listener.processLayerAction(this, actionType);
		}
	}

	/** Marks the screen shown and focuses the first item of its first window. */
	public void show() {
		// A window is picked only while focusWindow is null. getWindows lists windows depth-first
		// in layout order, and the first one with at least one child wins.
		isShow = true;
		if (focusWindow == null) {
			Vector windows = getWindows();
			for (int i = 0; i < windows.size() && focusWindow == null; i++) {
				GWindow win = (GWindow) windows.elementAt(i);
				if (win.getChildNum() > 0) {
					focusWindow = win;
				}
			}
		}
		// A window that already has a focused item keeps it, so showing a screen again does not
		// jump back to the first entry.
		if (focusWindow != null && focusWindow.focusWidget == null) {
			focusWindow.setFirstFocus();
		}
	}

	/** Takes the screen off the stack and hides it. */
	public void close() {
		// No listener is called here. Leaving uiList is what ends waitForClose. On a screen that
		// is not on the stack, this only clears isShow.
		isShow = false;
		uiList.removeElement(this);
	}

	/**
	 * Re-placing the menu on every draw keeps it clamped to the screen after its entries change
	 * height. After its first layout the menu's y is no longer -1, so later draws only clamp it
	 * and do not re-centre it.
	 */
	public void draw(Graphics g) {
		if (isShow && frame != null) {
			if (type == TYPE_CHOICE_MENU) {
				// a menu its opener placed at a widget (below it) stays on the screen
				layoutMenu(frame.getX(), frame.getY());
			}
			frame.draw(g);
		}
	}

	/**
	 * Back (-7) closes through the listener; the other keys move the focus in the focused window
	 * (4 back, 5 forward are sent) and on to the next window at its end; fire (53, -5, -6 or a
	 * hot key) sends 0 with the focused item as the action widget.
	 */
	public void handleKey(int keyCode) {
		// -7 goes to back even when no window has focus.
		if (keyCode == -7) {
			back();
			return;
		}
		GWindow win = focusWindow;
		// A hidden or missing focused window swallows every key except back.
		if (win == null || !win.isShow()) {
			return;
		}
		// -6 reaches the window as 53 (the 5 digit key), so both fire in the window.
		int result = win.handleKey(keyCode == -6 ? 53 : keyCode);
		// Backward keys are digit 2 (50), digit 4 (52), -1 and -3. The forward set, tested below,
		// is digit 8 (56), digit 6 (54), -2 and -4.
		boolean backward = keyCode == 50 || keyCode == -1 || keyCode == 52 || keyCode == -3;
		// On KEY_FIRE the focused item becomes the action widget and action 0 goes out. On
		// KEY_MOVE focus moved inside the window, and 4 (backward) or 5 (forward) goes out.
		if (result == GWindow.KEY_FIRE) {
			setActionGWidget(win.focusWidget);
			notifyLayerAction(0);
		} else if (result == GWindow.KEY_MOVE) {
			notifyLayerAction(backward ? 4 : 5);
		} else if (backward || keyCode == 56 || keyCode == -2 || keyCode == 54 || keyCode == -4) {
			Vector windows = getWindows();
			// indexOf gives -1 for a window no longer in the tree. Forward then starts at 0, while
			// backward starts at -2 and the loop ends at once.
			int i = windows.indexOf(win) + (backward ? -1 : 1);
			for (; i >= 0 && i < windows.size(); i += backward ? -1 : 1) {
				GWindow next = (GWindow) windows.elementAt(i);
				if (next.isShow() && next.getChildNum() > 0) {
					focusWindow = next;
					if (next.focusWidget == null) {
						next.setFirstFocus();
					}
					notifyLayerAction(backward ? 4 : 5);
					return;
				}
			}
		}
	}

	/**
	 * With FLAG_CAN_CLOSE cleared, as on the grid escort board, back does nothing. Otherwise a
	 * listener decides how to close, or the screen just leaves the stack.
	 */
	private void back() {
		if (!isStatusFlag(FLAG_CAN_CLOSE)) {
			return;
		}
		if (listener != null) {
			listener.processLayerClose(this);
		} else {
			close();
		}
	}

	/**
	 * Rebuilt on every call, so windows added or hidden since the last call are seen.
	 */
	private Vector getWindows() {
		Vector windows = new Vector();
		if (frame != null) {
			addWindows(frame, windows);
		}
		return windows;
	}

	/**
	 * Pre-order walk: a window comes before the windows nested in it, and siblings keep their
	 * layout order. Key navigation between windows follows this order.
	 */
	private static void addWindows(GContainer c, Vector windows) {
		if (c instanceof GWindow) {
			windows.addElement(c);
		}
		for (int i = 0; i < c.getChildNum(); i++) {
			if (c.getJavaChild(i) instanceof GContainer) {
				addWindows((GContainer) c.getJavaChild(i), windows);
			}
		}
	}

	// ------------------------------------------------------------------ dialogs

	public static void alertMessage(String text) {
		// These overloads default to the centred style, sub-type 0 and no wait.
		alertMessage("提示", text, Graphics.HCENTER | Graphics.VCENTER, (byte) 0, false);
	}

	public static void alertMessage(String title, String text) {
		alertMessage(title, text, Graphics.HCENTER | Graphics.VCENTER, (byte) 0, false);
	}

	public static void alertMessage(String title, String text, boolean isWait) {
		alertMessage(title, text, Graphics.HCENTER | Graphics.VCENTER, (byte) 0, isWait);
	}

	public static void alertMessage(String title, String text, int style, boolean isWait) {
		alertMessage(title, text, style, (byte) 0, isWait);
	}

	/**
	 * A message with an OK button over everything. style is the text's anchor (HCENTER centres
	 * it); with isWait the caller waits, running frames, until the message is closed.
	 */
	public static void alertMessage(String title, String text, int style, byte subType, boolean isWait) {
		// A single OK button. createDialog has already pushed the dialog when it returns.
		UIHandler ui = createDialog(TYPE_ALERT, title, text, style, new String[] { "确定" },
				new int[] { EVENT_OK });
		// Without a layout nothing is shown and, with isWait, nothing is waited for.
		if (ui == null) {
			return;
		}
		// Set after the push. It only labels the dialog for getUIByType(type, subType).
		ui.subType = subType;
		if (isWait) {
			waitForClose(ui);
		}
	}

	public static void errorMessage(String text) {
		alertMessage("错误", text);
	}

	public static void warnMessage(String text) {
		alertMessage("警告", text);
	}

	public static int waitForTwiceSureUI(String title, String text) {
		return waitForTwiceSureUI(title, text, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Asks OK or cancel and waits for the answer, running frames on the calling (game) thread:
	 * EVENT_OK (10) for OK, EVENT_CANCEL (20) for cancel or back, or when the dialog is closed
	 * from elsewhere.
	 */
	public static int waitForTwiceSureUI(String title, String text, int style) {
		// Two buttons whose events are the values this method can return.
		UIHandler ui = createDialog(TYPE_TWICE_SURE, title, text, style, new String[] { "确定", "取消" },
				new int[] { EVENT_OK, EVENT_CANCEL });
		if (ui == null) {
			// A missing layout counts as cancel, so callers never proceed on OK without the player
			// answering.
			return EVENT_CANCEL;
		}
		waitForClose(ui);
		// answer is what dialogListener stored: OK when the OK button fired, cancel on cancel or
		// back. closeAllUI leaves it at 0, which also maps to cancel here.
		return ui.answer == EVENT_OK ? EVENT_OK : EVENT_CANCEL;
	}

	/**
	 * Loops until the screen leaves uiList by any path (its listener, closeAllUI or another
	 * close), yielding a frame each time.
	 */
	private static void waitForClose(UIHandler ui) {
		while (uiList.contains(ui)) {
			GameCanvas.waitFrame();
		}
	}

	/**
	 * Loads the layout, fills it, attaches dialogListener and pushes it. Callers that wait rely on
	 * the push happening before this returns.
	 */
	private static UIHandler createDialog(int type, String title, String text, int style, String[] buttons,
			int[] events) {
		UIHandler ui = createUIFromXML(type);
		if (ui == null) {
			return null;
		}
		// The title label is optional in the layout.
		GLabel titleLabel = (GLabel) ui.getGWidgetByEventType(EVENT_TITLE);
		if (titleLabel != null) {
			titleLabel.setText(title);
		}
		// Buttons are filled first, because setText sizes the frame from the button window's
		// height.
		ui.fillButtons(buttons, events, null, null);
		ui.setText(text, style);
		// The listener is set last, just before the push, so no action reaches the dialog earlier.
		ui.listener = dialogListener;
		addUI(ui);
		return ui;
	}

	/**
	 * A text with a list of buttons: the window of event 2 holds data as its object (a Vector or
	 * an Object[]); a button's event is data's element when that is an Integer.
	 */
	public static UIHandler createAreaMessageWin(String text, String[] buttons, Object data, UIListener listener,
			byte subType, UIHandler parent) {
		// The parent is passed as Object, and only a UIHandler is kept as the screen's parent.
		return createAreaMessageWin(text, buttons, data, null, listener, subType, parent);
	}

	/** As above; hotKeys[i] is the digit key of button i (-1 none). */
	public static UIHandler createAreaMessageWin(String text, String[] buttons, Object data, int[] hotKeys,
			UIListener listener, byte subType, Object parent) {
		// Returns null without a layout, so callers that use the result must expect null.
		UIHandler ui = createUIFromXML(TYPE_AREA_MESSAGE);
		if (ui == null) {
			return null;
		}
		ui.subType = subType;
		ui.listener = listener;
		if (parent instanceof UIHandler) {
			ui.parent = (UIHandler) parent;
		}
		// data becomes the window's object. Where an element is an Integer, it also becomes the
		// matching button's event. Otherwise the event stays 0.
		ui.fillButtons(buttons, null, data, hotKeys);
		// Left and top style keeps the text at the window's x instead of centring it.
		ui.setText(text, Graphics.LEFT | Graphics.TOP);
		addUI(ui);
		return ui;
	}

	/** Puts a new text, buttons and data in an area message window. */
	public static void updateAreaMessageWindowInfo(UIHandler ui, String text, String[] buttons, Object data) {
		// Clearing focusWindow makes show pick a window afresh after the refill and focus its
		// first button.
		if (ui != null) {
			ui.focusWindow = null;
			ui.fillButtons(buttons, null, data, null);
			ui.setText(text, Graphics.LEFT | Graphics.TOP);
			ui.show();
		}
	}

	/**
	 * Replaces the text and re-lays the frame, keeping the buttons and their focus.
	 */
	public static void updateAreaMessageTextAreaInfo(UIHandler ui, String text) {
		if (ui != null) {
			ui.setText(text, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Without maxH, the menu shows every entry.
	 */
	public static UIHandler createChoiceMenu(String[] labels, Vector data, int width, UIListener listener,
			short subType, UIHandler parent) {
		return createChoiceMenu(labels, data, width, listener, subType, parent, -1);
	}

	/**
	 * A menu in the middle of the screen: width -1 fits the entries, maxH -1 shows them all (else
	 * the list scrolls). An entry's event is data's element when that is an Integer.
	 */
	public static UIHandler createChoiceMenu(String[] labels, Vector data, int width, UIListener listener,
			short subType, UIHandler parent, int maxH) {
		// The maxH check allows only values above 0. layoutMenu then sizes the frame around
		// whatever height the window has.
		UIHandler ui = createMenu(labels, null, data, null, width, listener, subType, parent);
		if (ui != null) {
			GWindow win = ui.getGWindowByEventType(EVENT_BUTTON_WINDOW);
			if (maxH > 0) {
				win.setH(maxH);
			}
			// Centred horizontally from the frame's width. y -1 asks layoutMenu to centre it
			// vertically too.
			ui.layoutMenu(GameCanvas.SCREEN_HALF_WIDTH - ui.frame.getW() / 2, -1);
		}
		return ui;
	}

	/**
	 * A menu with its top left at x, y (kept on the screen). An entry's event is events' element,
	 * or eventList's Integer where eventList is given; hotKeys[i] is the digit key of entry i.
	 */
	public static UIHandler createHotChoiceMenu(String[] labels, int[] events, int[] hotKeys, int x, int y,
			byte subType, UIHandler parent, UIListener listener, Vector eventList) {
		// Placed at x, y and then clamped to the screen by layoutMenu.
		UIHandler ui = createMenu(labels, events, eventList, hotKeys, -1, listener, subType, parent);
		if (ui != null) {
			ui.layoutMenu(x, y);
		}
		return ui;
	}

	/**
	 * Shared by both menu factories: it sets the width, fills the entries and pushes the menu, and
	 * placement is left to the caller.
	 */
	private static UIHandler createMenu(String[] labels, int[] events, Vector data, int[] hotKeys, int width,
			UIListener listener, short subType, UIHandler parent) {
		UIHandler ui = createUIFromXML(TYPE_CHOICE_MENU);
		if (ui == null) {
			return null;
		}
		ui.subType = subType;
		ui.listener = listener;
		ui.parent = parent;
		GWindow win = ui.getGWindowByEventType(EVENT_BUTTON_WINDOW);
		if (width < 0) {
			// The window's first child is still the layout's template entry here, because
			// fillButtons has not yet cleared the window. Width -1 fits the widest label plus 16
			// pixels, never narrower than the template. E.g. a 60-wide template with labels 40 and
			// 70 wide gives 86.
			width = win.getJavaChild(0).getW();
			for (int i = 0; labels != null && i < labels.length; i++) {
				width = Math.max(width, textWidth(labels[i]) + 16);
			}
		}
		win.setW(width);
		// The frame is the window plus its x margin on both sides.
		ui.frame.setW(width + 2 * win.getX());
		ui.fillButtons(labels, events, data, hotKeys);
		addUI(ui);
		return ui;
	}

	/** Sizes the menu frame around its entries and places it, y -1 centring it. */
	private void layoutMenu(int x, int y) {
		// The frame's height is the window's height plus its y margin above and below. E.g. window
		// y 6 and height 100 give 112. With SCREEN_HALF_HEIGHT 160 and y -1, the top is 160 - 56 =
		// 104.
		GWindow win = getGWindowByEventType(EVENT_BUTTON_WINDOW);
		frame.setH(win.getY() * 2 + win.getH());
		if (y < 0) {
			y = GameCanvas.SCREEN_HALF_HEIGHT - frame.getH() / 2;
		}
		// min is applied before max, so a frame wider or taller than the screen sits at 0 rather
		// than off the top or left.
		x = Math.max(0, Math.min(x, GameCanvas.SCREEN_WIDTH - frame.getW()));
		y = Math.max(0, Math.min(y, GameCanvas.SCREEN_HEIGHT - frame.getH()));
		frame.setPos(x, y);
	}

	/**
	 * Refills the button window (event 2) with copies of its first child as the layout has it:
	 * a template of width 0 shares the window's width among the buttons (dialogs), a wider one
	 * gives each button a row of the window's width (lists and menus).
	 */
	private void fillButtons(String[] labels, int[] events, Object data, int[] hotKeys) {
		// Screens without a window of event 2 are left as they are.
		GWindow win = getGWindowByEventType(EVENT_BUTTON_WINDOW);
		if (win == null) {
			return;
		}
		// The template is taken once, before the first clear. Later refills reuse it even though
		// the window no longer holds it.
		if (template == null) {
			template = (GLabel) win.getJavaChild(0);
		}
		win.clear();
		// The window's object is the data, so listeners can map a button back to its element.
		win.setObj(data);
		int n = labels == null ? 0 : labels.length;
		for (int i = 0; i < n; i++) {
			GLabel b = (GLabel) template.getClone();
			// E.g. a 200-wide window with two buttons and a zero-width template gives (200 - 4) /
			// 2 = 98 each, leaving the 4-pixel gap between them.
			b.setW(template.getW() > 0 ? win.getW() : (win.getW() - (n - 1) * BUTTON_GAP) / n);
			b.setText(labels[i]);
			// Events past the end of the events array default to 0. An Integer at the same index
			// of data overrides the event.
			int event = events != null && i < events.length ? events[i] : 0;
			Object o = null;
			if (data instanceof Vector && i < ((Vector) data).size()) {
				o = ((Vector) data).elementAt(i);
			} else if (data instanceof Object[] && i < ((Object[]) data).length) {
				o = ((Object[]) data)[i];
			}
			if (o instanceof Integer) {
				event = ((Integer) o).intValue();
			}
			b.setEventType(event);
			win.add(b);
		}
		// Hot keys are turned on only when given. A null leaves whatever the layout's hotkey
		// attribute set.
		if (hotKeys != null) {
			win.setHotKeyTable(hotKeys);
			win.setCatchHotKey(true);
		}
	}

	/** The gap the dialog layouts give their button windows. */
	private static final int BUTTON_GAP = 4;

	/** The button of the layout, copied for each label. */
	private GLabel template;

	/**
	 * Sets the text (event 1) and stacks title, text and buttons, centring the frame on the
	 * screen. An HCENTER style centres the text block.
	 */
	private void setText(String text, int style) {
		// Dialogs without a text panel or button window are left as they are.
		GLinePanel panel = (GLinePanel) getGWidgetByEventType(EVENT_TEXT);
		GWindow win = getGWindowByEventType(EVENT_BUTTON_WINDOW);
		if (panel == null || win == null) {
			return;
		}
		// The text's width is the frame's width less the window's x margin on both sides.
		int maxW = frame.getW() - 2 * win.getX();
		panel.setW(maxW);
		panel.setText(text);
		if ((style & Graphics.HCENTER) != 0) {
			int w = textWidth(text);
			if (w < maxW) {
				panel.setW(w + 1);
				panel.setText(text);
			}
			panel.setPos((frame.getW() - panel.getW()) / 2, panel.getY());
		} else {
			panel.setPos(win.getX(), panel.getY());
		}
		// The button window sits 8 pixels under the text and the frame ends 8 pixels under the
		// window. The frame is then centred vertically on the screen.
		win.setPos(win.getX(), panel.getY() + panel.getH() + 8);
		frame.setH(win.getY() + win.getH() + 8);
		frame.setPos(frame.getX(), (GameCanvas.SCREEN_HEIGHT - frame.getH()) / 2);
	}

	/** The width of the widest line of a text as GLinePanel draws it. */
	private static int textWidth(String text) {
		// Each line between line ends is measured by GLinePanel.drawLine called with a null
		// Graphics, and its result is taken as the width. A trailing line end adds one empty line,
		// which measures 0. A null text gives 0.
		int widest = 0;
		for (int from = 0; text != null && from <= text.length();) {
			int end = text.indexOf('\n', from);
			end = end < 0 ? text.length() : end;
			widest = Math.max(widest, GLinePanel.drawLine(null, text.substring(from, end), 0, 0, 0));
			from = end + 1;
		}
		return widest;
	}

	// ------------------------------------------------------------------ mission dialogs

	/** The layout of the NPC and mission dialogs. */
	public static final int TYPE_MISSION = 7;

	/** Its text, and its window of reward items to choose one of (the focused item is chosen). */
	public static final int EVENT_MISSION_TEXT = UIDefine.EVENT_MISSION_AREA_PANEL;
	/**
	 * The reward items' window. Its first child is the template that createMissionUI clones per
	 * reward.
	 */
	public static final int EVENT_MISSION_ITEMS = 14;

	/** The mission dialog's type of a mail read (createMailReceUI); the task mail's is 11. */
	public static final byte TYPE_MAIL_READ = 12;

	/**
	 * Without a parent.
	 */
	public static void createMissionUI(String title, String text, Vector menu, Vector options, Item[] items,
			byte type, UIObject obj) {
		createMissionUI(title, text, menu, options, items, type, obj, null);
	}

	/**
	 * The NPC dialog (type 1) and the mission dialogs (NPC.doMissionInfoView). menu[i] is
	 * Object[]{text} or Object[]{mission name, Integer Mission.STATUS_*}; options[i] is what entry i
	 * does: an Object[] choice of the NPC menu (NPC.handlerMissionNPCAction) or an Integer event of
	 * the mission dialogs. items are the rewards to choose one of (type 10, and the mail's type 11).
	 */
	public static void createMissionUI(String title, String text, Vector menu, Vector options, Item[] items,
			byte type, UIObject obj, UIHandler parent) {
		// Nothing opens without the mission layout.
		UIHandler ui = createUIFromXML(TYPE_MISSION);
		if (ui == null) {
			return;
		}
		ui.subType = type;
		ui.parent = parent;
		ui.listener = missionListener;
		// The UIObject and the screen point at each other, so mission options can reach the
		// player, NPC, mission or mail.
		if (obj != null) {
			obj.uiHandler = ui;
			ui.setObj(obj);
		}
		((GLabel) ui.getGWidgetByEventType(EVENT_TITLE)).setText(title);
		((GLinePanel) ui.getGWidgetByEventType(EVENT_MISSION_TEXT)).setText(text);
		GWindow itemWindow = ui.getGWindowByEventType(EVENT_MISSION_ITEMS);
		// The first item widget is the template. It is read before clear and cloned once per
		// non-null reward, so null entries leave no gap.
		GWidget itemTemplate = itemWindow.getJavaChild(0);
		itemWindow.clear();
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null) {
				GLabel label = (GLabel) itemTemplate.getClone();
				label.setText(items[i].getRewardDesc());
				label.setObj(items[i]);
				itemWindow.add(label);
			}
		}
		// A menu entry with a status Integer gets its status mark and colour through missionLabel.
		String[] labels = new String[menu == null ? 0 : menu.size()];
		for (int i = 0; i < labels.length; i++) {
			Object[] entry = (Object[]) menu.elementAt(i);
			labels[i] = (String) entry[0];
			if (entry.length > 1 && entry[1] instanceof Integer) {
				labels[i] = missionLabel(labels[i], ((Integer) entry[1]).intValue());
			}
		}
		// options doubles as the button data, so an Integer option also becomes that button's
		// event in fillButtons.
		ui.fillButtons(labels, null, options, null);
		GWindow buttons = ui.getGWindowByEventType(EVENT_BUTTON_WINDOW);
		// Each button also carries its option as its object, which missionListener passes to
		// doMissionOption. The loop stops at the shorter of the buttons and the options.
		for (int i = 0; i < buttons.getChildNum() && i < options.size(); i++) {
			buttons.getJavaChild(i).setObj(options.elementAt(i));
		}
		// Laid out before addUI, so the frame's height and place are final on the first draw.
		ui.layoutMission();
		addUI(ui);
	}

	/** A mission's name as the menus show it: a mark of its Mission.STATUS_* before it. */
	static String missionLabel(String name, int status) {
		// Statuses outside 0..3 give the bare name. E.g. status 2 puts the third mark, in the
		// third colour, before the name.
		String[] marks = { "[可交付]", "[进行中]", "[可接]", "[未达条件]" };
		int[] colors = { 0xFFFF00, 0xFFFFFF, 0x00FF00, 0x999999 };
		if (status < 0 || status >= marks.length) {
			return name;
		}
		return PowerString.makeColorString(marks[status], colors[status]) + name;
	}

	/** Stacks text, the reward items (hidden when there are none) and the options; centres the frame. */
	private void layoutMission() {
		// E.g. text at y 30 and 60 high puts the items at 98. If the items are 40 high, the
		// buttons go at 146 and the frame is 146 plus the buttons' height plus 8 tall. Without
		// items the buttons go straight to 98. A frame taller than the screen is pinned at y 0.
		GWidget text = getGWidgetByEventType(EVENT_MISSION_TEXT);
		GWindow items = getGWindowByEventType(EVENT_MISSION_ITEMS);
		GWindow buttons = getGWindowByEventType(EVENT_BUTTON_WINDOW);
		int y = text.getY() + text.getH() + 8;
		items.setShow(items.getChildNum() > 0);
		if (items.isShow()) {
			items.setPos(items.getX(), y);
			y += items.getH() + 8;
		}
		buttons.setPos(buttons.getX(), y);
		frame.setH(y + buttons.getH() + 8);
		frame.setPos(frame.getX(), Math.max(0, (GameCanvas.SCREEN_HEIGHT - frame.getH()) / 2));
	}

	/** The reward item chosen in the dialog, or null. */
	private Item getChosenItem() {
		// Only a shown window's focused item counts. A dialog without rewards gives null, and that
		// null is what doSubmitMission and Mail.doMenuButton receive.
		GWindow items = getGWindowByEventType(EVENT_MISSION_ITEMS);
		return items.isShow() && items.focusWidget != null ? (Item) items.focusWidget.getObj() : null;
	}

	/**
	 * A fire on a button of window 2 runs that button's option. On the mail dialog, a fire
	 * anywhere else, such as on an item, goes to Mail.doMenuButton with 910 and the item. Back
	 * closes only this dialog, not its parent.
	 */
	private static final UIListener missionListener = new UIListener() {
		public void processLayerAction(UIHandler ui, int actionType) {
			GWidget w = ui.getActionGWidget();
			if (actionType == 0 && w != null && w.getParentWindow() == ui.getGWindowByEventType(EVENT_BUTTON_WINDOW)) {
				ui.doMissionOption(w.getObj());
			} else if (actionType == 0 && w != null && ui.subType == TYPE_MAIL_READ) {
				Mail.doMenuButton(ui, ui.getUIObject().getMail(), (Item) w.getObj(), 910);
			}
		}

		public void processLayerClose(UIHandler ui) {
			ui.close();
		}
	};

	/**
	 * An NPC menu choice closes the menu and goes to NPC.handlerMissionNPCAction; a mission dialog's
	 * event sends its request (the request shows the server's answer) and, once done, closes the
	 * dialog and the view it was opened from.
	 */
	private void doMissionOption(Object option) {
		// An Object[] option comes from the NPC menu. The menu closes before
		// NPC.handlerMissionNPCAction, so it is off the stack when the next screen opens.
		UIObject o = getUIObject();
		if (option instanceof Object[]) {
			close();
			NPC.handlerMissionNPCAction(o.getNpc(), (Object[]) option);
			return;
		}
		Player player = o.getPlayer();
		Mission mission = o.getMission();
		// done reports whether the request went through. Only then are the dialog and its parent
		// closed, so a refused request leaves both open.
		boolean done = false;
		switch (((Integer) option).intValue()) {
		// -1 closes this dialog alone.
		case -1:
			close();
			return;
		case 11023:
		case 11094:
			done = Mission.doAcceptMission(player, mission);
			break;
		case 11026:
			done = Mission.doSubmitMission(player, mission, getChosenItem());
			break;
		case 11025:
			done = Mission.doAbandonMission(player, mission);
			break;
		case 11030: // from the details (type 9) first the ring's time left (type 14), whose option resets
			// From any other dialog, the option closes this one and opens the type-14 view with
			// this dialog's parent. Only that type-14 view sends the reset.
			if (subType != 14) {
				close();
				NPC.doMissionInfoView(player, mission, o.getNpc(), (byte) 14, parent);
				return;
			}
			done = Mission.doResetRandomMission(player, mission);
			break;
		case 11024:
			// Both views are closed before the auto path starts, as they are before the battle
			// below.
			closeWithParent();
			Mission.doMissionAutoPathMsg(mission.getId());
			return;
		case 11095:
			// Opens a type-6 view over this one, with this dialog as its parent, and leaves this
			// dialog open.
			NPC.doMissionInfoView(player, mission, o.getNpc(), (byte) 6, this);
			return;
		case 1000:
			closeWithParent();
			GameWorld.toBattle(mission.acceptBattleID);
			return;
		default: // the mail's options (Mail.doMenuButton)
			Mail.doMenuButton(this, o.getMail(), getChosenItem(), ((Integer) option).intValue());
			return;
		}
		if (done) {
			closeWithParent();
		}
	}

	/**
	 * Closes one level only: the parent's own parent stays open.
	 */
	private void closeWithParent() {
		close();
		if (parent != null) {
			parent.close();
		}
	}

	/**
	 * A plain cast of obj. Only screens whose obj is a UIObject may be asked for it.
	 */
	public UIObject getUIObject() {
		return (UIObject) obj;
	}

	// ------------------------------------------------------------------ the world panel

	/** Player info widgets of the world panel (and of the battle's order panel). */
	public static final int EVENT_PLAYER_LEVEL = 103;
	public static final int EVENT_PLAYER_HP = 104;
	public static final int EVENT_PLAYER_MP = 105;
	public static final int EVENT_PET_NAME = 106;
	public static final int EVENT_PET_HP = 107;
	public static final int EVENT_PET_MP = 108;

	/** A screen's labels of the player's money1..3 (黄金, 金叶, 铜币), whatever its type. */
	public static final int EVENT_MONEY1 = 41;
	public static final int EVENT_MONEY2 = 42;
	public static final int EVENT_MONEY3 = 43;

	/**
	 * The world panel's icons, top down; each is shown while its feature asks for attention and
	 * fires its event: the login lottery, the WO+ reward and hall, the formation, auto fight
	 * (a tap cancels it), the new mails (a tap opens the mail list).
	 */
	static final int[] WORLD_ICONS = { UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP, UIDefine.EVENT_ALL_WO_REWARD,
			UIDefine.EVENT_ALL_ENTER_WO_ACTIVITY, UIDefine.EVENT_ALL_SEE_FORMATION, 11319, UIAction.EVENT_MAIL_LIST };

	/** Whether the event is one of the world panel's icons (they act on a tap). */
	public static boolean isWorldIcon(int event) {
		// Linear search over WORLD_ICONS.
		for (int i = 0; i < WORLD_ICONS.length; i++) {
			if (WORLD_ICONS[i] == event) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The stage's world panel.
	 */
	public static void updateWorldIconPoint() {
		updateWorldIconPoint(WorldPanel.gameworldPanelUI);
	}

	/** Shows the icons that apply now, stacked without gaps from the first icon's place down. */
	public static void updateWorldIconPoint(UIHandler worldPanel) {
		// Does nothing before the world panel exists.
		if (worldPanel == null) {
			return;
		}
		Player p = GameWorld.myPlayer;
		// shown[i] belongs to WORLD_ICONS[i], so the two arrays must keep the same order.
		boolean[] shown = { LoginLotteryDraw.showInWorld(), WoAdd.isShowChargeReward(), WoAdd.isShowChargeActivity(),
				p != null && p.formationSkill != null, GameWorld.TAG_IS_AUTO_FIGHT_FLAG, getNewMailCount() > 0 };
		// The mail label's count is written even while its icon is hidden.
		setLabel(worldPanel, UIAction.EVENT_MAIL_LIST, "邮件" + getNewMailCount());
		GWidget first = worldPanel.getGWidgetByEventType(WORLD_ICONS[0]);
		// A panel without the first icon is left unpositioned.
		if (first == null) {
			return;
		}
		// Shown icons stack 4 pixels apart from the first icon's y, and hidden ones keep their old
		// place. E.g. icons 24 high at y 40 with the second and fourth hidden: the first is at 40,
		// the third at 68, the fifth at 96.
		int y = first.getY();
		for (int i = 0; i < WORLD_ICONS.length; i++) {
			GWidget icon = worldPanel.getGWidgetByEventType(WORLD_ICONS[i]);
			icon.setShow(shown[i]);
			if (shown[i]) {
				icon.setPos(icon.getX(), y);
				y += icon.getH() + 4;
			}
		}
	}

	/** Asks the new mails' counts (Mail.newMailNoticeAction) and shows them on the world's icon. */
	public static void updateNewMailNotice() {
		// The counts are asked for before the icons are laid out from them.
		newMail.newMailNoticeAction();
		updateWorldIconPoint();
	}

	/**
	 * Negative counts are taken as 0. E.g. {2, -1, 3} gives 5.
	 */
	private static int getNewMailCount() {
		int n = 0;
		for (int i = 0; i < newMail.newMailNum.length; i++) {
			n += Math.max(0, newMail.newMailNum[i]);
		}
		return n;
	}

	/** The world panel's player info and money. */
	public static void updateWorldPlayerInfoUI() {
		// Player info and money both go onto the world panel.
		updateWorldPlayerInfoUI(WorldPanel.gameworldPanelUI, (byte) 0, true);
		updateDataToPlayerMoney(WorldPanel.gameworldPanelUI, GameWorld.myPlayer);
	}

	/**
	 * The player's name, level, HP and MP on a panel, and with isAll its pet's (else the pet's
	 * labels are hidden). type 0 is the world (hp, mp); 1 and 2 come from a battle, which shows
	 * the values it animates (hpDisplay, mpDisplay).
	 */
	public static void updateWorldPlayerInfoUI(UIHandler ui, byte type, boolean isAll) {
		Player p = GameWorld.myPlayer;
		// Does nothing before the player or the panel exists.
		if (ui == null || p == null) {
			return;
		}
		setLabel(ui, WorldPanel.EVENT_NAME, p.getName());
		setLabel(ui, EVENT_PLAYER_LEVEL, Utilities.manageString(GameText.getText(177), String.valueOf(p.getLevel())));
		// The first value depends on type; p.get(29) and p.get(30) are the maxima shown after the
		// slash.
		setLabel(ui, EVENT_PLAYER_HP, valueText("体力", type == 0 ? p.hp : p.hpDisplay, p.get(29)));
		setLabel(ui, EVENT_PLAYER_MP, valueText("魔力", type == 0 ? p.mp : p.mpDisplay, p.get(30)));
		// Only a pet that is a Player gets pet labels.
		Player pet = p.getPet() instanceof Player ? (Player) p.getPet() : null;
		int[] petLabels = { EVENT_PET_NAME, EVENT_PET_HP, EVENT_PET_MP };
		for (int i = 0; i < petLabels.length; i++) {
			GWidget w = ui.getGWidgetByEventType(petLabels[i]);
			// Missing labels are skipped, so panels may lack the pet labels.
			if (w != null) {
				w.setShow(isAll && pet != null);
			}
		}
		if (isAll && pet != null) {
			setLabel(ui, EVENT_PET_NAME, pet.getName());
			setLabel(ui, EVENT_PET_HP, valueText("体力", type == 0 ? pet.hp : pet.hpDisplay, pet.get(29)));
			setLabel(ui, EVENT_PET_MP, valueText("魔力", type == 0 ? pet.mp : pet.mpDisplay, pet.get(30)));
		}
	}

	public static void updateDataToPlayerMoney(UIHandler ui, Player player) {
		updateDataToPlayerMoney(ui, player, false);
	}

	/** The screen's money labels; with isAll also its player info labels (the world panel's kind). */
	public static void updateDataToPlayerMoney(UIHandler ui, Player player, boolean isAll) {
		// Does nothing without a screen or a player.
		if (ui == null || player == null) {
			return;
		}
		// Model.getMoneyText(11) to (13) label the three moneys, as in getMoneyLine.
		setLabel(ui, EVENT_MONEY1, Model.getMoneyText(11) + " " + player.money1);
		setLabel(ui, EVENT_MONEY2, Model.getMoneyText(12) + " " + player.money2);
		setLabel(ui, EVENT_MONEY3, Model.getMoneyText(13) + " " + player.money3);
		if (isAll) {
			updateWorldPlayerInfoUI(ui, (byte) 0, true);
		}
	}

	/**
	 * E.g. valueText("体力", 80, 120) gives "体力 80/120".
	 */
	private static String valueText(String name, int value, int max) {
		return name + " " + value + "/" + max;
	}

	/**
	 * Missing widgets and widgets that are not labels are skipped silently. Every label write in
	 * this class goes through here.
	 */
	private static void setLabel(UIHandler ui, int event, String text) {
		GWidget w = ui.getGWidgetByEventType(event);
		if (w instanceof GLabel) {
			((GLabel) w).setText(text);
		}
	}

	// ------------------------------------------------------------------ the bag, shops, the market, enchanting

	/**
	 * The bag screen (type 2, sub-type its tab: 0 equipment, UIDefine.SUB_KEY_BAG_RESOLVE
	 * resolve): the equipment worn (31), the bag's page tabs of 30 cells (32), the cells (34), the
	 * focused item's name (35), the enchant value and stall type (36), the money (41-43) and its
	 * buttons (2: 摆摊 the stall's type, 出摊 / 收摊 the own stall). Its frame holds the player
	 * (Enchant.doChangeShopType), its flag FLAG_IS_ENCHANT_SELL the player's stall type, its
	 * UIObject the item whose menu is open.
	 */
	public static final int EVENT_EQUIP_WINDOW = 31;
	/**
	 * The bag's page tabs, one per 30 cells.
	 */
	public static final int EVENT_BAG_TABS = 32;
	public static final int EVENT_BAG_GRID = 34;
	public static final int EVENT_BAG_ITEM_NAME = 35;
	public static final int EVENT_BAG_INFO = 36;
	/**
	 * Cells per bag page. It sets both the page count and the grid size.
	 */
	public static final int BAG_PAGE = 30;

	/**
	 * Returns without a screen when the layout, the player or the bag is missing.
	 */
	public static void createWorldEquipUI(Player player, int tab) {
		UIHandler ui = createUIFromXML(2);
		if (ui == null || player == null || player.bag == null) {
			return;
		}
		ui.subType = (short) tab;
		ui.setDefaultListener();
		// The frame holds the player, and a new UIObject is bound to the screen and holds the
		// player as well.
		ui.frame.setObj(player);
		new UIObject(ui).setPlayer(player);
		setLabel(ui, EVENT_TITLE, tab == UIDefine.SUB_KEY_BAG_RESOLVE ? "分解" : "背包");
		// The third label is empty because updateDataToPlayerEquipUI writes the stall state into
		// it through its event.
		ui.fillButtons(new String[] { "吸收", "摆摊", "", "返回" }, new int[] { UIAction.EVENT_ENCHANT_ABSORB,
				UIDefine.EVENT_ALL_ENCHANT_SELL, UIDefine.EVENT_ALL_ENCHANT_SELL_CON, -1 }, null, null);
		// The flag mirrors the player's current shop type. The info label reads it to pick
		// Enchant.shoptype[1] or [0].
		ui.setStatusFlag(player.shopType == Define.PLAYER_SHOP_TYPE_ENCHANT, UIDefine.FLAG_IS_ENCHANT_SELL);
		if (tab != UIDefine.SUB_KEY_BAG_RESOLVE) {
			// Suit info is requested for the worn equipment, except on the resolve tab.
			GameWorld.doGetItemSuit(player.getBagAllEquip());
		}
		updateDataToPlayerEquipUI(ui, player, true);
		addUI(ui);
	}

	/** The whole bag screen; with isAll the page tabs again (the first page focused). */
	public static void updateDataToPlayerEquipUI(UIHandler ui, Player player, boolean isAll) {
		if (ui == null || player == null) {
			return;
		}
		// Equipment rows carry their Item as object and the bag cell event.
		Item[] equips = player.getBagAllEquip();
		String[] names = new String[equips.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = equips[i].getNameInfo();
		}
		ui.fillWindow(ui.getGWindowByEventType(EVENT_EQUIP_WINDOW), names, equips, UIAction.EVENT_BAG_CELL);
		GWindow tabs = ui.getGWindowByEventType(EVENT_BAG_TABS);
		if (isAll) {
			// The page count is (bagEnd - BAG_START) / 30 + 1. E.g. 59 gives 2 pages and 60 gives
			// 3.
			String[] pages = new String[(player.bag.bagEnd - PlayerBag.BAG_START) / BAG_PAGE + 1];
			for (int i = 0; i < pages.length; i++) {
				pages[i] = String.valueOf(i + 1);
			}
			ui.fillWindow(tabs, pages, null, UIAction.EVENT_BAG_TAB);
			// Page 0 is focused before updateDataToMyPlayerBag runs, so the first page is shown.
			tabs.setFocus(0);
		}
		setLabel(ui, EVENT_BAG_INFO, "附魔值 " + player.getEnchantValue() + "  "
				+ Enchant.shoptype[ui.isStatusFlag(UIDefine.FLAG_IS_ENCHANT_SELL) ? 1 : 0]);
		setLabel(ui, UIDefine.EVENT_ALL_ENCHANT_SELL_CON, player.isShopMode() ? "收摊" : "出摊");
		updateDataToPlayerMoney(ui, player);
		updateDataToMyPlayerBag(ui, player);
	}

	/** The cells of the bag page that the tabs (32) focus: a short name in its grade's colour, the quantity, marks. */
	public static void updateDataToMyPlayerBag(UIHandler ui, Player player) {
		// Does nothing on a screen without tabs, or without a player or bag.
		GWindow tabs = ui == null ? null : ui.getGWindowByEventType(EVENT_BAG_TABS);
		if (tabs == null || player == null || player.bag == null) {
			return;
		}
		GWindow grid = ui.getGWindowByEventType(EVENT_BAG_GRID);
		// The grid's focus index is read before fillWindow clears the grid and restored
		// afterwards, so the same cell stays focused across a refresh. A negative index leaves
		// nothing focused.
		int focus = grid.focusIndex;
		// A negative tab focus is taken as page 0. E.g. tab 1 starts at BAG_START + 30.
		int start = PlayerBag.BAG_START + Math.max(0, tabs.focusIndex) * BAG_PAGE;
		String[] cells = new String[BAG_PAGE];
		Item[] items = new Item[BAG_PAGE];
		for (int i = 0; i < BAG_PAGE; i++) {
			Item item = items[i] = player.bag.getBagItemBySlotPos((short) (start + i));
			// Empty slots still get a cell, with empty text and a null item.
			cells[i] = "";
			if (item != null) {
				// Up to two characters of the name in the grade's colour, then the quantity when
				// above 1, then a mark for STATUS_INTEGRAL items, else one for shop-locked items.
				cells[i] = PowerString.makeColorString(item.name.substring(0, Math.min(2, item.name.length())),
						Define.getGradeColor(item.grade)) + (item.quantity > 1 ? String.valueOf(item.quantity) : "")
						+ ((item.status & Item.STATUS_INTEGRAL) != 0 ? "吸" : item.isShopLocked() ? "售" : "");
			}
		}
		ui.fillWindow(grid, cells, items, UIAction.EVENT_BAG_CELL);
		if (focus >= 0) {
			grid.setFocus(focus);
			updateItemNameToBagUI(ui, grid.focusWidget);
		}
	}

	/** The name and quantity of the cell's item under the bag (35). */
	public static void updateItemNameToBagUI(UIHandler ui, GWidget widget) {
		// An empty cell or no widget clears the name.
		Item item = widget == null ? null : (Item) widget.getObj();
		setLabel(ui, EVENT_BAG_ITEM_NAME, item == null ? "" : item.getRewardDesc());
	}

	/** Fills a window with copies of its first child (kept as its template), each with a text, an object and the event. */
	private void fillWindow(GWindow win, String[] texts, Object[] objs, int event) {
		// Templates are kept per window in a Hashtable made on first use. The first call for a
		// window stores its first child at that moment, so that child must still be the layout's
		// template.
		if (templates == null) {
			templates = new java.util.Hashtable();
		}
		if (templates.get(win) == null) {
			templates.put(win, win.getJavaChild(0));
		}
		GWidget template = (GWidget) templates.get(win);
		win.clear();
		for (int i = 0; i < texts.length; i++) {
			GLabel label = (GLabel) template.getClone();
			label.setText(texts[i]);
			// When given, objs must be at least as long as texts.
			label.setObj(objs == null ? null : objs[i]);
			// Every row gets the same event, so rows are told apart by their object.
			label.setEventType(event);
			win.add(label);
		}
	}

	/** each window's template item, for fillWindow */
	private java.util.Hashtable templates;

	/** The list screens' layout: title (3), rows (30), page buttons and label (902-904), money (41-43), buttons (2). */
	public static final int EVENT_LIST_ROWS = 30;

	/**
	 * A list screen of the type on the list layout, its UIObject paging PAGE_SIZE rows: the rows
	 * given, shown at once, or (rows null) the server's pages, which the caller loads once it has
	 * set what UIObject.getPageData asks.
	 */
	static UIHandler createListUI(int type, int subType, String title, String[] buttons, int[] events, Vector rows) {
		// All list screens share /ui/list.xml. The type only tells the listeners and update
		// methods apart.
		UIHandler ui = createUIFromXML("list", type);
		ui.subType = (short) subType;
		ui.setDefaultListener();
		setLabel(ui, EVENT_TITLE, title);
		ui.fillButtons(buttons, events, null, null);
		UIObject o = new UIObject(ui);
		// Every list screen pages UIAction.PAGE_SIZE rows at a time.
		o.setPageDisplayNum(UIAction.PAGE_SIZE);
		addUI(ui);
		// Client rows are paged from the given Vector right away. Server lists load nothing here.
		if (rows != null) {
			o.setPageClientData(true);
			o.setPageObjList(rows);
			o.doLoadPageData();
		}
		return ui;
	}

	/** A row's text: a price after goods, a buyer's amount after the name, an escort's deposit after its team. */
	private static void fillList(UIHandler ui, Vector list) {
		// A null list gives an empty window. Each row's object is its list element, which a tap
		// hands to the listener.
		int n = list == null ? 0 : list.size();
		String[] texts = new String[n];
		Object[] objs = new Object[n];
		for (int i = 0; i < n; i++) {
			Object o = objs[i] = list.elementAt(i);
			if (o instanceof ShopItem) {
				texts[i] = ((ShopItem) o).getRewardDesc() + " " + ((ShopItem) o).getMoneyString();
			} else if (o instanceof Item) {
				texts[i] = ((Item) o).getNameInfo();
			} else if (o instanceof PetComposite) {
				texts[i] = ((PetComposite) o).petcompositepet.getName();
			} else if (o instanceof Escort) {
				texts[i] = ((Escort) o).getSimpleDesc() + " " + ((Escort) o).getMoneyDesc().trim();
			} else if (o instanceof Player) {
				texts[i] = ((Player) o).getName() + "  " + ((Player) o).money1;
			} else {
				texts[i] = String.valueOf(o);
			}
		}
		ui.fillWindow(ui.getGWindowByEventType(EVENT_LIST_ROWS), texts, objs, UIAction.EVENT_LIST_ROW);
		// The money labels are refreshed on every fill.
		updateDataToPlayerMoney(ui, GameWorld.myPlayer);
	}

	/**
	 * The goods of an NPC's shop (type 201) or of another player's stall (42, sub-type
	 * UIDefine.SUB_SHOPITEM_GOOD_SELL, or SUB_SHOPITEM_PLAYER_ENCHANT_SHOP where kind is
	 * Define.PLAYER_SHOP_TYPE_ENCHANT); the owner is its UIObject's model.
	 */
	public static void createShopUI(Model owner, int kind, Vector goods) {
		// A Player owner makes a stall: type 42, with the sub-type chosen by kind. Anything else,
		// null included, makes an NPC shop of type 201 and sub-type 0. A null owner is titled 商店.
		boolean stall = owner instanceof Player;
		UIHandler ui = createListUI(stall ? 42 : 201, !stall ? 0 : kind == Define.PLAYER_SHOP_TYPE_ENCHANT
				? UIDefine.SUB_SHOPITEM_PLAYER_ENCHANT_SHOP : UIDefine.SUB_SHOPITEM_GOOD_SELL,
				owner == null ? "商店" : owner.getName(), new String[] { "返回" }, new int[] { -1 }, goods);
		// The owner is stored after the rows are loaded.
		ui.getUIObject().setModel(owner);
	}

	/** The pet composite shop (201, UIDefine.SUB_SHOP_PETCOMPOSITE) of an NPC: the pets it makes (PetComposite). */
	public static void createPetCompositeShopUI(NPC npc, Vector pets) {
		// The NPC's name is the title, or the default text without one.
		createListUI(201, UIDefine.SUB_SHOP_PETCOMPOSITE, npc == null ? "宠物合成" : npc.getName(),
				new String[] { GameText.getText(4) }, new int[] { -1 }, pets);
	}

	/** The market (207, the old version 68): goods for sale (intValue2 62) or purchase orders (114). */
	public static void createGoodsUI(boolean isSell) {
		// Server-backed, so the rows are null here. intValue1, intValue2 and object are set before
		// doResetPageData asks for the first page.
		UIObject o = createListUI(isSell ? 207 : 68, 0, "市场", new String[] { "分类", "求购", "排行", "返回" }, new int[] {
				UIAction.EVENT_GOODS_TYPES, UIAction.EVENT_GOODS_ORDERS, UIAction.EVENT_ACTOR_BUY, -1 }, null).getUIObject();
		o.intValue1 = GameWorld.shopID;
		o.intValue2 = 62;
		o.object = new Object[] { new Integer(0) };
		o.doResetPageData();
	}

	/** The enchant item's screen (168): the equipment that can take it. */
	public static void createEnchantUI(Enchant enchant) {
		// The enchant's item names the screen, and its vItemList supplies the rows.
		createListUI(UIDefine.TYPE_ENCHANT, 0, "附魔 " + enchant.item.getNameInfo(), new String[] { "返回" },
				new int[] { -1 }, enchant.vItemList).getUIObject().setEnchant(enchant);
	}

	/**
	 * isAll is not read. The current page always refills the rows.
	 */
	public static void updateActorBuyListUI(UIHandler ui, boolean isAll) {
		fillList(ui, ui.getUIObject().getCurObjList());
	}

	public static void updateDataToGoodTypeUI(UIHandler ui, Vector list) {
		fillList(ui, list);
	}

	public static void updateDataToKeyGoodListUI(UIHandler ui, Vector list) {
		fillList(ui, list);
	}

	public static void updateDataToKeyShopUI(UIHandler ui, Vector list) {
		fillList(ui, list);
	}

	public static void updateDataToShopItemUI(UIHandler ui, Vector list) {
		fillList(ui, list);
	}

	public static void updateShopUI(UIHandler ui, boolean isAll) {
		fillList(ui, (Vector) ui.getUIObject().object);
	}

	public static void updateDataToEnchantUI(UIHandler ui) {
		fillList(ui, (Vector) ui.getUIObject().object);
	}

	// ------------------------------------------------------------------ rankings, guides, achievements, the monster book, lottery records

	/** Another player's achievements (206). */
	public static void createSeeAchieveUI(Player player) {
		// Only the actor id is set on a new Achieve before the first page is asked for.
		Achieve achieve = new Achieve();
		achieve.actorId = player.getId();
		createBackList(206, player.getName() + "的成就").setAchieve(achieve).doResetPageData();
	}

	/** A list screen of the type with only a back button: its UIObject, which the caller fills and loads. */
	static UIObject createBackList(int type, String title) {
		// Server lists only: rows are null, so the caller's reset or load fills them.
		return createListUI(type, 0, title, new String[] { GameText.getText(4) }, new int[] { -1 }, null).getUIObject();
	}

	public static void updateDataToAchieveListUI(UIHandler ui, Vector list, boolean isAll) {
		fillInfoList(ui);
	}

	public static void updateDataToSeeAchieveUI(UIHandler ui) {
		fillInfoList(ui);
	}

	public static void updateDataToLotteryDrawUI(UIHandler ui, boolean isAll) {
		fillInfoList(ui);
	}

	public static void updateDataToMonsterListUI(UIHandler ui, Vector list) {
		fillInfoList(ui);
	}

	public static void updateDataToMountRaidersUI(UIHandler ui) {
		fillInfoList(ui);
	}

	public static void updateDataToPetRaidersUI(UIHandler ui) {
		fillInfoList(ui);
	}

	public static void updateDataToPlayerRaidersUI(UIHandler ui) {
		fillInfoList(ui);
	}

	public static void updateDataToPlayerRaidersCommentUI(UIHandler ui) {
		fillInfoList(ui);
	}

	public static void updateRankListUI(UIHandler ui) {
		fillInfoList(ui);
	}

	/**
	 * The page's rows: a ranking's place, name, VIP level and values (its title the kind and the
	 * columns), a mount (its title the level chosen), a build (its title the job chosen and the
	 * featured player), a comment, an achievement and whether it is done, a monster and its level,
	 * a pet's or a record's title and text.
	 */
	private static void fillInfoList(UIHandler ui) {
		// Rows are built by kind: MountRaiders and PlayerRaiders by their class, and every other
		// row as InfoData by the screen's type.
		UIObject o = ui.getUIObject();
		Vector list = o.getCurObjList();
		String[] texts = new String[list.size()];
		for (int i = 0; i < texts.length; i++) {
			Object row = list.elementAt(i);
			if (row instanceof MountRaiders) {
				texts[i] = ((MountRaiders) row).item.getNameInfo();
			} else if (row instanceof PlayerRaiders) {
				PlayerRaiders p = (PlayerRaiders) row;
				texts[i] = p.pname + " " + p.plevel + "级 " + Define.getJobString(p.pjob) + " 点评" + p.pcommentcount;
			} else {
				InfoData d = (InfoData) row;
				int type = ui.getType();
				// By type: 202 gives ranking rows with place, name, VIP and values. The raiders
				// comment type marks id 1 as GM. 92, 206 and 115 mark id 1 as done. 82 shows the
				// id as a level. Pet raiders show the menu alone, and any other type shows the
				// menu and content.
				texts[i] = type == 202 ? d.topIndex + ". " + d.actorName + (d.vipLevel > 0 ? " VIP" + d.vipLevel : "")
						+ "  " + join(d.rankStr) : type == UIDefine.TYPE_PLAYER_RAIDERS_COM ? (d.id == 1 ? "[GM] " : "") + d.menu + ": " + d.content
						: type == 92 || type == 206 || type == 115 ? (d.id == 1 ? "[已完成] " : "[未完成] ") + d.menu
						: type == 82 ? d.menu + "  " + Utilities.manageString(GameText.getText(177), String.valueOf(d.id))
						: type == UIDefine.TYPE_PET_RAIDERS ? d.menu : d.menu + "  " + d.content;
			}
		}
		// The title comes from the first the UIObject holds of ranking info, mount raiders and
		// player raiders. With none of them, the layout's title stays.
		InfoData rank = o.getInfoData();
		if (rank != null) {
			setLabel(ui, EVENT_TITLE, rank.getRankTypeStr(rank.typeIndex) + "·" + rank.getRankSubTypeStr(rank.subTypeIndex)
					+ "  " + join(rank.subTitle));
		} else if (o.getMountraiders() != null) {
			setLabel(ui, EVENT_TITLE, "坐骑攻略 " + o.getMountraiders().getMountLevelEvent());
		} else if (o.getPlayerraiders() != null) {
			PlayerRaiders p = o.getPlayerraiders();
			setLabel(ui, EVENT_TITLE, "职业攻略 " + p.getJobStr() + (p.playerraiders == null ? "" : " 推荐之星 " + p.playerraiders.pname));
		}
		// Each row's object is its list element, in list order.
		Object[] objs = new Object[texts.length];
		list.copyInto(objs);
		ui.fillWindow(ui.getGWindowByEventType(EVENT_LIST_ROWS), texts, objs, UIAction.EVENT_LIST_ROW);
	}

	/**
	 * Null gives an empty string. E.g. {"a", "b"} gives "a b".
	 */
	private static String join(String[] texts) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; texts != null && i < texts.length; i++) {
			sb.append(i > 0 ? " " : "").append(texts[i]);
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ feature screens

	/** The chat room, its layout: title (3), the lines (1), 返回 (2). */
	public static final int TYPE_CHAT_ROOM = 8;

	/** The chat room of the channel (-1 the default one): the chat lines received of it, newest last (ChatMsg). */
	public static void createChatMsgUI(int chatType) {
		// A dialog with one button of event EVENT_CANCEL, so dialogListener closes the room on it.
		UIHandler ui = createDialog(TYPE_CHAT_ROOM, GameText.getText(34), ChatMsg.getLines(chatType),
				Graphics.LEFT | Graphics.TOP, new String[] { GameText.getText(4) }, new int[] { EVENT_CANCEL });
		if (ui != null) {
			// subType keeps the channel, so updateChatMsgUI can read its lines again.
			ui.subType = (short) chatType;
		}
	}

	/** The open chat room shows the lines received since it opened. */
	public static void updateChatMsgUI() {
		// Does nothing while no chat room is open.
		UIHandler ui = getUIByType(TYPE_CHAT_ROOM);
		if (ui != null) {
			ui.setText(ChatMsg.getLines(ui.subType), Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * The war's state in the fight round (a building touched): soldiers and buildings of both
	 * sides, with the observation list (13050) and the reports (13051), which load anew.
	 */
	public static void createCountryWarStatusUI(CountryWar countryWar) {
		// The status parameters are cleared before the menu opens, so the observation list and
		// reports load anew.
		countryWar.clearWarStatusParam();
		createWarMenu(countryWar.getRoundFightToReadyInfo(), new String[] { "观战列表", "战报", "返回" },
				new int[] { 13050, 13051, -1 }, null, countryWar, -1);
	}

	/**
	 * A building in the ready round: its name, HP, level, armies and powers, with joining it
	 * (13040), its armies (13041) and the reserve armies to insert into it (13042).
	 */
	public static void createWarBuildInfo(UIHandler parent, CountryWar countryWar, int buildIndex) {
		// The name depends on whether the slot is an enemy building.
		WarBuild build = countryWar.getBuildByPos(buildIndex);
		StringBuffer text = new StringBuffer(CountryWar.getBuildName(buildIndex, countryWar.isEnemyBuildPos(buildIndex)));
		text.append("\n耐久: " + build.getHPInfo() + "  等级: " + build.buildLevel);
		text.append("\n军队: " + build.armyNum + "  人数: " + build.playerNum);
		// Each bonus line appears only when its power is above 0.
		if (build.power1 > 0) {
			text.append("\n加成" + build.power1 + ": +" + build.powerValue1);
		}
		if (build.power2 > 0) {
			text.append("\n加成" + build.power2 + ": +" + build.powerValue2);
		}
		createWarMenu(text.toString(), new String[] { countryWar.getOpeBuildInfo(buildIndex), "军队列表", "预备军", "返回" },
				new int[] { 13040, 13041, 13042, -1 }, parent, countryWar, buildIndex);
	}

	/** An area message of the war: its UIObject holds the war and the building (intValue1). */
	static void createWarMenu(String text, String[] buttons, int[] events, UIHandler parent,
			CountryWar countryWar, int buildIndex) {
		// The events are wrapped as Integers in the data, so fillButtons makes them the buttons'
		// events.
		Vector data = new Vector();
		for (int i = 0; i < events.length; i++) {
			data.addElement(new Integer(events[i]));
		}
		UIObject o = UIObject.getUIObj(createAreaMessageWin(text, buttons, data, UIAction.getUIActionInstance(), (byte) 0,
				parent));
		o.setCountryWar(countryWar);
		// buildIndex -1 marks the war status menu, which has no building.
		o.intValue1 = buildIndex;
	}

	/** The war, country and arena lists on the list layout: type, title, buttons and their events. */
	private static final Object[][] PAGE_LISTS = {
			{ new Integer(131), "军队列表", new String[] { "移出", "踢出", "插入", "返回" }, new int[] { 13101, 13102, 13103, -1 } },
			{ new Integer(79), "国家", new String[] { "成员", "士兵", "联盟", "排名", "宣战", "战表", "返回" },
					new int[] { 7901, 7902, 7903, 7904, 7905, 7906, -1 } },
			{ new Integer(74), "国家成员", new String[] { "任命将军", "任命军师", "返回" }, new int[] { 7401, 7402, -1 } },
			{ new Integer(98), "任命", new String[] { "任命", "返回" }, new int[] { 9801, -1 } },
			{ new Integer(136), "士兵", new String[] { "返回" }, new int[] { -1 } },
			{ new Integer(140), "国战排名", new String[] { "返回" }, new int[] { -1 } },
			{ new Integer(141), "联盟", new String[] { "返回" }, new int[] { -1 } },
			{ new Integer(205), "竞技场", new String[] { "挑战", "返回" }, new int[] { 20501, -1 } } };

	/**
	 * Opens one of PAGE_LISTS over the stage, its UIObject holding the screen's objects (owner: a
	 * Country or an Arena; the war; value1 and value2 as intValue1 and intValue2), and loads its
	 * first page.
	 */
	public static UIObject createPageListUI(int type, int subType, Object owner, int value1, int value2) {
		// type must be one of PAGE_LISTS' types. The search has no other way out.
		int k = 0;
		while (((Integer) PAGE_LISTS[k][0]).intValue() != type) {
			k++;
		}
		UIObject o = createListUI(type, subType, (String) PAGE_LISTS[k][1], (String[]) PAGE_LISTS[k][2],
				(int[]) PAGE_LISTS[k][3], null).getUIObject();
		// Only a Country or an Arena owner is kept.
		if (owner instanceof Country) {
			o.setCountry((Country) owner);
		} else if (owner instanceof Arena) {
			o.setArena((Arena) owner);
		}
		// The current war from GameCanvas is always attached, whatever the owner.
		o.setCountryWar(GameCanvas.countryWar);
		o.intValue1 = value1;
		o.intValue2 = value2;
		// Asks for the first page once everything the fetch reads has been set.
		o.getPageData();
		return o;
	}

	/** The object of the focused row of a list screen, or null. */
	public static Object getFocusRow(UIHandler ui) {
		// Returns null on a screen without rows or without focus.
		GWindow win = ui.getGWindowByEventType(EVENT_LIST_ROWS);
		return win == null || win.focusWidget == null ? null : win.focusWidget.getObj();
	}


	/** The escort's team, a line each as the rob list's team text (Escort.getModelListDesc). */
	public static void createEscortTeamUI(Player[] team, byte type) {
		// The team is shown as a plain alert, left aligned and not waited for.
		Vector list = new Vector();
		for (int i = 0; i < team.length; i++) {
			list.addElement(team[i]);
		}
		alertMessage("任务队伍", Escort.getModelListDesc(list), Graphics.LEFT | Graphics.VCENTER, false);
	}


	/**
	 * A mail read (Mail.doMailDetailMsg): the mission dialog's layout, type TYPE_MAIL_READ. A
	 * reply of customer service (the 系统 tab lists them too) shows under the player's question.
	 */
	public static void createMailReceUI(Mail mail) {
		// Every mail read goes through the customer-service form, which adds the head only when
		// the mail has a question.
		createServiceMailReceUI(mail);
	}

	public static void createServiceMailReceUI(Mail mail) {
		// A mail with sendcontent shows the player's question above the reply.
		createMailReceUI(mail, mail.sendcontent == null ? "" : "您的问题：" + mail.sendcontent + "\n\n");
	}

	/**
	 * Text: time, content, the money (Mail.isHasReqMoney's account where it charges). Items: the
	 * ones to choose one of, else the attachments; a tap shows one (910), the focused one is the
	 * one taken (11083). Options: Mail.getMailOperateMenu's, report (player mails), back.
	 */
	private static void createMailReceUI(Mail mail, String head) {
		Vector labels = new Vector();
		Vector events = new Vector();
		// Mail.getMailOperateMenu fills labels and events in step. 举报 and back are appended after
		// it, so back is always the last entry.
		Mail.getMailOperateMenu(mail, labels, events);
		if (mail.isTypeBit(Mail.MAIL_TYPE_PLAYER)) {
			Tool.addChoiceMenu(labels, "举报", events, 11298);
		}
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		// Each label is wrapped as a one-element Object[], the plain-text form that
		// createMissionUI takes.
		Vector menu = new Vector();
		for (int i = 0; i < labels.size(); i++) {
			menu.addElement(new Object[] { labels.elementAt(i) });
		}
		StringBuffer sb = new StringBuffer(head).append(mail.datetime).append('\n').append(mail.getContent(true))
				.append('\n');
		// When isHasReqMoney returns true, its text stands. Otherwise the amounts given are
		// listed.
		if (!mail.isHasReqMoney(sb)) {
			sb.append(getMoneyLine("赠送：", mail.money1, mail.money2, mail.money3));
		}
		// The UIObject has no screen yet; createMissionUI links it to the dialog.
		UIObject o = new UIObject(null);
		o.setMail(mail);
		// Choice items come before attachments, so the one focused there is the one taken.
		createMissionUI(mail.title, sb.toString(), menu, events, mail.isHasSelectItem() ? mail.selectItem
				: mail.attachItem, TYPE_MAIL_READ, o);
	}

	/** title, then "黄金 n 金叶 n 铜币 n" of the amounts above 0, and a line end; "" when none is */
	private static String getMoneyLine(String title, int money1, int money2, int money3) {
		// Only amounts above 0 are listed, each followed by a space, then a line end. E.g. (t, 0,
		// 5, 20) gives t with the second and third money texts, and all zeros give "".
		int[] money = { money1, money2, money3 };
		String text = "";
		for (int i = 0; i < money.length; i++) {
			if (money[i] > 0) {
				text += Model.getMoneyText(11 + i) + " " + money[i] + " ";
			}
		}
		return text.length() == 0 ? "" : title + text + "\n";
	}

	/** The sub-types of the mail written (an area message window) and of its bag item menu. */
	public static final byte SUB_MAIL_SEND = 98;
	/**
	 * The sub-type of the bag menu opened from the written mail.
	 */
	public static final byte SUB_MAIL_ATTACH = 99;

	/** The written mail's entries: receiver, content, items, money given, money asked, send, back. */
	public static final int EVENT_MAIL_TO = 4601;
	public static final int EVENT_MAIL_CONTENT = 4602;
	public static final int EVENT_MAIL_ITEMS = 4603;
	public static final int EVENT_MAIL_MONEY = 4604;
	public static final int EVENT_MAIL_REQ_MONEY = 4605;

	/**
	 * A mail to write to receiver, sent by type (1 id, 2 name, 3 UID): its text over the entries
	 * that fill it (doMailSendEvent); send is Mail.doMenuButton's 11085.
	 */
	public static void createMailSendUI(String receiver, byte type) {
		Mail mail = new Mail();
		mail.setToName(receiver);
		mail.sendType = type;
		// The events pair with the button labels by index. As Integers they become the buttons'
		// events.
		Object[] events = { new Integer(EVENT_MAIL_TO), new Integer(EVENT_MAIL_CONTENT), new Integer(EVENT_MAIL_ITEMS),
				new Integer(EVENT_MAIL_MONEY), new Integer(EVENT_MAIL_REQ_MONEY), new Integer(11085), new Integer(-1) };
		UIHandler ui = createAreaMessageWin("", new String[] { "收件人", "内容", "附件", "赠送金钱", "收取费用", "发送",
				GameText.getText(4) }, events, UIAction.getUIActionInstance(), SUB_MAIL_SEND, null);
		// The mail is attached once the window exists, and then updateMailSendUI writes its text.
		UIObject.getUIObj(ui).setMail(mail);
		updateMailSendUI(ui);
	}

	/**
	 * Indexed by sendType - 1, so types 1..3 map to its entries. The receiver form's choice uses
	 * the same order.
	 */
	private static final String[] MAIL_SEND_TYPES = { "ID", "名字", "UID" };

	/**
	 * Rebuilds the whole text from the mail after every entry.
	 */
	private static void updateMailSendUI(UIHandler ui) {
		Mail mail = ui.getUIObject().getMail();
		// Null attachments are skipped, and moneys that are all 0 print no line.
		StringBuffer sb = new StringBuffer("收件人：").append(mail.getToName(true)).append(" (按")
				.append(MAIL_SEND_TYPES[mail.sendType - 1]).append(")\n内容：").append(mail.getContent(true))
				.append("\n附件：");
		for (int i = 0; mail.attachItem != null && i < mail.attachItem.length; i++) {
			if (mail.attachItem[i] != null) {
				sb.append(mail.attachItem[i].getRewardDesc()).append(' ');
			}
		}
		sb.append('\n').append(getMoneyLine("赠送：", mail.money1, mail.money2, mail.money3))
				.append(getMoneyLine("收费：", mail.reqMoney1, mail.reqMoney2, mail.reqMoney3));
		updateAreaMessageTextAreaInfo(ui, sb.toString());
	}

	/** A form of the three moneys (黄金, 金叶, 铜币): what is entered (0 where nothing is), or null on back. */
	public static int[] waitForMoneyForm(String title) {
		// Three numeric fields of up to 9 characters, so each value fits an int (at most
		// 999999999).
		GameForm form = GameForm.createInputForm(0, title, Model.getMoneyText(11), "", 9, TextField.NUMERIC);
		form.append(new TextField(Model.getMoneyText(12), "", 9, TextField.NUMERIC));
		form.append(new TextField(Model.getMoneyText(13), "", 9, TextField.NUMERIC));
		// Blocks until the form is answered. null means back, which changes nothing.
		Message money = GameForm.waitForGameForm(form);
		// Tool.parseInt with default 0 gives 0 for an empty field.
		return money == null ? null : new int[] { Tool.parseInt(money.getString(), 0),
				Tool.parseInt(money.getString(), 0), Tool.parseInt(money.getString(), 0) };
	}

	/**
	 * An entry of the mail written: a form for the receiver (and how it is sent), the content or
	 * the money (黄金, 金叶, 铜币); the bag's items to attach or take off (SUB_MAIL_ATTACH menu).
	 */
	static void doMailSendEvent(UIHandler ui, int event) {
		Mail mail = ui.getUIObject().getMail();
		GameForm form;
		switch (event) {
		// The receiver form also offers the send type as an exclusive choice, preselected at
		// sendType - 1. The chosen index is stored back plus 1.
		case EVENT_MAIL_TO:
			form = GameForm.createInputForm(0, "收件人", "收件人", mail.getToName(), 32, TextField.ANY);
			form.append(new ChoiceGroup("发送方式", Choice.EXCLUSIVE, MAIL_SEND_TYPES, null));
			((ChoiceGroup) form.get(1)).setSelectedIndex(mail.sendType - 1, true);
			Message to = GameForm.waitForGameForm(form);
			if (to != null) {
				// The name is trimmed before it is stored.
				mail.setToName(to.getString().trim());
				mail.sendType = (byte) (to.getInt() + 1);
			}
			break;
		case EVENT_MAIL_CONTENT:
			Message content = GameForm.waitForGameForm(GameForm.createInputForm(0, "内容", "内容", mail.getContent(),
					200, TextField.ANY));
			if (content != null) {
				mail.setContent(content.getString());
			}
			break;
		case EVENT_MAIL_MONEY:
		case EVENT_MAIL_REQ_MONEY:
			// Both money entries share one form. give picks which three fields take the result,
			// and back leaves both unchanged.
			boolean give = event == EVENT_MAIL_MONEY;
			int[] m = waitForMoneyForm(give ? "赠送金钱" : "收取费用");
			if (m != null) {
				if (give) {
					mail.money1 = m[0];
					mail.money2 = m[1];
					mail.money3 = m[2];
				} else {
					mail.reqMoney1 = m[0];
					mail.reqMoney2 = m[1];
					mail.reqMoney3 = m[2];
				}
			}
			break;
		case EVENT_MAIL_ITEMS:
			Player player = GameWorld.myPlayer;
			Vector items = new Vector();
			Vector labels = new Vector();
			// Lists every non-empty bag slot from BAG_START to bagEnd inclusive. Items already
			// attached get a check mark.
			for (int i = PlayerBag.BAG_START; player.bag != null && i <= player.bag.bagEnd; i++) {
				Item item = player.bag.getItem(i);
				if (item != null) {
					labels.addElement((mail.isSameAttachItem(item) >= 0 ? "√ " : "") + item.getRewardDesc());
					items.addElement(item);
				}
			}
			// A back entry with data -1 ends the list. As an Integer it also becomes that entry's
			// event.
			Tool.addChoiceMenu(labels, GameText.getText(4), items, -1);
			createChoiceMenu(Tool.getStringArrayByVector(labels), items, -1, UIAction.getUIActionInstance(),
					SUB_MAIL_ATTACH, ui);
			// Returns without refreshing the text. doMailAttachItem refreshes it once an item is
			// picked.
			return;
		}
		updateMailSendUI(ui);
	}

	/** A bag item picked for the mail written: attached (at most Mail.MAIL_MAX_ATTACHMENT), or taken off. */
	static void doMailAttachItem(UIHandler sendUI, Item item) {
		Mail mail = sendUI.getUIObject().getMail();
		// pos is the item's attachment slot, or negative when it is not attached. An attached item
		// is taken off. A new one is added, or a warning shows when addAttachItem refuses it.
		int pos = mail.isSameAttachItem(item);
		if (pos >= 0) {
			mail.setAttachItem(null, pos);
		} else if (!mail.addAttachItem(item)) {
			warnMessage("最多附带" + Mail.MAIL_MAX_ATTACHMENT + "个物品");
		}
		// STATUS_SELECT is set when pos was negative and cleared when the item was taken off.
		item.setStatus(pos < 0, Item.STATUS_SELECT);
		// Refreshes the written mail's text under the menu.
		updateMailSendUI(sendUI);
	}

	/**
	 * The online reward (162) as the server tells it (MsgHandler.MSG_ONLINE_REWARD: String name,
	 * String text, int seconds before it can be taken); its take button shows once it can be.
	 */
	public static void createOnLineRewardUI() {
		// Waits for the server's answer. A failed request or a missing layout shows nothing.
		Message msg = MsgHandler.waitForRequest(new Message(MsgHandler.MSG_ONLINE_REWARD)) ? MsgHandler.getReceiveMsg() : null;
		UIHandler ui = msg == null ? null : createUIFromXML(UIDefine.TYPE_ONLINE_REWARD);
		if (ui == null) {
			return;
		}
		ui.setDefaultListener();
		// The name, the text and the seconds are read in the message's order.
		setLabel(ui, UIDefine.EVENT_ONLINE_REWARD_NAME, msg.getString());
		((GLinePanel) ui.getGWidgetByEventType(UIDefine.EVENT_ONLINE_REWARD_DESC)).setText(msg.getString());
		int seconds = msg.getInt();
		// E.g. 125 seconds gives 2分5秒 after the prefix. 0 or less shows no time and reveals the
		// take button.
		setLabel(ui, UIDefine.EVENT_ONLINE_REWARD_UNTIMELY, seconds > 0 ? GameText2.STR_ONLINE_REWARD_TIME + " "
				+ seconds / 60 + "分" + seconds % 60 + "秒" : "");
		ui.getGWidgetByEventType(UIDefine.EVENT_ONLINE_REWARD_GET).setShow(seconds <= 0);
		addUI(ui);
	}

	/**
	 * A step of the recharge channels as a menu (sub-type SUB_TYPE_CHARGE): a bill's title and
	 * info each, a bill runs its action (PayInfo.doMenuAction); a bill that leads to another step
	 * asks the server for that step's list first.
	 */
	public static void createPayInfoListUI2(PayInfo payInfo) {
		// Without a bill list, getNewOnlyInstance is asked. When that gives null, nothing opens.
		if (payInfo.getBillList() == null && PayInfo.getNewOnlyInstance(payInfo, false) == null) {
			return;
		}
		// A clone, so the back entry appended below stays out of the PayInfo's own list.
		Vector data = (Vector) payInfo.getBillList().clone();
		Vector labels = new Vector();
		for (int i = 0; i < data.size(); i++) {
			labels.addElement(((PayInfo) data.elementAt(i)).getTitle() + "：" + ((PayInfo) data.elementAt(i)).getInfo());
		}
		// Back ends the menu with -1 as its data and event.
		Tool.addChoiceMenu(labels, GameText.getText(4), data, -1);
		createChoiceMenu(Tool.getStringArrayByVector(labels), data, -1, UIAction.getUIActionInstance(),
				UIDefine.SUB_TYPE_CHARGE, null);
	}

	/** The pet evolve screen (UIDefine.TYPE_PET_EVOLVE) on the area message layout: what it takes and gives, 进化. */
	public static void createPetEvolveUI(PetEvolve petEvolve) {
		UIHandler ui = createAreaMessageWin(petEvolve.info, new String[] { "进化", GameText.getText(4) },
				new Object[] { new Integer(UIAction.EVENT_PET_EVOLVE_SURE), new Integer(-1) },
				UIAction.getUIActionInstance(), (byte) 0, null);
		// Retyped after creation. Its obj holds the PetEvolve, not a UIObject.
		ui.type = UIDefine.TYPE_PET_EVOLVE;
		ui.setObj(petEvolve);
	}

	/** The pet screen of a pet of the bag or of a mail (UIDefine.SUB_PET_INFO_DEFAULT). */
	public static void createPetInfoUI(MyPet pet, UIHandler parent) {
		// The default sub-type.
		createPetInfoUI(pet, parent, UIDefine.SUB_PET_INFO_DEFAULT);
	}

	/** The pet screen (TYPE_PET_INFO on the area message layout); its UIObject holds the pet. */
	public static void createPetInfoUI(MyPet pet, UIHandler parent, byte type) {
		// The area message layout under TYPE_PET_INFO.
		UIHandler ui = createUIFromXML(String.valueOf(TYPE_AREA_MESSAGE), TYPE_PET_INFO);
		ui.subType = type;
		ui.parent = parent;
		ui.setDefaultListener();
		// The UIObject made for the screen holds the pet before updatePetInfoUI reads it through
		// getUIObject.
		new UIObject(ui).setMyPet(pet);
		updatePetInfoUI(ui);
		addUI(ui);
	}

	/** The screen type Skill.doDropSkillMenu knows as the pet's (another's pet's skills show no entries). */
	public static final int TYPE_PET_INFO = 52;

	/**
	 * The pet's values (a composite's result: its description, MyPet.getDescribe) and its skills, an
	 * entry each (the skill's window), then by the screen's sub-type: a pet of the player's bag
	 * rename, skill book, evolve; a composite's result compose now or with chosen pets; then back.
	 */
	public static void updatePetInfoUI(UIHandler ui) {
		MyPet pet = ui.getUIObject().getMyPet();
		Vector labels = new Vector();
		Vector data = new Vector();
		// Skill entries come first, each with its Skill as data. Then come the sub-type's buttons
		// with Integer events, then back with -1.
		for (int i = 0; pet.skillList != null && i < pet.skillList.size(); i++) {
			labels.addElement(((Skill) pet.skillList.elementAt(i)).getName());
			data.addElement(pet.skillList.elementAt(i));
		}
		String[] buttons = {};
		int[] events = {};
		// The rename, skill and evolve buttons appear only for a bag pet that belongs to the
		// player.
		if (ui.subType == UIDefine.SUB_PET_INFO_DEFAULT && pet.petItem != null && pet.owner == GameWorld.myPlayer) {
			buttons = new String[] { "改名", "学习技能", "进化" };
			events = new int[] { UIAction.EVENT_PET_RENAME, UIAction.EVENT_PET_LEARN_SKILL, UIAction.EVENT_PET_EVOLVE };
		} else if (ui.subType == UIDefine.SUB_PET_INFO_PETCOMPOSITE) {
			buttons = new String[] { "立即合成", "选择合成材料" };
			events = new int[] { UIAction.EVENT_PET_COMPOSE, UIAction.EVENT_PET_COMPOSE_CHOOSE };
		}
		for (int i = 0; i < buttons.length; i++) {
			labels.addElement(buttons[i]);
			data.addElement(new Integer(events[i]));
		}
		Tool.addChoiceMenu(labels, GameText.getText(4), data, -1);
		StringBuffer sb = new StringBuffer(PowerString.makeColorString(pet.getName(), Define.getGradeColor(pet.grade)));
		sb.append("  ").append(Utilities.manageString(GameText.getText(177), String.valueOf(pet.getLevel())));
		if (ui.subType == UIDefine.SUB_PET_INFO_PETCOMPOSITE) { // the pet a composite makes: its description
			updateAreaMessageWindowInfo(ui, sb.append('\n').append(pet.getDescribe()).toString(), Tool.getStringArrayByVector(labels), data);
			return;
		}
		// Only a pet that is not a composite's result gets its grade, job, values, attributes and
		// growth lines.
		sb.append("\n品质:").append(Define.getGradeString(pet.grade, true)).append("  类型:").append(Define.getJobString(pet.job));
		sb.append('\n').append(valueText("体力", pet.hp, pet.get(29))).append("  ").append(valueText("魔力", pet.mp, pet.get(30)));
		sb.append("\n经验 ").append(pet.exp).append('/').append(pet.expMax).append("  技能点 ").append(pet.sp);
		sb.append("  寿命 ").append(pet.getPetAge()).append("天\n力量 ").append(pet.get(6)).append(" 体质 ").append(pet.get(7));
		sb.append(" 敏捷 ").append(pet.get(8)).append(" 智力 ").append(pet.get(9)).append(" 感知 ").append(pet.get(10));
		sb.append("\n成长:").append(GameWorld.dogetResetItemInfo(pet.grow)).append("  领悟:").append(GameWorld.dogetResetItemInfo(pet.compre));
		// The born-status line is added only when its text is not empty.
		String born = pet.getPetBornStatusInfo(true, 0, false);
		if (!Tool.isNullText(born)) {
			sb.append("\n天生状态: ").append(born);
		}
		// The refill also re-focuses the first entry through show.
		updateAreaMessageWindowInfo(ui, sb.toString(), Tool.getStringArrayByVector(labels), data);
	}

	/**
	 * A featured player's sheet (127): the name, level and job, and a tab's text (base, attributes
	 * and equipment, skills); its frame holds the player. type is not used.
	 */
	public static UIHandler createRaidersPlayerInfoUI(Player player, int type) {
		// Returns null without the layout.
		UIHandler ui = createUIFromXML(UIDefine.TYPE_RAIDERS_PLAYER_INFO);
		if (ui == null) {
			return null;
		}
		ui.setDefaultListener();
		new UIObject(ui);
		// The frame holds the player, so updateRaidersPlayerInfoUI can rebuild any tab later.
		ui.frame.setObj(player);
		setLabel(ui, UIDefine.EVENT_RAIDERS_PLAYER_NAME, player.getName() + " "
				+ Utilities.manageString(GameText.getText(177), String.valueOf(player.getLevel())) + " "
				+ Define.getJobString(player.getJob()));
		// The sheet opens on the base tab.
		updateRaidersPlayerInfoUI(ui, UIDefine.EVENT_RAIDERS_PLAYER_TAB_BASE);
		addUI(ui);
		return ui;
	}

	/** The sheet's text of the tab (12702 base, 12703 attributes and equipment, 12704 skills). */
	public static void updateRaidersPlayerInfoUI(UIHandler ui, int tab) {
		Player p = (Player) ui.frame.getObj();
		StringBuffer sb = new StringBuffer();
		// Any tab other than base and attributes shows the skills, one per line.
		if (tab == UIDefine.EVENT_RAIDERS_PLAYER_TAB_BASE) {
			sb.append(valueText("体力", p.hp, p.get(29))).append('\n').append(valueText("魔力", p.mp, p.get(30)))
					.append("\n经验 ").append(p.exp).append('/').append(p.expMax).append("\n攻击 ").append(p.atkMin)
					.append('-').append(p.atkMax);
		} else if (tab == UIDefine.EVENT_RAIDERS_PLAYER_TAB_ATTR) {
			sb.append("力量 ").append(p.str).append("  体质 ").append(p.con).append("  敏捷 ").append(p.agi)
					.append("\n智力 ").append(p.ilt).append("  精神 ").append(p.wis);
			Item[] equips = p.getBagAllEquip();
			for (int i = 0; i < equips.length; i++) {
				sb.append('\n').append(equips[i].getNameInfo());
			}
			// GameWorld.itemSuitInfo is appended as it is.
			sb.append('\n').append(GameWorld.itemSuitInfo);
		} else {
			for (int i = 0; p.skillList != null && i < p.skillList.size(); i++) {
				sb.append(i > 0 ? "\n" : "").append(((Skill) p.skillList.elementAt(i)).getName());
			}
		}
		((GLinePanel) ui.getGWidgetByEventType(UIDefine.EVENT_RAIDERS_PLAYER_ATTR_WINDOW)).setText(sb.toString());
	}






	/** The arena's near players (UI 205; UIObject also calls it on UI 209, which it leaves alone). */
	public static void updateArenaUI(UIHandler ui, boolean isAll) {
		if (ui.getType() == 205) {
			fillList(ui, ui.getUIObject().getCurObjList());
		}
	}

	/**
	 * The current page of the UIObject.
	 */
	public static void updateCountryArmySoldierUI(UIHandler ui, Country country, boolean isAll) {
		fillList(ui, ui.getUIObject().getCurObjList());
	}

	/**
	 * The members are given directly rather than read from the UIObject.
	 */
	public static void updateCountryAssignMember(UIHandler ui, Vector members) {
		fillList(ui, members);
	}

	public static void updateCountryInfoMemberUI(UIHandler ui, Country country, boolean isAll) {
		fillList(ui, ui.getUIObject().getCurObjList());
	}

	public static void updateCountryStatusUI(UIHandler ui, Country country, boolean isAll) {
		fillList(ui, ui.getUIObject().getCurObjList());
	}

	/**
	 * The current page of the UIObject.
	 */
	public static void updateWarTopUI(UIHandler ui, Country country, boolean isAll) {
		fillList(ui, ui.getUIObject().getCurObjList());
	}

	public static void updateWarUnionUI(UIHandler ui, Country country, boolean isAll) {
		fillList(ui, ui.getUIObject().getCurObjList());
	}

	/** The armies of the page (CountryWar.armyList). */
	public static void updateCountryWarArmyListUI(UIHandler ui, boolean isAll) {
		// The rows come from the war's army list, not from the paged list.
		fillList(ui, ui.getUIObject().getCountryWar().armyList);
	}

	/**
	 * The war field (UI 130): each building's icon (CountryWar.getBuildIcon) and, with isAll, its
	 * name; the places CountryWar.paint draws at: buildXY from the building widgets (event slot+1),
	 * drawXY from the round label (13010) and after the soldier labels (13011, 13012).
	 */
	public static boolean updateCountryWarUI(UIHandler ui, boolean isAll) {
		// Expects window 13020 and labels from 13010 on.
		CountryWar war = ui.getUIObject().getCountryWar();
		GWindow field = ui.getGWindowByEventType(13020);
		for (int i = 0; i < field.getChildNum(); i++) {
			// Each child of window 13020 is a building container whose event is its slot + 1, so
			// event 1 is slot 0. Its first child is the icon and its second the name label.
			GContainer c = (GContainer) field.getJavaChild(i);
			int pos = c.getEventType() - 1;
			// Absolute position and size, which CountryWar.paint draws the building at.
			war.buildXY[pos] = new int[] { c.getXX(), c.getYY(), c.getW(), c.getH() };
			((GIcon) c.getJavaChild(0)).setIconIndex(war.getBuildIcon(pos));
			if (isAll) {
				((GLabel) c.getJavaChild(1)).setText(CountryWar.getBuildName(pos, war.isEnemyBuildPos(pos)));
			}
		}
		for (int i = 0; i < war.drawXY.length; i++) {
			GWidget w = ui.getGWidgetByEventType(13010 + i);
			// drawXY[0] is the round label's left. Later entries sit at the right edge of labels
			// 13011, 13012 and so on.
			war.drawXY[i] = new int[] { w.getXX() + (i == 0 ? 0 : w.getW()), w.getYY() };
		}
		// Always true.
		return true;
	}

	/**
	 * The info-list fill.
	 */
	public static void updateDataToPayAchieveUI(UIHandler ui) {
		fillInfoList(ui);
	}

	/** A rob list's page (UI 89, and 112 for the new escorts); its buttons act on the focused row. */
	public static void updateDataToEscortRobListUI(UIHandler ui, Vector list) {
		fillList(ui, list);
	}

	/**
	 * The grid escort's board (UI 90): each cell shows its event (Escort.getEventImage), a
	 * visited one on a lighter ground. With isAll: the board takes the map's place, so back does
	 * not close it; the timer's place (event 9004) and the models on their cells.
	 */
	public static void updateDataToEscortUI(boolean isAll) {
		// The escort's screen comes from GameWorld, not from the stack.
		UIHandler ui = GameWorld.getEscortUI();
		Escort escort = ui.getUIObject().getEscort();
		GWindow win = ui.getGWindowByEventType(9001);
		for (int i = 0; i < win.getChildNum(); i++) {
			GIcon cell = (GIcon) win.getJavaChild(i);
			cell.setImageSet(escort.getImageSet());
			cell.setIconIndex(escort.getEventImage(i));
			// Visited cells get the lighter ground on every update.
			cell.bgColor = escort.isMove(i) ? 0x5A8A4A : 0x2A4A6A;
		}
		if (isAll) {
			// Closing stays off from here on, so back does nothing while the board is open.
			ui.setStatusFlag(false, FLAG_CAN_CLOSE);
			GWidget time = ui.getGWidgetByEventType(9004);
			// Absolute position of the timer widget, which the escort draws the time at.
			escort.setTimeXY(time.getAbsX(), time.getAbsY());
			escort.updateGridPos();
			ListPlayer rob = escort.getEscortRobModel();
			// The robber's cell is the grid child at the robber's current index. There is none
			// without a robber.
			GWidget cell = rob == null ? null : win.getJavaChild(escort.getIndexNow(rob));
			if (cell != null) {
				escort.setAbsByGWidget(cell.getAbsX(), cell.getAbsY(), cell.getW(), cell.getH(), rob);
			}
		}
	}

	/**
	 * The new escorts' rob list.
	 */
	public static void updateDataToNewEscortRobListUI(UIHandler ui, Vector list) {
		fillList(ui, list);
	}

	/**
	 * The node-map escort (UI 111, drawn by NewEscort.paint, centred on the screen): its size,
	 * the size of a point's icon and the timer's place, which NewEscort places everything by.
	 */
	public static void updateDataToNewEscortUI(boolean isAll) {
		// Only places values into drawXY. NewEscort.paint does the drawing.
		UIHandler ui = GameWorld.getEscortUI();
		NewEscort escort = (NewEscort) ui.getUIObject().getEscort();
		escort.drawXY[NewEscort.DRAW_INDEX_UI_WH][0] = ui.frame.getW();
		escort.drawXY[NewEscort.DRAW_INDEX_UI_WH][1] = ui.frame.getH();
		// The icon size comes from the image set's frame at Escort.IMAGE_START.
		escort.drawXY[NewEscort.DRAW_INDEX_LIB_WH][0] = escort.getImageSet().getFrameWidth(Escort.IMAGE_START);
		escort.drawXY[NewEscort.DRAW_INDEX_LIB_WH][1] = escort.getImageSet().getFrameHeight(Escort.IMAGE_START);
		escort.setTimeXY(ui.frame.getAbsX(), ui.frame.getAbsY());
	}






	/** The mail list's page, its tabs with their new mails, and 全部提取 where the tab has it. */
	public static void updateDataToMailListUI(UIHandler ui, Vector list) {
		// The key of the tab shown, which showTab stored.
		int tab = ui.getUIObject().intValue1;
		for (int i = 0; i < MAIL_TABS.length; i++) {
			GLabel label = (GLabel) ui.getGWidgetByEventType(4451 + i);
			// The tab labels are events 4451 + i. The first five add their new count when it is
			// above 0, e.g. 玩家3.
			label.setText(MAIL_TAB_NAMES[i] + (i < 5 && newMail.newMailNum[i] > 0 ? "" + newMail.newMailNum[i] : ""));
		}
		// 全部提取 is shown only for tabs that Mail.isAllAttach accepts.
		ui.getGWidgetByEventType(EVENT_MAIL_ALL_ATTACH).setShow(Mail.isAllAttach(tab));
		updateRows(ui, list);
		// The world icon is refreshed from the same counts.
		updateWorldIconPoint();
	}

	/**
	 * The master list's current page.
	 */
	public static void updateDataToMasterListUI(UIHandler ui, boolean isAll) {
		updateRows(ui, ui.getUIObject().getCurObjList());
	}

	/**
	 * The near players' page.
	 */
	public static void updateDataToNearPlayerUI(UIHandler ui, Vector list) {
		updateRows(ui, list);
	}

	/**
	 * The relation list's page.
	 */
	public static void updateDataToRelationListUI(UIHandler ui, Vector list) {
		updateRows(ui, list);
	}

	/**
	 * The rows of a list screen (window 2, whose object is the page): a mail, a player (name,
	 * level, job, note), a photo (title, comments) or a text.
	 */
	private static void updateRows(UIHandler ui, Vector list) {
		// Rows go through fillButtons into window 2, with the list as the window's data. A row's
		// event is 0 unless its element is an Integer.
		String[] labels = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < labels.length; i++) {
			Object o = list.elementAt(i);
			if (o instanceof Mail) {
				labels[i] = ((Mail) o).getStatusDesc() + ((Mail) o).title;
			} else if (o instanceof ListPlayer) {
				ListPlayer p = (ListPlayer) o;
				labels[i] = p.getName() + " " + Utilities.manageString(GameText.getText(177), String.valueOf(p.getLevel()))
						+ " " + Define.getJobString(p.getJob()) + " " + p.note;
			} else if (o instanceof Photo) {
				labels[i] = ((Photo) o).getName() + " (评论" + ((Photo) o).commentNum + ")";
			} else {
				labels[i] = String.valueOf(o);
			}
		}
		ui.fillButtons(labels, null, list, null);
	}

	/** The mail list's tabs (events 4451...): their mail types and names; the first five count new mails. */
	static final int[] MAIL_TABS = { Mail.MAIL_TYPE_PLAYER, Mail.MAIL_TYPE_TASK, Mail.MAIL_TYPE_MONEY,
			Mail.MAIL_TYPE_SERVICE | Mail.MAIL_TYPE_SYSTEM, Mail.MAIL_TYPE_BACK | Mail.MAIL_TYPE_RECEIPT,
			Mail.MAIL_TYPE_SEND };
	/**
	 * Names of MAIL_TABS by index.
	 */
	static final String[] MAIL_TAB_NAMES = { "玩家", "任务", "交易", "系统", "回执", "已发" };
	/**
	 * Tab keys of the relation list: friends first, then the black list.
	 */
	static final int[] RELATION_TABS = { ListPlayer.RELATION_FRIEND, ListPlayer.RELATION_BLACK };
	/**
	 * The mail list's take-all button.
	 */
	public static final int EVENT_MAIL_ALL_ATTACH = 4402;

	/** The new mails of each kind (Mail.newMailNoticeAction), shown on the world's mail icon and the tabs. */
	static Mail newMail = new Mail();

	/** The tabs of a list screen (their events are type*100+51...), or null. */
	static int[] getTabs(int type) {
		// Only 44 and 60 have tabs. Their tab labels are events type*100+51 on, e.g. 4451 for
		// mail.
		return type == 44 ? MAIL_TABS : type == 60 ? RELATION_TABS : null;
	}

	/**
	 * Opens a list screen of the type: a page list for each of its tabs (key 0 without tabs) of
	 * UIAction.PAGE_SIZE rows; status and data as UIObject.initMultiplePage takes them. The caller
	 * sets what the list's fetcher reads and loads the first page (getMultipleData).
	 */
	private static UIObject openList(int type, int status, Vector data) {
		// A list screen on its own layout, /ui/<type>.xml.
		UIHandler ui = createUIFromXML(type);
		ui.setDefaultListener();
		UIObject o = UIObject.getUIObj(ui);
		int[] tabs = getTabs(type);
		// One page set per tab, keyed by the tab's key. Without tabs there is one set under key 0.
		for (int i = 0; i < (tabs == null ? 1 : tabs.length); i++) {
			o.initMultiplePage(tabs == null ? 0 : tabs[i], UIAction.PAGE_SIZE, status, data);
		}
		// With no labels, fillButtons empties window 2, keeping its template until the first page
		// arrives.
		ui.fillButtons(null, null, null, null);
		addUI(ui);
		return o;
	}

	/** Shows the page of a tab of a list screen (a tab's page is loaded once, then kept), its tab marked. */
	static void showTab(UIObject o, int key) {
		// Only for types with tabs. The chosen tab's label gets the first colour and the rest the
		// second.
		int[] tabs = getTabs(o.uiHandler.type);
		for (int i = 0; i < tabs.length; i++) {
			((GLabel) o.uiHandler.getGWidgetByEventType(o.uiHandler.type * 100 + 51 + i)).color = tabs[i] == key ? 0xFFFF00
					: 0xFFFFFF;
		}
		// intValue1 keeps the shown tab's key, which updateDataToMailListUI reads for 全部提取.
		o.intValue1 = key;
		o.getMultipleData(key);
	}

	/** The mail list (UI 44) at its first tab; the new mail counts are asked first. */
	public static void createMailListUI() {
		// The counts are asked for before the list opens, so the tab labels show them.
		updateNewMailNotice();
		showTab(openList(44, 0, null), MAIL_TABS[0]);
	}

	/** The relation list (UI 60) at the friends. */
	public static void createRelationListUI() {
		// Opens on the friends tab.
		showTab(openList(60, 0, null), RELATION_TABS[0]);
	}

	/** The other players on the map (UI 73), paged here. */
	public static void createNearPlayerUI() {
		Vector players = new Vector();
		// A snapshot of the map's other models, paged on the client.
		for (Enumeration e = GameWorld.otherModels.elements(); e.hasMoreElements();) {
			players.addElement(e.nextElement());
		}
		openList(73, UIObject.PAGE_SET_CLIENT_DATA, players).getMultipleData(0);
	}

	/** The player's masters and apprentices (UI 208). */
	public static void createMasterListUI() {
		// No tabs, so key 0.
		openList(208, 0, null).getMultipleData(0);
	}

	/** A player's photos (UI 84); a photo opens its comments. */
	public static void createPhotoAlbumsUI(int playerId, String name) {
		// intValue1 holds the album owner's id, which the photo comment screen compares with the
		// player.
		UIObject o = openList(84, 0, null);
		o.intValue1 = playerId;
		o.object = name;
		setLabel(o.uiHandler, EVENT_TITLE, name + "的相册");
		o.getMultipleData(0);
	}

	/**
	 * A photo's comments (UI 83) over its album's screen; the album's page is the object that
	 * deleting the photo (the player's own only) takes it from.
	 */
	public static void createPhotoCommentUI(UIHandler albums, Photo photo) {
		// The album's UIObject is read before the comment list opens over it.
		UIObject album = albums.getUIObject();
		UIObject o = openList(83, 0, null);
		o.setModel(photo);
		// object holds the album's current page, the list that deleting the photo takes it from.
		o.object = album.getCurObjList();
		setLabel(o.uiHandler, EVENT_TITLE, photo.getName());
		// Delete shows only on the player's own album.
		o.uiHandler.getGWidgetByEventType(EVENT_PHOTO_DELETE).setShow(album.intValue1 == GameWorld.myPlayer.getId());
		o.getMultipleData(0);
	}

	/**
	 * The delete button of the comment screen.
	 */
	public static final int EVENT_PHOTO_DELETE = 8302;

	/** The mercenary list (61) on the list layout: a row each (name, level, kind, HP and MP), which shows its info. */
	public static void updateDataToMercenaryListUI(UIHandler ui, Vector list) {
		// Each row's object is its Mercenary.
		String[] texts = new String[list.size()];
		Object[] objs = new Object[texts.length];
		list.copyInto(objs);
		for (int i = 0; i < texts.length; i++) {
			texts[i] = mercenaryText((Mercenary) list.elementAt(i), " ");
		}
		ui.fillWindow(ui.getGWindowByEventType(EVENT_LIST_ROWS), texts, objs, UIAction.EVENT_LIST_ROW);
	}

	/**
	 * gap separates the fields: a space in a list row, a line end in alertMercenaryInfo.
	 */
	private static String mercenaryText(Mercenary mer, String gap) {
		return mer.getName() + " " + Utilities.manageString(GameText.getText(177), String.valueOf(mer.getLevel())) + gap
				+ Define.getJobString(mer.job) + gap + valueText("体力", mer.hp, mer.get(29)) + gap + valueText("魔力", mer.mp, mer.get(30));
	}

	/** The info of the mercenary the list's UIObject holds: its values and how it fights. */
	public static void alertMercenaryInfo(UIObject o) {
		// The UIObject's mercenary, as an alert that is not waited for.
		Mercenary mer = o.getMercenary();
		alertMessage(mer.getName(), mercenaryText(mer, "\n") + "\n战斗类型:" + Define.getMercenaryFightString(mer.fightType));
	}

	/**
	 * The material pets of a composite (UIDefine.TYPE_PET_COMPOSITEDATA, the list layout): a row
	 * each, marked when chosen (a tap chooses or drops it); the title says how many are chosen.
	 */
	public static void updateDataToPetCompositeDataUI(UIHandler ui) {
		UIObject o = ui.getUIObject();
		// The UIObject's object is the Vector of material pets.
		Vector list = (Vector) o.object;
		String[] texts = new String[list.size()];
		Object[] objs = new Object[texts.length];
		list.copyInto(objs);
		for (int i = 0; i < texts.length; i++) {
			PetComposite pet = (PetComposite) list.elementAt(i);
			// Chosen pets get the [选] mark, and the name takes its grade's colour.
			texts[i] = (pet.ischoice ? "[选] " : "") + PowerString.makeColorString(pet.petname, Define.getGradeColor(pet.petgrade))
					+ " " + Utilities.manageString(GameText.getText(177), String.valueOf(pet.petlevel));
		}
		ui.fillWindow(ui.getGWindowByEventType(EVENT_LIST_ROWS), texts, objs, UIAction.EVENT_LIST_ROW);
		// The title tells how many pets are chosen.
		setLabel(ui, EVENT_TITLE, o.getPetcomposite().getSelectInfo());
	}

	/**
	 * The album's page of photos.
	 */
	public static void updateDataToPhotoAlbumsListUI(UIHandler ui, Vector list) {
		updateRows(ui, list);
	}

	/**
	 * isAll is not read.
	 */
	public static void updateDataToPhotoCommentListUI(UIHandler ui, Vector list, boolean isAll) {
		updateRows(ui, list);
	}

	/**
	 * The sky arena's labels (UI 117) from its UIObject's SkyArena: the tier, the defender and the
	 * points. isAll (a new tier, or the entry) also puts the defender and the player met there.
	 */
	public static void updateDataToSkyArenaUI(UIHandler ui, boolean isAll) {
		// A null screen or one without a SkyArena changes nothing.
		SkyArena sky = ui == null ? null : ui.getUIObject().getSkyarena();
		if (sky == null) {
			return;
		}
		setLabel(ui, 11710, "第 " + sky.tier + " 层");
		setLabel(ui, 11711, "挑战人数: " + sky.challengeNumber);
		// Only isAll with a defender rewrites the defender and challenger lines. Otherwise they
		// keep their text.
		if (isAll && sky.leadPlayer != null) {
			setLabel(ui, 11712, "守护者: " + sky.leadPlayer.getName() + " "
					+ Define.getJobString(sky.leadPlayer.getJob()) + " " + sky.leadPlayer.getLevel() + "级");
			setLabel(ui, 11717, "挑战者: " + sky.name + " " + Define.getJobString(sky.job) + " " + sky.level + "级");
		}
		// 0 points when there is no defender.
		setLabel(ui, 11713, "守护者积分: " + (sky.leadPlayer == null ? 0 : sky.leadPlayer.skyarenaPoint));
		setLabel(ui, 11714, "我的积分: " + GameWorld.myPlayer.skyarenaPoint);
		setLabel(ui, 11715, "击败守护者: " + sky.killNumber);
		setLabel(ui, 11716, "排行: " + sky.topType + " - " + sky.topNumber);
	}


	/**
	 * The login lottery (160): its 16 prizes (an item's name and quantity, else the prize's text),
	 * the prize at index lit, the texts, the draws left and the last winners.
	 */
	public static void updateDatatoLoginLotteryDraw(UIHandler ui, int index) {
		LoginLotteryDraw draw = ui.getUIObject().getLoginLotteryDraw();
		// Slots are events ITEM1 + i. The slot at index gets the other background, and an index
		// outside 0..MAXINDEX-1 lights none. A prize shows its item's name×quantity when it is an
		// item with one, else desc2. A missing prize shows empty.
		for (int i = 0; i < LoginLotteryDraw.MAXINDEX; i++) {
			GWidget slot = ui.getGWidgetByEventType(UIDefine.EVENT_LOGIN_LOTTERYDRAW_ITEM1 + i);
			LoginLotteryDraw prize = draw.getLoginLotteryDraw(i);
			slot.bgColor = i == index ? 0xC8A020 : 0x5A2A2A;
			setLabel(ui, slot.getEventType(), prize == null ? "" : prize.isItem && prize.item != null
					? prize.item.name + "×" + prize.item.quantity : prize.desc2);
		}
		setLabel(ui, UIDefine.EVENT_LOGIN_LOTTERYDRAW_DESC1, draw.desc);
		setLabel(ui, UIDefine.EVENT_LOGIN_LOTTERYDRAW_DESC2, draw.vipdesc);
		setLabel(ui, UIDefine.EVENT_LOGIN_LOTTERYDRAW_DESC3, "剩余抽奖次数 " + draw.count + "/" + draw.allCount);
		// Each winner's description is followed by its time, filling six labels from
		// CONTINUE_LOGIN1 on.
		String[] winners = { draw.drawDescMsg1, draw.drawTimeMsg1, draw.drawDescMsg2, draw.drawTimeMsg2,
				draw.drawDescMsg3, draw.drawTimeMsg3 };
		for (int i = 0; i < winners.length; i++) {
			setLabel(ui, UIDefine.EVENT_LOGIN_LOTTERYDRAW_CONTINUE_LOGIN1 + i, winners[i]);
		}
	}

	/** The vitality panel (169): the vitality and VIP bonus, each box and its state, each condition and its progress. */
	public static void updateDataToVitality(UIHandler ui) {
		Vitality v = ui.getUIObject().getVitality();
		setLabel(ui, UIDefine.EVENT_VITALITY_VALUE, "活跃度 " + v.allvalue);
		setLabel(ui, UIDefine.EVENT_VITALITY_VIP_ADD, "VIP加成 " + v.vipAddValue);
		// Boxes and conditions are copied to arrays that serve as the rows' objects, so a tap
		// gives that row's Vitality.
		Object[] boxes = new Object[v.vItemVitality.size()];
		v.vItemVitality.copyInto(boxes);
		String[] texts = new String[boxes.length];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = "宝箱" + (i + 1) + " " + Vitality.getStatusText(((Vitality) boxes[i]).status);
		}
		ui.fillWindow(ui.getGWindowByEventType(UIDefine.EVENT_VITALITY_ITEM_WINDOW), texts, boxes,
				UIDefine.EVENT_VITALITY_ITEM_LIB);
		Object[] cons = new Object[v.vConVitality.size()];
		v.vConVitality.copyInto(cons);
		texts = new String[cons.length];
		for (int i = 0; i < texts.length; i++) {
			Vitality c = (Vitality) cons[i];
			// E.g. progress 2 of activeCount 5 worth 10 shows the content, then 2/5 +10.
			texts[i] = c.content + " " + c.progress + "/" + c.activeCount + " +" + c.activeValue;
		}
		ui.fillWindow(ui.getGWindowByEventType(UIDefine.EVENT_VITALITY_LIST_WINDOW), texts, cons,
				UIDefine.EVENT_VITALITY_LIST);
	}
}
