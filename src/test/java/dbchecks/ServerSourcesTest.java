package dbchecks;

import static dbchecks.DBContextFactoryTest.names;
import static dbchecks.Sources.db;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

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
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.metamodel.data.Row;
import org.bson.Document;
import org.testng.annotations.Test;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.Session;
import com.mongodb.MongoClient;
import com.pririria.genericlibrary.CassandraSimpleClient;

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
		// Port 0 lets the system choose a free port, which is read back on the next line and
		// passed on in the section.
		server.bind("127.0.0.1", 0);
		InetSocketAddress address = server.getLocalAddress();
		try (MongoClient client = new MongoClient(address.getHostString(), address.getPort())) {
			List<Document> people = new ArrayList<Document>();
			for (Object[] p : Sources.PEOPLE) {
				people.add(new Document("id", p[0]).append("name", p[1]).append("age", p[2]));
			}
			client.getDatabase("shop").getCollection("people").insertMany(people);
			Sources.pool("Mongo", "PROVIDER=mongodb;URL=127.0.0.1;PORT=" + address.getPort() + ";databaseName=shop;USERNAME=;PASSWORD=x");
			// age > 30 keeps Asha (34) and Ben (41) and drops Chloe (27).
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
			// A PUT with no body creates the people database; each person then becomes a document
			// stored under its id.
			http.send(HttpRequest.newBuilder(URI.create(couch.getUrl() + "/people/")).PUT(BodyPublishers.noBody()).build(), BodyHandlers.discarding());
			for (Object[] p : Sources.PEOPLE) {
				String doc = "{\"name\":\"" + p[1] + "\",\"age\":" + p[2] + "}";
				http.send(HttpRequest.newBuilder(URI.create(couch.getUrl() + "/people/" + p[0])).PUT(BodyPublishers.ofString(doc)).build(), BodyHandlers.discarding());
			}
			// The section names only the server; the query's table people is the database created
			// above.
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
			// hr gets a different single row, so a result of Asha and Ben proves the query went to
			// sales, the database that the section names, and not to hr.
			Sources.seed(hr, new Object[][] { { 9, "Dev", 50 } });
			Sources.pool("MsSql", "PROVIDER=mssql;URL=jdbc:sqlserver://127.0.0.1:1433;databaseName=sales;USERNAME=sa;PASSWORD=secret");
			assertEquals(names(db.getDataSet("MsSql", "SELECT name FROM people WHERE age > 30")), Arrays.asList("Asha", "Ben"));
		}
	}

	@Test
	public void hiveSectionReadsTheDatabase() throws Exception {
		// Loading the driver class by name registers it with DriverManager before the first Hive
		// URL is used.
		Class.forName("org.apache.hive.jdbc.HiveDriver");
		try (Connection hive = DriverManager.getConnection("jdbc:hive2://127.0.0.1:10000/warehouse", "hive", "secret")) {
			Sources.seed(hive, Sources.PEOPLE);
			Sources.pool("Hive", "PROVIDER=hive;URL=jdbc:hive2://127.0.0.1:10000/warehouse;USERNAME=hive;PASSWORD=secret");
			assertEquals(names(db.getDataSet("Hive", "SELECT name FROM people WHERE age > 30")), Arrays.asList("Asha", "Ben"));
		}
	}

	@Test
	public void cassandraSectionReadsTheKeyspace() {
		// CASSANDRA_PORT must be set; without it parseInt is given null and throws
		// NumberFormatException.
		int port = Integer.parseInt(System.getenv("CASSANDRA_PORT"));
		try (Cluster cluster = Cluster.builder().addContactPoint("127.0.0.1").withPort(port).build(); Session session = cluster.connect()) {
			// IF NOT EXISTS lets a rerun against the same server reuse the keyspace and table;
			// inserts with the same ids overwrite the earlier rows.
			session.execute("CREATE KEYSPACE IF NOT EXISTS shop WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
			session.execute("CREATE TABLE IF NOT EXISTS shop.people (id int PRIMARY KEY, name text, age int)");
			PreparedStatement insert = session.prepare("INSERT INTO shop.people (id, name, age) VALUES (?, ?, ?)");
			for (Object[] p : Sources.PEOPLE) {
				// bind takes the three values in order, so each PEOPLE entry fills id, name and
				// age.
				session.execute(insert.bind(p));
			}
		}
		Sources.pool("Cassandra", "PROVIDER=cassandra;URL=127.0.0.1;PORT=" + port + ";databaseName=shop");
		List<String> names = names(db.getDataSet("Cassandra", "SELECT name FROM people WHERE age > 30"));
		// Cassandra returns rows in the token order of the partition key, not by id, so the names
		// are sorted before comparing.
		Collections.sort(names);
		assertEquals(names, Arrays.asList("Asha", "Ben"));
		assertTrue(db.isTableExist("Cassandra", "people"));
	}

	@Test
	public void cassandraConnectToAnUnknownHostIsLoggedNotThrown() {
		// The .invalid domain never resolves; the test passes only if connect keeps the failure to
		// itself instead of throwing.
		new CassandraSimpleClient().connect("no-such-host.invalid", 9042);
	}

	@Test
	public void hbaseSectionReadsFusionTest() throws Exception {
		String port = System.getenv("HBASE_ZOOKEEPER_PORT");
		Configuration conf = HBaseConfiguration.create();
		conf.set("hbase.zookeeper.quorum", "127.0.0.1");
		conf.set("hbase.zookeeper.property.clientPort", port);
		TableName table = TableName.valueOf("fusion_test");
		try (org.apache.hadoop.hbase.client.Connection hbase = ConnectionFactory.createConnection(conf); Admin admin = hbase.getAdmin()) {
			// The table is created only when it is missing, so reruns reuse it, and the puts
			// overwrite the same two row keys.
			if (!admin.tableExists(table)) {
				admin.createTable(TableDescriptorBuilder.newBuilder(table).setColumnFamily(ColumnFamilyDescriptorBuilder.of("cf")).build());
			}
			try (Table fusionTest = hbase.getTable(table)) {
				for (String visitor : new String[] { "v-101", "v-102" }) {
					// Row keys row-v-101 and row-v-102 each get one visitorId cell in family cf.
					fusionTest.put(new Put(Bytes.toBytes("row-" + visitor)).addColumn(Bytes.toBytes("cf"), Bytes.toBytes("visitorId"), Bytes.toBytes(visitor)));
				}
			}
		}
		// The section gives only the ZooKeeper host and client port that the seeding connection
		// used.
		Sources.pool("HBase", "PROVIDER=hbase;URL=127.0.0.1;PORT=" + port);
		List<Object> visitors = new ArrayList<Object>();
		for (Row row : db.getDataSet("HBase", "SELECT * FROM fusion_test").toRows()) {
			// Index 1 must hold the visitorId cell; scans come back in row-key order, so v-101
			// precedes v-102.
			visitors.add(row.getValue(1));
		}
		assertEquals(visitors, Arrays.asList("v-101", "v-102"));
	}
}
