package com.ixtero.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Stand-in for the network path to the YouTube Data API: AQuery's https socket factory
 * (AjaxCallback.setSSF) that ignores the requested host and port and opens a plain socket to the
 * stub on 127.0.0.1:port.
 */
@SuppressWarnings("deprecation")
public class LoopbackSocketFactory implements SocketFactory {
  private final int port;

  public LoopbackSocketFactory(int port) {
    this.port = port;
  }

  @Override
  public Socket createSocket() {
    return new Socket();
  }

  @Override
  public Socket connectSocket(
      Socket sock, String host, int ignoredPort, InetAddress localAddress, int localPort,
      HttpParams params) throws IOException {
    Socket s = sock != null ? sock : createSocket();
    int timeout = params == null ? 5000 : HttpConnectionParams.getConnectionTimeout(params);
    s.connect(new InetSocketAddress("127.0.0.1", port), timeout);
    return s;
  }

  @Override
  public boolean isSecure(Socket sock) {
    return false;
  }
}
