/*
 * Holds the audio state enum, whose only declared value is Paused.
 */
package com.mivorio.dev680484.app706815;

public final class AudioServiceBase {
    public enum AudioState {
        Paused
    }
}
