/*
 * Runs the ExtendsR service end to end. Class setup starts an Axis2 HTTP server from the
 * repository directory on a free local port. Each test posts hand-built SOAP envelopes through
 * call, and the helpers check that the reply carries a JPEG or a fault naming the bad input. The
 * server and endpoint are static state shared by all tests and set only in startAxis2, so call
 * works only after it.
 */
package de.evvolin.www.extendsr;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts Axis2 on the project's repository at a free port of localhost and sends it SOAP requests.
 * Needs Rserve running on this machine at its default port.
 */
public class ExtendsRTest {

	private static SimpleHTTPServer server;

	private static String endpoint;

	@BeforeClass
	public static void startAxis2() throws Exception {
		int port;
		// Port 0 lets the operating system pick a free port; the try block closes the socket so
		// that SimpleHTTPServer can bind that port next.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new SimpleHTTPServer(
				ConfigurationContextFactory.createConfigurationContextFromFileSystem("repository", null), port);
		server.start();
		endpoint = "http://localhost:" + port + "/axis2/services/ExtendsR";
	}

	@AfterClass
	public static void stopAxis2() {
		server.stop();
	}

	private static String call(String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		// SOAP 1.1 over HTTP sends a SOAPAction header, and the empty quoted value names no
		// action.
		connection.setRequestProperty("SOAPAction", "\"\"");
		connection.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:t=\"http://www.hs-lausitz.de/Types/\"><s:Body>" + body + "</s:Body></s:Envelope>").getBytes(UTF_8));
		// A non-200 answer, such as a SOAP fault, comes on the error stream, where getInputStream
		// would throw an IOException for error codes.
		InputStream response = connection.getResponseCode() == 200 ? connection.getInputStream()
				: connection.getErrorStream();
		return new String(response.readAllBytes(), UTF_8);
	}

	private static byte[] assertJpeg(String response) {
		// Captures the text after the first tag containing Diagram, up to the next '<', which is
		// the base64 content; the MIME decoder tolerates line breaks in it.
		Matcher diagram = Pattern.compile("Diagram[^>]*>([^<]+)<").matcher(response);
		assertTrue(response, diagram.find());
		byte[] jpeg = Base64.getMimeDecoder().decode(diagram.group(1));
		// A JPEG begins with the bytes FF D8; copyOf pads a shorter result with zeros, so the
		// check fails instead of throwing.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(jpeg, 2));
		return jpeg;
	}

	private static void assertFault(String response, String reason) {
		// The reply must both contain a Fault element and mention the rejected value, for example
		// Pie or 1,5.
		assertTrue(response, response.contains("Fault>") && response.contains(reason));
	}

	private static String csvFile(String csv, String type) {
		return "<t:CSVFile><t:data>" + Base64.getEncoder().encodeToString(csv.getBytes(UTF_8))
				+ "</t:data><t:type>" + type + "</t:type></t:CSVFile>";
	}

	@Test
	public void getDiagramDataDrawsEachTypeOfSeveralSets() throws IOException {
		String firstSet = "<t:Table><t:set><t:data>1.5</t:data><t:data>2</t:data><t:data>4</t:data></t:set>";
		for (String type : new String[] { "Histogram", "Boxplot", "Plot", "Barplot" }) {
			// both draws two sets, {1.5, 2, 4} and {3, 7}, with the same type.
			byte[] both = assertJpeg(call(firstSet + "<t:set><t:data>3</t:data><t:data>7</t:data></t:set><t:type>"
					+ type + "</t:type></t:Table>"));
			// The second set is drawn too, so the picture differs from that of the first set alone.
			assertFalse(type, Arrays.equals(both, assertJpeg(call(firstSet + "<t:type>" + type + "</t:type></t:Table>"))));
		}
	}

	@Test
	public void getDiagramCSVDrawsTheColumnsOfTheFile() throws IOException {
		// Semicolon-separated with a header row: three columns a, b and c, each holding three
		// values.
		assertJpeg(call(csvFile("a;b;c\n1.5;2;3\n2.5;4;6\n0.5;1;9\n", "Boxplot")));
	}

	@Test
	public void mistakesOfTheClientEndInFaults() throws IOException {
		// Pie is not among Histogram, Boxplot, Plot and Barplot.
		assertFault(call("<t:Table><t:set><t:data>1</t:data></t:set><t:type>Pie</t:type></t:Table>"), "Pie");
		// Expects the decimal comma in 1,5 to be rejected with a fault that quotes the cell.
		assertFault(call(csvFile("a;b\n1,5;2\n", "Plot")), "1,5");
	}
}
