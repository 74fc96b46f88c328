package com.jaltelor.util.common.os;

/**
 * 操作系统类型
 */
public enum OSType {
	Android, AIX, Digital_Unix, FreeBSD, HP_UX, Irix, Linux, Mac_OS, Mac_OS_X, MPEiX, NetWare_411,
	OpenVMS, OS2, OS390, OSF1, Solaris, SunOS, Windows, Others
}
