/*
 * Base for RecyclerView adapters that keeps the context, the item list and an inflater built from
 * that context for subclasses to use. The item count follows the list's size and is 0 when the
 * list is null. Binding does nothing unless a subclass overrides it.
 */
package com.ixtatix.telletec.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类：持有上下文、数据和 LayoutInflater
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater layoutInflater;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
