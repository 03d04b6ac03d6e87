package com.prisatra.muzicapopulara2019.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisatra.muzicapopulara2019.CustomListAdapter;
import com.prisatra.muzicapopulara2019.Model.Radio_Data;

import java.util.List;

/**
 * Shows a list of stations. Each row is the one that CustomListAdapter builds (icon, name,
 * description and favourite star); a tap elsewhere on the row reports its position. The list is
 * read as it is at each bind, so a caller may refill it in place and call notifyDataSetChanged.
 */
public class R_Adapter extends RecyclerView.Adapter<R_Adapter.ViewHolder> {

    public interface onOptionButtonClickListener {
        void onButtonClicked(int position);
    }

    private final Activity context;
    private final List<Radio_Data> radios;
    private final String type;
    private onOptionButtonClickListener listener;

    public R_Adapter(Activity context, List<Radio_Data> radios, String type) {
        this.context = context;
        this.radios = radios;
        this.type = type;
    }

    public void setOnOptionButtonClickListener(onOptionButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewHolder holder = new ViewHolder(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onButtonClicked(position);
                }
            }
        });
        return holder;
    }

    /** The row of one station, built by a CustomListAdapter over that station alone. */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Radio_Data radio = radios.get(position);
        FrameLayout row = (FrameLayout) holder.itemView;
        row.removeAllViews();
        row.addView(new CustomListAdapter(context, new String[] {radio.getName()},
                new String[] {radio.getDescription()}, new Integer[] {radio.getIcon()}, type)
                .getView(0, null, row));
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
