/*
 * Lets a teacher apply for one of four certification kinds (identity, education, teacher
 * qualification or honor), chosen by the "skip_flag" extra read in onCreate. initTitle shapes the
 * screen for that kind and preloads any picture and fields sent earlier. The picture button opens
 * a dialog; its camera or gallery result returns through onActivityResult, which compresses the
 * bitmap, turns it into a string and posts it in uploadpicture, whose success stores a
 * server-relative path in uploadpicturepath. On commit, the identity, education and teacher kinds
 * build a GET query from that path and the typed fields, and a successful submit opens
 * MyCertificationActivity and closes this screen.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdentityActivity extends BaseActivity implements OnClickListener {
	private IButtonView mIButtonViewCommit;
	private EditText mEtUserName;
	private AnimationSet mAnimationSet;

	private EditText mEtIdentity;
	/**
	 * 页面传入的认证类型：实名认证、毕业证认证、教师资格证认证、荣誉认证
	 */
	private String mFromValue;
	/**
	 * Progress dialog created hidden in onCreate. Only the identity path shows it, before the
	 * number check. It is dismissed by the check's failure or sign "1" branch, and by both
	 * commitinfo callbacks.
	 */
	private Dialog mDialog;
	private LinearLayout mLayoutIdentity;
	private LinearLayout mLayoutDefaultPicture;
	private ImageView mIvSamplePictures;
	private Button mBtnSourcePictures;
	private SimpleDraweeView mIvSourcePictures;

	private TextView mTvSamplePictures;

	private String mUserId;
	private String mLoginName;
	private String mUserName = "";
	/**
	 * Trimmed text of the number field, refreshed on every commit before the query is built.
	 */
	private String mIdentityNumber = "";

	private String mIdentityCardLink = "";
	private String mIdentityCard = "";
	private String mDegreeLink = "";
	private String mTearcherCertificateLink = "";
	/**
	 * Approval states for the identity, education and teacher kinds. A value of 2 makes initTitle
	 * lock that kind's screen, but only when a picture link for it was passed in. A missing extra
	 * reads as 0, so the screen stays editable.
	 */
	private int isApprovalCard;
	private int isApprovalDegree;
	private int isApprovalTC;
	/** 定义拍照变量 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/** 定义文件 */
	private File tempFile;
	/**
	 * Server-relative path of the picture to submit. It starts as the existing link for the chosen
	 * kind and is replaced only after an upload succeeds. commitCertification refuses to submit
	 * while StringUtil.isEmpty reports it empty.
	 */
	private String uploadpicturepath;
	private boolean isTouch = true;
	/**
	 * Set by uploadpicture to the user id, a timestamp and ".png", then read back in its success
	 * callback. Because the callback reads the field rather than a local copy, it sees the name of
	 * the latest upload started. getOutputFile also overwrites it.
	 */
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_identity);
		Intent intent = getIntent();
		// The starting intent must carry extras with "skip_flag", because initTitle and
		// commitCertification call equals on this value.
		mFromValue = intent.getExtras().getString("skip_flag");
		isApprovalCard = intent.getExtras().getInt("isApprovalCard");
		isApprovalDegree = intent.getExtras().getInt("isApprovalDegree");
		isApprovalTC = intent.getExtras().getInt("isApprovalTC");
		mUserName = intent.getExtras().getString("UserName");
		mIdentityCard = intent.getExtras().getString("IdentityCard");
		mDegreeLink = intent.getExtras().getString("DegreeLink");
		mTearcherCertificateLink = intent.getExtras().getString(
				"TearcherCertificateLink");
		mIdentityCardLink = intent.getExtras().getString("IdentityCardLink");
		/** 获取当前用户的Id */
		mUserId = XFApplication.getInstance().getCurrentUserId();
		mLoginName = XFApplication.getInstance().getLoginName();
		// Built before initView wires the commit button, since the identity commit path shows this
		// dialog.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.commit);
		initView();
		// Must run after initView, because it writes into the views that initView looks up.
		initTitle();
	}

	private void initView() {
		mLayoutIdentity = (LinearLayout) findViewById(R.id.layout_identity);
		mLayoutDefaultPicture = (LinearLayout) findViewById(R.id.layout_default_picture);
		mIvSamplePictures = (ImageView) findViewById(R.id.iv_sample_pictures);
		mIvSourcePictures = (SimpleDraweeView) findViewById(R.id.iv_source_picture);
		mBtnSourcePictures = (Button) findViewById(R.id.btn_source_picture);
		mTvSamplePictures = (TextView) findViewById(R.id.tv_sample_pictures);
		// The picture button goes to this activity's onClick; the commit button below gets its own
		// listener that calls commitCertification.
		mBtnSourcePictures.setOnClickListener(this);
		mEtUserName = (EditText) findViewById(R.id.et_user_name);
		mEtIdentity = (EditText) findViewById(R.id.et_identity);
		TextView mTextIdentityNormal = (TextView) findViewById(R.id.text_identity_normal);
		// Html.fromHtml renders the font tag, so only the middle phrase of the hint is colored.
		mTextIdentityNormal
				.setText(Html
						.fromHtml("请选用<font color=\"#00a1e0\">中华人民共和国颁发的公民身份证或者有效证件</font>进行认证"));
		mIButtonViewCommit = (IButtonView) findViewById(R.id.ibv_commit);
		mIButtonViewCommit.setButtonName("申请认证");
		mIButtonViewCommit.setButtonBg(R.drawable.bt_bule_selector);
		mIButtonViewCommit.setButtonOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commitCertification();
			}
		});
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		// Identity kind: the only kind that shows and prefills the name and number fields.
		if (mFromValue.equals("from_identity_certification")) {
			setCenterText(R.string.certification_identity);
			mTvSamplePictures
					.setText("1.免冠，建议使用素颜照，保证五官清晰可见;\n2.照片放大后，证件上的文字信息与证件号清楚可见;\n3.手持证件拍照，不要遮挡证件上的任何信息;\n4.大小不要超过5M。");
			mIvSamplePictures.setImageResource(R.drawable.icon_certification_identity);
			if (!StringUtil.isEmpty(mIdentityCard)) {
				mEtIdentity.setText(mIdentityCard);
			}
			// The stored link is appended to the server base address for the preview. It is also
			// copied into uploadpicturepath, so resubmitting without a new upload reuses the old
			// picture.
			if (!StringUtil.isEmpty(mIdentityCardLink)) {
				ImageUtils.ShowSimpleDraweeView(this, "http://203.0.113.10:9997/"
						+ mIdentityCardLink, mIvSourcePictures);
				uploadpicturepath = mIdentityCardLink;
				// Example: a link of "files/PhoneLink/a.png" with isApprovalCard 2 hides the
				// commit and picture buttons and nulls both key listeners, leaving a read-only
				// screen. Any other value keeps it editable with the old picture.
				if (2 == isApprovalCard) {
					mIButtonViewCommit.setButtonBg(R.drawable.bt_default);
					mIButtonViewCommit.setVisibility(View.GONE);
					mBtnSourcePictures.setVisibility(View.GONE);
					mEtUserName.setKeyListener(null);
					mEtIdentity.setKeyListener(null);
				}
			}
			if (!StringUtil.isEmpty(mUserName)) {
				mEtUserName.setText(mUserName);
			}
		} else if (mFromValue.equals("from_education_certification")) {
			setCenterText(R.string.certification_education);
			mTvSamplePictures
					.setText("1.请提交大学本科以上学历水平证件照片(毕业证等);\n2.照片放大后，证件上的文字信息与证件号清楚可见;\n3.需包含照片、姓名、专业、官方印章等有效信息;\n4.照片小于5M，支持JPG/PNG/BMP等格式图片。");
			mIvSamplePictures.setImageResource(R.drawable.icon_certification_education);
			if (!StringUtil.isEmpty(mDegreeLink)) {
				ImageUtils.ShowSimpleDraweeView(this, "http://203.0.113.10:9997/"
						+ mDegreeLink, mIvSourcePictures);
				uploadpicturepath = mDegreeLink;
				// Only the buttons are hidden here; the key listeners are left alone because the
				// text fields are hidden below.
				if (2 == isApprovalDegree) {
					mIButtonViewCommit.setButtonBg(R.drawable.bt_default);
					mIButtonViewCommit.setVisibility(View.GONE);
					mBtnSourcePictures.setVisibility(View.GONE);
				}
			}
			mLayoutIdentity.setVisibility(View.GONE);
			mEtUserName.setVisibility(View.GONE);
			mEtIdentity.setVisibility(View.GONE);
		} else if (mFromValue.equals("from_teacher_certification")) {
			setCenterText(R.string.certification_teacher);
			mTvSamplePictures
					.setText("1.请提交有效期内的教师资格证照片;\n2.照片放大后，需确保头像和文字清晰;\n3.照片小于5M，支持JPG/PNG/BMP等格式图片;");
			mIvSamplePictures.setImageResource(R.drawable.icon_certification_teacher);
			if (!StringUtil.isEmpty(mTearcherCertificateLink)) {
				ImageUtils.ShowSimpleDraweeView(this, "http://203.0.113.10:9997/"
						+ mTearcherCertificateLink, mIvSourcePictures);
				uploadpicturepath = mTearcherCertificateLink;
				if (2 == isApprovalTC) {
					mIButtonViewCommit.setButtonBg(R.drawable.bt_default);
					mIButtonViewCommit.setVisibility(View.GONE);
					mBtnSourcePictures.setVisibility(View.GONE);
				}
			}
			mLayoutIdentity.setVisibility(View.GONE);
			mEtUserName.setVisibility(View.GONE);
			mEtIdentity.setVisibility(View.GONE);
		} else if (mFromValue.equals("from_honor_certification")) {
			setCenterText(R.string.certification_honor);
			mLayoutIdentity.setVisibility(View.GONE);
			mEtUserName.setVisibility(View.GONE);
			mEtIdentity.setVisibility(View.GONE);
		}
		// The header's left area closes the screen through mLeftLayoutOnClickListener.
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private OnClickListener mLeftLayoutOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			IdentityActivity.this.finish();
		}
	};

	/** 对用户输入的参数做URL编码 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 提交认证申请
	 */
	private void commitCertification() {
		// Trimming happens before validation, so a field holding only spaces counts as empty.
		mUserName = mEtUserName.getText().toString().trim();
		mIdentityNumber = mEtIdentity.getText().toString().trim();
		String commiturl;
		if (mFromValue.equals("from_identity_certification")) {
			// The query is built before validation. Each kind sends its own IsApproval* flag as 0
			// and its own link parameter name, and only the name and number pass through encode.
			commiturl = Constant.Certification + "&IsApprovalCard=0"
					+ "&type=2&UserID=" + mUserId + "&IdentityCard="
					+ encode(mIdentityNumber) + "&IdentityCardLink="
					+ uploadpicturepath + "&UserName=" + encode(mUserName);
			// Checks run in order (picture, then name, then number), and only the first failing
			// one shows a toast.
			if (StringUtil.isEmpty(uploadpicturepath)) {
				showLongCenterToast("请上传图片");
			} else if (StringUtil.isEmpty(mUserName)) {
				showLongCenterToast("请输入你的姓名");
			} else if (StringUtil.isEmpty(mIdentityNumber)) {
				showLongCenterToast("请输入你的有效证件号码");
			} else {
				mDialog.show();
				// The ready submit URL is handed over, so submitting happens only after the server
				// accepts the number.
				checkIdentityNumber(commiturl,mIdentityNumber);
			}
		} else if (mFromValue.equals("from_education_certification")) {
			// 高校
			commiturl = Constant.Certification + "&IsApprovalDegree=0"
					+ "&type=2&UserID=" + mUserId + "&IdentityCard="
					+ encode(mIdentityNumber) + "&DegreeLink=" + uploadpicturepath
					+ "&UserName=" + encode(mUserName);
			if (StringUtil.isEmpty(uploadpicturepath)) {
				showLongCenterToast("请上传图片");
			} else {
				// The education and teacher kinds submit directly, without the number check or
				// showing mDialog.
				commitinfo(commiturl);
			}
		} else if (mFromValue.equals("from_teacher_certification")) {
			// 教师
			commiturl = Constant.Certification + "&IsApprovalTC=0"
					+ "&type=2&UserID=" + mUserId + "&IdentityCard="
					+ encode(mIdentityNumber) + "&TearcherCertificateLink="
					+ uploadpicturepath + "&UserName=" + encode(mUserName);
			if (StringUtil.isEmpty(uploadpicturepath)) {
				showLongCenterToast("请上传图片");
			} else {
				commitinfo(commiturl);
			}
		}
	}
	/**
	 * 验证身份证号码
	 * @param identityNumber 身份证号码
	 */
	private void checkIdentityNumber(final String commiturl,String identityNumber) {
		// Asks the server whether the encoded number may be used by this teacher. The reply is
		// parsed into Action_entity and branched on its sign.
		String url = Constant.CheckIdentityCard + "&teacherID=" + mUserId
				+ "&identityCard=" + encode(identityNumber);
		XFLog.e("验证身份证信息url==", url);
		mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				Action_entity mActionEntity = JSON.parseObject(jsonString,
						Action_entity.class);
				String sign = mActionEntity.getSign();
				// Here sign "1" means refusal, and the server's value text is shown as the reason.
				// Sign "2" continues to commitinfo, which dismisses the dialog itself.
				if(sign.equals("1")){
					mDialog.dismiss();
					showLongCenterToast(mActionEntity.getValue());
				}else if(sign.equals("2")){
					commitinfo(commiturl);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				XFLog.e("核实身份证失败信息",msg);
				mDialog.dismiss();
				showLongToast(R.string.Network_error);
			}
		});
	}

	/**
	 * Sends the submit URL built by commitCertification. Unlike the check, sign "1" here means
	 * success.
	 */
	private void commitinfo(String commiturl) {
		mHttpUtils.send(HttpMethod.GET, commiturl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						showLongToast("申请失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Dismissed first so both outcomes leave no progress dialog behind.
						mDialog.dismiss();
						String result = response.result;
						Action_entity actionEntity = JSON.parseObject(result,
								Action_entity.class);
						if (actionEntity.getSign().equals("1")) {
							showLongToast("提交申请成功");
							// After success, the user goes to the certification list and this
							// screen finishes, so back does not return here.
							SkipActivityUtil.startIntent(IdentityActivity.this,
									MyCertificationActivity.class);
							finish();
						} else {
							showLongToast(R.string.connect_failuer_toast);
						}
					}
				});
	}

	/**
	 * Picture-source dialog, null until the first upLoad call, then built once and reused.
	 */
	Dialog dialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_source_picture:
			upLoad();
			break;
		case R.id.dialog_layout:
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			break;
		case R.id.dialog_take_picture:
			takepicture();
			break;
		case R.id.dialog_get_picture:
			getpicture();
			break;
		case R.id.dialig_btn_cacel:
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/** 从图库中获取图片 */
	private void getpicture() {
		// The chooser is closed before another activity opens over it.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		// ACTION_PICK with an image MIME type lists gallery images; the chosen Uri returns under
		// PHOTO_REQUEST_GALLERY.
		intent.setType("image/*");//设置打开的文件类型
		startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
	};

	/**
	 * 拍照
	 */
	private void takepicture() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// No EXTRA_OUTPUT is supplied, so the camera returns a small bitmap in the "data" extra
		// instead of writing a file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is treated as a cancel for every request code, and a toast is shown
		// instead of uploading.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				try {
					Uri originalUri = data.getData();
					ContentResolver resolver = getContentResolver();
					// Queries the MediaStore DATA column to turn the picked content Uri into a
					// file path, then reads that file.
					Cursor cursor = resolver.query(originalUri,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					cursor.moveToFirst();
					String imageFilePath = cursor.getString(0);
					cursor.close();
					System.out.println("File path is----->" + imageFilePath);

					FileInputStream fis = new FileInputStream(imageFilePath);
					// The full-size image is decoded, passed through
					// ImageUtils.compressionBigBitmap, converted to a string and posted. Each
					// source follows this same chain.
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					System.out.println("压缩前的宽高----> width: " + width + " height:"
							+ height);
					Bitmap bmpzip = ImageUtils.compressionBigBitmap(bitmap,
							false);
					String mBytesString = ImageUtils.convertIconToString(bmpzip);
					uploadpicture(mBytesString);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					showLongToast("头像上传失败");
				} catch (IOException e) {
					e.printStackTrace();
					showLongToast("头像上传失败");
				}
			} else {
				showLongCenterToast("取消上传图片");
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// Reads a bitmap carried in the "data" extra and uploads it the same way as the
				// other sources.
				Bitmap croppedBitmap = (Bitmap) data.getParcelableExtra("data");
				Bitmap bmpzip = ImageUtils.compressionBigBitmap(croppedBitmap, false);
				String mBytesString = ImageUtils.convertIconToString(bmpzip);
				uploadpicture(mBytesString);
			} else {
				showLongCenterToast("取消上传图片");
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			// Requires mounted external storage; otherwise a toast is shown and the photo is not
			// uploaded.
			if (hasSdcard()) {
				if (data != null) {
					Bundle extras = data.getExtras();
					Bitmap bitmap = (Bitmap) extras.get("data");
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					System.out.println("压缩前的宽高----> width: " + width
							+ " height:" + height);
					Bitmap bmpzip = ImageUtils.compressionBigBitmap(
							bitmap, false);
					String mBytesString = ImageUtils
							.convertIconToString(bmpzip);
					uploadpicture(mBytesString);
				} else {
					showLongCenterToast("取消拍照上传图片");
				}
			} else {
				showLongToast("未找到存储卡，无法存储照片！");
			}
			break;
		default:
			break;
		}
		// Passed on to the base class after handling, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadpicture(String mBytesString) {
		// Example: user id "1024" gives "1024" followed by 14 digits of local time and ".png".
		// Uploads within the same second therefore share a name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		fileName = mUserId + date + ".png";
		// Logs the path before this upload, not the new one.
		XFLog.e("上传图片url--=====", "http://203.0.113.10:9997/" + uploadpicturepath);
		RequestParams params = new RequestParams();
		params.addBodyParameter("fileName", fileName);// 文件的名称(用户id+日期)
		params.addBodyParameter("str_bytes", mBytesString);// 图片数据
		// The "PhoneLink" save folder matches the "files/PhoneLink/" prefix rebuilt in onSuccess.
		params.addBodyParameter("savepath", "PhoneLink");
		mHttpUtils.send(HttpMethod.POST, "http://203.0.113.10:9997/"
				+ "upLoadFiles.asmx/upLoadOneChunkForIOS?", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException httpException, String msg) {
						showLongToast("头像上传失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultString) {
						uploadpicturepath = "files/PhoneLink/" + fileName;
						XFLog.e("上传图片url--=====", "http://203.0.113.10:9997/"
								+ uploadpicturepath);
						ImageUtils.ShowSimpleDraweeView(IdentityActivity.this, "http://203.0.113.10:9997/"+uploadpicturepath, mIvSourcePictures);
					}

				});
	}

	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount gives false.
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first call builds the dialog: custom style, closes on an outside touch, full width,
	 * content height, the given window offsets, and this activity as listener for its four views.
	 * Later calls only show it again.
	 */
	private void upLoad() {

		if (dialog == null) {
			dialog = new Dialog(this, R.style.custom_dialog);
			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			LayoutParams params = new LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.x = 120;
			params.y = 100;
			win.setAttributes(params);
			dialog.setContentView(R.layout.up_custom_dialog);
			dialog.findViewById(R.id.dialog_take_picture).setOnClickListener(
					this);
			dialog.findViewById(R.id.dialog_get_picture).setOnClickListener(
					this);
			dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);
			dialog.findViewById(R.id.dialog_layout).setOnClickListener(this);
		}
		dialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	public File getOutputFile() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		fileName = date + ".png";
		File imageFile = new File(Environment.getExternalStorageDirectory(),
				"xuef" + File.separator + "files" + File.separator + "teacher"
						+ File.separator + date + ".png");
		imageFile.getParentFile().mkdirs();
		return imageFile;
	}
}
