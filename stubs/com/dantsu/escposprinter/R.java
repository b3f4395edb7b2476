/*
 * Small stand-in for the DantSu ESCPOS-ThermalPrinter-Android library (com.github.DantSu:ESCPOS-ThermalPrinter-Android),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: this
 * stand-in finds a connection and keeps what the app prints (text, images, line feeds, the cut) as one print job in a
 * file that a run can read (see DeviceConnection for where).
 */
package com.dantsu.escposprinter;

/**
 * The library's resource class as the app reads it: handles on AppCompat resources. The ids are those of the
 * build's androidx.appcompat.R, so they name the same resources in the app's resource table.
 */
public final class R {

    private R() {
    }

    public static final class attr {
        public static int actionOverflowMenuStyle = androidx.appcompat.R.attr.actionOverflowMenuStyle;
        public static int colorAccent = androidx.appcompat.R.attr.colorAccent;
        public static int colorPrimary = androidx.appcompat.R.attr.colorPrimary;

        private attr() {
        }
    }

    public static final class id {
        public static int search_plate = androidx.appcompat.R.id.search_plate;
        public static int search_src_text = androidx.appcompat.R.id.search_src_text;

        private id() {
        }
    }

    public static final class layout {
        public static int support_simple_spinner_dropdown_item = androidx.appcompat.R.layout.support_simple_spinner_dropdown_item;

        private layout() {
        }
    }
}
