package MDT.GUI;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Logging.MDTLogger;

/**
 * Prints the selected controls of a page on one sheet: title and description at the top, the controls
 * as they are placed on the page (scaled to fit), the bottom texts and, if wanted, the current date.
 */
public class ComponentPrinter implements Printable {

	private final static MDTLogger LOGGER = MDTLogger.getInstance();

	private final JMDTAbstractGuiElement[] m_elements;
	private final RuntimeJFrame m_frame;
	private final String m_strTitle;
	private final String m_strDescription;
	private final String m_strBottomLeft;
	private final String m_strBottomRight;
	private final boolean m_bInsertDate;

	public ComponentPrinter(JMDTAbstractGuiElement[] elements, RuntimeJFrame frame, String title, String description,
			String bottomLeft, String bottomRight, boolean insertDate) {
		m_elements = elements;
		m_frame = frame;
		m_strTitle = title;
		m_strDescription = description;
		m_strBottomLeft = bottomLeft;
		m_strBottomRight = bottomRight;
		m_bInsertDate = insertDate;
	}

	/** Asks for the printer (print dialog) and prints. */
	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(m_strTitle == null ? "MDT" : m_strTitle);
		job.setPrintable(this);
		try {
			if (job.printDialog())
				job.print();
		} catch (PrinterException e) {
			if (LOGGER.isWarningLoggingEnabled())
				LOGGER.logWarning(getClass() + ": printing failed", e);
		}
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		if (pageIndex > 0)
			return NO_SUCH_PAGE;

		Graphics2D g = (Graphics2D) graphics;
		int x = (int) pageFormat.getImageableX();
		int y = (int) pageFormat.getImageableY();
		int width = (int) pageFormat.getImageableWidth();
		int height = (int) pageFormat.getImageableHeight();
		Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

		// header
		int top = y;
		if (m_strTitle != null && m_strTitle.length() > 0) {
			g.setFont(font.deriveFont(Font.BOLD, 16f));
			top += g.getFontMetrics().getHeight();
			g.drawString(m_strTitle, x, top);
		}
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		if (m_strDescription != null && m_strDescription.length() > 0) {
			for (String line : m_strDescription.split("\n")) {
				top += metrics.getHeight();
				g.drawString(line, x, top);
			}
		}
		top += metrics.getHeight();

		// footer
		int bottom = y + height - metrics.getDescent();
		String right = m_strBottomRight == null ? "" : m_strBottomRight;
		if (m_bInsertDate)
			right = (right.length() > 0 ? right + "  " : "") + DateFormat.getDateTimeInstance().format(new Date());
		if (m_strBottomLeft != null)
			g.drawString(m_strBottomLeft, x, bottom);
		g.drawString(right, x + width - metrics.stringWidth(right), bottom);
		bottom -= metrics.getHeight() * 2;

		// the controls where they are on the page, relative to their common bounds
		Rectangle bounds = null;
		for (JMDTAbstractGuiElement element : m_elements) {
			Rectangle r = getBounds(element);
			bounds = (bounds == null) ? r : bounds.union(r);
		}
		if (bounds == null || bounds.isEmpty())
			return PAGE_EXISTS;
		double scale = Math.min(1.0, Math.min((double) width / bounds.width, (double) (bottom - top) / bounds.height));
		for (JMDTAbstractGuiElement element : m_elements) {
			JComponent component = element.getBaseComponent();
			if (component == null)
				continue;
			Rectangle r = getBounds(element);
			Graphics2D gc = (Graphics2D) g.create();
			gc.translate(x + (r.x - bounds.x) * scale, top + (r.y - bounds.y) * scale);
			gc.scale(scale, scale);
			gc.setClip(0, 0, r.width, r.height);
			component.printAll(gc);
			gc.dispose();
		}
		return PAGE_EXISTS;
	}

	/** bounds of the element's component in the window's content */
	private Rectangle getBounds(JMDTAbstractGuiElement element) {
		JComponent component = element.getBaseComponent();
		if (component == null)
			return new Rectangle();
		return SwingUtilities.convertRectangle(component.getParent(), component.getBounds(),
				m_frame == null ? SwingUtilities.getRoot(component) : m_frame.getContentPane());
	}
}
