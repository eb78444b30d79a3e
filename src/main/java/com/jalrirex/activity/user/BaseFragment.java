/*
 * Abstract fragment base that inflates the subclass's layout once and returns that same root view
 * on later onCreateView calls, keeping the context from the first inflation.
 */
package com.jalrirex.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected Context context;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(rootView!=null)
		{
			// A reused root may still be attached to its old container; it is detached first,
			// because a view that already has a parent cannot be added to another one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}else{
			rootView = inflater.inflate(getLayoutId(), container, false);
			context=getActivity();
		}
		return rootView;
	}

	protected abstract int getLayoutId();
}
