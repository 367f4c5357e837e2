// Stand-in for ksoap2-android (not served by the registry): posts the envelope to the service URL
// with the SOAPAction header and reads the reply into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] req = env.write().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(20000);
		c.setReadTimeout(20000);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		// Content-Type is always text/xml here, whatever the envelope version, while the ksoap2
		// transport sends application/soap+xml for SOAP 1.2 envelopes.
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setFixedLengthStreamingMode(req.length);
		OutputStream os = c.getOutputStream();
		os.write(req);
		os.close();
		InputStream is = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
		if (is == null)
			throw new IOException("HTTP " + c.getResponseCode());
		try {
			env.read(is);
		} finally {
			is.close();
			c.disconnect();
		}
	}
}
