/*
 * Adapts a standard java.net.Socket to the socket interface; the constructor connects to host and
 * port right away.
 */
package MDT.Communication;

import MDT.Communication.Interface.JMDTSocketInterface;

import java.io.IOException;
import java.net.Socket;

public class JMDTTCPIPSocket extends Socket implements JMDTSocketInterface {

    public JMDTTCPIPSocket(String host, int port) throws IOException {
        super(host,port);
    }

}
