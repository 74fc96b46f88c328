package com.fenvito.melo.http;

public final class R {
}
