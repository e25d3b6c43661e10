/*
 * Walks a table of Me-tab rows, each naming the view to click, the activity it must start and the
 * string resource for that screen's title. All rows are clicked from one logged-in main screen,
 * and each opened screen is finished before the next row is clicked.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.activity.MyCertificationActivity;
import com.valdarel.teacher.activity.MyCourseaddressActivity;
import com.valdarel.teacher.activity.MyInfoActivity;
import com.valdarel.teacher.activity.MyInfoHeaderActivity;
import com.valdarel.teacher.activity.MyOrderActivity;
import com.valdarel.teacher.activity.MyReleasecourseListActivity;
import com.valdarel.teacher.activity.MySubjectsActivity;
import com.valdarel.teacher.activity.MyTeachTimeActivity;
import com.valdarel.teacher.activity.MyWalletActivity;
import com.valdarel.teacher.activity.SettingActivity;
import com.valdarel.teacher.activity.WebViewActivity;

import org.junit.Test;

/** The Me tab's rows each open their screen, with its title. */
public class MeRowsTest extends AppTestCase {

	@Test
	public void eachRowOpensItsScreenWithItsTitle() {
		MainActivity main = (MainActivity) follow(login());
		// Rows are found in the Me fragment's own view, so each id is looked up only within that
		// fragment.
		View me = main.getSupportFragmentManager().findFragmentByTag("me_tab").getView();
		// Each entry is {clicked view id, expected activity class, title string id}; a title id of
		// 0 means the title is not checked, as for the header screen.
		Object[][] rows = {
				{ R.id.layout_releasecourse, MyReleasecourseListActivity.class, R.string.me_releasecourse_list },
				{ R.id.layout_subjects, MySubjectsActivity.class, R.string.me_subjects },
				{ R.id.layout_time, MyTeachTimeActivity.class, R.string.me_time },
				{ R.id.layout_courseaddress, MyCourseaddressActivity.class, R.string.me_courseaddress },
				{ R.id.layout_wallet, MyWalletActivity.class, R.string.me_wallet },
				{ R.id.title_bar_left_back_btn, SettingActivity.class, R.string.me_settings },
				{ R.id.layout_order, MyOrderActivity.class, R.string.me_order },
				{ R.id.layout_info, MyInfoActivity.class, R.string.me_info },
				{ R.id.layout_certification, MyCertificationActivity.class, R.string.me_certification },
				{ R.id.layout_schedule, WebViewActivity.class, R.string.help },
				{ R.id.layout_user_header, MyInfoHeaderActivity.class, 0 } };
		for (Object[] row : rows) {
			click(me.findViewById((Integer) row[0]));
			Activity screen = follow(main);
			assertEquals(row[1], screen.getClass());
			// Unboxes the title id and compares it with 0 to skip the check for rows without a
			// title resource.
			if ((Integer) row[2] != 0) {
				assertEquals(main.getString((Integer) row[2]), text(screen, R.id.title_bar_center_text));
			}
			// Finishing the screen returns to the main screen before the next row is clicked.
			screen.finish();
		}
	}
}
