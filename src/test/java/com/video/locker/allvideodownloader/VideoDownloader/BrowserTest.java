/*
 * Robolectric tests that walk the in-app browser: the home screen grid, a typed address, the
 * bookmark and history lists, and the settings screen. Each step starts the next activity from the
 * intent the previous screen fired, and start() checks that intent's target class. Page loads are
 * simulated by firing the WebView client's started and finished events, which is how pages reach
 * history. Bookmarks, history and settings persist between activities within one test, so a list
 * opened later shows what an earlier screen saved.
 */
package com.video.locker.allvideodownloader.VideoDownloader;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BookmarkHistoryActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.DownloadVideoActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.SettingsActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.HistoryListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The tests compare stored and shown URLs against these exact strings, so the rows must keep
     * the scheme, host, port and path unchanged.
     */
    private static final String PAGE_A = "http://127.0.0.1:9/a.html";
    private static final String PAGE_B = "http://127.0.0.1:9/b.html";

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    @Test
    public void mainMenuOpensHomeWhoseGridHasSixEntriesOpeningSettingsAndDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The browser menu item starts the home screen, and start() fails if the fired intent
        // names any other class.
        shadowOf(main).clickMenuItem(R.id.action_browser);
        BrowserHomeScreenActivity home = start(BrowserHomeScreenActivity.class, shadowOf(main).getNextStartedActivity()).get();
        GridView grid = home.findViewById(R.id.gridHome);
        // Idling the main looper lets the GridView lay out its children, since getChildCount is
        // zero before layout.
        shadowOf(getMainLooper()).idle();
        assertEquals(6, grid.getChildCount());
        assertEquals("Downloads", ((TextView) grid.getChildAt(5).findViewById(R.id.grid_text)).getText().toString());
        // Asking for position 5 with position 0's view as the recycled view checks that the
        // adapter rebinds the text rather than keeping "Downloads" only on a fresh view.
        View recycled = grid.getAdapter().getView(5, grid.getChildAt(0), grid);
        assertEquals("Downloads", ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());

        // Position 4 opens settings and position 5 opens downloads; start() asserts each started
        // class, so a swapped mapping fails here.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        start(SettingsActivity.class, shadowOf(home).getNextStartedActivity());
        grid.performItemClick(grid.getChildAt(5), 5, 0);
        start(DownloadVideoActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void typedAddressOpensTheBrowserAndThePageLandsInHistory() throws Exception {
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.edtHomeAddress)).setText("127.0.0.1:9/a.html");
        home.findViewById(R.id.btnHomeGo).performClick();
        BrowserActivity browser = start(BrowserActivity.class, shadowOf(home).getNextStartedActivity()).get();
        // load() returns the URL the browser itself gave the WebView, read before the simulated
        // events, so this checks what the activity asked for.
        assertEquals(PAGE_A, load(browser, PAGE_A));

        home.findViewById(R.id.btnHomeHistory).performClick();
        // The history row comes from the onPageFinished that load() fired, and a second list would
        // show a duplicate row.
        RecyclerView list = list(shadowOf(home).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(PAGE_A, rowUrl(list, 0));
    }

    @Test
    public void bookmarkAPageSeeItOpenItAndDeleteIt() throws Exception {
        ActivityController<BrowserActivity> controller = start(BrowserActivity.class, null);
        BrowserActivity browser = controller.get();
        load(browser, PAGE_A);
        // The bookmark is taken while PAGE_A is current; loading PAGE_B afterwards means the later
        // reload to PAGE_A can only come from tapping the bookmark row.
        shadowOf(browser).clickMenuItem(R.id.action_add_bookmark);
        load(browser, PAGE_B);

        shadowOf(browser).clickMenuItem(R.id.action_bookmarks);
        Intent listIntent = shadowOf(browser).getNextStartedActivity();
        RecyclerView list = list(listIntent);
        assertEquals(PAGE_A, rowUrl(list, 0));
        // Tapping a row finishes the list activity, and the browser loads the chosen URL when it
        // is paused and resumed again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(((android.app.Activity) list.getContext()).isFinishing());
        controller.pause().resume();
        assertEquals(PAGE_A, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        // The same intent builds a fresh list activity that reads the saved bookmarks again, since
        // the earlier one has finished.
        list = list(listIntent);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow popup is not shown on screen, so the delete item is passed straight to its
        // click listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_delete));
        assertEquals(0, list.getAdapter().getItemCount());
        // A list opened after the delete finds no bookmarks and hides its RecyclerView.
        assertEquals(View.GONE, list(listIntent).getVisibility());
    }

    @Test
    public void clearHistoryFromSettingsEmptiesTheHistoryList() throws Exception {
        // A page is loaded first so that history holds an entry for the clear to remove.
        load(start(BrowserActivity.class, null).get(), PAGE_A);
        SettingsActivity settings = start(SettingsActivity.class, null).get();
        settings.findViewById(R.id.btnClearHistory).performClick();
        // Clearing only happens once the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // An intent with only the history extra and no component works because start() sets the
        // class itself.
        RecyclerView list = list(new Intent().putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, true));
        assertEquals(View.GONE, list.getVisibility());
        View empty = ((View) list.getParent()).findViewById(R.id.book_history_emptylist);
        // With history empty, the empty view takes the list's place.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void listsLeftBeforeTheyLoadDoNotCrash() {
        List<Runnable> loads = new ArrayList<>();
        // Replacing the AsyncTask executor with a collector holds back every load the list screens
        // start until the loop below runs them.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        for (boolean history : new boolean[]{false, true}) {
            // False opens the bookmark list and true opens the history list, and each is fully
            // destroyed before its load can run.
            start(BookmarkHistoryActivity.class, new Intent().putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, history)).pause().stop().destroy();
        }
        // The held loads run only after their activities are gone, and idling then delivers their
        // main-thread results; the test passes when nothing throws.
        for (Runnable load : loads) {
            load.run();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void writeToDeveloperOffersAMail() {
        SettingsActivity settings = start(SettingsActivity.class, null).get();
        settings.findViewById(R.id.btnWriteToDeveloper).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The button starts a chooser, and the actual mail intent sits in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void pullToRefreshSwitchIsKeptWhenSettingsAreLeftWithBack() {
        SettingsActivity settings = start(SettingsActivity.class, null).get();
        ((Switch) settings.findViewById(R.id.switcherPullToRefresh)).setChecked(true);
        settings.findViewById(R.id.back_press).performClick();
        BrowserActivity browser = start(BrowserActivity.class, null).get();
        assertTrue(browser.findViewById(R.id.swipeRefresh).isEnabled());
    }

    @Test
    public void deletingOneOfTwoEqualHistoryUrlsKeepsTitlesPaired() throws Exception {
        BrowserActivity browser = start(BrowserActivity.class, null).get();
        // The adapter is built only to reach saveHistory, so its other arguments are passed as
        // null.
        HistoryListAdapter saver = new HistoryListAdapter(browser, null, null, null);
        // Two entries share PAGE_A with different titles; the list shows them newest first as a2,
        // b, a1, so row 2 below is a1.
        saver.saveHistory(browser, PAGE_A, "a1");
        saver.saveHistory(browser, PAGE_B, "b");
        saver.saveHistory(browser, PAGE_A, "a2");
        Intent intent = new Intent().putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, true);
        RecyclerView list = list(intent);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linearLayout_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_delete));

        // The reopened list must show a2 with PAGE_A and b with PAGE_B, so removing a1 has to drop
        // its own title, not the title of the other PAGE_A entry.
        list = list(intent);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("a2", rowTitle(list, 0));
        assertEquals(PAGE_A, rowUrl(list, 0));
        assertEquals("b", rowTitle(list, 1));
        assertEquals(PAGE_B, rowUrl(list, 1));
    }

    /** Starts the activity an intent names (checked), or one of type with the intent's extras. */
    private static <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Intents that name no component, such as ones built only to carry extras, skip the class
        // check.
        if (intent != null && intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        // The intent is copied before setClass, so a caller can reuse its intent, as the bookmark
        // test does with listIntent; setup() runs create, start and resume.
        return Robolectric.buildActivity(type, intent == null ? null : new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    /** The page events a WebView reports for a loaded page; returns the URL the view was given. */
    private static String load(BrowserActivity browser, String url) {
        WebView webView = browser.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The URL is read before the events are fired, so the return value is what the activity
        // loaded, not the url argument.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Started and then finished, the same order a real WebView reports for a page.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        return loaded;
    }

    /** Opens the bookmark or history screen with the given intent's extras; its list once loaded. */
    private static RecyclerView list(Intent intent) throws Exception {
        BookmarkHistoryActivity activity = start(BookmarkHistoryActivity.class, intent).get();
        RecyclerView list = activity.findViewById(R.id.book_history_recyclerview);
        View empty = activity.findViewById(R.id.book_history_emptylist);
        // The list loads in the background, so this waits until an adapter is set or the empty
        // view shows, and then idles so rows are bound.
        TestDevice.waitFor(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idle();
        return list;
    }

    private static String rowUrl(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible rows can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bookmark_history_item_url)).getText().toString();
    }

    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bookmark_history_item_title)).getText().toString();
    }
}
