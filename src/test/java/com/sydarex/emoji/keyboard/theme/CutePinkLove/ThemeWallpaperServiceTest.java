package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeWallpaperServiceTest {

	@Test
	public void drawsTheWallpaperScaledToTheSurface() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(ThemeWallpaperService.class).onCreateEngine();
		Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		BaseSurfaceHolder holder = new BitmapSurfaceHolder(screen);
		// the device's part: a surface whose canvas draws on a bitmap
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);

		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, 0, 90, 160);
		engine.onVisibilityChanged(true);

		assertEquals(0xFFF8BBD0, screen.getPixel(0, 0));
		assertEquals(0xFFF8BBD0, screen.getPixel(89, 159));
	}

	private static class BitmapSurfaceHolder extends BaseSurfaceHolder {

		private final Bitmap bitmap;

		BitmapSurfaceHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
