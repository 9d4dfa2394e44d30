/*
 * Wraps an lcdui Form with OK and back commands and has two ways of use: waitForGameForm shows a
 * form and runs game frames on the calling thread until commandAction records the answer, then
 * packs the entries into a Message; a chat form instead returns at once and sends its text itself
 * from commandAction. The factories only build the fields, whose order fixes the order of the
 * Message's values. last remembers the screen to show again when the form is answered.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.net.Message;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The input forms of the game: text fields (and choices) with an OK and a back command.
 * waitForGameForm shows one and gives back what was entered, in field order.
 */
public class GameForm extends Form implements CommandListener
{
    public static final Command CMD_OK = new Command("确定", Command.OK, 1);

    public static final Command CMD_BACK = new Command("返回", Command.BACK, 1);

    private static final int ANSWER_NONE = 0;

    private static final int ANSWER_OK = 1;

    private static final int ANSWER_BACK = 2;

    /** the id of the Message waitForGameForm returns */
    private int type;

    /**
     * Written by commandAction on the system's event thread and polled by waitForGameForm on the
     * game thread; volatile makes the write visible to the loop.
     */
    private volatile int answer;

    /** the screen shown before the form, shown again when it is answered */
    private Displayable last;

    /** chat channel; a chat form sends the text on OK itself */
    private int channel;

    private boolean sendChatOnOK;

    private GameForm(int type, String title)
    {
        super(title);
        this.type = type;
        addCommand(CMD_OK);
        addCommand(CMD_BACK);
        setCommandListener(this);
    } // end GameForm(int type, String title)

    public void commandAction(Command c, Displayable d)
    {
        // A chat form puts the previous screen back whatever the command and sends only on OK; it
        // never sets answer.
        if (sendChatOnOK)
        {
            GameMIDlet.getDisplay().setCurrent(last);
            if (c == CMD_OK)
                sendChat(channel, ((TextField) get(0)).getString());
            return;
        } // end if
        // Any command other than OK counts as back.
        answer = c == CMD_OK ? ANSWER_OK : ANSWER_BACK;
    } // end commandAction(Command c, Displayable d)

    /**
     * Shows form and runs game frames on the calling thread until OK or back. On OK the entries in
     * field order: a text field as a String, a single-choice as the int index chosen, a multiple
     * choice (one box) as a boolean. Null on back.
     */
    public static Message waitForGameForm(GameForm form)
    {
        Display display = GameMIDlet.getDisplay();
        // Falls back to the canvas when nothing is current yet.
        form.last = display.getCurrent() != null ? display.getCurrent() : GameCanvas.instance; // the canvas before the emulator shows it
        // Reset before showing, so a form shown again doesn't return its old answer at once.
        form.answer = ANSWER_NONE;
        display.setCurrent(form);
        // waitFrame keeps painting and pacing but runs no stage logic, so the game stands still
        // until the form is answered.
        while (form.answer == ANSWER_NONE)
            GameCanvas.waitFrame();
        if (form.last != null)
            display.setCurrent(form.last);
        if (form.answer != ANSWER_OK)
            return null;

        // The Message's id is the form's type, 0 for every factory here except createInputForm.
        Message msg = new Message(form.type);
        for (int i = 0; i < form.size(); i ++)
        {
            Item item = form.get(i);
            if (item instanceof TextField)
                msg.putString(((TextField) item).getString());
            else if (item instanceof ChoiceGroup)
            {
                // a multiple choice has no selected index (-1)
                ChoiceGroup choice = (ChoiceGroup) item;
                int index = choice.getSelectedIndex();
                // For a multiple choice only its first box is read, as a boolean.
                if (index < 0)
                    msg.putBoolean(choice.isSelected(0));
                else
                    msg.putInt(index);
            } // end else if
        } // end for
        return msg;
    } // end waitForGameForm(GameForm form)

