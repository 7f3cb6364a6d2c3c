// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the outgoing
// SoapObject as a SOAP 1.1 request and reads the answer's body back into SoapObject / SoapPrimitive.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** .NET style: the parameters are in the method's namespace; otherwise they have none. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the answer element (the XResult of an XResponse), or null if it has none. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		return in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	/** The request document; used by the transport. */
	public byte[] createRequestData() {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV)
				.append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>");
		sb.append('<').append(method.name).append(" xmlns=\"").append(escape(method.namespace)).append("\">");
		for (int i = 0; i < method.names.size(); i++) {
			String name = method.names.get(i);
			Object value = method.values.get(i);
			sb.append('<').append(name);
			if (!dotNet) {
				sb.append(" xmlns=\"\"");
			}
			if (value == null) {
				sb.append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(method.name).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads an answer document into bodyIn; a SOAP Fault is thrown as SoapFault. Used by the transport. */
	public void parseResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throws on bad XML without printing it
			doc = builder.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP answer: " + e, e);
		}
		Element body = child(doc.getDocumentElement(), "Body");
		Element answer = body == null ? null : child(body, null);
		if (answer == null) {
			throw new IOException("SOAP answer without a body element");
		}
		if (ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
			Element text = child(answer, "faultstring");
			throw new SoapFault(text == null ? answer.getTextContent() : text.getTextContent());
		}
		bodyIn = read(answer);
	}

	/** Child elements make a SoapObject, text alone a SoapPrimitive; an empty element is an empty SoapObject. */
	private static Object read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		String text = element.getTextContent();
		if (object.getPropertyCount() == 0 && text.length() > 0) {
			return new SoapPrimitive(text);
		}
		return object;
	}

	/** The first child element with that local name (any name if null). */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
