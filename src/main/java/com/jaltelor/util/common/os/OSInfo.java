/*
 * Identifies the host operating system from the os.name system property. That property is read
 * once, lowercased and kept in a static field that every check shares. Each isX method is a
 * substring test on that text. getOsType runs them in a fixed order, returns the first match and
 * falls back to Others. Android is the one check that also reads java.vm.name.
 */
package com.jaltelor.util.common.os;

import java.util.Locale;

/**
 * 操作系统信息
 */
public class OSInfo {

    private final static String STR_OS_TYPE = System
                                                    .getProperty("os.name")
                                                    .toLowerCase(Locale.ROOT);

    public static OSType getOsType() {
        // Order matters because several tests can match one name. Android is tried before Linux,
        // since every Android result is also a Linux host. With os.name 'Linux', a Dalvik VM gives
        // Android and any other VM falls through to Linux.
        return isAndroid() ? OSType.Android
                : isAix() ? OSType.AIX
                        : isDigitalUnix() ? OSType.Digital_Unix
                                : isFreeBSD() ? OSType.FreeBSD
                                        : isHPUX() ? OSType.HP_UX
                                                : isIrix() ? OSType.Irix
                                                        : isLinux() ? OSType.Linux
                                                                : isMacOS() ? OSType.Mac_OS
                                                                        : isMacOSX() ? OSType.Mac_OS_X
                                                                                : isMPEiX() ? OSType.MPEiX
                                                                                        : isNetWare() ? OSType.NetWare_411
                                                                                                : isOpenVMS() ? OSType.OpenVMS
                                                                                                        : isOS2() ? OSType.OS2
                                                                                                                   : isOS390() ? OSType.OS390
                                                                                                                                   : isOSF1() ? OSType.OSF1
                                                                                                                                                   : isSolaris() ? OSType.Solaris
                                                                                                                                                                 : isSunOS() ? OSType.SunOS
                                                                                                                                                                                 : isWindows() ? OSType.Windows
                                                                                                                                                                                                 : OSType.Others;
    }

    public static boolean isAndroid() {
        // The VM name is read only on Linux hosts. Any other host is never treated as Android.
        if (isLinux()) {
            String v = System.getProperty("java.vm.name");
            return (v != null && v.toLowerCase(Locale.getDefault())
                    .indexOf("dalvik") >= 0);
        }
        
        return false;
    }   
    
    public static boolean isLinux() {
        return (STR_OS_TYPE.indexOf("linux") >= 0);
    }

    public static boolean isMacOS() {
        // 'Mac OS' lowercases to 'mac os': mac is at 0, os at 4, and there is no x, so this
        // returns true. 'Mac OS X' has an x at 7, so it goes to isMacOSX instead.
        return (STR_OS_TYPE.indexOf("mac") >= 0) &&
                (STR_OS_TYPE.indexOf("os") > 0) &&
                (STR_OS_TYPE.indexOf("x") < 0);

    }

    public static boolean isMacOSX() {
        // 'mac os x' gives mac at 0, os at 4 and x at 7, all passing. The x test is what separates
        // this from isMacOS.
        return (STR_OS_TYPE.indexOf("mac") >= 0) &&
                (STR_OS_TYPE.indexOf("os") > 0) &&
                (STR_OS_TYPE.indexOf("x") > 0);
    }

    public static boolean isWindows() {
        return (STR_OS_TYPE.indexOf("windows") >= 0);
    }

    public static boolean isOS2() {
        // The slash in 'os/2' keeps names that merely contain 'os', such as 'mac os', from
        // matching.
        return (STR_OS_TYPE.indexOf("os/2") >= 0);
    }

    public static boolean isSolaris() {
        return (STR_OS_TYPE.indexOf("solaris") >= 0);
    }

    public static boolean isSunOS() {
        return (STR_OS_TYPE.indexOf("sunos") >= 0);
    }

    public static boolean isMPEiX() {
        return (STR_OS_TYPE.indexOf("mpe/ix") >= 0);
    }

    public static boolean isHPUX() {
        return (STR_OS_TYPE.indexOf("hp-ux") >= 0);
    }

    public static boolean isAix() {
        return (STR_OS_TYPE.indexOf("aix") >= 0);
    }

    public static boolean isOS390() {
        return (STR_OS_TYPE.indexOf("os/390") >= 0);
    }

    public static boolean isFreeBSD() {
        return (STR_OS_TYPE.indexOf("freebsd") >= 0);
    }

    public static boolean isIrix() {
        return (STR_OS_TYPE.indexOf("irix") >= 0);
    }

    public static boolean isDigitalUnix() {
        // Both words must appear, and unix must not be at the very start. 'digital unix' has
        // digital at 0 and unix at 8, so it matches.
        return (STR_OS_TYPE.indexOf("digital") >= 0) &&
                (STR_OS_TYPE.indexOf("unix") > 0);
    }

    public static boolean isNetWare() {
        return (STR_OS_TYPE.indexOf("netware") >= 0);
    }

    public static boolean isOSF1() {
        return (STR_OS_TYPE.indexOf("osf1") >= 0);
    }

    public static boolean isOpenVMS() {
        return (STR_OS_TYPE.indexOf("openvms") >= 0);
    }
}
