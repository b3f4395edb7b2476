/*
 * Common base for the element-loading tasks: an AsyncTask without parameters, progress or result
 * that lets callers read an element's standards and its answers by kind, and refresh its list,
 * without knowing the element type.
 */
package com.renbedor.android.fieldexecutionv2.process;

import android.os.AsyncTask;

import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;

import java.util.List;

public abstract class ProcessV2 extends AsyncTask<Void, Void, Void> {
    public abstract List<FieldExecutionStandardModel> getList();
    public abstract List<AnsweredStandardModel> getAnsweredList();
    public abstract List<AnsweredNumberStandardModel> getAnsweredNumberList();
    public abstract List<AnsweredTextStandardModel> getAnsweredTextList();
    public abstract void updateList();

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
