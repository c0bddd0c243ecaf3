/*
 * Covers the PIN screen in four flows: setting a first PIN with a security answer, unlocking,
 * resetting through the security question, and changing the PIN from settings. State lives in
 * SettingPreferences and the checkbox preferences; setPin writes a PIN, question number 2 and an
 * answer directly, as if saved earlier. Each flow types into the screen's EditTexts through
 * enter(), taps passcode_ok, then checks stored values, toasts, whether the screen finishes and
 * which activity it starts next.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;
import com.video.locker.allvideodownloader.vplayer.LibraryTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {
    /**
     * The application context, used to read and write the preferences the PIN screen keeps.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    @Test
    public void theLibraryTabsLockItemWithNoPinSetsAPinAndASecurityAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the Library tab, whose toolbar menu must then hold exactly one item titled Lock.
        LibraryTest.library(main);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        int locks = 0;
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the menu item's CharSequence title with the text, and
            // counting catches a duplicated item as well as a missing one.
            locks += "Lock".contentEquals(menu.getItem(i).getTitle()) ? 1 : 0;
        }
        assertEquals(1, locks);
        shadowOf(main).clickMenuItem(R.id.action_lock);
        PasscodeActivity lock = start(shadowOf(main).getNextStartedActivity());
        // With no PIN stored the answer field is shown, because a first PIN also needs a security
        // answer.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.passcode_answer).getVisibility());

        enter(lock, R.id.passcode_pin, "1234");
        enter(lock, R.id.passcode_answer, "Blue");
        lock.findViewById(R.id.passcode_ok).performClick();

        assertEquals("1234", SettingPreferences.getpasscode(app));
        assertEquals("Blue", SettingPreferences.getsecurityanswer(app));
        // Saving a first PIN also sets isLogin in the checkbox preferences, the flag the hide
        // tests set directly.
        assertTrue(app.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));
        assertEquals(HiddenActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOneOpensTheVaultListingItsVideos() {
        setPin("1234", "Blue");
        VaultTest.hidden("a.mp4");
        VaultTest.hidden("b.mp4");
        PasscodeActivity lock = start(new Intent(app, PasscodeActivity.class));
        // With a PIN stored only the PIN is asked for.
        assertEquals(View.GONE, lock.findViewById(R.id.passcode_answer).getVisibility());

        enter(lock, R.id.passcode_pin, "4321");
        lock.findViewById(R.id.passcode_ok).performClick();
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts nothing and keeps the screen open for another try.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        enter(lock, R.id.passcode_pin, "1234");
        lock.findViewById(R.id.passcode_ok).performClick();
        HiddenActivity vault = Robolectric.buildActivity(HiddenActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        // Both files written to the vault by VaultTest.hidden are listed.
        assertEquals(2, ((RecyclerView) vault.findViewById(R.id.rAll_hide_Video)).getAdapter().getItemCount());
    }

    @Test
    public void aForgottenPinIsResetThroughTheSecurityAnswer() {
        setPin("1234", "Blue");
        PasscodeActivity lock = start(new Intent(app, PasscodeActivity.class));
        lock.findViewById(R.id.passcode_forgot).performClick();
        // Stored question number 2 maps to index 1 of security_questions, so the stored number
        // counts from one.
        assertEquals(app.getResources().getStringArray(R.array.security_questions)[1],
                ((TextView) lock.findViewById(R.id.passcode_question)).getText().toString());

        // The answer check ignores case: red fails, while blue matches the stored Blue.
        enter(lock, R.id.passcode_answer, "red");
        lock.findViewById(R.id.passcode_ok).performClick();
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        enter(lock, R.id.passcode_answer, "blue");
        lock.findViewById(R.id.passcode_ok).performClick();
        // After a right answer the same fields take a new PIN and answer, and saving opens the
        // vault.
        enter(lock, R.id.passcode_pin, "5678");
        enter(lock, R.id.passcode_answer, "Green");
        lock.findViewById(R.id.passcode_ok).performClick();

        assertEquals("5678", SettingPreferences.getpasscode(app));
        assertEquals(HiddenActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePinInSettingsAsksForTheCurrentPinThenSetsANewOne() {
        setPin("1234", "Blue");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView changePin = settings.findViewById(R.id.change_pin);
        // The change PIN entry must use the same text color as the background-player switch row.
        assertEquals(((TextView) settings.findViewById(R.id.switch_bgplayer)).getCurrentTextColor(), changePin.getCurrentTextColor());
        changePin.performClick();
        PasscodeActivity lock = start(shadowOf(settings).getNextStartedActivity());

        // The current PIN is entered first; only after it is accepted does the screen take a new
        // PIN and answer.
        enter(lock, R.id.passcode_pin, "1234");
        lock.findViewById(R.id.passcode_ok).performClick();
        enter(lock, R.id.passcode_pin, "9999");
        enter(lock, R.id.passcode_answer, "Blue");
        lock.findViewById(R.id.passcode_ok).performClick();

        assertEquals("9999", SettingPreferences.getpasscode(app));
        // Changing the PIN from settings starts nothing and finishes, returning to settings rather
        // than opening the vault.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
    }

    /** A PIN set earlier on the lock screen, with the second security question. */
    void setPin(String pin, String answer) {
        SettingPreferences.savepasscode(app, pin);
        SettingPreferences.savesecurityquestionNumber(app, 2);
        SettingPreferences.savesecurityanswer(app, answer);
    }

    /**
     * Builds the PIN screen from the given intent and takes it through setup(), so it is resumed
     * and ready for clicks.
     */
    static PasscodeActivity start(Intent intent) {
        return Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
    }

    /**
     * Sets text only; the screen reads the field when passcode_ok is clicked.
     */
    static void enter(PasscodeActivity lock, int id, String text) {
        ((EditText) lock.findViewById(id)).setText(text);
    }
}
