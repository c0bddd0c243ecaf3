/*
 * Runs a three-state screen (SET_PIN, ENTER_PIN, ANSWER) over one layout. showMode switches the
 * state, clears both inputs and shows only the widgets that state uses. onOk, the only OK handler,
 * checks input for the current state. It then stores new credentials through SettingPreferences,
 * compares against the stored ones, or moves to another state. changepass is read once in onCreate
 * and decides two things: whether a correct PIN opens HiddenActivity or leads to SET_PIN, and
 * whether saving a PIN opens HiddenActivity afterwards.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

/**
 * The PIN lock. With no PIN saved it sets one together with a security question and answer and
 * records the lock as set ("checkbox"/"isLogin"). With a PIN saved it asks for it and opens the
 * vault; "Forgot PIN?" asks the security question and, on the saved answer, lets a new PIN be set.
 * When "MyPrefsFile"/"changepass" is true the right PIN leads to setting a new one instead.
 */
public class PasscodeActivity extends AppCompatActivity {

    /**
     * Values of mode; onOk branches on the first two and treats anything else as ANSWER.
     */
    static final int SET_PIN = 0;
    static final int ENTER_PIN = 1;
    static final int ANSWER = 2;
    int mode;
    /**
     * Read once at creation, so a later change to the preference is not seen by this screen.
     */
    boolean changepass;
    TextView message, question;
    EditText pin, answer;
    Spinner questionList;
    Button forgot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_passcode);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIN Lock");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changepass = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("changepass", false);
        message = (TextView) findViewById(R.id.passcode_message);
        question = (TextView) findViewById(R.id.passcode_question);
        pin = (EditText) findViewById(R.id.passcode_pin);
        answer = (EditText) findViewById(R.id.passcode_answer);
        questionList = (Spinner) findViewById(R.id.passcode_question_list);
        forgot = (Button) findViewById(R.id.passcode_forgot);
        findViewById(R.id.passcode_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(ANSWER);
            }
        });
        // A null stored PIN means none has been set yet, so the user starts by creating one.
        showMode(SettingPreferences.getpasscode(this) == null ? SET_PIN : ENTER_PIN);
    }

    void showMode(int newMode) {
        mode = newMode;
        pin.setText("");
        answer.setText("");
        // SET_PIN shows the PIN, the question list and the answer; ENTER_PIN shows the PIN and
        // Forgot; ANSWER shows the stored question and the answer.
        pin.setVisibility(mode != ANSWER ? View.VISIBLE : View.GONE);
        questionList.setVisibility(mode == SET_PIN ? View.VISIBLE : View.GONE);
        question.setVisibility(mode == ANSWER ? View.VISIBLE : View.GONE);
        answer.setVisibility(mode != ENTER_PIN ? View.VISIBLE : View.GONE);
        forgot.setVisibility(mode == ENTER_PIN ? View.VISIBLE : View.GONE);
        // Questions are numbered from 1, the number SettingPreferences reads back by default.
        int questionNumber = SettingPreferences.getsecurityquestionNumber(this);
        if (mode == SET_PIN) {
            message.setText("Set a 4 digit PIN and a security question");
            // The spinner is zero-based, so stored number 3 selects position 2; onOk saves the
            // position plus 1 to keep this pairing.
            questionList.setSelection(questionNumber - 1);
        } else if (mode == ENTER_PIN) {
            message.setText(changepass ? "Enter your current PIN" : "Enter PIN");
        } else {
            message.setText("Answer your security question");
            // Stored number 2, for example, shows the second entry of the question array.
            question.setText(getResources().getStringArray(R.array.security_questions)[questionNumber - 1]);
        }
    }

    void onOk() {
        String pinText = pin.getText().toString();
        String answerText = answer.getText().toString().trim();
        if (mode == SET_PIN) {
            // Only the length is checked: "123" and "12345" are refused and any four characters
            // pass.
            if (pinText.length() != 4) {
                Toast.makeText(this, "PIN must have 4 digits", Toast.LENGTH_SHORT).show();
            } else if (answerText.isEmpty()) {
                Toast.makeText(this, "Enter a security answer", Toast.LENGTH_SHORT).show();
            } else {
                SettingPreferences.savepasscode(this, pinText);
                SettingPreferences.savesecurityquestionNumber(this, questionList.getSelectedItemPosition() + 1);
                SettingPreferences.savesecurityanswer(this, answerText);
                // commit makes the lock flag durable before the screen finishes.
                getSharedPreferences("checkbox", MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
                Toast.makeText(this, "PIN Lock Set", Toast.LENGTH_SHORT).show();
                // When changing the PIN, finishing returns to the screen that opened this one
                // instead of opening the vault.
                if (!changepass) {
                    startActivity(new Intent(this, HiddenActivity.class));
                }
                finish();
            }
        } else if (mode == ENTER_PIN) {
            // Entered text is compared exactly, with no trimming, against the stored PIN.
            if (pinText.equals(SettingPreferences.getpasscode(this))) {
                if (changepass) {
                    // The current PIN proves the user; a new PIN, question and answer are then
                    // taken just as in first setup.
                    showMode(SET_PIN);
                } else {
                    startActivity(new Intent(this, HiddenActivity.class));
                    finish();
                }
            } else {
                // Only the PIN field is cleared, so the user can retry at once.
                pin.setText("");
                Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            }
        } else if (answerText.equalsIgnoreCase(SettingPreferences.getsecurityanswer(this))) {
            // After a correct answer a fresh PIN and question are set, and saving overwrites the
            // old PIN.
            showMode(SET_PIN);
        } else {
            Toast.makeText(this, "Wrong answer", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
