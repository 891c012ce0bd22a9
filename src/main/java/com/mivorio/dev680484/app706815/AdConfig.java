/*
 * Declares the ad placement enum, whose only value is CONTENT.
 */
package com.mivorio.dev680484.app706815;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
