/*
 * Shows UseLogDataBean entries as rows of item_use_log_list, each with a labelled count and the
 * raw time. UseLogListActivity hands its shared list to the setter after each loaded page, and the
 * rows are redrawn from that list.
 */
package com.fenlenex.rebarcount.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.bean.UseLogDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the use log: time and uses booked of each entry.
 */
public class UseLogListAdapter extends RecyclerView.Adapter<UseLogListAdapter.ViewHolder> {

    /**
     * Empty at the start, so no rows show before the first page arrives; the setter then keeps the
     * caller's list itself.
     */
    private List<UseLogDataBean> useLogDataBeanList = new ArrayList<>();

    public void setUseLogDataBeanList(List<UseLogDataBean> useLogDataBeanList) {
        this.useLogDataBeanList = useLogDataBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_use_log_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UseLogDataBean useLogDataBean = useLogDataBeanList.get(position);
        // The count is inserted with %s, so whatever type getCount returns is shown by its string
        // form after the label.
        holder.tv_count.setText(String.format("使用次数：%s", useLogDataBean.getCount()));
        holder.tv_time.setText(useLogDataBean.getTime());
    }

    @Override
    public int getItemCount() {
        return useLogDataBeanList.size();
    }

    /**
     * Both text views are found once when the row is created, and binding then only sets their
     * text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tv_count;
        final TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
