/*
 * Stand-in for the TV's own adb daemon: a TCP listener on 127.0.0.1 that accepts AdbManager's
 * link, says nothing (as adbd before it is spoken to), and can drop the link as a daemon restart
 * would.
 */
package standin.adb;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdbDaemon implements AutoCloseable {
	private final ServerSocket server;
	public final List<Socket> links = new CopyOnWriteArrayList<>();

	public AdbDaemon() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			try {
				while (true) {
					links.add(server.accept());
				}
			} catch (IOException e) {
				// closed.
			}
		}, "adbd-standin");
		t.setDaemon(true);
		t.start();
	}

	/** "host:port", as the settings hold it. */
	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	/** Drops every link, as a daemon restart would. */
	public void dropLinks() throws IOException {
		for (Socket s : links) {
			s.close();
		}
	}

	@Override
	public void close() throws IOException {
		dropLinks();
		server.close();
	}
}
