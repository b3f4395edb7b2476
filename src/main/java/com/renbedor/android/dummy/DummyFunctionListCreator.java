package com.renbedor.android.dummy;

import com.renbedor.android.main.RenbedorFunctionType;

import java.util.ArrayList;
import java.util.List;

public class DummyFunctionListCreator {
    /**
     * Returns a new mutable list of every RenbedorFunctionType, in the enum's declaration order.
     */
    public static List<RenbedorFunctionType> makeList(){
        List<RenbedorFunctionType> returnList = new ArrayList<>();
        for(RenbedorFunctionType type : RenbedorFunctionType.values()){
            returnList.add(type);
        }
        return returnList;
    }
}
