/*
 * Shows the current user's honor images in a grid and lets the user view, delete and add them. On
 * create it fetches up to 100 entries with one POST and switches between the grid, an add
 * placeholder and a no-data view. Adding runs from the picker dialog to the camera or gallery,
 * then onActivityResult compresses the bitmap into a string, uploadpicture posts it under a
 * timestamped name, and addHonor registers the stored path and appends the PKID the server
 * returns. Deleting asks for confirmation, sends the PKID, and removes that row when the server
 * sign is "1". Grid positions from clicks and adapter callbacks all index into mListHonorInfo, so
 * it must match what the adapter shows.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.HonorAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.HonorInfoEntity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.XFLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener so that the add placeholder and every view in the picker dialog are
 * handled by the single onClick switch, keyed on view id.
 */
public class HonorActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mLayoutAddDefult;
	private GridView mGridView;
	private LinearLayout mLayoutDescription;
	private RelativeLayout mLayoutNoData;
	private TextView mTvNoData;
	private String mUserId;
	/**
	 * These three loading dialogs are created unshown in onCreate. mUploadDialog spans two
	 * requests: uploadpicture shows it, and it is dismissed only by the upload failure or by
	 * either addHonor callback.
	 */
	private Dialog mDialog;
	private Dialog mDeleteDialog;
	private Dialog mUploadDialog;
	private HonorAdapter mHonorAdapter;
	/**
	 * The picker dialog is built lazily by the first upLoadHonor call and then reused, so onClick
	 * checks it for null before dismissing.
	 */
	Dialog dialog = null;
	List<HonorInfoEntity.HonorInfo> mListHonorInfo=new ArrayList<HonorInfoEntity.HonorInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor);
		// The user id must be read before initData, because every request puts it in its URL or
		// parameters.
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// The dialogs must exist before initData runs, because initData shows mDialog immediately.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		mDeleteDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.delete_dialog);
		mUploadDialog = DialogFactory.lodingDialogWithoutShow(this,R.string.picture_loading);
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.certification_honor);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}
	
	private void initView(){
		mLayoutAddDefult = (RelativeLayout)findViewById(R.id.layout_add_defult);
		mLayoutNoData = (RelativeLayout)findViewById(R.id.rl_no_data);
		mLayoutDescription = (LinearLayout)findViewById(R.id.layout_description);
		mTvNoData = (TextView)findViewById(R.id.tv_no_data);
		mLayoutAddDefult.setOnClickListener(this);
		mGridView = (GridView)findViewById(R.id.gv_honor);
		mHonorAdapter = new HonorAdapter(this, mListHonorInfo,mDeleteHonorListener,mAddHonorListener);
		mGridView.setAdapter(mHonorAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped position is looked up in the list to get the stored image path, and
				// that path is shown full screen.
				String honorLink = mListHonorInfo.get(position).getHonorLink();
				showHonorPop(honorLink);
			}
		});
	}
	
	
	private void confirmRemoveHonor(final int position,final int pKID) {
		// The first listener only closes the prompt; the second closes it and then sends the
		// delete for the position and PKID captured when the prompt opened.
		DialogFactory.showMessageDialogChoose(
				HonorActivity.this,"是否确定删除该荣誉",Gravity.CENTER,new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}}, new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						removeHonor(position,pKID);
					}},View.GONE,View.VISIBLE,"取消","确定",18f,"提示");
		
		
	}

	/**
	 * 删除荣誉
	 * @param pKID 
	 */
	private void removeHonor(final int position,int pKID) {
		mDeleteDialog.show();
		// The request is a GET with the ids in the query; for example, user "7" and PKID 12 append
		// "&teacherID=7&PKID=12" to the base address.
		String url = Constant.DeleteHonor+ "&teacherID="+ mUserId +"&PKID="+pKID;
		XFLog.e("删除荣誉url==", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDeleteDialog.dismiss();
						String jsonString = responseInfo.result;
						XFLog.e("删除荣誉数据", jsonString);
						Action_entity mActionEntity = JSON.parseObject(jsonString, Action_entity.class);
						// The row is removed only when sign is "1". An emptied list hides the grid
						// and shows the add placeholder; otherwise the adapter is notified to
						// redraw.
						if (mActionEntity.getSign().equals("1")) {
							mListHonorInfo.remove(position);
							if(mListHonorInfo.size()==0){
								mGridView.setVisibility(View.GONE);
								mLayoutAddDefult.setVisibility(View.VISIBLE);
							}else{
								mHonorAdapter.notifyDataSetChanged();
							}
		
							showLongToast("删除成功");
						} else {
							showLongToast("删除失败");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						XFLog.e("解除绑定账号url", msg);
						mDeleteDialog.dismiss();
						showLongToast(R.string.Network_error);
					}
				});
	
	}

	private void initData() {
		mDialog.show();
		// The description stays hidden until a successful response shows it.
		mLayoutDescription.setVisibility(View.INVISIBLE);
		// logUrl is only logged; the request itself sends the same values as POST body parameters
		// to the bare address.
		String logUrl = Constant.GetHonorInfo+"&teacherID="+mUserId+"&isApproval=-1&type=1&pageIndex=1&pageSize=100";
		XFLog.e("荣誉url====", logUrl);
		String url = Constant.GetHonorInfo;
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("teacherID", mUserId);
		params.addBodyParameter("isApproval", "-1");
		// With page 1 and a page size of 100, only the first 100 entries are ever loaded.
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "100");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String json) {
						mDialog.dismiss();
						// On a network failure the no-data layout shows the network-exception text
						// in place of the grid.
						mLayoutDescription.setVisibility(View.INVISIBLE);
						mLayoutNoData.setVisibility(View.VISIBLE);
						mTvNoData.setText(R.string.net_exception_show);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						String json = responseInfo.result;
						XFLog.e("获取荣誉数据====", json);
						HonorInfoEntity mHonorInfoEntity = JSON.parseObject(json,HonorInfoEntity.class);
						// On success the field is replaced by the server list and handed to the
						// adapter. An empty list shows the add placeholder instead of the grid.
						if(mHonorInfoEntity.sign==1){
							mListHonorInfo = mHonorInfoEntity.value;
							mLayoutDescription.setVisibility(View.VISIBLE);
							if(mListHonorInfo.size()>0){
								mLayoutAddDefult.setVisibility(View.INVISIBLE);
								mGridView.setVisibility(View.VISIBLE);
								mHonorAdapter.setmListHonorInfo(mListHonorInfo);
							}else{
								mLayoutAddDefult.setVisibility(View.VISIBLE);
								mGridView.setVisibility(View.GONE);
							}
						}else{
							// Any other sign shows the no-data layout with the connection-failure
							// text.
							mLayoutDescription.setVisibility(View.INVISIBLE);
							mLayoutNoData.setVisibility(View.VISIBLE);
							mTvNoData.setText(R.string.connect_failuer_toast);
						}
					}
				});
	}
	//监听事件
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	public void onClick(View v) {
		// Tapping the dialog's root layout and tapping its cancel button both just close the
		// picker. The two picture actions close it themselves before starting.
		switch (v.getId()) {
		case R.id.layout_add_defult:
			upLoadHonor();
			break;
		case R.id.dialog_layout:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.dialog_take_picture:
			takepicture();
			break;
		case R.id.dialog_get_picture:
			getpicture();
			break;
		case R.id.dialig_btn_cacel:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}
	}
	private void getpicture() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		/*
		 * 打开picturn_gallery
		 */
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * These request codes let onActivityResult tell the started activities apart.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	//指定上传路径
	private String uploadpicturepath;
	private void takepicture() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Without EXTRA_OUTPUT the capture intent returns only a small thumbnail bitmap in the
		// "data" extra, and the camera branch reads that.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	private File tempFile;
	/**
	 * fileName is shared by uploadpicture and its success callback, so the callback builds the
	 * stored path from the name that was just sent. getOutputFile also overwrites it.
	 */
	private String fileName;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; each branch treats null data as the user cancelling.
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:
			// A camera result is processed only while external storage is mounted, even though the
			// bitmap arrives in the intent.
			if(hasSdcard()){
				if (data != null) {
					Bitmap bitmap = (Bitmap)data.getExtras().get("data");
					int width = bitmap.getWidth();
			        int height = bitmap.getHeight();
			        System.out.println("压缩前的宽高----> width: " + width + " height:" + height);
					// 压缩图片
					Bitmap bmpzip = ImageUtils.compressionBigBitmap(bitmap, false);
					// 转换为字符串
					String mBytesString = ImageUtils.convertIconToString(bmpzip);
					//上传图片
					uploadpicture(mBytesString);
				} else {
					showLongCenterToast("取消拍照上传图片");
				}
			}else{
				showLongToast("未找到存储卡，无法存储照片！");
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				try {
					Uri uri = data.getData();
					// The content URI is resolved to a file path through the MediaStore DATA
					// column of the first row, and that file is decoded from a stream.
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, 
							null, null, null); 
	                cursor.moveToFirst();
	                String imageFilePath = cursor.getString(0);
	                cursor.close();
	                System.out.println("File path is----->" + imageFilePath);
					FileInputStream fis = new FileInputStream(imageFilePath);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					int width = bitmap.getWidth();
			        int height = bitmap.getHeight();
			        System.out.println("压缩前的宽高----> width: " + width + " height:" + height);
					// 压缩图片
					Bitmap bmpzip = ImageUtils.compressionBigBitmap(bitmap, false);
					// 转换为字符串
					String mBytesString = ImageUtils.convertIconToString(bmpzip);
					//上传图片
					uploadpicture(mBytesString);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					showLongCenterToast("荣誉上传失败");
				} catch (IOException e) {
					e.printStackTrace();
					showLongCenterToast("荣誉上传失败");
				}
			} else {
				showLongCenterToast("取消上传图片");
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// This branch takes the bitmap from the "data" parcelable extra and then runs the
				// same compress, convert and upload steps as the other two branches.
				Bitmap bitmap = (Bitmap)data.getParcelableExtra("data");
				// 压缩图片
				Bitmap bmpzip = ImageUtils.compressionBigBitmap(bitmap, false);
				// 转换为字符串
				String mBytesString = ImageUtils.convertIconToString(bmpzip);
				//上传图片
				uploadpicture(mBytesString);
			} else {
				showLongCenterToast("取消上传图片");
			}
			break;
		}
		// The superclass sees the result only after the local branches have handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 上传图片
	 */
	private void uploadpicture(String mBytesString) {
		// The name is the user id, a 14-digit stamp precise to the second and ".png", so it
		// differs per user only by the second of upload.
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
		String date=format.format(new Date(System.currentTimeMillis()));
		fileName=mUserId+date+".png";
		mUploadDialog.show();
		RequestParams params =new RequestParams();
		params.addBodyParameter("fileName", fileName);
		params.addBodyParameter("str_bytes",mBytesString);
		// savepath "PhoneLink" matches the "files/PhoneLink/" prefix that the success handler puts
		// in front of the name.
		params.addBodyParameter("savepath","PhoneLink");
		mHttpUtils.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:9997/upLoadFiles.asmx/upLoadOneChunkForIOS?",params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException, String arg1) {
						mUploadDialog.dismiss();
						showLongCenterToast("荣誉上传失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response body is not inspected; any success leads to registering the
						// path. The upload dialog stays up until addHonor finishes.
						uploadpicturepath = "files/PhoneLink/" + fileName;
						XFLog.e("上传图片url--=====", "http://203.0.113.10:9997/"+ uploadpicturepath);
						addHonor(uploadpicturepath);
					}
				});
	}
	
	//添加荣誉
	private void addHonor(final String uploadpicturepath) {
		// The relative image path is appended to the query as is, along with type 1 and the
		// teacher id.
		String url = Constant.AddHonor+"&type=1"+"&teacherID="+mUserId+"&HonorLink="+uploadpicturepath;
		XFLog.e("添加荣誉数据url==", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mUploadDialog.dismiss();
						String jsonString = responseInfo.result;
						XFLog.e("添加荣誉数据", jsonString);
						Action_entity mActionEntity = JSON.parseObject(jsonString, Action_entity.class);
						if (mActionEntity.getSign().equals("1")) {
							// value becomes the new entry's PKID through Integer.parseInt, so it
							// must be a decimal integer string, and later deletes use that id.
							String value=mActionEntity.getValue();
							mLayoutAddDefult.setVisibility(View.INVISIBLE);
							mGridView.setVisibility(View.VISIBLE);
							HonorInfoEntity.HonorInfo mHonorInfo=new HonorInfoEntity.HonorInfo();
							mHonorInfo.setHonorLink(uploadpicturepath);
							mHonorInfo.setPKID(Integer.parseInt(value));
							mListHonorInfo.add(mHonorInfo);
							// A new adapter is built and set, instead of notifying the old one, so
							// the grid redraws with the appended entry.
							mHonorAdapter = new HonorAdapter(HonorActivity.this, mListHonorInfo,mDeleteHonorListener,mAddHonorListener);
							mGridView.setAdapter(mHonorAdapter);
							
							showLongToast("上传成功");
						} else {
							showLongToast("上传失败");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						XFLog.e("添加荣誉失败信息", msg);
						mUploadDialog.dismiss();
						showLongToast(R.string.Network_error);
					}
				});
	}

	/**
	 * 检测sdcard是否可用
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	//点击上传荣誉
	@SuppressWarnings("deprecation")
	private void upLoadHonor() {
		if (dialog == null) {

			// Built once, with full width and wrapped height, and its four clickable views are
			// routed back to this activity's onClick.
			dialog = new Dialog(this, R.style.custom_dialog);
			dialog.setCanceledOnTouchOutside(true);

			Window win = dialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.x = 120;
			params.y = 100;
			win.setAttributes(params);

			dialog.setContentView(R.layout.up_custom_dialog);

			dialog.findViewById(R.id.dialog_take_picture)
					.setOnClickListener(this);
			dialog.findViewById(R.id.dialog_get_picture)
					.setOnClickListener(this);
			dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);
			dialog.findViewById(R.id.dialog_layout).setOnClickListener(this);
		}

		dialog.show();
	}
	//点击显示荣誉
	private void showHonorPop(String honorLink) {
		View view = View.inflate(this, R.layout.popwindow_honor, null);
		SimpleDraweeView mImgHonor = (SimpleDraweeView)view.findViewById(R.id.img_honor);
		//显示图片
		String imgUrl = ("http://203.0.113.10:9997/" + honorLink).toLowerCase();
		ImageUtils.ShowSimpleDraweeView(this, imgUrl,mImgHonor);
		// The popup fills the screen over a translucent dark background. Being focusable and
		// outside-touchable lets back or outside taps close it.
		final PopupWindow pw = 	new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		pw.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		pw.setOutsideTouchable(true);
		pw.setSplitTouchEnabled(true);
		pw.setFocusable(true);
		pw.showAtLocation(view, Gravity.NO_GRAVITY, 0, 17);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The activity window is dimmed to 0.7 alpha while the popup shows, and the dismiss
		// listener restores 1.0. The two must stay paired or the screen stays dimmed.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		// A tap anywhere on the popup content closes it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pw.isShowing()){
					pw.dismiss();
				}
			}
		});
	}
	private HonorAdapter.DeleteHonorListener mDeleteHonorListener = new HonorAdapter.DeleteHonorListener() {
		@Override
		public void onDeleteHonorClick(int position,View view) {
			// The PKID is read at the adapter's position before confirming, so the delete request
			// gets the server id and the removal gets the list index.
			int PKID = mListHonorInfo.get(position).getPKID();
			confirmRemoveHonor(position,PKID);
		}
	};
	private HonorAdapter.AddHonorListener  mAddHonorListener=new HonorAdapter.AddHonorListener() {
		@Override
		public void onAddHonorClick( View view) {
			// The adapter's add tile opens the same picker dialog as the empty-state placeholder.
			upLoadHonor();
		}
	};

	@SuppressLint("SimpleDateFormat")
	public File getOutputFile() {
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
		String date=format.format(new Date(System.currentTimeMillis()));
		fileName=date+".png";
		File file = new File(Environment.getExternalStorageDirectory(),("xuef" + File.separator + "files" + File.separator + "teacher" + File.separator + date+".png"));
		file.getParentFile().mkdirs();
		return file;
	}
}
