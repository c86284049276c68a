/*
 * Under Robolectric, checks that the application object started from the manifest registers itself
 * as the singleton and sets up its shared parts: the image loader, the display options, the
 * location client, the request queue and the cache model.
 */
package com.mitaro.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class MitaRoApplicationTest {

	@Test
	public void applicationStartsUnderTheManifest() {
		MitaRoApplication app = (MitaRoApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MitaRoApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(MitaRoApplication.options);
		assertNotNull(app.mLocationClient);
		// Asking twice must return the same queue, so callers share one queue and don't get a new
		// one on each call.
		assertSame(app.getRequestQueue(), app.getRequestQueue());
		assertNotNull(app.getCacheModel().tmpResultsCache);
	}
}
