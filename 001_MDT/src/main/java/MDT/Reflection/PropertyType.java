/*
 * Kinds of property a PropertyInfo can describe, each with a fixed integer code.
 */
package MDT.Reflection;

public enum PropertyType {
    None(0),
    Bool(1),
    Int(2),
    Double(3),
    String(4),
    List(5),
    Struct(6),
    StringTable(7),
    FileTable(8);

    public final int Value;

    PropertyType(final int value) {
        Value = value;
    }
}
