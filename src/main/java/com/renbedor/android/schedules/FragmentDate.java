package com.renbedor.android.schedules;

import com.renbedor.android.main.RenbedorFunction;

/**
 * Base of the schedules function screen (SchedulesMain, through its generated Hilt base): a
 * RenbedorFunction whose subclass keeps the selected date and shows it as a calendar or agenda.
 */
public abstract class FragmentDate extends RenbedorFunction {
}
