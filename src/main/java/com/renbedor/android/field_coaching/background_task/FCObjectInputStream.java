package com.renbedor.android.field_coaching.background_task;

import com.renbedor.android.field_coaching.account_receivable.ARDBModel;
import com.renbedor.android.field_coaching.deals.FCDealsObject;
import com.renbedor.android.field_coaching.objects.FCAccountReceivableObject;
import com.renbedor.android.field_coaching.objects.FCCommonObject;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.objects.FCLogsObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.field_coaching.objects.FCOperationalProcessObject;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.objects.FCPlanSubListObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesAgendaObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesCalendarObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesObject;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessModel;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessStepsModel;
import com.renbedor.android.field_coaching.van_account_receivable.FCVarObject;
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.model.TasksModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads a field coaching object sent by the Wi-Fi Direct peer (FCDataTransferTask), resolving only
 * the classes the coaching requests and replies are made of; any other class in the stream is
 * refused before it is created.
 */
public class FCObjectInputStream extends ObjectInputStream {
    private static final Set<String> ALLOWED = new HashSet<>();

    static {
        for (Class<?> cls : Arrays.asList(FCGeneralObject.class, FCCommonObject.class,
                FCSchedulesObject.class, FCSchedulesCalendarObject.class, FCSchedulesAgendaObject.class,
                FCNotesAndTasksObject.class, NotesAndTasksModel.class, NotesModel.class, TasksModel.class,
                ARDBModel.FCARObject.class, FCAccountReceivableObject.class,
                FCOperationalProcessObject.class, FCOperationalProcessModel.class, FCOperationalProcessStepsModel.class,
                FCLoginToVisitObject.class, FCLoginToVisitObject.LoginToVisit.class,
                FCVarObject.class, FCDealsObject.class,
                FCPlanObject.class, FCPlanListObject.class, FCPlanSubListObject.class,
                FCLogsObject.class, FCLogsObject.LogsObject.class,
                ArrayList.class, Number.class, Double.class, BigDecimal.class, BigInteger.class,
                byte[].class, String[].class)) {
            ALLOWED.add(cls.getName());
        }
    }

    public FCObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!ALLOWED.contains(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "not a field coaching message class");
        }
        return super.resolveClass(desc);
    }
}
