/*
 * Shows a list of OrderDataBean as rows of item_order_list, one order per row, with labelled order
 * number, count and money and the raw time. The activity passes its shared list through the setter
 * after each page; getItemCount and onBindViewHolder then read that list directly.
 */
package com.fenlenex.rebarcount.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.bean.OrderDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the order list: number, uses bought, money and time of each order.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Empty until the first setter call, so the list shows no rows before data arrives; afterwards
     * it refers to the caller's list rather than a copy.
     */
    private List<OrderDataBean> orderDataBeanList = new ArrayList<>();

    public void setOrderDataBeanList(List<OrderDataBean> orderDataBeanList) {
        this.orderDataBeanList = orderDataBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDataBean orderDataBean = orderDataBeanList.get(position);
        // %s prints any value by its string form. For example, a count of 5 shows as the count
        // label followed by 5, and a null value prints as null.
        holder.tv_order_no.setText(String.format("订单号：%s", orderDataBean.getOrder_no()));
        holder.tv_count.setText(String.format("识别次数：%s", orderDataBean.getCount()));
        holder.tv_money.setText(String.format("金额：%s元", orderDataBean.getMoney()));
        // The time is shown exactly as the server sent it, with no formatting.
        holder.tv_time.setText(orderDataBean.getTime());
    }

    @Override
    public int getItemCount() {
        return orderDataBeanList.size();
    }

    /**
     * Finds the four text views once per created row; rebinding only changes their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tv_order_no;
        final TextView tv_count;
        final TextView tv_money;
        final TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_order_no = itemView.findViewById(R.id.tv_order_no);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
