/*
 * Lets the user walk the folder tree under external storage and hands the chosen path back to the
 * caller. start saves which row and which operation the pick is for before launching, because only
 * the path travels back in the result Intent. showFolder is the one place that updates current,
 * the path label and the folders list. It builds the adapter's names in the same order as folders,
 * so a tapped position indexes the matching File. The select button returns whatever folder is
 * shown at that moment, so the user confirms a target by opening it first.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The folder picker of the rows' "Copy to" and "Move to": lists the folders under external
 * storage, opens a folder on a tap (".." goes one up) and returns the shown folder's path as the
 * result extra "data".
 */
public class FolderPickerActivity extends AppCompatActivity {

    /**
     * Request code the caller must match in onActivityResult to recognise this picker's result.
     */
    static final int REQUEST_FOLDER = 200;
    /**
     * root bounds upward navigation; current is the folder on screen and the one the select button
     * returns.
     */
    File root, current;
    /**
     * Parallel to the adapter's names: index i of both is the same row, including the ".." entry
     * at 0 when it is present.
     */
    ArrayList<File> folders = new ArrayList<>();
    ListView folderList;
    TextView pathText;

    /**
     * Saves the row index and the operation (true copies, false moves) under "checkcopymove", where
     * the caller's onActivityResult reads them, and opens the picker for a result.
     */
    public static void start(Activity activity, int arryIndex, boolean ischeck) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("checkcopymove", MODE_PRIVATE).edit();
        editor.putInt("arryIndex", arryIndex);
        editor.putBoolean("ischeck", ischeck);
        // commit writes synchronously, so both values are stored before the picker starts and long
        // before the caller reads them back.
        editor.commit();
        activity.startActivityForResult(new Intent(activity, FolderPickerActivity.class), REQUEST_FOLDER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_picker);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Choose Folder");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pathText = (TextView) findViewById(R.id.picker_path);
        folderList = (ListView) findViewById(R.id.picker_list);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both ".." and subfolders go through showFolder, since the ".." row is stored as
                // the parent File itself.
                showFolder(folders.get(position));
            }
        });
        findViewById(R.id.picker_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current is set by the showFolder call in onCreate before this button can be
                // tapped, so it is not null here.
                setResult(RESULT_OK, new Intent().putExtra("data", current.getPath()));
                finish();
            }
        });
        // The top of the tree: showFolder adds no ".." row here, so the user cannot climb above
        // it.
        root = Environment.getExternalStorageDirectory();
        showFolder(root);
    }

    void showFolder(File folder) {
        current = folder;
        pathText.setText(folder.getPath());
        folders.clear();
        ArrayList<String> names = new ArrayList<>();
        // At root no parent row is added, so index 0 is the first subfolder; anywhere else index 0
        // is the parent.
        if (!folder.equals(root)) {
            folders.add(folder.getParentFile());
            names.add("..");
        }
        // listFiles returns null for an unreadable folder, so the list then holds only ".." (or
        // nothing at root).
        File[] files = folder.listFiles();
        if (files != null) {
            // File's natural order compares paths, so folders appear alphabetically,
            // case-sensitive as on any Unix-like system.
            Arrays.sort(files);
            for (File file : files) {
                // Plain files and hidden folders (dot-names on Android) are skipped, so only
                // visible folders become rows.
                if (file.isDirectory() && !file.isHidden()) {
                    folders.add(file);
                    names.add(file.getName());
                }
            }
        }
        // A new adapter replaces the old one on each call instead of updating it.
        folderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
