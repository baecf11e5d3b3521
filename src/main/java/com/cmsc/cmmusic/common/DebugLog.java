package com.cmsc.cmmusic.common;

public final class DebugLog {

    private final static int Level_Debug = 3;

    private static int level = Level_Debug;

    // Logging is switched off: messages are discarded.
    public static void log(String tag, String message) {
        switch (DebugLog.level) {
            case Level_Debug:
                break;
        }
    }

}
