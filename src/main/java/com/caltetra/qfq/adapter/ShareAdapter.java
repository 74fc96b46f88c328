/*
 * Feeds an AdapterView of share targets. Each name is paired with an image resource into an
 * InitShareModel item, built once in the constructor. getView inflates share_items only when no
 * recycled view is offered, and caches the view's title and image in a ViewHolder tag.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.InitShareModel;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<InitShareModel> shares = new ArrayList<>();

	/**
	 * Builds one item per image, so names must be at least as long as images; names[i] goes with
	 * images[i].
	 */
	public ShareAdapter(Context context,String[] names, int[] images) {
		inflater = LayoutInflater.from(context);
		for(int i=0;i<images.length;i++) {
			shares.add(new InitShareModel(names[i],images[i]));
		}
		
	}

	@Override
	public int getCount() {
		if (shares != null) {
			return shares.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder tag, so the findViewById lookups run only
		// once per inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_items, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_name);
			holder.image = (ImageView) convertView.findViewById(R.id.item_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(shares.get(position).getTitle());
		holder.image.setImageResource(shares.get(position).getImageId());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ImageView image;
	}
}
