// Stand-in for the old vendor VM's com.ms.awt.FontX, which no registry serves:
// a plain java.awt.Font with the constructors that SizedFont calls.
package com.ms.awt;

import java.awt.Font;

public class FontX extends Font {

    public FontX() {
        this(DIALOG, PLAIN, 12);
    }

    public FontX(String name, int style, int size) {
        super(name, style, size);
    }
}
