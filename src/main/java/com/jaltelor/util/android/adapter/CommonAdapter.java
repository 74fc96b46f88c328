/*
 * Binds a list of key-to-value row maps to an AdapterView, turning each row into one inflated item
 * layout whose views, picked by id, are filled from that row's values. getView inflates the
 * layout, attaches click handlers to the views listed in lids, then fills the views listed in ids,
 * pairing ids[i] with keys[i]. The adapter is itself the click and long-click listener for every
 * view it wires. It maps a clicked view back to a row position through the AdapterView and
 * forwards both to the AdapterClickListener. parseItems turns column arrays into the row maps this
 * adapter expects, and fillAdapterView builds an adapter and installs it.
 */
package com.jaltelor.util.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonAdapter extends BaseAdapter implements
		View.OnClickListener,View.OnLongClickListener
{
	private final ILogger log = ILoggerFactory.getILogger(getClass());
	/**
	 * Rows are held by reference, not copied, so getCount and getItem always reflect the list's
	 * current size and contents.
	 */
	private List<? extends Map<String, ?>> datas;
	/**
	 * keys[i] names the row value shown in the view with id ids[i], so keys must be at least as
	 * long as ids.
	 */
	private String[] keys;
	private int layout;
	private int[] ids;
	/**
	 * Ids of the views inside each item that get click and long-click listeners; null means no
	 * view is wired.
	 */
	private int[] lids;
	private LayoutInflater layoutInflater;
	private AdapterClickListener clickListener;
	private List<View> convertViews;
	/**
	 * Kept so a clicked view can be mapped back to its row position and passed on to the listener.
	 */
	private AdapterView adapterView;

	public CommonAdapter(Context context, AdapterView adapterView
					, List<? extends Map<String, ?>> data
					, String[] keys, int layout, int[] ids,AdapterClickListener clickListener,int[] lids)
	{
		this.adapterView = adapterView;
		this.datas = data;
		this.keys = keys;
		this.layout = layout;
		this.ids = ids;
		this.clickListener = clickListener;
		this.lids = lids;
		convertViews = new ArrayList<>();
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public long getItemId(int position)
	{
		// The row index doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	/**
	 * Always inflates a fresh item view; the recycled view is not reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflated with no parent, so the layout root is not attached here; the AdapterView
		// attaches the returned view itself.
		View itemView = layoutInflater.inflate(layout, null);
		if (itemView != null)
		{
			// Each step is skipped when its id array is null, leaving a plain inflated layout.
			if(lids != null)
			{
				addListener(position, itemView,parent, lids);
			}
			if(ids != null)
			{
				fillItem(position, itemView, parent, datas, keys, ids);
			}
		}
		else
		{
			log.loge("cannot parse layout, convertView == null");
		}
		return itemView;
	}

	/**
	 * 添加事件
	 */
	private void addListener(int position, final View itemView, ViewGroup parent,int[] lids)
	{
		// getItemIndex asks the adapter view for the position, so item views are not retained here.
		for (int i : lids)
		{
			View view = itemView.findViewById(i);
			if(view != null)
			{
				view.setOnClickListener(this);
				view.setOnLongClickListener(this);
			}
		}
	}

	private void fillItem(int position, View itemView, ViewGroup parent,
					List<? extends Map<String, ?>> data, String[] keys, int[] ids)
	{
		String errorMsg;
		int len = ids.length;
		for (int i = 0; i < len; i++)
		{
			// The row's map is looked up for each view. A missing key gives null, which leaves a
			// TextView unchanged.
			Object obj = data.get(position).get(keys[i]);
			final View v = itemView.findViewById(ids[i]);
			// Every id in ids must exist in the item layout; otherwise the whole getView call
			// fails with an exception.
			if (v == null)
			{
				errorMsg = String.format(Locale.getDefault(), "cannot find view by id '%d'", ids[i]);
				log.loge(errorMsg);
				throw new RuntimeException(errorMsg);
			}
			// CheckBox and other compound buttons are TextViews; they are filled here unless bound
			// to a Boolean, which goes to the Checkable branch.
			if (v instanceof TextView && !(v instanceof Checkable && obj instanceof Boolean))
			{
				// A String is shown as it is. An Integer goes to setText(int), so it is taken as a
				// string resource id, not a number to print. Any other type leaves the text
				// unchanged.
				if (obj instanceof String)
				{
					((TextView) v).setText((String) obj);
				}
				else if (obj instanceof Integer)
				{
					((TextView) v).setText((int) obj);
				}
			}
			else if (v instanceof ImageView)
			{
				// An Integer is taken as a drawable resource id. Bitmap, Drawable and Uri each use
				// the matching setter, and any other type throws.
				if (obj instanceof Integer)
				{
					((ImageView) v).setImageResource((int) obj);
				}
				else if (obj instanceof Bitmap)
				{
					((ImageView) v).setImageBitmap((Bitmap) obj);
				}
				else if (obj instanceof Drawable)
				{
					((ImageView) v).setImageDrawable((Drawable) obj);
				}
				else if (obj instanceof Uri)
				{
					((ImageView) v).setImageURI((Uri) obj);
				}
				else
				{
					errorMsg = String.format(Locale.getDefault(), "cannot bound '%s' to %s", obj.getClass(), v.getClass().getName());
					log.loge(errorMsg);
					throw new IllegalStateException(errorMsg);
				}
			}
			else if (v instanceof Checkable)
			{
				if (obj instanceof Boolean)
				{
					((Checkable) v).setChecked(((Boolean) obj).booleanValue());
				}
				else
				{
					errorMsg = String.format(Locale.getDefault(), "%s should be bound to a Boolean, not a %s"
							, v.getClass().getName(), obj.getClass());
					log.loge(errorMsg);
					throw new IllegalStateException(errorMsg);
				}
			}
			else
			{
				// Views that are neither TextView, ImageView nor Checkable, such as a plain
				// container, cannot be bound and abort the fill.
				errorMsg = String.format(Locale.getDefault(), "view '%s' cannot be parsed by  %s", v.getClass().getName(), getClass().getName());
				log.loge(errorMsg);
				throw new IllegalStateException(errorMsg);
			}
		}
	}

	/**
	 * <b>原始数据按列存放</b>
	 * <p>
	 *
	 * @param cols 原始数据，包含多列
	 * @param keys 每一列的别名
	 * @return
	 */
	public static <T> List<Map<String, T>> parseItems(List<T[]> cols, String[] keys)
	{
		// Builds rows column by column: column i sets key keys[i] on rows 0 to col.length-1,
		// creating rows as needed. For keys {"a","b"} and cols [{1,2},{3}], the first pass gives
		// [{a:1},{a:2}] and the second adds b to row 0, giving [{a:1,b:3},{a:2}]. Shorter columns
		// leave their key absent from later rows, and cols needs at least keys.length entries.
		List<Map<String, T>> items = new ArrayList<>();
		for (int i = 0, len = keys.length; i < len; i++)
		{
			String key = keys[i];
			T[] col = cols.get(i);
			for (int j = 0, len2 = col.length; j < len2; j++)
			{
				Map<String, T> item;
				if (items.size() > j)
				{
					item = items.get(j);
				}
				else
				{
					item = new HashMap<>();
					items.add(item);
				}
				item.put(key, col[j]);
			}
		}
		return items;
	}

	/**
	 * 填入数据
	 *
	 * @param adapterView
	 * @param datas
	 * @param keys
	 * @param layout
	 * @param ids
	 * @param lids
	 */
	public static <T> void fillAdapterView(Context context, final AdapterView adapterView
					, List<Map<String, T>> datas
					, String[] keys, int layout, int[] ids,AdapterClickListener clickListener,int[] lids)
	{
		// The list is passed without copying, so later changes to it show up once the adapter is
		// notified of the change.
		adapterView.setAdapter(new CommonAdapter(context, adapterView, datas, keys, layout, ids, clickListener,lids));
	}

	/**
	 * Depth-first and pre-order: each child is added before its own descendants, on every level
	 * below parent.
	 */
	private void getChildren(ViewGroup parent, List<View> children)
	{
		for (int i = 0, len = parent.getChildCount(); i < len; i++)
		{
			View child = parent.getChildAt(i);
			children.add(child);
			if (child instanceof ViewGroup)
			{
				getChildren((ViewGroup) child, children);
			}
		}
	}

	/**
	 * Returns the data position of the item view that has the given view among its descendants,
	 * or -1.
	 */
	private int getItemIndex(View object)
	{
		try
		{
			// Both a view outside any current item and an exception end in -1, so listeners must
			// expect that index.
			return adapterView.getPositionForView(object);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * @param object the view being clicked.
	 */
	@Override
	public void onClick(View object)
	{
		if (clickListener != null)
		{
			try
			{
				int index = getItemIndex(object);
				// The listener gets the clicked child view itself, not the item view. Its
				// exceptions are printed, not rethrown.
				clickListener.onAdapterItemClick(adapterView,object,index);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	@Override
	public boolean onLongClick(View v)
	{
		if (clickListener != null)
		{
			try
			{
				int index = getItemIndex(v);
				// The listener's result decides whether the long click is consumed. With no
				// listener, or after an exception, false reports it as not handled.
				return clickListener.onAdapterItemLongClick(adapterView,v,index);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
}
