// Stand-in for ksoap2-android (not served by the registry): writes the request envelope with the
// method's properties and reads the reply's first level of properties as text.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	// The reply's first property, or null when it has none.
	public Object getResponse() throws IOException {
		// With several properties ksoap2 returns them all as a vector; this returns only the
		// first.
		SoapObject in = (SoapObject) bodyIn;
		return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	/**
	 * ksoap2 writes to an XmlSerializer; this returns the envelope as a string.
	 */
	public String write() {
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		sb.append("<n0:").append(so.name).append(" xmlns:n0=\"").append(so.namespace).append("\">");
		for (int i = 0; i < so.names.size(); i++) {
			String n = so.names.get(i);
			// .NET services read the parameters in the method's namespace
			sb.append(dotNet ? "<n0:" : "<").append(n).append('>');
			sb.append(escape(String.valueOf(so.values.get(i))));
			sb.append(dotNet ? "</n0:" : "</").append(n).append('>');
		}
		sb.append("</n0:").append(so.name).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	public void read(InputStream is) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(is).getDocumentElement();
			body = (Element) env.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e.getMessage());
		}
		Element method = first(body);
		if (method == null || "Fault".equals(method.getLocalName()))
			throw new IOException(method == null ? "empty SOAP body" : method.getTextContent());
		SoapObject in = new SoapObject(method.getNamespaceURI(), method.getLocalName());
		for (Element e = first(method); e != null; e = next(e))
			in.addProperty(e.getLocalName(), e.getTextContent());
		bodyIn = in;
	}

	private static Element first(Node n) {
		Node c = n.getFirstChild();
		return c instanceof Element ? (Element) c : c == null ? null : next(c);
	}

	private static Element next(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
