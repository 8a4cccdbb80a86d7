package MDT.GUI;

import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

/**
 * Encapsulates information about an object for communication between a process class and a GUI element. The TagPlusXYZT, index and key work like addresses or keys for identification
 *  whereas an object is the actual value or status.
 */
public final class JMDTGuiObject {
	
	/** The encapsulated x-coordinate */
	private final double x;
	
	/** The encapsulated y-coordinate */
	private final double y; 
	
	/** The encapsulated z-coordinate */
	private final double z;
	
	/** The encapsulated t-coordinate */
	public long time;
	
	/** The index as additional info */
	private final int index;
	
	/** The encapsulated key */
	private String key;
	
	/** The hash code of the key. Is calculated from key if none is given */
	private int keyHashCode;
	
	/** The encapsulated value */
	private JMDTAbstractParameter value;
	
	/**
	 * Basic constructor
	 * @param initialValue The actual value to be encapsulated
	 */	
	public JMDTGuiObject(final int initialValue)
	{
		// Value-only objects use -1 for every coordinate, index 0, time 0 and no key, so
		// keyHashCode stays 0.
		this(-1, -1, -1, 0, 0, null, 0);
		// The int widens to long and is stored as a JMDTLong.
		setValue(initialValue);
	}
	
	/**
	 * Basic constructor
	 * @param initialValue The actual value to be encapsulated
	 */	
	public JMDTGuiObject(final String initialValue)
	{
		this(-1, -1, -1, 0, 0, null, 0);
		setValue(initialValue);
	}
	
	/**
	 * Basic constructor
	 * @param initialValue The actual value to be encapsulated
	 */	
	public JMDTGuiObject(final boolean initialValue)
	{
		this(-1, -1, -1, 0, 0, null, 0);
		setValue(initialValue);
	}

	/**
	 * Basic constructor
	 * @param initialValue The actual value to be encapsulated
	 */	
	public JMDTGuiObject(final double initialValue)
	{
		this(-1, -1, -1, 0, 0, null, 0);
		setValue(initialValue);
	}
	
	/**
	 * Direct constructor
	 * @param d_x x-coordinate
	 * @param d_y y-coordinate
	 * @param d_z z-coordinate
	 * @param i_index Index
	 * @param l_time Time
	 * @param key Name of the information which is interpreted by key and hash code
	 * @param hashCode hash code of the key; if 0 it is calculated from the key
	 */	
	public JMDTGuiObject(double d_x, double d_y, double d_z, int i_index, long l_time, final String key, final int hashCode)
	{
		// Assigning the encapsulated data.
		x = d_x;
		y = d_y;
		z = d_z;
		// time is public and mutable, unlike the final coordinates and index.
		time = l_time;
		index = i_index;
		this.key = key;
		// A nonzero hash is kept as given even if it differs from key.hashCode(). A key whose own
		// hash is 0 leaves keyHashCode at 0.
		this.keyHashCode = hashCode;
		
		// If no hash code is given it is calculated
		if (keyHashCode == 0 && key != null) keyHashCode = key.hashCode();
	}
	
	/* Some getters*/
	/**
	 * Getter for x coordinate
	 * @return x coordinate
	 */	
	public double getX()
	{
		return x;
	}
	
	/**
	 * Getter for y coordinate
	 * @return y coordinate
	 */	
	public double getY()
	{
		return y;
	}
	
	/**
	 * Getter for z coordinate
	 * @return z coordinate
	 */	
	public double getZ()
	{
		return z;
	}
	
	/**
	 * Getter for time coordinate
	 * @return time coordinate
	 */	
	public long getT()
	{
		return time;
	}
	
	
	/**
	 * Getter for Index
	 * @return index
	 */	
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * Getter for key of the info
	 * @return key
	 */	
	public String getKey()
	{
		return key;
	}
	
	/**
	 * Getter for the hash code of the key
	 * @return hash code of the key
	 */	
	public int getKeyHashCode()
	{
		return keyHashCode;
	}	
	
	/**
	 * Getter for value encapsulated as String
	 * @return Encapsulated object as String
	 */	
	public String getString()
	{
		// value stays null until a setValue call, so these getters throw NullPointerException on
		// an object built only with the direct constructor.
		return value.getStringValue();
	}
	
	/**
	 * Getter for value encapsulated as integer value
	 * @return Encapsulated object as integer
	 */	
	public int getInt()
	{
		// Narrows the stored long to int, keeping the low 32 bits: 4294967297 becomes 1.
		return (int)value.getLongValue();
	}
	
	/**
	 * Getter for value encapsulated as long value
	 * @return Encapsulated object as long value
	 */	
	public long getLong()
	{
		return value.getLongValue();
	}
	
	/**
	 * Getter for value encapsulated as double value
	 * @return Encapsulated object as double value
	 */	
	public double getDouble()
	{
		return value.getDoubleValue();
	}
	
	/**
	 * Getter for value encapsulated as boolean value
	 * @return Encapsulated object as boolean value
	 */	
	public boolean getBoolean()
	{
		return value.getBooleanValue();
	}
	
	/* Some Setters */

	
    
	/**
	 * Setter for the value encapsulated as String
	 * @param value The value to be set
	 */	
    public void setValue(final String value) {
        this.value = new JMDTString(value);
    }

    /**
	 * Setter for the value encapsulated as long
	 * @param value The value to be set
	 */	
    public void setValue(final long value) {
        this.value = new JMDTLong(value);
    }
    
    /**
	 * Setter for the value encapsulated as double
	 * @param value The value to be set
	 */	
    public void setValue(final double value) {
        this.value = new JMDTDouble(value);
    }
    
    /**
	 * Setter for the value encapsulated as boolean
	 * @param value The value to be set
	 */	
    public void setValue(final boolean value) {
        this.value = new JMDTBoolean(value);
    }
    
   /**
	 * Setter for the value encapsulated as an JMDTAbstractParameter
	 * @param param The JMDTAbstractParameter to be set
	 */	
    public final void setValue(final JMDTAbstractParameter param) {
        // The parameter is stored as given; a null here makes the value getters throw.
        this.value = param;
    }	
}
