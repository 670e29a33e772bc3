/*
 * Serves databases of JSON documents from memory on a free local port, treating every method but
 * PUT as a read, so a DELETE or POST gets a GET's answer, unlike CouchDB.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a CouchDB server, for the tests only: keeps databases of JSON documents in memory and
 * answers just the requests that the project's CouchDB path and the tests make (list databases, all
 * documents, database info, one document by id, and PUT of databases and documents).
 */
public class CouchDbStandIn {

	private final Map<String, Map<String, ObjectNode>> databases = new TreeMap<String, Map<String, ObjectNode>>();
	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;

	public CouchDbStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/", 2);
		boolean put = exchange.getRequestMethod().equals("PUT");
		Map<String, ObjectNode> database = databases.get(path[0]);
		if (path[0].equals("_all_dbs")) {
			answer(exchange, 200, mapper.writeValueAsString(databases.keySet()));
		} else if (put && path.length == 1) {
			// Creating a database that already exists answers 201 here, where CouchDB answers 412.
			databases.putIfAbsent(path[0], new TreeMap<String, ObjectNode>());
			answer(exchange, 201, "{\"ok\":true}");
		} else if (database == null) {
			answer(exchange, 404, "{\"error\":\"not_found\",\"reason\":\"Database does not exist.\"}");
		} else if (put) {
			ObjectNode doc = (ObjectNode) mapper.readTree(exchange.getRequestBody());
			// A PUT replaces any stored document without checking _rev, where CouchDB answers 409
			// for a missing or stale revision.
			doc.put("_id", path[1]).put("_rev", "1-" + Integer.toHexString(doc.hashCode()));
			database.put(path[1], doc);
			answer(exchange, 201, "{\"ok\":true,\"id\":\"" + path[1] + "\",\"rev\":\"" + doc.get("_rev").asText() + "\"}");
		} else if (path.length == 1) {
			answer(exchange, 200, "{\"db_name\":\"" + path[0] + "\",\"doc_count\":" + database.size() + ",\"doc_del_count\":0,\"update_seq\":0}");
		} else if (path[1].equals("_all_docs")) {
			answer(exchange, 200, allDocs(database, exchange.getRequestURI().getRawQuery()));
		} else if (database.containsKey(path[1])) {
			answer(exchange, 200, database.get(path[1]).toString());
		} else {
			answer(exchange, 404, "{\"error\":\"not_found\",\"reason\":\"missing\"}");
		}
	}

	/**
	 * One row a line, as a streaming reader of the view expects.
	 */
	private String allDocs(Map<String, ObjectNode> database, String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String param : query == null ? new String[0] : query.split("&")) {
			String[] pair = param.split("=", 2);
			params.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		int skip = Integer.parseInt(params.getOrDefault("skip", "0"));
		int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
		boolean includeDocs = "true".equals(params.get("include_docs"));
		List<String> rows = new ArrayList<String>();
		for (ObjectNode doc : new ArrayList<ObjectNode>(database.values()).subList(Math.min(skip, database.size()), database.size())) {
			if (rows.size() == limit) {
				break;
			}
			String id = doc.get("_id").toString();
			rows.add("{\"id\":" + id + ",\"key\":" + id + ",\"value\":{\"rev\":" + doc.get("_rev") + "}" + (includeDocs ? ",\"doc\":" + doc : "") + "}");
		}
		return "{\"total_rows\":" + database.size() + ",\"offset\":" + skip + ",\"rows\":[\n" + String.join(",\n", rows) + (rows.isEmpty() ? "" : "\n") + "]}\n";
	}

	private void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
