package com.valdarel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdarel.teacher.entity.MeCheckInfoEntity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared steps of the teaching-setup screens' tests: logged in, popups, rows, the Me figures. */
public abstract class TeachingSetupTestCase extends AppTestCase {

	@Before
	public void loginTeacher() {
		login();
	}

	/** The Me tab's reply (GetUserDetail type 21) as the app parses it. */
	protected MeCheckInfoEntity.MeCheckInfo meInfo() {
		try {
			URL url = new URL("http://127.0.0.1:" + backend.port()
					+ "/APP_Action.ashx?action=GetUserDetail&type=21&teacherID=" + TEACHER_ID);
			HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
			try (InputStream in = c.getInputStream()) {
				String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				return JSON.parseObject(text, MeCheckInfoEntity.class).getValue().get(0);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Opens a grade/subject selector's popup and taps its rows at these positions. */
	protected void pick(Activity activity, int selectorId, int... positions) {
		click(activity, selectorId);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.lv_stage);
		for (int p : positions) {
			list.performItemClick(row(list, p), p, p);
		}
		settle();
	}

	/** The row view the list's adapter makes for this position (its listeners bound as on screen). */
	protected View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	/** Taps the screen's IButtonView "保存" (ibv_save). */
	protected void save(Activity a) {
		click(a.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
	}

	/** The text of an address or subject row (item_listview_courseaddress). */
	protected String rowText(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_course_address)).getText().toString();
	}

	/** Taps the first row's delete view, then answers the confirm dialog. */
	protected void delete(ListView list, int deleteId, boolean confirm) {
		click(row(list, 0).findViewById(deleteId));
		answerDialog(confirm);
	}

	/** Presses the confirm (or cancel) button of the SweetAlert dialog on screen. */
	protected void answerDialog(boolean confirm) {
		Button b = (Button) ShadowDialog.getLatestDialog().findViewById(
				confirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button);
		click(b);
	}
}
