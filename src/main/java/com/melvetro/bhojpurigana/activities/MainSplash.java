/*
 * Shows a full-screen splash that fades in its layout and moves its icon, then waits about 3.5
 * seconds on a background thread. After the wait it finishes and opens MainFront without a
 * transition animation, and destroying it first interrupts the wait so MainFront is not opened.
 */
package com.melvetro.bhojpurigana.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetro.bhojpurigana.R;

public class MainSplash extends Activity {
	Thread splashThread;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Asks for a 32-bit RGBA window surface once the window is attached.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);
		startSplashAnimation();
	}

	private void startSplashAnimation() {
		Animation layoutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha);
		// Each animation is reset and the view's current one cleared, so both start from their
		// first frame.
		layoutAnim.reset();
		LinearLayout splashLayout = findViewById(R.id.linSplash);
		splashLayout.clearAnimation();
		splashLayout.startAnimation(layoutAnim);

		Animation imageAnim = AnimationUtils.loadAnimation(this, R.anim.translate);
		imageAnim.reset();
		ImageView iv = findViewById(R.id.iconSplash);
		iv.clearAnimation();
		iv.startAnimation(imageAnim);

		splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// Keep the splash screen up for about 3.5 seconds
					while (waited < 3500) {
						// 35 sleeps of 100 ms add up to 3500 ms. An interrupt ends the wait early.
						// It comes from onDestroy, and then MainFront is not opened.
						sleep(100);
						waited += 100;
					}
					// finish() runs before the finally block, so MainFront is started from an
					// already finishing activity.
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Example: an interrupt during the 13th sleep leaves waited at 1200, below
					// 3500, so nothing is started; a full wait reaches exactly 3500.
					if (waited >= 3500) {
						Intent intent = new Intent(MainSplash.this, MainFront.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
					}
				}
			}
		};
		splashThread.start();
	}

	@Override
	protected void onDestroy() {
		splashThread.interrupt();
		super.onDestroy();
	}

}
