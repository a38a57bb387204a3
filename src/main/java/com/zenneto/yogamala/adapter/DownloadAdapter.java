/*
 * Shows download entries with a cover, name, progress, size text and a start/pause button, plus a
 * checkbox per row in edit mode. Outside edit mode, tapping a row's button sends a broadcast with
 * action "ServiceAction", the entry's url and "pause" or "down". The tap also flips the button
 * icon and adjusts activeCount. activeCount drives the shared start-all/pause-all text and status
 * icon handed in by the activity. The select-all view and the row checkboxes are wired to
 * DownloadSelectAllListener and DownloadItemCheckListener, which receive this adapter. The
 * selection is exposed through getSelected.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    List<DownLoadInfo> downloads;
    /**
     * Starts empty; getSelected returns this same list.
     */
    List<DownLoadInfo> selected;
    /**
     * Read both at bind time, for checkbox visibility, and at click time, to block the start/pause
     * button.
     */
    boolean editMode = false;
    TextView allToggleButton;
    private TextView allToggleText;
    private ImageView statusIcon;

    /**
     * Static, so each new adapter overwrites the metrics every holder reads. The constructor fills
     * it before any holder is created.
     */
    private static DisplayMetrics metrics;
    Activity activity;
    /**
     * Starts from the constructor argument and changes here only through start/pause taps.
     */
    private int activeCount;
    /**
     * Points to the most recently created holder.
     */
    private DownloadViewHolder currentHolder;
    TextView footerText;

    public DownloadAdapter(Activity activity, List<DownLoadInfo> downloads, TextView allToggleButton,
                           TextView footerText, TextView allToggleText, ImageView statusIcon, int activeCount) {
        this.downloads = downloads;
        this.allToggleButton = allToggleButton;
        this.footerText = footerText;
        this.activity = activity;
        this.allToggleText = allToggleText;
        this.statusIcon = statusIcon;
        this.activeCount = activeCount;
        selected = new ArrayList<>();
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.allToggleButton.setOnClickListener(new DownloadSelectAllListener(this,activity));
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloadcache, parent, false);
        currentHolder = new DownloadViewHolder(root);
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        DownLoadInfo info = downloads.get(position);
        Uri uri = Uri.parse(info.getCover());
        holder.cover.setImageURI(uri);
        holder.name.setText(info.getName());
        holder.progressBar.setProgress(info.getDownloadPosition());
        // Shows the cached and total sizes; for example, cacheSize 12 and totalSize 48 give
        // "12M/48M".
        holder.cacheText.setText(info.getCacheSize() + "M" + "/" + info.getTotalSize() + "M");
        holder.startButton.setTag(position);
        // INVISIBLE keeps the divider's space on the first row while hiding the line.
        if (position == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The condition reduces to status 3 or an errorCode other than −1. Either case replaces
        // the size text with the error message and shows the play icon. Status 0, which a tap
        // pauses, shows the pause icon, and status 1 shows play. Any other status leaves the icon
        // from the holder's previous binding.
        if (((info.getIsDownloadSuccess() == 3) || ((info.getIsDownloadSuccess() != 3)) && (info.getErrorCode() != -1))) {
            holder.cacheText.setText(info.getErrorMsg());
            holder.startButton.setBackgroundResource(R.drawable.play);
        } else if (info.getIsDownloadSuccess() == 1) {
            holder.startButton.setBackgroundResource(R.drawable.play);
        } else if (info.getIsDownloadSuccess() == 0) {
            holder.startButton.setBackgroundResource(R.drawable.pause);
        }
        /*editMode用作标识当前缓存列表页面是否是可编辑状态，可编辑状态下显示
        每个列表项的复选框，勾选用作删除*/
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Reset from the entry's flag on every bind, since holders are recycled.
        holder.checkBox.setChecked(info.isChecked());

        // A new listener on each bind gets the entry and holder this row now shows.
        holder.checkBox.setOnClickListener(new DownloadItemCheckListener(this,info,holder));
    }

    /**
     * An inner class, so its click handler reads this adapter's editMode, downloads, activeCount
     * and activity.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView cover;
        TextView name;
        TextView cacheText;
        ProgressBar progressBar;
        AppCompatCheckBox checkBox;
        ImageView startButton;
        LinearLayout layout;
        View divider;


        public DownloadViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.mIvVideoCover);
            name = (TextView) itemView.findViewById(R.id.mTvVideoName);
            cacheText = (TextView) itemView.findViewById(R.id.mTvCache);
            progressBar = (ProgressBar) itemView.findViewById(R.id.mPbdownload);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.mCbDelete);
            startButton = (ImageView) itemView.findViewById(R.id.mIvStartBtn);
            layout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            divider = (View) itemView.findViewById(R.id.line);
            startButton.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            // On a 1080-pixel-wide screen the cover is 1080 × 260 / 750 = 374 wide and 374 × 2 / 3
            // = 249 high, with integer division.
            layoutParams.width = metrics.widthPixels * 260 / 750;
            layoutParams.height = metrics.widthPixels * 260 / 750 * 2 / 3;
        }

        @Override
        public void onClick(View v) {
            /*当缓存页面没有显示为缓存编辑模式的时候才允许开始下载、暂停下载等操作*/
            if (!editMode) {
                // The position comes from the tag set on the button in onBindViewHolder.
                int position = (int) v.getTag();
                Intent intent = new Intent();
                intent.setAction("ServiceAction");
                // Status 0 counts as running, so the tap pauses it. The entry's status is not
                // changed here, so the next bind takes its icon from the status again.
                if (downloads.get(position).getIsDownloadSuccess() == 0) {
                    activeCount--;
                    v.setBackgroundResource(R.drawable.play);
                    intent.putExtra("downloadAction", "pause");
                    // Once the last running download is paused, the shared controls switch to the
                    // start-all text and play icon.
                    if (activeCount == 0) {
                        allToggleText.setText("全部开始");
                        statusIcon.setBackgroundResource(R.drawable.play);
                    }
                } else {
                    v.setBackgroundResource(R.drawable.pause);
                    activeCount++;
                    intent.putExtra("downloadAction", "down");
                    // Any start switches the shared controls to the pause-all text and icon.
                    statusIcon.setBackgroundResource(R.drawable.pause);
                    allToggleText.setText("全部暂停");
                }
                intent.putExtra("url", downloads.get(position).getUrl());
                activity.sendBroadcast(intent);
            }
        }


    }

    @Override
    public int getItemCount() {
        return downloads == null ? 0 : downloads.size();
    }

    public List<DownLoadInfo> getSelected() {
        return selected;
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh the list for checkboxes to
     * appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