    /**
     * Adds text below the fields.
     */
    public static void appendString(GameForm form, String text)
    {
        form.append(new StringItem(null, text));
    } // end appendString(GameForm form, String text)

    /**
     * One text field; type is the id of the result Message, constraints a TextField constraint.
     */
    public static GameForm createInputForm(int type, String title, String label, String text, int maxSize,
            int constraints)
    {
        GameForm form = new GameForm(type, title);
        form.append(new TextField(label, text, maxSize, constraints));
        return form;
    } // end createInputForm(...)

    /**
     * The account form of the login: account, password (Strings) and remember (boolean).
     */
    public static GameForm createLoginForm(String username, String password, boolean remember)
    {
        // The Message gets account, password, then remember, in that order.
        GameForm form = new GameForm(0, "登录");
        form.append(new TextField("账号", username, 32, TextField.ANY));
        form.append(new TextField("密码", password, 32, TextField.PASSWORD));
        // One box, so its value comes back through isSelected(0).
        ChoiceGroup choice = new ChoiceGroup(null, Choice.MULTIPLE, new String[] {"记住密码"}, null);
        choice.setSelectedIndex(0, remember);
        form.append(choice);
        return form;
    } // end createLoginForm(String username, String password, boolean remember)

    /**
     * Card payment: card number and card password (Strings).
     */
    public static GameForm createBillForm(String title, String remark)
    {
        GameForm form = new GameForm(0, title);
        // The remark isn't a field, so it adds nothing to the Message.
        if (!Tool.isNullText(remark))
            form.append(new StringItem(null, remark));
        form.append(new TextField("卡号", "", 32, TextField.ANY));
        form.append(new TextField("卡密码", "", 32, TextField.ANY));
        return form;
    } // end createBillForm(String title, String remark)

    /**
     * The pet's new name (String).
     */
    public static GameForm createPetChangeNameForm(String name)
    {
        GameForm form = new GameForm(0, "宠物改名");
        form.append(new TextField("新名字", name, 12, TextField.ANY));
        return form;
    } // end createPetChangeNameForm(String name)

    /**
     * A mail to customer service: the subject (int index, 0 Mail.MAIL_GM_BUG, 1 Mail.MAIL_GM_MONEY)
     * and the content (String).
     */
    public static GameForm createSendGMMail()
    {
        GameForm form = new GameForm(0, GameText2.STR_FEED_BACK);
        // Exclusive, so the answer is the chosen index, 0 to 4 in the order listed.
        form.append(new ChoiceGroup(GameText2.STR_GM_EMAIL_THEME, Choice.EXCLUSIVE, new String[] {"提交BUG",
                GameText2.STR_GM_EMAIL_RECHARGE_QUESTION, GameText2.STR_GM_EMAIL_ASK, GameText2.STR_GM_EMAIL_APPEAR,
                GameText2.STR_GM_EMAIL_SUGGEST}, null));
        form.append(new TextField("内容", "", 200, TextField.ANY));
        return form;
    } // end createSendGMMail()

    /**
     * The chat input of channel (the callers all pass wait false): shows the form and returns at
     * once; OK sends the text to the server.
     */
    public static GameForm createChatForm(int channel, boolean wait)
    {
        GameForm form = new GameForm(0, "聊天");
        form.append(new TextField("内容", "", 60, TextField.ANY));
        form.channel = channel;
        form.sendChatOnOK = true;
        // Set here because waitForGameForm, which normally sets last, isn't used for chat.
        form.last = GameMIDlet.getDisplay().getCurrent();
        GameMIDlet.getDisplay().setCurrent(form);
        return form;
    } // end createChatForm(int channel, boolean wait)

    private static void sendChat(int channel, String text)
    {
        // Text that Tool.isNullText rejects sends nothing; otherwise it goes out trimmed on the
        // form's channel.
        if (!Tool.isNullText(text))
            MsgHandler.sendRequest(MsgHandler.createChatMsg(channel, text.trim()));
    } // end sendChat(int channel, String text)
} // end class GameForm
