/*
 * Builds the app's common dialogs: a spinning loading dialog, a SweetAlert confirm dialog, a
 * BaseDialog confirm dialog and a one-line text input dialog. The two loading methods share one
 * builder, and lodingDialog only adds show. The BaseDialog variants supply their body through an
 * anonymous createContentView, while the title, buttons and listeners are set on the dialog before
 * show.
 */
package com.valdarel.teacher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valdarel.teacher.R;
import com.valdarel.teacher.inter.EditDialogCallBack;

/**
 * 对话框工厂：加载框、确认框、输入框
 */
public class DialogFactory {

	/**
	 * 创建并显示加载框
	 *
	 * @param msgResId 提示文字，0 为默认文字
	 */
	public static Dialog lodingDialog(Context context, int msgResId) {
		Dialog dialog = lodingDialogWithoutShow(context, msgResId);
		dialog.show();
		return dialog;
	}

	/**
	 * 创建加载框（不显示，由调用者 show/dismiss）
	 *
	 * @param msgResId 提示文字，0 为默认文字
	 */
	public static Dialog lodingDialogWithoutShow(Context context, int msgResId) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
		ImageView loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
		TextView loadingText = (TextView) view.findViewById(R.id.loading_tv);
		// 转圈动画
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_loading);
		loadingImageView.startAnimation(animation);
		loadingText.setText(msgResId == 0 ? R.string.default_progressbar : msgResId);

		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		// Back can cancel the dialog but a touch outside it cannot, so a stray tap does not close
		// it while work is still running.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 显示选择确认框（SweetAlertDialog）
	 *
	 * @param gravity           内容文字的对齐
	 * @param cancelListener    取消按钮
	 * @param confirmListener   确定按钮
	 * @param titleVisibility   标题的显示
	 * @param cancelVisibility  取消按钮的显示
	 * @param btnTextSize       按钮文字大小（sp）
	 */
	public static void showMessageDialogChoose(Context context, String msg,
			int gravity, SweetAlertDialog.OnSweetClickListener cancelListener,
			SweetAlertDialog.OnSweetClickListener confirmListener,
			int titleVisibility, int cancelVisibility, String cancelText,
			String confirmText, float btnTextSize, String title) {
		// Button texts, listeners and cancel visibility go through the library's own setters;
		// title visibility, content gravity and button text size have no setters here and are
		// applied after show below.
		SweetAlertDialog dialog = new SweetAlertDialog(context,
				SweetAlertDialog.NORMAL_TYPE)
				.setTitleText(title)
				.setContentText(msg)
				.setCancelText(cancelText)
				.setConfirmText(confirmText)
				.showCancelButton(cancelVisibility == View.VISIBLE)
				.setCancelClickListener(cancelListener)
				.setConfirmClickListener(confirmListener);
		dialog.show();
		// 控件在 show 之后才创建（控件 id 属于 SweetAlert 库）
		dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text).setVisibility(titleVisibility);
		TextView content = (TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
		content.setGravity(gravity);
		((Button) dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button)).setTextSize(btnTextSize);
		((Button) dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button)).setTextSize(btnTextSize);
	}

	/**
	 * 显示确认框（BaseDialog），返回该对话框
	 *
	 * @param gravity           内容文字的对齐
	 * @param cancelListener    取消按钮（点击后对话框也会关闭）
	 * @param confirmListener   确定按钮
	 * @param titleVisibility   标题栏的显示
	 * @param cancelVisibility  取消按钮的显示
	 * @param btnTextSize       按钮文字大小（sp）
	 */
	public static Dialog showMessageDialogNew(Context context, final String msg,
			final int gravity, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener, int titleVisibility,
			int cancelVisibility, String cancelText, String confirmText,
			float btnTextSize, String title) {
		final Context ctx = context;
		// msg, gravity and ctx are final so that the anonymous createContentView can read them
		// when BaseDialog builds its body.
		BaseDialog dialog = new BaseDialog(context) {
			@Override
			public View createContentView() {
				View view = LayoutInflater.from(ctx).inflate(
						R.layout.common_dialog_text_layout, null);
				TextView msgText = (TextView) view.findViewById(R.id.dialog_msg_text);
				msgText.setText(msg);
				msgText.setGravity(gravity);
				return view;
			}
		};
		dialog.setTitle(title);
		dialog.setTitleLayoutVisibility(titleVisibility);
		// The cancel text and visibility go to the right-hand button, and the confirm text goes to
		// the left-hand one.
		dialog.setRightText(cancelText);
		dialog.setRightGone(cancelVisibility);
		dialog.setLeftText(confirmText);
		dialog.setBtnTextSize(btnTextSize);
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示输入框，确定时把去掉首尾空白的文字交给 callBack 并关闭
	 *
	 * @param inputType 输入类型（InputType）
	 * @param title     标题（如“请输入姓名”）
	 * @param content   输入框里原有的文字
	 */
	public static void editDialog(Context context, final int inputType,
			String title, final EditDialogCallBack callBack, final String content) {
		final Context ctx = context;
		// A one-slot array lets the confirm listener reach the EditText created inside
		// createContentView; while the slot is still null the listener treats the text as empty.
		final EditText[] editHolder = new EditText[1];
		final BaseDialog dialog = new BaseDialog(context) {
			@Override
			public View createContentView() {
				View view = LayoutInflater.from(ctx).inflate(
						R.layout.common_dialog_edit_layout, null);
				EditText edit = (EditText) view.findViewById(R.id.dialog_edit);
				edit.setInputType(inputType);
				if (content != null) {
					edit.setText(content);
					// Puts the cursor after the existing text; for example, content "abc" places
					// it at index 3.
					edit.setSelection(content.length());
				}
				editHolder[0] = edit;
				return view;
			}
		};
		dialog.setTitle(title);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editHolder[0] == null ? "" : editHolder[0].getText()
						.toString().trim();
				// The text is read before dismiss, and the callback gets it trimmed: for example,
				// "  abc  " arrives as "abc".
				dialog.dismiss();
				callBack.result(text);
			}
		});
		dialog.show();
	}
}
