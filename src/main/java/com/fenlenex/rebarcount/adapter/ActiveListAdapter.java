/*
 * Shows a list of ActivitysDataBean as rows of item_active_list and passes row taps to an optional
 * listener. The setter swaps in the caller's list and redraws every row. Each bind fills the
 * title, content and time and attaches a click handler tied to that row's bean.
 */
package com.fenlenex.rebarcount.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.bean.ActivitysDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the activity list: title, content and time of each activity.
 */
public class ActiveListAdapter extends RecyclerView.Adapter<ActiveListAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until data is set. The setter then keeps the
     * caller's list itself, and changes made to that list appear after the next notify.
     */
    private List<ActivitysDataBean> activitysDataBeanList = new ArrayList<>();

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setActivitysDataBeanList(List<ActivitysDataBean> activitysDataBeanList) {
        this.activitysDataBeanList = activitysDataBeanList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivitysDataBean activitysDataBean = activitysDataBeanList.get(position);
        holder.tv_title.setText(activitysDataBean.getTitle());
        holder.tv_content.setText(activitysDataBean.getContent());
        holder.tv_time.setText(activitysDataBean.getTime());
        // A new handler is set on every bind and captures this position's bean, so a recycled row
        // reports its current item. The null check happens at tap time, so a listener set after
        // binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(activitysDataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activitysDataBeanList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ActivitysDataBean activitysDataBean);
    }

    /**
     * Looks up the three text views once per created row, so onBindViewHolder only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tv_title;
        final TextView tv_content;
        final TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
