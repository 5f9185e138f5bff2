// Stand-in for the Megvii liveness SDK (vendor SDK, not served): the detection step types.
package com.megvii.livenessdetection;

public class Detector {
    public enum DetectionType { BLINK, MOUTH, POS_YAW, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT }
}
