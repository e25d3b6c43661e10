/*
 * Hosts a two-tab message area. When the user is logged in, it creates a chat history fragment and
 * a contact list fragment, puts the contact list into the container first, and lets the two radio
 * buttons switch between them. Switching hides the current fragment and adds the target only on
 * first use, so each tab keeps its state. When the user is not logged in, no child fragment is
 * placed and the buttons get no listeners.
 */
package com.valdarel.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.easemob.chat.ui.ChatAllHistoryFragment;
import com.valdarel.teacher.easemob.chat.ui.HXContactList;

public class MessageFragment extends BaseFragment {

	private TextView tv_header_back;
	private RadioButton message, person;
	// index of the currently shown tab fragment
	private int currentTabIndex, index;
	private Fragment[] fragments;
	private ChatAllHistoryFragment chatAllHistoryFragment;// 登录聊天页面
	private HXContactList contactlistFragment;// 登录联系人页面
	/**
	 * The fragment placed by the initial replace; it stays null when the user is not logged in.
	 */
	private Fragment currentFgm;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);

		initView(view);

		return view;
	}

	private void initView(View view) {
		message = (RadioButton) view.findViewById(R.id.message);
		person = (RadioButton) view.findViewById(R.id.person);

		// Transactions use the activity's fragment manager rather than a child manager, so the tab
		// fragments belong to the activity.
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		if (XFApplication.getInstance().isLogin()) {
			// logged in: set up chat history and contact tabs, contacts shown first
			chatAllHistoryFragment = new ChatAllHistoryFragment();
			contactlistFragment = new HXContactList();
			fragments = new Fragment[] { chatAllHistoryFragment,
					contactlistFragment };
			currentFgm = contactlistFragment;
			// Starts at 1 to match the contact list being placed first, so the first tap on
			// message hides index 1.
			currentTabIndex = 1;

			message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 0;
					if (currentTabIndex != index) {
						FragmentTransaction trx = getActivity()
								.getSupportFragmentManager().beginTransaction();
						trx.hide(fragments[currentTabIndex]);
						// The chat tab is not added by the initial replace, so its first selection
						// adds it to the container.
						if (!fragments[index].isAdded()) {
							trx.add(R.id.message_layout, fragments[index]);
						}
						trx.show(fragments[index]).commit();
					}
					currentTabIndex = index;
				}
			});

			person.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 1;
					if (currentTabIndex != index) {
						FragmentTransaction trx = getActivity()
								.getSupportFragmentManager().beginTransaction();
						trx.hide(fragments[currentTabIndex]);
						if (!fragments[index].isAdded()) {
							trx.add(R.id.message_layout, fragments[index]);
						}
						trx.show(fragments[index]).commit();
					}
					currentTabIndex = index;
				}
			});

		}

		// This transaction is committed only when logged in; otherwise it is never committed and
		// the container stays empty.
		if (currentFgm != null) {
			ft.replace(R.id.message_layout, currentFgm);
			ft.commit();
		}

	}

}
