/*
 * Backs a list of the teacher's released courses. The activity passes in rows through the setter,
 * which triggers a redraw. Each call to getView inflates a new row view or reuses a recycled one.
 * It then fills in the course image, title, three prices, the hour limit and the hours sold, and
 * decides from the application-wide approval flag and the list size whether the delete button
 * shows. Taps on delete and edit go to the two listener interfaces with the row's position, so the
 * activity must index into the same list it last set.
 */
package com.valdarel.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.MyReleasecourseListActivity;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.entity.ReleaseCourseEntity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

    /**
     * The hosting activity. It serves as the inflater context and as the context for image
     * loading; the constructor accepts only this activity type.
     */
    private MyReleasecourseListActivity mContext;
    /**
     * Null until the setter is first called; getCount reports zero rows while it is null or empty.
     */
    private List<ReleaseCourseEntity.ReleaseCourseInfo> mReleaseCourseInfoList;
    private DeleteViewListener mDeleteViewListener;
    private EditViewListener mEditViewListener;
    /**
     * Holder of the row currently being bound; each getView call reassigns it before use.
     */
    private ViewHolder holder;

    public List<ReleaseCourseEntity.ReleaseCourseInfo> getmReleaseCourseInfoList() {
        return mReleaseCourseInfoList;
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, so the caller's later edits to
     * that list appear only after another notifyDataSetChanged; the call here redraws at once.
     */
    public void setmReleaseCourseInfoList(List<ReleaseCourseEntity.ReleaseCourseInfo> mReleaseCourseInfoList) {
        this.mReleaseCourseInfoList = mReleaseCourseInfoList;
        notifyDataSetChanged();
    }

    public CourseListAdapter(MyReleasecourseListActivity mContext, DeleteViewListener mDeleteViewListener, EditViewListener mEditViewListener) {
        this.mContext = mContext;
        this.mDeleteViewListener = mDeleteViewListener;
        this.mEditViewListener = mEditViewListener;
    }

    @Override
    public int getCount() {
        // Null and empty both give 0, so the ListView does not ask for rows or items before data
        // is set, and getItem's unchecked get is only reached with a real list.
        return (mReleaseCourseInfoList != null && mReleaseCourseInfoList.size() > 0) ? mReleaseCourseInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mReleaseCourseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and has its children looked up; a recycled row carries its
        // holder in the view tag, so each findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item root's layout params are not taken from
            // a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_release_course, null);
            holder.mTvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.mTvCourseTeacher = (TextView) convertView.findViewById(R.id.tv_course_teacher);
            holder.mTvCourseStudent = (TextView) convertView.findViewById(R.id.tv_course_student);
            holder.mTvCourseXieshang = (TextView) convertView.findViewById(R.id.tv_course_xieshang);
            holder.mTvCourseTotalTime = (TextView) convertView.findViewById(R.id.tv_course_total_time);
            holder.mTvCourseCountTime = (TextView) convertView.findViewById(R.id.tv_course_count_time);
            holder.mTvCourseDelete = (TextView) convertView.findViewById(R.id.tv_course_delete);
            holder.mTvCourseEdit = (TextView) convertView.findViewById(R.id.tv_course_edit);
            holder.mImageCourse = (SimpleDraweeView) convertView.findViewById(R.id.iv_course_img);
            holder.mLayoutCourseTeacher = (LinearLayout) convertView.findViewById(R.id.layout_course_teacher);
            holder.mLayoutCourseStudent = (LinearLayout) convertView.findViewById(R.id.layout_course_student);
            holder.mLayoutCourseXieshang = (LinearLayout) convertView.findViewById(R.id.layout_course_xieshang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount is 0 for an empty list, so the ListView does not call this method then and the
        // bind block runs for every row it does request.
        if (mReleaseCourseInfoList.size() > 0) {
            ReleaseCourseEntity.ReleaseCourseInfo mReleaseCourseInfo = mReleaseCourseInfoList.get(position);
            holder.mPKID = mReleaseCourseInfo.getPKID();
            int mClassNumber = mReleaseCourseInfo.getClassNumber();
            int mAppointmentCount = mReleaseCourseInfo.getAppointmentCount();
            String mCourseImage = mReleaseCourseInfo.getPageImage();
            int consensusAddPrice = mReleaseCourseInfo.getConsensusAddPrice();
            int courseNowPrice = mReleaseCourseInfo.getCourseNowPrice();
            int courseOldPrice = mReleaseCourseInfo.getCourseOldPrice();
            XFLog.e("课程价格", mReleaseCourseInfo.getCourseTitle() + "---协商地点=" + consensusAddPrice
                    + "---老师上门=" + courseNowPrice + "---学生上门=" + courseOldPrice);
            // The entity supplies only a relative image path, which is appended to a fixed server
            // base.
            ImageUtils.ShowSimpleDraweeView(mContext, "http://203.0.113.10:9997/" + mCourseImage, holder.mImageCourse);
            holder.mTvCourseName.setText(StringUtil.getString(mReleaseCourseInfo.getCourseTitle()));
            // A negative price is shown as dashes and zero or more as the number: -1 gives " ¥--"
            // and 150 gives " ¥150". The log above labels the three prices as negotiated location,
            // teacher visits and student visits.
            if (consensusAddPrice < 0) {
                holder.mTvCourseXieshang.setText(" ¥" + "--");
            } else {
                holder.mTvCourseXieshang.setText(" ¥" + consensusAddPrice);
            }
            if (courseNowPrice < 0) {
                holder.mTvCourseTeacher.setText(" ¥" + "--");
            } else {
                holder.mTvCourseTeacher.setText(" ¥" + courseNowPrice);
            }
            if (courseOldPrice < 0) {
                holder.mTvCourseStudent.setText(" ¥" + "--");
            } else {
                holder.mTvCourseStudent.setText(" ¥" + courseOldPrice);
            }
            // A class number of -1 means no hour limit. For example, 20 hours with 5 sold reads
            // "可报20时/已售5时".
            if (-1 == mClassNumber) {
                holder.mTvCourseTotalTime.setText("不限时数/");
            } else {
                holder.mTvCourseTotalTime.setText("可报" + mClassNumber + "时/");
            }
            holder.mTvCourseCountTime.setText("已售" + mAppointmentCount + "时");

            /*
            审核通过并且只有一个课程，删除按钮不显示
            其余情况，显示删除
             */
            if (XFApplication.getInstance().getIsApprovalOK() == 1) {
                // This is re-evaluated on each bind. After a deletion leaves one course, the
                // setter's redraw hides that row's button, and adding a second course shows it
                // again.
                if (mReleaseCourseInfoList.size() == 1) {
                    holder.mTvCourseDelete.setVisibility(View.GONE);
                } else {
                    holder.mTvCourseDelete.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mTvCourseDelete.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are replaced on every bind, so a recycled row view reports the position it now
        // shows and not the one it was inflated for.
        holder.mTvCourseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteViewListener.onDeleteClick(position, v);
            }
        });
        holder.mTvCourseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditViewListener.onEditClick(position, v);
            }
        });
        return convertView;
    }

    /**
     * The position passed here is an index into the list returned by getmReleaseCourseInfoList.
     */
    public interface DeleteViewListener {
        void onDeleteClick(int position, View v);
    }

    public interface EditViewListener {
        void onEditClick(int position, View v);
    }


    /**
     * View references cached in each row's tag, plus the bound course's PKID.
     */
    private static class ViewHolder {
        TextView mTvCourseName;
        TextView mTvCourseTeacher;
        TextView mTvCourseStudent;
        TextView mTvCourseXieshang;
        TextView mTvCourseTotalTime;
        TextView mTvCourseCountTime;
        TextView mTvCourseDelete;
        TextView mTvCourseEdit;
        SimpleDraweeView mImageCourse;
        LinearLayout mLayoutCourseTeacher;
        LinearLayout mLayoutCourseStudent;
        LinearLayout mLayoutCourseXieshang;
        int mPKID;
    }

}
