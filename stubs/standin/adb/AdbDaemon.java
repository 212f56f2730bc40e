/*
 * Stand-in for the TV's own adb daemon, an outside program that can't be had here: a TCP listener
 * on 127.0.0.1:5555, where AdbManager connects, that accepts the link, says nothing (as adbd before
 * it is spoken to), and can drop the link as a daemon restart would.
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
		server = new ServerSocket(5555, 5, InetAddress.getByName("127.0.0.1"));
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

	@Override
	public void close() throws IOException {
		for (Socket s : links) {
			s.close();
		}
		server.close();
	}
}
