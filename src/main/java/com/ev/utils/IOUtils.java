/*
 * File helpers: a chunked byte copy from one path to another, and a check of whether a path string
 * is relative.
 */
package com.ev.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtils {

    public static void copyFile(String src, String dst) throws IOException {
       FileInputStream in = null;
       FileOutputStream out = null;
       try {
           in = new FileInputStream(src);
           out = new FileOutputStream(dst);

           // Copies in 1 KB chunks until read reports end of stream. An existing destination file
           // is overwritten.
           byte[] buf = new byte[1024];
           int len;
           while ((len = in.read(buf)) > 0) {
               out.write(buf, 0, len);
           }
       } finally {
           if (in != null) {
               in.close();
           }
           if (out != null) {
               out.close();
           }
       }
    }

    public static boolean isRelativePath(String src) {
        // A path counts as absolute if it starts with the platform separator or contains a colon
        // anywhere: "C:\x" and "file:a" give false, while "img/a.png" gives true.
        if (src.startsWith(File.separator) || src.contains(":")) {
            return false;
        }
        return true;
    }
}
