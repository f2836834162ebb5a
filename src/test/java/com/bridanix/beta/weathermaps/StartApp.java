/*
 * Serves AppHarness's data and launches the main activity. It then prints the text of each
 * city-list row and every marker of every map overlay, and draws the whole window into a PNG.
 * serve must come before launch, and stop ends the service at the end.
 */
package com.bridanix.beta.weathermaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.beta.weathermaps.maps.ReactiveMapView;
import com.bridanix.beta.weathermaps.maps.WeatherItem;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.Overlay;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run): the web services stand-in with its shipped data, the app
 * under Robolectric, what the main screen shows, and a screenshot in target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Gathers the text of every TextView under v, depth-first, each followed by a space. A view
	 * that is neither a TextView nor a ViewGroup adds nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	@Test
	public void start() throws Exception {
		AppHarness.serve();
		WeatherMapsBetaActivity activity = AppHarness.launch();
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.listviewCities);
		System.out.println("City list:");
		for (int i = 0; i < list.getChildCount(); i++) System.out.println("  " + texts(list.getChildAt(i)).trim());
		System.out.println("Map markers:");
		for (Overlay o : ((ReactiveMapView) activity.findViewById(R.id.mapview)).getOverlays()) {
			// Each overlay is cast to an ItemizedOverlay of WeatherItems, so an overlay of any
			// other type would throw ClassCastException.
			ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) o;
			for (int i = 0; i < overlay.size(); i++) {
				WeatherItem item = (WeatherItem) overlay.getItem(i);
				// A marker without icon descriptions prints only its point. Otherwise the first
				// element of each per-day array is printed, followed by the wind fields.
				System.out.println("  " + o.getClass().getSimpleName() + ": " + item.getTitle()
						+ (item.getIconsDescr() == null ? " at " + item.getPoint()
								: ", " + item.getIconsDescr()[0] + ", " + item.getMaxTemps()[0] + ", humidity " + item.getMinTemps()[0]
										+ ", wind " + item.getWindDescr() + " " + item.getWindText()));
			}
		}
		View screen = activity.getWindow().getDecorView();
		// Launch has already laid out the decor view, so its size sets the bitmap size. Native
		// graphics mode makes draw paint real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
		AppHarness.stop();
	}
}
