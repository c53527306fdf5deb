/*
 * Fetches images on a new thread per call and keeps them in a static cache of soft references
 * shared by all instances and subclasses. The garbage collector may drop cached images under
 * memory pressure. The callback is always posted to the main thread, with null after a failure.
 */
package mobi.quadelia.image;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads images by URL. With useCache, an image already loaded is returned at once; otherwise the
 * result is null and the image is fetched on a background thread and handed to the callback on
 * the main thread, with the URL (a null Drawable when it failed). net.ImageLoader and
 * loader.AsyncImageLoader are this class under other names.
 */
public class ImageLoader {

	private static final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable load(final String url, Context context, boolean useCache, final ImageLoadCallback callback) {
		// Without useCache a cached image is ignored and fetched again, though the fresh result is
		// still stored.
		if (useCache) {
			synchronized (cache) {
				SoftReference<Drawable> ref = cache.get(url);
				if (ref != null && ref.get() != null) {
					return ref.get();
				}
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = fetch(url);
				if (drawable != null) {
					synchronized (cache) {
						cache.put(url, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(drawable, url);
					}
				});
			}
		}.start();
		// null means the image will arrive through the callback. It is also returned when the
		// image is cached but useCache is false.
		return null;
	}

	public Drawable loadDrawable(String url, Context context, boolean useCache, ImageLoadCallback callback) {
		return load(url, context, useCache, callback);
	}

	private static Drawable fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return Drawable.createFromStream(in, url);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL or undecodable data, yields null.
			return null;
		}
	}
}
