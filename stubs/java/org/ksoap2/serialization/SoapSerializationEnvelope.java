// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (SOAP 1.1 text only).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Properties are written in the method's namespace when set. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request document for bodyOut. */
	public String toXml() {
		SoapObject o = (SoapObject) bodyOut;
		String p = dotNet ? "n0:" : "";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append("<n0:").append(o.name).append(" xmlns:n0=\"").append(escape(o.namespace)).append("\">");
		for (int i = 0; i < o.names.size(); i++) {
			Object v = o.values.get(i);
			// Values are written with no type attributes, unlike ksoap2, which adds xsi types
			// unless implicitTypes is set.
			sb.append('<').append(p).append(o.names.get(i)).append('>');
			sb.append(v == null ? "" : escape(v.toString()));
			sb.append("</").append(p).append(o.names.get(i)).append('>');
		}
		return sb.append("</n0:").append(o.name).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads a reply: the first element in soap:Body becomes a SoapObject of its children's texts; a Fault throws. */
	public Object parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			body = (Element) f.newDocumentBuilder().parse(in).getDocumentElement()
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
		Element reply = firstElement(body == null ? null : body.getFirstChild());
		if (reply == null) throw new IOException("no SOAP body");
		if ("Fault".equals(reply.getLocalName())) {
			Node s = reply.getElementsByTagName("faultstring").item(0);
			throw new IOException("SOAP Fault: " + (s == null ? "" : s.getTextContent()));
		}
		SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
		for (Element e = firstElement(reply.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			// Each child becomes its text as a String, with nested elements flattened into it;
			// ksoap2 gives SoapPrimitive values and nested SoapObjects.
			result.addProperty(e.getLocalName(), e.getTextContent());
		}
		return result;
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
