/*
 * Sorts a caller-owned list of Model_Video in place, by file name or by file modification time, in
 * ascending or descending order. It then passes the sorted list to a SortingHideVideoCallBack and
 * records the chosen criterion and direction through LoginPreferenceManager. The constructor
 * stores the defaults "Name" and "Asending" when no choice has been saved yet, so those keys hold
 * a value after the first construction. Sorting matches the criterion and direction against exact
 * spellings, ignoring case.
 */
package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;
import android.util.Log;

import com.video.locker.allvideodownloader.DClass.Model_Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortingHideVideoDialogue {

    private static final String TAG = "SortingDialogue";
    /**
     * Preference keys for the last sort criterion and direction. They are public and static, so
     * they can be read outside this class.
     */
    public static String SortingName = "Nameofsorting";
    public static String SortingType = "Typeofsorting";
    Context context;
    ArrayList<Model_Video> pathlist = new ArrayList<>();
    SortingHideVideoCallBack sortingHideVideoCallBack;

    public SortingHideVideoDialogue(Context context, ArrayList<Model_Video> path, SortingHideVideoCallBack callBack) {
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so sorting reorders the caller's
        // own list.
        pathlist = path;
        sortingHideVideoCallBack = callBack;
        initializePreferences();
    }


    /**
     * name is "Name" or "Last modifyDate", and type is "Asending" or "Desending". For example,
     * ("name", "DESENDING") sorts by name from Z to A. Any other pair, or an empty list, sorts
     * nothing and fires no callback. A null name or type throws inside the try, the exception is
     * swallowed, and nothing is saved.
     */
    public void Sorting(String name, String type) {

        try {
            if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new NameAscendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new NameDescendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new ModifyDateAscendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new ModifyDateDescendingComparator());
                    sortingHideVideoCallBack.Sorting(pathlist);
                }
            }
            // Runs after any branch, so the choice is saved even when no branch matched or the
            // list was empty.
            LoginPreferenceManager.SaveStringData(context, SortingName, name);
            LoginPreferenceManager.SaveStringData(context, SortingType, type);
        } catch (Exception e) {
        }
    }

    /**
     * Compares only the last path segment of each title, ignoring case. For example, "A.mp4" sorts
     * before "dir/b.mp4" because "a" comes before "b".
     */
    class NameAscendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video a, Model_Video b) {
            return (new File(a.getStr_title()).getName()).compareToIgnoreCase((new File(b.getStr_title()).getName()));
        }
    }

    /**
     * Arguments are swapped relative to NameAscendingComparator, which gives Z to A order.
     */
    class NameDescendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video a, Model_Video b) {
            return (new File(b.getStr_title()).getName()).compareToIgnoreCase((new File(a.getStr_title()).getName()));
        }
    }

    /**
     * Orders by File.lastModified of each path, so the oldest file comes first. A missing file
     * reports 0 and therefore sorts first.
     */
    class ModifyDateAscendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video a, Model_Video b) {
            return (new Date((new File(a.getStr_path())).lastModified()).compareTo(new Date((new File(b.getStr_path())).lastModified())));
        }
    }

    /**
     * Logs both timestamps on every comparison, then compares b to a so the newest file comes
     * first.
     */
    class ModifyDateDescendingComparator implements Comparator<Model_Video> {
        @Override
        public int compare(Model_Video a, Model_Video b) {
            Log.e(TAG, "compare 1 L Desending: " + new Date((new File(b.getStr_path())).lastModified()));
            Log.e(TAG, "compare 2 L Desending: " + new Date((new File(a.getStr_path())).lastModified()));
            return (new Date((new File(b.getStr_path())).lastModified()).compareTo(new Date((new File(a.getStr_path())).lastModified())));
        }
    }

    /**
     * Writes each default only while its key is still null, so a saved choice survives a new
     * construction.
     */
    public void initializePreferences() {
        if (LoginPreferenceManager.GetStringData(context, SortingName) == null) {
            LoginPreferenceManager.SaveStringData(context, SortingName, "Name");
        }
        if (LoginPreferenceManager.GetStringData(context, SortingType) == null) {
            LoginPreferenceManager.SaveStringData(context, SortingType, "Asending");
        }
    }


}
