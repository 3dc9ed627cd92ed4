/*
 * Stand-in for Amazon SimpleDB: an in-memory server of its query API's GetAttributes and
 * PutAttributes, ignoring signatures. Start: java stubs/SimpleDBServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

public class SimpleDBServer {
	/** Domain and item name, then attribute name to its values. */
	private static final Map<String, Map<String, List<String>>> items = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", SimpleDBServer::handle);
		server.start();
		return server;
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for(String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			String[] parts = (pair + "=").split("=", -1);
			params.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
		}
		// Any Action gets an empty success response here and any domain is accepted, where real
		// SimpleDB returns errors for an unknown action or missing domain.
		String action = params.get("Action");
		Map<String, List<String>> item = items.computeIfAbsent(params.get("DomainName") + "/" + params.get("ItemName"),
			k -> new LinkedHashMap<>());
		StringBuilder xml = new StringBuilder("<" + action + "Response xmlns=\"http://sdb.amazonaws.com/doc/2009-04-15/\">");
		if("PutAttributes".equals(action)) {
			for(int n = 1; params.containsKey("Attribute." + n + ".Name"); n++) {
				String at = "Attribute." + n + ".";
				List<String> values = item.computeIfAbsent(params.get(at + "Name"), k -> new ArrayList<>());
				if("true".equals(params.get(at + "Replace"))) {
					values.clear();
				}
				values.add(params.get(at + "Value"));
			}
		} else if("GetAttributes".equals(action)) {
			// All attributes are returned; AttributeName filters, which SimpleDB honors, are
			// ignored.
			xml.append("<GetAttributesResult>");
			item.forEach((name, values) -> values.forEach(value -> xml.append("<Attribute><Name>").append(escape(name))
				.append("</Name><Value>").append(escape(value)).append("</Value></Attribute>")));
			xml.append("</GetAttributesResult>");
		}
		byte[] body = xml.append("<ResponseMetadata><RequestId>1</RequestId><BoxUsage>0</BoxUsage></ResponseMetadata></")
			.append(action).append("Response>").toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("SimpleDB stand-in on 127.0.0.1:" + args[0]);
	}
}
