// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: posts the envelope's SOAP 1.1 request
// to the service URL and reads the answer back into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private static final int TIMEOUT = 20000;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends the request; afterwards envelope.bodyIn holds the answer. A Fault or HTTP error throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.createRequestData();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP status " + status);
			}
			try {
				envelope.parseResponse(in);
			} catch (SoapFault fault) {
				throw fault;
			} catch (IOException e) {
				if (status < 400) {
					throw e;
				}
			} finally {
				in.close();
			}
			if (status >= 400) {
				throw new IOException("HTTP status " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
