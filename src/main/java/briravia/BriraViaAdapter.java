/*
 * Lets callers set a host's protocol list on a matching SSLSocket and later read back the selected
 * protocol.
 */
package briravia;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface BriraViaAdapter {
   boolean isSupported();

   boolean matchesSocket(SSLSocket sslSocket);

   String selectedProtocol(SSLSocket sslSocket);

   void configureProtocols(SSLSocket sslSocket, String host, List protocols);
}
