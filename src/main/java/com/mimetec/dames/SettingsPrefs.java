/*
 * Static readers that turn small preference files in FileStorage into a theme string or on/off
 * flags, each falling back to a default when the file is absent.
 */
package com.mimetec.dames;

/**
 * Reads the user preferences stored through FileStorage.
 */
public final class SettingsPrefs {

    /**
     * "0" is returned both when the file is absent and when reading it yields null.
     */
    public static String getTheme() {
        if (FileStorage.exists("Theme.xml")) {
            String s = FileStorage.read("Theme.xml");
            return s != null ? s : "0";
        }
        return "0";
    }

    /**
     * Inverted compared with the other flags: a stored "0" means enabled; with no file the default
     * depends on width, e.g. 1080 gives true and 800 gives false.
     */
    public static boolean isViewEnabled(int screenWidthPx) {
        if (FileStorage.exists("View.xml")) {
            String s = FileStorage.read("View.xml");
            return s == null || s.equals("0");
        }
        return screenWidthPx > 800;
    }

    public static boolean isHelperEnabled() {
        if (FileStorage.exists("Helper.xml")) {
            String s = FileStorage.read("Helper.xml");
            return s == null || s.equals("1");
        }
        return true;
    }

    public static boolean isCaptureEnabled() {
        if (FileStorage.exists("Capture.xml")) {
            String s = FileStorage.read("Capture.xml");
            return s == null || s.equals("1");
        }
        return true;
    }

    /**
     * Any stored value except "0" enables sound, so an unexpected value still counts as on.
     */
    public static boolean isSoundEnabled() {
        if (FileStorage.exists("Sound.xml")) {
            String s = FileStorage.read("Sound.xml");
            return s == null || !s.equals("0");
        }
        return true;
    }

    public static boolean isMoveEnabled() {
        if (FileStorage.exists("Move.xml")) {
            String s = FileStorage.read("Move.xml");
            return s == null || s.equals("1");
        }
        return true;
    }

    public static boolean isPlayAsEnabled() {
        if (FileStorage.exists("PlayAs.xml")) {
            String s = FileStorage.read("PlayAs.xml");
            return s == null || s.equals("1");
        }
        return true;
    }

    /**
     * Unlike the other flags, a null read and a missing file both mean disabled.
     */
    public static boolean isHaEnabled() {
        if (FileStorage.exists("HA.xml")) {
            String s = FileStorage.read("HA.xml");
            return s != null && s.equals("1");
        }
        return false;
    }
}
