package MDT.Helper;

/**
 * an interface to serialize objects easily to binary format for the {@link BigList}.
 */
public interface BinarySerializer {

    /**
     * @return size in bytes of one serialized record
     */
     int  recordSize();

    /**
     * Must return exactly recordSize() bytes, because BigList locates record i at i * recordSize.
     */
    byte[] serialize( Object obj );

    Object deserialize( byte[] bytes );
}
