/*
 * Drives the teaching-feature screen through its edit screen and back, then saves the profile and
 * personal tags and checks what the backend stored. The two private helpers read and press the tag
 * views inside a container by their text, so the test can treat each tag container as a list of
 * strings. The edit screen's result is handed back to the feature screen before the feature screen
 * is checked again.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyInfoUserFeatureActivity;
import com.valdarel.teacher.activity.MyInfoUserFeatureEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Teaching-feature tags, personal tags and the profile text. */
public class FeatureTest extends AppTestCase {

	/**
	 * Joins the text of every child of the container with commas, in child order, so an empty
	 * container gives an empty string; every child must be a TextView or the cast fails.
	 */
	private static String tags(Activity a, int containerId) {
		ViewGroup c = (ViewGroup) a.findViewById(containerId);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < c.getChildCount(); i++) {
			s.append(i == 0 ? "" : ",").append(((TextView) c.getChildAt(i)).getText());
		}
		return s.toString();
	}

	/**
	 * Clicks the first child whose text equals the label and stops there.
	 */
	private void clickTag(Activity a, int containerId, String text) {
		ViewGroup c = (ViewGroup) a.findViewById(containerId);
		for (int i = 0; i < c.getChildCount(); i++) {
			if (((TextView) c.getChildAt(i)).getText().toString().equals(text)) {
				click(c.getChildAt(i));
				return;
			}
		}
		// Failing when no child matches keeps a renamed or missing tag from letting the test pass
		// without a click.
		throw new AssertionError("no tag " + text);
	}

	@Test
	public void tagsAreEditedAndSavedWithProfileAndAtMostThreePersonalTags() {
		login();
		MyInfoUserFeatureActivity feature = start(MyInfoUserFeatureActivity.class);
		assertEquals("耐心细致,善于启发", tags(feature, R.id.tagcontainerLayout1));
		assertEquals("优秀教师,教学能手", text(feature, R.id.edit_user_mark));
		assertEquals(View.GONE, feature.findViewById(R.id.ibv_save).getVisibility());

		click(feature, R.id.tv_user_edit);
		// The feature screen started the edit screen for a result, so the recorded request
		// supplies the edit screen's intent and is reused later to deliver the result.
		ShadowActivity.IntentForResult request = shadowOf(feature).getNextStartedActivityForResult();
		MyInfoUserFeatureEditActivity edit = start(MyInfoUserFeatureEditActivity.class, request.intent);
		clickTag(edit, R.id.tagcontainerLayout1, "耐心细致");
		clickTag(edit, R.id.tagcontainerLayout2, "幽默风趣");
		// A one-character tag is refused with the 3-5 character toast and is not added.
		type(edit, R.id.text_tag, "好");
		click(edit, R.id.btn_add_tag);
		assertEquals("请输入3-5个字为宜", toast());
		type(edit, R.id.text_tag, "板书漂亮");
		click(edit, R.id.btn_add_tag);
		// Clicking 耐心细致 in the first container took it out, clicking 幽默风趣 in the second put it in,
		// and 板书漂亮 was appended, giving 善于启发,幽默风趣,板书漂亮.
		assertEquals("善于启发,幽默风趣,板书漂亮", tags(edit, R.id.tagcontainerLayout1));
		edit.editOk(null);
		// The edit screen's result code and intent are delivered to the feature screen against the
		// original request, as a return from that screen would.
		shadowOf(feature).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		settle();
		assertEquals("善于启发,幽默风趣,板书漂亮", tags(feature, R.id.tagcontainerLayout1));

		type(feature, R.id.edit_user_prefile, "十年教龄，擅长中考数学&物理#1");
		// Four space-separated marks exceed the three-tag limit and the save is refused; two marks
		// split by a full-width comma are then accepted.
		type(feature, R.id.edit_user_mark, "认真 负责 耐心 细心");
		// The save action is the delete_button view nested inside ibv_save.
		click(feature.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("个性标签最多3个", toast());
		type(feature, R.id.edit_user_mark, "认真，负责");
		click(feature.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("保存成功", toast());
		// The stored row keeps the tags comma-joined, the marks with their full-width comma as
		// typed, and the profile with its &, # and full-width punctuation unchanged.
		JSONObject u = backend.find("users", "UserID", TEACHER_ID);
		assertEquals("善于启发,幽默风趣,板书漂亮", u.getString("TeachFeature"));
		assertEquals("认真，负责", u.getString("GetHonor"));
		assertEquals("十年教龄，擅长中考数学&物理#1", u.getString("Profile"));
	}
}
