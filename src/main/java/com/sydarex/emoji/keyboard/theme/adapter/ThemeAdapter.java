/*
 * Shows each online theme's name as one row of the platform's simple_list_item_1 layout and reuses
 * recycled rows. The adapter keeps the caller's list itself, so later changes to that list show up
 * after notifyDataSetChanged.
 */
package com.sydarex.emoji.keyboard.theme.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeInfo;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	private Activity activity;

	private List<OnlineThemeInfo> themes;

	public ThemeAdapter(Activity activity, List<OnlineThemeInfo> themes) {
		this.activity = activity;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This cast holds because every row this adapter creates is the TextView root of
		// simple_list_item_1.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		cell.setText(themes.get(position).name);
		return cell;
	}
}
