package dbchecks;

import static dbchecks.DBContextFactoryTest.names;
import static dbchecks.Sources.db;
import static org.testng.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.testng.annotations.Test;

import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import standin.CouchDbStandIn;

/**
 * The providers that need a server: each test loads the people into it and reads them back through
 * a pooled section.
 */
public class ServerSourcesTest {

	@Test
	public void mongoDbSectionReadsTheCollection() {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", 0);
		InetSocketAddress address = server.getLocalAddress();
		try (MongoClient client = new MongoClient(address.getHostString(), address.getPort())) {
			List<Document> people = new ArrayList<Document>();
			for (Object[] p : Sources.PEOPLE) {
				people.add(new Document("id", p[0]).append("name", p[1]).append("age", p[2]));
			}
			client.getDatabase("shop").getCollection("people").insertMany(people);
			Sources.pool("Mongo", "PROVIDER=mongodb;URL=127.0.0.1;PORT=" + address.getPort() + ";databaseName=shop;USERNAME=;PASSWORD=x");
			assertEquals(names(db.getDataSet("Mongo", "SELECT name FROM people WHERE age > 30")), Arrays.asList("Asha", "Ben"));
		} finally {
			server.shutdown();
		}
	}

	@Test
	public void couchDbSectionReadsTheDatabase() throws Exception {
		CouchDbStandIn couch = new CouchDbStandIn();
		try {
			HttpClient http = HttpClient.newHttpClient();
			http.send(HttpRequest.newBuilder(URI.create(couch.getUrl() + "/people/")).PUT(BodyPublishers.noBody()).build(), BodyHandlers.discarding());
			for (Object[] p : Sources.PEOPLE) {
				String doc = "{\"name\":\"" + p[1] + "\",\"age\":" + p[2] + "}";
				http.send(HttpRequest.newBuilder(URI.create(couch.getUrl() + "/people/" + p[0])).PUT(BodyPublishers.ofString(doc)).build(), BodyHandlers.discarding());
			}
			Sources.pool("Couch", "PROVIDER=couchdb;URL=" + couch.getUrl());
			assertEquals(names(db.getDataSet("Couch", "SELECT name FROM people WHERE age > 30")), Arrays.asList("Asha", "Ben"));
		} finally {
			couch.stop();
		}
	}

	@Test
	public void msSqlSectionReadsTheDatabaseItNames() throws Exception {
		try (Connection sales = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433;databaseName=sales", "sa", "secret");
				Connection hr = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433;databaseName=hr", "sa", "secret")) {
			Sources.seed(sales, Sources.PEOPLE);
			Sources.seed(hr, new Object[][] { { 9, "Dev", 50 } });
			Sources.pool("MsSql", "PROVIDER=mssql;URL=jdbc:sqlserver://127.0.0.1:1433;databaseName=sales;USERNAME=sa;PASSWORD=secret");
			assertEquals(names(db.getDataSet("MsSql", "SELECT name FROM people WHERE age > 30")), Arrays.asList("Asha", "Ben"));
		}
	}

	@Test
	public void hiveSectionReadsTheDatabase() throws Exception {
		Class.forName("org.apache.hive.jdbc.HiveDriver");
		try (Connection hive = DriverManager.getConnection("jdbc:hive2://127.0.0.1:10000/warehouse", "hive", "secret")) {
			Sources.seed(hive, Sources.PEOPLE);
			Sources.pool("Hive", "PROVIDER=hive;URL=jdbc:hive2://127.0.0.1:10000/warehouse;USERNAME=hive;PASSWORD=secret");
			assertEquals(names(db.getDataSet("Hive", "SELECT name FROM people WHERE age > 30")), Arrays.asList("Asha", "Ben"));
		}
	}
}
