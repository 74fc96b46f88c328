package com.fenvito.melo.utils;

public final class R {
}
