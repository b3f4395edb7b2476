package com.renbedor.android.util;

import android.util.Pair;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable pair of string and Big Decimal
 */
public class SerializablePair extends Pair<String, BigDecimal> implements Serializable{

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public SerializablePair(String first, BigDecimal second) {
        // Both values sit in Pair's final first and second fields and cannot change after
        // construction.
        super(first, second);
    }
}
