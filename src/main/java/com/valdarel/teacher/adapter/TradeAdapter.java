/*
 * Binds a list of TradeInfo records to list rows, inflating one item_money_trade_detail layout per
 * row and reusing recycled rows through a ViewHolder kept in the view's tag. Each row shows the
 * record's date, description and previous balance. It then uses the record's inOrOut code to pick
 * a type label and a signed yuan amount taken from one of several amount fields. Handing in a new
 * list through setmListTradeInfo refreshes the attached view.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.TradeInfoEntity.TradeInfo;
import com.valdarel.teacher.utils.XFLog;

import java.util.List;

public class TradeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backs getCount, getItem and getView; it must be non-null before the adapter is attached,
	 * because getCount calls size() on it.
	 */
	private List<TradeInfo> mListTradeInfo;
	public List<TradeInfo> getmListTradeInfo() {
		return mListTradeInfo;
	}

	public void setmListTradeInfo(List<TradeInfo> mListTradeInfo) {
		this.mListTradeInfo = mListTradeInfo;
		// notifyDataSetChanged makes the attached view ask again for getCount and getView, so the
		// new list shows at once; the constructor does not call it.
		notifyDataSetChanged();
	}

	public TradeAdapter(Context context, List<TradeInfo> mListTradeInfo) {
		this.mContext = context;
		this.mListTradeInfo = mListTradeInfo;
	}

	@Override
	public int getCount() {
		return mListTradeInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListTradeInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so after the list is replaced an id no longer points to the
		// same record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its TextViews looked up once; storing the holder in the tag
		// lets recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money_trade_detail, null);
			viewHolder.tv_inorout = (TextView) convertView.findViewById(R.id.tv_inorout);
			viewHolder.tv_happentime = (TextView) convertView.findViewById(R.id.tv_happentime);
			viewHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			viewHolder.tv_total_amounts = (TextView) convertView.findViewById(R.id.tv_total_amounts);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_lasttime_acount = (TextView) convertView.findViewById(R.id.tv_lasttime_acount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TradeInfo tradeInfo = mListTradeInfo.get(position);
		XFLog.e("交易明细数据》》》》》》》》", tradeInfo + "");
		int inOrOut = tradeInfo.getInOrOut();
		String happenDate = tradeInfo.getHappenDate();
		String description = tradeInfo.getDescription();
		double lastTimeAmount = tradeInfo.getLastTimeAmount();
		tradeInfo.getPayeeName();
		double orderCount = tradeInfo.getOrderCount();
		viewHolder.tv_happentime.setText(happenDate);
		viewHolder.tv_description.setText(description);
		// Amounts are appended in double's string form, so 12.5 shows as "12.5元" and 10 as
		// "10.0元".
		viewHolder.tv_lasttime_acount.setText(lastTimeAmount+"元");
		// Each code sets a label and chooses which amount field is shown and with which sign; e.g.
		// code 4 with orderCount 30.0 and briberyMoney 5.0 shows "+25.0元". For a code outside 1 to
		// 11 neither text is set, so a reused row keeps the label and amount it showed before.
		if (1 == inOrOut) {
			viewHolder.tv_inorout.setText("在线充值");
			viewHolder.tv_total_amounts.setText("+" + orderCount+"元");
		} else if (2 == inOrOut) {
			viewHolder.tv_inorout.setText("支出");
			viewHolder.tv_total_amounts.setText("-" + tradeInfo.getUseBalance()+"元");
		} else if (3 == inOrOut) {
			viewHolder.tv_inorout.setText("提现");
			viewHolder.tv_total_amounts.setText("-" + tradeInfo.getAmount()+"元");
		} else if (4 == inOrOut) {
			viewHolder.tv_inorout.setText("退款");
			viewHolder.tv_total_amounts.setText("+" + (tradeInfo.getOrderCount() - tradeInfo.getBriberyMoney())+"元");
		}else if (5 == inOrOut) {
			viewHolder.tv_inorout.setText("收入");
			viewHolder.tv_total_amounts.setText("+" + tradeInfo.getOrderCount()+"元");
		}else if (6 == inOrOut) {
			viewHolder.tv_inorout.setText("收入红包");
			viewHolder.tv_total_amounts.setText("+" + tradeInfo.getBriberyMoney()+"元");
		}else if (7 == inOrOut) {
			viewHolder.tv_inorout.setText("支出红包");
			viewHolder.tv_total_amounts.setText("-" + tradeInfo.getBriberyMoney()+"元");
		}else if (8 == inOrOut) {
			viewHolder.tv_inorout.setText("补贴");
			viewHolder.tv_total_amounts.setText("+" + tradeInfo.getBriberyMoney()+"元");
		}else if (9 == inOrOut) {
			viewHolder.tv_inorout.setText("现金充值");
			viewHolder.tv_total_amounts.setText("+" + tradeInfo.getOrderCount()+"元");
		}else if (10 == inOrOut) {
			viewHolder.tv_inorout.setText("现金红包");
			viewHolder.tv_total_amounts.setText("+" + tradeInfo.getBriberyMoney()+"元");
		}else if (11 == inOrOut) {
			viewHolder.tv_inorout.setText("退款收入");
			viewHolder.tv_total_amounts.setText("+" + tradeInfo.getUseBalance()+"元");
		}

		return convertView;
	}

	/**
	 * One holder per inflated row, attached with setTag, holding that row's TextViews.
	 */
	class ViewHolder {
		private TextView tv_happentime;
		private TextView tv_inorout;
		private TextView tv_description;
		private TextView tv_total_amounts;
		private TextView tv_name;
		private TextView tv_lasttime_acount;

	}

}
