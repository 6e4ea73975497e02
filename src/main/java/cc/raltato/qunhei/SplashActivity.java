/*
 * Shows a full-screen splash image from assets, chosen by screen orientation, and fades it in over
 * DELAY_TIME milliseconds before launching the game activity. The end of the fade, or any
 * exception while building the view, calls enterGame, which starts the activity for SPLASH_ACTION
 * inside this package and finishes the splash. Pressing back sets isGameExit instead, so onDestroy
 * ends the process.
 */
package cc.raltato.qunhei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.sylerel.framework.util.ResourcesUtil;

import java.io.InputStream;

import util.DkmUserNotchScreen;

public class SplashActivity extends Activity {
	/**
	 * Fade-in length in milliseconds; the game starts when the fade ends, so this is also the
	 * splash duration.
	 */
	public final int DELAY_TIME = 2000;
	/**
	 * Intent action of the game activity; enterGame looks it up only within this app's package.
	 */
	public final String SPLASH_ACTION = "dkmpsdksdk.MAIN";
	public final String LANDSCAPE_PIC_NAME = "h.png";
	public final String PORTRAIT_PIC_NAME = "s.png";
	public static final String TAG = "SplashActivity";
	private boolean isGameExit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Replaced by the layout built below; it stays on screen only if building that layout
		// throws.
		setContentView(ResourcesUtil.getLayoutId(this, "activity_splash"));

		try {
			// 设置全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			LinearLayout splashLayout = new LinearLayout(this);
			LinearLayout.LayoutParams slLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			splashLayout.setLayoutParams(slLayoutParams);

			ImageView splashImageView = new ImageView(this);
			splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT); 
			// 设置ImageView 布局 
			splashImageView.setLayoutParams(imageParams); 

			DkmUserNotchScreen.getInstance().setUseNotchScreen(this);
			String picName;
			// Landscape picks h.png; portrait or an undefined orientation picks s.png.
			int orientation = this.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//横屏
				picName = LANDSCAPE_PIC_NAME;
			} else {
				//竖屏
				picName = PORTRAIT_PIC_NAME;
			}
			Drawable splashPicture = getBitmapDrawableFromAssets(this, picName);
			if (null != splashPicture) {
				splashImageView.setImageBitmap(((BitmapDrawable) splashPicture).getBitmap());
			} else {
				// A missing or unreadable image leaves a transparent background, and the fade and
				// game launch still happen.
				splashImageView.setBackgroundColor(0x00000000);
			}
			splashLayout.addView(splashImageView);
			setContentView(splashLayout);
			
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(DELAY_TIME);
			splashImageView.startAnimation(fadeIn); 
			// onAnimationEnd is the normal path into the game.
			fadeIn.setAnimationListener(new Animation.AnimationListener() {   
			    @Override   
			    public void onAnimationStart(Animation animation) {   
			    }   
			    @Override   
			    public void onAnimationRepeat(Animation animation) {   
			    }   
			    @Override   
			    public void onAnimationEnd(Animation animation) {   
			    	enterGame();
			    }   
			}); 
			Log.i(TAG, "闪屏开始");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "闪屏异常");
			// Any failure while building the splash skips it and goes straight to the game.
			enterGame();
		}
	}

	private void enterGame(){
		Intent intent = new Intent();
		intent.setAction(SPLASH_ACTION);
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
	}


	@Override
	public void onBackPressed() {
		// Marks the exit, so onDestroy ends the process instead of only closing the splash.
		isGameExit = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isGameExit){
			try {
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "闪屏结束");
	}
	
	/**
	 * 从assets文件夹中读取位图
	 * @param context 上下文
	 * @param fileName 文件名
	 * @return 读取失败时为null
	 */
	public Drawable getBitmapDrawableFromAssets(Context context, String fileName){
		Drawable drawable = null;
		try {
			// A missing asset throws and is logged, and an OutOfMemoryError while decoding is also
			// caught, so callers only ever see null on failure.
			InputStream stream = context.getAssets().open(fileName);
			if (null != stream) {
				drawable = BitmapDrawable.createFromStream(stream, fileName);
				stream.close();
			} else {
				drawable = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "no resource file from assets:" + fileName);
		} catch (OutOfMemoryError memoryError) {
			Log.e(TAG, "out of memory:" + fileName);
		}
		return drawable;
	}
		
}
