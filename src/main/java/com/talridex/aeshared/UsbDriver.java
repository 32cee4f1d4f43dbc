/*
 * Abstract source of USB input and output counts; create returns null below API 17 and a
 * UsbDriverImpl otherwise.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

public abstract class UsbDriver {
    // constructor for subclasses
    UsbDriver(byte marker) {
        this();
    }

    /**
     * Being private, this constructor leaves the byte-marker constructor as the one subclasses can
     * call.
     */
    private UsbDriver() {}

	public abstract int getInputCount();

	public abstract int getOutputCount();

    public static UsbDriver create(Context context) throws
        ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
      InvocationTargetException
    {
      if( Build.VERSION.SDK_INT < 17 )
        return null;
      else
        return new UsbDriverImpl(context, (byte)0);
    }
}
