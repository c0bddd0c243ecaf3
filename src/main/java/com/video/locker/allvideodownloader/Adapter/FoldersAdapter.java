/*
 * Shows a list of video folders as RecyclerView rows, with long-press multi-select, a per-row
 * popup menu to open, inspect or delete a folder, and a native ad slot in the first row. Each row
 * is bound from a MediaFolder in folderList. Selection changes and file operations call back into
 * the Folders fragment through BottomMenuHandler and refreshAllVideos. The static
 * AppAds.homenative flag is shared state: onBindViewHolder sets it before calling defineScreenSize
 * and showAdmobNativeAd, and showAdmobNativeAd sets it to 1 so later calls skip. Deleting goes
 * through a confirm dialog, then deleteFile, which removes the folder's entries, their MediaStore
 * rows, and rescans.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.MyViewHolder> {

    /**
     * Activity used to inflate views, build dialogs, read window metrics, start activities and
     * find the activity-level ad container.
     */
    public Activity mContext;

    /**
     * Position of the row whose popup menu was opened last; onMenuItemClick reads it to pick the
     * folder.
     */
    public int mPos;
    public Folders activity;
    /**
     * Holds the rename or details dialog currently shown, so that dialog's cancel button can
     * dismiss it.
     */
    public AlertDialog aDialog = null;
    /**
     * Backing list for the rows; deleteFile removes entries from it by position.
     */
    public List<MediaFolder> folderList;
    /**
     * True while at least one row is selected; selectView sets it and removeSelection clears it.
     */
    public boolean multi_select_flag = false;
    FrameLayout frameLayout;
    /**
     * Ad frame height in pixels for a 1280-pixel-tall screen, scaled to the real height in
     * defineScreenSize.
     */
    final int adFrameLayoutSize = 300;
    private LinearLayout adView;
    /**
     * Maps selected positions to true; deselected positions are deleted, so the size equals the
     * selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private int deviceHeight = 0;
    private int screenwidth = 0;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    public FoldersAdapter(Activity context, Folders folders, ArrayList<MediaFolder> folderList) {
        this.mContext = context;
        this.activity = folders;
        this.folderList = folderList;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_folders, parent, false);

        // These run with whatever value AppAds.homenative holds at creation time, so a freshly
        // created row may also start an ad load.
        defineScreenSize(view);
        showAdmobNativeAd(view);

        Log.d("r----====", "folder");
        return new MyViewHolder(view);
    }

    private void defineScreenSize(View view) {

        if (AppAds.homenative != 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenwidth = metrics.widthPixels;
            deviceHeight = metrics.heightPixels;
            frameLayout = view.findViewById(R.id.hybridads);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            // The ad frame height scales linearly with screen height using integer division; for a
            // 1920-pixel-tall screen, 1920 * 300 / 1280 = 450 pixels, and for 1000 pixels, 300000
            // / 1280 gives 234.
            params.height = (deviceHeight * adFrameLayoutSize) / 1280;
        }
    }

    private void showAdmobNativeAd(View view) {

        if (AppAds.homenative != 1) {
            // Setting the flag before loading makes later calls skip until a bind of position 0
            // resets it to 0.
            AppAds.homenative = 1;
            // A rebind of row 0 keeps the ad already requested instead of starting another.
            if (nativeAd != null) {
                return;
            }

            // The placement id comes from a string resource.
            nativeAd = new NativeAd(mContext, mContext.getString(R.string.fb_native));

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // This ignores a callback for any ad other than the one currently held.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    inflateAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            nativeAd.setAdListener(nativeAdListener);
            // The load is asynchronous; the ad is shown only from onAdLoaded, and onError does
            // nothing, so a failed load leaves the container unchanged.
            nativeAd.loadAd();
        }

    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With a null list nothing is bound, and getItemCount reports 0 anyway.
        if (this.folderList != null) {
            MediaFolder f = this.folderList.get(position);

            holder.mFoldeName.setText(f.getVideoFolderName());
            holder.mNoVideos.setText(f.getNoOfVideosTxt(false));

            // Positions missing from the array read as false, so their highlight is hidden.
            if (this.mSelectedItemsIds.get(position)) {
                holder.select_layout.setVisibility(View.VISIBLE);
            } else {
                holder.select_layout.setVisibility(View.GONE);
            }

        }

        // The click handlers capture the bind-time position and read folderList at click time.
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, FolderInVideo.class);
                intent.putExtra("folderPath", folderList.get(position).getParent());
                intent.putExtra("folderName", folderList.get(position).getVideoFolderName());
                // The MediaFolder is passed whole; this putExtra overload needs it to be
                // Serializable or Parcelable.
                intent.putExtra("fInVideos", folderList.get(position));
                // NEW_TASK is added because the launch uses the stored context, and SINGLE_TOP
                // reuses a FolderInVideo already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                // Returning true consumes the long press so the normal click does not also open
                // the folder.
                return true;
            }
        });
        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.showFolderMorePopup(view, position);
            }
        });


        // This flag toggle decides which bind may load an ad. Position 0 resets AppAds.homenative
        // to 0, so the calls below size the frame and start a load unless one is already held.
        // Every other position sets it to 1, so those calls do nothing for that row.
        if (position == 0) {
            AppAds.homenative = 0;
            holder.hybridads.setVisibility(View.VISIBLE);
        } else {
            holder.hybridads.setVisibility(View.GONE);
            AppAds.homenative = 1;
        }

        defineScreenSize(holder.mView);
        showAdmobNativeAd(holder.mView);


    }


    /**
     * Returns the live array rather than a copy, so callers see later changes until
     * removeSelection swaps in a new array.
     */
    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }

    public void removeSelection() {
        // A fresh array replaces the old one, so a reference taken earlier by getSelectedIds keeps
        // the old selection.
        this.mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        this.multi_select_flag = false;
        this.activity.BottomMenuHandler();
    }

    public void toggleSelection(int position) {
        // For example, if position 3 is unselected, get(3) is false, so this calls selectView(3,
        // true).
        selectView(position, !this.mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        if (value) {
            // Only true is ever stored; deselecting deletes the key so getSelectedCount stays
            // exact.
            this.mSelectedItemsIds.put(position, value);
        } else {
            this.mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        // The flag is raised on every change and lowered again when nothing remains selected;
        // deselecting the last row leaves size 0 and the flag false.
        if (!this.multi_select_flag) {
            this.multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            this.multi_select_flag = false;
        }
        // The fragment is told after every change so it can update its bottom menu for the new
        // count.
        this.activity.BottomMenuHandler();
    }

    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }

    /**
     * Builds a Yes/No dialog; only Yes deletes, using the folder's parent path and the row
     * position.
     */
    public void showDeleteConfirmDialog(final MediaFolder documentsImageFile, final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(this.mContext).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteFile(documentsImageFile.getParent(), position);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Only the direct entries of the folder are deleted, each deleted one followed by its
     * MediaStore row. The entry at position leaves the list only when every entry was deleted;
     * otherwise the list is read again and a failure toast is shown.
     */
    public void deleteFile(String vPath, int position) {
        Log.d("kkk:::---", "vPath---0---" + vPath);
        File file = new File(vPath);
        if (file.exists()) {
            // list() returns null when the path is not a directory or cannot be read, which leaves
            // deleted false and takes the failure branch.
            String[] names = file.list();
            boolean deleted = names != null;
            if (names != null) {
                // A subdirectory that still holds files cannot be removed by delete(), which marks
                // the whole operation as failed.
                for (String name : names) {
                    File child = new File(file, name);
                    Log.d("kkk:::---", "vPath---1---" + child);
                    if (child.delete()) {
                        // The MediaStore row is removed only for entries that were actually
                        // deleted from disk.
                        deleteFileFromMediaStore(this.mContext.getContentResolver(), child);
                    } else {
                        deleted = false;
                    }
                }
            }
            if (!deleted) {
                activity.refreshAllVideos();
                Toast.makeText(this.mContext, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list shrinks here, then the fragment reloads through refreshAllVideos.
            folderList.remove(position);
            activity.refreshAllVideos();
            Toast.makeText(this.mContext, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            Random rand = new Random();
            // nextInt(2) returns 0 or 1, so an interstitial is shown after roughly half of
            // successful deletions.
            int i = rand.nextInt(2);
            Log.d("r---", "r numbver - " + i);
            if (i == 0) {
                AppAds.displayAdmobInterAd(mContext);
            }

            // The folder path is scanned so the media index drops entries for removed files.
            MediaScannerConnection.scanFile(this.mContext, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return;
        }
        // A path that does not exist counts as a failed deletion.
        Toast.makeText(this.mContext, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes MediaStore rows whose _data column matches the file, trying the canonical path first
     * and then the absolute path.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files was added in API 11, so older devices skip the row removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // The absolute path is tried only when the canonical match removed no rows and the two
            // paths differ, for example when a symlink resolves to another directory.
            if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        }
    }

    /**
     * Builds the rename dialog; the OK handler validates the typed name and renames the folder on
     * disk.
     */
    private void renameDialog(final MediaFolder vid, int position) {
        Log.d("kkk--->", "Path---" + vid.getParent());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.rename_dialog, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.rename_edit);
        Log.d("kkk--->", "Title---" + vid.getVideoFolderName());
        final String currentName = vid.getVideoFolderName();
        final String oldName = vid.getVideoFolderName();
        Log.d("rrrkkk:::--->", "111---Rename---" + currentName);
        editText.setText(currentName);
        editText.setSelection(editText.getText().length());

        TextView ok, cancel;
        cancel = (TextView) dialogView.findViewById(R.id.rename_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        ok = (TextView) dialogView.findViewById(R.id.rename_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean close = false;
                String typedName = editText.getText().toString().trim();
                Log.d("rrrkkk1:::--->", "000---Path---" + vid.getParent());
                // The last path segment is dropped; for "/storage/emulated/0/Movies" the segments
                // are "", "storage", "emulated", "0", "Movies", and the loop builds
                // "/storage/emulated/0/".
                String[] segments = vid.getParent().split("/");
                String parentPath = "";
                for (int i = 0; i < segments.length; i++) {
                    if (i != segments.length - 1) {
                        parentPath = parentPath + segments[i] + "/";
                    }
                }
                Log.d("rrrkkk1:::--->", "111---Path---" + parentPath);
                // The source path is the parent directory joined with the stored folder name.
                File fromFile = new File(parentPath, vid.getVideoFolderName());
                fromFile.setWritable(true);
                // oldName is the folder name itself, so this replace yields the text typed in the
                // box.
                String newName = vid.getVideoFolderName().replace(oldName, typedName);
                File toFile = new File(parentPath, newName);
                Log.d("rrrkkk1:::--->", "111---To---" + toFile);
                // An empty or whitespace-only name shows an error and keeps the dialog open.
                if (typedName.isEmpty()) {
                    editText.setError("Invalid input");
                } else {
                    // An unchanged name closes the dialog without touching the disk.
                    if (typedName.equals(oldName)) {
                        close = true;
                    } else {
                        // The rename is refused if the target already exists, so another folder is
                        // never overwritten.
                        if (toFile.exists())
                            editText.setError("File name already exists");
                        else if (fromFile.renameTo(toFile)) {
                            close = true;
                            // The stored name and path are updated only after renameTo succeeds.
                            vid.setVideoFolderName(vid.getVideoFolderName().replace(oldName, typedName));
                            vid.setParent(toFile.getPath());
                            // Both the old and the new path are sent for scanning so the media
                            // index drops one and picks up the other.
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fromFile)));
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
                            try {
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.refreshAllVideos();
                        } else
                            editText.setError("Invalid format");
                    }
                }
                // The dialog stays open on every error branch, so the user can correct the name.
                if (close) {
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Fills the details dialog with name, location, video count and total size; the size comes
     * from a full recursive walk done inside this call before the dialog shows.
     */
    public void showFolderDetails(MediaFolder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.fdetaildialog, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.folder_name)).setText(folder.getVideoFolderName());
        ((TextView) dialogView.findViewById(R.id.loc_file)).setText(folder.getParent());
        ((TextView) dialogView.findViewById(R.id.contain_name)).setText(folder.getNoOfVideosTxt(false));
        ((TextView) dialogView.findViewById(R.id.totalsize_name)).setText(getFileSize(getFolderSize(new File(folder.getParent()))));
        TextView txt_Cancel;
        txt_Cancel = (TextView) dialogView.findViewById(R.id.txt_Cancel);
        txt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        builder.setCancelable(true);
        // Stored in aDialog so the Cancel text view can dismiss it.
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * This recurses into subdirectories and sums file lengths. A path that does not exist or
     * cannot be listed counts as 0.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] fList = dir.listFiles();
            // The null check sits in the loop condition, so an unreadable directory adds nothing.
            for (int i = 0; fList != null && i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    size += getFolderSize(fList[i]);
                } else {
                    size += fList[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Formats a byte count with binary units; zero or negative sizes return "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double d = (double) size;
        // This is the floor of log base 1024; for 1536 bytes, log10(1536) / log10(1024) is about
        // 1.06, giving 1, so the result is 1536 / 1024 = 1.5, shown as "1.5 KB".
        int digitGroups = (int) (Math.log10(d) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(d / Math.pow(1024.0d, (double) digitGroups)) + " " + units[digitGroups];
    }

    public int getItemCount() {
        if (this.folderList != null) {
            return this.folderList.size();
        }
        return 0;
    }

    /**
     * Fills the activity's ad container with the loaded native ad and wires its click targets.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Detaches the ad from views registered earlier before it is bound to the new layout.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = mContext.findViewById(R.id.fl_adplaceholder);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // Clear the container first so a later ad replaces the earlier one instead of stacking.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = mContext.findViewById(R.id.ad_choices_container);
        // AdOptionsView supplies the ad choices control that the SDK places beside the ad.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


    }


    /**
     * Delegates to the default, which returns RecyclerView.NO_ID.
     */
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Holds one row's views and handles that row's popup menu choices.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        RelativeLayout rl_select;
        FrameLayout select_layout;
        public TextView mFoldeName;
        public TextView mNoVideos;
        public ImageView mOtherMenu;
        private View mPopupAnchor;
        private View mView;
        public FrameLayout hybridads;

        MyViewHolder(View v) {
            super(v);
            mView = v;
            this.mFoldeName = (TextView) v.findViewById(R.id.folder_name_folders);
            this.mOtherMenu = v.findViewById(R.id.menu_more_folders);
            this.rl_select = (RelativeLayout) v.findViewById(R.id.mainlayout_folders);
            this.mNoVideos = (TextView) v.findViewById(R.id.size_folders);
            // The popup is anchored to this view, not to the menu icon that was tapped.
            this.mPopupAnchor = v.findViewById(R.id.view_folders);
            this.select_layout = (FrameLayout) v.findViewById(R.id.selection_bg_folders);
            hybridads = (FrameLayout) v.findViewById(R.id.hybridads);
        }

        public void showFolderMorePopup(View currentSelectedView, int position) {
            // The ContextThemeWrapper applies the MyPopupMenu style to the popup.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(currentSelectedView.getContext(), R.style.MyPopupMenu), this.mPopupAnchor);
            popupMenu.inflate(R.menu.fpopmenu);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            // Set right after show; the user's choice arrives later, so onMenuItemClick reads this
            // position.
            mPos = position;
        }

        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // Open starts FolderInVideo with the same extras as a tap on the row.
            if (id == R.id.fPopup_open) {
                Log.d("khan", folderList.get(mPos).getParent());
                Intent intent = new Intent(mContext, FolderInVideo.class);
                intent.putExtra("folderPath", folderList.get(mPos).getParent());
                intent.putExtra("folderName", folderList.get(mPos).getVideoFolderName());
                intent.putExtra("fInVideos", folderList.get(mPos));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            } else if (id == R.id.fPopup_details) {
                showFolderDetails(folderList.get(mPos));
            } else if (id == R.id.fPopup_delete) {
                Log.d("kkkksss---->", "---FPath---" + folderList.get(mPos).getPath());
                // Deletion goes through the confirm dialog, which deletes the folder's parent
                // path, not the path logged above.
                showDeleteConfirmDialog(folderList.get(mPos), mPos);
            }
            // Returning false reports the item as not consumed by this listener.
            return false;
        }
    }
}
