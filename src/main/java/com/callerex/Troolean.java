/*
 * Three-valued flag mapped to -1, 0 and 1, with conversion both ways; any integer other than 0 or
 * 1 maps back to DUNNO.
 */
package com.callerex;

public enum Troolean
{
    DUNNO(-1),
    NO(0),
    YES(1);

    private final int _value;

    Troolean(int val) {
        _value = val;
    }

    public int toInteger() {
        return _value;
    }

    public static Troolean fromInteger(int value) {
        switch(value) {
            case 0:
                return NO;
            case 1:
                return YES;
            default:
            case -1:
                return DUNNO;
        }
    }
}
