/*
 * Describes an integer property tagged PropertyType.Int, with a 64-bit default and a flag for
 * showing the value in hexadecimal. The shorter constructors chain into the six-argument one,
 * filling in false for the hex flag and 0 for the default.
 */
package MDT.Reflection;

public final class PropertyInfoInt extends PropertyInfo {
    public final long DefaultValue;
    public final boolean IsDisplayedInHex;

    public PropertyInfoInt(final String key, final String name, final boolean isDesignTimeVisible,
                           final boolean isRuntimeVisible) {
        this(key, name, isDesignTimeVisible, isRuntimeVisible, false, 0);
    }

    public PropertyInfoInt(final String key, final String name, final boolean isDesignTimeVisible,
                           final boolean isRuntimeVisible, final boolean isDisplayedInHex) {
        this(key, name, isDesignTimeVisible, isRuntimeVisible, isDisplayedInHex, 0);
    }

    public PropertyInfoInt(final String key, final String name, final boolean isDesignTimeVisible,
                           final boolean isRuntimeVisible, final boolean isDisplayedInHex, final long DefaultValue) {
        super(key, name, isDesignTimeVisible, isRuntimeVisible, PropertyType.Int);
        IsDisplayedInHex = isDisplayedInHex;
        this.DefaultValue = DefaultValue;
    }
}
