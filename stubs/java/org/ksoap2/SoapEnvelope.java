// Stand-in for ksoap2-android (not served by the registry): the members this app calls, doing real
// SOAP 1.1 over HTTP. The envelope: what goes out (bodyOut) and what came back (bodyIn).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
