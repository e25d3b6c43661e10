/*
 * Guide-page fragment whose start text opens LoginActivity and then finishes the host activity, so
 * Back from the login screen does not return to these pages.
 */
package com.valdarel.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.LoginActivity;

public class LoadPager1 extends Fragment {
	private TextView tv_start;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loadpage1, container,
				false);
		tv_start = (TextView) view.findViewById(R.id.tv_start);
		tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});

		return view;
	}
}
