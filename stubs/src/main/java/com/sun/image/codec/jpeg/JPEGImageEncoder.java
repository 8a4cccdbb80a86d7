/*
 * Stand-in for the JPEG codec of the old Sun JDKs (com.sun.image.codec.jpeg, removed in JDK 7), which
 * no library provides. Written from its callers (JPlotter3D, TestPlotter3D); it encodes with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as JPEG to a stream. Images must have no alpha channel.
 */
public class JPEGImageEncoder
{
	private OutputStream m_out;
	private JPEGEncodeParam m_param = new JPEGEncodeParam();

	JPEGImageEncoder(OutputStream out)
	{
		m_out = out;
	}

	/**
	 * Returns parameters with the default quality for the image.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi)
	{
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param)
	{
		m_param = param;
	}

	/**
	 * Encodes the image to the stream, which stays open.
	 */
	public void encode(BufferedImage bi) throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(m_param.getQuality());

		ImageOutputStream ios = ImageIO.createImageOutputStream(m_out);
		try
		{
			writer.setOutput(ios);
			writer.write(null, new IIOImage(bi, null, null), writeParam);
		}
		finally
		{
			writer.dispose();
			ios.close();
		}
	}
}
