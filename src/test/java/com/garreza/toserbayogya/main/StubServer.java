package com.garreza.toserbayogya.main;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts stubs/ShopServer.java as its own process when nothing answers on port 80 yet, and stops
 * it when the test JVM ends.
 */
final class StubServer {

	static synchronized void start() throws Exception {
		if (answers()) {
			return;
		}
		String java = System.getProperty("java.home") + "/bin/java";
		final Process server = new ProcessBuilder(java, "stubs/ShopServer.java").redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 150 && !answers(); i++) {
			Thread.sleep(200);
		}
		if (!answers()) {
			throw new IllegalStateException("The stub server did not start on port 80");
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
