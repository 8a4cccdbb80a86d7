package MDT.Helper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A {@link List} that can store a lot of data randomly on a disk with a serializer.
 * @param <E>
 *            the type of the object in the {@link List}
 */
public class BigList<E> implements List<E> {

    /**
     * Records have a fixed size and lie back to back, so record i starts at byte i * recordSize.
     * The file is mapped in windows of maxLimit bytes, and segment is the index of the window
     * currently in out.
     */
    private long                size       = 0;
    private long                segment    = 0;
    private long                currentPos = 0;
    private MappedByteBuffer    out;
    private final RandomAccessFile memoryMappedFile;
    private final long              maxLimit ;
    private final BinarySerializer  serializer;
    private final int recordSize;

    /**
     * @param maxMem
     *            this is the amount of memory the {@link BigList} is allowed to have to make it work. If you set the
     *            max memory to high and get an {@link OutOfMemoryError} while using the {@link BigList} then make it
     *            lower but if you set it to small it will just work slow.
     * @param file
     *            the place on the disk where the File will be saved (File like "big_data.bin" )
     * @param serializer
     *            the serializer who will be used to store the object on the disk or get the object from disk. The
     *            serialize method should return a {@link byte[]} of a constant size if Your {@link Object} don't have
     *            a constant size then just make a serializer that return a constant size like if the biggest object You
     *            will save is 10 bytes and You have smaller and bigger Objects then You can serialize all of the
     *            objects as 10 byte and Use a FILLER to fill the unused bytes (You will only do that if You don't
     *            really care about space).
     * @throws IOException
     */
    public BigList( long maxMem, String file, BinarySerializer serializer ) throws IOException{
        this.serializer = serializer;
        this.recordSize = serializer.recordSize();
        this.maxLimit = maxMem;
        File fle = new File( file );
        // Any existing file at the path is deleted, so every list starts empty.
        if( fle.exists() ) fle.delete();
        memoryMappedFile = new RandomAccessFile( file, "rw" );
        // FileChannel.map accepts at most Integer.MAX_VALUE bytes, so maxMem must not exceed that.
        out = memoryMappedFile.getChannel().map( FileChannel.MapMode.READ_WRITE, 0, maxMem );
    }

    @Override
    public synchronized boolean add( E element ) {
        boolean added = false;
        try {
            byte yourBytes[] = serializer.serialize( element );
            int max = yourBytes.length;
            int cnt = 0;
            // Window holding the write position. With maxLimit 1000 and currentPos 2500, this is
            // window 2, which starts at byte 2000.
            long seg = (currentPos / (maxLimit));
            moveSegment( seg );
            MappedByteBuffer mout = (MappedByteBuffer) out.duplicate();
            long start = 0;
            // Offset inside the window. Since currentPos lies in [segment*maxLimit,
            // (segment+1)*maxLimit), the modulo equals currentPos - segment*maxLimit, for example
            // 2500 % 2000 = 500.
            if( segment == 0 )
                start = currentPos;
            else
                start = currentPos % (segment * maxLimit);

            mout.position( (int) start );
            size++;
            for( int i = 0; i < max; i++ ) {
                // A record running past the window end is finished through a new mapping at
                // currentPos, sized to the bytes still left. i restarts at 0 so the bounds check
                // applies to that mapping.
                if( i >= mout.capacity() - start ) {
                    mout = memoryMappedFile.getChannel().map( FileChannel.MapMode.READ_WRITE, currentPos, max - i );
                    max = max - i;
                    i = 0;
                    start = 0;
                }
                mout.put( yourBytes[cnt++] );
                currentPos++;
            }
            added = true;
        }
        catch( IOException e ) {
            e.printStackTrace();
            added = false;
        }

        return added;
    }

    /**
     * Remaps only when the window index changes; consecutive accesses inside one window reuse the
     * mapping.
     */
    private synchronized void moveSegment( long seg ) {
        if( segment != seg ) {
            try {
                out.clear();
                out = null;
                out = memoryMappedFile.getChannel().map( FileChannel.MapMode.READ_WRITE, seg * maxLimit, maxLimit );
            }
            catch( IOException e ) {
                e.printStackTrace();
            }
            segment = seg;
        }
    }

    @Override
    public void add( int ind, E element ) {
        // The index is not used; the element is written at the current write position.
        add( element );
    }

    @Override
    public boolean addAll( Collection<? extends E> elements ) {
        boolean added = false;
        for( E e : elements ) {
            // Stops at the first failed add. The result reflects only the last attempt, and an
            // empty collection returns false.
            added = add( e );
            if( !added )
                break;
        }
        return added;
    }

    @Override
    public boolean addAll( int index,
        Collection<? extends E> elements ) {
        int ind = index;
        for( E e : elements ) {
            add( ind++, e );
        }
        return true;
    }

