/*
 * Declares an activity with nothing beyond what AppCompatActivity provides.
 */
package com.renbedor.android.take_picture;

import androidx.appcompat.app.AppCompatActivity;

public class TakePictureBurstModeActivity extends AppCompatActivity {
}
