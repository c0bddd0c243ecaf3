package com.video.locker.allvideodownloader.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

/**
 * Settings of the player: "checkbgplayer" in "PROJECT_NAME", whether leaving the player goes on
 * playing its sound in the background.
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
        switch_bgplayer.setChecked(JzvdStd.getFromSP("checkbgplayer"));
        switch_bgplayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).edit();
                editor.putBoolean("checkbgplayer", isChecked);
                editor.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
