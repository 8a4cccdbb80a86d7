/*
 * Stand-in for the Sun Jimi imaging library (com.sun.jimi.core.Jimi), which no package registry serves.
 * It offers the two members the MDT Runtime calls and decodes the images with javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class Jimi
{
	/** Flags for the loading of images; ImageIO always loads synchronously into memory, so they change nothing */
	private static int s_nDefaultFlags = 0;

	private Jimi()
	{
	}

	/**
	 * Reads an image from the stream. The format is recognised from the data, the mime type is only a hint.
	 * @param in stream with the image data (left open)
	 * @param mimeType mime type of the image, e.g. "image/png"
	 * @return the image, or null if it can not be read
	 */
	public static Image getImage(InputStream in, String mimeType)
	{
		if (in == null)
		{
			return null;
		}
		try
		{
			return ImageIO.read(in);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Sets the default flags for the loading of images.
	 * @param flags the flags
	 */
	public static void setDefaultFlags(int flags)
	{
		s_nDefaultFlags = flags;
	}
}