    @Override
    public void clear() {
        // Only the counters are reset. The file keeps its bytes, and later adds overwrite them
        // from position 0.
        size = 0;
        currentPos = 0;
    }

    @Override
    public boolean contains( Object o ) {
        return false;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public synchronized E get( int ind ) {

        // computed in long so positions beyond 2 GB do not overflow
        long pos = (long) ind * recordSize;
        long seg = (pos / (maxLimit));
        moveSegment( seg );
        long max = recordSize;
        try {
            ByteBuffer mout = out.duplicate();
            byte[] res = new byte[(int) max];
            int cnt = 0;
            long start = 0;
            if( segment == 0 )
                start = pos;
            else
                start = pos % (segment * maxLimit);
            long limit = (max + start);
            for( int i = (int) start; i < limit; i++ ) {
                // A record crossing the window end is completed from a read-only mapping of the
                // remaining bytes, starting where the window ends.
                if( i >= mout.capacity() ) {
                    max = max - (i - start);
                    limit = max;
                    mout = memoryMappedFile.getChannel().map( FileChannel.MapMode.READ_ONLY, (i + (segment * maxLimit)), max );
                    i = 0;
                }
                res[cnt++] = mout.get( i );
            }
            // Any exception, including one from deserialize, is printed and turned into a null
            // result.
            return (E) serializer.deserialize( res );
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        if( size == 0 )
            return true;
        else
            return false;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                if( size > index )
                    return true;
                else
                    return false;
            }

            @Override
            public E next() {
                return get( index++ );
            }

            @Override
            public void remove() {
                BigList.this.remove( index-- );
            }
        };
    }

    @Override
    public ListIterator<E> listIterator() {
        return this.listIterator( 0 );
    }

    @Override
    public ListIterator<E> listIterator( final int ind ) {
        return new ListIterator<E>() {

            int index = ind;

            @Override
            public void add( E e ) {
                BigList.this.add( index++, e );
            }

            @Override
            public boolean hasNext() {
                if( size > index )
                    return true;
                else
                    return false;
            }

            @Override
            public boolean hasPrevious() {
                if( index > 0 )
                    return true;
                else
                    return false;
            }

            @Override
            public E next() {
                return get( index++ );
            }

            @Override
            public int nextIndex() {
                return (int) ((index + 1) < size ? (index + 1) : size);
            }

            @Override
            public E previous() {
                if( this.hasPrevious() )
                    return get( --index );
                return null;
            }

            @Override
            public int previousIndex() {
                return (index - 1) < 0 ? -1 : (index - 1);
            }

            @Override
            public void remove() {
                BigList.this.remove( index-- );
            }

            @Override
            public void set( E e ){
                BigList.this.set( index++, e );
            }
        };
    }

    @Override
    public boolean remove( Object o ) {
        return false;
    }

    @Override
    public E remove( int index ) {
        return null;
    }

    @Override
    public boolean removeAll( Collection<?> c ) {
        return false;
    }

    @Override
    public boolean retainAll( Collection<?> c ) {
        return false;
    }

    @Override
    public synchronized E set( int index,
        E element ) {
        E node = get( index );
        long end = currentPos;
        long count = size;
        // Writes in place by pointing the write position at the record and reusing add. Position
        // and size are then restored, so the list does not grow. The old value is read first so it
        // can be returned.
        currentPos = (long) index * recordSize;
        add( element );
        currentPos = end;
        size = count;
        return node;
    }

    @Override
    public int size() {
        // size is a long and is truncated to int here.
        return (int) size;
    }

    @Override
    public List<E> subList( int fromIndex,
        int toIndex ) {
        List<E> lst = new ArrayList<E>();
        for( int i = fromIndex; i < toIndex; i++ ) {
            lst.add( get( i ) );
        }
        return lst;
    }

    @Override
    public Object[] toArray() {
        List<E> lst = new ArrayList<E>();
        for( int i = 0; i < size; i++ ) {
            lst.add( get( i ) );
        }
        return lst.toArray( new Object[0] );
    }

    @Override
    public <T> T[] toArray( T[] array ) {
        Object[] arr = toArray();
        // If the given array is too small, ArrayList.toArray allocates a new array of the same
        // runtime type.
        if( array.length < arr.length ) {
            List<E> lst = new ArrayList<E>();
            for( int i = 0; i < size; i++ ) {
                lst.add( get( i ) );
            }
            return lst.toArray( array );
        }

        int ind = 0;
        for( Object obj : arr ) {
            @SuppressWarnings( "unchecked" )
            T t = (T) obj;
            array[ind++] = t;
        }
        return array;
    }

	@Override
	public boolean containsAll(Collection<?> c) {
		return false;
	}

	@Override
	public int indexOf(Object o) {
		return -1;
	}

	@Override
	public int lastIndexOf(Object o) {
		return -1;
	}

}
