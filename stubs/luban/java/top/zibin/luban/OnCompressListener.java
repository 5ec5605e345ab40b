/*
 * Stand-in for Luban (top.zibin.luban.OnCompressListener): a replacement written for this project;
 * not the real library.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Called on the main thread before compressing starts. */
    void onStart();

    /** Called on the main thread with the compressed file (or the original when it was small enough). */
    void onSuccess(File file);

    /** Called on the main thread when reading or writing the image failed. */
    void onError(Throwable e);
}
