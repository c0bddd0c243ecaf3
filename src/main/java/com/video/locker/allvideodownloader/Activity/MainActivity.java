/*
 * Hosts the four main tabs in a ViewPager and sends the overflow menu to the standalone screens.
 * TabsAdapter keeps fragments and titles in two lists that add fills together, so one page index
 * names both. The storage check runs after the tabs are attached. Its outcome is written to shared
 * preferences for other screens to read, either at once when no dialog is needed or later from the
 * dialog's callback.
 */
package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;
import com.video.locker.allvideodownloader.vplayer.DownloadedVideosActivity;
import com.video.locker.allvideodownloader.vplayer.Fragment_MyLibrary;
import com.video.locker.allvideodownloader.vplayer.HiddenVideosActivity;

import java.util.ArrayList;

/**
 * The launcher: a toolbar over the app's tabs, and a menu with the screens no other screen opens.
 * On start it asks for the storage permissions and records the answer under
 * "Permissioncheck"/"savepermission", the flag the list screens read.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Comes back in onRequestPermissionsResult to tell this request apart from any other.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Both are requested together, but only the first, READ, is checked before asking and read
     * from the grant results.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        ViewPager viewPager = findViewById(R.id.viewpager);
        TabsAdapter tabs = new TabsAdapter(getSupportFragmentManager());
        tabs.add(new AllVideos(), "Videos");
        tabs.add(new Folders(), "Folders");
        tabs.add(new WhatsappStatus(), "Status");
        tabs.add(new Fragment_MyLibrary(), "Library");
        viewPager.setAdapter(tabs);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Below API 23 permissions are granted at install, so nothing is asked. If READ is already
        // held no request is made either, and the flag is saved as true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this, STORAGE[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE, REQUEST_STORAGE);
        } else {
            // Reached without a dialog, so the flag is written here instead of in the permission
            // callback.
            savePermission(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An empty result array means the request was cancelled; that and a denied READ both
            // save false. WRITE's result, at index 1, is not looked at.
            savePermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void savePermission(boolean granted) {
        // apply writes to disk in the background, but the new value is visible at once to readers
        // of the same preferences in this process.
        getSharedPreferences("Permissioncheck", MODE_PRIVATE).edit().putBoolean("savepermission", granted).apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_saved_status) {
            startActivity(new Intent(this, WPStatusDownloaderActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_browser) {
            startActivity(new Intent(this, BrowserHomeScreenActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_downloads) {
            startActivity(new Intent(this, DownloadedVideosActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_hidden_list) {
            startActivity(new Intent(this, HiddenVideosActivity.class));
            return true;
        }
        // Any other item falls through to the default handling, which returns false for items it
        // does not know.
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager under tags,
     * so getItem runs only the first time a page is needed. After recreation the manager reuses
     * its restored fragments rather than the ones passed to add.
     */
    private static class TabsAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The order of the add calls sets the tab order; both lists grow together, so a position
         * maps to its title.
         */
        void add(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counts fragments only; titles has the same size because add fills both lists.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
