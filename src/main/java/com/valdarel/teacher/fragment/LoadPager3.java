/*
 * Last guide-page fragment: its button plays the expand animation, and a tap opens LoginActivity
 * and finishes the host activity, which drops it from the back stack.
 */
package com.valdarel.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.LoginActivity;

public class LoadPager3 extends Fragment {

	private Button button_tomain;
	private Animation expandAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loadpage3, container,
				false);
		expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
		button_tomain = (Button) view.findViewById(R.id.button_tomain);
		// setAnimation only attaches the animation to the button; it plays once the button is
		// drawn and is not started here.
		button_tomain.setAnimation(expandAnim);
		button_tomain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		return view;

	}

}
