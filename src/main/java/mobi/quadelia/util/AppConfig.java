/*
 * Holds the SDK's base URLs and switches as static fields, filled when the class loads from the
 * values ResourceUtil.getConfig reads out of the properties file. configureMobileNetwork
 * separately records the system proxy for HttpTask. A key missing from the file leaves its URL
 * null.
 */
package mobi.quadelia.util;

import android.os.Environment;

/**
 * Base URLs and build switches, read from j7_config.properties (see ResourceUtil.getConfig).
 * EGameConstants is this class under another name.
 */
public class AppConfig {

	/** Base URLs; SERVER_URL and PAY_URL end with the query separator. */
	public static String SERVER_URL;
	public static String PAY_URL;
	public static String IMG_URL;
	public static String APP_URL;
	public static String EGMAE_URL;
	public static String PRODUCT;

	/** Directory for downloaded apks, ending with "/". */
	public static String MEMORY;

	/** 1 when config isOutPut is "1". */
	public static int BIN_OUTPUT;

	/** System proxy to use on mobile data, set by configureMobileNetwork; null for none. */
	public static String proxyHost;
	public static int proxyPort;

	static {
		init();
	}

	/** (Re)reads the URLs and switches from the config file. */
	public static void init() {
		SERVER_URL = ResourceUtil.getConfig("SERVER_URL");
		PAY_URL = ResourceUtil.getConfig("PAY_URL");
		IMG_URL = ResourceUtil.getConfig("IMG_URL");
		APP_URL = ResourceUtil.getConfig("APP_URL");
		EGMAE_URL = ResourceUtil.getConfig("EGMAE_URL");
		PRODUCT = ResourceUtil.getConfig("PRODUCT");
		MEMORY = Environment.getExternalStorageDirectory() + "/j7/";
		// Any value other than exactly "1", including a missing key, gives 0.
		BIN_OUTPUT = "1".equals(ResourceUtil.getConfig("isOutPut")) ? 1 : 0;
	}

	/** Debug builds are those with config isTest "1". */
	public static boolean isDebugMode() {
		return "1".equals(ResourceUtil.getConfig("isTest"));
	}

	/** On mobile data, requests go through the system proxy when there is one (HttpTask). */
	public static void configureMobileNetwork() {
		proxyHost = android.net.Proxy.getDefaultHost();
		proxyPort = android.net.Proxy.getDefaultPort();
	}
}
