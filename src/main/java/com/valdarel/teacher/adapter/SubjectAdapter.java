/*
 * Shows a list of ItemBean values in one of two row styles, chosen once through the constructor's
 * type. Type 1 gives a plain text row; type 2 gives a text row with a checkbox reflecting each
 * item's isChecked.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.ItemBean;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter {

	private ArrayList<ItemBean> list_data;
	private Context mcontext;
	/**
	 * Row style: 1 for text only, 2 for text with a checkbox. Any other value leaves both layouts
	 * as the XML inflates them, with no text set.
	 */
	private int type;

	public SubjectAdapter(Context mcontext, ArrayList<ItemBean> list_data,
			int type) {
		this.list_data = list_data;
		this.type = type;
		this.mcontext=mcontext;
	}

	public int getCount() {
		return list_data.size();
	}

	/**
	 * Returns the backing list field itself rather than a copy.
	 */
	public ArrayList<ItemBean> getListData() {
		return list_data;
	}

	public Object getItem(int position) {
		return list_data.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over between rows.
		View view = View.inflate(mcontext, R.layout.item_grade_subject, null);
		LinearLayout ll_first_item = (LinearLayout) view
				.findViewById(R.id.ll_first_item);
		LinearLayout ll_second_item = (LinearLayout) view
				.findViewById(R.id.ll_second_item);

		if (type == 1) {
			ll_first_item.setVisibility(View.VISIBLE);
			ll_second_item.setVisibility(View.GONE);

			TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
			tv_first.setText(list_data.get(position).value);
		} else if (type == 2) {
			ll_first_item.setVisibility(View.GONE);
			ll_second_item.setVisibility(View.VISIBLE);

			TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
			CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_second);
			// The checkbox only mirrors isChecked; nothing here writes a tap back to the item.
			checkBox.setChecked(list_data.get(position).isChecked);
			tv_second.setText(list_data.get(position).value);
		}
		return view;
	}

}
