/*
 * Shows the teacher's honor certificates followed by one trailing "add" cell. The count is the
 * list size plus one, and getView switches each row between its content layout and its add layout.
 * Content rows load the honor image and show an approval status label. The delete button is hidden
 * once an honor is certified. Add taps and delete taps, with their row position, go to the two
 * listener interfaces.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.HonorInfoEntity;
import com.valdarel.teacher.utils.ImageUtils;

import java.util.List;

public class HonorAdapter extends BaseAdapter {
    private Context mContext;
    private AddHonorListener mAddHonorListener;
    private DeleteHonorListener mDeleteHonorListener;
    private List<HonorInfoEntity.HonorInfo> mListHonorInfo;

    public List<HonorInfoEntity.HonorInfo> getmListHonorInfo() {
        return mListHonorInfo;
    }

    public void setmListHonorInfo(List<HonorInfoEntity.HonorInfo> mListHonorInfo) {
        this.mListHonorInfo = mListHonorInfo;
        notifyDataSetChanged();
    }

    public HonorAdapter(Context mContext, List<HonorInfoEntity.HonorInfo> mListHonorInfo, DeleteHonorListener mDeleteHonorListener, AddHonorListener mAddHonorListener) {
        this.mContext = mContext;
        this.mListHonorInfo = mListHonorInfo;
        this.mDeleteHonorListener = mDeleteHonorListener;
        this.mAddHonorListener = mAddHonorListener;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell. For example, 3 honors give 4 rows and position 3 is the
        // add entry. The list must be non-null.
        return mListHonorInfo.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // This is only valid below the list size; the add cell's position has no item.
        return mListHonorInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_honor, null);
            mViewHolder.layout_show_defult = (RelativeLayout) convertView.findViewById(R.id.layout_show_defult);
            mViewHolder.layout_add_defult = (RelativeLayout) convertView.findViewById(R.id.layout_add_defult);
            mViewHolder.ib_honor_delete = (ImageButton) convertView.findViewById(R.id.ib_honor_delete);
            mViewHolder.img_honor = (SimpleDraweeView) convertView.findViewById(R.id.img_honor);
            mViewHolder.tv_honor_identity = (TextView) convertView.findViewById(R.id.tv_honor_identity);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // the last position is the "add honor" entry
        if (mListHonorInfo.size() == position) {
            // Both layouts are set explicitly either way, because a recycled view may last have
            // shown the other kind of row.
            mViewHolder.layout_add_defult.setVisibility(View.VISIBLE);
            mViewHolder.layout_show_defult.setVisibility(View.GONE);
        } else {
            HonorInfoEntity.HonorInfo mHonorInfo = mListHonorInfo.get(position);
            int isApproval = mHonorInfo.getIsApproval();
            // Approval 2 is certified and hides delete. Approval 1 (not passed) and 0 (under
            // review) keep delete visible. Any other value leaves the label and delete visibility
            // as the recycled row or the layout had them.
            if (2 == isApproval) {
                mViewHolder.tv_honor_identity.setText("已认证");
                mViewHolder.ib_honor_delete.setVisibility(View.GONE);
            } else if (1 == isApproval) {
                mViewHolder.tv_honor_identity.setText("未通过");
                mViewHolder.ib_honor_delete.setVisibility(View.VISIBLE);
            } else if (0 == isApproval) {
                mViewHolder.tv_honor_identity.setText("审核中");
                mViewHolder.ib_honor_delete.setVisibility(View.VISIBLE);
            }
            String ImgUrl = "http://203.0.113.10:9997/" + mHonorInfo.getHonorLink();
            // The whole URL is lowercased, including the entity's path. For example, "Honor/A.JPG"
            // is requested as "honor/a.jpg".
            String imgUrl = ImgUrl.toLowerCase();
            ImageUtils.ShowSimpleDraweeView(mContext, imgUrl, mViewHolder.img_honor);
            mViewHolder.layout_show_defult.setVisibility(View.VISIBLE);
            mViewHolder.layout_add_defult.setVisibility(View.GONE);
        }
        // The add listener is set on every row but can only be tapped where the add layout is
        // visible, which is the last position.
        mViewHolder.layout_add_defult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddHonorListener.onAddHonorClick(v);
            }
        });
        // Delete passes the bound position, which indexes the same list getmListHonorInfo returns.
        mViewHolder.ib_honor_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteHonorListener.onDeleteHonorClick(position, v);
            }
        });
        return convertView;
    }

    public interface AddHonorListener {
        void onAddHonorClick(View v);
    }

    public interface DeleteHonorListener {
        void onDeleteHonorClick(int position, View v);
    }

    /**
     * View references for both row kinds, cached in each row's tag.
     */
    private static class ViewHolder {
        private RelativeLayout layout_show_defult;
        private RelativeLayout layout_add_defult;
        private ImageButton ib_honor_delete;
        private SimpleDraweeView img_honor;
        private TextView tv_honor_identity;
    }
}
