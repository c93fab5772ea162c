// Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (SOAP 1.1 over HTTP POST).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Posts envelope.bodyOut and sets envelope.bodyIn to the reply; an HTTP error or a SOAP Fault throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(20000);
			c.setReadTimeout(20000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			int code = c.getResponseCode();
			if (code != 200 && !String.valueOf(c.getContentType()).contains("xml")) throw new IOException("HTTP " + code);
			InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
			// A fault in an error reply throws here with its faultstring.
			Object body = envelope.parse(in);
			in.close();
			if (code != 200) throw new IOException("HTTP " + code);
			envelope.bodyIn = body;
		} finally {
			c.disconnect();
		}
	}
}
