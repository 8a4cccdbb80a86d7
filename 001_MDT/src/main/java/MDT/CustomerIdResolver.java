/*
 * Turns a numeric customer code into a display name using a fixed table built once in the static
 * block, for example for the fatal-load dialogs.
 */
package MDT;

import java.util.HashMap;
import java.util.Map;

public final class CustomerIdResolver {
	/**
	 * Filled only in the static block and read afterwards, never changed.
	 */
	private static final Map<Integer, String> customers;
	
	static {
		customers = new HashMap<Integer, String>();
		
		customers.put(0x0000,"Maker-Home");
		
		// Code 0x0001 is absent, so Resolve(1) returns "Unknown (1)"; 0x0006 is also absent.
		customers.put(0x0002,"Agrimax-One");
		customers.put(0x0003,"Cleanworks");
		customers.put(0x0004,"Agrimax-Two");
		customers.put(0x0005,"Winchline");
		
		customers.put(0x0007,"Agrimax-Three");
		customers.put(0x0008,"FarmTest");
		customers.put(0x0009,"Engidev");
		customers.put(0x000A,"Designpartner");
		customers.put(0x000B,"Roadbuild-Union");
		customers.put(0x000C,"Greenfield Tractors");
		customers.put(0x000D,"Alpine College");
		customers.put(0x000E,"Northtruck");
		customers.put(0x000F,"Research Transfer Ltd");
		customers.put(0x0010,"Powergrid Industries");
		customers.put(0x0011,"Carfield Motors Inc");
		customers.put(0x0012,"Defence Works");
		// The same display name appears under two codes, so a name does not identify a single
		// code.
		customers.put(0x0013,"Carfield Motors Inc");
		customers.put(0x0014,"Dieselmotor");
		customers.put(0x0015,"Minedig");
		
		customers.put(0x0016,"Harvestline Software");
		
		customers.put(0x0017,"Harvestline");
		
		customers.put(0x0018,"Farm Electronics Forum");
		
		customers.put(0x0019,"Snowgroomer");
		
		customers.put(0x001A,"Heavyhaul");
		
		customers.put(0x001B,"Alptrac");
		
		customers.put(0x001C,"Steerco");
		customers.put(0x001D,"Compactor Works");
		customers.put(0x001E,"Site Machines");
	}
	
	public static String Resolve(final long nId) {
		// The cast keeps only the low 32 bits, so 0x100000002 looks up key 2, while an unknown
		// result still prints the full nId.
		final Integer key = (int) nId;
				
		if (customers.containsKey(key)) {
			return customers.get(key);
		}
		
		return "Unknown (" + nId + ")";
	}
}
