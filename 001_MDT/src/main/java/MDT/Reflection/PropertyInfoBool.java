/*
 * Describes a boolean property and its default value, and tags itself as PropertyType.Bool.
 */
package MDT.Reflection;

public final class PropertyInfoBool extends PropertyInfo
{
    public final boolean DefaultValue;

    public PropertyInfoBool(final String key, final String name, final boolean isDesignTimeVisible,
                            final boolean isRuntimeVisible)
    {
        // The four-argument form delegates with a default of false.
        this(key, name, isDesignTimeVisible, isRuntimeVisible, false);
    }

    public PropertyInfoBool(final String key, final String name, final boolean isDesignTimeVisible,
                            final boolean isRuntimeVisible, final boolean defaultValue)
    {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.Bool);
        DefaultValue = defaultValue;
    }
}
