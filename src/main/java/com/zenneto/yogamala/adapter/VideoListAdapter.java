/*
 * Keeps two kinds of marks on the downloaded list. Each item has a checked flag that the
 * selectedItems list mirrors, used for deletion, and checkedPosition marks the row played last.
 * Row and checkbox clicks go to the holder: in selection mode they toggle a check, otherwise they
 * move the played mark and launch the player. Clicks on the select-all label go to the adapter's
 * own onClick. Both paths rewrite the select-all and delete labels from selectedItems. Checkbox
 * visibility is read only in onBindViewHolder, so setSelectionMode takes effect when rows are
 * rebound.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.activity.LessonSearchPlayDetailActivity;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded videos. A tap opens the video's player, which plays the file stored for its id; in
 * selection mode a tap checks the row, and the select-all label checks or clears every row.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements View.OnClickListener {
    private final List<DownLoadInfo> videos;
    private final List<DownLoadInfo> selectedItems = new ArrayList<>();
    private final TextView selectAllText;
    private final TextView deleteText;
    private final Activity activity;
    private boolean selectionMode;
    /** The row played last, shown selected. */
    private int checkedPosition = -1;

    public VideoListAdapter(List<DownLoadInfo> videos, TextView selectAllText, TextView deleteText, Activity activity) {
        this.videos = videos;
        this.selectAllText = selectAllText;
        this.deleteText = deleteText;
        this.activity = activity;
        // The adapter listens only to this label; row clicks are handled by the holder's listener.
        selectAllText.setOnClickListener(this);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loaded_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        DownLoadInfo video = videos.get(position);
        holder.cover.setImageURI(video.getCover());
        holder.name.setText(video.getName());
        // The raw total size with "M" appended, e.g. 25 shows as "25M".
        holder.size.setText(video.getTotalSize() + "M");
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // Read from the item flag on every bind, so a recycled row never keeps an old check.
        holder.checkBox.setChecked(video.isChecked());
        // Only the row at checkedPosition is drawn selected; the initial -1 matches no row.
        holder.itemView.setSelected(position == checkedPosition);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onClick(View v) {
        // The label text decides the direction. If it reads select_all, this click checks every
        // row; otherwise it clears them. Example: with 3 videos and the label on select_all, all 3
        // are checked, selectedItems holds 3, the label flips to cancel_select_all and the delete
        // text reads 删除（3）.
        boolean selectAll = activity.getString(R.string.select_all).equals(selectAllText.getText().toString());
        // Cleared first so that the loop rebuilds the list without duplicates.
        selectedItems.clear();
        for (DownLoadInfo video : videos) {
            video.setChecked(selectAll);
            if (selectAll) {
                selectedItems.add(video);
            }
        }
        selectAllText.setText(selectAll ? R.string.cancel_select_all : R.string.select_all);
        deleteText.setText("删除（" + selectedItems.size() + "）");
        // Every row's checkbox may change, so all rows are rebound.
        notifyDataSetChanged();
    }

    private void toggle(DownLoadInfo video) {
        // The flag is flipped first, then the list follows it: added when checked, removed when
        // unchecked.
        video.setChecked(!video.isChecked());
        if (video.isChecked()) {
            selectedItems.add(video);
        } else {
            selectedItems.remove(video);
        }
        // The label becomes cancel_select_all only when every row is checked. Example: 4 of 4
        // checked gives the cancel text; unchecking one leaves 3 of 4 and restores select_all.
        selectAllText.setText(selectedItems.size() == videos.size() ? R.string.cancel_select_all : R.string.select_all);
        deleteText.setText("删除（" + selectedItems.size() + "）");
    }

    private void play(DownLoadInfo video) {
        // Basic videos are downloaded with category "0"; lessons keep their course's category.
        Intent intent = new Intent(activity, "0".equals(video.getCategory()) ? BasicPlayDetailsActivity.class : LessonSearchPlayDetailActivity.class);
        // getMid must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
        intent.putExtra("id", Integer.parseInt(video.getMid()));
        intent.putExtra("imageUrl", video.getCover());
        intent.putExtra("title", video.getName());
        intent.putExtra("content", video.getContent());
        intent.putExtra("category", video.getCategory());
        intent.putExtra("ispush", "0");
        activity.startActivity(intent);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /** The live list of checked rows. */
    public List<DownLoadInfo> getSelectedItems() {
        return selectedItems;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Only stores the mark; the highlight moves when the affected rows are next bound.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView cover;
        TextView name;
        TextView size;
        AppCompatCheckBox checkBox;

        VideoViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.mIvVideoCover);
            name = (TextView) itemView.findViewById(R.id.mTvVideoName);
            size = (TextView) itemView.findViewById(R.id.mTvCache);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.mCbDelete);
            itemView.setOnClickListener(this);
            // The checkbox shares the holder's listener, so in selection mode a tap on the box or
            // on the row toggles the same way.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The holder can lack a position, for example while its row is being removed, so the
            // click is dropped instead of indexing the list.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            DownLoadInfo video = videos.get(position);
            if (selectionMode) {
                // toggle does not refresh the view, so the row is rebound here to show the new
                // check.
                toggle(video);
                notifyItemChanged(position);
            } else {
                int previous = checkedPosition;
                checkedPosition = position;
                // The old and the new row are both rebound so the highlight moves. Example:
                // previous 2 and a tap on 5 unselect row 2, select row 5, then open the player.
                notifyItemChanged(previous);
                notifyItemChanged(position);
                play(video);
            }
        }
    }
}
