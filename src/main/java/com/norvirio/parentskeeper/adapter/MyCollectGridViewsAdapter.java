/*
 * Fills a grid with collected course sections, each cell showing a cover image, a free badge, a
 * watched or unwatched label and the title. Cover images load through MyBitmapLoader with a
 * placeholder bitmap. Cells use a view holder, so every field is reset on each bind. Taps on a
 * cell pass its CourseSectionData and position to the Context, which has to implement
 * ITFGridviewItem.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.CourseSectionData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.ArrayList;

public class MyCollectGridViewsAdapter extends BaseAdapter {
    private ArrayList<CourseSectionData> list = null;
    private Context context;
    /**
     * Comes from casting the Context, so the constructor throws ClassCastException if the Context
     * does not implement ITFGridviewItem.
     */
    private ITFGridviewItem gridItemListener;
    /**
     * Created once per adapter and shared by all cells.
     */
    private MyBitmapLoader imageLoader;

    public MyCollectGridViewsAdapter(Context context, ArrayList<CourseSectionData> list) {
        super();
        this.context = context;
        gridItemListener = (ITFGridviewItem) this.context;
        this.list = list;
        imageLoader = MyBitmapLoader.create(this.context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the click callback hands over the data object itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Parses the section id as a long; an id that is not numeric throws NumberFormatException.
        return Long.parseLong(list.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        viewholder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycollect_gridview_item, null);
            vh = new viewholder();
            System.out.println("=========convertView=====");
            vh.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            vh.image_free = (ImageView) convertView.findViewById(R.id.image_free);
            vh.text_context = (TextView) convertView.findViewById(R.id.text_context);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(vh);
        } else {
            vh = (viewholder) convertView.getTag();
        }
        // Asks the loader to put this section's cover into the recycled ImageView, with the
        // R.drawable.pc_test bitmap from FunctionUtil as the placeholder.
        imageLoader.display(vh.image, list.get(position).getSe_cover_img_url(), null, FunctionUtil.setDrawableToBitmap(context, R.drawable.pc_test));

        // The badge is set to GONE whenever the flag is not "1", so a recycled cell does not keep
        // a badge from an earlier section.
        if ("1".equals(list.get(position).getSe_free())) {
            vh.image_free.setVisibility(View.VISIBLE);
        } else {
            vh.image_free.setVisibility(View.GONE);
        }
        // Read value "1" shows the watched label; any other value shows unwatched.
        if ("1".equals(list.get(position).getRead())) {
            vh.text_context.setText("已观看");
        } else {
            vh.text_context.setText("未观看");
        }
        vh.text_title.setText(list.get(position).getSe_title());

        // A new listener replaces the old one on every bind, so the final position it captures
        // always matches the cell shown.
        vh.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("=============position=====" + position);
                gridItemListener.goGridViewItemActivity(list.get(position), position);
            }
        });
        return convertView;
    }

    public interface ITFGridviewItem {

        public void goGridViewItemActivity(CourseSectionData data, int position);

    }


    class viewholder {
        ImageView image, image_free;
        TextView text_context, text_title;
        LinearLayout layout_item;
    }


}
