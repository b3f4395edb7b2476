/*
 * Maps unit abbreviations to Type constants and back. get turns "ft", "in", "m", "cm" or "%" into
 * a Type, and Type.toString returns the same text, so get(t.toString()) returns t for each of the
 * five constants.
 */
package com.renbedor.android.shelfmanagement.cameratype;

public class Measurement {
    /**
     * An unknown abbreviation returns null. A null argument throws NullPointerException, because a
     * switch on a String dereferences it.
     */
    public static Type get(String abbreviation){
        switch(abbreviation){
            case "ft": return Type.FOOT;
            case "in": return Type.INCH;
            case "m": return Type.METER;
            case "cm": return Type.CENTIMETER;
            case "%": return Type.PERCENT;
        }
        return null;
    }

    public enum Type{
        PERCENT, METER, CENTIMETER,  INCH, FOOT;
        @Override
        public String toString(){
            switch(this){
                case PERCENT: return "%";
                case METER: return "m";
                case CENTIMETER: return "cm";
                case INCH: return "in";
                case FOOT: return "ft";
            }
            return super.toString();
        }
    }

}
