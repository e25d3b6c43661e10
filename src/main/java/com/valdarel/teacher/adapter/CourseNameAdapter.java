/*
 * Shows the teacher's course type names, one row each, with a delete control per row. The list
 * comes from the constructor and can be replaced through the setter, which redraws. getView reuses
 * row views through a tagged holder. It hides delete when the application approval flag is 1 and
 * only one entry is left, and it forwards delete taps to the listener with the row position.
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
import com.valdarel.teacher.activity.MySubjectsActivity;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.entity.CourseNameEntity;

import java.util.List;

public class CourseNameAdapter extends BaseAdapter {
    private Context mContext;
    private DeleteViewListener mDeleteViewListener;
    private ViewHolder holder;
    private List<CourseNameEntity.CourseName> mListCourseName;

    public List<CourseNameEntity.CourseName> getmListCourseName() {
        return mListCourseName;
    }

    public void setmListCourseName(List<CourseNameEntity.CourseName> mListCourseName) {
        this.mListCourseName = mListCourseName;
        this.notifyDataSetChanged();
    }

    /**
     * The initial list may be null; getCount treats null or empty as zero rows.
     */
    public CourseNameAdapter(MySubjectsActivity mContext, List<CourseNameEntity.CourseName> mListCourseName, DeleteViewListener mDeleteViewListener) {
        this.mContext = mContext;
        this.mDeleteViewListener = mDeleteViewListener;
        this.mListCourseName = mListCourseName;
    }

    @Override
    public int getCount() {
        // Returning 0 for null or empty keeps getView and getItem from being called without data.
        return (mListCourseName != null && mListCourseName.size() > 0) ? mListCourseName.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListCourseName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_courseaddress, null);
            holder.mDelete = (LinearLayout) convertView.findViewById(R.id.layout_course_address_delete);
            holder.mTvCourseAddress = (TextView) convertView.findViewById(R.id.tv_course_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Because getCount is 0 for an empty list, this branch runs for every row the list view
        // requests.
        if (mListCourseName.size() > 0) {
            CourseNameEntity.CourseName mCourseName = mListCourseName.get(position);
            holder.mTvCourseAddress.setText(mCourseName.CourseTypeName);
            if (XFApplication.getInstance().getIsApprovalOK() == 1) {
                if (mListCourseName.size() == 1) {
                    // INVISIBLE rather than GONE keeps the control's space, so a lone row lines up
                    // the same as rows that still show delete.
                    holder.mDelete.setVisibility(View.INVISIBLE);
                } else {
                    holder.mDelete.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mDelete.setVisibility(View.VISIBLE);
            }
        }
        // The listener is reattached per bind so recycled row views report their current position.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteViewListener.onDeleteClick(position, v);
            }
        });
        return convertView;
    }

    public interface DeleteViewListener {
        void onDeleteClick(int position, View v);
    }

    private static class ViewHolder {
        TextView mTvCourseAddress;
        LinearLayout mDelete;
    }
}
