/*
 * Immutable base description of a typed property: a key, a display name, flags for visibility at
 * design time and at run time, and the PropertyType that each subclass passes up.
 */
package MDT.Reflection;

public abstract class PropertyInfo
{
    public final PropertyType Type;
    public final String Key;
    public final String Name;
    public final boolean IsDesignTimeVisible;
    public final boolean IsRuntimeVisible;

    protected PropertyInfo(final String key, final String name, final boolean isDesignTimeVisible,
                           final boolean isRuntimeVisible, final PropertyType type)
    {
        this.Type = type;
        this.Key = key;
        this.Name = name;
        this.IsDesignTimeVisible = isDesignTimeVisible;
        this.IsRuntimeVisible = isRuntimeVisible;
    }
}
