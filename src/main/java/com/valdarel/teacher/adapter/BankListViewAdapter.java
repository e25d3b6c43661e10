/*
 * Adapts the user's bound bank cards into list rows that show the bank name, the card number and a
 * delete icon. Card numbers longer than four characters are shortened to their last four, except
 * for bank id 7, whose number is shown in full. A tap on a row's icon goes to the
 * ImageCycleViewListener given at construction, along with the row position. setmBanksList swaps
 * in a new list and redraws.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.UserBindBankInfo;

import java.util.List;

public class BankListViewAdapter extends BaseAdapter 
{
    /**
     * The callback receives the row position and the tapped view; in this adapter, only the delete
     * icon calls it.
     */
    public interface ImageCycleViewListener 
    {
		void onImageClick(int position, View imageView);
	}
	

    public BankListViewAdapter(Context context, List<UserBindBankInfo.UserHasBindBank> list, ImageCycleViewListener listener)
    {
    	mContext = context;
    	mBanksList = list;
    	mImageCycleViewListener = listener;
    }
    
    @Override
    public int getCount() 
    {
        // A null or empty list yields zero rows, so getView and getItem are never reached for it.
        return mBanksList != null && mBanksList.size() > 0 ? mBanksList.size() : 0;
    }
 
    @Override
    public Object getItem(int position) 
    {
        return mBanksList.get(position);
    }
 
    @Override
    public long getItemId(int position) 
    {
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder viewHolder;
    	
    	// Each row layout is inflated once; its child lookups are cached in the tag and reused
    	// when the view is recycled.
    	if (convertView == null) {
    		viewHolder = new ViewHolder();
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money_out_bank_choose, null);
    		viewHolder.tv_user_bank = (TextView) convertView.findViewById(R.id.tv_user_bank);
    		viewHolder.tv_user_bankno = (TextView) convertView.findViewById(R.id.tv_user_bankno);
    		viewHolder.imv_delete_bank = (ImageView) convertView.findViewById(R.id.imv_delete_bank);
    		convertView.setTag(viewHolder);
    	}else {
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	viewHolder.tv_user_bank.setText(mBanksList.get(position).BankName);
    	//若银行卡号超过4位，则只显示最后四位（bankID为7时显示完整账号）
    	String bankNumber = mBanksList.get(position).BankNO;
    	int bankID = mBanksList.get(position).BankID;
    	// For example, a ten-character number ending in 1234 is shown as the prefix text followed
    	// by "1234", while a number of four characters or fewer is shown unchanged.
    	if (bankNumber.length()>4) {
    		if (7 == bankID) {
    			viewHolder.tv_user_bankno.setText(bankNumber);
    		}else {
    			String bankNumberShow = "尾号为" + bankNumber.substring(bankNumber.length() - 4);
    			viewHolder.tv_user_bankno.setText(bankNumberShow);
    		}
		}else{
			viewHolder.tv_user_bankno.setText(bankNumber);
		}
    	// The listener is replaced on every bind so that a recycled row reports its current
    	// position rather than the one it was first built for.
    	viewHolder.imv_delete_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImageCycleViewListener.onImageClick(position, v);
			}
		});
		return convertView;
    }
    
    
	public List<UserBindBankInfo.UserHasBindBank> getmBanksList() 
	{
		return mBanksList;
	}
	
	public void setmBanksList(List<UserBindBankInfo.UserHasBindBank> mBanksList) 
	{
		// The given list is stored by reference, then the view is told to redraw from it.
		this.mBanksList = mBanksList;
		this.notifyDataSetChanged();
	}
	
	private Context mContext;
	private List<UserBindBankInfo.UserHasBindBank> mBanksList;
	private ImageCycleViewListener mImageCycleViewListener;
	
	class ViewHolder
	{
		private TextView tv_user_bank;
		private TextView tv_user_bankno;
		private ImageView imv_delete_bank;
	}
}
