/*
 * Base for list adapters over a typed List: it holds the context, an inflater and the data,
 * supplies the count, item and id, and leaves getView to subclasses.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter基类，子类只需实现 getView
 */
public abstract class SuperBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater layoutInflater;
	protected List<T> mData;

	public SuperBaseAdapter(Context context) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 替换数据并刷新
	 */
	public void setData(List<T> data) {
		// The list is kept by reference, and passing null empties the view because getCount then
		// returns 0.
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
