/*
 * Serializable holder for one latitude and longitude reading with its timestamp text.
 */
package com.renbedor.android.subordinate_view.model;

import java.io.Serializable;

public class LocationObject implements Serializable {
    public double latitude = 0;
    public double longitude = 0;
    public String timeStamp = "";
}
