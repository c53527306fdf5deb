/*
 * Runs one HTTP request per instance. The setters choose POST data, the progress dialog and
 * caching. start runs load on a new thread and posts the body to the listener on the main thread,
 * while executeSync blocks the caller until the body is in. load checks the static cache first,
 * and request does the network work through an optional proxy from AppConfig; every error ends as
 * a null body.
 */
package mobi.quadelia.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.util.AppConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One HTTP request: GET the URL as given, or POST the post data when set. The request runs on a
 * background thread and the listener gets the body on the main thread, or null on any failure.
 */
public class HttpTask {

	/** Replies kept by URL for tasks with setUseCache(true): url -> {time ms, body}. */
	private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();

	private final Context context;
	private final String url;
	private String postData;
	private boolean showProgress = true;
	private boolean useCache;
	/** 缓存时长, in seconds. */
	private long cacheTime;
	private ProgressDialog progress;

	private HttpTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public static HttpTask create(Context context, String url) {
		return new HttpTask(context, url);
	}

	/** A progress dialog while the request runs; shown only when the context is an Activity. */
	public void setShowProgress(boolean show) {
		// Defaults to true; PagedListLoader turns it off.
		this.showProgress = show;
	}

	public void setShowLoading(boolean show) {
		setShowProgress(show);
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setCacheTime(long seconds) {
		this.cacheTime = seconds;
	}

	/** Runs the request; the listener is called on the main thread. */
	public void start(final TextLoadListener listener) {
		// A context that is not an Activity, such as an application or service context, gets no
		// dialog.
		if (showProgress && context instanceof Activity) {
			progress = new ProgressDialog(context);
			progress.show();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String text = load();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed before the listener runs, also when the body is
						// null.
						if (progress != null) {
							progress.dismiss();
						}
						listener.textLoaded(text);
					}
				});
			}
		}.start();
	}

	public void execute(TextLoadListener listener) {
		start(listener);
	}

	/** Runs the request on a worker thread and waits for it; the body, or null on failure. */
	public String executeSync() {
		final String[] text = new String[1];
		Thread worker = new Thread() {
			@Override
			public void run() {
				text[0] = load();
			}
		};
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			// On interruption the caller gets null at once while the worker goes on with its
			// request.
			return null;
		}
		return text[0];
	}

	private String load() {
		if (useCache) {
			synchronized (cache) {
				Object[] hit = cache.get(url);
				// An entry counts only while younger than cacheTime seconds: with 60, an entry
				// stored 59 s ago is used and one from 61 s ago is fetched again. With the default
				// 0 no entry is ever young enough, though replies are still stored.
				if (hit != null && System.currentTimeMillis() - (Long) hit[0] < cacheTime * 1000L) {
					return (String) hit[1];
				}
			}
		}
		String text = request();
		// Only non-null bodies are cached, so a failed request is tried again on the next call.
		if (useCache && text != null) {
			synchronized (cache) {
				cache.put(url, new Object[] { System.currentTimeMillis(), text });
			}
		}
		return text;
	}

	/** Percent-encodes what may not stand in a URL (spaces, non-ASCII text) as UTF-8, as the platform's client does. */
	private static String escaped(String url) throws java.io.UnsupportedEncodingException {
		StringBuilder out = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Masking turns the signed byte into 0 to 255. A space becomes %20 and é, UTF-8 bytes
			// C3 A9, becomes %C3%A9, while % and other printable ASCII pass through, so an already
			// encoded URL stays as it is.
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f) {
				out.append('%').append(String.format("%02X", c));
			} else {
				out.append((char) c);
			}
		}
		return out.toString();
	}

	private String request() {
		HttpURLConnection conn = null;
		try {
			if (AppConfig.proxyHost != null) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(AppConfig.proxyHost, AppConfig.proxyPort));
				conn = (HttpURLConnection) new URL(escaped(url)).openConnection(proxy);
			} else {
				conn = (HttpURLConnection) new URL(escaped(url)).openConnection();
			}
			// The connect gives up after 15 s and each read after 30 s; either timeout ends in the
			// catch with a null body.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (postData != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server names.
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
