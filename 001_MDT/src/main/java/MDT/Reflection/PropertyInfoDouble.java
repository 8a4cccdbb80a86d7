/*
 * Describes a floating-point property tagged PropertyType.Double; the only constructor fixes its
 * default at 0.0.
 */
package MDT.Reflection;

public final class PropertyInfoDouble extends PropertyInfo {
    public final double DefaultValue;

    public PropertyInfoDouble(final String key, final String name, final boolean isDesignTimeVisible,
                              final boolean isRuntimeVisible) {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.Double);
        DefaultValue = 0.0;
    }
}
