/*
 * Defers every HTTPS hostname decision to the verifier that was the process-wide default when this
 * object was created; because HttpClient installs it as the new default, each further HttpClient
 * wraps the previous one.
 */
package mobi.quadelia.pay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class CheckedHostnameVerifier implements HostnameVerifier {
	final HttpClient owner;
	// 替换前的系统默认校验器
	private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	CheckedHostnameVerifier(HttpClient owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return platformVerifier.verify(hostname, session);
	}
}
