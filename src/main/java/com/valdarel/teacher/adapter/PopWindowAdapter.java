/*
 * Shows a list of strings as single-text rows in a popup list. The row layout is inflated only for
 * a new view, and the TextView is found again through a ViewHolder stored in the view's tag.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdarel.teacher.R;

import java.util.List;

/**
 * 弹出列表（如学历选择）的Adapter
 */
public class PopWindowAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public PopWindowAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the popup shows no rows, and getItem and getView are
		// then not asked for any position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A row is inflated only when there is no view to recycle; a recycled view already carries
		// its holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_custom_popwindow_group_item_view, null);
			holder = new ViewHolder();
			holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupItem.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView groupItem;
	}
}
