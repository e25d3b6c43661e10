/*
 * Lists education or work history entries from a list supplied at construction or through the
 * setter. For each row, getView reuses the tagged holder and shows the place and subject. It
 * formats the start and end dates as year-month Chinese text and uses the current time when the
 * end is marked ongoing. It picks the description label from the skip flag given at construction,
 * and edit taps go to the listener with the row position.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.EducationInfoEntity;
import com.valdarel.teacher.utils.DateUtils;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;

public class EducationAndWorkAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EducationInfoEntity.EducationInfo> mListEducationExperience;
    private EditEducationListener mEditEducationListener;
    /**
     * Chooses the description label: "from_education" gives the study label and "from_work" gives
     * the work label. Any other value leaves the label as it was in the layout or the recycled
     * row. equals is called on it, so it must be non-null.
     */
    private String skipFlag;

    public ArrayList<EducationInfoEntity.EducationInfo> getmListEducationExperience() {
        return mListEducationExperience;
    }

    public void setmListEducationExperience(ArrayList<EducationInfoEntity.EducationInfo> mListEducationExperience) {
        this.mListEducationExperience = mListEducationExperience;
        this.notifyDataSetChanged();
    }

    public EducationAndWorkAdapter(Context context, ArrayList<EducationInfoEntity.EducationInfo> mListEducationExperience, EditEducationListener mEditEducationListener, String skipFlag) {
        this.context = context;
        this.mListEducationExperience = mListEducationExperience;
        this.mEditEducationListener = mEditEducationListener;
        this.skipFlag = skipFlag;
    }

    @Override
    public int getCount() {
        // There is no null check here, so a non-null list must be supplied before the list view
        // asks for a count.
        return mListEducationExperience.size();
    }

    @Override
    public Object getItem(int position) {
        return mListEducationExperience.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_education_detail, null);
            vh.text_user_placename = (TextView) convertView.findViewById(R.id.text_user_placename);
            vh.text_user_edit = (TextView) convertView.findViewById(R.id.text_user_edit);
            vh.text_user_majororprofessional = (TextView) convertView.findViewById(R.id.text_user_majororprofessional);
            vh.text_user_time = (TextView) convertView.findViewById(R.id.text_user_time);
            vh.text_user_decription_type = (TextView) convertView.findViewById(R.id.text_user_decription_type);
            vh.text_user_description = (TextView) convertView.findViewById(R.id.text_user_description);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The text fields read below are used directly, so EndDate and StartDate must be non-null.
        EducationInfoEntity.EducationInfo item = mListEducationExperience.get(position);
        XFLog.e("教育数据》》》》》》》》", item + "");
        String PlaceName = item.getPlaceName();
        String Subject = item.getSubject();
        String StartDate = item.getStartDate();
        String EndDate = item.getEndDate();
        String Desctiption = item.getDesctiption();
        vh.text_user_placename.setText(PlaceName);
        vh.text_user_majororprofessional.setText(Subject);
        // An end date of "-1" marks an ongoing entry, and the end shows as DateUtils' current
        // time. Otherwise both dates need at least two dash-separated parts. For example, start
        // "2015-09-01" and end "2019-06-30" give "2015年09月-2019年06月".
        if (EndDate.equals("-1")) {
            vh.text_user_time.setText(StartDate.split("-")[0] + "年" + StartDate.split("-")[1] + "月" + "-" + DateUtils.getCurrentTypeTime());
        } else {
            vh.text_user_time.setText(StartDate.split("-")[0] + "年" + StartDate.split("-")[1] + "月" + "-" + EndDate.split("-")[0] + "年" + EndDate.split("-")[1] + "月");
        }
        if (skipFlag.equals("from_education")) {
            vh.text_user_decription_type.setText("学习描述：");
        } else if (skipFlag.equals("from_work")) {
            vh.text_user_decription_type.setText("工作描述：");
        }
        // The description is prefixed with a tab-and-spaces indent so it lines up under its label.
        vh.text_user_description.setText("\t    \t" + Desctiption);
        // The listener is reset on each bind so a recycled row reports the position it currently
        // shows.
        vh.text_user_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditEducationListener.onEditClick(position, v);
            }
        });

        return convertView;
    }

    public interface EditEducationListener {
        void onEditClick(int position, View v);
    }

    /**
     * View references cached in each row's tag.
     */
    class ViewHolder {
        private TextView text_user_placename; // 学校或单位名
        private TextView text_user_edit;
        private TextView text_user_majororprofessional;
        private TextView text_user_time;
        private TextView text_user_decription_type;
        private TextView text_user_description;
    }
}
