package com.garlavo.services.util;

public class NLSParseUtil {
}
