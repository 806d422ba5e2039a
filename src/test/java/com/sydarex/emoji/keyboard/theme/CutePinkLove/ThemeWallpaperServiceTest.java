/*
 * Checks that the wallpaper engine paints the whole surface in one colour. It covers two cases: a
 * surface that is ready at once, and one that turns ready while the wallpaper is already visible.
 * The engine helper builds the service through Robolectric, swaps the engine's surface holder by
 * reflection for a BitmapSurfaceHolder, and only then calls onCreate, so every canvas the engine
 * locks draws into a test bitmap. A holder whose bitmap is null hands out no canvas, as a surface
 * that is not ready would.
 */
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
		Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(screen);
		WallpaperService.Engine engine = engine(holder);

		engine.onSurfaceChanged(holder, 0, 90, 160);
		engine.onVisibilityChanged(true);

		// The same colour at the first and the last pixel shows that the drawing covers the full
		// 90 x 160 surface, not just part of it.
		assertEquals(0xFFF8BBD0, screen.getPixel(0, 0));
		assertEquals(0xFFF8BBD0, screen.getPixel(89, 159));
	}

	@Test
	public void skipsASurfaceThatIsNotReadyAndRedrawsAVisibleOneThatTurns() throws Exception {
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(null);
		WallpaperService.Engine engine = engine(holder);
		// The holder has no bitmap yet, so lockCanvas gives null and nothing can be drawn at this
		// point.
		engine.onVisibilityChanged(true);

		holder.bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
		// Android marks the engine visible before it reports it so
		set(engine, "mReportedVisible", true);
		// The bitmap is now landscape, 160 x 90, so checking the far corner shows that the redraw
		// uses the new size.
		engine.onSurfaceChanged(holder, 0, 160, 90);

		assertEquals(0xFFF8BBD0, holder.bitmap.getPixel(159, 89));
	}

	// The device's part: a surface whose canvas draws on a bitmap, none while it is not ready.
	private static WallpaperService.Engine engine(BitmapSurfaceHolder holder) throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(ThemeWallpaperService.class).onCreateEngine();
		set(engine, "mSurfaceHolder", holder);
		engine.onCreate(holder);
		return engine;
	}

	private static void set(WallpaperService.Engine engine, String name, Object value) throws Exception {
		Field field = WallpaperService.Engine.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(engine, value);
	}

	private static class BitmapSurfaceHolder extends BaseSurfaceHolder {

		private Bitmap bitmap;

		BitmapSurfaceHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Canvas lockCanvas() {
			return bitmap == null ? null : new Canvas(bitmap);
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
