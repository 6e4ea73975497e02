/*
 * Collects the timing and outcome fields of one step. Callers fill it through setters and then log
 * it: toString renders every field on one brace-wrapped line, and getStartTime is the only field
 * read back directly. clone copies the record field by field.
 */
package com.mob.secverify.datatype;

/** The timing of one step of a flow (init, preVerify, verify or the auth page) and its outcome. */
public class TimingRecord implements Cloneable {
    private String flow;
    private String step;
    private String operator;
    /**
     * All times are plain longs with no enforced unit. Duration is never computed from start and
     * end here; callers set each value themselves.
     */
    private long startTime;
    private long endTime;
    private long duration;
    private long stepDuration;
    private boolean failed;
    private boolean cached;
    private int code;
    private int innerCode;
    private String message;
    private String innerMessage;

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStepDuration(long stepDuration) {
        this.stepDuration = stepDuration;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInnerCode(int innerCode) {
        this.innerCode = innerCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInnerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, because every field is a primitive or an immutable String, so
        // the copy shares no mutable state with the original.
        return super.clone();
    }

    @Override
    public String toString() {
        // Unset strings print as null and unset numbers as 0, so a fresh record reads {flow=null,
        // step=null, ..., failed=false, ...}.
        return "{flow=" + flow + ", step=" + step + ", operator=" + operator + ", startTime=" + startTime
                + ", endTime=" + endTime + ", duration=" + duration + ", stepDuration=" + stepDuration
                + ", failed=" + failed + ", cached=" + cached + ", code=" + code + ", innerCode=" + innerCode
                + ", message=" + message + ", innerMessage=" + innerMessage + "}";
    }
}
