/*
 * Shows the browser settings screen: a pull-to-refresh switch saved to a preferences file, buttons
 * that wipe the stored bookmarks or history after a confirm dialog, and buttons that share the
 * app, open its store page or start a feedback message. onCreate wires the buttons, tints the
 * title bar from a saved colour, loads the switch state into the view, sizes the ad frame from the
 * screen height and then requests a native ad. The switch value is read once into
 * switchSwipeToRefresh in onCreate and written back whenever the activity finishes. The native ad
 * arrives asynchronously, and only its onAdLoaded callback builds views, through inflateAd.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements DialogInterface.OnClickListener, View.OnClickListener {
    public String PACKAGE_NAME;
    /**
     * Name of the preferences file that holds the saved theme colour read in onCreate;
     * Shared_Prefs names the separate file for the switch state.
     */
    public String Change_Color = "Change_Color";
    public String Shared_Prefs = "Shared_Prefs";
    public Switch pullToRefresh;
    public ImageView backBtn;
    public Button btnClearHistory;
    public Button btnClearBookmark;
    FrameLayout frameLayout;
    /**
     * Ad frame height in pixels for a screen 1280 pixels tall; defineScreenSize scales it to the
     * real display height.
     */
    final int adFrameLayoutSize = 300;
    /**
     * Carries the stored switch state from loadSearchDefault to updateView; it is not updated when
     * the user flips the switch, because savePullToRefresh reads the Switch itself.
     */
    public boolean switchSwipeToRefresh;
    public Context context = this;
    private int deviceHeight = 0;
    public String pullToRefreshShP = "pullToRefresh";
    private int screenwidth = 0;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);

        Button closeBtn = (Button) findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(this);

        Button writeToDeveloperBtn = (Button) findViewById(R.id.btnWriteToDeveloper);
        writeToDeveloperBtn.setOnClickListener(this);

        btnClearBookmark = (Button) findViewById(R.id.btnClearBookmark);
        btnClearBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences bookmarks = getSharedPreferences("PREFERENCES_BOOKMARK", MODE_PRIVATE);
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("Delete")
                        .setMessage("Do You Really Want To Clear All Bookmark?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // clear() removes every key in the bookmarks file, not only the
                                // bookmark lists; apply() writes in the background, so the toast
                                // can appear before the disk write ends.
                                bookmarks.edit().clear().apply();
                                Toast.makeText(SettingsActivity.this, "Browser Bookmark Clear !!!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        btnClearHistory = (Button) findViewById(R.id.btnClearHistory);
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences history = getSharedPreferences("PREFERENCES_HISTORY", MODE_PRIVATE);
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("Delete")
                        .setMessage("Do You Really Want To Clear All History?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Same steps as the bookmark button, applied to the history file.
                                history.edit().clear().apply();
                                Toast.makeText(SettingsActivity.this, "Browser History Clear !!!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        backBtn = (ImageView) findViewById(R.id.back_press);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish is overridden below, so this path also saves the switch and plays the
                // exit animation.
                finish();
            }
        });

        PACKAGE_NAME = getApplicationContext().getPackageName();
        LinearLayout adHolder = (LinearLayout) findViewById(R.id.layoutTitle);
        pullToRefresh = (Switch) findViewById(R.id.switcherPullToRefresh);

        Button shareAppBtn = (Button) findViewById(R.id.btnShareApp);
        shareAppBtn.setOnClickListener(this);

        Button rateAppBtn = (Button) findViewById(R.id.btnRateApp);
        rateAppBtn.setOnClickListener(this);

        // Theme colour used when no colour has been saved.
        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        SharedPreferences colorPreferences = getSharedPreferences(Change_Color, MODE_PRIVATE);
        // 1 is the "nothing saved" default: any other stored value is used as a colour for both
        // the title bar and the status bar, while the default tints only the title bar and leaves
        // the status bar at its theme colour.
        int backColor = colorPreferences.getInt("back_color_code", 1);
        if (backColor != 1) {
            adHolder.setBackgroundColor(backColor);
            getWindow().setStatusBarColor(backColor);
        } else {
            adHolder.setBackgroundColor(color);
        }

        // loadSavedData must run before updateView, which copies switchSwipeToRefresh into the
        // Switch; in the other order the switch would show the field's initial false.
        loadSavedData();
        updateView();
        // Needs the layout set above, since it looks up the ad frame by id.
        defineScreenSize();
        showAdmobNativeAd();

        AppAds.displayAdmobInterAd(SettingsActivity.this);
    }

    /**
     * Writes the switch state under the same file and key that loadSearchDefault reads. finish()
     * runs it, so the close button, back_press and the system back key all save a change.
     */
    private void savePullToRefresh() {
        SharedPreferences.Editor editor = getSharedPreferences(Shared_Prefs, MODE_PRIVATE).edit();
        editor.putBoolean(pullToRefreshShP, pullToRefresh.isChecked());
        editor.apply();
    }

    private void loadSearchDefault() {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Prefs, MODE_PRIVATE);
        // false is returned on first run, before anything has been saved.
        switchSwipeToRefresh = sharedPreferences.getBoolean(pullToRefreshShP, false);
    }

    private void loadSavedData() {
        loadSearchDefault();
    }

    private void updateView() {
        pullToRefresh.setChecked(switchSwipeToRefresh);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
            String packageName = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com")), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The other buttons set their own anonymous listeners, so only these four ids are routed
        // here.
        switch (v.getId()) {
            case R.id.btnClose:
                // finish() saves the switch as well, so both writes store the same isChecked()
                // value.
                savePullToRefresh();
                finish();
                break;
            case R.id.btnRateApp:
                GivenRateApp();
                break;
            case R.id.btnShareApp:
                setShareApp();
                break;
            case R.id.btnWriteToDeveloper:
                setSendEmail();
                break;
            default:
                break;
        }
    }

    public void setShareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        // Example: the text is the share_text_prefix string followed by the store URL ending in
        // the package name read in onCreate.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text_prefix) + "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
        startActivity(Intent.createChooser(shareIntent, getTitle()));
    }

    public void setSendEmail() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type message/rfc822 marks the content as an email message, so the chooser lists apps
        // that declare they handle it; only a subject is set, and the user fills in recipient and
        // body.
        shareIntent.setType("message/rfc822");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        startActivity(Intent.createChooser(shareIntent, "Send Feedback:"));
    }

    @Override
    public void finish() {
        savePullToRefresh();
        super.finish();
        // Called right after super.finish so these two animations replace the default close
        // transition.
        overridePendingTransition(R.anim.slide_lr_away, R.anim.alpha_animation_exit);
    }

    public void GivenRateApp() {
        try {
            Log.d("kkkk===>", "===Packagae Name===" + PACKAGE_NAME);
            // The market: scheme opens a store app directly; if no app handles it, startActivity
            // throws ActivityNotFoundException and the catch opens the same page over https
            // instead.
            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (Exception e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
    }

    //============= DEFINE SCREEN SIZE ====================================================
    private void defineScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills in the size of the default display in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenwidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;

        frameLayout = (FrameLayout) findViewById(R.id.hybridads);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // Example: a display 1920 pixels tall gives 1920 * 300 / 1280 = 450 px, and integer
        // division drops any fraction. The params object is edited in place during onCreate,
        // before the first layout pass, which then uses the new height.
        params.height = (deviceHeight * adFrameLayoutSize) / 1280;
    }

    //========= Show Facebook Native Ad ========================
    private void showAdmobNativeAd() {
        Log.d(">>>>>------", "load admob ads!");
        // The placement id comes from the fb_native string resource; the request is asynchronous
        // and its results arrive through the listener set next.
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Reached when the callback is for an ad object other than the one now held in
                    // nativeAd, so that ad is not shown.
                    return;
                }
                inflateAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    private void inflateAd() {
        // Drops any views registered by an earlier inflateAd call before new ones are registered
        // at the end.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.fl_adplaceholder);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout, then
        // added here explicitly.
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(SettingsActivity.this, nativeAd, nativeAdLayout);
        // The container is looked up across the whole window after adView was added, so it can be
        // found inside the new ad layout; clearing it first keeps a single options icon if
        // inflateAd runs again, and index 0 puts that icon first.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space, so the rest of the ad layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button receive clicks; the media and icon views are
        // passed so the ad library can fill them with the ad's image and icon.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
