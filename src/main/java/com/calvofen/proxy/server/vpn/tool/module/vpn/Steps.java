package com.calvofen.proxy.server.vpn.tool.module.vpn;

public enum Steps {
    StepNone(0),
    StepConnectScan(1),
    StepConnect(2),
    StepDisconnectScan(3),
    StepDisconnect(4),
    StepSpeedScan(5),
    StepSpeed(6);

    public static final Steps[] allSteps() {
        Steps s0 = Steps.StepNone;
        Steps s1 = Steps.StepConnectScan;
        Steps s2 = Steps.StepConnect;
        Steps s3 = Steps.StepDisconnectScan;
        Steps s4 = Steps.StepDisconnect;
        Steps s5 = Steps.StepSpeedScan;
        Steps s6 = Steps.StepSpeed;
        Steps[] steps = {s0, s1, s2, s3, s4, s5, s6};
        return steps;
    }

    public final int getCode() {
        return this.code;
    }

    private final int code;

    private Steps(int code) {
        this.code = code;
    }
}
