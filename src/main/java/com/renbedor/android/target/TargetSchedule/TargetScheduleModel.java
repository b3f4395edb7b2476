/*
 * Holds one computed set of schedule statistics: three percentages plus the raw counts they were
 * derived from. All values are set once in the constructor and exposed through getters.
 */
package com.renbedor.android.target.TargetSchedule;

public class TargetScheduleModel {

    /**
     * Scheduled visits as a percentage of schedules; 0 when there are no schedules.
     */
    private float scheduleCompliance;
    /**
     * Unscheduled visits as a percentage of schedules; 0 when there are no schedules.
     */
    private float scheduleDeviation;
    /**
     * Visits with sales as a percentage of all visits; 0 when there are no visits.
     */
    private float visitEffectiveness;

    private int scheduleCount;
    /**
     * Count of visit logs flagged as scheduled.
     */
    private int schedulesVisited;
    private int unscheduledVisits;
    /**
     * Sum of scheduled and unscheduled visit counts.
     */
    private int totalVisits;
    private int visitsWithSales;

    public TargetScheduleModel(float scheduleCompliance, float scheduleDeviation, float visitEffectiveness, int scheduleCount, int schedulesVisited, int unscheduledVisits, int totalVisits, int visitsWithSales) {
        this.scheduleCompliance = scheduleCompliance;
        this.scheduleDeviation = scheduleDeviation;
        this.visitEffectiveness = visitEffectiveness;
        this.scheduleCount = scheduleCount;
        this.schedulesVisited = schedulesVisited;
        this.unscheduledVisits = unscheduledVisits;
        this.totalVisits = totalVisits;
        this.visitsWithSales = visitsWithSales;
    }

    public float getScheduleCompliance() {
        return scheduleCompliance;
    }

    public float getScheduleDeviation() {
        return scheduleDeviation;
    }

    public float getVisitEffectiveness() {
        return visitEffectiveness;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public int getSchedulesVisited() {
        return schedulesVisited;
    }

    public int getUnscheduledVisits() {
        return unscheduledVisits;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public int getVisitsWithSales() {
        return visitsWithSales;
    }
}
