/*
 * Describes a text property whose default is always the empty string. The public constructor tags
 * it PropertyType.String, while the StringTable and FileTable factories reuse the same class under
 * those two types.
 */
package MDT.Reflection;

public class PropertyInfoString extends PropertyInfo {
    public final String DefaultValue;

    public PropertyInfoString(final String key, final String name, final boolean isDesignTimeVisible,
                              final boolean isRuntimeVisible) {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.String);
        DefaultValue = "";
    }

    /**
     * Private so that only the factories below can pick a type other than String.
     */
    private PropertyInfoString(final String key, final String name, final boolean isDesignTimeVisible,
                               final boolean isRuntimeVisible, final PropertyType type) {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, type);
        DefaultValue = "";
    }

    public static PropertyInfoString StringTable(final String key, final String name, final boolean isDesignTimeVisible,
                                                 final boolean isRuntimeVisible) {
        return new PropertyInfoString(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.StringTable);
    }

    public static PropertyInfoString FileTable(final String key, final String name, final boolean isDesignTimeVisible,
                                               final boolean isRuntimeVisible) {
        return new PropertyInfoString(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.FileTable);
    }
}
