/*
 * Shows duplicate photo pairs as rows in a RecyclerView, each row with two thumbnails and a
 * checkbox area per side. It keeps running selection totals that drive the delete button's label
 * and tag, and that DeleteButtonListener and DeleteConfirmListener read and reset. Neighbouring
 * pairs can share a photo, when one pair's right path equals the next pair's left path; toggling
 * that photo in one row mirrors the check into the other. Rows are bound only once the thumbnail
 * width is known, which ViewWidthRunnable measures after the first layout.
 */
package com.beltalor.functions.duplicate_photo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.images.ImageLoader;
import app.ui.MainActivity2;
import app.ads.FileOps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DuplicatePhotoAdapter extends RecyclerView.Adapter {

    /**
     * Its tag holds selectedCount while something is selected and null otherwise;
     * DeleteButtonListener uses the tag to choose between deleting and exiting.
     */
    public final Button deleteButton;

    /**
     * Order matters: the next-pair arrow and the mirrored checks compare each pair with its
     * neighbours by position.
     */
    public List<DuplicatePhotoFinder.DuplicatePair> pairs = new ArrayList<>();

    /**
     * Zero until ViewWidthRunnable copies the laid-out left image width here; it is passed to
     * loadThumbnail as the target size.
     */
    public int viewWidth;

    /**
     * True whenever the scroll state is not idle; only scrollListener writes it.
     */
    public Boolean scrolling = false;

    /**
     * Running totals, changed only by the checkbox click handlers and reset to zero after a
     * delete; selecting a 2 MB left photo and a 3 MB right photo gives 2 and 5 MB.
     */
    public int selectedCount = 0;
    public long selectedBytes = 0;

    /**
     * interstitialShown holds what showInterstitial returned. Once it is true, later exits skip
     * that call.
     */
    public Dialog dialog;
    public Boolean interstitialShown = false;
    /**
     * Read from the IS_FIRST_SCAN extra, defaulting to false; when true, exits skip the
     * completed-functions screen.
     */
    public Boolean firstScan = false;
    public final MainActivity2 activity;
    public final Bundle extras;

    public DuplicatePhotoAdapter(@NonNull RecyclerView recyclerView, @NonNull Button deleteButton) {
        // The RecyclerView must sit inside a MainActivity2, since its context is cast to that
        // class.
        activity = (MainActivity2) recyclerView.getContext();
        extras = activity.extras;
        firstScan = extras.getBoolean("IS_FIRST_SCAN", false);
        this.deleteButton = deleteButton;

        recyclerView.setAdapter(this);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);

        deleteButton.setOnClickListener(new DeleteButtonListener(this, deleteButton));
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_rv_duplicate_photo, parent, false);
        return new PhotoPairViewHolder(view);
    }

    /**
     * Left empty because binding happens in the payload overload, which RecyclerView calls and
     * whose super call reaches this method.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        PhotoPairViewHolder pairHolder = (PhotoPairViewHolder) holder;
        super.onBindViewHolder(pairHolder, position, payloads);
        // the thumbnail size is only known once the item has been laid out
        if (pairHolder.outer().viewWidth <= 0)
            pairHolder.itemView.post(new ViewWidthRunnable(pairHolder, position));
        else
            pairHolder.bindPair(position);
    }

    /**
     * Caches the views of one row; its views are reused for other positions after recycling.
     */
    public final class PhotoPairViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView leftImage, rightImage;
        public CheckBox leftCheck, rightCheck;
        public ImageView nextPairButton;

        public PhotoPairViewHolder(final @NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            leftImage = itemView.findViewById(R.id.image1);
            rightImage = itemView.findViewById(R.id.image2);
            leftCheck = itemView.findViewById(R.id.checkbox1);
            rightCheck = itemView.findViewById(R.id.checkbox2);
            nextPairButton = itemView.findViewById(R.id.next_pair);
        }

        /**
         * With a count above zero, the button's tag becomes the count and its text the delete
         * label, the count in brackets and the formatted size, for example (3) followed by 4.2 MB.
         * Otherwise the tag is cleared and the text switches to continue, but visibility is left
         * as it was.
         */
        public static void updateDeleteButton(PhotoPairViewHolder holder) {
            if (holder.outer().selectedCount > 0) {
                holder.outer().deleteButton.setTag(holder.outer().selectedCount);
                holder.outer().deleteButton.setText(holder.outer().activity.getString(R.string.delete) + "(" + holder.outer().selectedCount + ") " +
                        Formatter.formatShortFileSize(holder.outer().activity,
                                holder.outer().selectedBytes));
                holder.outer().deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.outer().deleteButton.setTag(null);
                holder.outer().deleteButton.setText(R.string.continue_without_deletion);
            }
        }

        /**
         * Marks a side deleted when its file no longer exists, so photos removed outside the app
         * show as deleted.
         */
        public void bindPair(int position) {
            final DuplicatePhotoFinder.DuplicatePair pair = pairs.get(position);
            final File leftFile = new File(pair.leftPath);
            final File rightFile = new File(pair.rightPath);
            if (!leftFile.exists()) pair.leftDeleted = true;
            if (!rightFile.exists()) pair.rightDeleted = true;

            // Clears images and click handlers left from the position this recycled holder last
            // showed.
            leftImage.setImageDrawable(null);
            rightImage.setImageDrawable(null);
            leftImage.setOnClickListener(null);
            rightImage.setOnClickListener(null);
            nextPairButton.setVisibility(View.INVISIBLE);

            // The arrow shows when the next row starts with this row's right photo: for pairs A-B
            // then B-C, row 0 shows it.
            if (position < pairs.size() - 1 &&
                    pairs.get(position + 1).leftPath.equals(pair.rightPath))
                nextPairButton.setVisibility(View.VISIBLE);

            // --- LEFT IMAGE ---
            if (pair.leftDeleted) {
                // A deleted side shows a fixed icon, its checkbox area is disabled, and the box is
                // shown checked with the deleted label.
                leftImage.setImageResource(R.drawable.ic_deleted);
                leftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((View)leftCheck.getParent()).setEnabled(false);
                leftCheck.setText(R.string.deleted);
                leftCheck.setChecked(true);
            } else {
                leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileOps.openFile(activity, leftFile);
                    }
                });
                // The thumbnail is sized to the shared viewWidth measured from the first laid-out
                // row.
                FileOps.loadThumbnail(leftFile, leftImage, viewWidth);
                ((View)leftCheck.getParent()).setEnabled(true);
                leftCheck.setText(Formatter.formatShortFileSize(activity,
                        leftFile.length()));
                leftCheck.setChecked(pair.leftChecked);
                ((View)leftCheck.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file length is read at click time, and the same length is subtracted
                        // when the side is unchecked, so the totals stay balanced.
                        pair.leftChecked = !pair.leftChecked;
                        leftCheck.setChecked(pair.leftChecked);
                        if (pair.leftChecked) {
                            selectedCount++;
                            selectedBytes += leftFile.length();
                        } else {
                            selectedCount--;
                            selectedBytes -= leftFile.length();
                        }
                        // keep the previous pair's copy of this photo in sync
                        if (position > 0) {
                            // For pairs A-B then B-C, toggling B in row 1 sets row 0's right flag
                            // and redraws row 0; only the flag is copied, and the counts are not
                            // changed a second time.
                            DuplicatePhotoFinder.DuplicatePair leftPair = pairs.get(position - 1);
                            if (leftPair.rightPath.equals(pair.leftPath)) {
                                leftPair.rightChecked = pair.leftChecked;
                                notifyItemChanged(position - 1);
                            }
                        }
                        updateDeleteButton(PhotoPairViewHolder.this);
                    }
                });
            }

            // --- RIGHT IMAGE ---
            if (pair.rightDeleted) {
                // The right side mirrors the left side's handling, linking to the following row
                // instead of the previous one.
                rightImage.setImageResource(R.drawable.ic_deleted);
                rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((View)rightCheck.getParent()).setEnabled(false);
                rightCheck.setText(R.string.deleted);
                rightCheck.setChecked(true);
            } else {
                rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileOps.openFile(activity, rightFile);
                    }
                });
                FileOps.loadThumbnail(rightFile, rightImage, viewWidth);
                ((View)rightCheck.getParent()).setEnabled(true);
                rightCheck.setText(Formatter.formatShortFileSize(activity,
                        rightFile.length()));
                rightCheck.setChecked(pair.rightChecked);
                ((View)rightCheck.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pair.rightChecked = !pair.rightChecked;
                        rightCheck.setChecked(pair.rightChecked);
                        if (pair.rightChecked) {
                            selectedCount++;
                            selectedBytes += rightFile.length();
                        } else {
                            selectedCount--;
                            selectedBytes -= rightFile.length();
                        }
                        // keep the next pair's copy of this photo in sync
                        if (position < pairs.size() - 1) {
                            DuplicatePhotoFinder.DuplicatePair rightPair = pairs.get(position + 1);
                            if (rightPair.leftPath.equals(pair.rightPath)) {
                                rightPair.leftChecked = pair.rightChecked;
                                notifyItemChanged(position + 1);
                            }
                        }
                        updateDeleteButton(PhotoPairViewHolder.this);
                    }
                });
            }
        }

        /**
         * Lets the static helper and ViewWidthRunnable reach the enclosing adapter's shared
         * fields.
         */
        DuplicatePhotoAdapter outer() {
            return DuplicatePhotoAdapter.this;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        PhotoPairViewHolder pairHolder = (PhotoPairViewHolder) holder;
        super.onViewRecycled(pairHolder);

        // Clearing and cancelling the loads keeps a late thumbnail from landing in a view that now
        // shows another row.
        ImageLoader.clear(pairHolder.leftImage);
        ImageLoader.clear(pairHolder.rightImage);
        FileOps.ThumbnailLoader.cancelLoad(pairHolder.leftImage);
        FileOps.ThumbnailLoader.cancelLoad(pairHolder.rightImage);
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }
}
