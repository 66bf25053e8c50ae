/** Stand-in for an unidentified SDK (package shrunk to com.c.a): only its static switch, set true at start. */
package com.c.a.a.a;

public class a {

    /** The SDK's flag (real name unknown, probably a debug/log switch); nothing reads it here. */
    public static boolean a_4;
}
