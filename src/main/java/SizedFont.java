/*
 * FontX subclass whose two constructors only forward to the superclass.
 */
import com.ms.awt.FontX;

// Extended font container

final class SizedFont extends FontX {

    public SizedFont () { super(); }
    public SizedFont (String name, int style, int size) {
        super(name, style, size);
    }

}
