/*
 * Describes a list property tagged PropertyType.List; ElementTemplate is a single PropertyInfo for
 * the elements, not a list of entries.
 */
package MDT.Reflection;

public final class PropertyInfoList extends PropertyInfo
{
    public final PropertyInfo ElementTemplate;

    public PropertyInfoList(final String key, final String name, final boolean isDesignTimeVisible,
                            final boolean isRuntimeVisible, final PropertyInfo elementTemplate)
    {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.List);
        ElementTemplate = elementTemplate;
    }
}
