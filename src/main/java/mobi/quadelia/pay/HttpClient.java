/*
 * Sends form-encoded POST requests and downloads files over HttpURLConnection. Both public methods
 * first call configureProxy, which sets the shared proxy field from the system proxy on a mobile
 * network. They then open the connection through that proxy when one is set. Constructing an
 * instance replaces the process-wide HTTPS hostname verifier. Failures are printed and reported as
 * a null response or a false result, never thrown.
 */
package mobi.quadelia.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http客户端
 * 
 */
public final class HttpClient {

	/**
	 * Milliseconds, so both connect and read time out after 30 seconds in either method.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;
	Proxy proxy = null;
	Context context = null;

	public HttpClient(Context context) {
		super();
		this.context = context;
		// This affects every HttpsURLConnection in the process, not only those opened here.
		HttpsURLConnection.setDefaultHostnameVerifier(new CheckedHostnameVerifier(this));
	}

	private void configureProxy() {
		// 移动网络下使用系统代理
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
		// A proxy is only looked up for an available mobile connection and only used when the
		// system reports a proxy host.
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				if (proxyHost != null) {
					InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
					proxy = new Proxy(Proxy.Type.HTTP, sa);
				}
			}
		}
	}

	/**
	 * post 请求
	 * 
	 * @param requestData
	 *            ,请求数据
	 * @param urlString
	 *            , url地址
	 * @return
	 */
	public String postRequest(String requestData, String urlString) {
		configureProxy();

		HttpURLConnection connection = null;
		String response = null;

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		NameValuePair pair = new BasicNameValuePair("requestData", requestData);
		valuePairs.add(pair);
		try {
			// The single field requestData is URL-encoded as UTF-8 to match the Content-type
			// header below; e.g. "a b" is sent as requestData=a+b.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(valuePairs, "utf-8");

			URL url = new URL(urlString);
			if (proxy != null) {
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=utf-8");
			connection.connect();
			OutputStream out = connection.getOutputStream();
			entity.writeTo(out);
			out.flush();
			// The whole body is read into one string with line breaks removed by
			// MiscUtils.readStream; any IOException leaves response null.
			response = MiscUtils.readStream(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// Runs on both success and failure, so the connection is released either way.
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * 下载文件
	 * 
	 * @param urlString
	 *            下载地址
	 * @param filename
	 *            文件保存地址
	 * @return
	 */
	public boolean downloadFile(String urlString, String filename) {
		configureProxy();

		boolean isSuccessful = true;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(urlString);
			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.connect();
			InputStream inStream = conn.getInputStream();
			File file = new File(filename);
			// createNewFile returns false for an existing file; the FileOutputStream then
			// truncates it, so an old file is overwritten.
			file.createNewFile(); // 创建文件
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read signals end of stream with -1.
			while ((len = inStream.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();// 关闭数据流
			inStream.close();// 关闭数据流
		} catch (IOException e) {
			e.printStackTrace();
			// The return value is the only failure signal to the caller.
			isSuccessful = false;
		} finally {
			// Closes fos again in case the copy threw before the close above; closing an already
			// closed FileOutputStream does nothing.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return isSuccessful;
	}
}
