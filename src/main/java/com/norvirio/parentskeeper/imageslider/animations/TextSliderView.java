/*
 * Builds one slide from a layout on each getView call. The slide shows a round child photo, a
 * name, a score line and an optional percentage panel, and starts a frame animation on the
 * scanning icon. An empty photo string puts the slide into a prompt state, with a default head
 * image and a smaller message in place of the score.
 */
package com.norvirio.parentskeeper.imageslider.animations;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.util.RoundImageView;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;

public class TextSliderView extends BaseSliderView{
	
	private ImageLoader mImageLoader ;
	private ImageView image_wifi;//正在扫描的图标
	private AnimationDrawable anim_wifi;//上下抖动的动画
	private TextView text_point;//健康指数
	private Context mcontext;
    /**
     * The context must implement IntFGetView, or this cast throws ClassCastException.
     */
    public TextSliderView(Context context){
        super(context);
        this.mcontext = context;
       intfGetView = (IntFGetView) mcontext;
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text,null);
        RoundImageViewUtil rivu = new RoundImageViewUtil();
		// The loader is rebuilt on every call, before displayImage below uses it.
		mImageLoader = rivu.initImageLoader(mcontext, mImageLoader, "test");
	// 正在扫描的图标
		image_wifi = (ImageView) v.findViewById(R.id.image_wifi);
		// The icon's background must be an AnimationDrawable for this cast to succeed.
		anim_wifi = (AnimationDrawable) image_wifi.getBackground();
		starYunAnimation(anim_wifi);
		
	// 幼儿园小孩的头像
		RoundImageView image_temp = (RoundImageView) v
				.findViewById(R.id.image_temp);
		
		// A null photo does not equal the empty string, so it takes the loader branch.
		if("".equals(getChildPhoto())){
			image_temp.setImageResource(R.drawable.mainpage_top_head);
		}else{
			mImageLoader.displayImage(getChildPhoto(),	image_temp);
		}
	// 小孩的名字
		TextView text_baby_name = (TextView) v.findViewById(R.id.text_baby_name);
		text_baby_name.setText(getDescription());
		
		TextView text_one = (TextView) v.findViewById(R.id.text_one);
		//健康指数
		text_point = (TextView) v.findViewById(R.id.text_point);
		// This repeats the photo test above, so the default head image and the prompt text appear
		// together.
		if("".equals(getChildPhoto())){
			text_one.setVisibility(View.GONE);
			text_point.setText("请添加孩子");
			text_point.setTextSize(20);
		}else{
			text_one.setVisibility(View.VISIBLE);
			text_point.setText(getHealthData()+"分");
			text_point.setTextSize(35);
		}
		TextView text_child_point = (TextView) v.findViewById(R.id.text_child_point);
		RelativeLayout layout_point = (RelativeLayout) v.findViewById(R.id.layout_point);
		// An empty percentage hides the whole panel; otherwise a value such as 80 shows as 80%.
		if("".equals(getChildPercent())){
			layout_point.setVisibility(View.GONE);
		}else{
			layout_point.setVisibility(View.VISIBLE);
			text_child_point.setText(getChildPercent() + "%");
		}
		
        return v;
    }
    //开始执行动画
    private void starYunAnimation(AnimationDrawable anim) {
		anim.start();
	}

	//停止执行动画
	private void stopYunAnimation(AnimationDrawable anim) {
		anim.stop();
	}
	//  设置当前的面板显示
	public interface IntFGetView{
		public void getViewAction(View v);
	}
	private IntFGetView intfGetView ; //监听方法
}
