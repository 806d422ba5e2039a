/*
 * Draws one image resource as a static live wallpaper, stretched to fill the surface, with touch
 * events turned off. The engine records the surface size when the surface changes, and it redraws
 * on that change while visible and again whenever it becomes visible.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.sydarex.emoji.keyboard.theme.SweetMouse.R;

public class ThemeWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine{
		
		/**
		 * Both stay zero until the first onSurfaceChanged, and a draw before then targets an empty
		 * rectangle.
		 */
		private int width, height;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(false);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			
			this.width = width;
			this.height = height;
			if(isVisible()){
				drawWallpaper();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			
			if(visible){
				drawWallpaper();
			}
		}
		
		void drawWallpaper(){
			final SurfaceHolder holder = getSurfaceHolder();
			final Canvas c = holder.lockCanvas();
			// no canvas while the surface is not ready
			if(c == null){
				return;
			}
			
			// The image is decoded again on every draw and scaled into the full width×height
			// rectangle without cropping, so its aspect ratio follows the screen.
			Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
			c.drawBitmap(bgBitmap, null, new Rect(0, 0, width, height), new Paint());
			
			holder.unlockCanvasAndPost(c);
		}
	}
}
