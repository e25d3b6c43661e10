/*
 * Binds student rows for the contact list. It inflates a row layout only when no recycled view is
 * given and keeps the found views in a ViewHolder stored as the view's tag. It then fills each row
 * with name, profile and an avatar loaded from IMG_URL plus the student's PhoneLink.
 */
package com.valdarel.teacher.easemob.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.SuperBaseAdapter;
import com.valdarel.teacher.easemob.chat.utils.ConstantHX;
import com.valdarel.teacher.entity.MyStudentList;
import com.valdarel.teacher.utils.ImageUtils;

public class HXMyStudentAdapter extends SuperBaseAdapter<MyStudentList.Student>
{
    /**
     * Reassigned on every getView call, so it only refers to the row bound most recently.
     */
    private ViewHolder holder;
    private Context mContext;

    public HXMyStudentAdapter(Context context)
    {
        super(context);
        this.mContext = context;
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout parameters on the row's root element are not
            // applied.
            view = layoutInflater.inflate(R.layout.list_item_my_student_hx, null);

            holder.headLink = (SimpleDraweeView) view.findViewById(R.id.img_myteacher);// 头像
            holder.tv_profile = (TextView) view.findViewById(R.id.tv_profile);// 简介
            holder.tv_studentName = (TextView) view.findViewById(R.id.tv_teacherName);// 姓名

            view.setTag(holder);
        } else
        {
            // A recycled view already carries its holder, which skips the findViewById lookups.
            holder = (ViewHolder) view.getTag();
        }
        MyStudentList.Student mystudent = getItem(position);


        holder.tv_studentName.setText(mystudent.UserName);//姓名
        holder.tv_profile.setText(mystudent.Profile);//简介
        // The avatar path is appended to the base URL as is, so PhoneLink must be relative to
        // IMG_URL.
        ImageUtils.ShowSimpleDraweeView(mContext, ConstantHX.IMG_URL + mystudent.PhoneLink, holder.headLink);//头像
        return view;
    }

    private static class ViewHolder
    {
        SimpleDraweeView headLink;
        TextView tv_profile, tv_studentName;
    }

}
