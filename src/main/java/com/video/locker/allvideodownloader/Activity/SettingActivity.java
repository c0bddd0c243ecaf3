/*
 * Binds a switch to a boolean in the "PROJECT_NAME" preferences and gives the way in to changing
 * the PIN. The switch's start state is read through JzvdStd.getFromSP, and each toggle is written
 * straight back, so there is no separate save step.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

/**
 * Settings of the player: "checkbgplayer" in "PROJECT_NAME", whether leaving the player goes on
 * playing its sound in the background; "Change PIN" opens the PIN screen to change the vault's PIN.
 */
public class SettingActivity extends AppCompatActivity {

    Switch switch_bgplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_setting));
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        switch_bgplayer = (Switch) findViewById(R.id.switch_bgplayer);
        // setChecked runs before the listener is attached, so loading the saved value does not
        // write it back.
        switch_bgplayer.setChecked(JzvdStd.getFromSP("checkbgplayer"));
        switch_bgplayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).edit();
                editor.putBoolean("checkbgplayer", isChecked);
                // commit writes synchronously, so the new value is stored before onCheckedChanged
                // returns.
                editor.commit();
            }
        });
        // "changepass" tells the PIN screen to change the PIN rather than open the vault.
        findViewById(R.id.change_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putBoolean("changepass", true);
                // Committed synchronously, so PasscodeActivity's onCreate, which reads the flag
                // only once, already sees true.
                editor.commit();
                startActivity(new Intent(SettingActivity.this, PasscodeActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home, and finish returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
