package MDT.Helper.GUI;

/**
 * A window whose surface can be blocked for input, e.g. while a modal dialog is shown.
 */
public interface JMDTGlassPaneBlockable
{
	/**
	 * Blocks or releases the input to the surface.
	 * @param enableSurface false to block the surface on behalf of the identifier, true to release that block
	 * @param identifier The object (e.g. the modal dialog) that asks for the block
	 */
	public void fn_setRedispatchEvents(boolean enableSurface, Object identifier);
}
