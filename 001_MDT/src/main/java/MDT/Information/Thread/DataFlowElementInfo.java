/*
 * Describes one data flow element built from text fields. The constructors parse the numeric
 * strings and resolve the element class by name, caching each result in a shared static map keyed
 * by the type string. createInstance later builds an object of that class, and logInformation
 * writes the fields and each attached parameter description through the shared logger.
 */
package MDT.Information.Thread;

import MDT.DataFlowElement.JMDTAbstractDataFlowElement;
import MDT.Information.Structure.ParameterInfo;
import MDT.Logging.MDTLogger;

import java.util.HashMap;

public final class DataFlowElementInfo {
    private final static MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Shared by all instances and keyed by the full type string. A failed lookup stores null, so
     * the next object with that type tries the reflection lookup again.
     */
    private static final HashMap<String, Class> TypeMap = new HashMap<String, Class>();

    public final int id;
    private final String type;
    public final Class Clazz;
    public final int size;
    public int version;

    public ParameterInfo[] parameteInfoArray = null;

    public String Description = "";
    public boolean log;

    public DataFlowElementInfo(String id, String type, String count) {
        Class clazz = TypeMap.get(type);
        if (clazz == null) {
            // Drops the last six characters, so "pkg.Elem.class" (14 characters) becomes
            // "pkg.Elem". A type shorter than six characters throws
            // StringIndexOutOfBoundsException.
            String className = type.substring(0, type.length() - 6);
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // The constructor does not fail here; Clazz is left null.
                e.printStackTrace();
            }
            TypeMap.put(type, clazz);
        }
        Clazz = clazz;

        // The parsing runs after the class lookup, so a non-numeric id or count throws
        // NumberFormatException after the type is already cached.
        this.id = Integer.parseInt(id);
        this.type = type;
        this.size = Integer.parseInt(count);

    }

    /**
     * Same as the constructor above, but this one also parses version; the shorter constructor
     * leaves version at 0.
     */
    public DataFlowElementInfo(String id, String type, String count, String version) {
        Class clazz = TypeMap.get(type);
        if (clazz == null) {
            String className = type.substring(0, type.length() - 6);
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            TypeMap.put(type, clazz);
        }
        Clazz = clazz;

        this.id = Integer.parseInt(id);
        this.type = type;
        this.size = Integer.parseInt(count);
        this.version = Integer.parseInt(version);

    }

    public JMDTAbstractDataFlowElement createInstance() throws InstantiationException, IllegalAccessException {
        // This needs an accessible no-argument constructor, and a class that is not a
        // JMDTAbstractDataFlowElement fails the cast with ClassCastException.
        return (JMDTAbstractDataFlowElement) Clazz.newInstance();
    }

    public void logInformation() {
        LOGGER.log(this.getClass() + ": BEGINN " + this.getClass());

        try {
            LOGGER.log(this.getClass() + ": id: " + id);
            LOGGER.log(this.getClass() + ": type " + type);

            LOGGER.log(this.getClass() + ": count paramter: " + size);

            if (parameteInfoArray != null) {
                for (int i = 0; i < parameteInfoArray.length; i++) {
                    LOGGER.log(this.getClass() + ": parameterInfoArray: ");
                    if (parameteInfoArray[i] == null) {
                        LOGGER.log(this.getClass() + ": No Information found");
                    } else {
                        parameteInfoArray[i].logInformation();
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure while logging becomes one log line instead of propagating, so the END
            // line is still written.
            LOGGER.log(this.getClass() + ": EXCEPTION: " + ex.toString());
        }

        LOGGER.log(this.getClass() + ": END " + this.getClass());
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
