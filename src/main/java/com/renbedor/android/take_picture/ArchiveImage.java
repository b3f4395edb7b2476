/*
 * Pairs an image file with a flag marking whether it is selected.
 */
package com.renbedor.android.take_picture;

import java.io.File;

public class ArchiveImage {
    File file;
    boolean selected = false;
}
