/*
 * Holds a row's CountdownView, looked up once in the constructor, and restarts it with a fresh
 * millisecond span each time refreshTime is called.
 */
package com.bratetra.duomi.task.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bratetra.duomi.R;

public class ItemSpecialOfferProductViewHolder extends RecyclerView.ViewHolder {
    CountdownView layout_countdown;

    public ItemSpecialOfferProductViewHolder(View itemView) {
        super(itemView);
        layout_countdown = itemView.findViewById(R.id.layout_countdown);
    }

    public void refreshTime(long time) {
        layout_countdown.start(time);
    }
}
