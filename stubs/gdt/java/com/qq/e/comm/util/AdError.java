// Stand-in for the GDT ad SDK (com.qq.e); not the real SDK.
package com.qq.e.comm.util;

/**
 * The stand-in always fills, so no error is ever delivered.
 */
public class AdError {
}
