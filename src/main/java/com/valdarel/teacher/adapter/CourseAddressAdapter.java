/*
 * Adapts course addresses into list rows, each showing the address on one line and a delete
 * control whose taps go to a DeleteViewListener with the row position. The delete control is made
 * invisible when the application reports an approval flag of 1 and the list holds exactly one
 * address, so no delete tap is offered for that last address. setmListCourseAddress replaces the
 * list and redraws.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.MyCourseaddressActivity;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.entity.CourseAddressEntity.CourseAddress;

import java.util.List;

public class CourseAddressAdapter extends BaseAdapter {

	private Context mContext;
	/** 课程地址list */
	private List<CourseAddress> mListCourseAddress;
	private DeleteViewListener mDeleteViewListener;
	/**
	 * The holder is kept as a field but reassigned at the start of every getView, so it only
	 * refers to the row currently being bound.
	 */
	private ViewHolder holder;

	/**
	 * The activity passed in serves as the context for inflating row layouts.
	 */
	public CourseAddressAdapter(MyCourseaddressActivity myCourseaddressActivity, List<CourseAddress> mListCourseAddressList,
			DeleteViewListener deleteViewListener) {
		mContext = myCourseaddressActivity;
		mDeleteViewListener = deleteViewListener;
		mListCourseAddress = mListCourseAddressList;
	}

	
	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is never called for it.
		return mListCourseAddress != null && mListCourseAddress.size() > 0 ? mListCourseAddress.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListCourseAddress.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row layout is inflated once; its child lookups are cached in the tag and reused
		// when the view is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_courseaddress, null);
			holder.mDelete = (LinearLayout) convertView.findViewById(R.id.layout_course_address_delete);
			holder.mTvCourseAddress = (TextView) convertView.findViewById(R.id.tv_course_address);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Whenever getView runs, the count is above zero, so this guard always passes.
		if (mListCourseAddress.size() > 0) {
			CourseAddress courseAddress = mListCourseAddress.get(position);
			String mProvince = courseAddress.Province;
			String mCity = courseAddress.City;
			// When the province and city are the same, the city is left out; for example, Province
			// "Shanghai", City "Shanghai", Area "Xuhui" and Address "1 Main Rd" produce "Shanghai
			// Xuhui 1 Main Rd".
			if (mProvince.equals(mCity)) {
				holder.mTvCourseAddress.setText(courseAddress.Province + " " + courseAddress.Area +" "+ courseAddress.Address);
			}else {
				holder.mTvCourseAddress.setText(courseAddress.Province + " " + courseAddress.City + " " + courseAddress.Area
						+" "+ courseAddress.Address);
			}
			// The approval flag is read from the application on every bind, so a change is
			// reflected on the next redraw.
			if (XFApplication.getInstance().getIsApprovalOK() == 1 && mListCourseAddress.size() == 1) {
				holder.mDelete.setVisibility(View.INVISIBLE);
			}else {
				holder.mDelete.setVisibility(View.VISIBLE);
			}
		}
		// The listener is set again on every bind so that a recycled row reports its current
		// position.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDeleteViewListener.onDeleteClick(position, v);
			}
		});
		return convertView;
	}


	public List<CourseAddress> getmListCourseAddress() {
		return mListCourseAddress;
	}

	public void setmListCourseAddress(List<CourseAddress> mListCourseAddress) {
		// The given list is stored by reference, then the view is told to redraw from it.
		this.mListCourseAddress = mListCourseAddress;
		this.notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		TextView mTvCourseAddress;
		LinearLayout mDelete;
	}

	public interface DeleteViewListener
	{
		void onDeleteClick(int position, View view);
	}
}
