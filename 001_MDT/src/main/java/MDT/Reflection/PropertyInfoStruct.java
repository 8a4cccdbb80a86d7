/*
 * Describes a composite property tagged PropertyType.Struct whose members are the given
 * PropertyInfo array; the array reference is stored as passed, not copied.
 */
package MDT.Reflection;

public final class PropertyInfoStruct extends PropertyInfo {
    public final PropertyInfo[] Elements;

    public PropertyInfoStruct(final String key, final String name, final boolean isDesignTimeVisible,
                              final boolean isRuntimeVisible, final PropertyInfo[] elements) {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.Struct);
        Elements = elements;
    }
}
