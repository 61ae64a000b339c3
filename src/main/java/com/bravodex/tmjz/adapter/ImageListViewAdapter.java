/*
 * Lists files in a ListView and reuses row views. Each row shows the file name and either a
 * scaled-down picture or a fixed icon.
 */
package com.bravodex.tmjz.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravodex.tmjzp2p.R;

import java.io.File;
import java.util.List;

/**
 * 本地图片、视频列表：文件名和小图
 */
public class ImageListViewAdapter extends BaseAdapter {
	private List<File> list;
	private Context context;

	public ImageListViewAdapter(List<File> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no recycled row; with the parent given and
		// attachToRoot false, the row gets its layout params without being added to the parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
		}
		File file = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image_list_item_image);
		((TextView) convertView.findViewById(R.id.image_list_item_name)).setText(file.getName());
		// A name counts as a picture when ".jpg" appears after its first character: "a.jpg" gives
		// index 1 and is decoded, while ".jpg" alone gives 0 and gets the icon.
		if (file.getName().indexOf(".jpg") > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at one eighth of each side, so a 4000x3000 photo becomes 500x375.
			options.inSampleSize = 8;
			image.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
		} else {
			image.setImageResource(R.drawable.bf);
		}
		return convertView;
	}
}
