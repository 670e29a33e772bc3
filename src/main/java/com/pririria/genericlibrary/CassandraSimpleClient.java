/*
 * Builds a Cassandra driver Cluster for one contact point and port, and stores it in a static
 * field shared by every instance until close is called.
 */
package com.pririria.genericlibrary;

import com.pririria.frameworkutility.exception.ApplicationException;
import com.pririria.frameworkutility.utilities.CustomLogging;
import com.pririria.frameworkutility.utilities.CustomLoggingManager;
import com.datastax.driver.core.Cluster;

public class CassandraSimpleClient {
    private static Cluster cluster;
    protected CustomLogging logger=CustomLoggingManager.getLogger();

    public void connect(final String node, final int port) {
    	try {
    		cluster = Cluster.builder().
					addContactPoint(node).
					withPort(port).
					build();
		} catch (Exception e) {
			// A build failure is logged rather than thrown, so getCluster then returns the Cluster
			// stored before, or null.
			ApplicationException aex = new ApplicationException("In App exception of getConnection: "+e.getMessage()+"Exception in Cassandra Client...");
			logger.Log(CustomLogging.LogType.ERROR, aex.getMessage()); 
		}
    }

    public Cluster getCluster() {
        return cluster;
    }

    public void close() {
    	if(cluster!=null)
    		cluster.close();
    }

}
