/*
 * Stand-in for the JPEG codec of the old Sun JDKs (com.sun.image.codec.jpeg, removed in JDK 7), which
 * no library provides. Written from its callers (JPlotter3D, TestPlotter3D); it encodes with javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * Parameters of a JPEG encoding: the quality only.
 */
public class JPEGEncodeParam
{
	/** Quality from 0 (smallest file) to 1 (best image), 0.75 as in the old codec */
	private float m_fQuality = 0.75f;

	JPEGEncodeParam()
	{
	}

	/**
	 * Sets the quality. Values outside [0, 1] are clamped (JPlotter3D passes 100).
	 * @param quality quality from 0 to 1
	 * @param forceBaseline ignored: ImageIO always writes baseline JPEG
	 */
	public void setQuality(float quality, boolean forceBaseline)
	{
		m_fQuality = Math.max(0f, Math.min(1f, quality));
	}

	float getQuality()
	{
		return m_fQuality;
	}
}
