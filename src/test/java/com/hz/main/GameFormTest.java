/*
 * Drives GameForm.waitForGameForm as the game would. A second thread blocks in it while the test
 * thread waits for the form to show, types into its text fields and presses OK or back through
 * commandAction. The result comes back through a one-element array once that thread ends. By then
 * the canvas made in the class setup must be current again, and the tests read the returned
 * Message field by field in form order.
 */
package com.hz.main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.net.Message;
import com.hz.test.Emulator;
import com.hz.test.Game;

/**
 * waitForGameForm blocks its thread until the form is answered: the entries in field order on
 * OK, null on back; the game's screen is shown again, also when the form came before the game's
 * screen was current (the emulator makes a screen current later than asked).
 */
public class GameFormTest
{
    @BeforeClass
    public static void device()
    {
        Emulator.startGame();
        new GameCanvas(); // not current yet, as when the game thread starts
    }

    /** waits on another thread, as the game thread would, and answers the form from here */
    private static Message answer(final GameForm form, boolean ok, String[] texts) throws Exception
    {
        final Message[] result = new Message[1];
        Thread game = new Thread() {
            public void run()
            {
                result[0] = GameForm.waitForGameForm(form);
            }
        };
        game.start();
        Game.await("the form shown", form::isShown);
        int t = 0;
        // Texts go only to the TextFields, in order, with their own counter t, so "hero" and "pw"
        // land in the login form's two text fields whatever ChoiceGroup lies between them.
        for (int i = 0; i < form.size() && texts != null; i ++)
            if (form.get(i) instanceof TextField)
                ((TextField) form.get(i)).setString(texts[t ++]);
        // After 100 ms the thread must still be blocked, which shows waitForGameForm does not
        // return before a command arrives.
        Thread.sleep(100);
        assertTrue("the form waits for its answer", game.isAlive());
        form.commandAction(ok ? GameForm.CMD_OK : GameForm.CMD_BACK, form);
        Game.await("the game thread back from the form", () -> !game.isAlive());
        Game.await("the game's screen shown again", () -> GameMIDlet.getDisplay().getCurrent() == GameCanvas.instance);
        return result[0];
    }

    @Test
    public void okGivesTheEntriesInFieldOrder() throws Exception
    {
        // Unchecking choice 0 of the ChoiceGroup at index 2 makes the reply's boolean false, read
        // after the two strings.
        GameForm login = GameForm.createLoginForm("old", "", true);
        ((ChoiceGroup) login.get(2)).setSelectedIndex(0, false);
        Message msg = answer(login, true, new String[] {"hero", "pw"});
        assertEquals("hero", msg.getString());
        assertEquals("pw", msg.getString());
        assertFalse(msg.getBoolean());

        // The mail form's ChoiceGroup is item 0, so its selected index 1 comes first as an int,
        // before the text.
        GameForm mail = GameForm.createSendGMMail();
        ((ChoiceGroup) mail.get(0)).setSelectedIndex(1, true);
        msg = answer(mail, true, new String[] {"充值未到账"});
        assertEquals(1, msg.getInt());
        assertEquals("充值未到账", msg.getString());
    }

    @Test
    public void backGivesNull() throws Exception
    {
        GameForm bill = GameForm.createBillForm("充值卡", "面值50元");
        // Back gives null even though both text fields were filled.
        assertNull(answer(bill, false, new String[] {"123", "456"}));
    }
}
