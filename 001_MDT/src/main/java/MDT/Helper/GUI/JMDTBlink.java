package MDT.Helper.GUI;

import java.awt.Color;
import java.awt.Component;

/**
 * JMDTBlink. Interface to blink of components. Assign the component and make it blink
 * between 2 appearances.
 * 
 *
 */
public final class JMDTBlink
{
	private Color backgroundColorOn;
	private Color backgroundColorOff;
	private Color foregroundColorOn;
	private Color foregroundColorOff;
	private int onTime;
	private int offTime;
	private Component component;
	private boolean blinking;
	private boolean state;
	private boolean defaultState;
	
	/**
	 * Volatile so the blink thread sees it cleared or replaced; its loop runs only while this
	 * still refers to that thread.
	 */
	volatile Thread blinkThread;
	
	/**
	 * Constructor
	 * 
	 * Sets the on- and off- time to 2000, the background and foreground colors
	 * when on or off to white and black
	 */
	public JMDTBlink()
	{
			// No component yet, so colors are only recorded until setComponent. ON is white
			// background with black text, OFF the reverse.
			this(	null, 
					Color.WHITE, Color.BLACK, 
					Color.BLACK, Color.WHITE, 
					2000, 2000);
	}
	
	/**
	 * Constructor
	 * 
	 * @param component The component that should be blinking.
	 * @param onTime How long the component should look like ON.
	 * @param offTime How long the component should look like OFF.
	 * @param backgroundColorOn The Background color of the component when it looks like ON.
	 * @param backgroundColorOff The Background color of the component when it looks like OFF.
	 * @param foregroundColorOn The Foreground color of the component when it looks like ON.
	 * @param foregroundColorOff The Foreground color of the component when it looks like OFF.
	 */
	public JMDTBlink(Component component, Color backgroundColorOn, Color backgroundColorOff, Color foregroundColorOn, Color foregroundColorOff, int onTime, int offTime)
	{
		setBackgroundColorOn(backgroundColorOn);
		setBackgroundColorOff(backgroundColorOff);
		setForegroundColorOn(foregroundColorOn);
		setForegroundColorOff(foregroundColorOff);
		setOnTime(onTime);
		setOffTime(offTime);		
		setComponent(component);
		
		// Starts OFF. setState(false) returns early because state is already false, so the
		// applyAppearance call below is what paints the OFF colors.
		setDefaultState(false);
		setState(getDefaultState());		
		
		applyAppearance();
	}
	
	/**
	 * Sets the Background color of the component when it looks like ON.
	 * 
	 * @param backgroundColorOn The Background color of the component when it looks like ON.
	 */
	public void setBackgroundColorOn(Color backgroundColorOn)
	{
		this.backgroundColorOn = backgroundColorOn;
	}

	/**
	 * 
	 * @return The Background color of the component when it looks like ON.
	 */	
	public Color getBackgroundColorOn()
	{
		return backgroundColorOn;
	}

	/**
	 * Sets the Background color of the component when it looks like OFF.
	 * 
	 * @param backgroundColorOff The Background color of the component when it looks like OFF.
	 */
	public void setBackgroundColorOff(Color backgroundColorOff)
	{
		this.backgroundColorOff = backgroundColorOff;
	}
	
	/**
	 * 
	 * @return The Background color of the component when it looks like OFF.
	 */	
	public Color getBackgroundColorOff()
	{
		return backgroundColorOff;
	}
	
	/**
	 * Sets the Foreground color of the component when it looks like ON.
	 * 
	 * @param foregroundColorOn The Foreground color of the component when it looks like ON.
	 */
	public void setForegroundColorOn(Color foregroundColorOn)
	{
		this.foregroundColorOn = foregroundColorOn;
	}
	
	/**
	 * 
	 * @return The Foreground color of the component when it looks like ON.
	 */		
	public Color getForegroundColorOn()
	{
		return foregroundColorOn;
	}
	
	/**
	 * Sets the Foreground color of the component when it looks like OFF.
	 * 
	 * @param foregroundColorOff The Foreground color of the component when it looks like OFF.
	 */
	public void setForegroundColorOff(Color foregroundColorOff)
	{
		this.foregroundColorOff = foregroundColorOff;
	}
	
	/**
	 * 
	 * @return The Foreground color of the component when it looks like OFF.
	 */		
	public Color getForegroundColorOff()
	{
		return foregroundColorOff;
	}	
	
	/**
	 * Sets how long the component should simulate being ON.
	 * 
	 * @param onTime How long the component should simulate being ON.
	 */
	public void setOnTime(int onTime)
	{
		// A negative time is mirrored, e.g. -500 becomes 500 milliseconds.
		if (onTime < 0)
			onTime = -onTime;
		
		this.onTime = onTime;
	}
	
