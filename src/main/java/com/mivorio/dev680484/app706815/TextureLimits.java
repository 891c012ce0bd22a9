package com.mivorio.dev680484.app706815;

/**
 * The largest bitmap a hardware canvas takes, recorded by MaxTextureSizeLinearLayout. 0 while unknown.
 */
public final class TextureLimits {
    public static int maxWidth;
    public static int maxHeight;
}
