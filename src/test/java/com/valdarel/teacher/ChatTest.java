/*
 * Covers the message tab of MainActivity, which is reached by logging in and clicking the second
 * bottom tab. The tests check the count and rows of the student list, the chat screen opened from
 * a row, the history entry a sent message leaves, and the customer-service chat. The student list
 * is built from the backend's orders table, so clearing that table gives the empty view.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.easemob.chat.ui.ChatActivity;
import com.valdarel.teacher.easemob.chat.utils.ConstantHX;

import org.junit.Test;

/** The message tab: the teacher's students, chats with them and the customer service, the chat history. */
public class ChatTest extends AppTestCase {

	/**
	 * follow(login()) starts the MainActivity the login screen asked for. Child 1 of tab_bottom is
	 * the message tab.
	 */
	private MainActivity messageTab() {
		MainActivity main = (MainActivity) follow(login());
		click(((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(1));
		return main;
	}

	/** The row view the list shows at this position. */
	private View row(ListView list, int position) {
		// Builds a new row view from the adapter, without reuse, so it shows the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	private ChatActivity openChat(MainActivity main, ListView list, int position) {
		// Passes the position as both position and id to the click listener, then starts the
		// ChatActivity that the click asked for.
		list.performItemClick(row(list, position), position, position);
		return (ChatActivity) follow(main);
	}

	@Test
	public void studentsAreListedAndAChatWithOneAppearsInTheHistory() {
		MainActivity main = messageTab();
		// Four students come from the seeded orders; the list only shows after the teacher_list
		// header is clicked.
		assertEquals("(4)", text(main, R.id.tv_myteachers_num));
		ListView students = (ListView) main.findViewById(R.id.list_teachers);
		click(main, R.id.teacher_list);
		assertEquals(View.VISIBLE, students.getVisibility());
		View first = row(students, 0);
		assertEquals("李小明", ((TextView) first.findViewById(R.id.tv_teacherName)).getText().toString());
		ImageView picture = (ImageView) first.findViewById(R.id.img_myteacher);
		// The picture loads asynchronously, so the test waits for a bitmap instead of asserting at
		// once.
		until(() -> picture.getDrawable() instanceof BitmapDrawable);

		ChatActivity chat = openChat(main, students, 0);
		assertEquals("李小明", text(chat, R.id.name));
		type(chat, R.id.et_sendmessage, "明天下午三点上课");
		click(chat, R.id.btn_send);
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals("明天下午三点上课",
				((TextView) row(messages, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
		// The chat is closed so the history tab reloads with the sent message as its latest row.
		chat.finish();

		click(main, R.id.message);
		ListView history = (ListView) main.findViewById(R.id.list);
		View latest = row(history, 0);
		assertEquals("李小明", ((TextView) latest.findViewById(R.id.name)).getText().toString());
		assertEquals("明天下午三点上课", ((TextView) latest.findViewById(R.id.message)).getText().toString());
		chat = openChat(main, history, 0);
		assertEquals("李小明", text(chat, R.id.name));
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void customerServiceOpensItsChat() {
		MainActivity main = messageTab();
		click(main, R.id.consultKefu);
		Activity chat = follow(main);
		// The customer-service chat is opened with ConstantHX.KEFU as its userId and shows that id
		// as its title.
		assertEquals(ConstantHX.KEFU, chat.getIntent().getStringExtra("userId"));
		assertEquals(ConstantHX.KEFU, text(chat, R.id.name));
	}

	@Test
	public void noStudentsShowsTheNoDataView() {
		// With no orders there are no students: the count reads (0) and the no-data image and text
		// replace the list.
		backend.table("orders").clear();
		MainActivity main = messageTab();
		assertEquals("(0)", text(main, R.id.tv_myteachers_num));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imv_myteacher_nodata).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_myteacher).getVisibility());
		assertTrue(main.findViewById(R.id.list_teachers).getVisibility() != View.VISIBLE);
	}
}