	/**
	 * 
	 * @return How long the component should simulate being ON.
	 */		
	public int getOnTime()
	{
		return onTime;
	}
	
	/**
	 * Sets how long the component should simulate being OFF.
	 * 
	 * @param offTime How long the component should simulate being OFF.
	 */
	public void setOffTime(int offTime)
	{
		if (offTime < 0)
			offTime = -offTime;
		
		this.offTime = offTime;
	}
	
	/**
	 * 
	 * @return How long the component should simulate being OFF.
	 */		
	public int getOffTime()
	{
		return offTime;
	}

	/**
	 * Sets the component that should be blinking.
	 * 
	 * @param component The component that should be blinking.
	 */	
	public void setComponent(Component component)
	{
		this.component = component;		
	}

	/**
	 * 
	 * @return The component that should be blinking.
	 */	
	public Component getComponent()
	{
		return component;		
	}
	
	/**
	 * To let the component blink or stop blinking
	 * 
	 * @param blinking If true the component will blink, if false it will stop blinking.
	 */
	public void setBlinking(boolean blinking)
	{
		// Acts only on a change. Stopping just drops the thread reference; the running thread
		// notices at its next check and restores the default state.
		if (blinking != this.blinking)
		{
			if (blinking == false)
				// the thread stops itself once blinking is false; we won't keep a reference.
				blinkThread = null;
			else
				startBlinking();
				
			this.blinking = blinking;
		}
	}
	
	/**
	 * This internal method starts the Blinkthread.
	 */
	private void startBlinking()
	{	
		// Reached from setBlinking(true) while blinking is still false. The flag is set before
		// start so the new thread's loop condition already holds.
		if (isBlinking() == false)
		{
			blinkThread = new BlinkThread();
			blinking = true;
			blinkThread.start();
		}
	}
	
	/**
	 * 
	 * @return True if the component is blinking else false.
	 */
	public boolean isBlinking()
	{
		return blinking;
	}
	
	/**
	 * Allows one to set the state of the component. Applies either the ON-colors
	 * or the OFF-colors to the component depending on the new state (ON or OFF).
	 * 
	 * @param state Set the component to be ON or OFF
	 */
	public void setState(boolean state)
	{
		// Unchanged state is a no-op, so colors are reapplied only on a real change.
		if (state == this.state)
			return;
		
		this.state = state;
		
		applyAppearance();
	}
	
	/**
	 * Applies the ON- or OFF- colors to the component.
	 */
	private void applyAppearance()
	{		
		// A null color leaves that property of the component untouched.
		if (component != null)
		{
			if (state == true)
			{
				if (getBackgroundColorOn() != null)
					component.setBackground(getBackgroundColorOn());
				if (getForegroundColorOn() != null)
					component.setForeground(getForegroundColorOn());
			}
			else
			{
				if (getBackgroundColorOff() != null)
					component.setBackground(getBackgroundColorOff());
				if (getForegroundColorOff() != null)
					component.setForeground(getForegroundColorOff());			
			}
		}		
	}
	
	/**
	 * 
	 * @return The current State of the component.
	 */	
	public boolean getState()
	{
		return state;
	}
	
	/**
	 * Sets the default state of the component. This is the state which the component is applied if
	 * the method "setBlinking(false)" is called.
	 * 
	 * @param defaultState The default state for the component.
	 */
	public void setDefaultState(boolean defaultState)
	{
		this.defaultState = defaultState;
	}
	
	/**
	 * 
	 * @return The default state of the component.
	 */	
	public boolean getDefaultState()
	{
		return defaultState;
	}
	
	/**
	 * This thread toggles the appearance of the component as long as
	 * the instance of the JMDTBlink class is told to blink.
	 */
	class BlinkThread extends Thread
	{
		public void run()
		{
			// Also ends when a newer thread has replaced blinkThread, so a quick stop and restart
			// never leaves two threads toggling.
			while (isBlinking() && blinkThread == this)
			{
				
				try
				{
					// The sleep follows the switch: after going OFF it waits offTime, after going
					// ON it waits onTime.
					if (JMDTBlink.this.getState() == true)
					{
						setState(false);
						sleep(getOffTime());
					}
					else
					{
						setState(true);
						sleep(getOnTime());
					}
				}
				catch(InterruptedException e)
				{
					// An interrupt stops blinking for good: it clears the reference and the flag,
					// so the loop exits and the default state is applied.
					setBlinking(false);
					e.printStackTrace();
				}
			}
			
			// Only a thread stopped through setBlinking(false) restores the default; one replaced
			// by a newer thread leaves the appearance alone.
			if (blinkThread == null)
				setState(getDefaultState());
		}
	}
}
