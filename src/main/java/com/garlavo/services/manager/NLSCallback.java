package com.garlavo.services.manager;

public interface NLSCallback<T> {
}
