/*
 * Stand-in for the JPEG codec of the old Sun JDKs (com.sun.image.codec.jpeg, removed in JDK 7), which
 * no library provides. Written from its callers (JPlotter3D, TestPlotter3D); it encodes with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
	private JPEGCodec()
	{
	}

	/**
	 * Creates an encoder that writes JPEG images to the stream.
	 * @param dest stream to write to (the caller closes it)
	 */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
	{
		return new JPEGImageEncoder(dest);
	}
}
