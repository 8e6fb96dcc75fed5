package com.garlavo.services.manager;

public interface NLSInitListener {
}
