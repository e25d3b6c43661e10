/*
 * Binds a list of scheduled course entries to rows showing the course image, title, start hour,
 * student, place and order number. Rows are reused through a ViewHolder stored as the row's tag.
 */
package com.valdarel.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.CourseDetialsInfo;
import com.valdarel.teacher.utils.ImageUtils;

import java.util.List;

public class ScheduleCourseAdapter extends BaseAdapter {

	private List<CourseDetialsInfo.CourseInfo> courseinfo;
	private Context context;

	public ScheduleCourseAdapter(Context context, List<CourseDetialsInfo.CourseInfo> courseinfo) {
		this.courseinfo = courseinfo;
		this.context = context;
	}

	@Override
	public int getCount() {
		return courseinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, while getItem returns nothing.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h= null;
		// Views are looked up once per inflated row and cached in the holder; recycled rows take
		// the holder from the tag.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_schedule_course, null);
			h = new ViewHolder();
			h.iv_course_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_course_img);
			h.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
			h.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
			h.tv_class_type_name = (TextView) convertView.findViewById(R.id.tv_class_type_name);
			h.tv_order_detial = (TextView) convertView.findViewById(R.id.tv_order_detial);
			h.text_order_id = (TextView) convertView.findViewById(R.id.text_order_id);
			convertView.setTag(h);
		}else {
			h = (ViewHolder) convertView.getTag();
		}
		String orderID = courseinfo.get(position).getOrderID();
		// The image address is a fixed server base plus PageImage. It is loaded into the
		// SimpleDraweeView through ImageUtils.
		String imgUrl ="http://203.0.113.10:9997/" + courseinfo.get(position).getPageImage();
		h.tv_course_name.setText(courseinfo.get(position).getCourseTitle());
		// BeginHours is shown as a whole hour, e.g. 9 gives 上课时间：9:00.
		h.tv_course_time.setText("上课时间："+courseinfo.get(position).getBeginHours()+":00");
		h.tv_class_type_name.setText("订单学生："+courseinfo.get(position).getStudentName());
		h.tv_order_detial.setText("上课地点："+courseinfo.get(position).getOffLineAddree());
		h.text_order_id.setText("订单号："+orderID);
		ImageUtils.ShowSimpleDraweeView(context, imgUrl, h.iv_course_img);
		return convertView;
	}
	
	/**
	 * Holds one row's views so getView can refill a recycled row without searching it again.
	 */
	private class ViewHolder {
		SimpleDraweeView iv_course_img;// 课程小图片
		TextView tv_course_name;//课程名称
		TextView tv_course_time;//上课时间
		TextView tv_class_type_name;//订单学生
		TextView tv_order_detial;//上课地点
		TextView text_order_id;//订单号
	}
}
