/*
 * Abstracts a connection's socket behind the calls the code needs: timeout and TCP_NODELAY
 * settings, input and output streams, closing, and the port number.
 */
package MDT.Communication.Interface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public interface JMDTSocketInterface
{
	public void 		setSoTimeout		( int param ) 		throws SocketException;
	public void 		setTcpNoDelay		( boolean flag ) 	throws SocketException;
	public InputStream 	getInputStream 		() 					throws IOException;
	public OutputStream getOutputStream		() 					throws IOException;
	public void 		close 				() 					throws IOException;
	public int			getPort				();
}
