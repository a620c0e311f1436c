/*
 * Steps lists the stages of a connect, disconnect or speed action, each with an integer code from
 * 0 to 6 that matches its declaration order.
 */
package com.calvofen.proxy.server.vpn.tool.module.vpn;

public enum Steps {
    StepNone(0),
    StepConnectScan(1),
    StepConnect(2),
    StepDisconnectScan(3),
    StepDisconnect(4),
    StepSpeedScan(5),
    StepSpeed(6);

    /**
     * A new array is built on each call, in code order, so callers may change it without affecting
     * one another.
     */
    public static final Steps[] allSteps() {
        return new Steps[]{StepNone, StepConnectScan, StepConnect, StepDisconnectScan, StepDisconnect, StepSpeedScan, StepSpeed};
    }

    public final int getCode() {
        return this.code;
    }

    private final int code;

    private Steps(int code) {
        this.code = code;
    }
}
