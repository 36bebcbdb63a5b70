/*
 * Posted by the adapter while viewWidth is still unset. It copies the laid-out left image width
 * into the adapter's shared viewWidth, then binds the row it was posted for.
 */
package com.beltalor.functions.duplicate_photo;

public final class ViewWidthRunnable implements Runnable {

    public final DuplicatePhotoAdapter.PhotoPairViewHolder holder;
    public final int position;

    public ViewWidthRunnable(DuplicatePhotoAdapter.PhotoPairViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        holder.outer().viewWidth = holder.leftImage.getWidth();
        holder.bindPair(position);
    }
}
