/*
 * Lets the user replace their avatar: it shows the current image from the passed path, offers a
 * dialog to take a photo or pick one from the gallery, crops either to 320 by 320, compresses the
 * cropped bitmap and posts it as a string to the upload endpoint. A successful upload stores the
 * server-side relative path in uploadpicturepath and in the application object. Tapping done then
 * sends that path to the save-user-info endpoint and, depending on the skip_flag extra, finishes
 * or opens the calling screen. Until an upload has succeeded, done only finishes, so the order is:
 * pick, crop, upload, then save.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.PhotoManager;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我-个人资料-头像编辑
 *
 */
public class MyInfoHeaderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Base address that every relative avatar path is appended to for display.
	 */
	private static final String IMAGEURL = "http://203.0.113.1:9997/";
	private static final String UPLOADHEADERURL = "http://203.0.113.1:9997/upLoadFiles.asmx/upLoadOneChunkForIOS?";

	private Dialog dialog;
	private SimpleDraweeView mHeaderView;

	/**
	 * Set both when a camera file is created and again when the crop returns; the crop-time value
	 * is the one uploaded and the one used to build the saved path.
	 */
	private String fileName;
	/**
	 * Camera output file; it stays null until a photo is requested and is null again after the
	 * activity is recreated.
	 */
	private File tempFile;
	/* 请求码 */
	private final static int PHOTO_REQUEST_CAMERA = 1;
	private final static int PHOTO_REQUEST_GALLERY = 2;
	private final static int PHOTO_REQUEST_CUT = 3;

	/**
	 * Both dialogs are created hidden here and later replaced by shown dialogs when saving or
	 * uploading starts; each callback dismisses whatever the field holds at that moment.
	 */
	private Dialog mDialog;
	private Dialog mDialog1;
	private String mUserId;
	/**
	 * Empty means nothing has been uploaded yet; savehead treats that as "finish without saving".
	 */
	private String uploadpicturepath = "";
	private String mFromValue;
	private String loginName;
	private String phonelink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// Expects an extras bundle with skip_flag and headurl; MyInfoActivity sends
		// "from_head_user" together with its stored avatar path.
		mFromValue = getIntent().getExtras().getString("skip_flag");
		loginName = XFApplication.getInstance().getLoginName();
		mDialog = DialogFactory.lodingDialogWithoutShow(MyInfoHeaderActivity.this, R.string.save);
		mDialog1 = DialogFactory.lodingDialogWithoutShow(MyInfoHeaderActivity.this,R.string.picture_loading_dialog);
		phonelink = getIntent().getExtras().getString("headurl");
		setContentView(R.layout.activity_info_header);
		initView();
	}

	private void initView() {
		mHeaderView = (SimpleDraweeView) findViewById(R.id.iv_preview);
		ImageUtils.ShowSimpleDraweeView(MyInfoHeaderActivity.this, IMAGEURL+phonelink, mHeaderView);
	}
	//添加用户头像
	public void changehead(View view) {
		// The picker dialog is built on first use and reused on later taps.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.custom_dialog);
			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.x = 120;
			params.y = 100;
			win.setAttributes(params);
			dialog.setContentView(R.layout.up_custom_dialog);
			dialog.findViewById(R.id.dialog_take_picture).setOnClickListener(this);
			dialog.findViewById(R.id.dialog_get_picture).setOnClickListener(this);
			dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);
			dialog.findViewById(R.id.dialog_layout).setOnClickListener(this);	// 点击空余的地方取消对话框
		}
		dialog.show();
	}
	//完成  按钮
	public void savehead(View view) {
            if (uploadpicturepath.equals("")) {
                finish();
            } else {
                // The teacher id and the uploaded relative path are appended to the save endpoint
                // as query parameters and sent with GET.
                String url = Constant.SAVEUSERINFO + "&teacherID=" + mUserId + "&type=3&PhotoLink=" + uploadpicturepath;
                XFLog.e("保存头像url===", url);
                mDialog = DialogFactory.lodingDialog(MyInfoHeaderActivity.this, R.string.save);
                mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                mDialog.dismiss();
                                showLongCenterToast(R.string.Network_error);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                mDialog.dismiss();
                                Action_entity action_entity = JSON.parseObject(arg0.result, Action_entity.class);
                                // Here sign is compared as the string "1". On success,
                                // "from_head_me" just finishes, the two other known values open
                                // their screen and then finish, and any other value leaves this
                                // screen open.
                                if (action_entity.getSign().equals("1")) {
                                    showLongCenterToast("保存成功");
                                    if (mFromValue.equals("from_head_me")) {
                                        finish();
                                    } else if (mFromValue.equals("from_head_user")) {
                                        SkipActivityUtil.startIntent(MyInfoHeaderActivity.this, MyInfoActivity.class);
                                        finish();
                                    } else if (mFromValue.equals("from_head_userinfo")) {
                                        SkipActivityUtil.startIntent(MyInfoHeaderActivity.this, MyInfoUserInfoActivity.class);
                                        finish();
                                    }
                                } else {
                                    showLongCenterToast("保存失败");
                                }
                            }
                        });
            }
    }
	//取消按钮
	public void cancelhead(View view) {
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_layout:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case R.id.dialog_take_picture:// 拍照上传
				takepicture();
				break;
			case R.id.dialog_get_picture:// 本地上传
				getpicture();
				break;
			case R.id.dialig_btn_cacel: // 取消按钮
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			default:
				break;
		}
	}

	private void takepicture() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// 调用照相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tempFile = getOutputFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);

	}

	@SuppressLint("SimpleDateFormat") public File getOutputFile() {
		// The name is the current time from year down to second with a .png suffix.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		fileName = date + ".png";
		File file = new File(Environment.getExternalStorageDirectory(), "xuef" + File.separator + "files" + File.separator + "teacher"
				+ File.separator +date+ ".png");
		// Creates the folder chain under external storage so the camera can write the file.
		file.getParentFile().mkdirs();
		return file;
	}

	private void getpicture() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// 从本地取图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*"); // 选择图片
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera branch consults resultCode. The others act on requestCode and data alone.
		switch (requestCode) {
			case PHOTO_REQUEST_CAMERA:
				// A cancelled camera wrote no file, and an activity recreated while the camera ran
				// no longer knows the file, so there is nothing to crop.
				if (resultCode != RESULT_OK || tempFile == null) {
					break;
				}
				// Cropping from the camera file is attempted only while external storage is
				// mounted.
				if (hasSdcard()) {
					PhotoManager.cropImageUri(this, Uri.fromFile(tempFile), 320, 320, PHOTO_REQUEST_CUT);
				} else {
					showLongToast("未找到存储卡，无法存储照片！");
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				// A cancelled pick returns no data, so nothing is cropped.
				if (data != null) {
					Uri uri = data.getData();
					PhotoManager.cropImageUri(this, uri, 320, 320, PHOTO_REQUEST_CUT);
				}
				break;
			case PHOTO_REQUEST_CUT:
				// A fresh timestamp name is taken for each finished crop, replacing any name set
				// for the camera file.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
				fileName = date + ".png";
				if (data != null) {
					// The cropper returns the bitmap in the "data" extra; it is compressed, turned
					// into a string and posted.
					Bitmap bitmap = data.getParcelableExtra("data");
					Bitmap bmpzip = ImageUtils.compressionBigBitmap(bitmap, false);
					// 转化为String
					String str_bytes = ImageUtils.convertIconToString(bmpzip);
					// 在后台上传图片数据流
					uploadpicture(str_bytes);
				}
				break;
			default:
				break;
		}
		// The parent's handling runs after this screen has acted on the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	private void uploadpicture(String str_bytes) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fileName", fileName);
		params.addBodyParameter("str_bytes", str_bytes);
		params.addBodyParameter("savepath", loginName);
		// 显示加载对话框
		mDialog1 = DialogFactory.lodingDialog(MyInfoHeaderActivity.this,R.string.picture_loading_dialog);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, UPLOADHEADERURL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			mDialog1.dismiss();
				XFLog.e("头像上传失败信息", arg1);
				showLongToast("头像上传失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog1.dismiss();
				showLongToast("头像上传成功");
				// Setting this path is what lets savehead send a save request; the
				// application-wide avatar path is updated now, before the profile is saved.
				uploadpicturepath = "files" + "/" + loginName + "/" +fileName;
				XFLog.e("成功图片url地址--=====", IMAGEURL + uploadpicturepath);
				ImageUtils.ShowSimpleDraweeView(MyInfoHeaderActivity.this, IMAGEURL + uploadpicturepath, mHeaderView);
				//设置全局常量头像路径
				XFApplication.getInstance().setHeaderurl(uploadpicturepath);
			}
		});
	}
}
