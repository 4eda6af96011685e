/*
 * Loads the rotate layout and spins its round container with the rotate animation.
 */
package com.js.enjoyexercise.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.js.enjoyexercise.R;

public class TestRotate extends Activity{
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.rotate);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.round);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// A linear interpolator keeps the rotation speed constant, without easing at the start or
		// end.
		operatingAnim.setInterpolator(new LinearInterpolator());
		if (operatingAnim != null) 
			layout.startAnimation(operatingAnim);
		
	}
}
