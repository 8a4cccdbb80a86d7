package MDT.Helper.GUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import org.apache.batik.bridge.ViewBox;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * SVG canvas of the image elements. The component keeps its base size (the surrounding JMDTZoomPanel scales the
 * painting), while the document is fitted into the base size and rendered at base size times the zoom factor, so
 * that zoomed SVG images stay sharp: the rendering transform is the scale of the zoom factor, and the rendered
 * image is painted scaled back by it.
 */
public class JMDTSvgCanvas extends JSVGCanvas
{
	private static final long serialVersionUID = 1L;

	/** Size the document is fitted into; null for the size of the component */
	private Dimension m_dimBase = null;

	/** Factor the rendering is scaled by */
	private double m_dZoomFactor = 1.0;

	public JMDTSvgCanvas()
	{
		// the viewing transform depends on the base size only, nothing to recenter on a resize
		setRecenterOnResize(false);
	}

	/**
	 * Sets the size the document is fitted into.
	 * @param nWidth width
	 * @param nHeight height
	 */
	public void setBaseSize(int nWidth, int nHeight)
	{
		Dimension dimBase = new Dimension(nWidth, nHeight);
		if (!dimBase.equals(m_dimBase))
		{
			m_dimBase = dimBase;
			if (updateRenderingTransform())
			{
				scheduleGVTRendering();
			}
		}
	}

	/**
	 * Sets the factor the document is rendered at, relative to the base size.
	 * @param dZoomFactor zoom factor, greater than 0
	 */
	public void setZoomFactor(double dZoomFactor)
	{
		if (dZoomFactor > 0 && dZoomFactor != m_dZoomFactor)
		{
			m_dZoomFactor = dZoomFactor;
			if (getGraphicsNode() != null)
			{
				applyZoom(true);
			}
		}
	}

	/**
	 * Makes the scale of the zoom factor the initial and current rendering transform.
	 * @param bRedraw true to render again
	 * @return true if the rendering transform changed
	 */
	private boolean applyZoom(boolean bRedraw)
	{
		initialTransform = AffineTransform.getScaleInstance(m_dZoomFactor, m_dZoomFactor);
		if (initialTransform.equals(getRenderingTransform()))
		{
			return false;
		}
		setRenderingTransform(initialTransform, bRedraw);
		return true;
	}

	private Dimension getBaseSize()
	{
		Dimension dim = (m_dimBase != null) ? new Dimension(m_dimBase) : getSize();
		if (dim.width < 1) dim.width = 1;
		if (dim.height < 1) dim.height = 1;
		return dim;
	}

	/** The document is built: keep the zoom instead of the identity transform Batik sets. */
	@Override
	public void setGraphicsNode(GraphicsNode gn, boolean createDispatcher)
	{
		super.setGraphicsNode(gn, createDispatcher);
		applyZoom(false);
	}

	@Override
	protected boolean computeRenderingTransform()
	{
		boolean bChanged = super.computeRenderingTransform();
		if (getGraphicsNode() == null)
		{
			return bChanged;
		}
		return applyZoom(false) || bChanged;
	}

	/** Fits the document into the base size instead of the component size. */
	@Override
	protected AffineTransform calculateViewingTransform(String fragIdent, SVGSVGElement svgElt)
	{
		Dimension dim = getBaseSize();
		return ViewBox.getViewTransform(fragIdent, svgElt, dim.width, dim.height, bridgeContext);
	}

	/** The image is rendered at base size times the zoom factor. */
	@Override
	public Rectangle getRenderRect()
	{
		Dimension dim = getBaseSize();
		return new Rectangle(0, 0, (int) Math.ceil(dim.width * m_dZoomFactor), (int) Math.ceil(dim.height * m_dZoomFactor));
	}

	/** Paints the zoomed rendering scaled back to the size of the component. */
	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.scale(1.0 / m_dZoomFactor, 1.0 / m_dZoomFactor);
		super.paintComponent(g2d);
		g2d.dispose();
	}
}
