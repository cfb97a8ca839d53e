/*
 * Frames are looked up by resource name in loadAnimation, which must run before playAnimation. A
 * pass lasts count × 250 ms, e.g. 4 frames take 1000 ms, and then rests on the last frame.
 */
package com.sellemex.startup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner view that plays the drawables prefix_1 .. prefix_count once as a frame animation.
 */
public class MyAnimationView extends View 
{
	private static final int FRAME_DURATION = 250;
	private AnimationDrawable animation;
	
	public MyAnimationView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void loadAnimation(String prefix, int count) 
	{
		animation = new AnimationDrawable();
		animation.setOneShot(true);
		for (int i = 1; i <= count; i++) 
		{
			int id = getResources().getIdentifier(prefix + "_" + i, "drawable", getContext().getPackageName());
			animation.addFrame(getContext().getDrawable(id), FRAME_DURATION);
		}
	}
	
	public void playAnimation() 
	{
		setBackground(animation);
		// Stopping first makes each call restart from frame 0, even in the middle of a pass.
		animation.stop();
		animation.start();
	}
}
