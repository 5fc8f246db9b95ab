/*
 * Shows stored push messages as rows of a ListView, each with the message text and date in the
 * colors CM_pushList last put in its static fields, and sends taps back through
 * OnClickItemListener. The records list is the caller's own reference, so any addition or removal
 * the caller makes shows up once it calls notifyDataSetChanged. A tap on a row's delete button
 * passes that row's pid, and a tap on the text passes the message string.
 */
package com.ixtero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class CMPushAdapter extends BaseAdapter {
	CMPushAdapter adapter = CM_pushList.adapter;
	Context context;
	int rowLayout;
	/**
	 * Both colors are copied once, when the adapter is built, so CM_pushList has to set them
	 * before it constructs the adapter.
	 */
	int textColor1=CM_pushList.textColor1;
	int textColor2=CM_pushList.textColor2;

	/**
	 * This is the same list object CM_pushList fills and empties, so getCount reflects its current
	 * size.
	 */
	ArrayList<PushItems> records;

	private OnClickItemListener mOnClickItemListener;

	public interface OnClickItemListener {
		abstract void onClickItem(long pID);
		abstract void onClickItem(String message);
	}

	
	public CMPushAdapter(Context context, int rowLayout, int id,
			ArrayList<PushItems> records, OnClickItemListener mOnClickItemListener) {

		this.context = context;
		this.rowLayout = rowLayout;
		this.records = records;
		this.mOnClickItemListener = mOnClickItemListener;

	}


	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public PushItems getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled row is reused as it is; only a fresh one is inflated from rowLayout.
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(rowLayout, parent, false);
		}

		// Rows are recycled, so the texts, tags and listeners below are set again on every call.
		final PushItems pushItem = records.get(position);
		final TextView textName = (TextView) itemView
				.findViewById(R.id.push_message);
		
		final TextView textDate = (TextView) itemView
				.findViewById(R.id.date);
		textDate.setText(pushItem.getDate());
		textDate.setTextColor(textColor2);

		textName.setText(pushItem.getMessage());
		textName.setTextColor(textColor1);
		
		Button bt_del = (Button) itemView.findViewById(R.id.delete_push);
		bt_del.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The tag is the boxed pid set further down, turned back into a long through its
				// string form.
				long del_id = Long.parseLong(v.getTag().toString());
				mOnClickItemListener.onClickItem(del_id);

			}
		});

		textName.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mOnClickItemListener.onClickItem(v.getTag().toString());
			}
		});

		// Tags are read only when a click happens, so setting them after the listeners is enough.
		bt_del.setTag(pushItem.getPid());
		textName.setTag(pushItem.getMessage());

		return itemView;

	}
}
