/*
 * Runs MainActivity under Robolectric with DealServer started first, so the requests the screen
 * sends while it is being set up can be answered. The test then alternates between draining the
 * main looper and sleeping. This lets replies from background threads get posted back and applied
 * to the views before anything is read. Only after that does it read the title and the pager's tab
 * titles, and draw the decor view into a bitmap.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.view.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.DealServer;

/** Starts the main screen against the server stand-in, prints what it shows, saves target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		DealServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Twenty rounds of idle plus 100 ms of sleep give worker threads about two seconds to
		// finish. Anything they post to the main looper in that time is run by the next idle(); a
		// reply that comes later is not seen by the printout or the screenshot.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("title: " + ((TextView) main.findViewById(R.id.title_common)).getText());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_mainactivity);
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
		View v = main.getWindow().getDecorView();
		// The width and height come from the layout done during setup(); a view that was never
		// laid out would have zero size, and createBitmap rejects zero dimensions.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		// FileOutputStream does not create directories, so the target directory must already exist
		// or this throws.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}
}
